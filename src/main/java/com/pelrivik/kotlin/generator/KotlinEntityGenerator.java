/*
 * Generates the Kotlin source files for one table of a database (database class, entity, DAO,
 * repository and common DAO) and reports the outcome to up to two listeners. A caller passes the
 * listeners to the constructor, supplies the table, its columns, the full table list, the output
 * path and the package through initialize, and then executes run. run checks the inputs and builds
 * naming data through getEntityNames and getEntityNameList. It then asks KotlinUtils for the text
 * of each file and writes each one with FileUtils. Each return path of run ends in informCaller,
 * which passes the success flag and the table's database and table ids to whichever listeners are
 * set.
 */
package com.pelrivik.kotlin.generator;

import android.content.Context;

import com.ApplicationMain;
import com.norriza.FileUtils;
import com.norriza.FileWritterCustom;
import com.pridevik.Logger;
import com.zalritia.R;
import com.zalritia.database.ColumnInfo;
import com.zalritia.database.TableInfo;
import com.zalritia.generator.ConstantGeneratorListener;
import com.zalritia.generator.MultipleGenerateListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Holds the inputs for a single table: initialize fills the fields that run reads, so it must be
 * called before run. The listeners come from the constructor, and either may be null.
 */
public class KotlinEntityGenerator implements Runnable {

    /**
     * Table to generate; if it is null, run reports failure before writing any file.
     */
    private TableInfo mTableInfo = null;
    private String mDatabaseName = null;

    /**
     * Columns of mTableInfo; run requires at least one and passes this same list to the entity,
     * DAO and repository generators.
     */
    private ArrayList<ColumnInfo> mColumnList = null;
    final private MultipleGenerateListener multipleGenerateListener;
    private String mThreadName = null;
    /**
     * Export id passed back through onFinish; it stays -1 if initialize is never called.
     */
    private int mExportId = -1;
    /**
     * All tables of the database; only its checked entries are named in the generated database
     * class. It must be non-null, because getEntityNameList iterates it directly.
     */
    private ArrayList<TableInfo> mTableList = null;

    private Context mContext = null;

    private boolean paid = false;
    private String filePathFrmKt = null;
    private ConstantGeneratorListener mConstantGeneratorListener = null;
    /**
     * Created anew by each run; generateConstantHeader and writeConstantsToFile append to it, so
     * both need run to have set it first.
     */
    private StringBuilder constantData = null;
    /**
     * Optional package override; a null or empty value falls back to the application's custom
     * package.
     */
    private String packageNameKt = null;

    public KotlinEntityGenerator(Context context, ConstantGeneratorListener constantGeneratorListener, MultipleGenerateListener multipleGenerateListener) {
        mContext = context;
        mConstantGeneratorListener = constantGeneratorListener;
        this.multipleGenerateListener = multipleGenerateListener;
    }

    /**
     * Stores the inputs for run without checking them, because run does the checks. The context
     * argument is not stored, so resource lookups and casts use the context given to the
     * constructor.
     */
    public void initialize(ArrayList<TableInfo> tableInfoList, TableInfo tableInfo, String databaseName, ArrayList<ColumnInfo> clist, Context context,
            String identifier, int export_id, String storagePathKotlin, String packageNameKT) {

        mTableInfo = tableInfo;
        mDatabaseName = databaseName;
        mColumnList = clist;
        mThreadName = identifier;
        mExportId = export_id;
        mTableList = tableInfoList;
        this.filePathFrmKt = storagePathKotlin;
        this.packageNameKt = packageNameKT;
    }

    /**
     * Checks the database name, then the table, then the columns, and stops at the first missing
     * one with a false result, so bad input writes no file. Otherwise it writes
     * AppRoomDatabase.kt, the entity, its Dao and its Repository, and then BaseCommonDao, in that
     * order, all under filePathFrmKt.
     */
    @Override public void run() {

        if (mDatabaseName == null || mDatabaseName.length() <= 0) {
            Logger.w((byte) 0, "Constant generator stopped, invalid databaseID");
            informCaller(false);
            return;
        }

        if (mTableInfo == null) {
            Logger.w((byte) 0, "Operation failed, empty tables");
            informCaller(false);
            return;
        }
        // Must exist before generateConstantHeader runs, because that method appends to this
        // builder as a side effect.
        constantData = new StringBuilder();
        // The receiver is evaluated before the argument, so the text that generateConstantHeader
        // appends to constantData lands ahead of the header it returns.
        constantData.append(generateConstantHeader());
        TableInfo tableInfo = mTableInfo;

        String mTable = FileUtils.getClassName(tableInfo.mTableName);

        // This check runs after the header is built; an empty list still reports failure without
        // writing any file.
        if (mColumnList == null || mColumnList.size() <= 0) {
            Logger.e((byte) 0, "This situation should never come, all the tables should have at least one column, continue to next");
            informCaller(false);
            return;
        }
        Iterator<ColumnInfo> iterator = mColumnList.iterator();

        // The interface name is the class name plus TableKey; for example, a class name Person
        // gives PersonTableKey.
        String mTableName = mTable + "TableKey";
        constantData.append("\tinterface " + mTableName + " {\n\n");
        constantData.append("18companion object {\n\n");
        constantData.append(
                FileUtils.getASCII(2, '\t') + "const val TABLE_NAME = \"" + FileUtils.getTableFieldName(tableInfo.mTableName) + "\";\n\n");
        KotlinUtils kotlinUtils = new KotlinUtils();

        // Covers every checked table in mTableList, not just this one, so the generated database
        // class names all checked entities.
        ArrayList<EntityNameStringParser> entityNameStringParserArr = getEntityNameList(mTableList);
        DatabaseNameStringParser databaseNameStringParser = new DatabaseNameStringParser();
        databaseNameStringParser.databaseName = getDatabaseName(mDatabaseName);
        databaseNameStringParser.databaseClassName = getDatabaseClassName();
        // The generated database class is fixed at version 1 with schema export turned off.
        databaseNameStringParser.dbVersion = 1;
        databaseNameStringParser.exportSchema = false;
        // Direct cast: the constructor's context must itself be the ApplicationMain instance, or
        // this line throws ClassCastException.
        ApplicationMain applicationMain = (ApplicationMain) mContext;
        if (packageNameKt != null && packageNameKt.length() > 0) {
            databaseNameStringParser.packageName = packageNameKt;
        } else {
            databaseNameStringParser.packageName = applicationMain.getPackageNameCustom();
        }

        MigrationHelper migrationHelper = new MigrationHelper();
        migrationHelper.variableName = null;
        // Built once per run, so every file written below carries the same generation timestamp.
        String newFileComment = mContext.getResources().getString(R.string.all_file_header_kotlin) + "\n * This file is Generated on : "
                + new Date(System.currentTimeMillis()) + "\n**/\n";
        StringBuilder baseClassAppRoomDatabase = kotlinUtils
                .generateBaseClass(entityNameStringParserArr, databaseNameStringParser, migrationHelper, newFileComment);

        // Written on every run, whichever table this instance handles, so this file is rewritten
        // for each table that is generated.
        FileUtils.writeInfoFile(databaseNameStringParser.databaseClassName, baseClassAppRoomDatabase, mContext, ".kt", filePathFrmKt);

        // Name data for this table only; its entityName is the base of the entity, Dao and
        // Repository file names.
        EntityNameStringParser entityNameStringParser = getEntityNames(tableInfo);

        StringBuilder generateEntityClass = kotlinUtils
                .generateEntityClass(tableInfo, mColumnList, entityNameStringParser, databaseNameStringParser, newFileComment, mContext);
        FileUtils.writeInfoFile(entityNameStringParser.entityName, generateEntityClass, mContext, ".kt", filePathFrmKt);

        StringBuilder generateDaoClass = kotlinUtils
                .generateDaoClass(tableInfo, mColumnList, entityNameStringParser, databaseNameStringParser, newFileComment);
        FileUtils.writeInfoFile(entityNameStringParser.entityName + "Dao", generateDaoClass, mContext, ".kt", filePathFrmKt);
        StringBuilder generateRepositoryClass = kotlinUtils
                .generateRepositoryClass(tableInfo, mColumnList, entityNameStringParser, databaseNameStringParser, newFileComment);
        FileUtils.writeInfoFile(entityNameStringParser.entityName + "Repository", generateRepositoryClass, mContext, ".kt", filePathFrmKt);
        // The success value passed to the listeners comes from this last write alone.
        boolean connectionFileBuilt = FileUtils
                .writeInfoFile("BaseCommonDao", kotlinUtils.generateBaseCommonDao(databaseNameStringParser, newFileComment), mContext, ".kt",
                        filePathFrmKt);
        informCaller(connectionFileBuilt);
    }

    /**
     * Builds the names for one table: the raw table name, its class name, and the class name with
     * a lowercase first letter (UserAccount gives "u" + "serAccount" = userAccount). The class
     * name must be non-empty, because substring(1) on an empty string throws.
     */
    private EntityNameStringParser getEntityNames(TableInfo tableInfo) {
        EntityNameStringParser entityNameStringParser = new EntityNameStringParser();
        entityNameStringParser.tableName = tableInfo.mTableName;
        String entityName = FileUtils.getClassName(tableInfo.mTableName);
        entityNameStringParser.entityName = entityName;

        String s = entityName.toLowerCase();
        String se = entityName.substring(1, entityName.length());
        entityNameStringParser.entityNameSmallLetter1st = s.substring(0, 1) + se;
        return entityNameStringParser;
    }

    /**
     * Keeps list order and skips tables whose mIsChecked is false. An empty or all-unchecked list
     * gives an empty result, and a null list throws.
     */
    private ArrayList<EntityNameStringParser> getEntityNameList(ArrayList<TableInfo> tableInfoList) {
        ArrayList<EntityNameStringParser> entityNameStringParserArrayList = new ArrayList<>();
        for (TableInfo tableInfo : tableInfoList) {
            String entityName = tableInfo.mTableName;
            if (tableInfo.mIsChecked) {
                EntityNameStringParser entityNameList = getEntityNames(tableInfo);
                entityNameStringParserArrayList.add(entityNameList);
            }

        }
        return entityNameStringParserArrayList;
    }

    /**
     * Returns a constants header made of the file header resource, a package line, a
     * DatabaseConstants opening, and a BaseConstants block with DATABASE_VERSION 1 and
     * DATABASE_NAME "database.db". It also appends closing text to constantData, so run must have
     * created that builder first.
     */
    private String generateConstantHeader() {
        ApplicationMain applicationMain = (ApplicationMain) mContext;

        String mJavaKey = mContext.getResources().getString(R.string.all_file_header) + "package " + applicationMain.getPackageNameCustom() + ";";
        String mObjetName = FileUtils.getASCII(2, '\n');
        String mBackticks = " DatabaseConstants {";
        String k = FileUtils.getASCII(2, '\n');

        String tab = FileUtils.getASCII(1, '\t');

        String n = FileUtils.getASCII(2, '\n');
        String t2 = FileUtils.getASCII(2, '\t');
        String Mversion = "// If you change the database schema, you must increment the database version";
        String t3 = FileUtils.getASCII(2, '\t');
        String newline1 = FileUtils.getASCII(1, '\n');
        String t4 = FileUtils.getASCII(2, '\t');
        String newline2 = FileUtils.getASCII(1, '\n');
        String t5 = FileUtils.getASCII(1, '\t');
        constantData.append("18};");

        return mJavaKey + mObjetName + mBackticks + k + tab + "interface BaseConstants {18companion object {\n\n" + n + t2 + Mversion
                + newline1 + t3 + "const val DATABASE_VERSION = " + "1" + newline2 + t4 + "const val DATABASE_NAME = \"" + "database.db" + "\""
                + newline2 + t5 + "}" + FileUtils.getASCII(2, '\n');
    }

    /**
     * Appends the final closing brace and writes constantData to DbConstants.java under the
     * application's Java path. It returns true only when open, write and close all finish without
     * an exception. Each call appends another brace.
     */
    private boolean writeConstantsToFile() {
        boolean written = false;
        ApplicationMain applicationMain = (ApplicationMain) mContext.getApplicationContext();
        constantData.append("}\n");
        String javaPath = applicationMain.getJavaPath();
        File file = new File(javaPath);
        // The result of mkdirs is not checked, so a failure to create the directory shows up as an
        // exception from open.
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = "DbConstants" + ".java";
        // Plain string concatenation, so getJavaPath must already end with a path separator.
        javaPath += fileName;
        FileWritterCustom fileWriter = new FileWritterCustom();
        try {
            fileWriter.open(javaPath);
            try {
                fileWriter.getWriter().write(constantData.toString());
            } finally {
                fileWriter.close();
            }
            written = true;
        } catch (FileNotFoundException e) {
            Logger.e((byte) 0, "File not found exception", e);
        } catch (IOException e) {
            Logger.e((byte) 0, "File IOException", e);
        }
        return written;
    }

    /*
    Inform the caller class that task is completed
    */
    private void informCaller(boolean isTaskCompleted) {
        // The constant listener is told first; then the multiple listener receives the ids it
        // needs to find this table's export row.
        if (mConstantGeneratorListener != null) {
            mConstantGeneratorListener.onConstantGeneratorFinish(isTaskCompleted);
        }

        if (multipleGenerateListener != null) {
            Logger.i((byte) 0, "Task completed for " + mThreadName + ", informing caller");
            // Without table info the ids are unknown
            int databaseId = mTableInfo != null ? mTableInfo.mDatabaseId : -1;
            int tableId = mTableInfo != null ? mTableInfo.mTableId : -1;
            multipleGenerateListener.onFinish(databaseId, tableId, mExportId, isTaskCompleted);
        } else {
            Logger.i((byte) 0, "Task Completed for " + mThreadName + ", informer is NULL");
        }
    }

    /**
     * Fixed name, used both as the generated database class name and as the name of its .kt file.
     */
    private String getDatabaseClassName() {
        return "AppRoomDatabase";
    }

    /**
     * Returns the given name unchanged.
     */
    private String getDatabaseName(String mDatabaseName) {
        return mDatabaseName;
    }
}
