/*
 * Generates a complete Kotlin Android project for browsing and editing one database table. The
 * output covers a RecyclerView adapter, a view model, a create/update activity, a list activity
 * and a click-listener interface, plus their XML layouts, a manifest, Gradle files and copied
 * resource values. start stores the table description in fields and runs the work on a new thread.
 * There, run validates the input, picks a time-stamped output root and asks GeneratorService to
 * write the classes of the helper package, then writes each generated file in a fixed order. Most
 * generators read the shared fields. generateBodyEdit also fills xmlIDs, which
 * generateCreateUpdateXml later embeds, so that order has to hold.
 */
package com.obvodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quametia.DataTypeKey;
import com.quametia.LocalBroadcast;
import com.pelrivik.java.room.EntityNameStringParser;
import com.norriza.DateTimeUtils;
import com.norriza.FileUtils;
import com.pridevik.Logger;
import com.zalritia.database.ColumnInfo;
import com.zalritia.generator.GeneratorService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements Runnable so that run can execute on the thread that start creates. The table fields
 * hold the input of one generation, and each call to start overwrites them.
 */
public class KtRecyclerGeneratorRunnable implements Runnable {

    /**
     * Optional receiver of progress reports. informCaller skips it when it is null, and the
     * completion broadcast is still sent.
     */
    private KtGeneratorListener generatorListener;
    /**
     * Used to start GeneratorService, to open asset files in copyFromAsset and to send the
     * completion broadcast.
     */
    private Context mContext;
    /**
     * Root output folder. run adds a trailing slash if it is missing, and a time-stamped subfolder
     * below it then holds the whole generated project.
     */
    private String filePath;

    /**
     * Column descriptions from which generateBodyEdit builds the form fields; validate rejects a
     * null or empty list. Each entry's mType selects the widget and the Kotlin type, and an mIndex
     * of 2 marks a column that the form hides and never assigns.
     */
    private ArrayList<ColumnInfo> columns;
    /**
     * Raw table name as passed to start. run replaces it with FileUtils.getClassName of itself
     * before any generator runs, so every emitted class name, import and layout name is based on
     * the converted form.
     */
    private String tableName;
    /**
     * Key column name. It becomes a Kotlin member for the edit-screen extra and the list click,
     * and a constant name for the TableKey field that the view model's lookup conditions use.
     */
    private String columnKey;
    /**
     * Kotlin package of the generated UI classes, also used to build their source folder. validate
     * substitutes com.gui when it is null or empty.
     */
    private String packageName;
    /**
     * Package where GeneratorService is told to write its classes. The emitted imports of the
     * entity, DAO, repository, database and key constants all refer to it, and validate
     * substitutes com.database when it is null or empty.
     */
    private String dbHelperPackageName;
    /**
     * Emitted verbatim after the word import in the adapter, list activity and create/update
     * activity headers, so it must be a complete import target for the R class that those files
     * reference.
     */
    private String dbPackageNameR;
    /**
     * Column shown in each list row and matched by the search filter. Each use converts it with
     * getMemberVariableKotlin, so it must name a property of the entity.
     */
    private String displayName;
    /**
     * Feature switches read by key: createform_src, delete_chkbx, search_chkbx, editform_src and
     * multiselect_chkbox. Each value is unboxed directly, so a missing key gives null and the
     * unboxing throws; run catches that and reports a failure.
     */
    private HashMap<String, Boolean> stepOneTargets;
    /**
     * Type code of the key column. It picks the Intent getter in generateBodyEdit and, through
     * DataTypeKey.getTypeStringKotlin, the id parameter type of the view model's lookup functions.
     */
    int dataTypeColumnKey;
    /**
     * Passed unchanged to GeneratorService as the databaseid extra.
     */
    private int databaseID;
    /**
     * Layout XML of the form fields. generateBodyEdit replaces it with a fresh builder and appends
     * one block per column, and generateCreateUpdateXml reads it, so it is null until
     * generateBodyEdit has run.
     */
    StringBuilder xmlIDs = null;

    /**
     * Stores only the listener, the context and the output root. The table description arrives
     * later through start, and the table fields hold null or 0 until then.
     */
    public KtRecyclerGeneratorRunnable(KtGeneratorListener listener, Context context, String filePath) {
        generatorListener = null;
        columns = null;
        tableName = null;
        columnKey = null;
        dataTypeColumnKey = 0;
        dbHelperPackageName = null;
        packageName = null;
        displayName = null;
        stepOneTargets = null;
        dbPackageNameR = null;
        this.generatorListener = listener;
        this.mContext = context;
        this.filePath = filePath;
    }

    /**
     * Copies the table description into fields, then starts a new thread that runs this object's
     * run. The writes happen before Thread.start, which makes them visible to the new thread. The
     * caller returns at once and learns the outcome only through the listener and the broadcast.
     * Parameter names differ from the fields: recyclerPackageName fills packageName, keyColumnName
     * fills columnKey and rPackageName fills dbPackageNameR.
     */
    public void start(final ArrayList<ColumnInfo> columns, String tableName, String keyColumnName, String helperPackageName, String recyclerPackageName, int dataTypeOfKeyColumn, HashMap<String, Boolean> stepOneSelections, final String displayKey, int dbID, String rPackageName) {
        this.columns = columns;
        this.tableName = tableName;
        this.columnKey = keyColumnName;
        this.dbHelperPackageName = helperPackageName;
        this.packageName = recyclerPackageName;
        this.dataTypeColumnKey = dataTypeOfKeyColumn;
        this.stepOneTargets = stepOneSelections;
        this.displayName = displayKey;
        this.databaseID = dbID;
        this.dbPackageNameR = rPackageName;
        (new Thread(this)).start();
    }

    /**
     * Runs on the thread created by start. Every generated file is written in sequence, with a
     * progress report after most steps, and the first exception ends the sequence.
     */
    @Override
    public void run() {
        // Stays empty on success. On an exception it receives the stack trace text, which becomes
        // the description of the final report.
        String errorText = "";
        boolean success = false;

        try {

            // A failed check stops here before any path is built or any file is written, and it
            // reports a finished failure at progress 0.
            if (!validate()) {
                informCaller(false, "Data Validation Failed", true, 0);
                return;
            }
            // Guarantees a separator before the timestamp. For example, /out becomes /out/, so the
            // project lands in /out/<timestamp>/ and not in a sibling folder whose name starts
            // with out.
            if (!this.filePath.endsWith("/"))
                this.filePath += "/";

            // Folder for the UI package. The helper package gets its own folder on the next line,
            // below the same root.
            String directory = FileUtils.getDirectory(this.packageName);

            String dbhelperdirectory = FileUtils.getDirectory(this.dbHelperPackageName);

            // All output paths of this run share this folder name, built from the current time
            // down to the second, with date and time parts joined by underscores. Separate runs
            // therefore normally write into separate project trees.
            String timeStamp = DateTimeUtils.formatDate(System.currentTimeMillis(), "yyyy_MM_dd__HH_mm_ss");

            // Java source root followed by the UI package folder. The Kotlin files are placed
            // under src/main/java as well.
            String path_main = filePath + timeStamp + "/app/src/main/java/" + directory;

            // Folder handed to GeneratorService. Because it shares timeStamp with path_main, the
            // helper classes and the UI classes end up in the same project tree.
            String dbpath_main = filePath + timeStamp + "/app/src/main/java/" + dbhelperdirectory;
            // Called before tableName is converted. The service receives only the database id, the
            // path and the helper package, not the table name. startService returns immediately,
            // so the service writes its classes independently of the progress reported here.
            startServiceForDBClasses(dbpath_main);

            // From this point tableName holds the class-name form. Every generator below, and
            // getEntityNames, depend on this conversion having happened exactly once before they
            // run.
            tableName = FileUtils.getClassName(tableName);
            // Each Kotlin source is a header with package and imports, followed by a body.
            // Appending the body onto the header builder joins the two before writing.
            StringBuilder headerContent = generateHeader();
            StringBuilder bodyContent = generateBody();
            // The name, folder and extension passed here produce the adapter source
            // <Table>ListAdapter.kt, which the list activity constructs.
            FileUtils.writeRecyclerviewCode(path_main, tableName + "ListAdapter", headerContent.append(bodyContent), ".kt");
            // Intermediate reports pass success true, an empty description and finished false;
            // only the percentage changes from step to step.
            informCaller(true, "", false, 10);

            headerContent = generateHeaderAVM();
            // The three arguments become the DAO call, the key constant and the id type. For a
            // table class OrderItem, getEntityNames gives orderItem, so the emitted line is dao =
            // db.orderItemDao(). The key column's constant name is used as TableKey.<KEY>_FIELD,
            // and the Kotlin type of the key column becomes the id parameter type.
            bodyContent = generateBodyAVM(getEntityNames().entityNameSmallLetter1st + "Dao()", FileUtils.getConstantName(columnKey), DataTypeKey.getTypeStringKotlin(dataTypeColumnKey));
            // Written as <Table>ViewModel. Both generated activities obtain this class through
            // ViewModelProvider using that exact name.
            FileUtils.writeRecyclerviewCode(path_main, tableName + "ViewModel", headerContent.append(bodyContent), ".kt");
            informCaller(true, "", false, 20);

            // generateBodyEdit has to run before generateCreateUpdateXml below, because it is what
            // fills xmlIDs with the per-column form views.
            headerContent = generateHeaderEdit();
            bodyContent = generateBodyEdit();

            // Written as <Table>CreateUpdate, the class that the list activity launches and the
            // manifest registers.
            FileUtils.writeRecyclerviewCode(path_main, tableName + "CreateUpdate", headerContent.append(bodyContent), ".kt");
            informCaller(true, "", false, 40);

            headerContent = generateHeaderActivity();
            bodyContent = generateBodyActivity();

            // Written as <Table>Activity, the launcher activity that generateManifestFile
            // registers.
            FileUtils.writeRecyclerviewCode(path_main, tableName + "Activity", headerContent.append(bodyContent), ".kt");
            informCaller(true, "", false, 50);

            // CustomClickListener goes into a utils subfolder, matching the packageName.utils
            // package declared in its text and imported by the adapter and the list activity.
            FileUtils.writeRecyclerviewCode(filePath + timeStamp + "/app/src/main/java/" + directory + "utils/", "CustomClickListener", generateUtility(), ".kt");
            informCaller(true, "", false, 60);

            // Layout file names are the lowercased constant form of the class name plus a suffix.
            // The generated Kotlin builds its R.layout references from the same expression, so the
            // names on both sides stay equal.
            StringBuilder outputStringbuilder = generateMainActivityXml();
            FileUtils.writeRecyclerviewCode(filePath + timeStamp + "/app/src/main/res/layout/", FileUtils.getConstantName(tableName).toLowerCase() + "_activity", outputStringbuilder, ".xml");
            informCaller(true, "", false, 70);

            // Confirmation dialog that the list activity's showConfirmationDialog inflates before
            // deleting checked rows.
            outputStringbuilder = generateDeleteDlgXml();
            FileUtils.writeRecyclerviewCode(filePath + timeStamp + "/app/src/main/res/layout/", FileUtils.getConstantName(tableName).toLowerCase() + "_confirmation_layout", outputStringbuilder, ".xml");
            informCaller(true, "", false, 80);

            // Reads the xmlIDs that generateBodyEdit filled above; the Save and Cancel buttons are
            // added after those fields.
            outputStringbuilder = generateCreateUpdateXml();
            FileUtils.writeRecyclerviewCode(filePath + timeStamp + "/app/src/main/res/layout/", FileUtils.getConstantName(tableName).toLowerCase() + "_create_update", outputStringbuilder, ".xml");
            informCaller(true, "", false, 90);

            // The manifest and Gradle files send no progress report of their own. The next report
            // after 90 comes once the row layout has been written.
            outputStringbuilder = generateManifestFile();
            FileUtils.writeRecyclerviewCode(filePath + timeStamp + "/app/src/main/", "AndroidManifest", outputStringbuilder, ".xml");

            // app/build.gradle holds the module settings. The last of these four writes the
            // top-level build.gradle into the project root, next to gradle.properties and
            // settings.gradle.
            outputStringbuilder = generateGradle();
            FileUtils.writeRecyclerviewCode(filePath + timeStamp + "/app/", "build", outputStringbuilder, ".gradle");

            outputStringbuilder = generateGradleProperties();
            FileUtils.writeRecyclerviewCode(filePath + timeStamp + "/", "gradle", outputStringbuilder, ".properties");

            outputStringbuilder = generateGradleSettings();
            FileUtils.writeRecyclerviewCode(filePath + timeStamp + "/", "settings", outputStringbuilder, ".gradle");

            outputStringbuilder = generateAppGradle();
            FileUtils.writeRecyclerviewCode(filePath + timeStamp + "/", "build", outputStringbuilder, ".gradle");

            // Resource value files are copied from this app's assets instead of being generated.
            // copyFromAsset prints and swallows its own errors, so a failed copy does not end the
            // run.
            String predefinedAssetsPath = filePath + timeStamp + "/app/src/main/res/values/";

            // Each asset is copied to a file of the same name in res/values.
            copyFromAsset(predefinedAssetsPath, "styles.xml", "styles.xml");
            copyFromAsset(predefinedAssetsPath, "strings.xml", "strings.xml");
            copyFromAsset(predefinedAssetsPath, "colors.xml", "colors.xml");
            copyFromAsset(predefinedAssetsPath, "dimens.xml", "dimens.xml");

            // Row layout for the adapter, written last of the layouts; its ids must match those
            // the adapter looks up.
            outputStringbuilder = generateRecyclerItemXml();
            FileUtils.writeRecyclerviewCode(filePath + timeStamp + "/app/src/main/res/layout/", FileUtils.getConstantName(tableName).toLowerCase() + "_recyclerview_item", outputStringbuilder, ".xml");
            informCaller(true, "", false, 92);

            // Reached only when every step above returned without throwing.
            success = true;

        } catch (Exception ex) {
            // Any exception from a generator or a writer ends the sequence, including the unboxing
            // of a missing switch value. Files already written stay on disk, and the stack trace
            // text becomes the failure description.
            errorText += Log.getStackTraceString(ex);
            ex.printStackTrace();
        } finally {
            // the final state is always reported, also after a failed validation
            informCaller(success, errorText, true, 100);
        }

    }

    /**
     * Starts GeneratorService with a Bundle of extras that describe the job: the database id, the
     * target folder and package, Kotlin as the language, and flags that switch off Java, help
     * document and sample output while setting version. Only the request is built here; what the
     * service writes is decided by its own code.
     */
    private void startServiceForDBClasses(String path) {
        Logger.d((byte) 7, "DYNAMIC MODE RECEIVED, processing Generator Service");
        Intent intent = new Intent(mContext, GeneratorService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("incomingaction", 1001);
        bundle.putInt("databaseid", databaseID);
        bundle.putBoolean("writejava", false);
        bundle.putBoolean("writehelpdoc", false);
        bundle.putBoolean("writesample", false);
        bundle.putBoolean("version", true);
        bundle.putString("KOTLINJAVA", "KOTLIN");
        // The folder and package in these two extras are the same ones that the generated view
        // model, adapter and activities import their entity and database classes from.
        bundle.putString("filepathfromkt", path);
        bundle.putString("packagenamekt", dbHelperPackageName);
        intent.putExtras(bundle);
        // Context.startService only queues the request. The service may still be working while run
        // continues, and even after the final report.
        mContext.startService(intent);
    }

    /**
     * Returns fixed text for the app module build file; nothing in it depends on the table or the
     * packages. It refers to $kotlin_version, which only the root file from generateAppGradle
     * defines as ext.kotlin_version, so the two files work only together.
     */
    private StringBuilder generateGradle() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("//Please note that this file is added for the sake of reference.\n" +

                "//You may need to compare this file with your gradle file in case if you face any compatibility related issues.\n" +

                "apply plugin: 'com.android.application'\n" +

                "apply plugin: 'kotlin-android'\n" +

                "apply plugin: 'kotlin-android-extensions'\n" +
                "apply plugin: 'kotlin-kapt'\n\n" +

                "android {\n" +
                "    compileSdkVersion 29\n" +
                "    buildToolsVersion \"29.0.2\"\n\n" +
                "    defaultConfig {\n" +
                "        applicationId \"com.kotlin.room\"\n" +
                "        minSdkVersion 16\n" +
                "        targetSdkVersion 29\n" +
                "        versionCode 1\n" +
                "        versionName \"1.0\"\n\n" +
                "        testInstrumentationRunner \"androidx.test.runner.AndroidJUnitRunner\"\n" +
                "    }\n\n" +
                "    buildTypes {\n" +
                "        release {\n" +
                "            minifyEnabled false\n" +
                "            proguardFiles getDefaultProguardFile('proguard-android-optimize.txt'), 'proguard-rules.pro'\n" +
                "        }\n" +
                "    }\n\n" +
                "// To inline the bytecode built with JVM target 1.8 into\n" +
                "// bytecode that is being built with JVM target 1.6. (e.g. navArgs)\n\n\n" +
                "    compileOptions {\n" +
                "        sourceCompatibility JavaVersion.VERSION_1_8\n" +
                "        targetCompatibility JavaVersion.VERSION_1_8\n" +
                "    }\n" +
                "    kotlinOptions {\n" +
                "        jvmTarget = \"1.8\"\n" +
                "    }\n\n" +
                "}\n\n" +
                "dependencies {\n" +
                "    implementation fileTree(dir: 'libs', include: ['*.jar'])\n" +
                "    implementation \"org.jetbrains.kotlin:kotlin-stdlib-jdk7:$kotlin_version\"\n" +
                "    implementation 'androidx.appcompat:appcompat:1.1.0'\n" +
                "    implementation 'androidx.core:core-ktx:1.2.0'\n" +
                "    implementation 'com.google.android.material:material:1.1.0'\n" +
                "    implementation 'androidx.constraintlayout:constraintlayout:1.1.3'\n" +
                "    implementation 'androidx.navigation:navigation-fragment-ktx:2.2.1'\n" +
                "    implementation 'androidx.navigation:navigation-ui-ktx:2.2.1'\n" +
                "    testImplementation 'junit:junit:4.12'\n" +
                "    androidTestImplementation 'androidx.test.ext:junit:1.1.1'\n" +
                "    androidTestImplementation 'androidx.test.espresso:espresso-core:3.2.0'\n\n" +
                "    def room_version = \"2.2.5\"\n\n" +
                "    implementation \"androidx.room:room-runtime:$room_version\"\n" +
                "    kapt \"androidx.room:room-compiler:$room_version\"\n" +
                "    // For Kotlin use kapt instead of annotationProcessor\n\n" +
                "    // optional - Kotlin Extensions and Coroutines support for Room\n" +
                "    implementation \"androidx.room:room-ktx:$room_version\"\n\n" +
                "    // optional - RxJava support for Room\n" +
                "    implementation \"androidx.room:room-rxjava2:$room_version\"\n\n" +
                "    // optional - Guava support for Room, including Optional and ListenableFuture\n" +
                "    implementation \"androidx.room:room-guava:$room_version\"\n\n" +
                "    // Test helpers\n" +
                "    testImplementation \"androidx.room:room-testing:$room_version\"\n" +
                "}\n");
        return stringBuilder;
    }

    /**
     * Fixed gradle.properties text. Its useAndroidX setting matches the androidx imports used
     * throughout the generated Kotlin.
     */
    private StringBuilder generateGradleProperties() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("# Project-wide Gradle settings.\n" +
                "# IDE (e.g. Android Studio) users:\n" +
                "# Gradle settings configured through the IDE *will override*\n" +
                "# any settings specified in this file.\n" +
                "# For more details on how to configure your build environment visit\n" +
                "# http://www.gradle.org/docs/current/userguide/build_environment.html\n" +
                "# Specifies the JVM arguments used for the daemon process.\n" +
                "# The setting is particularly useful for tweaking memory settings.\n" +
                "org.gradle.jvmargs=-Xmx1536m\n" +
                "# When configured, Gradle will run in incubating parallel mode.\n" +
                "# This option should only be used with decoupled projects. More details, visit\n" +
                "# http://www.gradle.org/docs/current/userguide/multi_project_builds.html#sec:decoupled_projects\n" +
                "# org.gradle.parallel=true\n" +
                "# AndroidX package structure to make it clearer which packages are bundled with the\n" +
                "# Android operating system, and which are packaged with your app's APK\n" +
                "# https://developer.android.com/topic/libraries/support-library/androidx-rn\n" +
                "android.useAndroidX=true\n" +
                "# Automatically convert third-party libraries to use AndroidX\n" +
                "android.enableJetifier=true\n" +
                "# Kotlin code style for this project: \"official\" or \"obsolete\":\n" +
                "kotlin.code.style=official\n");
        return stringBuilder;
    }

    /**
     * Names the root project and includes the app module that generateGradle configures.
     */
    private StringBuilder generateGradleSettings() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("rootProject.name='KotlinRoom'\n" +
                "include ':app'\n");
        return stringBuilder;
    }

    /**
     * Fixed top-level build file. It declares kotlin_version and the Android and Kotlin Gradle
     * plugins that the module file applies, plus the repositories used by all modules.
     */
    private StringBuilder generateAppGradle() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("//You may need to compare this file with your gradle file in case if you face any compatibility related issues.\n\n" +
                "// Top-level build file where you can add configuration options common to all sub-projects/modules.\n\n" +
                "buildscript {\n" +
                "    ext.kotlin_version = '1.3.70'\n" +
                "    repositories {\n" +
                "        google()\n" +
                "        jcenter()\n" +
                "        \n" +
                "    }\n" +
                "    dependencies {\n" +
                "        classpath 'com.android.tools.build:gradle:3.6.1'\n" +
                "        classpath \"org.jetbrains.kotlin:kotlin-gradle-plugin:$kotlin_version\"\n\n" +
                "        // NOTE: Do not place your application dependencies here; they belong\n" +
                "        // in the individual module build.gradle files\n" +
                "    }\n" +
                "}\n\n" +
                "allprojects {\n" +
                "    repositories {\n" +
                "        google()\n" +
                "        jcenter()\n" +
                "        \n" +
                "    }\n" +
                "}\n\n" +
                "task clean(type: Delete) {\n" +
                "    delete rootProject.buildDir\n" +
                "}\n");
        return stringBuilder;
    }

    /**
     * Registers <package>.<Table>Activity as the launcher and <package>.<Table>CreateUpdate as a
     * second activity, matching the class names the Kotlin generators emit. It uses tableName, so
     * it has to run after run has converted that field.
     */
    private StringBuilder generateManifestFile() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\"\n" +
                "    package=\"com.gui.view\">\n\n" +
                "    <application\n" +
                "        android:allowBackup=\"true\"\n" +
                "        android:icon=\"@android:mipmap/sym_def_app_icon\"\n" +
                "        android:label=\"@string/app_name\"\n" +
                "        android:roundIcon=\"@android:mipmap/sym_def_app_icon\"\n" +
                "        android:supportsRtl=\"true\"\n" +
                "        android:theme=\"@style/AppTheme\">\n" +
                "        <activity\n" +
                "        android:name=\"" + packageName + "." + tableName + "Activity\"\n" +
                "            android:label=\"@string/app_name\"\n" +
                "            android:theme=\"@style/AppTheme.NoActionBar\">\n" +
                "            <intent-filter>\n" +
                "                <action android:name=\"android.intent.action.MAIN\" />\n" +
                "                <category android:name=\"android.intent.category.LAUNCHER\" />\n" +
                "            </intent-filter>\n" +
                "        </activity>\n\n" +
                "        <activity android:name=\"" + packageName + "." + tableName + "CreateUpdate\"></activity>\n\n" +
                "    </application>\n\n" +
                "</manifest>\n");
        return stringBuilder;
    }

    /**
     * Row layout for the adapter. onBindViewHolder shows the hidden, non-clickable checkbox when
     * tick boxes are enabled, and only the row's onClick toggles it. The text view shows the
     * display column.
     */
    private StringBuilder generateRecyclerItemXml() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<LinearLayout xmlns:android=\"http://schemas.android.com/apk/res/android\"\n" +
                "    android:orientation=\"horizontal\"\n" +
                "    android:paddingBottom=\"10dp\"\n" +
                "    android:layout_width=\"match_parent\"\n" +
                "    android:layout_height=\"wrap_content\">\n\n" +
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
        return stringBuilder;
    }

    /**
     * Wraps the per-column views from xmlIDs in a vertical layout, followed by Save and Cancel
     * buttons whose ids the create/update activity looks up in onCreate. The createform_src switch
     * decides which of the two variants is emitted.
     */
    private StringBuilder generateCreateUpdateXml() {
        Boolean formEnabled = stepOneTargets.get("createform_src");
        StringBuilder builder = new StringBuilder();
        if (formEnabled) {
            builder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                    "<LinearLayout xmlns:android=\"http://schemas.android.com/apk/res/android\"\n" +
                    "    android:orientation=\"vertical\"\n" +
                    "    android:layout_width=\"match_parent\"\n" +
                    "    android:layout_height=\"match_parent\">\n\n" +
                    xmlIDs.toString() + "\n" +
                    "    <Button\n" +
                    "        android:id=\"@+id/button_save\"\n" +
                    "        android:layout_width=\"match_parent\"\n" +
                    "        android:layout_height=\"wrap_content\"\n" +
                    "        android:layout_margin=\"10dp\"\n" +
                    "        android:background=\"@android:color/holo_blue_dark\"\n" +
                    "        android:text=\"Save\"\n" +
                    "        android:textColor=\"@android:color/white\" />\n\n" +
                    "    <Button\n" +
                    "        android:id=\"@+id/button_cancel\"\n" +
                    "        android:layout_width=\"match_parent\"\n" +
                    "        android:layout_height=\"wrap_content\"\n" +
                    "        android:layout_marginLeft=\"10dp\"\n" +
                    "        android:layout_marginRight=\"10dp\"\n" +
                    "        android:text=\"Cancel\" />\n" +
                    "</LinearLayout>");
        } else {
            // Without the create form, the Save and Cancel buttons are emitted hidden.
            builder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                    "<LinearLayout xmlns:android=\"http://schemas.android.com/apk/res/android\"\n" +
                    "    android:orientation=\"vertical\"\n" +
                    "    android:layout_width=\"match_parent\"\n" +
                    "    android:layout_height=\"match_parent\">\n\n" +
                    xmlIDs.toString() + "\n" +
                    "    <Button\n" +
                    "        android:id=\"@+id/button_save\"\n" +
                    "        android:layout_width=\"match_parent\"\n" +
                    "        android:layout_height=\"wrap_content\"\n" +
                    "        android:layout_margin=\"10dp\"\n" +
                    "        android:background=\"@android:color/holo_blue_dark\"\n" +
                    "        android:text=\"Save\"\n" +
                    "        android:visibility=\"gone\"" +
                    "        android:textColor=\"@android:color/white\" />\n\n" +
                    "    <Button\n" +
                    "        android:id=\"@+id/button_cancel\"\n" +
                    "        android:layout_width=\"match_parent\"\n" +
                    "        android:layout_height=\"wrap_content\"\n" +
                    "        android:visibility=\"gone\"\n" +
                    "        android:text=\"Cancel\" />\n" +
                    "</LinearLayout>");
        }
        return builder;
    }

    /**
     * Fixed dialog layout. The list activity finds message, ok_button, cancel_button and
     * confirmation_title by id, and it replaces the message text at runtime.
     */
    private StringBuilder generateDeleteDlgXml() {

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<LinearLayout xmlns:android=\"http://schemas.android.com/apk/res/android\"\n" +
                "    android:layout_width=\"match_parent\"\n" +
                "    android:layout_height=\"wrap_content\"\n" +
                "    android:orientation=\"vertical\">\n\n" +
                "    <RelativeLayout\n" +
                "        android:layout_width=\"match_parent\"\n" +
                "        android:layout_height=\"56dp\"\n" +
                "        android:orientation=\"horizontal\">\n\n" +
                "        <ImageView\n" +
                "            android:id=\"@+id/warning_icon\"\n" +
                "            android:layout_width=\"wrap_content\"\n" +
                "            android:layout_height=\"wrap_content\"\n" +
                "            android:layout_alignParentLeft=\"true\"\n" +
                "            android:layout_centerVertical=\"true\"\n" +
                "            android:layout_marginLeft=\"18dp\"\n" +
                "            android:src=\"@android:drawable/stat_sys_warning\"\n" +
                "            android:tint=\"@android:color/holo_orange_dark\" />\n\n" +
                "        <TextView\n" +
                "            android:id=\"@+id/confirmation_title\"\n" +
                "            android:layout_width=\"wrap_content\"\n" +
                "            android:layout_height=\"wrap_content\"\n" +
                "            android:layout_centerVertical=\"true\"\n" +
                "            android:layout_marginStart=\"18dp\"\n" +
                "            android:layout_toRightOf=\"@+id/warning_icon\"\n" +
                "            android:text=\"Confirm Delete ?\"\n" +
                "            android:textSize=\"20sp\" />\n" +
                "    </RelativeLayout>\n\n" +
                "    <LinearLayout\n" +
                "        android:id=\"@+id/message_lt\"\n" +
                "        android:layout_width=\"match_parent\"\n" +
                "        android:layout_height=\"wrap_content\"\n" +
                "        android:layout_margin=\"18dp\"\n" +
                "        android:orientation=\"horizontal\">\n\n" +
                "        <TextView\n" +
                "            android:id=\"@+id/message\"\n" +
                "            android:layout_width=\"wrap_content\"\n" +
                "            android:layout_height=\"wrap_content\"\n" +
                "            android:text=\"Are you sure you want to delete database\"\n" +
                "            android:textSize=\"16sp\" />\n" +
                "    </LinearLayout>\n\n" +
                "    <LinearLayout\n" +
                "        android:layout_width=\"match_parent\"\n" +
                "        android:layout_height=\"wrap_content\"\n" +
                "        android:layout_below=\"@+id/message_lt\"\n" +
                "        android:layout_marginRight=\"18dp\"\n" +
                "        android:layout_marginBottom=\"18dp\"\n" +
                "        android:gravity=\"right\"\n" +
                "        android:orientation=\"horizontal\">\n\n" +
                "        <Button\n" +
                "            android:id=\"@+id/cancel_button\"\n" +
                "            android:layout_width=\"92dp\"\n" +
                "            android:layout_height=\"36dp\"\n" +
                "            android:fontFamily=\"Roboto-Medium\"\n" +
                "            android:text=\"CANCEL\"\n" +
                "            android:textSize=\"14sp\" />\n\n" +
                "        <LinearLayout\n" +
                "            android:layout_width=\"13.33dp\"\n" +
                "            android:layout_height=\"wrap_content\"\n" +
                "            android:orientation=\"horizontal\"></LinearLayout>\n\n" +
                "        <Button\n" +
                "            android:id=\"@+id/ok_button\"\n" +
                "            android:layout_width=\"92dp\"\n" +
                "            android:layout_height=\"36dp\"\n" +
                "            android:fontFamily=\"Roboto-Medium\"\n" +
                "            android:text=\"OK\"\n" +
                "            android:textColor=\"@android:color/white\"\n" +
                "            android:textSize=\"14sp\" />\n\n" +
                "    </LinearLayout>\n\n" +
                "</LinearLayout>");

        return stringBuilder;
    }

    /**
     * Builds the list screen layout. A visibility gone attribute is added to the search bar when
     * search_chkbx is off and to the delete button when delete_chkbx is off. The more-options bar
     * always starts gone, and the list activity shows it on a long click.
     */
    private StringBuilder generateMainActivityXml() {
        Boolean deleteEnabled = stepOneTargets.get("delete_chkbx");
        Boolean searchEnabled = stepOneTargets.get("search_chkbx");

        StringBuilder stringBuilder = new StringBuilder();
        // The chained appends splice the optional attributes into fixed text. The inner builder is
        // turned into one string and appended to the result.
        stringBuilder.append(new StringBuilder().append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<androidx.constraintlayout.widget.ConstraintLayout xmlns:android=\"http://schemas.android.com/apk/res/android\"\n" +
                "    xmlns:app=\"http://schemas.android.com/apk/res-auto\"\n" +
                "    android:layout_width=\"match_parent\"\n" +
                "    android:layout_height=\"match_parent\">\n\n" +
                "    <LinearLayout\n" +
                "        android:id=\"@+id/search_layout\"\n" +
                "        android:layout_width=\"0dp\"\n" +
                "        android:layout_height=\"wrap_content\"\n" +
                "        android:orientation=\"horizontal\"\n")
                .append(searchEnabled ? "" : "        android:visibility=\"gone\"\n")
                .append("        app:layout_constraintEnd_toEndOf=\"parent\"\n" +
                        "        app:layout_constraintHorizontal_bias=\"0.0\"\n" +
                        "        app:layout_constraintStart_toStartOf=\"parent\"\n" +
                        "        app:layout_constraintTop_toTopOf=\"parent\">\n\n" +
                        "        <EditText\n" +
                        "            android:id=\"@+id/search_edit_box\"\n" +
                        "            android:layout_width=\"match_parent\"\n" +
                        "            android:layout_height=\"wrap_content\"\n" +
                        "            android:ems=\"10\"\n" +
                        "            android:hint=\"Search\"\n" +
                        "            android:inputType=\"textPersonName\" />\n" +
                        "    </LinearLayout>\n\n" +
                        "    <LinearLayout\n" +
                        "        android:id=\"@+id/more_options_linear_layout\"\n" +
                        "        android:layout_width=\"0dp\"\n" +
                        "        android:layout_height=\"wrap_content\"\n" +
                        "        android:layout_marginTop=\"16dp\"\n" +
                        "        android:orientation=\"horizontal\"\n" +
                        "        android:visibility=\"gone\"\n" +
                        "        app:layout_constraintEnd_toEndOf=\"parent\"\n" +
                        "        app:layout_constraintStart_toStartOf=\"parent\"\n" +
                        "        app:layout_constraintTop_toBottomOf=\"@+id/search_layout\">\n\n" +
                        "        <CheckBox\n" +
                        "            android:id=\"@+id/select_all\"\n" +
                        "            android:layout_width=\"wrap_content\"\n" +
                        "            android:layout_height=\"wrap_content\"></CheckBox>\n\n" +
                        "        <LinearLayout\n" +
                        "            android:layout_width=\"match_parent\"\n" +
                        "            android:layout_height=\"wrap_content\"\n" +
                        "            android:layout_marginRight=\"16dp\"\n" +
                        "            android:gravity=\"right\"\n" +
                        "            android:orientation=\"horizontal\">\n\n" +
                        "            <ImageButton\n" +
                        "                android:id=\"@+id/delete\"\n" +
                        "                android:layout_width=\"wrap_content\"\n" +
                        "                android:layout_height=\"wrap_content\"\n" +
                        "                android:layout_gravity=\"right\"\n" +
                        "                android:layout_marginLeft=\"20dp\"\n")
                .append(deleteEnabled ? "" : "        android:visibility=\"gone\"\n")
        .append("                android:background=\"@android:drawable/ic_menu_delete\"></ImageButton>\n\n" +
                "            <ImageButton\n" +
                "                android:id=\"@+id/back_press\"\n" +
                "                android:layout_width=\"wrap_content\"\n" +
                "                android:layout_height=\"wrap_content\"\n" +
                "                android:layout_marginLeft=\"20dp\"\n" +
                "                android:background=\"@android:drawable/ic_menu_revert\"></ImageButton>\n\n" +
                "        </LinearLayout>\n" +
                "    </LinearLayout>\n\n" +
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
                "        app:layout_constraintTop_toBottomOf=\"@+id/more_options_linear_layout\" />\n\n" +
                "    <com.google.android.material.floatingactionbutton.FloatingActionButton\n" +
                "        android:id=\"@+id/add_button\"\n" +
                "        android:layout_width=\"wrap_content\"\n" +
                "        android:layout_height=\"wrap_content\"\n" +
                "        android:layout_margin=\"16dp\"\n" +
                "        android:src=\"@android:drawable/ic_menu_add\"\n" +
                "        app:layout_constraintBottom_toBottomOf=\"parent\"\n" +
                "        app:layout_constraintEnd_toEndOf=\"parent\" />\n\n" +
                "</androidx.constraintlayout.widget.ConstraintLayout>\n") .toString());

        return stringBuilder;
    }

    /**
     * Kotlin interface through which the adapter reports row clicks, long clicks and checkbox
     * toggles to the list activity, which implements it.
     */
    private StringBuilder generateUtility() {
        StringBuilder builder = new StringBuilder();
        builder.append("" +
                "package " + packageName + ".utils\n\n" +
                "import android.view.View\n\n" +
                "interface CustomClickListener {\n" +
                "    \n" +
                "    fun onItemSingleClick(view: View?, position: Int)\n" +
                "    fun onItemLongClick(view: View?, position: Int)\n" +
                "    \n" +
                "    fun onCheckBoxToggle(tick: Boolean)\n" +
                "}");
        return builder;
    }

    /**
     * Derives name forms from the current tableName. entityName comes from getClassName, and
     * entityNameSmallLetter1st lowercases only the first character. For OrderItem, the fully
     * lowercased copy orderitem supplies o, which is joined to rderItem, giving orderItem.
     */
    private EntityNameStringParser getEntityNames() {
        EntityNameStringParser parser = new EntityNameStringParser();
        parser.tableName = tableName;
        parser.entityName = FileUtils.getClassName(tableName);
        String firstletter = parser.entityName.toLowerCase();
        String remaining = parser.entityName.substring(1, parser.entityName.length());
        parser.entityNameSmallLetter1st = firstletter.substring(0, 1) + remaining;
        return parser;
    }

    /**
     * Emits the list activity. It observes the view model's data, keeps an unfiltered mainList and
     * a filteredList for search, and routes every UI event through a Handler by message code.
     */
    private StringBuilder generateBodyActivity() {
        // Base of the R.layout names for the activity and dialog layouts; it must equal the
        // expression that run uses to name those files.
        String layout = FileUtils.getConstantName(tableName).toLowerCase();
        String displayName = FileUtils.getMemberVariableKotlin(this.displayName);
        // keyName is the member read from the clicked row and sent as the SELECTED_ID extra.
        // generateBodyEdit reads that extra back with the getter chosen by the key type, so both
        // sides must agree on the type.
        String keyName = FileUtils.getMemberVariableKotlin(columnKey);
        // In the emitted clear-search code, a touch-up counts as a hit on the close icon when rawX
        // is at least the box's right edge minus the icon width. With a right edge at 1080 and a
        // 48-wide icon, touches from 1032 onward clear the text and remove the icon.
        StringBuilder stringBuilder = new StringBuilder();
        // Text changes post TEXT_CHANGE messages that refilter mainList with a case-insensitive
        // contains on the display field; the search ab keeps a row whose value is Cab. The
        // LiveData observer refills mainList and reposts the current search text, so a data
        // refresh keeps the filter. A long click shows the selection bar and tick boxes, and a
        // single click opens CreateUpdate in edit mode with the key value. Ticking all three rows
        // of a three-row list checks select_all. Confirmed deletion deletes each checked row on
        // AsyncTask.
        stringBuilder.append("class " + tableName + "Activity : AppCompatActivity(), CustomClickListener {\n" +
                "    private var viewModel: " + tableName + "ViewModel? = null\n\n" +
                "    //filtered list shall be utilized with text search, otherwise mainlist\n" +

                "    private var filteredList: MutableList<" + tableName + ">? = null\n" +
                "    private var mainList: MutableList<" + tableName + ">? = null\n" +

                "    private var recyclerView: RecyclerView? = null\n" +
                "    private var adapter: " + tableName + "ListAdapter? = null\n" +
                "    private var search_edit_box: EditText? = null\n" +
                "    private var more_options_linear_layout: LinearLayout? = null\n" +
                "    private var delete: ImageButton? = null\n" +
                "    private var back_press: ImageButton? = null\n" +
                "    private var crossEnabled = false\n" +
                "    private var select_all: CheckBox? = null\n" +
                "    private var mConfirmationDlg: Dialog? = null\n" +
                "    override fun onCreate(savedInstanceState: Bundle?) {\n" +
                "        super.onCreate(savedInstanceState)\n" +
                "        setContentView(R.layout." + layout + "_activity)\n\n" +
                "        //initializing all the UI elements\n" +
                "        recyclerView = findViewById(R.id.recyclerview)\n" +
                "        search_edit_box = findViewById(R.id.search_edit_box)\n" +
                "        more_options_linear_layout = findViewById(R.id.more_options_linear_layout)\n" +
                "        select_all = findViewById(R.id.select_all)\n" +
                "        delete = findViewById(R.id.delete)\n" +
                "        back_press = findViewById(R.id.back_press)\n" +
                "        val add_button = findViewById<FloatingActionButton>(R.id.add_button)\n" +
                "        select_all?.setOnClickListener(selectAllClickListener)\n" +
                "        viewModel =\n" +
                "            ViewModelProvider(this).get(" + tableName + "ViewModel::class.java)\n" +
                "        crossEnabled = false\n" +
                "        if (!crossEnabled && (search_edit_box?.getText()?.length)!! > 0) {\n" +
                "            initCrossSearchText()\n" +
                "        }\n" +
                "        back_press?.setOnClickListener(View.OnClickListener { v: View? ->\n" +
                "            mHandler.sendEmptyMessage(\n" +
                "                BACK_PRESS_HANDLER_KEY\n" +
                "            )\n" +
                "        })\n" +
                "        delete?.setOnClickListener(View.OnClickListener { v: View? -> showConfirmationDialog() })\n" +
                "        search_edit_box?.addTextChangedListener(searchTextChangeListener)\n" +
                "        adapter = " + tableName + "ListAdapter(this, this)\n" +
                "        recyclerView?.setAdapter(adapter)\n" +
                "        recyclerView?.setLayoutManager(LinearLayoutManager(this))\n" +
                "        initListView()\n" +
                "        if (search_edit_box?.getText() == null || search_edit_box?.getText()\n" +
                "                .toString() == null || search_edit_box?.getText().toString().length <= 0\n" +
                "        ) {\n" +
                "            search_edit_box?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)\n" +
                "        }\n" +
                "        add_button.setOnClickListener { view: View? ->\n" +
                "            val intent = Intent(this@" + tableName + "Activity, " + tableName + "CreateUpdate::class.java)\n" +
                "            intent.putExtra(\n" +
                "                ACTIVITY_LAUNCH_MODE,\n" +
                "                ADD_LAUNCH_MODE\n" +
                "            )\n" +
                "            startActivityForResult(intent, NEW_ACTIVITY_REQUEST_CODE)\n" +
                "        }\n" +
                "    }\n\n" +
                "    /*\n" +
                "    This method shall be used to initialize the list view using observer,\n" +
                "    here onChanged shall be triggered realtime as the data changes\n" +
                "     */\n" +
                "    private fun initListView() {\n" +
                "        viewModel!!.getAllData().observe(\n" +
                "            this,\n" +
                "            Observer { currentList: List<" + tableName + ">? ->\n" +
                "                if (mainList == null) {\n" +
                "                    mainList = ArrayList()\n" +
                "                } else {\n" +
                "                    mainList!!.clear()\n" +
                "                }\n" +
                "                if (currentList == null || currentList.size <= 0) {\n" +
                "                    select_all!!.isChecked = false\n" +
                "                    if (more_options_linear_layout!!.visibility == View.VISIBLE) {\n" +
                "                        more_options_linear_layout!!.visibility = View.GONE\n" +
                "                    }\n" +
                "                    clearSelection()\n" +
                "                }\n" +
                "                mainList!!.addAll(currentList!!)\n" +
                "                adapter!!.setData(mainList)\n" +
                "                if (search_edit_box!!.text.toString() != null && search_edit_box!!.text\n" +
                "                        .toString().length > 0\n" +
                "                ) {\n" +
                "                    val message = Message.obtain()\n" +
                "                    val data = Bundle()\n" +
                "                    data.putString(\n" +
                "                        SEARCH_TEXT_HANDLER_DATA,\n" +
                "                        search_edit_box!!.text.toString()\n" +
                "                    )\n" +
                "                    message.what = TEXT_CHANGE_HANDLER_KEY\n" +
                "                    message.data = data\n" +
                "                    mHandler.sendMessage(message)\n" +
                "                }\n" +
                "            }\n" +
                "        )\n" +
                "    }\n\n" +
                "    /*\n" +
                "    Click listener to handle select all from the list\n" +
                "     */\n" +
                "    private val selectAllClickListener =\n" +
                "        View.OnClickListener {\n" +
                "            if (select_all!!.isChecked) {\n\n" +
                "                //enable all the check boxes in the list\n" +
                "                adapter!!.setAllChecked(true)\n" +
                "            } else {\n\n" +
                "                //uncheck all the check boxes in the list\n" +
                "                adapter!!.setAllChecked(false)\n" +
                "            }\n" +
                "        }\n\n" +
                "    /*\n" +
                "    This method shall be used to initialize the clear search text button and\n" +
                "    to handle the click events on the same.\n" +
                "     */\n" +
                "    private fun initCrossSearchText() {\n" +
                "        if (search_edit_box!!.text == null || search_edit_box!!.text.toString() == null || search_edit_box!!.text.toString().length <= 0\n" +
                "        ) {\n" +
                "            return\n" +
                "        }\n" +
                "        search_edit_box!!.setCompoundDrawablesWithIntrinsicBounds(\n" +
                "            0,\n" +
                "            0,\n" +
                "            android.R.drawable.ic_menu_close_clear_cancel,\n" +
                "            0\n" +
                "        )\n" +
                "        crossEnabled = true\n" +
                "        search_edit_box!!.setOnTouchListener { v: View?, event: MotionEvent ->\n" +
                "            val DRAWABLE_LEFT = 0\n" +
                "            val DRAWABLE_TOP = 1\n" +
                "            val DRAWABLE_RIGHT = 2\n" +
                "            val DRAWABLE_BOTTOM = 3\n" +
                "            if (event.action == MotionEvent.ACTION_UP && search_edit_box!!.compoundDrawables[DRAWABLE_RIGHT] != null\n" +
                "            ) {\n" +
                "                if (event.rawX >= search_edit_box!!.right - search_edit_box!!.compoundDrawables[DRAWABLE_RIGHT].bounds.width()\n" +
                "                ) {\n" +
                "                    search_edit_box!!.text.clear()\n" +
                "                    search_edit_box?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)\n" +
                "                    //                    closeKeyboard();\n" +
                "                    search_edit_box!!.isCursorVisible = false\n" +
                "                    crossEnabled = false\n" +
                "                    return@setOnTouchListener true\n" +
                "                }\n" +
                "            }\n" +
                "            false\n" +
                "        }\n" +
                "    }\n\n" +
                "    private val mHandler: Handler = object : Handler() {\n" +
                "        override fun handleMessage(msg: Message) {\n" +
                "            super.handleMessage(msg)\n" +
                "            val bundle = msg.data\n" +
                "            when (msg.what) {\n" +
                "                ITEM_LONG_CLICK_HANDLER_KEY -> {\n" +
                "                    if (more_options_linear_layout!!.visibility == View.GONE) {\n" +
                "                        more_options_linear_layout!!.visibility = View.VISIBLE\n" +
                "                    }\n" +
                "                    adapter!!.enableTickBoxes(true)\n" +
                "                    adapter!!.notifyDataSetChanged()\n" +
                "                }\n" +
                "                BACK_PRESS_HANDLER_KEY -> clearSelection()\n" +
                "                TEXT_CHANGE_HANDLER_KEY -> {\n" +
                "                    if (!crossEnabled) {\n" +
                "                        initCrossSearchText()\n" +
                "                    }\n" +
                "                    val searchText =\n" +
                "                        bundle.getString(SEARCH_TEXT_HANDLER_DATA)\n" +
                "                    filteredList = ArrayList()\n" +
                "                    if (searchText == null || searchText.length <= 0) {\n" +
                "                        setupRecyclerView(mainList)\n" +
                "                        return\n" +
                "                    }\n" +
                "                    for (item in mainList!!) {\n" +
                "                        val value = item." + displayName + " + \"\"\n" +
                "                        if (value.toLowerCase().contains(searchText.toLowerCase())) {\n" +
                "                            filteredList?.add(item)\n" +
                "                        }\n" +
                "                    }\n" +
                "                    setupRecyclerView(filteredList)\n" +
                "                }\n" +
                "                ITEM_SINGLE_CLICK_HANDLER_KEY -> {\n\n" +
                "                    //launch edit screen\n" +
                "                    val clickedItem = adapter!!.getSelectedItem()\n" +
                "                    val intent =\n" +
                "                        Intent(this@" + tableName + "Activity, " + tableName + "CreateUpdate::class.java)\n" +
                "                    intent.putExtra(\n" +
                "                        ACTIVITY_LAUNCH_MODE,\n" +
                "                        EDIT_LAUNCH_MODE\n" +
                "                    )\n" +
                "                    //                    TODO: send selected data to show or just the id\n" +
                "                    intent.putExtra(\n" +
                "                        SELECTED_ID_EXTRA_VALUE,\n" +
                "                        clickedItem!!." + keyName + "\n" +
                "                    )\n" +
                "                    startActivityForResult(\n" +
                "                        intent,\n" +
                "                        EDIT_ACTIVITY_REQUEST_CODE\n" +
                "                    )\n" +
                "                }\n" +
                "                CHECKBOX_TOGGLE_HANDLER_KEY -> {\n" +
                "                    val tick =\n" +
                "                        bundle.getBoolean(CHECKBOX_TOGGLE_HANDLER_DATA)\n" +
                "                    if (tick) {\n" +
                "                        val checkedItemCount = adapter!!.getCheckedItems()!!.size\n" +
                "                        if (mainList != null && checkedItemCount >= mainList!!.size) {\n" +
                "                            select_all!!.isChecked = true\n" +
                "                        }\n" +
                "                    } else {\n" +
                "                        select_all!!.isChecked = false\n" +
                "                    }\n" +
                "                }\n" +
                "                DELETE_CONFIRMATION_HANDLER_KEY -> {\n" +
                "                    val checkedItems =\n" +
                "                        adapter!!.getCheckedItems()\n" +
                "                    processDeletion(checkedItems)\n" +
                "                    if (mConfirmationDlg != null && mConfirmationDlg!!.isShowing) {\n" +
                "                        mConfirmationDlg!!.dismiss()\n" +
                "                    }\n" +
                "                }\n" +
                "            }\n" +
                "        }\n" +
                "    }\n\n" +
                "    /*\n" +
                "    Wrapper for displaying toast messages\n" +
                "     */\n" +
                "    private fun ShowToast(message: String) {\n" +
                "        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()\n" +
                "    }\n\n" +
                "    /*\n" +
                "    This shall be triggered to hide the more options feature s.a delete.\n" +
                "     */\n" +
                "    private fun clearSelection() {\n" +
                "        if (more_options_linear_layout!!.visibility == View.VISIBLE) {\n" +
                "            more_options_linear_layout!!.visibility = View.GONE\n" +
                "        }\n" +
                "        select_all!!.isChecked = false\n" +
                "        adapter!!.enableTickBoxes(false)\n" +
                "        adapter!!.setAllChecked(false)\n" +
                "        adapter!!.notifyDataSetChanged()\n" +
                "    }\n\n" +
                "    private fun processDeletion(checkedItems: ArrayList<" + tableName + ">?) {\n" +
                "        val itr: MutableIterator<" + tableName + "> = checkedItems!!.iterator()\n" +
                "        while (itr.hasNext()) {\n" +
                "            val data = itr.next()\n" +
                "            AsyncTask.execute { viewModel!!.delete(data) }\n" +
                "        }\n" +
                "        select_all!!.isChecked = false\n" +
                "        adapter!!.setAllChecked(false)\n" +
                "    }\n\n" +
                "    var searchTextChangeListener: TextWatcher = object : TextWatcher {\n" +
                "        override fun beforeTextChanged(\n" +
                "            s: CharSequence,\n" +
                "            start: Int,\n" +
                "            count: Int,\n" +
                "            after: Int\n" +
                "        ) {\n" +
                "        }\n\n" +
                "        override fun onTextChanged(\n" +
                "            s: CharSequence,\n" +
                "            start: Int,\n" +
                "            before: Int,\n" +
                "            count: Int\n" +
                "        ) {\n" +
                "            val message = Message.obtain()\n" +
                "            val data = Bundle()\n" +
                "            data.putString(SEARCH_TEXT_HANDLER_DATA, s.toString())\n" +
                "            message.what = TEXT_CHANGE_HANDLER_KEY\n" +
                "            message.data = data\n" +
                "            mHandler.sendMessage(message)\n" +
                "        }\n\n" +
                "        override fun afterTextChanged(s: Editable) {}\n" +
                "    }\n\n" +
                "    private fun setupRecyclerView(list: MutableList <" + tableName + ">?) {\n\n" +
                "        //initializing adapter\n" +
                "        adapter!!.setData(list)\n" +
                "    }\n\n" +
                "    public override fun onActivityResult(\n" +
                "        requestCode: Int,\n" +
                "        resultCode: Int,\n" +
                "        data: Intent?\n" +
                "    ) {\n" +
                "        super.onActivityResult(requestCode, resultCode, data)\n" +
                "        if (requestCode == NEW_ACTIVITY_REQUEST_CODE) {\n" +
                "            if (resultCode == Activity.RESULT_CANCELED) {\n" +
                "                ShowToast(\"Invalid response received\")\n" +
                "            }\n" +
                "        }\n" +
                "    }\n\n" +
                "    override fun onItemSingleClick(view: View?, position: Int) {\n" +
                "        mHandler.sendEmptyMessage(ITEM_SINGLE_CLICK_HANDLER_KEY)\n" +
                "    }\n\n" +
                "    override fun onItemLongClick(view: View?, position: Int) {\n" +
                "        mHandler.sendEmptyMessage(ITEM_LONG_CLICK_HANDLER_KEY)\n" +
                "    }\n\n" +
                "    override fun onCheckBoxToggle(tick: Boolean) {\n" +
                "        val message = Message.obtain()\n" +
                "        val data = Bundle()\n" +
                "        data.putBoolean(CHECKBOX_TOGGLE_HANDLER_DATA, tick)\n" +
                "        message.what = CHECKBOX_TOGGLE_HANDLER_KEY\n" +
                "        message.data = data\n" +
                "        mHandler.sendMessage(message)\n" +
                "    }\n\n" +
                "    /*\n" +
                "    This method shall be utilized to display the confirmation dialog for deletion\n" +
                "     */\n" +
                "    private fun showConfirmationDialog() {\n" +
                "        val checkedItems = adapter!!.getCheckedItems()\n" +
                "        if (checkedItems == null || checkedItems.size <= 0) {\n\n" +
                "            //No items found\n" +
                "            ShowToast(\"You have not selected any items\")\n" +
                "            return\n" +
                "        }\n" +
                "        mConfirmationDlg = Dialog(this)\n" +
                "        mConfirmationDlg!!.requestWindowFeature(Window.FEATURE_NO_TITLE)\n" +
                "        mConfirmationDlg?.setContentView(R.layout." + layout + "_confirmation_layout)\n" +
                "        val message = mConfirmationDlg!!.findViewById<TextView>(R.id.message)\n" +
                "        message.text = \"Are you sure you want to delete ?\"\n" +
                "        val okButton =\n" +
                "            mConfirmationDlg!!.findViewById<Button>(R.id.ok_button)\n" +
                "        val cancelButton =\n" +
                "            mConfirmationDlg!!.findViewById<Button>(R.id.cancel_button)\n" +
                "        val title = mConfirmationDlg!!.findViewById<TextView>(R.id.confirmation_title)\n" +
                "        okButton.setOnClickListener { v: View? ->\n" +
                "            mHandler.sendEmptyMessage(\n" +
                "                DELETE_CONFIRMATION_HANDLER_KEY\n" +
                "            )\n" +
                "        }\n" +
                "        cancelButton.setOnClickListener { v: View? -> mConfirmationDlg!!.dismiss() }\n" +
                "        mConfirmationDlg!!.show()\n" +
                "    }\n\n" +
                "    companion object {\n" +
                "        //On Activity result keys\n" +
                "        const val NEW_ACTIVITY_REQUEST_CODE = 1\n" +
                "        private const val EDIT_ACTIVITY_REQUEST_CODE = 2\n\n" +
                "        //public modes utilized by CREATE OR EDIT activity\n" +
                "        const val ACTIVITY_LAUNCH_MODE = \"launchmode\"\n" +
                "        const val ADD_LAUNCH_MODE = \"addmode\"\n" +
                "        const val EDIT_LAUNCH_MODE = \"editmode\"\n" +
                "        const val SELECTED_ID_EXTRA_VALUE = \"selectedid\"\n\n" +
                "        //handler keys used to catch the relevant operation request\n" +
                "        private const val ITEM_LONG_CLICK_HANDLER_KEY = 1\n" +
                "        private const val BACK_PRESS_HANDLER_KEY = 2\n" +
                "        private const val TEXT_CHANGE_HANDLER_KEY = 3\n" +
                "        private const val ITEM_SINGLE_CLICK_HANDLER_KEY = 4\n" +
                "        private const val CHECKBOX_TOGGLE_HANDLER_KEY = 5\n" +
                "        private const val DELETE_CONFIRMATION_HANDLER_KEY = 6\n\n" +
                "        //Data keys being utilized by handler to fetch the data\n" +
                "        private const val SEARCH_TEXT_HANDLER_DATA = \"searchtext\"\n" +
                "        private const val CHECKBOX_TOGGLE_HANDLER_DATA = \"checkboxhandler\"\n" +
                "    }\n\n" +
                "    init {\n" +
                "        select_all?.setOnClickListener(selectAllClickListener)\n" +
                "    }\n" +
                "}");
        return stringBuilder;
    }

    /**
     * Imports for the list activity, including the entity class from the helper package, the R
     * import and CustomClickListener from the utils package.
     */
    private StringBuilder generateHeaderActivity() {
        StringBuilder builder = new StringBuilder();
        builder.append("" +
                "package " + packageName +
                "\n\n" +
                "import android.app.Dialog\n" +
                "import android.content.Intent\n" +
                "import android.os.AsyncTask\n" +
                "import android.os.Bundle\n" +
                "import android.os.Handler\n" +
                "import android.os.Message\n" +
                "import android.text.Editable\n" +
                "import android.text.TextWatcher\n" +
                "import android.view.MotionEvent\n" +
                "import android.view.View\n" +
                "import android.view.View.OnClickListener\n" +
                "import android.view.Window\n" +
                "import android.widget.Button\n" +
                "import android.widget.CheckBox\n" +
                "import android.widget.EditText\n" +
                "import android.widget.ImageButton\n" +
                "import android.widget.LinearLayout\n" +
                "import android.widget.TextView\n" +
                "import android.widget.Toast\n" +
                "\n" +
                "import " + dbHelperPackageName + "." + tableName + "\n" +
                "import " + dbPackageNameR + "\n" +
                "import com.google.android.material.floatingactionbutton.FloatingActionButton\n" +
                "import " + packageName + ".utils.CustomClickListener\n" +
                "\n" +
                "import androidx.annotation.NonNull\n" +
                "import androidx.appcompat.app.AppCompatActivity\n" +
                "import androidx.lifecycle.ViewModelProvider\n" +
                "import androidx.recyclerview.widget.LinearLayoutManager\n" +
                "import androidx.recyclerview.widget.RecyclerView\n" +
                "import androidx.lifecycle.Observer\n" +
                "import android.app.Activity\n"
        );
        return builder;
    }

    /**
     * Emits the create/update activity and rebuilds xmlIDs as a side effect. A single pass over
     * columns fills several text builders. These are then spliced into a class whose handler
     * loads, shows, creates or updates one row.
     */
    private StringBuilder generateBodyEdit() {
        // Holds the emitted line that reads the selected id from the launching Intent. Any type
        // code outside the cases below leaves it empty, and then no selectedId line is emitted.
        String key = "";

        // type of the key column: 0 Int, 1 Float, 2 String, 3 Long, 4 Double
        switch (dataTypeColumnKey) {

            case 0:
                // The Int and Long getters take 0 as the default, while Float and Double need the
                // literals 0f and 0.0. The String getter takes no default.
                key = "                    val selectedId = intent.getIntExtra(" + tableName + "Activity.SELECTED_ID_EXTRA_VALUE, 0)";
                break;

            case 1:
                key = "                            val selectedId = getIntent().getFloatExtra(" + tableName + "Activity.SELECTED_ID_EXTRA_VALUE, 0f)";
                break;

            case 2:
                key = "                    val selectedId = getIntent().getStringExtra(" + tableName + "Activity.SELECTED_ID_EXTRA_VALUE)";
                break;

            case 3:
                key = "                    val selectedId = getIntent().getLongExtra(" + tableName + "Activity.SELECTED_ID_EXTRA_VALUE, 0)";
                break;

            case 4:
                key = "                    val selectedId = getIntent().getDoubleExtra(" + tableName + "Activity.SELECTED_ID_EXTRA_VALUE, 0.0)";
                break;
        }

        // variables and findByIds become the view fields and their onCreate lookups.
        // dataAssignment and populationCode become the lines that copy form values into the entity
        // and stored values back into the form.
        StringBuilder variables = new StringBuilder();
        StringBuilder findByIds = new StringBuilder();

        StringBuilder constantVar = new StringBuilder();
        StringBuilder dataAssignment = new StringBuilder();
        StringBuilder populationCode = new StringBuilder();
        // Reset here so that each call starts the form layout from scratch;
        // generateCreateUpdateXml reads whatever the latest call left.
        xmlIDs = new StringBuilder();

        String memberVariableKotlin;
        // Plain strings grown by concatenation in the loop. Neither receives anything for image
        // columns, for index 2 columns or for unknown type codes.
        String initializations = "";
        String conversions = "";
        // Columns are processed in list order, so form views, declarations, conversions,
        // assignments and population lines all follow the same order.
        for (ColumnInfo column : columns) {
            // One converted name serves as the entity property, the local variable and, with a
            // suffix, the view field; a member x yields xEditText or xImageView.
            memberVariableKotlin = FileUtils.getMemberVariableKotlin(column.mColumnName);
            // The lowercased constant form serves both as the XML id and as the R.id in the
            // findViewById line, which keeps the layout and the activity in step.
            String fieldId = FileUtils.getConstantName(column.mColumnName).toLowerCase();
            DataTypeKey.getTypeStringJava(column.mType);

            // image columns get an ImageView, all other columns an EditText
            if (column.mType == DataTypeKey.BLOB) {
                // Image columns get a view and a field only. They have no conversion, assignment
                // or population line, so the form neither reads nor shows their values.
                xmlIDs.append(getXmlId(fieldId, column.mType, column.mIndex));
                variables.append("    private var " + memberVariableKotlin + "ImageView: ImageView? = null\n");
                findByIds.append("        " + memberVariableKotlin + "ImageView = findViewById(R.id." + fieldId + ")\n");

            } else {
                // getForEditBox and getForEditBoxInitialization return empty text for index 2 and
                // for unknown type codes. Such columns get an EditText but no local variable.
                conversions += getForEditBox(memberVariableKotlin, column.mType, column.mIndex);
                initializations += getForEditBoxInitialization(memberVariableKotlin, column.mType, column.mIndex);
                xmlIDs.append(getXmlId(fieldId, column.mType, column.mIndex));
                variables.append("    private var " + memberVariableKotlin + "EditText: EditText? = null\n");
                findByIds.append("        " + memberVariableKotlin + "EditText = findViewById(R.id." + fieldId + ")\n");

                // index 2 marks an auto-increment primary key
                if (column.mIndex != 2) {

                    // Emits "x?.let { inputData?.x = it }". A field whose text yielded null, or
                    // whose conversion was skipped after an earlier failure, is still null here,
                    // and is left unassigned.
                    dataAssignment.append("\n        \t" + memberVariableKotlin + "?.let { inputData?." + memberVariableKotlin + " = it }");
                    // Fills the field with toString of the stored value, so a null value, or a
                    // null storedData, shows as the text null.
                    populationCode.append("        " + memberVariableKotlin + "EditText!!.setText(storedData?." + memberVariableKotlin + ".toString())\n");
                } else {
                    // For an auto-increment key, both the assignment and the population line are
                    // emitted as comments. An update therefore keeps the key value already held by
                    // currentData.
                    dataAssignment.append("\n//        inputData?." + memberVariableKotlin + " = " + memberVariableKotlin + "; //Auto-Increment Primary Key shouldn't be fetched from UI for create or update operations");
                    populationCode.append("//        " + memberVariableKotlin + "EditText.setText(storedData." + memberVariableKotlin + " + \"\")\n");
                }
            }
        }

        // The declarations go outside the try and the conversions inside it, so each variable
        // stays in scope for dataAssignment after the try even when a conversion throws.
        constantVar.append(initializations);
        constantVar.append("\n        try {\n");
        constantVar.append(conversions);
        // One catch covers every conversion. Type 0 uses toInt, which throws on text such as 12a
        // or on empty text, so later columns keep null. The other numeric types use the OrNull
        // forms, which give null without throwing.
        constantVar.append("\n        } catch (e: Exception) {\n            e.printStackTrace()\n        }\n\n");

        // Base of the R.layout name; it must equal the file name that run writes with the
        // _create_update suffix.
        String layout = FileUtils.getConstantName(tableName).toLowerCase();
        StringBuilder stringBuilder = new StringBuilder();
        // In the emitted class, onCreate reads the launch mode. In edit mode it posts
        // POPULATE_VIEW, which reads selectedId, loads the row on AsyncTask through the view
        // model's get operator and posts DISPLAY_DATA back for populateUI. Save posts a create or
        // an update by mode: each builds data from the form, writes on AsyncTask, sets RESULT_OK
        // only for a positive insert id or update count, and finishes on the UI thread. fromUI and
        // updateFromUI embed the same constantVar and dataAssignment text.
        stringBuilder.append("/**\n" +
                " * This activity shall be used to handle create form or\n" +
                " * update for the existing data\n" +
                " */\n" +
                "class " + tableName + "CreateUpdate : AppCompatActivity() {\n\n" +
                "    //setting default mode\n" +
                "    private var mode: String = " + tableName + "Activity.ADD_LAUNCH_MODE\n" +
                "    private var viewModel: " + tableName + "ViewModel? = null\n" +
                "    private var currentData: " + tableName + "? = null\n" +
                variables +
                "    public override fun onCreate(savedInstanceState: Bundle?) {\n" +
                "        super.onCreate(savedInstanceState)\n" +
                "        setContentView(R.layout." + layout + "_create_update)\n" +
                findByIds +
                "        mode = intent.getStringExtra(" + tableName + "Activity.ACTIVITY_LAUNCH_MODE)\n" +
                "        viewModel =\n" +
                "            ViewModelProvider(this).get(" + tableName + "ViewModel::class.java)\n" +
                "        if (mode == " + tableName + "Activity.EDIT_LAUNCH_MODE) {\n" +
                "            mHandler.sendEmptyMessage(POPULATE_VIEW_HANDLER_KEY)\n" +
                "        }\n" +
                "        val button_save =\n" +
                "            findViewById<Button>(R.id.button_save)\n" +
                "        button_save.setOnClickListener { view: View? ->\n" +
                "            if (mode == " + tableName + "Activity.ADD_LAUNCH_MODE) {\n" +
                "                mHandler.sendEmptyMessage(PROCESS_CREATE_HANDLER_KEY)\n" +
                "            } else if (mode == " + tableName + "Activity.EDIT_LAUNCH_MODE) {\n" +
                "                mHandler.sendEmptyMessage(PROCESS_UPDATE_HANDLER_KEY)\n" +
                "            }\n" +
                "        }\n" +
                "        val button_cancel =\n" +
                "            findViewById<Button>(R.id.button_cancel)\n" +
                "        button_cancel.setOnClickListener {\n" +
                "            setResult(Activity.RESULT_CANCELED)\n" +
                "            finish()\n" +
                "        }\n" +
                "    }\n\n" +
                "    private val mHandler: Handler = object : Handler() {\n" +
                "        override fun handleMessage(msg: Message) {\n" +
                "            super.handleMessage(msg)\n" +
                "            when (msg.what) {\n" +
                "                POPULATE_VIEW_HANDLER_KEY -> {\n" +
                key +
                "\n                    AsyncTask.execute {\n" +
                "                        currentData = viewModel!![selectedId]\n" +
                "                        sendEmptyMessage(DISPLAY_DATA_HANDLER_KEY)\n" +
                "                    }\n" +
                "                }\n" +
                "                DISPLAY_DATA_HANDLER_KEY -> populateUI(currentData)\n" +
                "                PROCESS_CREATE_HANDLER_KEY -> {\n" +
                "                    val inputData = fromUI\n" +
                "                    if (validate(inputData)) {\n\n" +
                "                        //process creation\n" +
                "                        AsyncTask.execute {\n" +
                "                            val insert = viewModel!!.insert(inputData)\n" +
                "                            if (insert > 0) {\n" +
                "                                setResult(Activity.RESULT_OK)\n" +
                "                            } else {\n" +
                "                                setResult(Activity.RESULT_CANCELED)\n" +
                "                            }\n" +
                "                            runOnUiThread { finish() }\n" +
                "                        }\n" +
                "                    } else {\n" +
                "                        setResult(Activity.RESULT_CANCELED)\n" +
                "                        finish()\n" +
                "                    }\n" +
                "                }\n" +
                "                PROCESS_UPDATE_HANDLER_KEY -> {\n" +
                "                    if (validate(currentData)) {\n" +
                "                        AsyncTask.execute {\n" +
                "                            val update = viewModel!!.update(updateFromUI(currentData)!!)\n" +
                "                            if (update > 0) {\n" +
                "                                setResult(Activity.RESULT_OK)\n" +
                "                            } else {\n" +
                "                                setResult(Activity.RESULT_CANCELED)\n" +
                "                            }\n" +
                "                            runOnUiThread { finish() }\n" +
                "                        }\n" +
                "                    } else {\n" +
                "                        setResult(Activity.RESULT_CANCELED)\n" +
                "                        finish()\n" +
                "                    }\n" +
                "                }\n" +
                "            }\n" +
                "        }\n" +
                "    }\n\n" +
                "    /*\n" +
                "    This method shall be utilized to perform the data validation\n" +
                "     */\n" +
                "    private fun validate(inputData: " + tableName + "?): Boolean {\n\n" +
                "        //TODO: handle your conditions here\n" +
                "        return true\n" +
                "    }\n\n\n" +
                "    private val fromUI: " + tableName + "\n" +
                "        private get() {\n\n" +
                constantVar +
                "            val inputData = " + tableName + "()\n" +
                dataAssignment +
                "\n            return inputData\n" +
                "        }\n\n" +
                "    private fun updateFromUI(inputData: " + tableName + "?): " + tableName + "? {\n" +
                constantVar + dataAssignment +
                "\n        return inputData\n" +
                "    }\n\n" +
                "    private fun populateUI(storedData: " + tableName + "?) {\n\n" +
                populationCode +
                "    }\n\n" +
                "    companion object {\n" +
                "        private const val PROCESS_CREATE_HANDLER_KEY = 1\n" +
                "        private const val PROCESS_UPDATE_HANDLER_KEY = 2\n" +
                "        private const val POPULATE_VIEW_HANDLER_KEY = 3\n" +
                "        private const val DISPLAY_DATA_HANDLER_KEY = 4\n" +
                "    }\n" +
                "}\n");
        return stringBuilder;
    }

    /**
     * Returns the statement that converts one EditText's text into its local variable, chosen by
     * type code; index 2 and unknown codes give empty text. For type 3 the text 42 becomes 42 as a
     * Long, while abc becomes null through toLongOrNull. Type 0 uses toInt, which throws on such
     * text instead.
     */
    private String getForEditBox(String memberVariableKotlin, int type, int key) {

        switch (type) {

            case 0:

                if (key != 2)
                    return "\n            " + memberVariableKotlin + " = " + memberVariableKotlin + "EditText!!.text.toString().toInt()";
                else return "";

            case 1:

                if (key != 2)
                    return "\n            " + memberVariableKotlin + " = " + memberVariableKotlin + "EditText!!.text.toString().toFloatOrNull()";
                else return "";

            case 2:

                if (key != 2)
                    return "\n            " + memberVariableKotlin + " = " + memberVariableKotlin + "EditText!!.text.toString()";
                else return "";

            case 3:

                if (key != 2)
                    return "\n            " + memberVariableKotlin + " = " + memberVariableKotlin + "EditText!!.text.toString().toLongOrNull()";
                else return "";

            case 4:

                if (key != 2)
                    return "\n            " + memberVariableKotlin + " = " + memberVariableKotlin + "EditText!!.text.toString().toDoubleOrNull()";
                else return "";

        }

        return "";
    }

    /**
     * Declares the nullable local that getForEditBox assigns, with a matching type because both
     * switch on the same codes and skip the same index 2 columns. Any variable that is left
     * unassigned stays null.
     */
    private String getForEditBoxInitialization(String memberVariableKotlin, int type, int key) {
        switch (type) {

            case 0:
                if (key != 2)
                    return "        var " + memberVariableKotlin + ": Int? = null\n";
                else return "";

            case 1:
                if (key != 2)
                    return "        var " + memberVariableKotlin + ": Float? = null\n";
                else return "";

            case 2:

                if (key != 2)
                    return "        var " + memberVariableKotlin + ": String? = null\n";
                else return "";

            case 3:
                if (key != 2)
                    return "        var " + memberVariableKotlin + ": Long? = null\n";
                else return "";

            case 4:
                if (key != 2)
                    return "        var " + memberVariableKotlin + ": Double? = null\n";
                else return "";
        }
        return "";
    }


    /*
    Method to generate the xml IDs based on datatype. Layout to inflate edit box views for each data field
     */
    private String getXmlId(String fieldID, int type, int key) {
        StringBuilder builder = new StringBuilder();
        boolean textView = false;

        // Label text of the form field, derived from the field id through getClassName.
        String className = FileUtils.getClassName(fieldID);
        String inputParams = "";
        // inputType picks the soft keyboard: number for codes 0 and 3, numberDecimal for 1 and 4,
        // text for 2. Any other code, apart from the image case, leaves inputParams empty and
        // gives an EditText without inputType.
        switch (type) {

            case 0:
                inputParams = "        android:inputType=\"number\"\n";
                break;

            case 1:
                inputParams = "        android:inputType=\"numberDecimal\"\n";
                break;

            case 2:
                inputParams = "        android:inputType=\"text\"\n";
                break;

            case 3:
                inputParams = "        android:inputType=\"number\"\n";
                break;

            case 4:
                inputParams = "        android:inputType=\"numberDecimal\"\n";
                break;

            case 5:
                // image column, shown with an ImageView
                textView = true;
                break;

        }

        // Both branches emit a label TextView with the id <field>_text and the field view with the
        // id <field>. Index 2 adds visibility gone to both, which keeps the auto-increment key out
        // of sight in the form.
        if (textView) {
            builder.append("    <TextView\n" +
                    "        android:id=\"@+id/" + fieldID + "_text\"\n" +
                    "        android:layout_width=\"match_parent\"\n" +
                    "        android:layout_height=\"wrap_content\"\n" +
                    (key == 2 ? "        android:visibility=\"gone\"\n" : "") +
                    "        android:layout_margin=\"8dp\"\n" +
                    "        android:text=\"" + className + "\"/>\n" +
                    "    \n" +
                    "    <ImageView\n" +
                    "        android:id=\"@+id/" + fieldID + "\"\n" +
                    "        android:layout_width=\"wrap_content\"\n" +
                    "        android:layout_height=\"wrap_content\"\n" +
                    (key == 2 ? "        android:visibility=\"gone\"\n" : "") +
                    "        android:layout_margin=\"5dp\"\n" +
                    "/>\n");
        } else {


            // The EditText carries the keyboard type chosen above and the id that
            // generateBodyEdit's findViewById line uses.
            builder.append("    <TextView\n" +
                    "        android:id=\"@+id/" + fieldID + "_text\"\n" +
                    "        android:layout_width=\"match_parent\"\n" +
                    "        android:layout_height=\"wrap_content\"\n" +
                    (key == 2 ? "        android:visibility=\"gone\"\n" : "") +
                    "        android:layout_margin=\"8dp\"\n" +
                    "        android:text=\"" + className + "\"/>\n" +
                    "    \n" +
                    "    <EditText\n" +
                    "        android:id=\"@+id/" + fieldID + "\"\n" +
                    "        android:layout_width=\"match_parent\"\n" +
                    "        android:layout_height=\"wrap_content\"\n" +
                    (key == 2 ? "        android:visibility=\"gone\"\n" : "") +
                    inputParams +
                    "        android:layout_margin=\"5dp\"\n" +
                    "        android:textSize=\"18sp\" />\n");
        }

        return builder.toString();
    }

    private StringBuilder getLayoutVariables() {
        StringBuilder variables = new StringBuilder();

        for (ColumnInfo column : columns) {
            if (column.mType == DataTypeKey.BLOB) {
                variables.append("    private ImageView " + FileUtils.getMemberVariableKotlin(column.mColumnName) + "ImageView;\n");
            } else {
                variables.append("    private EditText " + FileUtils.getMemberVariableKotlin(column.mColumnName) + "EditText;\n");
            }
        }

        return variables;
    }

    /**
     * Imports for the create/update activity: the entity from the helper package and the R import.
     * The Handler, Message and AsyncTask imports serve the emitted handler.
     */
    private StringBuilder generateHeaderEdit() {
        StringBuilder builder = new StringBuilder();
        builder.append("" +
                "package " + packageName +
                "\n\n" +
                "import android.os.AsyncTask\n" +
                "import android.os.Bundle\n" +
                "import android.os.Handler\n" +
                "import android.os.Message\n" +
                "import android.widget.Button\n" +
                "import android.view.View.OnClickListener\n" +
                "import android.widget.ImageView\n" +
                "import android.widget.EditText\n" +
                "\n" +
                "import " + dbHelperPackageName + "." + tableName + "\n" +
                "import " + dbPackageNameR + "\n" +
                "\n" +
                "import androidx.annotation.NonNull\n" +
                "import androidx.appcompat.app.AppCompatActivity\n" +
                "import androidx.lifecycle.ViewModelProvider\n" +
                "import android.view.View\n" +
                "import android.app.Activity\n");
        return builder;
    }

    /**
     * Makes sure the target folder and an empty target file exist, then copies the named asset
     * into that file with FileUtils.copyFromAsset. Every IOException is printed and swallowed, so
     * a missing asset can leave an empty file without failing run.
     */
    private void copyFromAsset(String path, String fileName, String assetFileName) {

        File file_dir = new File(path);
        File fileKotlin = new File(file_dir.getAbsolutePath() + "/" + fileName);
        // File.mkdir creates only the last folder of the path, so the parent folder has to exist
        // already.
        if (!file_dir.exists())
            file_dir.mkdir();
        if (!fileKotlin.exists()) {
            try {
                fileKotlin.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        try {
            FileUtils.copyFromAsset(mContext, assetFileName, fileKotlin);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits the view model. init opens AppRoomDatabase, takes the DAO through daoName, wraps it in
     * the repository and caches the LiveData from getAllData, which the list activity observes.
     * getData and the get operator build a condition from the key's TableKey field. get quotes the
     * id, so id 7 gives the field text followed by = '7', while getData appends = 7 without
     * quotes.
     */
    private StringBuilder generateBodyAVM(String daoName, String key, String keyType) {
        StringBuilder builder = new StringBuilder();
        builder.append("" +
                "class " + tableName + "ViewModel(application: Application) : AndroidViewModel(application) {\n" +
                "\n" +
                "    private val repository: " + tableName + "Repository\n" +
                "    private val liveData: LiveData<List<" + tableName + ">>\n" +
                "    private val dao: " + tableName + "Dao\n" +
                "\n" +
                "    fun getAllData(): LiveData<List<" + tableName + ">> {\n" +
                "        return liveData\n" +
                "    }\n" +
                "\n" +
                "    fun insert(data: " + tableName + "): Long {\n" +
                "        return repository.insert(data)\n" +
                "    }\n" +
                "\n" +
                "    fun update(data: " + tableName + "): Int {\n" +
                "        return repository.update(data)\n" +
                "    }\n" +
                "\n" +
                "    fun delete(condition: String): Int {\n" +
                "        return repository.delete(condition)\n" +
                "    }\n" +
                "\n" +
                "    fun delete(data: " + tableName + "): Int {\n" +
                "        return repository.delete(data)\n" +
                "    }\n" +
                "\n" +
                "    fun getData(id: " + keyType + "): LiveData<" + tableName + "> {\n" +
                "        return repository.getData(" + tableName + "TableKey." + key + "_FIELD.toString() + \" = \" + id)\n" +
                "    }\n" +
                "\n" +
                "    operator fun get(id: " + keyType + "): " + tableName + " {\n" +
                "        return repository.get(" + tableName + "TableKey." + key + "_FIELD.toString() + \" = '\" + id + \"'\")\n" +
                "    }\n" +
                "\n" +
                "    init {\n" +
                "        val db: AppRoomDatabase = AppRoomDatabase.getDatabase(application, viewModelScope)\n" +
                "        dao = db." + daoName + "\n" +
                "        repository = " + tableName + "Repository(dao)\n" +
                "        liveData = repository.getAllData()\n" +
                "    }\n" +
                "}");
        return builder;
    }

    /**
     * Imports for the view model, all resolved against the helper package: the entity, the DAO,
     * the repository, AppRoomDatabase and the table's key constants nested in DatabaseConstants.
     */
    private StringBuilder generateHeaderAVM() {
        StringBuilder builder = new StringBuilder();
        builder.append("" +
                "package " + packageName +
                "\n\n" +
                "import android.app.Application\n" +
                "\n" +
                "import " + dbHelperPackageName + "." + tableName + "\n" +
                "import " + dbHelperPackageName + "." + tableName + "Dao\n" +
                "import " + dbHelperPackageName + "." + tableName + "Repository\n" +
                "import " + dbHelperPackageName + ".AppRoomDatabase\n" +
                "import " + dbHelperPackageName + ".DatabaseConstants." + tableName + "TableKey\n" +
                "\n" +
                "import androidx.lifecycle.AndroidViewModel\n" +
                "import androidx.lifecycle.LiveData\n" +
                "import androidx.lifecycle.viewModelScope\n");

        return builder;
    }

    /**
     * Generated RecyclerView adapter. Checked rows are kept in checkedItems. setData and
     * setAllChecked reset that list to every row while markChecked is set, and to none otherwise.
     */
    private StringBuilder generateBody() {

        // editform_src enables row clicks, which open the edit screen or toggle a tick box.
        // multiselect_chkbox enables long clicks, which start selection. When a switch is off, its
        // listener line is emitted as a comment.
        Boolean clickEnabled = (stepOneTargets.get("editform_src"));
        Boolean longClickEnabled = (stepOneTargets.get("multiselect_chkbox"));

        // Same layout base as the file that run writes with the _recyclerview_item suffix.
        String layout = FileUtils.getConstantName(tableName).toLowerCase();
        String displayName = FileUtils.getMemberVariableKotlin(this.displayName);
        StringBuilder stringBuilder = new StringBuilder();
        // When tick boxes are enabled, a row click flips that row's checkbox, updates checkedItems
        // and calls onCheckBoxToggle. Otherwise the click records selectedItem and calls
        // onItemSingleClick. A long click is forwarded only while the checkbox is hidden, so long
        // clicks do nothing during selection. onBindViewHolder shows or hides checkboxes according
        // to enableTickBoxes, sets each one to markChecked, and adds the bound row to checkedItems
        // when markChecked is on.
        stringBuilder.append(new StringBuilder().append("class " + tableName + "ListAdapter internal constructor(\n" +
                "    context: Context?,\n" +
                "    customClickListener: CustomClickListener?\n" +
                ") : RecyclerView.Adapter<" + tableName + "ListAdapter." + tableName + "ViewHolder>() {\n\n" +
                "    private val mInflater: LayoutInflater\n" +
                "    private var data: MutableList<" + tableName + ">? = null\n" +
                "    private var customClickListener: CustomClickListener? = null\n" +
                "    private var enableTickBoxes = false\n" +
                "    var markChecked = false\n\n" +
                "    private lateinit var checkedItems: ArrayList<" + tableName + ">\n" +
                "    private lateinit var selectedItem: " + tableName + "\n" +
                "    /*\n" +
                "    This method shall be used to enable check box with every list item\n" +
                "     */\n" +
                "    fun enableTickBoxes(enable: Boolean) {\n" +
                "        enableTickBoxes = enable\n" +
                "    }\n\n" +
                "    /*\n" +
                "    Enable all the checkboxes\n" +
                "     */\n" +
                "    fun setAllChecked(checked: Boolean) {\n" +
                "        markChecked = checked\n" +
                "        checkedItems.clear()\n" +
                "        if (checked && data != null) checkedItems.addAll(data!!)\n" +
                "        notifyDataSetChanged()\n" +
                "    }\n\n" +
                "    inner class " + tableName + "ViewHolder(itemView: View) :\n" +
                "        RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {\n" +
                "        val dataText: TextView\n" +
                "        val checkBox: CheckBox\n" +
                "        override fun onClick(v: View) {\n" +
                "            val clickPosition = this.layoutPosition\n" +
                "            if (enableTickBoxes) {\n\n" +
                "                //check and uncheck tick boxes\n" +
                "                if (checkBox.visibility == View.VISIBLE) {\n" +
                "                    if (!checkBox.isChecked) {\n" +
                "                        checkBox.isChecked = true\n" +
                "                        addToCheckBoxList(data!![clickPosition])\n" +
                "                        customClickListener!!.onCheckBoxToggle(true)\n" +
                "                    } else {\n" +
                "                        checkBox.isChecked = false\n" +
                "                        removeFromCheckBoxList(data!![clickPosition])\n" +
                "                        customClickListener!!.onCheckBoxToggle(false)\n" +
                "                    }\n" +
                "                }\n" +
                "            } else {\n\n" +
                "                //launch edit screen\n" +
                "                setSelectedItem(data!![clickPosition])\n" +
                "                customClickListener!!.onItemSingleClick(v, clickPosition)\n" +
                "            }\n" +
                "        }\n\n" +
                "        override fun onLongClick(v: View): Boolean {\n" +
                "            if (checkBox.visibility == View.GONE) {\n" +
                "                val clickPosition = this.layoutPosition\n" +
                "                customClickListener!!.onItemLongClick(v, clickPosition)\n" +
                "            }\n" +
                "            return false\n" +
                "        }\n\n" +
                "        init {\n" +
                "            dataText = itemView.findViewById(R.id.text_recyclerview_item)\n" +
                "            checkBox = itemView.findViewById(R.id.tick_recyclerview_item)\n")
                .append(clickEnabled ? "            itemView.setOnClickListener(this);\n" : "//            itemView.setOnClickListener(this);\n")
                .append(longClickEnabled ? "            itemView.setOnLongClickListener(this);\n" : "//            itemView.setOnLongClickListener(this);\n")
                .append("        }\n    }\n\n" +
                        "    private fun setSelectedItem(selectedRecord: " + tableName + ") {\n" +
                        "        selectedItem = selectedRecord\n" +
                        "    }\n\n" +
                        "    /*\n" +
                        "    This method shall be used to fetch currently selected item\n" +
                        "     */\n" +
                        "    fun getSelectedItem(): " + tableName + "? {\n" +
                        "        return selectedItem\n" +
                        "    }\n\n" +
                        "    private fun removeFromCheckBoxList(record: " + tableName + ") {\n" +
                        "        checkedItems.remove(record)\n" +
                        "    }\n\n" +
                        "    private fun addToCheckBoxList(record: " + tableName + ") {\n" +
                        "        checkedItems.add(record)\n" +
                        "    }\n\n" +
                        "    /*\n" +
                        "    This method shall return all the items from the list\n" +
                        "    having enabled checkboxes\n" +
                        "     */\n" +
                        "    fun getCheckedItems(): ArrayList<" + tableName + ">? {\n" +
                        "        return checkedItems\n" +
                        "    }\n\n" +
                        "    override fun onCreateViewHolder(\n" +
                        "        parent: ViewGroup,\n" +
                        "        viewType: Int\n" +
                        "    ): " + tableName + "ViewHolder {\n" +
                        "        val itemView: View =\n" +
                        "            mInflater.inflate(R.layout." + layout + "_recyclerview_item, parent, false)\n" +
                        "        return " + tableName + "ViewHolder(itemView)\n" +
                        "    }\n\n" +
                        "    override fun onBindViewHolder(\n" +
                        "        holder: " + tableName + "ViewHolder,\n" +
                        "        position: Int\n" +
                        "    ) {\n" +

                        "        if (data != null) {\n" +
                        "            if (enableTickBoxes) {\n" +
                        "                if (holder.checkBox.visibility == View.GONE) {\n" +
                        "                    holder.checkBox.visibility = View.VISIBLE\n" +
                        "                }\n" +
                        "            } else {\n" +
                        "                if (holder.checkBox.visibility == View.VISIBLE) {\n" +
                        "                    holder.checkBox.visibility = View.GONE\n" +
                        "                }\n" +
                        "            }\n" +
                        "\n" +
                        "            //all the check boxes might have been enabled and checked\n" +
                        "            holder.checkBox.isChecked = markChecked\n" +
                        "            if (markChecked && !checkedItems.contains(data!![position])) {\n" +
                        "                addToCheckBoxList(data!![position])\n" +
                        "            }\n" +
                        "            val current: " + tableName + " = data!![position]\n" +
                        "            holder.dataText.setText(current." + displayName + ".toString() + \"\")\n" +
                        "        } else {\n" +
                        "            holder.dataText.text = \"No Text\"\n" +
                        "        }\n" +
                        "    }\n\n" +

                        "    fun setData(data: MutableList<" + tableName + ">?) {\n" +
                        "        this.data = data\n" +
                        "        checkedItems.clear()\n" +
                        "        if (markChecked && data != null) checkedItems.addAll(data)\n" +
                        "        notifyDataSetChanged()\n" +
                        "    }\n\n" +
                        "    /*fun clearData() {\n" +
                        "        if (data != null && data!!.size > 0) {\n\n" +
                        "            with(data){\n" +
                        "                clear()\n" +
                        "//                addAll(arrayListOf())\n" +
                        "            }\n" +
                        "            data!!.clear()\n" +
                        "        }\n" +
                        "        if (checkedItems != null && checkedItems!!.size > 0) {\n" +
                        "            checkedItems!!.clear()\n" +
                        "        }\n" +
                        "        notifyDataSetChanged()\n" +
                        "    }*/\n\n" +
                        "    override fun getItemCount(): Int {\n" +
                        "        return if (data != null) data!!.size else 0\n" +
                        "    }\n\n" +
                        "    init {\n" +
                        "        this.customClickListener = customClickListener\n" +
                        "        mInflater = LayoutInflater.from(context)\n" +
                        "        enableTickBoxes = false\n" +
                        "        markChecked = false\n" +
                        "        checkedItems = arrayListOf<" + tableName + ">()\n" +
                        "        if(checkedItems.size > 0) {\n" +
                        "            checkedItems.clear()\n" +
                        "        }\n" +
                        "    }\n" +
                        "}").toString());

        return stringBuilder;
    }

    /**
     * Adapter imports: the entity class from the helper package, the R import, CustomClickListener
     * from utils and the androidx RecyclerView.
     */
    private StringBuilder generateHeader() {
        StringBuilder builder = new StringBuilder();
        builder.append("" +
                "package " + packageName +
                "\n\n" +
                "import android.content.Context\n" +
                "import android.view.LayoutInflater\n" +
                "import android.view.View\n" +
                "import android.view.ViewGroup\n" +
                "import android.widget.CheckBox\n" +
                "import android.widget.TextView\n" +
                "\n" +
                "import " + packageName + ".utils.CustomClickListener\n" +
                "import " + dbPackageNameR + "\n" +
                "\n" +
                "import java.util.ArrayList\n" +
                "import androidx.recyclerview.widget.RecyclerView\n" +
                "import " + dbHelperPackageName + "." + tableName + "\n");
        return builder;
    }

    /**
     * Returns false when the columns, the table name or the key column is null or empty. A missing
     * UI or helper package is not an error and is given a fixed default, which every later step
     * then uses.
     */
    private boolean validate() {
        if (columns == null || columns.size() <= 0
                || tableName == null || tableName.length() <= 0
                || columnKey == null || columnKey.length() <= 0) {
            return false;
        }
        // The default is stored in the field, so the package lines, the manifest names and the
        // output folder all use com.gui.
        if (packageName == null || packageName.length() <= 0) {
            packageName = "com.gui";
        }
        // Likewise, com.database becomes the helper package for imports and for the
        // GeneratorService request. validate runs before startServiceForDBClasses, so the service
        // receives the default as well.
        if (dbHelperPackageName == null || dbHelperPackageName.length() <= 0) {
            dbHelperPackageName = "com.database";
        }
        return true;
    }

    /**
     * Forwards each report to the listener when one is set. Finished reports also call
     * LocalBroadcast.broadcastMessage, carrying the success flag with fixed other arguments;
     * intermediate progress goes to the listener only.
     */
    private void informCaller(boolean success, String description, boolean finished, int progress) {
        if (generatorListener != null) {
            generatorListener.updateProgress(success, description, finished, progress);
        }
        if (finished) {
            LocalBroadcast.broadcastMessage(true, 0, success, mContext, 3);
        }
    }
}
