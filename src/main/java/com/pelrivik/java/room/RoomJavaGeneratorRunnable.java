/*
 * Runs one database export on a background thread. It reads the database and its tables, records
 * one export row per checked table under a new export id, hands each table's columns to a fixed
 * pool of per-table generators, and writes AbstractConnectionBase.java with create and drop
 * statements for the checked tables. Each per-table result comes back through onFinish, which
 * forwards it to a main-looper Handler. That Handler counts responses against mTotalTables, marks
 * failed rows, updates the application's progress percent and reports state 1 (progress) or 2
 * (done) to the callback listener. start must be called before anything else because it creates
 * the executor that run uses.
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

public class RoomJavaGeneratorRunnable implements Runnable,
		MultipleGenerateListener,
		ConstantGeneratorListener {

	/**
	 * Message.what used by onFinish and checked by mHandler; the key constants name the Bundle
	 * entries carried with it.
	 */
	public static final int REFRESH_LIST = 1;
	public static final String STATUS_KEY = "status";
	public static final String DATABASE_ID_KEY = "databaseid";
	public static final String EXPORT_ID_KEY = "exportid";
	public static final String REQUEST_MODE_KEY = "requesttype";
	private static final String TABLE_ID_KEY = "tableid";
	private static final String SUCCESS_KEY = "successkey";
	private CallbackListener mCallBackListener = null;
	private int mDatabaseId = -1;
	private boolean paid = false;
	private Context mContext = null;
	/**
	 * Incremented only on the main looper in mHandler; compared against mTotalTables, which run
	 * sets before any task is queued.
	 */
	int mResponseCount = 0;
	int mTotalTables = 0;
	private ExecutorService executor = null;
	private GenerateExportDbAdaptor generateExportDbAdaptor = null;
	private ResponseQueue mResponseQueue;
	/**
	 * Pool size used by start; EXECUTOR_DEFAULT_COMPLETION_TIMEOUT_MINS caps how long run waits
	 * for queued tables.
	 */
	private static final int DEFAULT_THREAD_COUNT_ONE_POOL = 5;
	private static final long EXECUTOR_DEFAULT_COMPLETION_TIMEOUT_MINS = 15;

	class ResponseQueue extends Handler implements Runnable {

		public ResponseQueue(Looper serviceLooper) {
			super(serviceLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			super.handleMessage(msg);
		}

		@Override
		public void run() {
		}
	}

	public RoomJavaGeneratorRunnable(CallbackListener callBackListener,
			Context context) {
		mContext = context;
		mCallBackListener = callBackListener;
	}

	/**
	 * Resets both counters, creates a new 5-thread pool, and runs this object's run on a separate
	 * thread, so the caller returns at once.
	 */
	public void start(int databaseId, boolean isPaid) {

		mDatabaseId = databaseId;
		paid = isPaid;
		mResponseCount = 0;
		mTotalTables = 0;

		int n;
		n = DEFAULT_THREAD_COUNT_ONE_POOL;

		final String message = "Initializing generator runnale with thread pool, "
				+ n;
		Logger.i((byte) 0, message);
		executor = Executors
				.newFixedThreadPool(n);

		Thread thread = new Thread(this);
		thread.start();
	}

	public void stop() {
	}

	@Override
	public void run() {

		String text;
		text = "Running generator....";
		Logger.i((byte) 0, text);

		DatabaseInfoDbAdaptor framdatabaseDb;
		framdatabaseDb = new DatabaseInfoDbAdaptor(mContext);
		framdatabaseDb.open();
		String condition;
		condition = "database_id = "
				+ mDatabaseId;

		DatabaseInfo databaseInfo;
		databaseInfo = framdatabaseDb.getData(condition);
		framdatabaseDb.close();
		// A missing database reports state -2 with export id -1 before any export id exists.
		if (databaseInfo == null) {
			Logger.w((byte) 0,
					"Operation failed, empty database");
			informCaller(-1, -2);
			return;
		}
		TableInfoDbAdaptor databaseTableDb;
		databaseTableDb = new TableInfoDbAdaptor(mContext);
		condition = "database_id = "
				+ mDatabaseId;

		ArrayList<TableInfo> tableList;
		tableList = databaseTableDb.getList(condition,
				"table_id");
		// A null table list reports state -3; an empty list continues and ends with the zero-table
		// report at the end of run.
		if (tableList == null) {

			final String message = "Operation failed, empty tables";
			Logger.w((byte) 0, message);

			informCaller(-1, -3);
			return;
		}

		String databaseName;
		databaseName = databaseInfo.mName;

		ColumnInfoDbAdaptor columnInfoDb;
		columnInfoDb = new ColumnInfoDbAdaptor(mContext);
		columnInfoDb.open();
		Iterator<TableInfo> i_table;
		i_table = tableList.iterator();

		condition = "database_id = "
				+ mDatabaseId + " and checked_state = 1";

		ApplicationMain applicationmain;
		applicationmain = (ApplicationMain) mContext.getApplicationContext();
		long tableCount;
		// Sums checked_state over the rows already filtered to checked_state = 1, giving the
		// number of checked tables; that number is the count of responses mHandler waits for.
		tableCount = databaseTableDb.function("sum",
				"checked_state", condition);
		mTotalTables = (int) tableCount;

		applicationmain.setTotalTablesForExport(mTotalTables);

		// Opened lazily and closed and nulled at the end of run, so a later run reopens it.
		if (generateExportDbAdaptor == null) {
			generateExportDbAdaptor = new GenerateExportDbAdaptor(mContext);
			generateExportDbAdaptor.open();
		}
		long exportId;
		// One export id, one above the current maximum, shared by every row and task of this run.
		exportId = generateExportDbAdaptor.function(
				"max",
				"export_id", null) + 1;
		String directoryPath;
		directoryPath = applicationmain.getFilePath();
		String packageNameCustom;
		packageNameCustom = applicationmain.getPackageNameCustom();
		// Imports for AbstractConnectionBase; run adds one DbConstants TableKey import per checked
		// table.
		StringBuilder header = generateHeader();
		StringBuilder tableData = new StringBuilder();
		StringBuilder abstractOnUpgradeStringBuilder = new StringBuilder();
		// start building declaration for abstract on upgrade

		char c;
		c = '\t';

		String text2;
		int appendTabs = 2;
		text2 = FileUtils.getASCII(
				appendTabs, c);
		abstractOnUpgradeStringBuilder.append(text2);
		abstractOnUpgradeStringBuilder.append("@Override");
		abstractOnUpgradeStringBuilder.append(FileUtils.getASCII(1, '\n'));
		String abstractOnUpgradeDeclation;
		appendTabs = 2;
		abstractOnUpgradeDeclation = FileUtils.getASCII(appendTabs,
				'\t');
		abstractOnUpgradeStringBuilder.append(abstractOnUpgradeDeclation);

		String abstractOnUpgradeHeader = "public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {";
		abstractOnUpgradeStringBuilder.append(abstractOnUpgradeHeader);
		abstractOnUpgradeStringBuilder.append(FileUtils.getASCII(2, '\n'));
		String onUpgradeChangingDatabase;
		appendTabs = 3;
		onUpgradeChangingDatabase = FileUtils.getASCII(appendTabs,
				'\t');

		abstractOnUpgradeStringBuilder.append(onUpgradeChangingDatabase);
		String logText = "Log.i(DB_LOG_TAG, \"Changing database version from \" + oldVersion + \" to \" + newVersion);";
		abstractOnUpgradeStringBuilder.append(logText);
		abstractOnUpgradeStringBuilder.append(FileUtils.getASCII(2, '\n'));
		// end building declaration for abstract on upgrade

		startConstantGenerator(databaseInfo.mDatabaseId);
		long databaseSLOC;
		databaseSLOC = 0;
		int tableCountForSloc;
		tableCountForSloc = 0;

		while (i_table.hasNext()) {
			TableInfo tableInfo;
			tableInfo = i_table.next();
			boolean state1;
			state1 = tableInfo.mIsChecked;

			if (!state1) {
				continue;
			}

			tableCountForSloc++;
			String columnInfoAlias;
			columnInfoAlias = databaseInfo.mName;
			int tableIdaliases;
			tableIdaliases = tableInfo.mTableId;
			// Inserts the table's export row with status 1; mHandler later sets it to 0 if that
			// table fails.
			createExportEntry(

					(int) exportId, tableInfo.mDatabaseId, columnInfoAlias,
					tableIdaliases,

					tableInfo.mTableName, directoryPath,
					packageNameCustom);

			String tableName;
			tableName = tableInfo.mTableName;
			String tableNameFieldName;
			tableNameFieldName = FileUtils.getClassName(tableName);
			// tableData collects one CREATE_STATEMENT call per table; the onUpgrade builder gets a
			// matching DROP TABLE IF EXISTS call.
			tableData.append(FileUtils.getASCII(3, '\t'));
			String addColumnString;
			addColumnString = "sqliteDatabase.execSQL("
					+ tableNameFieldName
					+ "TableKey.CREATE_STATEMENT);";
			tableData.append(addColumnString);
			tableData.append(FileUtils.getASCII(1, '\n'));

			onUpgradeChangingDatabase = FileUtils.getASCII(
					3, '\t');
			abstractOnUpgradeStringBuilder.append(onUpgradeChangingDatabase);
			addColumnString = "sqliteDatabase.execSQL(\"DROP TABLE IF EXISTS \" + "
					+ tableNameFieldName
					+ "TableKey.TABLE_NAME);";
			abstractOnUpgradeStringBuilder.append(addColumnString);
			abstractOnUpgradeStringBuilder.append(FileUtils.getASCII(1, '\n'));

			header.append("import " + applicationmain.getPackageNameCustom() + ".DbConstants."
					+ tableNameFieldName + "TableKey;");
			header.append(FileUtils.getASCII(1, '\n'));


			condition = "database_id = " + mDatabaseId
					+ " and table_id = "
					+ tableInfo.mTableId;

			ArrayList<ColumnInfo> columnList;
			columnList = columnInfoDb
					.getList(
							condition,
							"column_id");

			// A table with no columns counts as one failed response through onFinish, so the
			// response count can still reach mTotalTables.
			if (columnList == null || columnList.size() <= 0) {
				final String message = "This situation should never come, all the tables should have at least one column, continue to next";
				Logger.e((byte) 0, message);
				onFinish(tableInfo.mDatabaseId, tableInfo.mTableId,
						(int) exportId, false);

				continue;
			}

			// the unpaid version generates only the first three columns
			ArrayList<ColumnInfo> arrColumnList = new ArrayList<ColumnInfo>();
			// Unpaid with 5 columns keeps columns 0 to 2; unpaid with 2 columns keeps both via the
			// else branch; paid keeps all.
			if (columnList.size() >= 3 && paid == false) {
				arrColumnList.add(columnList.get(0));
				arrColumnList.add(columnList.get(1));
				arrColumnList.add(columnList.get(2));
			} else{
				arrColumnList.addAll(columnList);
			}



			int columnListSize;
			columnListSize = arrColumnList.size();
			// databaseSLOC adds up the columns actually handed to the generators, after the unpaid
			// cap.
			databaseSLOC += columnListSize;

			String threadname2;
			threadname2 = tableInfo.mTableName + "_ThreadTable";
			MultipleGenerateRequestHandler r;
			// Each task reports back through this object's onFinish, which may be called from a
			// pool thread.
			r = new MultipleGenerateRequestHandler(mContext, this);

			r.initialize(tableInfo, databaseName, arrColumnList, mContext,
					threadname2, (int) exportId);

			String columnListSizeLine = "Runnable adding to thread pool, "
					+ databaseName + " fieldSize : "
					+ arrColumnList.size();
			Logger.d((byte) 0,
					columnListSizeLine);
			executor.execute(r);



		}

		columnInfoDb.close();

		// Example: 2 checked tables with 3 columns each gives databaseSLOC 6, helperSloc 54 + 107
		// = 161, sloc 7 + 36 = 43 and SLOC_abstract 6 + 136 = 142, for a total of 346.
		long columnSLOC = 9 * databaseSLOC;
		long helperSloc = columnSLOC
				+ (107);

		int sloc = (int) (7 + (6 * databaseSLOC));
		int SLOC_abstract = (3 * tableCountForSloc) + 136;

		long SLOC_Total = sloc + helperSloc + SLOC_abstract;
		String debugLineForSloc = "SLOC_helper_info" + " : "
				+ helperSloc + " " + "SLOC_dbconstants" + " : " + sloc
				+ " " + "SLOC_abstract" + " : "
				+ SLOC_abstract + " " + "TOTAL" + " : "
				+ SLOC_Total;
		applicationmain.setSLOC(SLOC_Total);
		Logger.d((byte) 0, debugLineForSloc);

		String abstarctComment;
		abstarctComment = FileUtils.getASCII(1, '\n')
				+ applicationmain.getAbstractComment();

		String tableCreateHeader;

		tableCreateHeader = "public abstract class AbstractConnectionBase implements BaseColumns {"
				+ FileUtils.getASCII(2, '\n');
		String mText;
		mText = applicationmain.getAbstractPrefix();

		String mText2;
		mText2 = applicationmain.getAbstractPostfix();

		String text5;
		text5 = FileUtils.getASCII(2, '\t');

		tableData.append(text5);
		// Closes the table-creation block before the onUpgrade text is added.
		tableData.append("}");
		tableData.append(FileUtils.getASCII(2, '\n'));

		abstractOnUpgradeStringBuilder.append(FileUtils.getASCII(1, '\n'));

		String data;
		// File order: abstract comment, class declaration, application prefix, creation block,
		// onUpgrade block, application postfix, all appended after the imports in header.
		data = abstarctComment + tableCreateHeader + mText
				+ tableData
				+ abstractOnUpgradeStringBuilder + mText2;

		String databaseClassname;
		databaseClassname = "AbstractConnectionBase";
		// Written before the pool shuts down, so per-table tasks may still be running while this
		// file is written.
		writeInfoFile(databaseClassname, header.append(data));

		String text1;
		text1 = "Shutting down thread pool";
		Logger.d((byte) 0, text1);

		// shutdown accepts no new tasks; awaitTermination blocks this thread for up to 15 minutes,
		// and an interrupt is only logged before the adaptor is closed.
		executor.shutdown();
		try {
			executor.awaitTermination(
					EXECUTOR_DEFAULT_COMPLETION_TIMEOUT_MINS,
					TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			Logger.e((byte) 0,
					"Exception while shut down", e);

		}

		generateExportDbAdaptor.close();
		generateExportDbAdaptor = null;
		// With no checked tables, no responses ever arrive, so completion (state 2) is reported
		// here instead.
		if (0 == mTotalTables) {
			informCaller((int) exportId, 2);
		}

	}

	private void startConstantGenerator(int databaseid) {
		ConstantGenerator generator;

		generator = new ConstantGenerator(mContext, this);

		generator.start(databaseid, paid);

	}

	/**
	 * Creates the Java output directory if needed and writes the content to fileName plus ".java".
	 * Failures are logged or printed but not returned, so the caller never learns the outcome.
	 */
	private void writeInfoFile(String fileName, StringBuilder data) {
		ApplicationMain applicationmain;
		applicationmain = (ApplicationMain) mContext.getApplicationContext();

		String customPath;
		customPath = applicationmain.getJavaPath();
		File gendir;
		gendir = new File(customPath);

		if (gendir.exists() == false) {
			gendir.mkdirs();
		}

		FileWritterCustom mFileWritter = new FileWritterCustom();
		try {
			String filePath;
			filePath = customPath + fileName + ".java";
			mFileWritter.open(filePath);
		} catch (FileNotFoundException e1) {
			Logger.e((byte) 0,
					"File not found exception", e1);

		}
		try {
			String fileContent;
			fileContent = data.toString();
			try {
				mFileWritter.getWriter().write(fileContent);
			} finally {
				mFileWritter.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the file header resource, the package line, fixed Android imports and the
	 * BaseConstants import; the caller appends the per-table imports.
	 */
	private StringBuilder generateHeader() {

		StringBuilder importStringBuilder = new StringBuilder();

		ApplicationMain applicationmain;
		applicationmain = (ApplicationMain) mContext.getApplicationContext();

		String header22n3FinalString = mContext.getResources().getString(
				R.string.all_file_header)
				+ "package " + applicationmain.getPackageNameCustom() + ";";
		String importDB3 = FileUtils.getASCII(2, '\n');
		String importDB3No = "import android.content.Context;"
				+ FileUtils.getASCII(1, '\n');
		String importDBCursor = "import android.database.Cursor;"
				+ FileUtils.getASCII(1, '\n');
		String importDB4 = "import android.util.Log;"
				+ FileUtils.getASCII(1, '\n');
		String importDB5No = "import android.database.SQLException;"
				+ FileUtils.getASCII(1, '\n');
		String importDB5D = "import android.database.sqlite.SQLiteDatabase;"
				+ FileUtils.getASCII(1, '\n');
		String importDB6 = "import android.database.sqlite.SQLiteOpenHelper;"
				+ FileUtils.getASCII(1, '\n');
		String importDB7 = "import  android.provider.BaseColumns;"
				+ FileUtils.getASCII(2, '\n');
		String importDB8 = "import "
				+ applicationmain.getPackageNameCustom()
				+ ".DbConstants.BaseConstants;"
				+ FileUtils.getASCII(1, '\n');

		String databaseRelatedImportStatement = header22n3FinalString
				+ importDB3
				+ importDB3No
				+ importDBCursor
				+ importDB4
				+ importDB5No
				+ importDB5D
				+ importDB6
				+ importDB7
				+ importDB8;
		importStringBuilder.append(databaseRelatedImportStatement);

		return importStringBuilder;
	}

	/**
	 * Builds one generate_export record timestamped now with status 1 and inserts it through the
	 * shared adaptor, which must already be open.
	 */
	private void createExportEntry(int exportId, int databaseId,
			String databaseName, int tableId, String tableName,
			String directoryPath,
			String packageName) {

		GenerateExportInfo record;
		record = new GenerateExportInfo();
		record.mExportId = exportId;

		record.mDatabaseId = databaseId;
		record.mDatabaseName = databaseName;
		record.mDirectoryPath = directoryPath;
		record.mGeneratedDate = System.currentTimeMillis();
		record.mTableId = tableId;
		record.mTableName = tableName;
		record.mPackageName = packageName;
		record.mStatus = 1;

		String labelText;
		labelText = "Inserting record " + record.toString();
		labelText += " " + tableName;
		Logger.i((byte) 0, labelText);
		generateExportDbAdaptor.insert(record);
	}

	/**
	 * The database id always comes from start, not from the caller's arguments.
	 */
	private void informCaller(int exportId, int state) {
		if (mCallBackListener != null) {
			mCallBackListener.onProgressUpdate(mDatabaseId, exportId, state);
		}
	}

	/**
	 * Packs the ids and the result into a REFRESH_LIST message and sends it to the main-looper
	 * handler, so counting and progress run on one thread whichever thread calls this.
	 */
	@Override
	public void onFinish(int databaseId, int tableId, int exportId,
			boolean success) {

		Message msg1;
		msg1 = new Message();
		msg1.what = REFRESH_LIST;

		Bundle databundle;
		databundle = new Bundle();
		databundle.putInt(DATABASE_ID_KEY, databaseId);
		databundle.putInt(TABLE_ID_KEY, tableId);
		databundle.putBoolean(SUCCESS_KEY, success);
		databundle.putInt(EXPORT_ID_KEY, exportId);
		msg1.setData(databundle);
		mHandler.sendMessage(msg1);
	}
	/**
	 * Field initializers run during construction, so this handler exists before any onFinish call.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			if (msg != null && msg.getData() != null && msg.what == REFRESH_LIST) {
				Bundle data;
				data = msg.getData();
				int databaseId;
				databaseId = data.getInt(DATABASE_ID_KEY, -1);

				boolean success;
				success = data.getBoolean(SUCCESS_KEY,
						false);

				int exportId;
				exportId = data.getInt(EXPORT_ID_KEY, -1);
				int tableId;
				tableId = data.getInt(TABLE_ID_KEY, -1);

				// in case of failure, mark the export task invalid so the
				// user can recognize it for retry
				if (success == false) {
					String updateQuery;
					updateQuery = "update generate_export set status = 0 where export_id = "
							+ exportId + " and database_id = " + databaseId + " and table_id = " + tableId;

					GenerateExportDbAdaptor exportDb = new GenerateExportDbAdaptor(mContext);
					exportDb.open();
					exportDb.executeQuery(updateQuery);
					exportDb.close();

				}
				mResponseCount++;

				String text0;
				text0 = "One Task Completed : responseCount "
						+ mResponseCount + " table count : "
						+ mTotalTables;
				Logger.d((byte) 7, text0);

				ApplicationMain applicationmain;
				applicationmain = (ApplicationMain) mContext;
				// Reaching the checked-table count sets progress to 100 and reports state 2 with
				// this message's export id.
				if (mResponseCount >= mTotalTables) {
					applicationmain.setExportProgressPercent(100);
					String text1;
					text1 = "Operation Completed, informing final 2";
					Logger.d((byte) 7,
							text1);

					informCaller(exportId, 2);
				} else {

					float percentPergenerate;
					// This branch runs only when 1 <= mResponseCount < mTotalTables, so the
					// divisor is positive. Example: 4 tables and 3 responses give 25.0 × 3 = 75,
					// reported as state 1.
					percentPergenerate = 100.0F / mTotalTables;

					float progressFloat;
					progressFloat = mResponseCount * percentPergenerate;
					int progress;
					progress = (int) progressFloat;
					applicationmain.setExportProgressPercent(progress);
					String text2;
					text2 = "Sending progress udpate : " + progress;
					Logger.d((byte) 7,
							text2);
					informCaller(exportId, 1);
				}
			}

		}
	};

	@Override
	public void onConstantGeneratorFinish(boolean success) {
	}
}
