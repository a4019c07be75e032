/*
 * Builds Kotlin code for every checked table of one stored database, using a fixed pool of five
 * worker threads plus one separate constant-generator thread. start records the settings, creates
 * the pool and runs this object on a new thread, so start must come before run. run loads the
 * database and table records, inserts one generate_export row per checked table under a shared
 * export id, and queues a KotlinEntityGenerator for each of those tables. Per-table results come
 * back through onFinish, which posts a message to a main-looper Handler. There the response
 * counter is compared with mTotalTables to update the progress percent and notify the caller.
 */
package com.pelrivik.kotlin.generator;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ApplicationMain;
import com.quametia.LocalBroadcast;
import com.norriza.FileUtils;
import com.norriza.FileWritterCustom;
import com.pridevik.Logger;
import com.zalritia.R;
import com.zalritia.database.ColumnInfo;
import com.zalritia.database.ColumnInfoDbAdaptor;
import com.zalritia.database.DatabaseInfo;
import com.zalritia.database.DatabaseInfoDbAdaptor;
import com.zalritia.database.GenerateExportDbAdaptor;
import com.zalritia.database.GenerateExportInfo;
import com.zalritia.database.TableInfo;
import com.zalritia.database.TableInfoDbAdaptor;
import com.zalritia.generator.CallbackListener;
import com.zalritia.generator.ConstantGeneratorListener;
import com.zalritia.generator.MultipleGenerateListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 *
 * Run the complete process to create kotlin code
 *
 */
public class GeneratorRunnableKotlin implements Runnable, MultipleGenerateListener, ConstantGeneratorListener {

    /**
     * Message code that onFinish sets as message.what and that the Handler's switch handles.
     */
    public static final int    REFRESH_LIST = 1;

    /**
     * Keys of the Bundle carried by each per-table message from onFinish to the Handler.
     */
    public static final String REQUEST_MODE_KEY = "requesttype";
    public static final String DATABASE_ID_KEY  = "databaseid";
    private static final String TABLE_ID_KEY    = "tableid";
    public static final String STATUS_KEY       = "status";
    public static final String EXPORT_ID_KEY    = "exportid";
    private static final String SUCCESS_KEY     = "successkey";

    private ResponseQueue mResponseQueue;

    private CallbackListener mCallBackListener = null;
    private int mDatabaseId = -1;
    private boolean paid = false;
    private Context mContext = null;

    /**
     * Size of the fixed pool that runs the per-table entity generators in parallel.
     */
    private static final int DEFAULT_THREAD_COUNT_ONE_POOL  = 5;
    /**
     * Upper bound on how long run waits for queued table tasks after shutting the pool down.
     */
    private static final long EXECUTOR_DEFAULT_COMPLETION_TIMEOUT_MINS = 15L;


    /**
     * Progress counters: mResponseCount is reset by start and then only changed inside the
     * main-looper Handler, so increments are serial. mTotalTables is set in run and is the target
     * that ends the export.
     */
    int mResponseCount = 0;
    int mTotalTables = 0;

    private ExecutorService executor = null;

    /**
     * Opened lazily in run and closed only after the pool has drained. createExportEntry writes
     * through it, so it must only be called while run holds it open.
     */
    private GenerateExportDbAdaptor generateExportDbAdaptor = null;

    // Where to generate the entity files
    private String filePathFrmKt = null;
    private String packageNameKt = null;

    public GeneratorRunnableKotlin(CallbackListener callBackListener, Context context) {
        mContext = context;
        mCallBackListener = callBackListener;
    }

    /**
     * Resets both counters and builds a new pool before starting the thread. A second call
     * therefore replaces the executor and shared fields that a still-running earlier export is
     * using.
     */
    public void start(int databaseId, boolean isPaid, String filePath, String packageName) {
        mDatabaseId = databaseId;
        paid = isPaid;
        mResponseCount = 0;
        mTotalTables = 0;
        filePathFrmKt = filePath;
        packageNameKt = packageName;
        Logger.i((byte) 0, "Initializing generator runnale with thread pool, " + DEFAULT_THREAD_COUNT_ONE_POOL);
        executor = Executors.newFixedThreadPool(DEFAULT_THREAD_COUNT_ONE_POOL);
        new Thread(this).start();
    }

    public void stop() {
    }

    @Override
    public void run() {
        Logger.i((byte) 0, "Running generator....");

        DatabaseInfoDbAdaptor dbInfoDbAdaptor = new DatabaseInfoDbAdaptor(mContext);
        dbInfoDbAdaptor.open();
        // The where clause is built by concatenating the numeric id. A null result ends the run
        // with status -2 and no export rows.
        DatabaseInfo dbInfo = dbInfoDbAdaptor.getData("database_id = " + mDatabaseId);
        dbInfoDbAdaptor.close();

        // If database information is not available there is no need to proceed
        if(dbInfo == null) {
            Logger.w((byte) 0, "Operation failed, empty database");
            informCaller(-1,-2);
            return;
        }

        // Get the information about all the tables
        TableInfoDbAdaptor tableInfoDbAdaptor = new TableInfoDbAdaptor(mContext);
        ArrayList<TableInfo> tables = tableInfoDbAdaptor.getList("database_id = " + mDatabaseId, "table_id");
        // A null table list ends the run with status -3. Status 1 is kept for progress and 2 for
        // completion.
        if(tables == null) {
            Logger.w((byte) 0, "Operation failed, empty tables");
            informCaller(-1,-3);
            return;
        }

        ColumnInfoDbAdaptor columnInfoDbAdaptor = new ColumnInfoDbAdaptor(mContext);
        columnInfoDbAdaptor.open();

        Iterator<TableInfo> iterator = tables.iterator();
        TableInfo tableInfo = null;

        // Tables from which we need to generate the classes
        String whereCondition = "database_id = " + mDatabaseId + " and checked_state = 1";

        ApplicationMain applicationMain = (ApplicationMain) mContext.getApplicationContext();
        // Summing checked_state over rows already filtered to checked_state = 1 gives the number
        // of selected tables. For example, three checked tables give 3. The Handler uses this
        // count to decide when the export is finished.
        mTotalTables = (int)tableInfoDbAdaptor.function("sum", "checked_state", whereCondition);
        applicationMain.setTotalTablesForExport(mTotalTables);  // update the total tables count

        // All the entries in generate_export table will share the same auto generated export id
        if(generateExportDbAdaptor == null){
            generateExportDbAdaptor = new GenerateExportDbAdaptor(mContext);
            generateExportDbAdaptor.open();
        }
        // Every row inserted in this run gets max(export_id) + 1. For example, a stored maximum of
        // 7 gives export id 8. The same id goes into each onFinish message, so a failure update
        // touches only this run's rows.
        int exportId = (int)(generateExportDbAdaptor.function("max", "export_id", null) + 1L);

        // Find the directory where all the java class files will be generated
        String directoryPath = applicationMain.getFilePath();
        // A non-empty path argument overrides the application's file path. The resolved value is
        // what gets recorded in the export rows, while each entity generator receives the raw
        // argument.
        if(filePathFrmKt != null && filePathFrmKt.length() > 0) {
            directoryPath = filePathFrmKt;
        }

        String packageNameCustom = applicationMain.getPackageNameCustom();
        if(packageNameKt != null && packageNameKt.length() > 0) {
            packageNameCustom = packageNameKt;
        }

        StringBuilder header = generateHeader();
        StringBuilder createStatements = new StringBuilder();

        StringBuilder onUpgrade = new StringBuilder();
        onUpgrade.append(FileUtils.getASCII(2,'\t'));
        onUpgrade.append("@Override");
        onUpgrade.append(FileUtils.getASCII(1,'\n'));
        onUpgrade.append(FileUtils.getASCII(2,'\t'));
        onUpgrade.append("public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {");
        onUpgrade.append(FileUtils.getASCII(2,'\n'));
        onUpgrade.append(FileUtils.getASCII(3,'\t'));
        onUpgrade.append("Log.i(DB_LOG_TAG, \"Changing database version from \" + oldVersion + \" to \" + newVersion);");
        onUpgrade.append(FileUtils.getASCII(2,'\n'));

        // Tables selected for export
        ArrayList<TableInfo> tablesSelected = new ArrayList<>();

        // This will be SLOC count of total fields with all entities excluding the headers
        long SLOC_all_entities = 0;
        long SLOC_help_info = 0;
        long SLOC_dbconstants = 0;
        long SLOC_abstract = 0;

        // Each iteration handles one table in table_id order: record the export, append its create
        // and drop lines, load its columns, then queue a generator task.
        while (iterator.hasNext()) {
            tableInfo = iterator.next();

            if(tableInfo.mIsChecked == false) {
                continue;
            }

            tablesSelected.add(tableInfo);

            // Mark this as active export
            createExportEntry(exportId, tableInfo.mDatabaseId, dbInfo.mName, tableInfo.mTableId, tableInfo.mTableName, directoryPath, packageNameCustom);

            String className = FileUtils.getClassName(tableInfo.mTableName);

            // Create and drop statements for the table
            createStatements.append(FileUtils.getASCII(3,'\t'));
            createStatements.append("sqliteDatabase.execSQL("+className+"TableKey.CREATE_STATEMENT);");
            createStatements.append(FileUtils.getASCII(1,'\n'));
            onUpgrade.append(FileUtils.getASCII(3,'\t'));
            onUpgrade.append("sqliteDatabase.execSQL(\"DROP TABLE IF EXISTS \" + " + className + "TableKey.TABLE_NAME);");
            onUpgrade.append(FileUtils.getASCII(1,'\n'));

            header.append("import " + applicationMain.getPackageNameCustom() + ".DbConstants." + className + "TableKey;");
            header.append(FileUtils.getASCII(1,'\n'));

            // Fetch all the columns associated
            String whereColumn = "database_id = " + mDatabaseId + " and table_id = " + tableInfo.mTableId;

            ArrayList<ColumnInfo> columns = columnInfoDbAdaptor.getList(whereColumn, "column_id");

            // All the table should have at lease one column
            if (columns == null || columns.size() <= 0) {
                Logger.e((byte) 0, "This situation should never come, all the tables should have at least one column, continue to next");
                // A table without columns is still reported through onFinish as failed. This keeps
                // the Handler's response count able to reach mTotalTables.
                onFinish(tableInfo.mDatabaseId, tableInfo.mTableId, exportId, false);
                continue;
            }

            // Unpaid version only generates the first two columns
            ArrayList<ColumnInfo> columnsUpdated = new ArrayList<>();
            // The size check keeps a one-column table whole even when unpaid. For example, an
            // unpaid table with 5 columns yields 2, and an unpaid table with 1 column yields 1. A
            // paid export takes all columns.
            if(columns.size() >= 2 && paid == false) {
                // Take the first two elements
                columnsUpdated.add(columns.get(0));
                columnsUpdated.add(columns.get(1));
            }
            else
                columnsUpdated.addAll(columns);

            // The running column total is used below for the line-count estimate.
            SLOC_all_entities = SLOC_all_entities + columnsUpdated.size();

            KotlinEntityGenerator entityGenerator = new KotlinEntityGenerator(mContext, this, this);
            String threadTableName = tableInfo.mTableName + "_" + "ThreadTable";
            entityGenerator.initialize(tables, tableInfo, dbInfo.mName, columnsUpdated, mContext, threadTableName, exportId, filePathFrmKt, packageNameKt);

            Logger.d((byte) 0, "Runnable adding to thread pool, " + dbInfo.mName + " fieldSize : " + columnsUpdated.size());

            // Tasks run on the pool threads, so their results arrive asynchronously through this
            // object's listener methods.
            executor.execute(entityGenerator);
        }
        columnInfoDbAdaptor.close();

        // The constant generator runs on its own thread outside the pool, so the awaitTermination
        // below does not wait for it.
        startConstantGenerator(dbInfo.mDatabaseId, filePathFrmKt);

        // Approximate line counts: 107 base lines plus 9 lines per column
        SLOC_help_info = 107 + 9*(SLOC_all_entities);

        // Worked example: two selected tables with two columns each give SLOC_all_entities = 4.
        // That makes help info 107 + 36 = 143, constants 7 + 24 = 31, abstract 136 + 2 * 3 = 142,
        // and a total of 316.
        SLOC_dbconstants = 7+6*SLOC_all_entities;   // Approx values

        SLOC_abstract = 136 + tablesSelected.size() * 3; // Approx value

        long SLOC_total = SLOC_help_info + SLOC_dbconstants + SLOC_abstract;

        applicationMain.setSLOC(SLOC_total);

        Logger.d((byte) 0, "SLOC_help_info : " + SLOC_help_info + " SLOC_dbconstants : " + SLOC_dbconstants + " SLOC_abstract : " + SLOC_abstract + " TOTAL : " + SLOC_total);

        Logger.d((byte) 0, "Shutting down thread pool");
        // Queued table tasks still run after shutdown; the wait ends when they finish (at most
        // 15 minutes). An interrupt is only logged, and the method still goes on to close the
        // adaptor.
        executor.shutdown();
        try {
            executor.awaitTermination(EXECUTOR_DEFAULT_COMPLETION_TIMEOUT_MINS, TimeUnit.MINUTES);
        }catch (InterruptedException exception){
            Logger.e((byte) 0, "Exception while shut down", exception);
        }

        // Close the connetion so that this will not create a lock
        generateExportDbAdaptor.close();
        generateExportDbAdaptor = null;
        // With no selected tables, no task ever posts a message, so the Handler would never report
        // completion. The final status 2 is therefore sent here instead.
        if (0 == mTotalTables) {
            informCaller(exportId, 2);
        }
    }

    /**
     * Generate the constant for all the tables selected and persists it
     */
    private void startConstantGenerator(int databaseId, String filePath) {
        new KotlinConstantGenerator(mContext, this).start(databaseId, paid, filePath, packageNameKt);
    }

    /**
     * The directory is used as a plain prefix, so the application's Java path must end with a
     * separator for the file to land inside it.
     */
    private void writeInfoFile(String databaseName, StringBuilder information) {
        ApplicationMain applicationMain = (ApplicationMain)mContext.getApplicationContext();

        String directoryPath = applicationMain.getJavaPath();

        File directory = new File(directoryPath);

        // Create the directory
        if(directory.exists() == false) {
            directory.mkdirs();
        }

        String path = directoryPath + databaseName + ".java";
        FileWritterCustom fileWritterCustom = new FileWritterCustom();
        try {
            // Open the file
            fileWritterCustom.open(path);
        } catch (FileNotFoundException exception) {
            Logger.e((byte) 0, "File not found exception", exception);
        }

        try {
            try {
                fileWritterCustom.getWriter().write(information.toString());
            } finally {
                fileWritterCustom.close();
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }


    /**
     * This will be the header file for database class, containing the imports
     */
    private StringBuilder generateHeader() {
        StringBuilder javaHeader = new StringBuilder();

        ApplicationMain applicationMain = (ApplicationMain)mContext.getApplicationContext();

        // Add the file header
        return  javaHeader.append(mContext.getResources().getString(R.string.all_file_header)
                                    + "package " + applicationMain.getPackageNameCustom())
                                    .append(FileUtils.getASCII(2,'\n'))
                                    .append("import android.content.Context;")
                                    .append(FileUtils.getASCII(1,'\n'))
                                    .append("import android.database.Cursor;")
                                    .append(FileUtils.getASCII(1,'\n'))
                                    .append("import android.util.Log;")
                                    .append(FileUtils.getASCII(1,'\n'))
                                    .append("import android.database.SQLException;")
                                    .append(FileUtils.getASCII(1,'\n'))
                                    .append("import android.database.sqlite.SQLiteDatabase;")
                                    .append(FileUtils.getASCII(1,'\n'))
                                    .append("import android.database.sqlite.SQLiteOpenHelper;")
                                    .append(FileUtils.getASCII(1,'\n'))
                                    .append("import  android.provider.BaseColumns;")
                                    .append(FileUtils.getASCII(2,'\n'))
                                    .append("import " + applicationMain.getPackageNameCustom() + ".DbConstants.BaseConstants;")
                                    .append(FileUtils.getASCII(1,'\n'));
    }


    /**
     * Each new row starts with status 1 and the current time in milliseconds. The Handler later
     * sets the status to 0 for a table whose generator reports failure.
     */
    private void createExportEntry(int mExportId, int mDatabaseId, String mDatabaseName, int mTableId, String mTableName, String mDirectoryPath, String mPackageName) {
        GenerateExportInfo generateExportInfo = new GenerateExportInfo();
        generateExportInfo.mExportId = mExportId;
        generateExportInfo.mDatabaseId = mDatabaseId;
        generateExportInfo.mDatabaseName = mDatabaseName;
        generateExportInfo.mDirectoryPath = mDirectoryPath;
        generateExportInfo.mGeneratedDate = System.currentTimeMillis();
        generateExportInfo.mTableId = mTableId;
        generateExportInfo.mTableName = mTableName;
        generateExportInfo.mPackageName = mPackageName;
        generateExportInfo.mStatus = 1;

        Logger.i((byte) 0, "Inserting record " + generateExportInfo.toString() + " " + mTableName);

        generateExportDbAdaptor.insert(generateExportInfo);
    }

    /**
     * The callback listener receives every status. The broadcast is skipped for progress (status
     * 1), and its flag is true only when the status is 2.
     */
    private void informCaller(int exportId, int status) {

        if(mCallBackListener != null) {
            mCallBackListener.onProgressUpdate(mDatabaseId, exportId, status);
        }

        // Progress updates are not broadcast
        if(status != 1) {
            LocalBroadcast.broadcastMessage(true, 0, (status == 2) ? true : false, mContext, 2);
        }
    }

    // Called for each table when finish with process
    @Override
    public void onFinish(int databaseId, int tableId, int exportId, boolean success) {
        // Posting to the main-looper Handler moves result handling off the reporting thread.
        // Counting and database updates then happen on one thread, in arrival order.
        Message message = new Message();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putInt(DATABASE_ID_KEY, databaseId);
        bundle.putInt(TABLE_ID_KEY, tableId);
        bundle.putBoolean(SUCCESS_KEY, success);
        bundle.putInt(EXPORT_ID_KEY, exportId);
        message.setData(bundle);

        mHandler.sendMessage(message);
    }

    // This is invoked when constant for database is generated or failed
    @Override
    public void onConstantGeneratorFinish(boolean completed) {

    }

    /**
     * Bound to the main looper, so handleMessage runs on the main thread regardless of which
     * worker thread called onFinish.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg == null || msg.getData() == null)
                return;

            switch (msg.what) {

                case REFRESH_LIST :
                    int databaseId = msg.getData().getInt(DATABASE_ID_KEY, -1);
                    boolean status = msg.getData().getBoolean(SUCCESS_KEY, false);
                    int exportId = msg.getData().getInt(EXPORT_ID_KEY, -1);
                    int tableId = msg.getData().getInt(TABLE_ID_KEY, -1);

                    // The update matches export_id, database_id and table_id, so only this
                    // table's row is marked failed.
                    if(status == false) {
                        // Update the staus to failed
                        String statement = "update generate_export set status = 0 where export_id = " +
                                            exportId + " and database_id = " + databaseId + " and table_id = " + tableId;

                        GenerateExportDbAdaptor statusDbAdaptor = new GenerateExportDbAdaptor(mContext);
                        statusDbAdaptor.open();
                        statusDbAdaptor.executeQuery(statement);
                        statusDbAdaptor.close();
                    }

                    // Increase response count
                    mResponseCount += 1;

                    Logger.d((byte) 7, "One Task Completed : responseCount " + mResponseCount + " table count : " + mTotalTables);

                    // When this final responsess count reaches database count we will wind out the process
                    if(mResponseCount >= mTotalTables) {

                        // Set the maximum to 100 when the progress is completed
                        ((ApplicationMain)mContext).setExportProgressPercent(100);

                        Logger.d((byte) 7, "Operation Completed, informing final 2");

                        // We can gracefully exit now
                        informCaller(exportId, 2);
                    }

                    else {

                        // This branch only runs when mResponseCount is at least 1 and below
                        // mTotalTables, so mTotalTables is at least 2 and the division is safe.
                        // Example: 4 tables and 3 responses give a step of 25.0 and progress 75.
                        float stepPercent = (float) 100 / mTotalTables;
                        int progress = (int) (stepPercent * mResponseCount);
                        ((ApplicationMain)mContext).setExportProgressPercent(progress);
                        Logger.d((byte) 7, "Sending progress udpate : " + progress);

                        // Inform that one more step is completed
                        informCaller(exportId, 1);
                    }
                break;
            }
        }
    };

    class ResponseQueue extends Handler implements Runnable{

        public ResponseQueue(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int index  = msg.what;
            super.handleMessage(msg);
        }

        @Override
        public void run() {

        }
    }
}
