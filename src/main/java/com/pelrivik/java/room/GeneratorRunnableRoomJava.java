/*
 * Runs code generation for one database in the background. start creates a fixed pool of five
 * threads and runs run on a new thread. run loads the database and its tables, starts the constant
 * generator, inserts an export row for each checked table and queues one entity generator job per
 * table that has columns. onFinish is called directly for tables without columns and is given to
 * the queued jobs through their listener; it posts a message to a handler on the main looper. That
 * handler marks failed rows, counts replies against mTotalTables, and sends progress or completion
 * to the callback listener.
 */
package com.pelrivik.java.room;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ApplicationMain;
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
 * Implements both generator listener interfaces so this object can pass itself as the callback to
 * the entity and constant generators.
 */
public class GeneratorRunnableRoomJava implements Runnable, MultipleGenerateListener,ConstantGeneratorListener {
    //Messages between threads
    public static final int REFRESH_LIST = 1;


    //keys in bundles
    public static final String REQUEST_MODE_KEY = "requesttype";
    /**
     * Bundle keys that onFinish writes and mHandler reads back to rebuild one table's reply.
     */
    private static final String TABLE_ID_KEY = "tableid";
    public static final String EXPORT_ID_KEY = "exportid";
    public static final String DATABASE_ID_KEY = "databaseid";
    private static final String SUCCESS_KEY = "successkey";
    public static final String STATUS_KEY = "status";

    //constants
    private static final int DEFAULT_THREAD_COUNT_ONE_POOL = 5;
    /**
     * Upper bound, in minutes, that run waits for queued table jobs after shutting the pool down.
     */
    private static final long EXECUTOR_DEFAULT_COMPLETION_TIMEOUT_MINS = 15;

    //variables
    private CallbackListener mCallBackListener = null;
    /**
     * Set by start; run builds every query from it, and informCaller reports it as the database
     * id.
     */
    private int mDatabaseId = -1;
    /**
     * When false, run keeps at most the first two columns of each table.
     */
    private boolean paid = false;
    private Context mContext = null;
    /**
     * Replies counted on the main-looper handler; start resets it to zero, and comparing it with
     * mTotalTables chooses between a progress update and completion.
     */
    int mResponseCount = 0;
    /**
     * Count of rows with checked_state = 1, set in run before any job is queued; zero means run
     * reports completion itself.
     */
    int mTotalTables = 0;
    private ResponseQueue mResponseQueue;
    private ExecutorService executor = null;
    /**
     * Opened lazily in run, then closed and cleared once the pool has finished, so each run opens
     * a fresh one.
     */
    private GenerateExportDbAdaptor generateExportDbAdaptor = null;


    /**
     * The listener receives the codes sent by informCaller; if it is null, every update is
     * dropped.
     */
    public GeneratorRunnableRoomJava(CallbackListener listener, Context context) {
        mContext = context;
        mCallBackListener = listener;
    }

    /**
     * Stores the request, resets both counters, creates a new pool and starts run on a separate
     * thread, so the caller returns at once.
     */
    public void start(int databaseId, boolean paidVersion) {
        mDatabaseId = databaseId;
        paid = paidVersion;
        mResponseCount = mTotalTables = 0; //reset or create per request

        Logger.i((byte) 0, "Initializing generator runnale with thread pool, " + DEFAULT_THREAD_COUNT_ONE_POOL);
        executor = Executors.newFixedThreadPool(DEFAULT_THREAD_COUNT_ONE_POOL);
        Thread thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {

        Logger.i((byte) 0, "Running generator....");

        // The database row is read through its own adaptor, which is closed right after the
        // lookup.
        DatabaseInfoDbAdaptor databaseinfoDbAdaptor = new DatabaseInfoDbAdaptor(mContext);
        databaseinfoDbAdaptor.open();
        DatabaseInfo databaseInfo = databaseinfoDbAdaptor.getData("database_id = " + mDatabaseId);
        databaseinfoDbAdaptor.close();
        // A missing database row ends the run early with export id -1 and code -2.
        if (null == databaseInfo) {
            Logger.w((byte) 0, "Operation failed, empty database");
            informCaller(-1, -2);
            return;
        }

        TableInfoDbAdaptor tableInfoDbAdaptor = new TableInfoDbAdaptor(mContext);
        ArrayList<TableInfo> list = tableInfoDbAdaptor.getList("database_id = " + mDatabaseId, "table_id");
        // A null table list ends the run with export id -1 and code -3.
        if (null == list) {
            Logger.w((byte) 0, "Operation failed, empty tables");
            informCaller(-1, -3);
            return;
        }

        ColumnInfoDbAdaptor columnInfoDbAdaptor = new ColumnInfoDbAdaptor(mContext);
        columnInfoDbAdaptor.open();

        // Walks every table of the database in table_id order; unchecked tables are skipped inside
        // the loop.
        Iterator<TableInfo> iterator = list.iterator();

        String condition = "database_id = " + mDatabaseId + " and checked_state = 1";

        ApplicationMain applicationMain = (ApplicationMain) mContext.getApplicationContext();
        // Summing checked_state over rows where it equals 1 yields their count; for example, three
        // checked tables give 3. The value is also stored in ApplicationMain.
        mTotalTables = (int) tableInfoDbAdaptor.function("sum", "checked_state", condition);
        applicationMain.setTotalTablesForExport(mTotalTables);


        if (null == generateExportDbAdaptor) {
            generateExportDbAdaptor = new GenerateExportDbAdaptor(mContext);
            generateExportDbAdaptor.open();
        }
        // The new export id is one more than the largest export_id in generate_export, so every
        // row this run inserts shares a fresh id; for example, a max of 7 gives 8.
        int exportId = (int) (generateExportDbAdaptor.function("max", "export_id", null) + 1L);

        //code generation part
        //prepare the query list
        String filePath = applicationMain.getFilePath();
        String customPackageName = applicationMain.getPackageNameCustom();

        // helper begins with the header and fixed imports; createStatement and upgradeStatement
        // collect one execSQL line per checked table.
        StringBuilder helper = generateHeader();
        StringBuilder createStatement = new StringBuilder();
        StringBuilder upgradeStatement = new StringBuilder();

        TableInfo tableInfo;
        // Starts the generated onUpgrade text with the annotation, the signature and a log line;
        // the loop then appends one drop line per table.
        upgradeStatement.append(FileUtils.getASCII(2, '\t'));
        upgradeStatement.append("@Override");
        upgradeStatement.append(FileUtils.getASCII(1, '\n'));

        upgradeStatement.append(FileUtils.getASCII(2, '\t'));
        upgradeStatement.append("public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {");
        upgradeStatement.append(FileUtils.getASCII(2, '\n'));

        upgradeStatement.append(FileUtils.getASCII(3, '\t'));
        upgradeStatement.append("Log.i(DB_LOG_TAG, \"Changing database version from \" + oldVersion + \" to \" + newVersion);");
        upgradeStatement.append(FileUtils.getASCII(2, '\n'));

        // The constant generator runs on its own thread alongside this loop; its result arrives
        // through onConstantGeneratorFinish and run does not wait for it.
        startConstantGeneratorRoomJava(databaseInfo.mDatabaseId);

        // Both counters feed the SLOC estimate after the loop; fieldsCreated counts columns after
        // the unpaid limit has been applied.
        int tablesChecked = 0;
        long fieldsCreated = 0;
        while (iterator.hasNext()) {
            tableInfo = iterator.next();
            if (!tableInfo.mIsChecked) {
                continue; //checked state
            }
            tablesChecked++;

            // Inserted before the job is queued. A later failure update matches export_id,
            // database_id and table_id, so it sets status 0 on this table's row only.
            createExportEntry(exportId, tableInfo.mDatabaseId, databaseInfo.mName, tableInfo.mTableId, tableInfo.mTableName, filePath, customPackageName);

            // The class name derived from the table name prefixes the TableKey interface that each
            // generated line references.
            String entityName = FileUtils.getClassName(tableInfo.mTableName);

            createStatement.append(FileUtils.getASCII(3, '\t'));
            createStatement.append("sqliteDatabase.execSQL(" + entityName + "TableKey.CREATE_STATEMENT);");
            createStatement.append(FileUtils.getASCII(1, '\n'));

            upgradeStatement.append(FileUtils.getASCII(3, '\t'));
            upgradeStatement.append("sqliteDatabase.execSQL(\"DROP TABLE IF EXISTS \" + " + entityName + "TableKey.TABLE_NAME);");
            upgradeStatement.append(FileUtils.getASCII(1, '\n'));

             /* passing helper java file */
            helper.append("import " + ((ApplicationMain) mContext.getApplicationContext()).getPackageNameCustom() + ".DbConstants." + entityName + "TableKey;");
            helper.append(FileUtils.getASCII(1, '\n'));
            // Columns of this table in column_id order; a null or empty list means no job is
            // queued for the table.
            ArrayList<ColumnInfo> listColumns = columnInfoDbAdaptor.getList("database_id = " + mDatabaseId + " and table_id = " + tableInfo.mTableId, "column_id");
            if (null != listColumns && listColumns.size() > 0) {

                ArrayList<ColumnInfo> mSelectedColumnList = new ArrayList<>();
                int appLimit = 2;
                // Unpaid runs with at least two columns keep only the first two, so five columns
                // give two, while a single column stays one; paid runs keep them all.
                if (listColumns.size() >= appLimit && !paid) {
                    mSelectedColumnList.add(listColumns.get(0));
                    mSelectedColumnList.add(listColumns.get(1));
                } else {
                    mSelectedColumnList.addAll(listColumns);
                }

                fieldsCreated += mSelectedColumnList.size();
                // The generator receives this object as both of its listeners, the full table
                // list, its own selected-column list, the shared exportId, and a label formed from
                // the table name plus _ThreadTable.
                RoomJavaEntityGenerator roomJavaEntityGenerator = new RoomJavaEntityGenerator(mContext, this,this);
                roomJavaEntityGenerator.initialize(list, tableInfo, databaseInfo.mName, mSelectedColumnList, mContext, tableInfo.mTableName + "_ThreadTable", exportId);
                Logger.d((byte) 0, "Runnable adding to thread pool, " + (databaseInfo.mName + " fieldSize : " + mSelectedColumnList.size()));
                // The job runs on the pool, so at most five tables are generated at once; the rest
                // wait in the pool's queue.
                executor.execute(roomJavaEntityGenerator);

            } else {
                // No job is queued for this table, so it is reported here as failed, since its
                // export row exists and it is in mTotalTables.
                Logger.e((byte) 0, "This situation should never come, all the tables should have at least one column, continue to next");
                onFinish(tableInfo.mDatabaseId, tableInfo.mTableId, exportId, false);
            }
        }

        // Closed once every job is queued; each job already holds its own selected-column list.
        columnInfoDbAdaptor.close();

        // Line-count estimate built from fixed per-field and per-table factors. For example, 2
        // checked tables and 4 fields give 4*9+107 = 143, 4*6+7 = 31 and 2*3+136 = 142, for a
        // total of 316.
        long SLOC_helper_info = fieldsCreated * 9 + 107;
        int SLOC_dbconstants = (int) (fieldsCreated * 6 + (8 - 1));

        int SLOC_abstract = tablesChecked * 3 + 136;
        long SLOC = SLOC_helper_info + SLOC_dbconstants + SLOC_abstract;

        applicationMain.setSLOC(SLOC);

        Logger.d((byte) 0, "SLOC_helper_info : " + SLOC_helper_info + " SLOC_dbconstants : " + SLOC_dbconstants + " SLOC_abstract : " + SLOC_abstract + " TOTAL : " + SLOC);

        Logger.d((byte) 0, "Shutting down thread pool");
        // Queued table tasks still run after shutdown; the wait ends when they finish, at most
        // the timeout. An interrupt is only logged.
        executor.shutdown();
        try {
            // The boolean that signals a timeout is not read, so run carries on either way after
            // at most the timeout.
            executor.awaitTermination(EXECUTOR_DEFAULT_COMPLETION_TIMEOUT_MINS, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            Logger.e((byte) 0, "Exception while shut down", e);
        }
        // Closed only after the wait; failure updates in mHandler open an adaptor of their own, so
        // they do not use this one.
        generateExportDbAdaptor.close();
        generateExportDbAdaptor = null;
        // With no checked tables, no reply is ever counted, so completion code 2 is sent from here
        // instead of from mHandler.
        if (0 == mTotalTables) {
            informCaller(exportId, 2);
        }
    }

    /**
     * Starts the constant generator with this object as its listener, passing the same database id
     * and paid flag.
     */
    private void startConstantGeneratorRoomJava(int databaseId) {
        RoomJavaConstantGenerator roomJavaConstantGenerator = new RoomJavaConstantGenerator(mContext, this);
        roomJavaConstantGenerator.start(databaseId, paid);
    }

    private void writeInfoFile(String fileSuffix, StringBuilder stringBuilder) {
        String mPath = ((ApplicationMain) mContext.getApplicationContext()).getJavaPath();
        File file = new File(mPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String mFinalName = mPath + fileSuffix + ".java";

        FileWritterCustom fwc = new FileWritterCustom();
        try {
            fwc.open(mFinalName);
        } catch (FileNotFoundException e) {
            Logger.e((byte) 0, "File not found exception", e);
        }
        try {
            try {
                fwc.getWriter().write(stringBuilder.toString());
            } finally {
                fwc.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns a builder holding the file header string resource, the package line for the custom
     * package name, and the fixed Android and BaseConstants imports; run then appends one import
     * per checked table.
     */
    private StringBuilder generateHeader() {
        StringBuilder databaseConstants = new StringBuilder();
        ApplicationMain applicationMain = ((ApplicationMain) mContext.getApplicationContext());

        //imports
        databaseConstants                          .append(mContext.getResources().getString(R.string.all_file_header))
                .append("package " + applicationMain.getPackageNameCustom() + ";")

                .append(FileUtils.getASCII(2, '\n'))


                .append("import android.content.Context;")
                .append(FileUtils.getASCII(1, '\n'))

                .append("import android.database.Cursor;")
                .append(FileUtils.getASCII(1, '\n'))

                .append("import android.util.Log;")
                .append(FileUtils.getASCII(1, '\n'))

                .append("import android.database.SQLException;")
                .append(FileUtils.getASCII(1, '\n'))

                .append("import android.database.sqlite.SQLiteDatabase;")
                .append(FileUtils.getASCII(1, '\n'))

                .append("import android.database.sqlite.SQLiteOpenHelper;")
                .append(FileUtils.getASCII(1, '\n'))

                .append("import  android.provider.BaseColumns;")
                .append(FileUtils.getASCII(2, '\n'))

                .append("import " + applicationMain.getPackageNameCustom() + ".DbConstants.BaseConstants;")
                .append(FileUtils.getASCII(1, '\n'));

        return databaseConstants;
    }


    /**
     * Inserts one generate_export row with status 1 for a table in this export, stamped with the
     * current time; generateExportDbAdaptor must already be open, which run ensures before the
     * loop.
     */
    private void createExportEntry(int exportId, int databaseId, String databaseName, int tableId, String tableName, String filePath, String packageName) {

        GenerateExportInfo generateExportInfo = new GenerateExportInfo();
        generateExportInfo.mExportId = exportId;
        generateExportInfo.mDatabaseId = databaseId;
        generateExportInfo.mDatabaseName = databaseName;
        generateExportInfo.mDirectoryPath = filePath;
        generateExportInfo.mGeneratedDate = System.currentTimeMillis(); // get time stamp
        generateExportInfo.mTableId = tableId;
        generateExportInfo.mTableName = tableName;
        generateExportInfo.mPackageName = packageName;
        generateExportInfo.mStatus = 1;
        Logger.i((byte) 0, "Inserting record " + generateExportInfo.toString() + " " + tableName);
        generateExportDbAdaptor.insert(generateExportInfo);
    }


    class ResponseQueue extends Handler implements Runnable {
        public ResponseQueue(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            int messageType = message.what;
            super.handleMessage(message);
        }

        @Override
        public void run() {

        }

    }

    /**
     * Forwards the database id from start together with the given export id and code: -2 and -3
     * for early failures, REFRESH_LIST for progress and 2 for completion.
     */
    private void informCaller(int exportId, int requestCode) {
        if (null != mCallBackListener) {
            mCallBackListener.onProgressUpdate(mDatabaseId, exportId, requestCode);
        }
    }

    public void stop() {
    }

    /**
     * Can be called off the main thread, as run does for tables without columns; it only packs the
     * ids and the result into a REFRESH_LIST message, so counting and the database update happen
     * on the main looper's thread.
     */
    @Override
    public void onFinish(int databaseId, int tableId, int exportId, boolean success) {

        Message message = new Message();
        message.what = REFRESH_LIST;
        Bundle bundle = new Bundle();
        bundle.putInt(DATABASE_ID_KEY, databaseId);
        bundle.putInt(TABLE_ID_KEY, tableId);
        bundle.putBoolean(SUCCESS_KEY, success);
        bundle.putInt(EXPORT_ID_KEY, exportId);

        message.setData(bundle);
        mHandler.sendMessage(message);
    }
    /**
     * Bound to the main looper, so every reply is handled on that one thread, and mResponseCount
     * is only incremented there.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message message) {
            if (message == null || message.getData() == null)
                return;
            switch (message.what) {
                case REFRESH_LIST:
                    // Missing keys fall back to -1 ids and false, so such a reply is handled as a
                    // failure.
                    int databaseId = message.getData().getInt(DATABASE_ID_KEY, -1);
                    boolean isSuccess = message.getData().getBoolean(SUCCESS_KEY, false);
                    int exportId = message.getData().getInt(EXPORT_ID_KEY, -1);
                    int tableId = message.getData().getInt(TABLE_ID_KEY, -1);
                    if (!isSuccess) {
                        //mark the export entry as failed
                        String query = "update generate_export set status = 0 where export_id = " + exportId + " and database_id = " + databaseId + " and table_id = " + tableId;
                        // Uses a short-lived adaptor of its own, since run closes and clears
                        // generateExportDbAdaptor once the pool ends.
                        GenerateExportDbAdaptor exportDbAdaptor = new GenerateExportDbAdaptor(mContext);
                        exportDbAdaptor.open();
                        exportDbAdaptor.executeQuery(query);
                        exportDbAdaptor.close();
                    }

                    mResponseCount++;
                    Logger.d((byte) 7, "One Task Completed : responseCount " + mResponseCount + " table count : " + mTotalTables);

                    // For example, with 3 tables, replies 1 and 2 report 33 and 66 percent with
                    // code REFRESH_LIST, and reply 3 sets 100 percent and sends code 2.
                    if (mResponseCount >= mTotalTables) {
                        ((ApplicationMain) mContext).setExportProgressPercent(100);
                        Logger.d((byte) 7, "Operation Completed, informing final 2");
                        informCaller(exportId, 2);
                    } else {
                        // mTotalTables is at least 1 here, because when it is 0 the completion
                        // branch is always taken.
                        float frac = 100.0F / mTotalTables;
                        int percentDone = (int) (mResponseCount * frac);
                        ((ApplicationMain) mContext).setExportProgressPercent(percentDone);
                        Logger.d((byte) 7, "Sending progress udpate : " + percentDone);
                        informCaller(exportId, REFRESH_LIST);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }

    };

    @Override
    public void onConstantGeneratorFinish(boolean status) {

    }
}
