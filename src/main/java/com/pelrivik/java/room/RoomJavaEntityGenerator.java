/*
 * Generates Room-style Java sources for one table: a shared database class that lists every
 * checked table, plus that table's entity, Dao and Repository classes and a common BaseCommonDao,
 * each written with a ".java" extension. A caller builds it with its listeners, calls initialize
 * with the table, its columns and the full table list, then runs it on a thread. run reads only
 * what initialize stored. Every return path of run ends in informCaller, so both listeners hear
 * the result. The context must be the ApplicationMain instance, because it is cast to that type.
 */
package com.pelrivik.java.room;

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

public class RoomJavaEntityGenerator implements Runnable {
	private TableInfo mTableInfo = null;
	private String mDatabaseName = null;
	private ArrayList<ColumnInfo> mColumnList = null;
	private String mThreadName = null;
	private int mExportId = -1;
	private ArrayList<TableInfo> mTableList = null;
	private Context mContext = null;
	private boolean paid = false;
	private ConstantGeneratorListener mConstantGeneratorListener = null;
	/**
	 * Recreated at the start of each run and filled with constants text; generateConstantHeader
	 * appends to it, so it must exist before that call.
	 */
	private StringBuilder constantData = null;
	/**
	 * Told the table's database and table ids, the export id and the status; when null,
	 * informCaller only logs.
	 */
	private final MultipleGenerateListener sMultipleGenerateListener;

	public RoomJavaEntityGenerator(Context context,
			ConstantGeneratorListener constantGeneratorListener,
			MultipleGenerateListener multipleGenerateListener) {

		mContext = context;
		mConstantGeneratorListener = constantGeneratorListener;
		sMultipleGenerateListener = multipleGenerateListener;
	}

	/**
	 * Must be called before run, because run reads these fields with no defaults. The context
	 * argument is not stored; the constructor's context is used instead.
	 */
	public void initialize(ArrayList<TableInfo> tableList, TableInfo tableInfo,
			String databaseName, ArrayList<ColumnInfo> columnList,
			Context context, String threadName, int exportId) {
		this.mTableInfo = tableInfo;
		mDatabaseName = databaseName;
		mColumnList = columnList;
		mThreadName = threadName;
		mExportId = exportId;
		mTableList = tableList;

	}

	@Override
	public void run() {

		// A null or empty database name skips all generation and falls through to the failure
		// report at the end.
		if (mDatabaseName != null && mDatabaseName.length() > 0) {
			// With no table info, informCaller reports database and table ids of -1.
			if (mTableInfo == null) {
				Logger.w((byte) 0,
						"Operation failed, empty tables");
				informCaller(false);
				return;
			}

			// A fresh builder keeps constants text from an earlier run on the same instance from
			// carrying over.
			constantData = new StringBuilder();

			constantData.append(generateConstantHeader());

			TableInfo tableInfo = mTableInfo;
			String tableName = tableInfo.mTableName;
			EntityNameStringParser entityNameStringParser;

			String entityName;
			entityName = FileUtils.getClassName(tableName);
			final ArrayList<ColumnInfo> columnList = mColumnList;
			// An empty or null column list reports failure to both listeners and returns.
			if (columnList == null || columnList.size() <= 0) {
				Logger.e(
						(byte) 0,
						"This situation should never come, all the tables should have at least one column, continue to next");
				informCaller(false);
				return;
			}

			String tableNameField;
			tableNameField = FileUtils.getTableFieldName(tableName);
			String tableKeyFile;
			tableKeyFile = entityName + "TableKey";
			// The key interface is named after the entity plus "TableKey"; its TABLE_NAME constant
			// holds the field-style table name from FileUtils.getTableFieldName.
			constantData.append("\tinterface " + tableKeyFile + " {\n\n");
			constantData.append("18companion object {\n\n");
			String get1ascii2Tab;
			get1ascii2Tab = FileUtils.getASCII(2, '\t');
			constantData
					.append(get1ascii2Tab + "const val " + "TABLE_NAME" + " = \"" + tableNameField
							+ "\"" + ";" + "\n\n");
			RoomJavaUtils roomJavaUtils = new RoomJavaUtils();
			// The database class covers every checked table in mTableList, not only the one this
			// run generates files for; a null list throws inside getEntityNameList.
			ArrayList<EntityNameStringParser> entityNameList = getEntityNameList(mTableList);

			DatabaseNameStringParser databaseNameStringParser = new DatabaseNameStringParser();
			String databaseName = getDatabaseName(mDatabaseName);
			databaseNameStringParser.databaseName = databaseName;

			String databaseClassName = getDatabaseClassName();
			databaseNameStringParser.databaseClassName = databaseClassName;

			// The generated database class is fixed at version 1 with schema export off.
			databaseNameStringParser.dbVersion = 1;
			databaseNameStringParser.exportSchema = false;

			// Throws ClassCastException unless the constructor's context is the ApplicationMain
			// application object.
			ApplicationMain applicationmain = (ApplicationMain) mContext;
			String packageName = applicationmain.getPackageNameCustom();
			databaseNameStringParser.packageName = packageName;

			MigrationHelper migrationHelper = new MigrationHelper();
			String variableName = null;
			migrationHelper.variableName = variableName;

			String tag = "**/\n";
			// Kotlin header resource, then a generation timestamp taken once, then a closing tag
			// line; all five generated files share this exact header.
			String fileHeader = mContext.getResources().getString(
					R.string.all_file_header_kotlin)
					+ "\n"
					+ " * This file is Generated on : "
					+ new Date(System.currentTimeMillis()) + "\n" + tag;

			StringBuilder generatedClass;
			generatedClass = roomJavaUtils.generateBaseClass(
					entityNameList,
					databaseNameStringParser,
					migrationHelper,
					fileHeader);

			// The database class is written first. Each later write is combined with &=, which
			// does not short-circuit, so every file is still attempted after an earlier write
			// fails.
			boolean writesOk = FileUtils.writeInfoFile(databaseNameStringParser.databaseClassName,
					generatedClass, mContext, ".java");

			// Derives the table, class and lower-first names used by the entity, Dao and
			// Repository generators.
			entityNameStringParser = getEntityNames(tableInfo);
			StringBuilder bluePrint;
			bluePrint = roomJavaUtils.generateEntityClass(tableInfo, columnList,
					entityNameStringParser, databaseNameStringParser,
					fileHeader, mContext);

			writesOk &= FileUtils.writeInfoFile(entityNameStringParser.entityName,
					bluePrint, mContext, ".java");

			bluePrint = roomJavaUtils.generateDaoClass(tableInfo, columnList,
					entityNameStringParser, databaseNameStringParser,
					fileHeader);

			writesOk &= FileUtils.writeInfoFile(
					entityNameStringParser.entityName + "Dao",
					bluePrint, mContext, ".java");

			bluePrint = roomJavaUtils.generateRepositoryClass(tableInfo,
					columnList, entityNameStringParser,
					databaseNameStringParser, fileHeader);

			writesOk &= FileUtils.writeInfoFile(
					entityNameStringParser.entityName + "Repository", bluePrint,
					mContext, ".java");

			// BaseCommonDao depends only on the database details, so the same file is rewritten by
			// every per-table run.
			bluePrint = roomJavaUtils.generateBaseCommonDao(databaseNameStringParser,
					fileHeader);

			boolean writeInfoFile;
			// The reported status combines the results of all the writes.
			writeInfoFile = FileUtils.writeInfoFile("BaseCommonDao",
					bluePrint, mContext, ".java");

			informCaller(writeInfoFile && writesOk);
			return;
		}
		Logger.w((byte) 0,
				"Constant generator stopped, invalid databaseID");

		informCaller(false);
	}

	/**
	 * Builds the name set for one table from FileUtils.getClassName. For an entity name
	 * "UserAccount", the whole name lowercases to "useraccount", its first character "u" is joined
	 * to "serAccount", and entityNameSmallLetter1st becomes "userAccount".
	 */
	private EntityNameStringParser getEntityNames(TableInfo tableInfo) {
		String tableName;
		tableName = tableInfo.mTableName;
		EntityNameStringParser entityNameStringParser = new EntityNameStringParser();
		entityNameStringParser.tableName = tableName;
		String entityName;
		entityName = FileUtils.getClassName(tableName);
		entityNameStringParser.entityName = entityName;

		String beforeReplace;
		beforeReplace = entityName.toLowerCase();
		String entityNameField;
		// An empty class name would throw StringIndexOutOfBoundsException here and in the
		// substring below.
		entityNameField = entityName.substring(1, entityName.length());

		// lower-case only the first letter of the entity name
		String entityNameSmallLetter;
		entityNameSmallLetter = beforeReplace.substring(0, 1)
				+ entityNameField;

		entityNameStringParser.entityNameSmallLetter1st = entityNameSmallLetter;
		return entityNameStringParser;
	}

	/**
	 * Keeps list order and skips tables whose mIsChecked flag is false, so an empty result means
	 * no table was selected.
	 */
	private ArrayList<EntityNameStringParser> getEntityNameList(
			ArrayList<TableInfo> tableList) {
		ArrayList<EntityNameStringParser> entityNameStringParserList;
		entityNameStringParserList = new ArrayList<>();

		for (TableInfo tableInfo : tableList) {
			boolean tableValidityInDatabase;
			tableValidityInDatabase = tableInfo.mIsChecked;
			if (!tableValidityInDatabase) {
				continue;
			}

			entityNameStringParserList.add(getEntityNames(tableInfo));

		}

		return entityNameStringParserList;
	}

	private String getDatabaseClassName() {
		return "AppRoomDatabase";
	}

	/**
	 * Builds the constants file opening from the all_file_header resource and the custom package,
	 * with BaseConstants holding database version 1 and name "database.db". run evaluates
	 * constantData before calling this, and this call appends to that same builder first, so that
	 * text comes ahead of the returned header.
	 */
	private String generateConstantHeader() {
		ApplicationMain applicationMain;
		applicationMain = (ApplicationMain) mContext;

		String packageNameNew;
		packageNameNew = applicationMain.getPackageNameCustom();
		final String fileHeader = mContext.getResources().getString(
				R.string.all_file_header)
				+ "package " + packageNameNew + ";";
		final String dbVersion2 = "// If you change the database schema, you must increment the database version\n"
				+ FileUtils.getASCII(2, '\t') + "const val DATABASE_VERSION = 1";

		constantData.append("18};");

		return fileHeader + FileUtils.getASCII(2, '\n')
				+ " DatabaseConstants {" + FileUtils.getASCII(2, '\n')
				+ FileUtils.getASCII(1, '\t')
				+ "interface BaseConstants {18companion object {\n\n"
				+ FileUtils.getASCII(2, '\n') + FileUtils.getASCII(2, '\t')
				+ dbVersion2 + FileUtils.getASCII(1, '\n')
				+ FileUtils.getASCII(2, '\t')
				+ "const val DATABASE_NAME = \"database.db\""
				+ FileUtils.getASCII(1, '\n') + FileUtils.getASCII(1, '\t')
				+ "}" + FileUtils.getASCII(2, '\n');
	}

	private boolean writeConstantsToFile() {
		ApplicationMain applicationMain;
		applicationMain = (ApplicationMain) mContext
				.getApplicationContext();
		boolean writeSuccess = false;
		constantData.append("}\n");
		String customPath = applicationMain.getJavaPath();
		File gendir = new File(customPath);

		if (gendir.exists() == false) {
			gendir.mkdirs();
		}
		customPath += "DbConstants" + ".java";

		FileWritterCustom mFileWritter = new FileWritterCustom();
		try {
			mFileWritter.open(customPath);
			try {
				mFileWritter.getWriter().write(constantData.toString());
			} finally {
				mFileWritter.close();
			}
			writeSuccess = true;
		} catch (FileNotFoundException e) {
			Logger.e((byte) 0,
					"File not found exception", e);
		} catch (IOException e1) {
			Logger.e((byte) 0, "File IOException", e1);
		}

		return writeSuccess;
	}

	/**
	 * Reports the status to the constant listener first, then to the multiple-generate listener,
	 * which also gets the export id from initialize.
	 */
	private void informCaller(boolean status) {
		if (mConstantGeneratorListener != null) {
			mConstantGeneratorListener.onConstantGeneratorFinish(status);
		}

		if (sMultipleGenerateListener != null) {
			Logger.i((byte) 0, "Task completed for "
					+ mThreadName + ", informing caller");
			// Without table info the ids are unknown
			sMultipleGenerateListener.onFinish(mTableInfo != null ? mTableInfo.mDatabaseId : -1,
					mTableInfo != null ? mTableInfo.mTableId : -1, mExportId, status);
		} else {
			Logger.i((byte) 0, "Task Completed for "
					+ mThreadName + ", informer is NULL");
		}
	}

	private String getDatabaseName(String databaseName) {
		return databaseName;
	}
}
