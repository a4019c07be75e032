/*
 * Exports the tables of one stored database schema as generated Java source. start opens a
 * five-thread pool and runs run on a fresh thread. run reads the database and table records, adds
 * a generate_export row per checked table under one shared export id, hands each table's columns
 * to a MultipleGenerateRequestHandler on the pool, and writes the AbstractConnectionBase file
 * itself. Table results come back through onFinish, which posts to mHandler on the main looper;
 * there mResponseCount is counted against mTotalTables and progress or completion is passed to the
 * CallbackListener. The codes sent are 1 for progress, 2 for done, and -2 or -3 for an early
 * failure.
 */
package com.zalritia.generator;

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
import com.zalritia.database.ColumnInfoDbAdaptor;
import com.zalritia.database.DatabaseInfo;
import com.zalritia.database.DatabaseInfoDbAdaptor;
import com.zalritia.database.GenerateExportDbAdaptor;
import com.zalritia.database.GenerateExportInfo;
import com.zalritia.database.TableInfo;
import com.zalritia.database.TableInfoDbAdaptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class GeneratorRunnable implements Runnable, MultipleGenerateListener, ConstantGeneratorListener {
    /**
     * Bundle keys written by onFinish and read back by mHandler; the handler falls back to -1, or
     * false, for a missing key.
     */
    public static final String DATABASE_ID_KEY = "databaseid";
    public static final String REQUEST_MODE_KEY = "requesttype";

    private static final String SUCCESS_KEY = "successkey";

    /**
     * Size of the fixed pool each start creates: at most this many table tasks run at once, and
     * the rest wait in the pool's queue.
     */
    private static final int DEFAULT_THREAD_COUNT_ONE_POOL = 5;

    /**
     * Message.what for a table-finished message; mHandler ignores any other value.
     */
    public static final int REFRESH_LIST = 1;

    private static final long EXECUTOR_DEFAULT_COMPLETION_TIMEOUT_MINS = 15;

    private static final String TABLE_ID_KEY = "tableid";
    public static final String EXPORT_ID_KEY = "exportid";

    private CallbackListener mCallBackListener = null;

    private ResponseQueue mResponseQueue;

    private int mDatabaseId = -1;

    /**
     * Set by start. When false, a table with two or more columns is cut to its first two columns.
     */
    private boolean paid = false;

    private Context mContext = null;

    /**
     * Table results counted by mHandler in the current run; it is changed on the main looper and
     * reset to 0 by start.
     */
    int mResponseCount = 0;

    /**
     * Number of checked tables, set in run from the sum of checked_state; mHandler treats the run
     * as finished once mResponseCount reaches it.
     */
    int mTotalTables = 0;

    public static final String STATUS_KEY = "status";

    /**
     * Replaced by each start call and shut down at the end of run.
     */
    private ExecutorService executor = null;

    /**
     * Open only while run executes: it is created and opened before the table loop, then closed
     * and cleared after the pool finishes.
     */
    private GenerateExportDbAdaptor generateExportDbAdaptor = null;

    public GeneratorRunnable(CallbackListener callbackListener, Context context) {
        super();
        this.mContext = context;
        this.mCallBackListener = callbackListener;
    }

    /**
     * Resets the per-run counters, builds a new pool and starts run on its own thread, so the
     * caller returns at once.
     */
    public void start(int databaseId, boolean paid) {
        this.mDatabaseId = databaseId;
        this.paid = paid;

        mResponseCount = 0;
        mTotalTables = 0;

        Logger.i((byte) 0, "Initializing generator runnable with thread pool, " + DEFAULT_THREAD_COUNT_ONE_POOL);
        executor = Executors.newFixedThreadPool(DEFAULT_THREAD_COUNT_ONE_POOL);
        new Thread(this).start();
    }

    public void stop() {

    }

    @Override
    public void run() {
        Logger.i((byte) 0, "Running generator....");
        DatabaseInfoDbAdaptor databaseInfoDbAdaptor = new DatabaseInfoDbAdaptor(this.mContext);
        databaseInfoDbAdaptor.open();

        String dbInfoWhere = "database_id = " + this.mDatabaseId;

        // A null result means there is no record for this id; the caller gets code -2 with export
        // id -1, and nothing is written.
        DatabaseInfo databaseInfo = databaseInfoDbAdaptor.getData(dbInfoWhere);
        databaseInfoDbAdaptor.close();
        if (databaseInfo == null) {
            Logger.w((byte) 0, "Operation failed, empty database");
            informCaller(-1, -2);
            return;
        }

        TableInfoDbAdaptor tableInfoDbAdaptor = new TableInfoDbAdaptor(this.mContext);
        // Ordered by table_id, which fixes the order of the import, CREATE and DROP lines in the
        // generated file.
        ArrayList<TableInfo> tableInfoArrayList = tableInfoDbAdaptor.getList("database_id = " + this.mDatabaseId, "table_id");

        // Only a null list stops the run here, reporting -3.
        if (tableInfoArrayList == null) {
            Logger.w((byte) 0, "Operation failed, empty tables");
            informCaller(-1, -3);
            return;
        }

        ColumnInfoDbAdaptor columnInfoDbAdaptor = new ColumnInfoDbAdaptor(this.mContext);
        columnInfoDbAdaptor.open();

        Iterator<TableInfo> iterator = tableInfoArrayList.iterator();
        TableInfo tableInfo;

        String whereClause = "database_id = " + this.mDatabaseId + " and checked_state = 1";

        long SLOC_helper_info = 0;

        // Summing checked_state over rows where it is 1 counts the checked tables, so three
        // checked tables give 3. The value goes both to the application and to mTotalTables.
        long functionReturn = tableInfoDbAdaptor.function("sum", "checked_state", whereClause);
        ApplicationMain applicationMain = (ApplicationMain) this.mContext.getApplicationContext();
        applicationMain.setTotalTablesForExport((int) functionReturn);
        mTotalTables = (int) functionReturn;

        if (this.generateExportDbAdaptor == null) {
            this.generateExportDbAdaptor = new GenerateExportDbAdaptor(this.mContext);
            this.generateExportDbAdaptor.open();
        }

        int columnUniqueForEveryTableId;
        // One export id serves the whole run: the largest stored export_id plus one, so 7 gives 8.
        // Every table row and every table task of this run carries it.
        long functionReturnExportMaxId = this.generateExportDbAdaptor.function("max", "export_id", null);

        columnUniqueForEveryTableId = (int) (functionReturnExportMaxId + 1);

        String filePath = applicationMain.getFilePath();

        ArrayList columnInfoArrayList;
        ArrayList columnInfoArrayListToProcess;
        String className;
        String packageNamecustom = applicationMain.getPackageNameCustom();

        // abstractOnCreate starts with the package line and the fixed imports and then gets one
        // import per table. abstractMiddle collects the CREATE calls for onCreate.
        // abstractOnUpgrade collects the DROP calls after the onUpgrade signature and log line.
        StringBuilder abstractOnCreate = generateHeader();
        StringBuilder abstractMiddle = new StringBuilder();
        StringBuilder abstractOnUpgrade = new StringBuilder();

        abstractOnUpgrade.append(FileUtils.getASCII(2, '\t'));
        abstractOnUpgrade.append("@Override");
        abstractOnUpgrade.append(FileUtils.getASCII(1, '\n'));
        abstractOnUpgrade.append(FileUtils.getASCII(2, '\t'));
        abstractOnUpgrade.append("public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {");
        abstractOnUpgrade.append(FileUtils.getASCII(2, '\n'));
        abstractOnUpgrade.append(FileUtils.getASCII(3, '\t'));
        abstractOnUpgrade.append("Log.i(DB_LOG_TAG, \"Changing database version from \" + oldVersion + \" to \" + newVersion);");
        abstractOnUpgrade.append(FileUtils.getASCII(2, '\n'));

        int SLOC_dbConstants = 0;

        // Constants generation starts before the table loop with the same paid flag; its
        // completion callback does nothing here.
        startConstantGenerator(databaseInfo.mDatabaseId);

        int counter = 0;
        while (iterator.hasNext()) {
            tableInfo = iterator.next();
            // An unchecked table gets no export row, no generated lines and no task, and is not
            // counted.
            if (!tableInfo.mIsChecked) {
                continue;
            } else {
                // counter counts every checked table, including one later found to have no
                // columns, and feeds the SLOC estimate.
                counter++;
            }

            // The row is inserted with status 1 before the table is processed; mHandler changes it
            // to 0 if the table's result reports failure.
            createExportEntry(columnUniqueForEveryTableId, tableInfo.mDatabaseId,
                    databaseInfo.mName, tableInfo.mTableId, tableInfo.mTableName,
                    filePath, packageNamecustom);

            // The same class name is used in the CREATE, DROP and import lines, so all three refer
            // to one TableKey class per table.
            className = FileUtils.getClassName(tableInfo.mTableName);

            abstractMiddle.append(FileUtils.getASCII(3, '\t'));
            abstractMiddle.append("sqliteDatabase.execSQL(" + className + "TableKey.CREATE_STATEMENT);");
            abstractMiddle.append(FileUtils.getASCII(1, '\n'));


            abstractOnUpgrade.append(FileUtils.getASCII(3, '\t'));
            abstractOnUpgrade.append("sqliteDatabase.execSQL(\"DROP TABLE IF EXISTS \" + " + className + "TableKey.TABLE_NAME);");
            abstractOnUpgrade.append(FileUtils.getASCII(1, '\n'));

            //generate imports for all the table keys
            abstractOnCreate.append("import " + applicationMain.getPackageNameCustom() + ".DbConstants." + className + "TableKey;");
            abstractOnCreate.append(FileUtils.getASCII(1, '\n'));

            String whereClauseColumn = "database_id = " + this.mDatabaseId + " and table_id = " + tableInfo.mTableId;
            columnInfoArrayList = columnInfoDbAdaptor.getList(whereClauseColumn, "column_id");

            // A checked table with no columns still reports through onFinish with failure, so
            // mResponseCount can still reach mTotalTables and its row is set to status 0.
            if (columnInfoArrayList == null || columnInfoArrayList.size() <= 0) {
                Logger.e((byte) 0, "This situation should never come, all the tables should have at least one column, continue to next");
                onFinish(tableInfo.mDatabaseId, tableInfo.mTableId, columnUniqueForEveryTableId, false);
                continue;
            } else {
                columnInfoArrayListToProcess = new ArrayList<>();

                // unpaid exports only process the first two columns
                if (columnInfoArrayList.size() >= 2 && !this.paid) {
                    columnInfoArrayListToProcess.add(columnInfoArrayList.get(0));
                    columnInfoArrayListToProcess.add(columnInfoArrayList.get(1));
                } else {
                    columnInfoArrayListToProcess.addAll(columnInfoArrayList);
                }

                // Both counts sum the processed columns, not the stored ones, so an unpaid run
                // gives a smaller estimate.
                SLOC_helper_info = SLOC_helper_info + columnInfoArrayListToProcess.size();

                long temp = columnInfoArrayListToProcess.size();
                SLOC_dbConstants = (int) (SLOC_dbConstants + temp);

                // Each table gets its own request handler, which is given this object as its
                // listener along with the shared export id.
                MultipleGenerateRequestHandler multipleGenerateRequestHandler = new MultipleGenerateRequestHandler(this.mContext, this);
                multipleGenerateRequestHandler.initialize(tableInfo, databaseInfo.mName, columnInfoArrayListToProcess,
                        mContext, tableInfo.mTableName + "_ThreadTable", columnUniqueForEveryTableId);

                Logger.d((byte) 0, "Runnable adding to thread pool, " + databaseInfo.mName + " fieldSize : " + columnInfoArrayListToProcess.size());
                // The task may start at once on a pool thread. mTotalTables is already set, so
                // early results are measured against the full count.
                executor.execute(multipleGenerateRequestHandler);

            }
        }
        columnInfoDbAdaptor.close();

        //calculate SLOC for helper info, constants and abstract class
        SLOC_helper_info = (SLOC_helper_info * 9) + 107;

        // Example: two tables with 2 and 3 processed columns give helper 5*9+107=152, constants
        // 5*6+7=37 and abstract 136+2*3=142, for a total of 331.
        SLOC_dbConstants = (SLOC_dbConstants * 6) + 7;

        int SLOC_abstract = 136 + (counter * 3);

        long SLOC_TOTAL = SLOC_helper_info + SLOC_dbConstants + SLOC_abstract;
        applicationMain.setSLOC(SLOC_TOTAL);
        Logger.d((byte) 0, "SLOC_helper_info : " + SLOC_helper_info + " SLOC_dbconstants : "
                + SLOC_dbConstants + " SLOC_abstract : " + SLOC_abstract + " TOTAL : " + SLOC_TOTAL);

        String abstract_header = FileUtils.getASCII(1, '\n') + applicationMain.getAbstractComment()
                + "public abstract class AbstractConnectionBase implements BaseColumns {" + FileUtils.getASCII(2, '\n');
        String abstract_constructor = applicationMain.getAbstractPrefix();

        // Appending the closing brace to abstractMiddle ends the generated onCreate body before
        // the onUpgrade text follows.
        String abstract_oncreateends_onupgradeStart = abstractMiddle.append(FileUtils.getASCII(2, '\t')).
                append("}").append(FileUtils.getASCII(2, '\n')).toString();

        String abstract_onUpgradeEnds_class = abstractOnUpgrade.append(FileUtils.getASCII(1, '\n')).
                toString();
        String abstract_ends = applicationMain.getAbstractPostfix();

        // The file is assembled in this order: package and imports, class declaration, the
        // application's constructor prefix, the onCreate CREATE calls with their brace, the
        // onUpgrade DROP calls, then the application's postfix.
        abstractOnCreate.append(abstract_header).append(abstract_constructor).append(abstract_oncreateends_onupgradeStart).append(abstract_onUpgradeEnds_class).append(abstract_ends);
        // Written on the run thread after the loop, without waiting for the table tasks still
        // running in the pool.
        writeInfoFile("AbstractConnectionBase", abstractOnCreate);

        Logger.d((byte) 0, "Shutting down thread pool");

        // Queued table tasks still run after shutdown; the wait ends when they finish (at most
        // 15 minutes), before the export adaptor is closed. mHandler marks failed rows through an
        // adaptor of its own, since their messages may be handled after this close.
        executor.shutdown();
        try {
            executor.awaitTermination(EXECUTOR_DEFAULT_COMPLETION_TIMEOUT_MINS, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            Logger.e((byte) 0, "Exception while shut down", e);
        }

        this.generateExportDbAdaptor.close();
        this.generateExportDbAdaptor = null;
        // With no checked tables mHandler never receives a message, so completion is reported here
        // instead.
        if (0 == mTotalTables) {
            informCaller(columnUniqueForEveryTableId, 2);
        }
    }

    private void startConstantGenerator(int databaseId) {
        ConstantGenerator constantGenerator = new ConstantGenerator(this.mContext, this);
        constantGenerator.start(databaseId, paid);
    }

    /**
     * Writes the text to fileName.java under the application's Java path, creating the directory
     * first. The name is appended straight onto the path, so that path must end with a separator.
     * If opening fails nothing is written; after a write failure the writer is still closed.
     */
    private void writeInfoFile(String fileName, StringBuilder stringBuilder) {
        ApplicationMain applicationMain = (ApplicationMain) this.mContext.getApplicationContext();
        String baseFilePath = applicationMain.getJavaPath();
        File file = new File(baseFilePath);

        if (!file.exists()) {
            file.mkdirs();
        }

        baseFilePath = baseFilePath + fileName + ".java";

        FileWritterCustom fileWritterCustom = new FileWritterCustom();

        try {
            fileWritterCustom.open(baseFilePath);
        } catch (FileNotFoundException e) {
            Logger.e((byte) 0, "File not found exception", e);
            return;
        }

        try {
            fileWritterCustom.getWriter().write(stringBuilder.toString());
        } catch (IOException e) {
            Logger.e((byte) 0, "Write failed for " + baseFilePath, e);
        } finally {
            try {
                fileWritterCustom.close();
            } catch (Exception e) {
                Logger.e((byte) 0, "Close failed for " + baseFilePath, e);
            }
        }
    }

    /**
     * Builds the start of the generated file: the header text from resources, the package line,
     * the Android database imports and the BaseConstants import from the custom package.
     */
    private StringBuilder generateHeader() {
        StringBuilder builder = new StringBuilder();

        ApplicationMain applicationMain = (ApplicationMain) this.mContext.getApplicationContext();
        String header = this.mContext.getResources().getString(R.string.all_file_header);
        builder.append(header + "package " + applicationMain.getPackageNameCustom() + ";");
        builder.append(FileUtils.getASCII(2, '\n'));
        builder.append("import android.content.Context;");
        builder.append(FileUtils.getASCII(1, '\n'));
        builder.append("import android.database.Cursor;");
        builder.append(FileUtils.getASCII(1, '\n'));
        builder.append("import android.util.Log;");
        builder.append(FileUtils.getASCII(1, '\n'));
        builder.append("import android.database.SQLException;");
        builder.append(FileUtils.getASCII(1, '\n'));
        builder.append("import android.database.sqlite.SQLiteDatabase;");
        builder.append(FileUtils.getASCII(1, '\n'));
        builder.append("import android.database.sqlite.SQLiteOpenHelper;");
        builder.append(FileUtils.getASCII(1, '\n'));
        builder.append("import  android.provider.BaseColumns;");
        builder.append(FileUtils.getASCII(2, '\n'));

        builder.append("import " + applicationMain.getPackageNameCustom() + ".DbConstants.BaseConstants;");
        builder.append(FileUtils.getASCII(1, '\n'));
        return builder;
    }

    /**
     * Passes a code to the listener with the current database id; does nothing when there is no
     * listener.
     */
    private void informCaller(int exportId, int message) {
        if (mCallBackListener != null) {
            mCallBackListener.onProgressUpdate(this.mDatabaseId, exportId, message);
        }
    }

    /**
     * Bound to the main looper, so every table result is counted on one thread, even though
     * onFinish is called from pool threads and from the run thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            if (msg.getData() == null) {
                return;
            }

            if (msg.what == REFRESH_LIST) {
                int databaseId = msg.getData().getInt(GeneratorRunnable.DATABASE_ID_KEY, -1);
                boolean status = msg.getData().getBoolean(GeneratorRunnable.SUCCESS_KEY, false);
                int exportId = msg.getData().getInt(GeneratorRunnable.EXPORT_ID_KEY, -1);
                int tableId = msg.getData().getInt(GeneratorRunnable.TABLE_ID_KEY, -1);

                //updating status
                if (!status) {
                    // Marks this table's row of this export as failed; successful rows keep the
                    // status 1 set by createExportEntry.
                    String query = "update generate_export set status = 0 where export_id = " + exportId + " and database_id = " + databaseId + " and table_id = " + tableId;
                    GenerateExportDbAdaptor exportDbAdaptor = new GenerateExportDbAdaptor(mContext);
                    exportDbAdaptor.open();
                    exportDbAdaptor.executeQuery(query);
                    exportDbAdaptor.close();
                }

                mResponseCount++;
                Logger.d((byte) 7, "One Task Completed : responseCount " + mResponseCount + " table count : " + mTotalTables);


                //informing user about the process

                if (mResponseCount >= mTotalTables) {
                    //operation completed - inform caller
                    ((ApplicationMain) mContext).setExportProgressPercent(100);
                    // All checked tables have reported, so progress is set to 100 and code 2 goes
                    // out with the export id from the last result.
                    Logger.d((byte) 7, "Operation Completed, informing final 2");
                    informCaller(exportId, 2);

                } else {
                    // Reached only while mResponseCount is below mTotalTables, so mTotalTables is
                    // at least 1 here. Example: 4 tables give 25.0 per result, so after 3 results
                    // progress is 75.
                    float progress = (float) 100 / mTotalTables;
                    int updatedProgress = (int) (mResponseCount * progress);

                    ((ApplicationMain) mContext).setExportProgressPercent(updatedProgress);
                    Logger.d((byte) 7, "Sending progress udpate : " + updatedProgress);

                    informCaller(exportId, 1);
                }
            }
        }
    };

    /**
     * Called from pool threads or the run thread. It packs the result into a Bundle and posts it
     * to mHandler, so counting and status updates happen on the main looper.
     */
    @Override
    public void onFinish(int databaseId, int tableId, int exportId, boolean status) {
        Message message = new Message();
        message.what = REFRESH_LIST;

        Bundle bundle = new Bundle();
        bundle.putInt(GeneratorRunnable.DATABASE_ID_KEY, databaseId);
        bundle.putInt(GeneratorRunnable.TABLE_ID_KEY, tableId);
        bundle.putBoolean(GeneratorRunnable.SUCCESS_KEY, status);
        bundle.putInt(GeneratorRunnable.EXPORT_ID_KEY, exportId);
        message.setData(bundle);

        mHandler.sendMessage(message);
    }

    class ResponseQueue extends Handler implements Runnable {

        public ResponseQueue(Looper looper) {
            super(looper);
        }

        @Override
        public void run() {
        }

        @Override
        public void handleMessage(Message msg) {
            int action = msg.what;

            super.handleMessage(msg);
        }
    }

    @Override
    public void onConstantGeneratorFinish(boolean isSuccess) {
    }

    /**
     * Inserts one generate_export row through the shared adaptor, which run opens before the table
     * loop; the row starts with status 1 and the current time in milliseconds.
     */
    private void createExportEntry(int exportId, int databaseId, String databaseName, int tableId,
                                   String tableName, String directoryPath, String packageName) {
        GenerateExportInfo generateExportInfo = new GenerateExportInfo();
        generateExportInfo.mExportId = exportId;
        generateExportInfo.mDatabaseId = databaseId;
        generateExportInfo.mDatabaseName = databaseName;

        generateExportInfo.mDirectoryPath = directoryPath;
        generateExportInfo.mGeneratedDate = System.currentTimeMillis();
        generateExportInfo.mTableId = tableId;
        generateExportInfo.mTableName = tableName;
        generateExportInfo.mPackageName = packageName;
        generateExportInfo.mStatus = 1;

        Logger.i((byte) 0, "Inserting record " + generateExportInfo.toString() + " " + tableName);
        this.generateExportDbAdaptor.insert(generateExportInfo);
    }
}
