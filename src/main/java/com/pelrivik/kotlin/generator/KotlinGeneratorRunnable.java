/*
 * Runs a full code export for one database: start records the database id and the paid flag,
 * creates a five-thread pool, and launches run on a new thread. run loads the database and its
 * tables and assigns a new export id. It starts a ConstantGenerator, and for each checked table it
 * inserts an export row, adds create and drop lines for AbstractConnectionBase.java, and queues a
 * MultipleGenerateRequestHandler with the table's columns. The handlers receive this object as
 * their listener; results arriving at onFinish are posted to mHandler on the main looper. mHandler
 * marks failed rows, counts responses against mTotalTables, and sends progress or completion
 * through informCaller. After queuing the handlers, run writes AbstractConnectionBase.java, shuts
 * the pool down and waits for it.
 */
package com.pelrivik.kotlin.generator;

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
import com.zalritia.generator.ConstantGenerator;
import com.zalritia.generator.ConstantGeneratorListener;
import com.zalritia.generator.MultipleGenerateListener;
import com.zalritia.generator.MultipleGenerateRequestHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the listener for both the per-table handlers and the constant generator.
 */
public class KotlinGeneratorRunnable implements Runnable, MultipleGenerateListener, ConstantGeneratorListener {
    public static final String DATABASE_ID_KEY = "databaseid";
    public static final String EXPORT_ID_KEY = "exportid";
    private static final String TABLE_ID_KEY = "tableid";
    private static final String SUCCESS_KEY = "successkey";
    public static final String STATUS_KEY = "status";
    public static final String REQUEST_MODE_KEY = "requesttype";
    /**
     * Message.what value used for every per-table result that onFinish posts.
     */
    public static final int REFRESH_LIST = 1;
    private CallbackListener mCallBackListener = null;
    private int mDatabaseId = -1;
    private boolean paid = false;
    private Context mContext = null;
    /**
     * Number of results received so far; mHandler compares it with mTotalTables to choose between
     * a progress update and completion.
     */
    int mResponseCount = 0;
    /**
     * Number of checked tables, set by run from the database sum; when it is zero, run sends
     * completion itself.
     */
    int mTotalTables = 0;
    /**
     * Created only by start and used by run, so run must be reached through start.
     */
    private ExecutorService executor = null;
    private static final int DEFAULT_THREAD_COUNT_ONE_POOL = 5;
    /**
     * Upper limit on how long run waits for the queued table handlers after shutdown.
     */
    private static final long EXECUTOR_DEFAULT_COMPLETION_TIMEOUT_MINS = 15;
    /**
     * Opened lazily by run, then closed and cleared at its end, so each run opens a fresh one.
     */
    private GenerateExportDbAdaptor generateExportDbAdaptor = null;

    public KotlinGeneratorRunnable(CallbackListener callbackListener, Context context) {
        mContext = context;
        mCallBackListener = callbackListener;
    }

    /**
     * Resets the counters before launching, so a reused instance starts its progress at zero;
     * every call also creates a new pool.
     */
    public void start(int mDatabaseId, boolean paid) {
        this.mDatabaseId = mDatabaseId;
        this.paid = paid;
        mResponseCount = 0;
        mTotalTables = 0;

        Logger.i((byte) 0, "Initializing generator runnale with thread pool, " + DEFAULT_THREAD_COUNT_ONE_POOL);
        executor = Executors.newFixedThreadPool(DEFAULT_THREAD_COUNT_ONE_POOL);
        // run executes on this new thread, which keeps the database reads and file writes off the
        // caller's thread.
        Thread mThread = new Thread(this);

        mThread.start();
    }

    /**
     * A failure before any table work is reported with export id -1 and status -2 (no database) or
     * -3 (no table list); otherwise progress arrives later from mHandler.
     */
    @Override public void run() {
        /*
         Creates all the thread while running

         call a constant generator and will get call back at other end.

        */

        Logger.i((byte) 0, "Running generator....");
        DatabaseInfoDbAdaptor databaseInfoDbAdaptor = new DatabaseInfoDbAdaptor(mContext);
        databaseInfoDbAdaptor.open();

        // The where clause is built from the numeric id; a missing row gives null and stops the
        // export.
        DatabaseInfo databaseInfo = databaseInfoDbAdaptor.getData("database_id = " + mDatabaseId);
        databaseInfoDbAdaptor.close();

        if (databaseInfo == null) {
            Logger.w((byte) 0, "Operation failed, empty database");
            informCaller(-1, -2);
            return;
        }

        TableInfoDbAdaptor tableInfoDbAdaptor = new TableInfoDbAdaptor(mContext);
        ArrayList<TableInfo> mTableList = tableInfoDbAdaptor.getList(
                "database_id = " + mDatabaseId, "table_id");

        if (mTableList == null) {
            Logger.w((byte) 0, "Operation failed, empty tables");
            informCaller(-1, -3);
            return;
        }
        ColumnInfoDbAdaptor columnInfoDbAdaptor = new ColumnInfoDbAdaptor(mContext);
        columnInfoDbAdaptor.open();
        Iterator<TableInfo> iterator = mTableList.iterator();
        int counter = 0;

        // The where clause keeps only checked rows, so summing checked_state counts them; for
        // example, 5 tables with 3 checked gives 3.
        String where = "database_id = " + mDatabaseId + " and checked_state = 1";
        float count = Float.parseFloat(tableInfoDbAdaptor.function("sum", "checked_state", where) + "");
        ApplicationMain applicationMain = (ApplicationMain) mContext.getApplicationContext();
        mTotalTables = (int) count;
        applicationMain.setTotalTablesForExport((int) count);
        // Starting values for the line-count estimate; per-field and per-table amounts are added
        // after the loop.
        long SLOC_helper_info = 107;
        int SLOC_dbconstants = 7;
        int SLOC_abstract = 136;
        long SLOC = 0;

        if (generateExportDbAdaptor == null) {
            generateExportDbAdaptor = new GenerateExportDbAdaptor(mContext);
            generateExportDbAdaptor.open();
        }

        // The new export id is one above the highest stored id (a max of 7 gives 8), and every row
        // this run inserts shares it.
        Long val = (Long) generateExportDbAdaptor.function("max", "export_id", null);

        int mExportId = (int) (val + 1);
        String mExportPath = applicationMain.getFilePath();
        String mPackageName = applicationMain.getPackageNameCustom();

        // Import section of AbstractConnectionBase; the loop adds one TableKey import per checked
        // table before the class text is appended.
        StringBuilder stringBuilderAbstractHeader = generateHeader();
        StringBuilder stringBuilderAbstractBody = new StringBuilder();

        // Text of the onUpgrade method; the loop appends one DROP TABLE line per checked table.
        StringBuilder stringBuilderAbstractUpgrade = new StringBuilder();
        stringBuilderAbstractUpgrade.append(FileUtils.getASCII(2, '\t'));
        stringBuilderAbstractUpgrade.append("@Override");
        stringBuilderAbstractUpgrade.append(FileUtils.getASCII(1, '\n'));
        stringBuilderAbstractUpgrade.append(FileUtils.getASCII(2, '\t'));
        stringBuilderAbstractUpgrade.append("public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {");
        stringBuilderAbstractUpgrade.append(FileUtils.getASCII(2, '\n'));
        stringBuilderAbstractUpgrade.append(FileUtils.getASCII(3, '\t'));
        stringBuilderAbstractUpgrade
                .append("Log.i(DB_LOG_TAG, \"Changing database version from \" + oldVersion + \" to \" + newVersion);");
        stringBuilderAbstractUpgrade.append(FileUtils.getASCII(2, '\n'));

        // Started before the table loop. Its finish callback reaches onConstantGeneratorFinish,
        // which ignores it, so it never changes mResponseCount.
        startConstantGenerator(databaseInfo.mDatabaseId);

        long fieldCount = 0;
        while (iterator.hasNext()) {
            TableInfo tableInfo = iterator.next();

            // Unchecked tables get no export row and no handler, which matches mTotalTables, since
            // it counts only checked tables.
            if (!tableInfo.mIsChecked) {
                continue;
            }
            // counter includes checked tables that have no columns, and it feeds the per-table
            // part of the line estimate.
            counter++;

            // The row is inserted with status 1 before generation; mHandler sets it to 0 if this
            // table later fails.
            createExportEntry(mExportId, tableInfo.mDatabaseId, databaseInfo.mName, tableInfo.mTableId, tableInfo.mTableName, mExportPath,
                    mPackageName);

            String mTable = FileUtils.getClassName(tableInfo.mTableName);
            stringBuilderAbstractBody.append(FileUtils.getASCII(3, '\t'));
            // Adds a line that runs the table's CREATE_STATEMENT from its TableKey constants.
            stringBuilderAbstractBody.append("sqliteDatabase.execSQL(" + mTable + "TableKey.CREATE_STATEMENT);");
            stringBuilderAbstractBody.append(FileUtils.getASCII(1, '\n'));

            stringBuilderAbstractUpgrade.append(FileUtils.getASCII(3, '\t'));
            stringBuilderAbstractUpgrade.append("sqliteDatabase.execSQL(\"DROP TABLE IF EXISTS \" + " + mTable + "TableKey.TABLE_NAME);");
            stringBuilderAbstractUpgrade.append(FileUtils.getASCII(1, '\n'));

            String mDatabaseConstantsClass = mTable + "TableKey";
            stringBuilderAbstractHeader.append("import " + applicationMain.getPackageNameCustom() + ".DbConstants." + mDatabaseConstantsClass
                    + ";");
            stringBuilderAbstractHeader.append(FileUtils.getASCII(1, '\n'));

            String where1 = "database_id = " + mDatabaseId + " and table_id = "
                    + tableInfo.mTableId;
            // Columns come back ordered by column_id, so the first three kept for unpaid exports
            // are the ones with the lowest ids.
            ArrayList<ColumnInfo> clist = columnInfoDbAdaptor.getList(where1, "column_id");
            if (clist != null && clist.size() > 0) {
                ArrayList<ColumnInfo> businessBeanColumnList = new ArrayList<>();
                int columnListSize = clist.size();
                // Unpaid exports only get the first three columns
                if (columnListSize >= 3 && !paid) {
                    businessBeanColumnList.add(clist.get(0));
                    businessBeanColumnList.add(clist.get(1));
                    businessBeanColumnList.add(clist.get(2));
                } else {
                    // Paid exports, and tables with fewer than three columns, keep every column.
                    businessBeanColumnList.addAll(clist);
                }
                // Counts only the kept columns, so each unpaid table adds at most three fields to
                // the estimate.
                fieldCount = fieldCount + businessBeanColumnList.size();
                // One handler per table, with this object as its listener; its thread name is the
                // table name plus _ThreadTable.
                MultipleGenerateRequestHandler requestHandler = new MultipleGenerateRequestHandler(mContext, this);
                requestHandler.initialize(tableInfo, databaseInfo.mName, businessBeanColumnList, mContext, tableInfo.mTableName + "_ThreadTable",
                        mExportId);

                Logger.d((byte) 0,
                        "Runnable adding to thread pool, " + databaseInfo.mName + " fieldSize : " + businessBeanColumnList.size());
                // Queued on the fixed pool, so at most five tables generate at once, and the loop
                // does not wait for them.
                executor.execute(requestHandler);
            } else {
                Logger.e((byte) 0, "This situation should never come, all the tables should have at least one column, continue to next");
                // A table with no columns reports failure through the same path as a handler. The
                // response count still reaches mTotalTables, and the table's row is set to status
                // 0.
                onFinish(tableInfo.mDatabaseId, tableInfo.mTableId, mExportId, false);
            }
        }
        columnInfoDbAdaptor.close();
        // Example: 2 checked tables and 10 kept fields give 107+90=197, 7+60=67 and 136+6=142, for
        // a total of 406.
        SLOC_helper_info = SLOC_helper_info + fieldCount * 9;
        SLOC_dbconstants = (int) (SLOC_dbconstants + fieldCount * 6);
        SLOC_abstract = SLOC_abstract + counter * 3;
        SLOC = SLOC_dbconstants + SLOC_helper_info + SLOC_abstract;
        applicationMain.setSLOC(SLOC);
        Logger.d((byte) 0, "SLOC_helper_info : " + SLOC_helper_info + " SLOC_dbconstants : " + SLOC_dbconstants
                + " SLOC_abstract : " + SLOC_abstract + " TOTAL : " + SLOC);

        String mAbstractComment = FileUtils.getASCII(1, '\n') + applicationMain.getAbstractComment();
        String mAbstractHeader = "public abstract class AbstractConnectionBase implements BaseColumns {" + FileUtils.getASCII(2, '\n');
        String mAbstractPrefix = applicationMain.getAbstractPrefix();
        String mAbstractPostfix = applicationMain.getAbstractPostfix();

        // Ends the block of create lines with a closing brace.
        stringBuilderAbstractBody.append(FileUtils.getASCII(2, '\t')).append("}").append(FileUtils.getASCII(2, '\n'));
        stringBuilderAbstractUpgrade.append(FileUtils.getASCII(1, '\n'));

        // Assembly order: header and imports, then the comment, class line, prefix, create lines,
        // upgrade lines and postfix.
        stringBuilderAbstractHeader.append(mAbstractComment + mAbstractHeader + mAbstractPrefix + stringBuilderAbstractBody + stringBuilderAbstractUpgrade + mAbstractPostfix);
        // Written on this thread before waiting on the pool, so the file never depends on any
        // table's result.
        writeInfoFile("AbstractConnectionBase", stringBuilderAbstractHeader);
        Logger.d((byte) 0, "Shutting down thread pool");
        // shutdown only stops new submissions, so queued handlers still run. awaitTermination
        // blocks for up to 15 minutes; its timeout result is not checked, and an interrupt is only
        // logged.
        executor.shutdown();
        try {
            executor.awaitTermination(EXECUTOR_DEFAULT_COMPLETION_TIMEOUT_MINS, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            Logger.e((byte) 0, "Exception while shut down", e);
        }

        generateExportDbAdaptor.close();
        generateExportDbAdaptor = null;
        // With no checked tables no handler ever reports, so completion status 2 is sent here;
        // otherwise mHandler sends it when the last response arrives.
        if (0 == mTotalTables) {
            informCaller(mExportId, 2);
        }
    }

    public void stop() {

    }

    /**
     * Runs the constant generator with the same paid flag, with this object as its
     * ConstantGeneratorListener.
     */
    private void startConstantGenerator(int mDatabaseId) {
        ConstantGenerator constantGenerator = new ConstantGenerator(mContext, this);
        constantGenerator.start(mDatabaseId, paid);
    }

    /**
     * Writes the text to className.java under the application's Java path, which must end with a
     * separator. Open, write and close errors are logged or printed rather than returned, so the
     * caller cannot tell whether the file was written.
     */
    private void writeInfoFile(String className, StringBuilder stringBuilder) {

        ApplicationMain applicationMain = (ApplicationMain) mContext.getApplicationContext();
        String javaPath = applicationMain.getJavaPath();
        File file = new File(javaPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = className + ".java";
        javaPath += fileName;

        FileWritterCustom fileWriter = new FileWritterCustom();
        try {
            fileWriter.open(javaPath);
        } catch (FileNotFoundException e) {
            Logger.e((byte) 0, "File not found exception", e);
        }

        try {
            fileWriter.getWriter().write(stringBuilder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fileWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new builder holding the file header resource, the package line, the Android
     * database imports and the BaseConstants import. run keeps appending to it, so each call makes
     * a fresh builder.
     */
    private StringBuilder generateHeader() {

        StringBuilder stringBuilder = new StringBuilder();
        ApplicationMain applicationMain = (ApplicationMain) mContext.getApplicationContext();
        String mJavaKey = mContext.getResources().getString(R.string.all_file_header) + "package "
                + applicationMain.getPackageNameCustom() + ";";
        String k = FileUtils.getASCII(2, '\n');
        String mDBUtilsImport = "import android.content.Context;";
        String mCursorImport = "import android.database.Cursor;";

        String mAndroidLogger = "import android.util.Log;";
        String mSqlExceptionImport = "import android.database.SQLException;";
        String mSqliteDatabaseImport = "import android.database.sqlite.SQLiteDatabase;";
        String mSqliteOpenHelperImport = "import android.database.sqlite.SQLiteOpenHelper;";
        String newline = FileUtils.getASCII(1, '\n');
        String mBaseColumn = "import  android.provider.BaseColumns;";
        String newlin2 = FileUtils.getASCII(2, '\n');

        String mBaseConstant = "import " + applicationMain.getPackageNameCustom() + ".DbConstants.BaseConstants;";
        String newline1 = FileUtils.getASCII(1, '\n');
        stringBuilder.append(mJavaKey).append(k).append(mDBUtilsImport).append(newline).append(mCursorImport).append(newline)
                .append(mAndroidLogger).append(newline)
                .append(mSqlExceptionImport).append(newline)
                .append(mSqliteDatabaseImport).append(newline)
                .append(mSqliteOpenHelperImport).append(newline)
                .append(mBaseColumn).append(newlin2)
                .append(mBaseConstant).append(
                newline1);

        return stringBuilder;
    }

    /**
     * One export row per checked table; all rows of a run share exportId and start with status 1
     * and the current time.
     */
    private void createExportEntry(int exportId, int databaseId, String databasaName, int tableId, String tableName, String directoryPath,
            String packageName) {

        GenerateExportInfo generateExportInfo = new GenerateExportInfo();
        generateExportInfo.mExportId = exportId;
        generateExportInfo.mDatabaseId = databaseId;
        generateExportInfo.mDatabaseName = databasaName;
        generateExportInfo.mDirectoryPath = directoryPath;
        generateExportInfo.mGeneratedDate = System.currentTimeMillis();
        generateExportInfo.mTableId = tableId;
        generateExportInfo.mTableName = tableName;
        generateExportInfo.mPackageName = packageName;
        generateExportInfo.mStatus = 1;

        Logger.i((byte) 0, "Inserting record " + generateExportInfo.toString() + " " + tableName);
        generateExportDbAdaptor.insert(generateExportInfo);
    }

    @Override public void onConstantGeneratorFinish(boolean isTaskCompleted) {
        // not used
    }

    class ResponseQueue extends Handler implements Runnable {
        public ResponseQueue(Looper looper) {
            super(looper);
        }

        @Override public void run() {
        }

        @Override
        public void handleMessage(Message msg) {

            int what = msg.what;
            super.handleMessage(msg);

        }

    }

    /**
     * Bound to the main looper, so results from every pool thread are handled one at a time on the
     * main thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null || msg.getData() == null) {
                return;
            }
            if (msg.what == REFRESH_LIST) {

                int databaseId = msg.getData().getInt(DATABASE_ID_KEY, -1);
                boolean returnValue = msg.getData().getBoolean(SUCCESS_KEY, false);

                int exportId = msg.getData().getInt(EXPORT_ID_KEY, -1);
                int tableId = msg.getData().getInt(TABLE_ID_KEY, -1);
                // A failed table sets status 0 on its own row of this export.
                if (!returnValue) {
                    // Mark the export as failed when a table failed
                    String query =
                            "update generate_export set status = 0 where export_id = " + exportId + " and database_id = "
                                    + databaseId + " and table_id = " + tableId;
                    GenerateExportDbAdaptor exportDbAdaptor = new GenerateExportDbAdaptor(mContext);
                    exportDbAdaptor.open();
                    exportDbAdaptor.executeQuery(query);
                    exportDbAdaptor.close();
                }

                // Every response counts, failed or not, so the export still completes when some
                // tables fail.
                mResponseCount++;
                Logger.d((byte) 7,
                        "One Task Completed : responseCount " + mResponseCount + " table count : " + mTotalTables);
                // Uses >= rather than ==, so completion still fires if responses outnumber
                // mTotalTables.
                if (mResponseCount >= mTotalTables) {
                    // Direct cast: the stored context must itself be the ApplicationMain, unlike
                    // in run, which goes through getApplicationContext.
                    ApplicationMain applicationMain = (ApplicationMain) mContext;
                    applicationMain.setExportProgressPercent(100);
                    Logger.d((byte) 7, "Operation Completed, informing final 2");
                    informCaller(exportId, 2);
                } else {
                    // The float cast makes this float division: 4 tables after 1 response give 25,
                    // and 3 tables after 2 responses give 66.66, truncated to 66.
                    float progressInFloat = (float) 100 / mTotalTables * mResponseCount;
                    int progressInPercent = (int) progressInFloat;
                    ApplicationMain applicationMain = (ApplicationMain) mContext;
                    applicationMain.setExportProgressPercent(progressInPercent);
                    Logger.d((byte) 7, "Sending progress udpate : " + progressInPercent);
                    informCaller(exportId, 1);
                }

            }

        }
    };

    /*Inform the caller class about the export progress*/
    private void informCaller(int exportId, int i) {
        // Status codes sent by this class are 1 for progress, 2 for complete, -2 for no database
        // and -3 for no table list; the database id is the one given to start.
        if (mCallBackListener != null) {
            mCallBackListener.onProgressUpdate(mDatabaseId, exportId, i);
        }
    }

    /**
     * Called from pool threads. It passes the result to the main looper so that mResponseCount and
     * progress reporting change on one thread only. mHandler reads the table id to mark only
     * that table's row failed.
     */
    @Override public void onFinish(int databaseId, int tableId, int exportId, boolean status) {
        Message lmessage = new Message();
        lmessage.what = REFRESH_LIST;
        Bundle data = new Bundle();
        data.putInt(DATABASE_ID_KEY, databaseId);
        data.putInt(TABLE_ID_KEY, tableId);
        data.putBoolean(SUCCESS_KEY, status);
        data.putInt(EXPORT_ID_KEY, exportId);
        lmessage.setData(data);
        // Only queues the message, so onFinish returns at once and the handler runs later on the
        // main thread.
        mHandler.sendMessage(lmessage);
    }
}
