/*
 * Generates, on a background thread, Android source and layout files for a list-and-edit screen
 * over one database table and writes them through FileUtils into a new timestamped folder under
 * filePath. The constructor keeps the listener, context and path. start() stores the table
 * description and option flags, then launches a Thread that runs run(). run() validates the
 * fields, normalises the path and table name, builds each file as a StringBuilder and writes the
 * files in a fixed order, reporting percentages and one final update to the GeneratorListener.
 * generateBodyEdit fills xmlIDs, which generateCreateUpdateXml reads later, so the order of those
 * two calls matters.
 */
package com.evlavo;

import android.content.Context;

import com.quametia.DataTypeKey;
import com.pelrivik.java.room.EntityNameStringParser;
import com.norriza.DateTimeUtils;
import com.norriza.FileUtils;
import com.zalritia.database.ColumnInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All job state lives in these instance fields. start() writes them on the caller's thread, and
 * run() reads them on the new thread and rewrites some of them (filePath, tableName, packageName,
 * dbHelperPackageName, xmlIDs). Under the Java memory model, writes made before Thread.start() are
 * visible to the started thread, so run() sees the values start() stored.
 */
public class RecyclerGeneratorRunnable implements Runnable{

    /**
     * Progress sink. It may be null, in which case informCaller drops every update, the final one
     * included.
     */
    private GeneratorListener generatorListener = null;
    /**
     * Table columns. Each ColumnInfo's mColumnName, mType and mIndex decide the fields, views,
     * parse lines and layout entries that generateBodyEdit emits. validate() rejects a null or
     * empty list.
     */
    private ArrayList<ColumnInfo> columns = null;
    /**
     * Raw table name from start(). run() replaces it with FileUtils.getClassName of itself before
     * any generator runs, so every template, file name and import sees the class form.
     */
    private String tableName = null;
    /**
     * Key column name, which validate() requires to be non-empty. It becomes the TableKey constant
     * prefix used by the emitted view model's get and getData, and the entity field that the list
     * activity sends as the selected-id extra.
     */
    private String columnKey = null;
    /**
     * Type code of the key column. generateBodyEdit maps 0 to int, 1 to float, 2 to String, 3 to
     * long and 4 to double for the Intent extra getter. run() passes the same code to
     * DataTypeKey.getTypeStringJava to get the view model's id parameter type.
     */
    int dataTypeColumnKey = 0;
    private Context mContext;
    /**
     * Package that holds the entity, Dao, Repository, AppRoomDatabase and DatabaseConstants
     * classes imported by the emitted code. validate() substitutes com.database when it is null or
     * empty.
     */
    private String dbHelperPackageName = null;
    /**
     * Package of every emitted class, also used for the output folder and the manifest snippet.
     * validate() substitutes com.gui when it is null or empty. CustomClickListener is declared in
     * its utils subpackage.
     */
    private String packageName = null;
    /**
     * Output root. run() appends a trailing slash when one is missing, and every file is written
     * below filePath plus a timestamp folder.
     */
    private String filePath;
    /**
     * Column whose value each emitted list row shows and that the search box filters on. It is
     * turned into a field name with FileUtils.getMemberVariableKotlin.
     */
    private String displayName = null;
    /**
     * Emitted verbatim after the word import, so it must be the fully qualified name of the app's
     * R class that the generated code uses for layouts and ids.
     */
    private String dbPackageR = null;
    /**
     * Option flags keyed by createform_src, editform_src, multiselect_chkbox, delete_chkbx and
     * search_chkbx. Only multiselect_chkbox is read through Boolean.TRUE.equals, so a missing
     * entry means false. The other four are unboxed directly, so the map must hold non-null values
     * for them. The map is kept by reference.
     */
    private HashMap<String, Boolean> stepOneTargets = null;

    /**
     * Layout fragment holding one label and one input view per column. Each generateBodyEdit call
     * rebuilds it and generateCreateUpdateXml reads it. It stays null until generateBodyEdit has
     * run.
     */
    StringBuilder xmlIDs = null;

    /**
     * Holds only the collaborators. Nothing is generated until start() supplies the table
     * description.
     */
    public RecyclerGeneratorRunnable(GeneratorListener generatorListener,
                                     Context mContext,
                                     String filePath) {

        this.generatorListener = generatorListener;
        this.mContext = mContext;
        this.filePath = filePath;
    }

    /**
     * Stores every argument into the shared fields and returns at once. All work and error
     * reporting happen later, on the spawned thread, through the listener. Each call starts
     * another thread that reads the same fields.
     */
    public void start(ArrayList<ColumnInfo> columnInfos,
                      String tableName,
                      String columnKey,
                      String dbHelperPackageName,
                      String packageName,
                      int dataTypeColumnKey,
                      HashMap<String, Boolean> step1TargetFiles,
                      String displayName,
                      String dbPackageR) {

        this.columns = columnInfos;
        this.tableName = tableName;
        this.columnKey = columnKey;
        this.dbHelperPackageName = dbHelperPackageName;
        this.packageName = packageName;
        this.dataTypeColumnKey = dataTypeColumnKey;
        this.stepOneTargets = step1TargetFiles;
        this.displayName = displayName;
        this.dbPackageR = dbPackageR;

        new Thread(this).start();
    }

    @Override
    public void run() {

        // result stays false unless the last write completes. msg collects the validation or
        // exception text for the final update.
        boolean result = false;
        String msg = "";

        // Everything from validation to the last write sits inside this try. Any exception
        // therefore ends the job with one failing final update from the finally block instead of
        // escaping the thread.
        try {

            // On this path the finally block runs despite the return and sends the only final
            // update, with result false and this failure message.
            if( !validate() ) {

                msg = "Data Validation Failed";
                return;
            }

            // Makes the timestamp a subfolder rather than a suffix. For example, /out becomes
            // /out/, so sources go to /out/<timestamp>/java/ followed by the package folder.
            if(!filePath.endsWith("/")) {
                filePath = filePath + "/";
            }

            // Normalises the table name once. Later generators and getEntityNames rely on this
            // class form, and getEntityNames applies getClassName again to the result.
            tableName = FileUtils.getClassName(tableName);

            // Header and body are built separately and joined with header.append(body). Each
            // header ends with imports and each body starts with the class declaration, so the
            // joined text forms one compilation unit.
            StringBuilder header = generateHeader();
            StringBuilder body = generateBody();

            // Folder derived from packageName by FileUtils.getDirectory and placed under java/
            // inside the timestamp folder.
            String dir = FileUtils.getDirectory(packageName);

            // One timestamp, taken to the second, is shared by every file of this run, so all
            // outputs land in one folder. A run started in a different second gets a new folder.
            String currentTimestamp = DateTimeUtils.formatDate( System.currentTimeMillis(), "yyyy_MM_dd__HH_mm_ss");

            String finalPath = filePath + currentTimestamp + "/java/" + dir;

            // Writes the adapter file: tableName Note gives NoteListAdapter.java in finalPath. The
            // reports after the writes run 10, 20, 40, 50, 60, 70, 80, 90 and 100, and the finally
            // block then adds the final 100.
            FileUtils.writeRecyclerviewCode(finalPath, tableName + "ListAdapter", header.append(body), ".java");

            // Intermediate reports always pass result true, an empty message and finalUpdate
            // false. Only the percentage changes between steps.
            informCaller(true, "", false, 10);

            header = generateHeaderAVM();
            // The Dao accessor text comes from getEntityNames: class name NoteItem becomes
            // noteItemDao(), emitted as db.noteItemDao(). The key column becomes its constant form
            // for the TableKey field, and dataTypeColumnKey becomes the Java type of the id
            // parameter.
            body = generateBodyAVM(getEntityNames().entityNameSmallLetter1st + "Dao()",
                    FileUtils.getConstantName(columnKey),
                    DataTypeKey.getTypeStringJava(dataTypeColumnKey));

            FileUtils.writeRecyclerviewCode(finalPath, tableName + "ViewModel", header.append(body), ".java");

            informCaller(true, "", false, 20);

            // generateBodyEdit must run before generateCreateUpdateXml further down. It rebuilds
            // xmlIDs, the per-column layout fragment that the create and update layout embeds.
            header = generateHeaderEdit();
            body = generateBodyEdit();

            FileUtils.writeRecyclerviewCode(finalPath, tableName + "CreateUpdate", header.append(body), ".java");

            informCaller(true, "", false, 40);

            header = generateHeaderActivity();
            body = generateBodyActivity();

            // The list activity refers to the adapter, view model, CreateUpdate class and the
            // layouts written in this method, using the same name expressions, so all of them must
            // be generated together.
            FileUtils.writeRecyclerviewCode(finalPath, tableName + "Activity", header.append(body), ".java");

            informCaller(true, "", false, 50);

            body = generateUtility();
            // The click-listener interface has no separate header. It is written to a utils folder
            // under the package directory, matching the packageName.utils package line it declares
            // and the imports in the adapter and activity.
            FileUtils.writeRecyclerviewCode(filePath + currentTimestamp +"/java/" + dir +"utils/", "CustomClickListener", body, ".java");

            informCaller(true, "", false, 60);

            StringBuilder file_activity_activity =  generateMainActivityXml();

            // Layout file names use getConstantName(tableName) lower-cased. generateBodyActivity,
            // generateBodyEdit and generateBody use the same expression for their R.layout
            // references, so changing one side alone breaks the lookup in the generated app.
            String fileNameActivityActivity = FileUtils.getConstantName(tableName).toLowerCase()+"_activity";

            FileUtils.writeRecyclerviewCode(filePath + currentTimestamp + "/res/layout/", fileNameActivityActivity, file_activity_activity, ".xml");

            informCaller(true, "", false, 70);

            StringBuilder delete = generateDeleteDlgXml();
            // Confirmation dialog layout. The emitted showConfirmationDialog inflates it as
            // R.layout.<name>_confirmation_layout and looks up its message, ok_button,
            // cancel_button and confirmation_title ids.
            String fileNameDelete = FileUtils.getConstantName(tableName).toLowerCase()+"_confirmation_layout";
            FileUtils.writeRecyclerviewCode(filePath + currentTimestamp + "/res/layout/", fileNameDelete, delete, ".xml");

            informCaller(true, "", false, 80);

            StringBuilder create_update = generateCreateUpdateXml();
            String fileNameCreateUpdate = FileUtils.getConstantName(tableName).toLowerCase()+"_create_update";
            // Create and update layout wrapping xmlIDs. The CreateUpdate class sets it as its
            // content view through the same name expression.
            FileUtils.writeRecyclerviewCode(filePath + currentTimestamp + "/res/layout/", fileNameCreateUpdate, create_update, ".xml");

            informCaller(true, "", false, 90);


            //for manifest
            StringBuilder manifest_file = generateManifestFile();
            // The manifest snippet and the reference gradle text are written at the timestamp
            // root, outside java and res. Both use the .xml extension passed here.
            FileUtils.writeRecyclerviewCode(filePath + currentTimestamp + "/", "manifestTemp", manifest_file, ".xml");

            StringBuilder gradle = generateGradle();
            FileUtils.writeRecyclerviewCode(filePath + currentTimestamp +"/", "gradle_Ref_App", gradle, ".xml");

            // Row layout that the adapter's onCreateViewHolder inflates. It is written last, after
            // the 90 percent report.
            StringBuilder item = generateRecyclerItemXml();
            String fileNameItem = FileUtils.getConstantName(tableName).toLowerCase()+"_recyclerview_item";
            FileUtils.writeRecyclerviewCode(filePath + currentTimestamp + "/res/layout/", fileNameItem, item, ".xml");

            // Last intermediate report. The finally block still sends the final update with the
            // same 100.
            informCaller(true, "", false, 100);

            // Reached only when every generator and write finished without throwing.
            result = true;

        } catch (Exception e) {

            // msg is still empty at this point, so it becomes just the exception text. Files
            // written before the failure stay on disk.
            msg += e.toString();
            e.printStackTrace();
        }
        finally {

            // The final update always carries finalUpdate true and percent 100, whether the job
            // succeeded, failed validation or threw.
            informCaller(result, msg, true, 100);
        }
    }

    /**
     * Fixed reference build script. It reads no fields, so it is the same for every table.
     */
    private StringBuilder generateGradle() {

        StringBuilder gradle = new StringBuilder();
        gradle.append("//Please note that this file is added for the sake of reference.\n" +
                "//You may need to compare this file with your gradle file in case if you face any compatibility related issues.\n" +
                "apply plugin: 'com.android.application'\n" +
                "\n" +
                "android {\n" +
                "    compileSdkVersion 29\n" +
                "    buildToolsVersion \"29.0.2\"\n" +
                "    defaultConfig {\n" +
                "        applicationId \"com.pelrivik.myapplication\"\n" +
                "        minSdkVersion 19\n" +
                "        targetSdkVersion 29\n" +
                "        versionCode 1\n" +
                "        versionName \"1.0\"\n" +
                "\n" +
                "        testInstrumentationRunner \"androidx.test.runner.AndroidJUnitRunner\"\n" +
                "    }\n" +
                "\n" +
                "    buildTypes {\n" +
                "        release {\n" +
                "            minifyEnabled false\n" +
                "            proguardFiles getDefaultProguardFile('proguard-android-optimize.txt'), 'proguard-rules.pro'\n" +
                "        }\n" +
                "    }\n" +
                "    compileOptions {\n" +
                "        sourceCompatibility = 1.8\n" +
                "        targetCompatibility = 1.8\n" +
                "    }\n" +
                "\n" +
                "}\n" +
                "\n" +
                "dependencies {\n" +
                "    implementation fileTree(dir: 'libs', include: ['*.jar'])\n" +
                "\n" +
                "    implementation 'androidx.appcompat:appcompat:1.2.0'\n" +
                "    implementation 'androidx.constraintlayout:constraintlayout:2.0.4'\n" +
                "    testImplementation 'junit:junit:4.12'\n" +
                "    androidTestImplementation 'androidx.test.ext:junit:1.1.2'\n" +
                "    androidTestImplementation 'androidx.test.espresso:espresso-core:3.2.0'\n" +
                "\n" +
                "    //material design\n" +
                "    implementation 'com.google.android.material:material:1.3.0-alpha03'\n" +
                "\n" +
                "    // Room components\n" +
                "    implementation \"androidx.room:room-runtime:2.2.5\"\n" +
                "    annotationProcessor \"androidx.room:room-compiler:2.2.5\"\n" +
                "    androidTestImplementation \"androidx.room:room-testing:2.2.5\"\n" +
                "\n" +
                "    // Lifecycle components\n" +
                "    implementation \"androidx.lifecycle:lifecycle-extensions:2.2.0\"\n" +
                "    annotationProcessor \"androidx.lifecycle:lifecycle-compiler:2.2.0\"\n" +
                "}");

        return gradle;
    }

    /**
     * Emits two activity entries whose names are packageName plus the CreateUpdate and Activity
     * class names that run() writes, so they stay in step with those files.
     */
    private StringBuilder generateManifestFile() {

        StringBuilder manifest = new StringBuilder();

        manifest.append("<!--Please add these lines into your manifest file-->\n        <activity android:name=\""+packageName+"."+tableName+"CreateUpdate\"></activity>\n" +
                "        <activity android:name=\""+packageName+"."+tableName+"Activity\"></activity>\n" +
                "");

        return manifest;
    }

    /**
     * Fixed row layout. The emitted ViewHolder finds tick_recyclerview_item and
     * text_recyclerview_item. The CheckBox starts gone and non-clickable: the adapter shows it and
     * sets its state, and row clicks do the toggling.
     */
    private StringBuilder generateRecyclerItemXml() {

        StringBuilder create_update_xml = new StringBuilder();

        create_update_xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<LinearLayout xmlns:android=\"http://schemas.android.com/apk/res/android\"\n" +
                "    android:orientation=\"horizontal\"\n" +
                "    android:paddingBottom=\"10dp\"\n" +
                "    android:layout_width=\"match_parent\"\n" +
                "    android:layout_height=\"wrap_content\">\n" +
                "\n" +
                "    <CheckBox\n" +
                "        android:id=\"@+id/tick_recyclerview_item\"\n" +
                "        android:clickable=\"false\"\n" +
                "        android:visibility=\"gone\"\n" +
                "        android:layout_width=\"wrap_content\"\n" +
                "        android:layout_height=\"60dp\"\n" +
                "        android:background=\"@android:color/white\" />\n" +
                "    <TextView\n" +
                "        android:id=\"@+id/text_recyclerview_item\"\n" +
                "        android:layout_marginBottom=\"5dp\"\n" +
                "        android:paddingLeft=\"8dp\"\n" +
                "        android:layout_width=\"match_parent\"\n" +
                "        android:layout_height=\"60dp\"\n" +
                "        android:gravity=\"left|center\"\n" +
                "        android:textColor=\"@android:color/black\"\n" +
                "        android:background=\"@android:color/white\" />\n" +
                "</LinearLayout>");

        return create_update_xml;
    }

    /**
     * Wraps xmlIDs between the root LinearLayout and the two buttons, so generateBodyEdit must
     * have run first. The emitted CreateUpdate class looks up button_save and button_cancel by
     * these ids in both branches.
     */
    private StringBuilder generateCreateUpdateXml() {

        StringBuilder create_update_xml = new StringBuilder();

        // When createform_src is true, the layout has a Save and a Cancel button. Otherwise Save
        // and Cancel are emitted with visibility gone.
        Boolean createform_src = stepOneTargets.get("createform_src");

        // createform_src is unboxed here, so stepOneTargets must hold a non-null value for it.
        if( createform_src ) {

            // The true branch places visible Save and Cancel buttons below the column views.
            create_update_xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                    "<LinearLayout xmlns:android=\"http://schemas.android.com/apk/res/android\"\n" +
                    "    android:orientation=\"vertical\"\n" +
                    "    android:layout_width=\"match_parent\"\n" +
                    "    android:layout_height=\"match_parent\">\n" +
                    "\n" +
                    xmlIDs.toString() +"\n" +
                    "    <Button\n" +
                    "        android:id=\"@+id/button_save\"\n" +
                    "        android:layout_width=\"match_parent\"\n" +
                    "        android:layout_height=\"wrap_content\"\n" +
                    "        android:layout_margin=\"10dp\"\n" +
                    "        android:background=\"@android:color/holo_blue_dark\"\n" +
                    "        android:text=\"Save\"\n" +
                    "        android:textColor=\"@android:color/white\" />\n" +
                    "\n" +
                    "    <Button\n" +
                    "        android:id=\"@+id/button_cancel\"\n" +
                    "        android:layout_width=\"match_parent\"\n" +
                    "        android:layout_height=\"wrap_content\"\n" +
                    "        android:layout_marginLeft=\"10dp\"\n" +
                    "        android:layout_marginRight=\"10dp\"\n" +
                    "        android:text=\"Cancel\" />\n" +
                    "</LinearLayout>");
        }
        else {

            // Same layout with both buttons gone, so the screen shows only the fields. The emitted
            // class still finds both buttons by id and attaches listeners to them.
            create_update_xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                    "<LinearLayout xmlns:android=\"http://schemas.android.com/apk/res/android\"\n" +
                    "    android:orientation=\"vertical\"\n" +
                    "    android:layout_width=\"match_parent\"\n" +
                    "    android:layout_height=\"match_parent\">\n" +
                    "\n" +
                    xmlIDs.toString() +"\n" +
                    "    <Button\n" +
                    "        android:id=\"@+id/button_save\"\n" +
                    "        android:layout_width=\"match_parent\"\n" +
                    "        android:layout_height=\"wrap_content\"\n" +
                    "        android:layout_margin=\"10dp\"\n" +
                    "        android:background=\"@android:color/holo_blue_dark\"\n" +
                    "        android:text=\"Save\"\n" +
                    "        android:visibility=\"gone\"" +
                    "        android:textColor=\"@android:color/white\" />\n" +
                    "\n" +
                    "    <Button\n" +
                    "        android:id=\"@+id/button_cancel\"\n" +
                    "        android:layout_width=\"match_parent\"\n" +
                    "        android:layout_height=\"wrap_content\"\n" +
                    "        android:visibility=\"gone\"\n" +
                    "        android:text=\"Cancel\" />\n" +
                    "</LinearLayout>");
        }

        return create_update_xml;
    }

    /**
     * Fixed dialog layout. showConfirmationDialog in the list activity finds message, ok_button,
     * cancel_button and confirmation_title here, and replaces the message text at runtime.
     */
    private StringBuilder generateDeleteDlgXml() {

        StringBuilder delete = new StringBuilder();

        delete.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<LinearLayout xmlns:android=\"http://schemas.android.com/apk/res/android\"\n" +
                "    android:layout_width=\"match_parent\"\n" +
                "    android:layout_height=\"wrap_content\"\n" +
                "    android:orientation=\"vertical\">\n" +
                "\n" +
                "    <RelativeLayout\n" +
                "        android:layout_width=\"match_parent\"\n" +
                "        android:layout_height=\"56dp\"\n" +
                "        android:orientation=\"horizontal\">\n" +
                "\n" +
                "        <ImageView\n" +
                "            android:id=\"@+id/warning_icon\"\n" +
                "            android:layout_width=\"wrap_content\"\n" +
                "            android:layout_height=\"wrap_content\"\n" +
                "            android:layout_alignParentLeft=\"true\"\n" +
                "            android:layout_centerVertical=\"true\"\n" +
                "            android:layout_marginLeft=\"18dp\"\n" +
                "            android:src=\"@android:drawable/stat_sys_warning\"\n" +
                "            android:tint=\"@android:color/holo_orange_dark\" />\n" +
                "\n" +
                "        <TextView\n" +
                "            android:id=\"@+id/confirmation_title\"\n" +
                "            android:layout_width=\"wrap_content\"\n" +
                "            android:layout_height=\"wrap_content\"\n" +
                "            android:layout_centerVertical=\"true\"\n" +
                "            android:layout_marginStart=\"18dp\"\n" +
                "            android:layout_toRightOf=\"@+id/warning_icon\"\n" +
                "            android:text=\"Confirm Delete ?\"\n" +
                "            android:textSize=\"20sp\" />\n" +
                "    </RelativeLayout>\n" +
                "\n" +
                "    <LinearLayout\n" +
                "        android:id=\"@+id/message_lt\"\n" +
                "        android:layout_width=\"match_parent\"\n" +
                "        android:layout_height=\"wrap_content\"\n" +
                "        android:layout_margin=\"18dp\"\n" +
                "        android:orientation=\"horizontal\">\n" +
                "\n" +
                "        <TextView\n" +
                "            android:id=\"@+id/message\"\n" +
                "            android:layout_width=\"wrap_content\"\n" +
                "            android:layout_height=\"wrap_content\"\n" +
                "            android:text=\"Are you sure you want to delete database\"\n" +
                "            android:textSize=\"16sp\" />\n" +
                "    </LinearLayout>\n" +
                "\n" +
                "    <LinearLayout\n" +
                "        android:layout_width=\"match_parent\"\n" +
                "        android:layout_height=\"wrap_content\"\n" +
                "        android:layout_below=\"@+id/message_lt\"\n" +
                "        android:layout_marginEnd=\"18dp\"\n" +
                "        android:layout_marginBottom=\"18dp\"\n" +
                "        android:gravity=\"right\"\n" +
                "        android:orientation=\"horizontal\">\n" +
                "\n" +
                "        <Button\n" +
                "            android:id=\"@+id/cancel_button\"\n" +
                "            android:layout_width=\"92dp\"\n" +
                "            android:layout_height=\"36dp\"\n" +
                "            android:fontFamily=\"Roboto-Medium\"\n" +
                "            android:text=\"CANCEL\"\n" +
                "            android:textSize=\"14sp\" />\n" +
                "\n" +
                "        <LinearLayout\n" +
                "            android:layout_width=\"13.33dp\"\n" +
                "            android:layout_height=\"wrap_content\"\n" +
                "            android:orientation=\"horizontal\"></LinearLayout>\n" +
                "\n" +
                "        <Button\n" +
                "            android:id=\"@+id/ok_button\"\n" +
                "            android:layout_width=\"92dp\"\n" +
                "            android:layout_height=\"36dp\"\n" +
                "            android:fontFamily=\"Roboto-Medium\"\n" +
                "            android:text=\"OK\"\n" +
                "            android:textColor=\"@android:color/white\"\n" +
                "            android:textSize=\"14sp\" />\n" +
                "\n" +
                "    </LinearLayout>\n" +
                "\n" +
                "</LinearLayout>");

        return delete;
    }

    /**
     * Builds the list screen layout: a search bar, a hidden more-options bar with select-all,
     * delete and back buttons, the RecyclerView and an add button. The option flags only switch
     * the search bar and the delete button to gone. The activity shows the more-options bar on a
     * long click.
     */
    private StringBuilder generateMainActivityXml() {

        StringBuilder file_activity_activity = new StringBuilder();

        // Both flags are unboxed in the negations below, so stepOneTargets must hold non-null
        // values for delete_chkbx and search_chkbx.
        Boolean deleteChkBox = stepOneTargets.get("delete_chkbx");
        Boolean searchChkBox = stepOneTargets.get("search_chkbx");

        StringBuilder search = new StringBuilder();

        // The inserted attribute line carries its own indentation and newline, so an empty builder
        // leaves the surrounding attributes intact. A false flag adds visibility gone to
        // search_layout.
        if( !searchChkBox ) {

            search.append("        android:visibility=\"gone\"\n");
        }

        StringBuilder delete = new StringBuilder();

        // Hides only the delete ImageButton. Select-all and back stay available inside the
        // more-options bar.
        if( !deleteChkBox ) {

            delete.append("        android:visibility=\"gone\"\n");
        }

        // The search and delete builders are spliced between attributes of search_layout and of
        // the delete ImageButton. When a flag is true its builder is empty and the element keeps
        // its default visibility.
        file_activity_activity.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<androidx.constraintlayout.widget.ConstraintLayout xmlns:android=\"http://schemas.android.com/apk/res/android\"\n" +
                "    xmlns:app=\"http://schemas.android.com/apk/res-auto\"\n" +
                "    android:layout_width=\"match_parent\"\n" +
                "    android:layout_height=\"match_parent\">\n" +
                "\n" +
                "    <LinearLayout\n" +
                "        android:id=\"@+id/search_layout\"\n" +
                "        android:layout_width=\"0dp\"\n" +
                "        android:layout_height=\"wrap_content\"\n" +
                "        android:orientation=\"horizontal\"\n" +
                search.toString() +
                "        app:layout_constraintEnd_toEndOf=\"parent\"\n" +
                "        app:layout_constraintHorizontal_bias=\"0.0\"\n" +
                "        app:layout_constraintStart_toStartOf=\"parent\"\n" +
                "        app:layout_constraintTop_toTopOf=\"parent\">\n" +
                "\n" +
                "        <EditText\n" +
                "            android:id=\"@+id/search_edit_box\"\n" +
                "            android:layout_width=\"match_parent\"\n" +
                "            android:layout_height=\"wrap_content\"\n" +
                "            android:ems=\"10\"\n" +
                "            android:hint=\"Search\"\n" +
                "            android:inputType=\"textPersonName\" />\n" +
                "    </LinearLayout>\n" +
                "\n" +
                "    <LinearLayout\n" +
                "        android:id=\"@+id/more_options_linear_layout\"\n" +
                "        android:layout_width=\"0dp\"\n" +
                "        android:layout_height=\"wrap_content\"\n" +
                "        android:layout_marginTop=\"16dp\"\n" +
                "        android:orientation=\"horizontal\"\n" +
                "        android:visibility=\"gone\"\n" +
                "        app:layout_constraintEnd_toEndOf=\"parent\"\n" +
                "        app:layout_constraintStart_toStartOf=\"parent\"\n" +
                "        app:layout_constraintTop_toBottomOf=\"@+id/search_layout\">\n" +
                "\n" +
                "        <CheckBox\n" +
                "            android:id=\"@+id/select_all\"\n" +
                "            android:layout_width=\"wrap_content\"\n" +
                "            android:layout_height=\"wrap_content\"></CheckBox>\n" +
                "\n" +
                "        <LinearLayout\n" +
                "            android:layout_width=\"match_parent\"\n" +
                "            android:layout_height=\"wrap_content\"\n" +
                "            android:layout_marginEnd=\"16dp\"\n" +
                "            android:gravity=\"right\"\n" +
                "            android:orientation=\"horizontal\">\n" +
                "\n" +
                "            <ImageButton\n" +
                "                android:id=\"@+id/delete\"\n" +
                "                android:layout_width=\"wrap_content\"\n" +
                "                android:layout_height=\"wrap_content\"\n" +
                "                android:layout_gravity=\"right\"\n" +
                "                android:layout_marginLeft=\"20dp\"\n" +
                delete.toString() +
                "                android:background=\"@android:drawable/ic_menu_delete\"></ImageButton>\n" +
                "\n" +
                "            <ImageButton\n" +
                "                android:id=\"@+id/back_press\"\n" +
                "                android:layout_width=\"wrap_content\"\n" +
                "                android:layout_height=\"wrap_content\"\n" +
                "                android:layout_marginLeft=\"20dp\"\n" +
                "                android:background=\"@android:drawable/ic_menu_revert\"></ImageButton>\n" +
                "\n" +
                "        </LinearLayout>\n" +
                "    </LinearLayout>\n" +
                "\n" +
                "    <androidx.recyclerview.widget.RecyclerView\n" +
                "        android:id=\"@+id/recyclerview\"\n" +
                "        android:layout_width=\"match_parent\"\n" +
                "        android:layout_height=\"wrap_content\"\n" +
                "        android:layout_marginTop=\"16dp\"\n" +
                "        app:layout_constraintEnd_toEndOf=\"parent\"\n" +
                "        app:layout_constraintHorizontal_bias=\"0.0\"\n" +
                "        app:layout_constraintStart_toStartOf=\"parent\"\n" +
                "        android:paddingBottom=\"120dp\"\n" +
                "        app:layout_behavior=\"@string/appbar_scrolling_view_behavior\"\n" +
                "        app:layout_constraintTop_toBottomOf=\"@+id/more_options_linear_layout\" />\n" +
                "\n" +
                "    <com.google.android.material.floatingactionbutton.FloatingActionButton\n" +
                "        android:id=\"@+id/add_button\"\n" +
                "        android:layout_width=\"wrap_content\"\n" +
                "        android:layout_height=\"wrap_content\"\n" +
                "        android:layout_margin=\"16dp\"\n" +
                "        android:src=\"@android:drawable/ic_menu_add\"\n" +
                "        app:layout_constraintBottom_toBottomOf=\"parent\"\n" +
                "        app:layout_constraintEnd_toEndOf=\"parent\" />\n" +
                "\n" +
                "</androidx.constraintlayout.widget.ConstraintLayout>\n");

        return file_activity_activity;
    }

    /**
     * Emits the callback interface that the adapter calls and the list activity implements: single
     * click, long click, and checkbox toggle with its new state.
     */
    private StringBuilder generateUtility() {

        StringBuilder body = new StringBuilder();

        body.append("package "+packageName+".utils;\n" +
                "\n" +
                "import android.view.View;\n" +
                "\n" +
                "public interface CustomClickListener {\n" +
                "\n" +
                "    void onItemSingleClick(View view, int position);\n" +
                "    void onItemLongClick(View view, int position);\n" +
                "\n" +
                "    void onCheckBoxToggle(boolean tick);\n" +
                "}\n");

        return body;
    }

    /**
     * Builds the three name forms for the table: raw, class and lower-first. The lower-first step
     * takes substring(0, 1) of the lowered name, so the class name must be non-empty.
     */
    private EntityNameStringParser getEntityNames(){

        EntityNameStringParser entityNames = new EntityNameStringParser();

        entityNames.tableName = tableName;
        String entityName = FileUtils.getClassName(tableName);
        entityNames.entityName = entityName;
        // firstLetter holds the whole name lower-cased, and only its first character is kept. For
        // example, NoteItem gives noteitem plus oteItem, joined as noteItem.
        String firstLetter = entityName.toLowerCase();
        String others = entityName.substring(1, entityName.length());
        entityNames.entityNameSmallLetter1st = firstLetter.substring(0, 1) + others;

        return entityNames;
    }

    /**
     * Emits the list activity, which routes UI events through a Handler keyed by integer codes. A
     * long click reveals tick boxes and the more-options bar. Text changes filter mainList on the
     * display field. A single click opens the edit screen with the key field as an extra. Checkbox
     * toggles keep select-all in step. The dialog's OK deletes the checked items on AsyncTask. The
     * view model's LiveData observer refills mainList and reapplies any search text.
     */
    private StringBuilder generateBodyActivity() {

        StringBuilder body = new StringBuilder();

        // Same lower-cased constant form that run() uses for layout file names, so
        // R.layout.<xmlId>_activity and <xmlId>_confirmation_layout resolve to the files it
        // writes.
        String xmlId = FileUtils.getConstantName(tableName).toLowerCase();

        // Field names on the entity come from getMemberVariableKotlin applied to column names.
        // generateBodyEdit and generateBody use the same conversion, so all emitted classes agree
        // on field names.
        String member = FileUtils.getMemberVariableKotlin(displayName);
        String memberId = FileUtils.getMemberVariableKotlin(columnKey);

        // Example of the emitted filter: with display field title and search text Ab, each item's
        // title + "" is lower-cased and kept when it contains ab. Empty text restores mainList
        // through setupRecyclerView.
        body.append("public class "+tableName+"Activity extends AppCompatActivity implements CustomClickListener {\n" +
                "\n" +
                "    //On Activity result keys\n" +
                "    public static final int NEW_ACTIVITY_REQUEST_CODE = 1;\n" +
                "    private static final int EDIT_ACTIVITY_REQUEST_CODE = 2;\n" +
                "\n" +
                "    //public modes utilized by CREATE OR EDIT activity\n" +
                "    public static final String ACTIVITY_LAUNCH_MODE = \"launchmode\";\n" +
                "    public static final String ADD_LAUNCH_MODE = \"addmode\";\n" +
                "    public static final String EDIT_LAUNCH_MODE = \"editmode\";\n" +
                "    public static final String SELECTED_ID_EXTRA_VALUE = \"selectedid\";\n" +
                "\n" +
                "    //handler keys used to catch the relevant operation request\n" +
                "    private static final int ITEM_LONG_CLICK_HANDLER_KEY = 1;\n" +
                "    private static final int BACK_PRESS_HANDLER_KEY = 2;\n" +
                "    private static final int TEXT_CHANGE_HANDLER_KEY = 3;\n" +
                "    private static final int ITEM_SINGLE_CLICK_HANDLER_KEY = 4;\n" +
                "    private static final int CHECKBOX_TOGGLE_HANDLER_KEY = 5;\n" +
                "    private static final int DELETE_CONFIRMATION_HANDLER_KEY = 6;\n" +
                "\n" +
                "    //Data keys being utilized by handler to fetch the data\n" +
                "    private static final String SEARCH_TEXT_HANDLER_DATA = \"searchtext\";\n" +
                "    private static final String CHECKBOX_TOGGLE_HANDLER_DATA = \"checkboxhandler\";\n" +
                "\n" +
                "    private "+tableName+"ViewModel viewModel;\n" +
                "\n" +
                "    //filtered list shall be utilized with text search, otherwise mainlist\n" +
                "    private List<"+tableName+"> filteredList;\n" +
                "    private List<"+tableName+"> mainList;\n" +
                "\n" +
                "    private RecyclerView recyclerView;\n" +
                "    private "+tableName+"ListAdapter adapter;\n" +
                "\n" +
                "    private EditText search_edit_box;\n" +
                "    private LinearLayout more_options_linear_layout;\n" +
                "\n" +
                "    private ImageButton delete;\n" +
                "    private ImageButton back_press;\n" +
                "\n" +
                "    private boolean crossEnabled = false;\n" +
                "    private CheckBox select_all;\n" +
                "\n" +
                "    private Dialog mConfirmationDlg = null;\n" +
                "\n" +
                "    @Override\n" +
                "    protected void onCreate(Bundle savedInstanceState) {\n" +
                "        super.onCreate(savedInstanceState);\n" +
                "        setContentView(R.layout."+xmlId+"_activity);\n" +
                "\n" +
                "        //initializing all the UI elements\n" +
                "        recyclerView = findViewById(R.id.recyclerview);\n" +
                "        search_edit_box = findViewById(R.id.search_edit_box);\n" +
                "        more_options_linear_layout = findViewById(R.id.more_options_linear_layout);\n" +
                "        select_all = findViewById(R.id.select_all);\n" +
                "        delete = findViewById(R.id.delete);\n" +
                "        back_press = findViewById(R.id.back_press);\n" +
                "        FloatingActionButton add_button = findViewById(R.id.add_button);\n" +
                "\n" +
                "        select_all.setOnClickListener(selectAllClickListener);\n" +
                "\n" +
                "        viewModel = new ViewModelProvider(this).get("+tableName+"ViewModel.class);\n" +
                "\n" +
                "        crossEnabled = false;\n" +
                "\n" +
                "        if( !crossEnabled && search_edit_box.getText().length() > 0) {\n" +
                "\n" +
                "            initCrossSearchText();\n" +
                "        }\n" +
                "\n" +
                "        back_press.setOnClickListener(v -> mHandler.sendEmptyMessage(BACK_PRESS_HANDLER_KEY));\n" +
                "\n" +
                "        delete.setOnClickListener(v -> showConfirmationDialog());\n" +
                "\n" +
                "        search_edit_box.addTextChangedListener(searchTextChangeListener);\n" +
                "\n" +
                "        adapter = new "+tableName+"ListAdapter(this, this);\n" +
                "        recyclerView.setAdapter(adapter);\n" +
                "        recyclerView.setLayoutManager(new LinearLayoutManager(this));\n" +
                "\n" +
                "        initListView();\n" +
                "\n" +
                "        if(search_edit_box.getText() == null || search_edit_box.getText().toString() == null\n" +
                "                || search_edit_box.getText().toString().length() <= 0) {\n" +
                "\n" +
                "            search_edit_box.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);\n" +
                "        }\n" +
                "\n" +
                "        add_button.setOnClickListener(view -> {\n" +
                "\n" +
                "            Intent intent = new Intent("+tableName+"Activity.this, "+tableName+"CreateUpdate.class);\n" +
                "            intent.putExtra(ACTIVITY_LAUNCH_MODE, ADD_LAUNCH_MODE);\n" +
                "\n" +
                "            startActivityForResult(intent, NEW_ACTIVITY_REQUEST_CODE);\n" +
                "        });\n" +
                "    }\n" +
                "\n" +
                "    /*\n" +
                "    This method shall be used to initialize the list view using observer,\n" +
                "    here onChanged shall be triggered realtime as the data changes\n" +
                "     */\n" +
                "    private void initListView() {\n" +
                "\n" +
                "        viewModel.getAllData().observe(this, currentList -> {\n" +
                "\n" +
                "            if(mainList == null) {\n" +
                "                mainList = new ArrayList<>();\n" +
                "            }\n" +
                "            else {\n" +
                "\n" +
                "                mainList.clear();\n" +
                "            }\n" +
                "\n" +
                "            if(currentList == null || currentList.size() <= 0) {\n" +
                "\n" +
                "                select_all.setChecked(false);\n" +
                "\n" +
                "                if( more_options_linear_layout.getVisibility() == View.VISIBLE ){\n" +
                "\n" +
                "                    more_options_linear_layout.setVisibility(View.GONE);\n" +
                "                }\n" +
                "\n" +
                "                clearSelection();\n" +
                "            }\n" +
                "\n" +
                "            mainList.addAll(currentList);\n" +
                "            adapter.setData(mainList);\n" +
                "\n" +
                "            if(search_edit_box.getText().toString() != null && search_edit_box.getText().toString().length() > 0) {\n" +
                "\n" +
                "                Message message = Message.obtain();\n" +
                "                Bundle data = new Bundle();\n" +
                "                data.putString(SEARCH_TEXT_HANDLER_DATA, search_edit_box.getText().toString().toString());\n" +
                "                message.what = TEXT_CHANGE_HANDLER_KEY;\n" +
                "                message.setData(data);\n" +
                "\n" +
                "                mHandler.sendMessage(message);\n" +
                "            }\n" +
                "        });\n" +
                "    }\n" +
                "\n" +
                "    /*\n" +
                "    Click listener to handle select all from the list\n" +
                "     */\n" +
                "    private OnClickListener selectAllClickListener = new OnClickListener() {\n" +
                "        @Override\n" +
                "        public void onClick(View v) {\n" +
                "\n" +
                "            if(select_all.isChecked()) {\n" +
                "\n" +
                "                //enable all the check boxes in the list\n" +
                "                adapter.setAllChecked(true);\n" +
                "            }\n" +
                "            else {\n" +
                "\n" +
                "                //uncheck all the check boxes in the list\n" +
                "                adapter.setAllChecked(false);\n" +
                "            }\n" +
                "        }\n" +
                "    };\n" +
                "\n" +
                "    /*\n" +
                "    This method shall be used to initialize the clear search text button and\n" +
                "    to handle the click events on the same.\n" +
                "     */\n" +
                "    private void initCrossSearchText() {\n" +
                "\n" +
                "        if(search_edit_box.getText() == null || search_edit_box.getText().toString() == null\n" +
                "                || search_edit_box.getText().toString().length() <= 0) {\n" +
                "\n" +
                "            return;\n" +
                "        }\n" +
                "\n" +
                "        search_edit_box.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_menu_close_clear_cancel, 0);\n" +
                "        crossEnabled = true;\n" +
                "\n" +
                "        search_edit_box.setOnTouchListener((v, event) -> {\n" +
                "            final int DRAWABLE_LEFT = 0;\n" +
                "            final int DRAWABLE_TOP = 1;\n" +
                "            final int DRAWABLE_RIGHT = 2;\n" +
                "            final int DRAWABLE_BOTTOM = 3;\n" +
                "\n" +
                "            if(event.getAction() == MotionEvent.ACTION_UP && search_edit_box.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {\n" +
                "                if(event.getRawX() >= (search_edit_box.getRight() - search_edit_box.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {\n" +
                "\n" +
                "                    search_edit_box.getText().clear();\n" +
                "\n" +
                "                    search_edit_box.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);\n" +
                "//                    closeKeyboard();\n" +
                "                    search_edit_box.setCursorVisible(false);\n" +
                "                    crossEnabled = false;\n" +
                "                    return true;\n" +
                "                }\n" +
                "            }\n" +
                "            return false;\n" +
                "        });\n" +
                "    }\n" +
                "\n" +
                "    private Handler mHandler = new Handler(){\n" +
                "        @Override\n" +
                "        public void handleMessage(@NonNull Message msg) {\n" +
                "            super.handleMessage(msg);\n" +
                "\n" +
                "            Bundle bundle = msg.getData();\n" +
                "\n" +
                "            switch(msg.what) {\n" +
                "\n" +
                "                case ITEM_LONG_CLICK_HANDLER_KEY:\n" +
                "\n" +
                "                    if( more_options_linear_layout.getVisibility() == View.GONE ){\n" +
                "\n" +
                "                        more_options_linear_layout.setVisibility(View.VISIBLE);\n" +
                "                    }\n" +
                "\n" +
                "                    adapter.enableTickBoxes(true);\n" +
                "                    adapter.notifyDataSetChanged();\n" +
                "\n" +
                "                    break;\n" +
                "\n" +
                "                case BACK_PRESS_HANDLER_KEY:\n" +
                "\n" +
                "                    clearSelection();\n" +
                "\n" +
                "                    break;\n" +
                "\n" +
                "                case TEXT_CHANGE_HANDLER_KEY:\n" +
                "\n" +
                "                    if( !crossEnabled) {\n" +
                "\n" +
                "                        initCrossSearchText();\n" +
                "                    }\n" +
                "\n" +
                "                    String searchText = bundle.getString(SEARCH_TEXT_HANDLER_DATA);\n" +
                "                    filteredList = new ArrayList<"+tableName+">();\n" +
                "\n" +
                "                    if (searchText == null || searchText.length() <= 0) {\n" +
                "\n" +
                "                        setupRecyclerView(mainList);\n" +
                "                        return;\n" +
                "                    }\n" +
                "\n" +
                "                    for( "+tableName+" item:mainList ) {\n" +
                "\n" +
                "                        String value = item."+member+" + \"\";\n" +
                "                        if (value.toLowerCase().contains(searchText.toLowerCase())) {\n" +
                "\n" +
                "                            filteredList.add(item);\n" +
                "                        }\n" +
                "                    }\n" +
                "\n" +
                "                    setupRecyclerView(filteredList);\n" +
                "\n" +
                "                    break;\n" +
                "\n" +
                "                case ITEM_SINGLE_CLICK_HANDLER_KEY:\n" +
                "\n" +
                "                    //launch edit screen\n" +
                "                    "+tableName+" clickedItem = adapter.getSelectedItem();\n" +
                "\n" +
                "                    Intent intent = new Intent("+tableName+"Activity.this, "+tableName+"CreateUpdate.class);\n" +
                "                    intent.putExtra(ACTIVITY_LAUNCH_MODE, EDIT_LAUNCH_MODE);\n" +
                "//                    TODO: send selected data to show or just the id\n" +
                "                    intent.putExtra(SELECTED_ID_EXTRA_VALUE, clickedItem."+memberId+");\n" +
                "\n" +
                "                    startActivityForResult(intent, EDIT_ACTIVITY_REQUEST_CODE);\n" +
                "\n" +
                "                    break;\n" +
                "\n" +
                "                case CHECKBOX_TOGGLE_HANDLER_KEY:\n" +
                "\n" +
                "                    boolean tick = bundle.getBoolean(CHECKBOX_TOGGLE_HANDLER_DATA);\n" +
                "\n" +
                "                    if(tick) {\n" +
                "\n" +
                "                        int checkedItemCount = adapter.getCheckedItems().size();\n" +
                "\n" +
                "                        if(mainList != null && checkedItemCount >= mainList.size()) {\n" +
                "\n" +
                "                            select_all.setChecked(true);\n" +
                "                        }\n" +
                "                    }\n" +
                "                    else {\n" +
                "\n" +
                "                        select_all.setChecked(false);\n" +
                "                    }\n" +
                "\n" +
                "                    break;\n" +
                "\n" +
                "                case DELETE_CONFIRMATION_HANDLER_KEY:\n" +
                "\n" +
                "\n" +
                "                    ArrayList<"+tableName+"> checkedItems = adapter.getCheckedItems();\n" +
                "\n" +
                "                    processDeletion(checkedItems);\n" +
                "\n" +
                "                    if(mConfirmationDlg != null && mConfirmationDlg.isShowing()) {\n" +
                "\n" +
                "                        mConfirmationDlg.dismiss();\n" +
                "                    }\n" +
                "\n" +
                "                    break;\n" +
                "            }\n" +
                "        }\n" +
                "    };\n" +
                "\n" +
                "    /*\n" +
                "    Wrapper for displaying toast messages\n" +
                "     */\n" +
                "    private void ShowToast(String message) {\n" +
                "\n" +
                "        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();\n" +
                "    }\n" +
                "\n" +
                "    /*\n" +
                "    This shall be triggered to hide the more options feature s.a delete.\n" +
                "     */\n" +
                "    private void clearSelection() {\n" +
                "\n" +
                "        if( more_options_linear_layout.getVisibility() == View.VISIBLE ){\n" +
                "\n" +
                "            more_options_linear_layout.setVisibility(View.GONE);\n" +
                "        }\n" +
                "\n" +
                "        select_all.setChecked(false);\n" +
                "        adapter.enableTickBoxes(false);\n" +
                "        adapter.setAllChecked(false);\n" +
                "\n" +
                "        adapter.notifyDataSetChanged();\n" +
                "    }\n" +
                "\n" +
                "    private void processDeletion(ArrayList<"+tableName+"> checkedItems) {\n" +
                "\n" +
                "        Iterator<"+tableName+"> itr =  checkedItems.iterator();\n" +
                "        while(itr.hasNext()) {\n" +
                "\n" +
                "            "+tableName+" data = itr.next();\n" +
                "\n" +
                "            AsyncTask.execute(new Runnable() {\n" +
                "                @Override\n" +
                "                public void run() {\n" +
                "\n" +
                "                    viewModel.delete(data);\n" +
                "                }\n" +
                "            });\n" +
                "        }\n" +
                "\n" +
                "        select_all.setChecked(false);\n" +
                "        adapter.setAllChecked(false);\n" +
                "    }\n" +
                "\n" +
                "    TextWatcher searchTextChangeListener = new TextWatcher() {\n" +
                "\n" +
                "        @Override\n" +
                "        public void beforeTextChanged(CharSequence s, int start, int count, int after) {\n" +
                "\n" +
                "        }\n" +
                "\n" +
                "        @Override\n" +
                "        public void onTextChanged(CharSequence s, int start, int before, int count) {\n" +
                "\n" +
                "            Message message = Message.obtain();\n" +
                "            Bundle data = new Bundle();\n" +
                "            data.putString(SEARCH_TEXT_HANDLER_DATA, s.toString());\n" +
                "            message.what = TEXT_CHANGE_HANDLER_KEY;\n" +
                "            message.setData(data);\n" +
                "\n" +
                "            mHandler.sendMessage(message);\n" +
                "        }\n" +
                "\n" +
                "        @Override\n" +
                "        public void afterTextChanged(Editable s) {\n" +
                "\n" +
                "        }\n" +
                "    };\n" +
                "\n" +
                "    private void setupRecyclerView(List<"+tableName+"> list) {\n" +
                "\n" +
                "        //initializing adapter\n" +
                "        adapter.setData(list);\n" +
                "    }\n" +
                "\n" +
                "    public void onActivityResult(int requestCode, int resultCode, Intent data) {\n" +
                "        super.onActivityResult(requestCode, resultCode, data);\n" +
                "\n" +
                "        if (requestCode == NEW_ACTIVITY_REQUEST_CODE) {\n" +
                "\n" +
                "            if(resultCode == RESULT_CANCELED) {\n" +
                "\n" +
                "                ShowToast(\"Invalid response received\");\n" +
                "            }\n" +
                "        }\n" +
                "    }\n" +
                "\n" +
                "    @Override\n" +
                "    public void onItemSingleClick(View view, int position) {\n" +
                "\n" +
                "        mHandler.sendEmptyMessage(ITEM_SINGLE_CLICK_HANDLER_KEY);\n" +
                "    }\n" +
                "\n" +
                "    @Override\n" +
                "    public void onItemLongClick(View view, int position) {\n" +
                "\n" +
                "        mHandler.sendEmptyMessage(ITEM_LONG_CLICK_HANDLER_KEY);\n" +
                "    }\n" +
                "\n" +
                "    @Override\n" +
                "    public void onCheckBoxToggle(boolean tick) {\n" +
                "\n" +
                "        Message message = Message.obtain();\n" +
                "        Bundle data = new Bundle();\n" +
                "        data.putBoolean(CHECKBOX_TOGGLE_HANDLER_DATA, tick);\n" +
                "        message.what = CHECKBOX_TOGGLE_HANDLER_KEY;\n" +
                "        message.setData(data);\n" +
                "\n" +
                "        mHandler.sendMessage(message);\n" +
                "    }\n" +
                "\n" +
                "    /*\n" +
                "    This method shall be utilized to display the confirmation dialog for deletion\n" +
                "     */\n" +
                "    private void showConfirmationDialog() {\n" +
                "\n" +
                "        ArrayList<"+tableName+"> checkedItems = adapter.getCheckedItems();\n" +
                "\n" +
                "        if(checkedItems == null || checkedItems.size() <= 0) {\n" +
                "\n" +
                "            //No items found\n" +
                "            ShowToast(\"You have not selected any items\");\n" +
                "            return;\n" +
                "        }\n" +
                "\n" +
                "        mConfirmationDlg = new Dialog(this);\n" +
                "        mConfirmationDlg .requestWindowFeature(Window.FEATURE_NO_TITLE);\n" +
                "        mConfirmationDlg.setContentView(R.layout."+xmlId+"_confirmation_layout);\n" +
                "\n" +
                "        TextView message = mConfirmationDlg.findViewById(R.id.message);\n" +
                "        message.setText(\"Are you sure you want to delete ?\");\n" +
                "\n" +
                "        Button okButton = mConfirmationDlg.findViewById(R.id.ok_button);\n" +
                "        Button cancelButton = mConfirmationDlg.findViewById(R.id.cancel_button);\n" +
                "        TextView title = mConfirmationDlg.findViewById(R.id.confirmation_title);\n" +
                "\n" +
                "        okButton.setOnClickListener(v -> mHandler.sendEmptyMessage(DELETE_CONFIRMATION_HANDLER_KEY));\n" +
                "\n" +
                "        cancelButton.setOnClickListener(v -> mConfirmationDlg.dismiss());\n" +
                "\n" +
                "        mConfirmationDlg.show();\n" +
                "    }\n" +
                "}\n");

        return body;
    }

    /**
     * Imports for the list activity: the entity from dbHelperPackageName, the app R class,
     * FloatingActionButton and CustomClickListener from packageName.utils.
     */
    private StringBuilder generateHeaderActivity() {

        StringBuilder header = new StringBuilder();

        header.append("package "+packageName+";\n" +
                "\n" +
                "import android.app.Dialog;\n" +
                "import android.content.Intent;\n" +
                "import android.os.AsyncTask;\n" +
                "import android.os.Bundle;\n" +
                "import android.os.Handler;\n" +
                "import android.os.Message;\n" +
                "import android.text.Editable;\n" +
                "import android.text.TextWatcher;\n" +
                "import android.view.MotionEvent;\n" +
                "import android.view.View;\n" +
                "import android.view.View.OnClickListener;\n" +
                "import android.view.Window;\n" +
                "import android.widget.Button;\n" +
                "import android.widget.CheckBox;\n" +
                "import android.widget.EditText;\n" +
                "import android.widget.ImageButton;\n" +
                "import android.widget.LinearLayout;\n" +
                "import android.widget.TextView;\n" +
                "import android.widget.Toast;\n" +
                "\n" +
                "import "+dbHelperPackageName+"."+tableName+";\n" +
                "import "+dbPackageR+";\n" +
                "import com.google.android.material.floatingactionbutton.FloatingActionButton;\n" +
                "import "+packageName+".utils.CustomClickListener;\n" +
                "\n" +
                "import java.util.ArrayList;\n" +
                "import java.util.Iterator;\n" +
                "import java.util.List;\n" +
                "\n" +
                "import androidx.annotation.NonNull;\n" +
                "import androidx.appcompat.app.AppCompatActivity;\n" +
                "import androidx.lifecycle.ViewModelProvider;\n" +
                "import androidx.recyclerview.widget.LinearLayoutManager;\n" +
                "import androidx.recyclerview.widget.RecyclerView;\n");

        return header;
    }

    /**
     * Walks the columns once and builds the CreateUpdate class's view fields, findViewById lines,
     * nullable locals, parse statements, entity assignments and setText lines, plus xmlIDs for the
     * layout. getFromUI applies the parse and assignment lines to a new entity for create.
     * updateFromUI applies them to the loaded entity for update. populateUI fills the boxes in
     * edit mode.
     */
    private StringBuilder generateBodyEdit() {

        StringBuilder body = new StringBuilder();

        String forEach = "";
        StringBuilder variablesEdit = new StringBuilder();
        StringBuilder variablesViews = new StringBuilder();
        StringBuilder variablesValueSet = new StringBuilder();
        StringBuilder inputVariables = new StringBuilder();
        StringBuilder populateUI = new StringBuilder();

        // A fresh builder on every call, so xmlIDs reflects only the current columns even if this
        // method runs again.
        xmlIDs = new StringBuilder();
        // parsing grows by one line per non-image column: a null-guarded assignment, or a
        // commented-out one for mIndex 2. It is pasted into both getFromUI and updateFromUI.
        String parsing = "";
        String fetchID = "";

        //extract the selected ID
        switch(this.dataTypeColumnKey) {

            // Each case emits a declaration of selectedId with the matching Intent getter, with
            // numeric defaults of 0. A code outside 0 to 4 leaves fetchID empty, so no selectedId
            // declaration is emitted in the handler.
            case 2:
                fetchID = "                    String selectedId = getIntent().getStringExtra("+tableName+"Activity.SELECTED_ID_EXTRA_VALUE);";
                break;
            case 0:
                fetchID = "                    int selectedId = getIntent().getIntExtra("+tableName+"Activity.SELECTED_ID_EXTRA_VALUE, 0);";
                break;
            case 1:
                fetchID = "                            float selectedId = getIntent().getFloatExtra("+tableName+"Activity.SELECTED_ID_EXTRA_VALUE, 0);";
                break;
            case 4:
                fetchID = "                    double selectedId = getIntent().getDoubleExtra("+tableName+"Activity.SELECTED_ID_EXTRA_VALUE, 0);";
                break;
            case 3:
                fetchID = "                    long selectedId = getIntent().getLongExtra("+tableName+"Activity.SELECTED_ID_EXTRA_VALUE, 0);";
                break;
        }

        // Columns are handled in list order, which is also the order of the fields, views, parse
        // lines and layout entries in the output.
        for( ColumnInfo column:columns ) {

            String name = column.mColumnName;
            name = FileUtils.getMemberVariableKotlin(name);

            // Lower-cased constant form of the raw column name. getXmlId uses it as the view id
            // and the findViewById lines use the same value, keeping layout and code in step.
            String xmlName = FileUtils.getConstantName(column.mColumnName).toLowerCase();

            String dataType = DataTypeKey.getTypeStringJava(column.mType);

            // Image columns get only a field, a lookup and a layout entry. They have no parse or
            // populate lines, so the emitted form neither reads nor fills them.
            if(column.mType == DataTypeKey.BLOB){

                //image
                xmlIDs.append(getXmlId(xmlName, column.mType, column.mIndex));

                forEach = "    private ImageView "+name+"ImageView;\n";

                variablesEdit.append(forEach);

                variablesViews.append("        "+name+"ImageView = findViewById(R.id."+xmlName+");\n");
            }
            else {
                //non-image
                variablesValueSet.append(getForEditBox(name, column.mType, column.mIndex));
                inputVariables.append(getForEditBoxInitialization(name, column.mType, column.mIndex));

                xmlIDs.append(getXmlId(xmlName, column.mType, column.mIndex));

                forEach = "    private EditText "+name+"EditText;\n";

                variablesEdit.append(forEach);
                // The lookup uses the same xmlName passed to getXmlId just above, so each EditText
                // field binds to the EditText emitted for its column.
                variablesViews.append("        "+name+"EditText = findViewById(R.id."+xmlName+");\n");

                // Example for a member named age: parsing gains "if (age != null) inputData.age = age;",
                // so a box that did not parse leaves the field as it was, and populateUI gains
                // "ageEditText.setText(storedData.age + "");". The + "" turns any field type into a
                // String for setText.
                if(column.mIndex != 2) {

                    parsing += "\n        if (" + name + " != null) inputData." + name + " = " + name + ";";
                    populateUI.append("        " + name + "EditText.setText(storedData." + name + " + \"\");\n");
                }
                else {

                    // For mIndex 2 the assignment and the setText are emitted commented out, so
                    // the form never overwrites that field. getXmlId also hides its label and box.
                    parsing += "\n//        inputData." + name + " = " + name + "; //Auto-Increment Primary Key shouldn't be fetched from UI for create or update operations";
                    populateUI.append("//        " + name + "EditText.setText(storedData." + name + " + \"\");\n");
                }
            }
        }

        //declarations first, then the parsing of the edit boxes inside a try block
        StringBuilder valuesFromUI = new StringBuilder();
        // Worked case: for an int column age with an empty box, Integer.parseInt throws inside the
        // emitted try. The catch prints the trace, age and every later local stay null, and the
        // null checks in parsing leave those entity fields unchanged.
        valuesFromUI.append(inputVariables);
        valuesFromUI.append("\n        try {\n");
        valuesFromUI.append(variablesValueSet);

        valuesFromUI.append("\n        } catch (Exception e) {\n" +
                "            e.printStackTrace();\n" +
                "        }\n\n");

        // Same form as run()'s file name, so setContentView resolves to the create_update layout
        // that run() writes.
        String xmlIdActivity = FileUtils.getConstantName(tableName).toLowerCase();

        // Flow of the emitted class: the launch mode extra picks create or edit. Edit posts
        // POPULATE_VIEW, which loads the record on AsyncTask and posts DISPLAY_DATA back, so
        // populateUI runs on the handler's thread. Save posts create or update. Each calls the
        // view model on AsyncTask, sets RESULT_OK when the returned id or count is above 0, and
        // finishes on the UI thread. valuesFromUI is pasted into both getFromUI and updateFromUI.
        body.append("\n\n/**\n" +
                " * This activity shall be used to handle create form or\n" +
                " * update for the existing data\n" +
                " */\n" +
                "public class "+tableName+"CreateUpdate extends AppCompatActivity {\n" +
                "\n" +
                "    private static final int PROCESS_CREATE_HANDLER_KEY = 1;\n" +
                "    private static final int PROCESS_UPDATE_HANDLER_KEY = 2;\n" +
                "    private static final int POPULATE_VIEW_HANDLER_KEY = 3;\n" +
                "    private static final int DISPLAY_DATA_HANDLER_KEY = 4;\n" +
                "\n" +
                variablesEdit + "\n" +
                "    //setting default mode\n" +
                "    private String mode = "+tableName+"Activity.ADD_LAUNCH_MODE;\n" +
                "\n" +
                "    private "+tableName+"ViewModel viewModel = null;\n" +
                "    private "+tableName+" currentData = null;\n" +
                "\n" +
                "    @Override\n" +
                "    public void onCreate(Bundle savedInstanceState) {\n" +
                "        super.onCreate(savedInstanceState);\n" +
                "        setContentView(R.layout."+xmlIdActivity+"_create_update);\n" +
                "\n" +
                variablesViews + "\n" +
                "        mode = getIntent().getStringExtra("+tableName+"Activity.ACTIVITY_LAUNCH_MODE);\n" +
                "\n" +
                "        viewModel = new ViewModelProvider(this).get("+tableName+"ViewModel.class);\n" +
                "\n" +
                "       if(mode.equals("+tableName+"Activity.EDIT_LAUNCH_MODE)) {\n" +
                "\n" +
                "            mHandler.sendEmptyMessage(POPULATE_VIEW_HANDLER_KEY);\n" +
                "        }\n" +
                "\n" +
                "        Button button_save = findViewById(R.id.button_save);\n" +
                "        button_save.setOnClickListener(view -> {\n" +
                "\n" +
                "            if(mode.equals("+tableName+"Activity.ADD_LAUNCH_MODE)) {\n" +
                "\n" +
                "                mHandler.sendEmptyMessage(PROCESS_CREATE_HANDLER_KEY);\n" +
                "            }\n" +
                "            else if(mode.equals("+tableName+"Activity.EDIT_LAUNCH_MODE)) {\n" +
                "\n" +
                "                mHandler.sendEmptyMessage(PROCESS_UPDATE_HANDLER_KEY);\n" +
                "            }\n" +
                "        });\n" +
                "\n" +
                "        Button button_cancel = findViewById(R.id.button_cancel);\n" +
                "        button_cancel.setOnClickListener(new OnClickListener() {\n" +
                "            @Override\n" +
                "            public void onClick(View v) {\n" +
                "                \n" +
                "                setResult(RESULT_CANCELED);\n" +
                "                finish();\n" +
                "            }\n" +
                "        });\n" +
                "    }\n" +
                "\n" +
                "    private Handler mHandler = new Handler() {\n" +
                "        @Override\n" +
                "        public void handleMessage(@NonNull Message msg) {\n" +
                "            super.handleMessage(msg);\n" +
                "\n" +
                "            switch (msg.what) {\n" +
                "\n" +
                "                case POPULATE_VIEW_HANDLER_KEY:\n" +
                "\n" +
                fetchID + "\n" +
                "                    AsyncTask.execute(() -> {\n" +
                "                        currentData = viewModel.get(selectedId);\n" +
                "                        mHandler.sendEmptyMessage(DISPLAY_DATA_HANDLER_KEY);" +
                "                    });\n" +
                "\n" +
                "                    break;\n" +
                "\n" +
                "                case DISPLAY_DATA_HANDLER_KEY:\n" +
                "                    \n" +
                "                    populateUI(currentData);\n" +
                "                    \n" +
                "                    break;\n" +
                "\n" +
                "                case PROCESS_CREATE_HANDLER_KEY:\n" +
                "\n" +
                "                    "+tableName+" inputData = getFromUI();\n" +
                "\n" +
                "                    if(validate(inputData)) {\n" +
                "\n" +
                "                        //process creation\n" +
                "                        AsyncTask.execute(() -> {\n" +
                "                            Long insert = viewModel.insert(inputData);\n" +
                "                            if(insert > 0) {\n" +
                "\n" +
                "                                setResult(RESULT_OK);\n" +
                "                            }\n" +
                "                            else {\n" +
                "\n" +
                "                                setResult(RESULT_CANCELED);\n" +
                "                            }\n" +
                "                            runOnUiThread(() -> finish());\n" +
                "                        });\n" +
                "                    }\n" +
                "                    else {\n" +
                "\n" +
                "                        setResult(RESULT_CANCELED);\n" +
                "                        finish();\n" +
                "                    }\n" +
                "\n" +
                "                    break;\n" +
                "\n" +
                "                case PROCESS_UPDATE_HANDLER_KEY:\n" +
                "\n" +
                "                    if(validate(currentData)) {\n" +
                "\n" +
                "                        AsyncTask.execute(() -> {\n" +
                "\n" +
                "                            int update = viewModel.update(updateFromUI(currentData));\n" +
                "                            if(update > 0) {\n" +
                "\n" +
                "                                setResult(RESULT_OK);\n" +
                "                            }\n" +
                "                            else {\n" +
                "\n" +
                "                                setResult(RESULT_CANCELED);\n" +
                "                            }\n" +
                "                            runOnUiThread(() -> finish());\n" +
                "                        });\n" +
                "                    }\n" +
                "                    else {\n" +
                "                        setResult(RESULT_CANCELED);\n" +
                "                        finish();\n" +
                "                    }\n" +
                "\n" +
                "                    break;\n" +
                "            }\n" +
                "        }\n" +
                "    };\n" +
                "\n" +
                "    /*\n" +
                "    This method shall be utilized to perform the data validation\n" +
                "     */\n" +
                "    private boolean validate("+tableName+" inputData) {\n" +
                "\n" +
                "        //TODO: handle your conditions here\n" +
                "        return true;\n" +
                "    }\n" +
                "\n" +
                "    private "+tableName+" getFromUI() {\n" +
                "\n" +
                valuesFromUI +"\n" +
                "        " + tableName + " inputData = new " + tableName + "();\n" +
                parsing + "\n" +
                "        return inputData;\n" +
                "    }\n" +
                "\n" +
                "    private "+tableName+" updateFromUI("+tableName+" inputData) {\n" +
                "\n" +
                valuesFromUI +
                parsing + "\n" +
                "        return inputData;\n" +
                "    }\n" +
                "\n" +
                "    private void populateUI("+tableName+" storedData) {\n" +
                "\n" +
                populateUI +
                "    }\n" +
                "}\n");

        return body;
    }

    /**
     * Returns one statement that reads a column's box into its local: strings are copied and
     * numbers go through their wrapper's parse method. For example, name age with type 0 gives age
     * = Integer.parseInt(ageEditText.getText().toString());. The type mapping must match
     * getForEditBoxInitialization, or the emitted code refers to an undeclared local.
     */
    private String getForEditBox(String name, int mType, int varType) {

        String forEach = "";

        switch(mType){

            case 2:
                if(varType != 2) {
                    forEach = "\n            " + name + " = " + name + "EditText.getText().toString();";
                }
                break;
            case 0:
                if(varType != 2) {
                    forEach = "\n            " + name + " = Integer.parseInt(" + name + "EditText.getText().toString());";
                }
                break;
            case 1:
                if(varType != 2) {
                    forEach = "\n            " + name + " = Float.parseFloat(" + name + "EditText.getText().toString());";
                }
                break;
            case 4:
                if(varType != 2) {
                    forEach = "\n            " + name + " = Double.parseDouble(" + name + "EditText.getText().toString());";
                }
                break;
            case 3:
                if(varType != 2) {
                    forEach = "\n            " + name + " = Long.parseLong(" + name + "EditText.getText().toString());";
                }
                break;
        }

        return forEach;
    }

    /**
     * Declares a boxed local set to null for each editable column. The boxed type lets the emitted
     * parsing lines use null to mean the box was not parsed. For example, name price with type 1
     * gives Float price = null;.
     */
    private String getForEditBoxInitialization(String name, int mType, int varType) {

        String forEach = "";

        switch(mType){

            case 2:
                if(varType != 2) {
                    forEach = "        String " + name + " = null;\n";
                }
                break;
            case 0:
                if(varType != 2) {
                    forEach = "        Integer " + name + " = null;\n";
                }
                break;
            case 1:
                if(varType != 2) {
                    forEach = "        Float " + name + " = null;\n";
                }
                break;
            case 4:
                if(varType != 2) {
                    forEach = "        Double " + name + " = null;\n";
                }
                break;
            case 3:
                if(varType != 2) {
                    forEach = "        Long " + name + " = null;\n";
                }
                break;
        }

        return forEach;
    }

    /**
     * Emits a label TextView with id xmlName_text and an input view with id xmlName. The label
     * shows getClassName of xmlName. Type code 5 gets an ImageView and every other code an
     * EditText. varType 2 adds visibility gone to both views; otherwise the empty visibility
     * string adds nothing.
     */
    private String getXmlId(String xmlName, int colType, int varType) {

        StringBuilder xml = new StringBuilder();

        String name = FileUtils.getClassName(xmlName);

        // numberDecimal is the default and stays for codes 1 and 4. Codes 0 and 3 switch to
        // number, 2 to text, and 5 or any unknown code to no inputType.
        String inputType = "        android:inputType=\"numberDecimal\"\n";
        String visibility = "";

        boolean TEXTVIEW_IMG = true;

        switch(colType){

            case 0:
                inputType = "        android:inputType=\"number\"\n";
                TEXTVIEW_IMG = false;
                break;
            case 1:
                TEXTVIEW_IMG = false;
                break;
            case 2:
                TEXTVIEW_IMG = false;
                inputType = "        android:inputType=\"text\"\n";
                break;
            case 3:
                inputType = "        android:inputType=\"number\"\n";
                TEXTVIEW_IMG = false;
                break;
            case 4:
                TEXTVIEW_IMG = false;
                break;
            case 5:
                TEXTVIEW_IMG = true;
                inputType = "";
                break;
            default:
                TEXTVIEW_IMG = false;
                inputType = "";
                break;
        }

        // Only code 5 reaches this branch, because every other case clears TEXTVIEW_IMG.
        if(TEXTVIEW_IMG) {

            xml.append("    <TextView\n" +
                    "        android:id=\"@+id/" + xmlName + "_text\"\n" +
                    "        android:layout_width=\"match_parent\"\n" +
                    "        android:layout_height=\"wrap_content\"\n" +
                    (varType == 2 ? "        android:visibility=\"gone\"\n" : visibility) +
                    "        android:layout_margin=\"8dp\"\n" +
                    "        android:text=\"" + name + "\"/>\n" +
                    "    \n" +
                    "    <ImageView\n" +
                    "        android:id=\"@+id/" + xmlName + "\"\n" +
                    "        android:layout_width=\"wrap_content\"\n" +
                    "        android:layout_height=\"wrap_content\"\n" +
                    (varType == 2 ? "        android:visibility=\"gone\"\n" : visibility) +
                    "        android:layout_margin=\"5dp\"\n" +
                    "/>\n");
        }
        else {

            // EditText branch. inputType is spliced after the optional visibility line and is
            // empty for unknown codes, so such boxes accept any input.
            xml.append("    <TextView\n" +
                    "        android:id=\"@+id/" + xmlName + "_text\"\n" +
                    "        android:layout_width=\"match_parent\"\n" +
                    "        android:layout_height=\"wrap_content\"\n" +
                    (varType == 2 ? "        android:visibility=\"gone\"\n" : visibility) +
                    "        android:layout_margin=\"8dp\"\n" +
                    "        android:text=\"" + name + "\"/>\n" +
                    "    \n" +
                    "    <EditText\n" +
                    "        android:id=\"@+id/" + xmlName + "\"\n" +
                    "        android:layout_width=\"match_parent\"\n" +
                    "        android:layout_height=\"wrap_content\"\n" +
                    (varType == 2 ? "        android:visibility=\"gone\"\n" : visibility) + inputType +
                    "        android:layout_margin=\"5dp\"\n" +
                    "        android:textSize=\"18sp\" />\n");
        }

        return xml.toString();
    }

    /**
     * Returns one private view field per column: ImageView for BLOB columns and EditText
     * otherwise, named like the declarations generateBodyEdit builds.
     */
    private StringBuilder getLayoutVariables() {

        StringBuilder variables = new StringBuilder();

        String name = "";
        String forEach = "";
        for( ColumnInfo column:columns ) {

            name = column.mColumnName;
            name = FileUtils.getMemberVariableKotlin(name);

            if(column.mType == DataTypeKey.BLOB){

                //image
                forEach = "    private ImageView "+name+"ImageView;\n";
            }
            else {

                //non-image
                forEach = "    private EditText "+name+"EditText;\n";
            }

            variables.append(forEach);
        }

        return variables;
    }

    /**
     * Imports for the CreateUpdate class: Android handler and widget types, the entity from
     * dbHelperPackageName and the app R class.
     */
    private StringBuilder generateHeaderEdit() {

        StringBuilder header = new StringBuilder();

        header.append("package "+packageName+";\n" +
                "\n" +
                "import android.os.AsyncTask;\n" +
                "import android.os.Bundle;\n" +
                "import android.os.Handler;\n" +
                "import android.os.Message;\n" +
                "import android.widget.Button;\n" +
                "import android.view.View;\n" +
                "import android.view.View.OnClickListener;\n" +
                "import android.widget.ImageView;" +
                "import android.widget.EditText;\n" +
                "\n" +
                "import "+dbHelperPackageName+"."+tableName+";\n" +
                "import "+dbPackageR+";\n" +
                "\n" +
                "import androidx.annotation.NonNull;\n" +
                "import androidx.appcompat.app.AppCompatActivity;\n" +
                "import androidx.lifecycle.ViewModelProvider;");

        return header;
    }

    /**
     * Emits a view model that gets its Dao from AppRoomDatabase, wraps it in the table's
     * Repository and forwards insert, update, delete and queries to it. get and getData build a
     * condition string from the key column's TableKey constant plus the id. get wraps the id in
     * single quotes; getData does not.
     */
    private StringBuilder generateBodyAVM(String dao, String primaryKeyColumn, String primaryKeyType) {

        StringBuilder body = new StringBuilder();

        body.append("public class "+tableName+"ViewModel extends AndroidViewModel {\n" +
                "\n" +
                "    private "+tableName+"Repository repository;\n" +
                "\n" +
                "    private LiveData<List<"+tableName+">> liveData;\n" +
                "    private "+tableName+"Dao dao;\n" +
                "\n" +
                "    public "+tableName+"ViewModel(Application application) {\n" +
                "        super(application);\n" +
                "\n" +
                "        AppRoomDatabase db = AppRoomDatabase.getDatabase(application);\n" +
                "        dao = db."+dao+";\n" +
                "\n" +
                "        repository = new "+tableName+"Repository(dao);\n" +
                "        liveData = repository.getAllData();\n" +
                "    }\n" +
                "\n" +
                "    LiveData<List<"+tableName+">> getAllData() {\n" +
                "        return liveData;\n" +
                "    }\n" +
                "\n" +
                "    Long insert("+tableName+" data) {\n" +
                "\n" +
                "        return repository.insert(data);\n" +
                "    }\n" +
                "\n" +
                "    int update("+tableName+" data) {\n" +
                "\n" +
                "        return repository.update(data);\n" +
                "    }\n" +
                "\n" +
                "    int delete(String condition) {\n" +
                "\n" +
                "       return repository.delete(condition);\n" +
                "    }\n" +
                "\n" +
                "    int delete("+tableName+" data) {\n" +
                "\n" +
                "        return repository.delete(data);\n" +
                "    }\n" +
                "\n" +
                "    LiveData<"+tableName+"> getData("+primaryKeyType+" id) {\n" +
                "\n" +
                "        return repository.getData("+tableName+"TableKey."+primaryKeyColumn+"_FIELD + \" = \" + id);\n" +
                "    }\n" +
                "\n" +
                "    "+tableName+" get("+primaryKeyType+" id) {\n" +
                "\n" +
                "        return repository.get("+tableName+"TableKey."+primaryKeyColumn+"_FIELD + \" = '\" + id+ \"'\");\n" +
                "    }\n" +
                "}\n");

        return body;
    }

    /**
     * Imports for the view model. All come from dbHelperPackageName except the Application and
     * lifecycle types, and TableKey is imported as a nested type of DatabaseConstants.
     */
    private StringBuilder generateHeaderAVM() {

        StringBuilder header = new StringBuilder();

        header.append("package "+packageName+";\n" +
                "\n" +
                "import android.app.Application;\n" +
                "\n" +
                "import "+dbHelperPackageName+"."+tableName+";\n" +
                "import "+dbHelperPackageName+"."+tableName+"Dao;\n" +
                "import "+dbHelperPackageName+"."+tableName+"Repository;\n" +
                "import "+dbHelperPackageName+".AppRoomDatabase;\n" +
                "import "+dbHelperPackageName+"."+"DatabaseConstants."+tableName+"TableKey;\n" +
                "\n" +
                "import java.util.List;\n" +
                "\n" +
                "import androidx.lifecycle.AndroidViewModel;\n" +
                "import androidx.lifecycle.LiveData;");

        return header;
    }

    /**
     * Emits the RecyclerView adapter. editform_src decides whether rows get a click listener and
     * multiselect_chkbox whether they get a long-click listener. When a flag is off, its
     * registration line is emitted commented out. Rows show the display field's value.
     */
    private StringBuilder generateBody() {

        StringBuilder body = new StringBuilder();

        // editform_src is unboxed in the ternary below, so stepOneTargets must hold a non-null
        // value for it.
        Boolean editform_src = stepOneTargets.get("editform_src");
        // Boolean.TRUE.equals turns a missing or null multiselect_chkbox entry into false.
        Boolean longpressform_src = Boolean.TRUE.equals(stepOneTargets.get("multiselect_chkbox"));

        String xmlId = FileUtils.getConstantName(tableName).toLowerCase();

        // Same display-field conversion as generateBodyActivity, so the row text and the search
        // filter use the same field.
        String member = FileUtils.getMemberVariableKotlin(displayName);

        // State of the emitted adapter: checkedItems mirrors the ticked rows. setAllChecked and
        // setData clear it and, when markChecked is true, add the whole data list.
        // onBindViewHolder also adds any bound row that is missing from it. A click toggles one
        // row only while tick boxes are enabled. Otherwise it records selectedItem and calls
        // onItemSingleClick, and the activity then reads that item through getSelectedItem.
        body.append("public class " + tableName + "ListAdapter extends RecyclerView.Adapter<" + tableName + "ViewHolder> {\n" +
                "\n" +
                "    private final LayoutInflater mInflater;\n" +
                "    private List<" + tableName + "> data;\n" +
                "\n" +
                "    private CustomClickListener customClickListener = null;\n" +
                "    private boolean enableTickBoxes = false;\n" +
                "    boolean markChecked = false;\n" +
                "\n" +
                "    ArrayList<" + tableName + "> checkedItems = new ArrayList<" + tableName + ">();\n" +
                "\n" +
                "    " + tableName + " selectedItem;\n" +
                "\n" +
                "    " + tableName + "ListAdapter(Context context, CustomClickListener customClickListener) {\n" +
                "\n" +
                "        this.customClickListener = customClickListener;\n" +
                "        mInflater = LayoutInflater.from(context);\n" +
                "\n" +
                "        enableTickBoxes = false;\n" +
                "        markChecked = false;\n" +
                "\n" +
                "        checkedItems.clear();\n" +
                "    }\n" +
                "\n" +
                "    /*\n" +
                "    This method shall be used to enable check box with every list item\n" +
                "     */\n" +
                "    public void enableTickBoxes(boolean enable) {\n" +
                "\n" +
                "        enableTickBoxes = enable;\n" +
                "    }\n" +
                "\n" +
                "    /*\n" +
                "    Enable all the checkboxes \n" +
                "     */\n" +
                "    public void setAllChecked(boolean checked) {\n" +
                "\n" +
                "        markChecked = checked;\n" +
                "        checkedItems.clear();\n" +
                "        if(checked && data != null) {\n" +
                "            checkedItems.addAll(data);\n" +
                "        }\n" +
                "        notifyDataSetChanged();\n" +
                "    }\n" +
                "\n" +
                "    class " + tableName + "ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {\n" +
                "\n" +
                "        private final TextView dataText;\n" +
                "        private final CheckBox checkBox;\n" +
                "\n" +
                "        private " + tableName + "ViewHolder(View itemView) {\n" +
                "            super(itemView);\n" +
                "\n" +
                "            dataText = itemView.findViewById(R.id.text_recyclerview_item);\n" +
                "            checkBox = itemView.findViewById(R.id.tick_recyclerview_item);\n" +
                "\n" +
                (editform_src ? "            itemView.setOnClickListener(this);\n" : "//            itemView.setOnClickListener(this);\n") +
                (longpressform_src ? "            itemView.setOnLongClickListener(this);\n" : "//            itemView.setOnLongClickListener(this);\n") +
                "        }\n" +
                "\n" +
                "        @Override\n" +
                "        public void onClick(View v) {\n" +
                "\n" +
                "            int clickPosition = this.getLayoutPosition();\n" +
                "\n" +
                "            if(enableTickBoxes) {\n" +
                "\n" +
                "                //check and uncheck tick boxes\n" +
                "                if(checkBox.getVisibility() == View.VISIBLE) {\n" +
                "\n" +
                "                    if( !checkBox.isChecked()) {\n" +
                "\n" +
                "                        checkBox.setChecked(true);\n" +
                "                        addToCheckBoxList(data.get(clickPosition));\n" +
                "\n" +
                "                        customClickListener.onCheckBoxToggle(true);\n" +
                "                    }\n" +
                "                    else {\n" +
                "\n" +
                "                        checkBox.setChecked(false);\n" +
                "                        removeFromCheckBoxList(data.get(clickPosition));\n" +
                "\n" +
                "                        customClickListener.onCheckBoxToggle(false);\n" +
                "                    }\n" +
                "                }\n" +
                "            }\n" +
                "            else {\n" +
                "\n" +
                "                //launch edit screen\n" +
                "                setSelectedItem(data.get(clickPosition));\n" +
                "                customClickListener.onItemSingleClick(v, clickPosition);\n" +
                "            }\n" +
                "        }\n" +
                "\n" +
                "        @Override\n" +
                "        public boolean onLongClick(View v) {\n" +
                "\n" +
                "            if(checkBox.getVisibility() == View.GONE) {\n" +
                "\n" +
                "                int clickPosition = this.getLayoutPosition();\n" +
                "                customClickListener.onItemLongClick(v, clickPosition);\n" +
                "            }\n" +
                "\n" +
                "            return false;\n" +
                "        }\n" +
                "    }\n" +
                "\n" +
                "    private void setSelectedItem(" + tableName + " selectedRecord) {\n" +
                "\n" +
                "        selectedItem = selectedRecord;\n" +
                "    }\n" +
                "\n" +
                "    /*\n" +
                "    This method shall be used to fetch currently selected item \n" +
                "     */\n" +
                "    public " + tableName + " getSelectedItem() {\n" +
                "\n" +
                "        return selectedItem;\n" +
                "    }\n" +
                "\n" +
                "    private void removeFromCheckBoxList(" + tableName + " record) {\n" +
                "\n" +
                "        checkedItems.remove(record);\n" +
                "    }\n" +
                "\n" +
                "    private void addToCheckBoxList(" + tableName + " record) {\n" +
                "\n" +
                "        checkedItems.add(record);\n" +
                "    }\n" +
                "\n" +
                "    /*\n" +
                "    This method shall return all the items from the list\n" +
                "    having enabled checkboxes\n" +
                "     */\n" +
                "    public ArrayList<" + tableName + "> getCheckedItems() {\n" +
                "\n" +
                "        return checkedItems;\n" +
                "    }\n" +
                "\n" +
                "    @Override\n" +
                "    public " + tableName + "ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {\n" +
                "        View itemView = mInflater.inflate(R.layout." + xmlId + "_recyclerview_item, parent, false);\n" +
                "        return new " + tableName + "ViewHolder(itemView);\n" +
                "    }\n" +
                "\n" +
                "    @Override\n" +
                "    public void onBindViewHolder(" + tableName + "ViewHolder holder, int position) {\n" +
                "\n" +
                "        if (data != null) {\n" +
                "\n" +
                "            if(enableTickBoxes) {\n" +
                "\n" +
                "                if(holder.checkBox.getVisibility() == View.GONE) {\n" +
                "\n" +
                "                    holder.checkBox.setVisibility(View.VISIBLE);\n" +
                "                }\n" +
                "            }\n" +
                "            else {\n" +
                "\n" +
                "                if(holder.checkBox.getVisibility() == View.VISIBLE) {\n" +
                "\n" +
                "                    holder.checkBox.setVisibility(View.GONE);\n" +
                "                }\n" +
                "            }\n" +
                "\n" +
                "            //all the check boxes might have been enabled and checked\n" +
                "            holder.checkBox.setChecked(markChecked);\n" +
                "\n" +
                "            if(markChecked && !checkedItems.contains(data.get(position))) {\n" +
                "\n" +
                "                addToCheckBoxList(data.get(position));\n" +
                "            }\n" +
                "\n" +
                "            " + tableName + " current = data.get(position);\n" +
                "            holder.dataText.setText(current." + member + "+ \"\");\n" +
                "        }\n" +
                "        else {\n" +
                "            holder.dataText.setText(\"No Text\");\n" +
                "        }\n" +
                "    }\n" +
                "\n" +
                "    void setData(List<" + tableName + "> data) {\n" +
                "\n" +
                "        this.data = data;\n" +
                "        checkedItems.clear();\n" +
                "        if(markChecked && data != null) {\n" +
                "            checkedItems.addAll(data);\n" +
                "        }\n" +
                "        notifyDataSetChanged();\n" +
                "    }\n" +
                "\n" +
                "    void clearData() {\n" +
                "\n" +
                "        if(data != null && data.size() > 0) {\n" +
                "            data.clear();\n" +
                "        }\n" +
                "if(checkedItems != null && checkedItems.size() > 0) {\n" +
                "            checkedItems.clear();\n" +
                "        }\n" +
                "\n" +
                "        notifyDataSetChanged();\n" +
                "    }\n" +
                "\n" +
                "    @Override\n" +
                "    public int getItemCount() {\n" +
                "        if (data != null)\n" +
                "            return data.size();\n" +
                "        else return 0;\n" +
                "    }\n" +
                "}\n");

        return body;
    }

    /**
     * Imports for the adapter: Android view types, CustomClickListener from packageName.utils, the
     * entity from dbHelperPackageName, the app R class and RecyclerView.
     */
    private StringBuilder generateHeader() {

        StringBuilder header = new StringBuilder();

        header.append("package " + packageName + ";\n" +
                "\n" +
                "import android.content.Context;\n" +
                "import android.view.LayoutInflater;\n" +
                "import android.view.View;\n" +
                "import android.view.ViewGroup;\n" +
                "import android.widget.CheckBox;\n" +
                "import android.widget.TextView;\n" +
                "\n" +
                "import " +packageName+ ".utils.CustomClickListener;\n" +
                "import " + dbHelperPackageName + "." + tableName + ";\n" +
                "import " + dbPackageR + ";\n" +
                "\n" +
                "import java.util.ArrayList;\n" +
                "import java.util.List;\n" +
                "\n" +
                "import androidx.recyclerview.widget.RecyclerView;\n");

        return header;
    }

    /**
     * Rejects a job with no columns, table name or key column, and fills defaults for the two
     * package names. It writes those defaults into the fields, so every later generator sees them.
     */
    private boolean validate() {

        // Checks run in this order: columns, table name, key column. The first failure returns
        // false and leaves the package fields untouched.
        if( columns == null || columns.size() <= 0 ) {

            return false;
        }

        if( tableName == null || tableName.length() <= 0 ) {

            return false;
        }

        if( columnKey == null || columnKey.length() <= 0 ) {

            return false;
        }

        // Example: an empty packageName becomes com.gui, so classes are emitted in package com.gui
        // and written under the folder that FileUtils.getDirectory derives from it.
        if( packageName == null || packageName.length() <= 0 ) {

            packageName = "com.gui";
        }

        if( dbHelperPackageName == null || dbHelperPackageName.length() <= 0 ) {

            dbHelperPackageName = "com.database";
        }

        return true;
    }

    /**
     * Calls the listener on whichever thread runs run(), which is the spawned thread when the job
     * comes through start(). A listener that touches UI therefore has to switch threads itself.
     * Intermediate calls pass result true and an empty message; only the finally block passes
     * finalUpdate true.
     */
    private void informCaller(boolean result, String message, boolean finalUpdate, int percent) {

        if( generatorListener != null ) {

            generatorListener.updateProgress(result, message, finalUpdate, percent);
        }
    }
}
