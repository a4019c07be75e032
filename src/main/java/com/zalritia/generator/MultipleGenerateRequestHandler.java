/*
 * Turns one table's column list into generated Java source text. The key text is an interface with
 * column-name constants and a CREATE TABLE expression, the info class has one public field per
 * column, and the helper class has insert, update, list, map and single-row query methods. run
 * drives the work: generateOutput is called once per column and fills the key text, the info
 * fields, the constructor body and a list of GenerateReference entries. generateHelperInfo then
 * turns that list into the helper methods and finishes the info class. The helper and info texts
 * are written as .java files under the application's Java path, and the listener is told whether
 * any write failed.
 */
package com.zalritia.generator;

import android.content.Context;

import com.ApplicationMain;
import com.quametia.DataTypeKey;
import com.norriza.FileUtils;
import com.norriza.FileWritterCustom;
import com.pridevik.Logger;
import com.zalritia.R;
import com.zalritia.database.ColumnInfo;
import com.zalritia.database.TableInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runnable, so a caller can generate one table on its own thread; the thread name given to
 * initialize appears only in log lines. Every builder is an instance field, so one instance must
 * not run on two threads at once.
 */
public class MultipleGenerateRequestHandler implements Runnable {

	/**
	 * Cast to ApplicationMain via getApplicationContext wherever the Java path, package name,
	 * header resource or method comment strings are needed, so the application object must be an
	 * ApplicationMain or those casts throw ClassCastException.
	 */
	private final Context sContext;
	/**
	 * May be null; run then only logs completion instead of calling onFinish.
	 */
	private final MultipleGenerateListener sMultipleGenerateListener;

	/**
	 * Its mTableName feeds the class name and TABLE_NAME, and its database and table ids are
	 * passed back to the listener. It is null until initialize runs, and run dereferences it
	 * without a check.
	 */
	private TableInfo mTableInfo = null;
	private String mDatabaseName = null;
	/**
	 * Columns in the order they become constants, fields, CREATE TABLE lines and helper column
	 * arrays; run iterates it directly, so it must be set and non-null before run.
	 */
	private ArrayList<ColumnInfo> mColumnList = null;
	private String mThreadName = null;

	/**
	 * Caller's identifier for this export, returned unchanged through onFinish; -1 until
	 * initialize sets it.
	 */
	private int mExportId = -1;
	/**
	 * Shared by both write methods and reset at the start of run, so a failure while writing
	 * either the helper or the info file makes onFinish report false.
	 */
	private boolean mWriteFailed = false;

	OutputStreamWriter outputStreamWriter = null;
	/**
	 * Constructor body for the info class, grown by one assignment line per column in
	 * generateOutput and emitted by generateInfoConstructor.
	 */
	private String mConstructorString;
	/**
	 * Output buffers rebuilt on each run: the key interface text, the info class text and the
	 * helper class text.
	 */
	private StringBuilder mKeysContent = null, mInfoContent = null,
			mHelperContent = null;
	/**
	 * One entry per column, added by generateOutput in column order; generateHelperInfo reads it
	 * to build every helper method body and the info toString lines.
	 */
	ArrayList<GenerateReference> mGenerateRefList = null;
	/**
	 * Column lines of CREATE_STATEMENT, each ending in a Java string concatenation so run can
	 * append the closing parenthesis after the last one.
	 */
	private String mCreateStatmentString = null;
	private StringBuilder mAbstractInfix = null;

	/**
	 * Only stores the context and listener; the table data arrives separately through initialize,
	 * which must be called before run.
	 */
	public MultipleGenerateRequestHandler(Context context, MultipleGenerateListener multipleGenerateListener) {
		this.sContext = context;
		this.sMultipleGenerateListener = multipleGenerateListener;
		
		}
	
	/**
	 * Sets the table, database name, columns, thread name and export id that run reads.
	 */
	public void initialize(TableInfo tableInfo, String databaseName, ArrayList<ColumnInfo> columnList, Context context, String threadName, int exportId) {
		this.mTableInfo = tableInfo;
		this.mDatabaseName = databaseName;
		this.mColumnList = columnList;
		this.mThreadName = threadName;
		this.mExportId = exportId;
		}
	
	@Override
	public void run() {
		Logger.i((byte) 0, "Multi Request handler running...." + mThreadName);
		
		mAbstractInfix = new StringBuilder();
		// Resetting here lets a reused instance report each run on its own, without carrying an
		// earlier failure forward.
		mWriteFailed = false;
		
		// For a class name Foo the three names become FooTableKey, FooTableInfo and
		// FooTableHelper; the info and helper names are also the file names written below.
		String className = FileUtils.getClassName(mTableInfo.mTableName);
		String keysFileName = className + "TableKey";
		String infoFileName = className + "TableInfo";
		String helperFileName = className + "TableHelper";

		Iterator<ColumnInfo> iterator = mColumnList.iterator();
		// Fresh builders on every run, so text from an earlier run on this instance is discarded.
		mKeysContent = new StringBuilder();
		mHelperContent = new StringBuilder();
		mInfoContent = new StringBuilder();

		// Opens the key interface, indented one tab, with TABLE_NAME set to the raw table name.
		// Both generated headers import it as DbConstants.FooTableKey under the custom package.
		mKeysContent.append("	" + "public interface " + keysFileName + " {\n\n");
		mKeysContent.append(FileUtils.getASCII(2, '\t') + "String TABLE_NAME = " + "\""
				+ mTableInfo.mTableName + "\"" + ";" + "\n\n");

		// Both accumulators must start empty before the column loop, since generateOutput appends
		// to them for every column.
		mGenerateRefList = new ArrayList<GenerateReference>();
		mCreateStatmentString = "";

		// The header and class line must be in mInfoContent before the loop, because
		// generateOutput appends each column's field declaration directly after them.
		generateInfoHeader(className);
		mInfoContent.append("public class " + infoFileName + " {");
		mInfoContent.append(FileUtils.getASCII(2, '\n'));
		mConstructorString = "";

		// Each column is handled once, in list order; generateOutput only acts when its last
		// argument is "TableKey", which is what this call passes.
		while (iterator.hasNext()) {
			ColumnInfo columnInfo = iterator.next();
			generateOutput(columnInfo, className, mDatabaseName, "TableKey");
			}

		// Builds CREATE_STATEMENT as a Java string expression: the literal "CREATE TABLE ", then
		// TABLE_NAME, then " (", then the per-column lines from generateOutput, then ")". With
		// columns A and B the emitted expression reads "CREATE TABLE " + TABLE_NAME + " (" +
		// A_FIELD + " ..." + B_FIELD + " ..." + ")".
		String createStatement = "\n" + FileUtils.getASCII(2, '\t')
				+ "String " + "CREATE_STATEMENT = \"CREATE TABLE \" "
				+ "+ TABLE_NAME" + " + \" (\" +\n";
		mKeysContent.append(createStatement + mCreateStatmentString
				+ FileUtils.getASCII(2, '\t') + "\")\";\n");
		// Closes the interface. Only the key text is finished here; the helper and info texts are
		// completed inside generateHelperInfo.
		mKeysContent.append("	" + "}" + FileUtils.getASCII(2, '\n'));

		// Must run after the column loop because it reads mGenerateRefList. It also appends the
		// info constructor, toString and closing brace, so with an empty column list the helper
		// text stays empty and the info text ends after the class line.
		generateHelperInfo(className, mDatabaseName);

		// The helper file is written before the info file. Both set the shared mWriteFailed, and
		// the second write is still attempted when the first one failed.
		writeHelperFile(helperFileName);
		writeInfoFile(infoFileName);
		
		// onFinish receives the table's database id and table id, the export id and the success
		// flag, and it runs on whichever thread is executing run.
		if(sMultipleGenerateListener != null) {
			Logger.i((byte) 0, "Task completed for " + mThreadName + ", informing caller");
			// The success flag is false when writeHelperFile or writeInfoFile recorded a write
			// failure.
			sMultipleGenerateListener.onFinish(mTableInfo.mDatabaseId, mTableInfo.mTableId, mExportId, !mWriteFailed);
			}
		else Logger.i((byte) 0, "Task Completed for " + mThreadName + ", informer is NULL");
		}

	/**
	 * Appends a no-argument constructor named after className that holds the accumulated null
	 * assignments, then a toString override, then the class's closing brace. The generated
	 * toString starts a StringBuilder with "Details :\n", appends the per-column lines from
	 * toStringDetails and returns the text. className must already carry the TableInfo suffix so
	 * the constructor name matches the class, and this must be the last thing appended to
	 * mInfoContent.
	 */
	private void generateInfoConstructor(String className, StringBuilder toStringDetails) {

		mInfoContent.append(FileUtils.getASCII(1, '\n'));
		mInfoContent.append(FileUtils.getASCII(1, '\t'));
		mInfoContent.append("public " + className + "()" + " {");
		mInfoContent.append(FileUtils.getASCII(2, '\n'));
		mInfoContent.append(mConstructorString);
		mInfoContent.append(FileUtils.getASCII(1, '\t'));
		mInfoContent.append("}");
		mInfoContent.append(FileUtils.getASCII(2, '\n'));

		mInfoContent.append(FileUtils.getASCII(1, '\t'));
		mInfoContent.append("@Override");
		mInfoContent.append(FileUtils.getASCII(1, '\n'));
		mInfoContent.append(FileUtils.getASCII(1, '\t'));
		// The return type comes from DataTypeKey code 2, the same call that types every condition
		// and orderBy parameter in the helper.
		mInfoContent.append("public "
				+ DataTypeKey.getTypeStringJava(2)
				+ " toString() {");
		mInfoContent.append(FileUtils.getASCII(2, '\n'));

		mInfoContent.append(FileUtils.getASCII(2, '\t'));
		mInfoContent.append("StringBuilder stringBuilder = new StringBuilder();");
		mInfoContent.append(FileUtils.getASCII(2, '\n'));
		mInfoContent.append(FileUtils.getASCII(2, '\t'));
		mInfoContent
				.append("stringBuilder.append(\"Details :\\n\");");
		mInfoContent.append(FileUtils.getASCII(1, '\n'));

		// Each detail line already carries two tab levels, matching the surrounding toString body.
		mInfoContent.append(toStringDetails);
		mInfoContent.append(FileUtils.getASCII(1, '\n'));

		mInfoContent.append(FileUtils.getASCII(2, '\t'));
		mInfoContent.append("return stringBuilder.toString();");
		mInfoContent.append(FileUtils.getASCII(1, '\n'));
		mInfoContent.append(FileUtils.getASCII(1, '\t'));
		mInfoContent.append("}");
		mInfoContent.append(FileUtils.getASCII(1, '\n'));
		// Closes the info class itself, after the toString method's brace above.
		mInfoContent.append("}");
		mInfoContent.append(FileUtils.getASCII(1, '\n'));
		}

	/**
	 * Resolves the Java path from the application, creates missing directories and writes the
	 * whole info text in one call. The file name is appended directly to the path, so the path
	 * must already end with a separator: the path /out/ and the name FooTableInfo give
	 * /out/FooTableInfo.java.
	 */
	private void writeInfoFile(String infoFileName) {
		String javaPath = ((ApplicationMain) sContext.getApplicationContext())
				.getJavaPath();
		File file = new File(javaPath);
		if (!file.exists()) {
			file.mkdirs();
			}
		String pathName = javaPath + infoFileName + ".java";

		FileWritterCustom fw = new FileWritterCustom();
		// A failed open is logged and recorded, and the write below still runs on the same writer.
		try {
			fw.open(pathName);
		} catch (FileNotFoundException e) {
			mWriteFailed = true;
			Logger.e((byte) 0, "File not found exception", e);
			}
		// An IOException from the write marks the run as failed; the finally block still closes
		// the writer.
		try {
			fw.getWriter().write(mInfoContent.toString());
		} catch (IOException e) {
			mWriteFailed = true;
			e.printStackTrace();
		} finally {
			// close is attempted even after a failed open or write, and any exception it throws
			// also sets the failure flag.
			try {
				fw.close();
			} catch (Exception e) {
				mWriteFailed = true;
				e.printStackTrace();
				}
			}
		}

	/**
	 * Same steps as writeInfoFile, but for the helper text and helper file name, with its own
	 * writer, so a failure in one file does not stop the other from being attempted.
	 */
	private void writeHelperFile(String helperFileName) {

		String javaPath = ((ApplicationMain) sContext.getApplicationContext())
				.getJavaPath();
		File file = new File(javaPath);
		if (!file.exists()) {
			file.mkdirs();
			}
		String pathName = javaPath + helperFileName + ".java";

		FileWritterCustom fw = new FileWritterCustom();
		try {
			fw.open(pathName);
		} catch (FileNotFoundException e) {
			mWriteFailed = true;
			Logger.e((byte) 0, "File not found exception", e);
			}
		try {
			fw.getWriter().write(mHelperContent.toString());
		} catch (IOException e) {
			mWriteFailed = true;
			e.printStackTrace();
		} finally {
			try {
				fw.close();
			} catch (Exception e) {
				mWriteFailed = true;
				e.printStackTrace();
				}
			}
		}

	/**
	 * Walks mGenerateRefList once and builds six fragments together: ContentValues puts, the
	 * projection column list, cursor reads for getList and for getData, map puts for getMap, and
	 * toString lines. It then writes the helper header, class line, constructor and methods in a
	 * fixed order, and finally completes the info class. With a null or empty list nothing is
	 * appended to either builder.
	 */
	private void generateHelperInfo(String className, String databaseName) {

		if (mGenerateRefList == null || mGenerateRefList.size() <= 0) {
			} else {

			Iterator<GenerateReference> iterator = mGenerateRefList.iterator();
			StringBuilder puttingValues = new StringBuilder();
			StringBuilder inTableString = new StringBuilder();
			StringBuilder gettingValues = new StringBuilder();
			StringBuilder gettingSingleValue = new StringBuilder();
			StringBuilder puttingListValues = new StringBuilder();
			StringBuilder printValues = new StringBuilder();
			// Variable name for the info object inside the generated method bodies, built from
			// getObjectName(className) plus TableInfo; insert, update, getList and getData all
			// receive it as their object name.
			String keyObjectName = FileUtils.getObjectName(className)
					+ "TableInfo";
			int key = 0;

			while (iterator.hasNext()) {
				GenerateReference generateReference = iterator.next();
				// primary key columns are not written through ContentValues
				if (generateReference.mKey != 1
						&& generateReference.mKey != 2) {
					// Lines take the form contentValues.put(FooTableKey.A_FIELD, obj.a); at three
					// tab levels inside the generated try block, and the same fragment is reused
					// unchanged by insert and update.
					puttingValues.append(FileUtils.getASCII(3, '\t'));
					puttingValues.append("contentValues.put("
							+ generateReference.mConstant + ", "
							+ keyObjectName + "." + generateReference.mMember
							+ ");");
					puttingValues.append('\n');
					}
				// Every column, key or not, gets a toString line that appends the constant's
				// value, a colon, the member value and a newline.
				printValues.append(FileUtils.getASCII(2, '\t'));
				printValues.append("stringBuilder.append("
						+ generateReference.mConstant + " + \":\" + "
						+ generateReference.mMember + " + \"\\n\"" + ");");
				printValues.append('\n');

				// The last column gets no trailing comma so the fragment closes a String array
				// initializer. For columns A, B and C the fragment is A_FIELD, then B_FIELD, then
				// C with no comma, one per line at five tab levels.
				if (!iterator.hasNext()) {
					inTableString.append(FileUtils.getASCII(5, '\t'));
					inTableString.append(generateReference.mConstant);
					inTableString.append('\n');
				} else {
					inTableString.append(FileUtils.getASCII(5, '\t'));
					inTableString.append(generateReference.mConstant + ",");
					inTableString.append('\n');
					}

				// gettingValues lines sit inside getList's do-while loop at four tab levels, and
				// gettingSingleValue lines sit inside getData's if block at three. Both assign
				// obj.member from the cursor getter DataTypeKey picks for the column type, looking
				// the column up by name through getColumnIndex.
				if (key == 0) {
					gettingValues.append(FileUtils.getASCII(4, '\t'));
					gettingValues.append(keyObjectName + "."
							+ generateReference.mMember
							+ " = cursor."
							+ DataTypeKey
									.getTypeStringJavaCursor(generateReference.mValue)
							+ "(cursor.getColumnIndex("
							+ generateReference.mConstant + "));");
					gettingValues.append('\n');

					gettingSingleValue.append(FileUtils.getASCII(3, '\t'));
					gettingSingleValue.append(keyObjectName + "."
							+ generateReference.mMember
							+ " = cursor."
							+ DataTypeKey
									.getTypeStringJavaCursor(generateReference.mValue)
							+ "(cursor.getColumnIndex("
							+ generateReference.mConstant + "));");
					gettingSingleValue.append('\n');

					// Map entries are keyed on the column constant, and the appended + "" stores
					// each value as its string form, whatever the cursor getter returned.
					puttingListValues.append(FileUtils.getASCII(4, '\t'));
					puttingListValues.append("map.put("
							+ generateReference.mConstant
							+ ", "
							+ "cursor."
							+ DataTypeKey
									.getTypeStringJavaCursor(generateReference.mValue)
							+ "(cursor.getColumnIndex("
							+ generateReference.mConstant + "))  +  \"\");");
					puttingListValues.append('\n');
				} else {
					gettingValues.append(FileUtils.getASCII(4, '\t'));
					gettingValues.append(keyObjectName + "."
							+ generateReference.mMember
							+ " = cursor."
							+ DataTypeKey
									.getTypeStringJavaCursor(generateReference.mValue)
							+ "(cursor.getColumnIndex("
							+ generateReference.mConstant + "));");
					gettingValues.append('\n');

					gettingSingleValue.append(FileUtils.getASCII(3, '\t'));
					gettingSingleValue.append(keyObjectName + "."
							+ generateReference.mMember
							+ " = cursor."
							+ DataTypeKey
									.getTypeStringJavaCursor(generateReference.mValue)
							+ "(cursor.getColumnIndex("
							+ generateReference.mConstant + "));");
					gettingSingleValue.append('\n');

					puttingListValues.append(FileUtils.getASCII(4, '\t'));
					puttingListValues.append("map.put("
							+ generateReference.mConstant
							+ ", "
							+ "cursor."
							+ DataTypeKey
									.getTypeStringJavaCursor(generateReference.mValue)
							+ "(cursor.getColumnIndex("
							+ generateReference.mConstant + "))  +  \"\");");
					puttingListValues.append('\n');
					}
				// Set after the first column, so every later column takes the else branch.
				key = 1;
				}

			// The header and class line are appended only now, after the loop, so nothing in
			// mHelperContent comes before them.
			generateHelperHeader(className);
			// The generated helper extends AbstractConnectionBase and uses sSqliteDatabase,
			// OPERATION_FAILED and DB_LOG_TAG without declaring them, so those names must be
			// reachable from the generated class through that base class.
			mHelperContent.append("public class " + className
					+ "TableHelper" + " extends " + "AbstractConnectionBase"
					+ " {");
			mHelperContent.append(FileUtils.getASCII(2, '\n'));

			mHelperContent.append(FileUtils.getASCII(1, '\t'));
			// The generated constructor only forwards the Context to super(context).
			mHelperContent.append("public " + className + "TableHelper"
					+ "(Context context) {");
			mHelperContent.append('\n');

			mHelperContent.append(FileUtils.getASCII(2, '\t'));
			mHelperContent.append("super(context);");
			mHelperContent.append('\n');

			mHelperContent.append(FileUtils.getASCII(1, '\t'));
			mHelperContent.append("}");
			mHelperContent.append(FileUtils.getASCII(2, '\n'));

			// Insert and update share puttingValues, while getList, getMap and getData share
			// inTableString as their projection; the call order here is the method order in the
			// generated class.
			generateInsertModule(className, keyObjectName, puttingValues);
			generateUpdateModule(className, keyObjectName, puttingValues);
			generateGetListModule(className, keyObjectName, inTableString,
					gettingValues);
			generateGetListMapModule(className, keyObjectName, inTableString,
					puttingListValues);
			generateGetDataModule(className, keyObjectName, inTableString,
					gettingSingleValue);
			generateOverridenModule(className);

			// Closes the helper class. The info class is then completed with className plus
			// TableInfo so its constructor name matches the class declared in run.
			mHelperContent.append("}");
			mHelperContent.append(FileUtils.getASCII(1, '\n'));
			generateInfoConstructor(className + "TableInfo", printValues);
			}
		}

	/**
	 * Writes the shared file header resource, the package line from getPackageNameCustom and an
	 * import of the key interface as a member of DbConstants; run calls it before the column loop.
	 */
	private void generateInfoHeader(String className) {
		ApplicationMain applicationMain = (ApplicationMain) sContext.getApplicationContext();
		String headerString = sContext.getResources().getString(
				R.string.all_file_header)
				+ "package " + applicationMain.getPackageNameCustom() + ";";
		mInfoContent.append(headerString);
		mInfoContent.append(FileUtils.getASCII(2, '\n'));

		String importString = "import "
				+ applicationMain.getPackageNameCustom() + "."
				+ "DbConstants" + "." + className + "TableKey" + ";";
		mInfoContent.append(importString);
		mInfoContent.append(FileUtils.getASCII(2, '\n'));
		}

	/**
	 * Uses the same header resource and package line as the info file, then adds imports for
	 * ArrayList, ContentValues, Context, Cursor, Log, the key interface, HashMap and Map, which
	 * the methods generateHelperInfo appends refer to.
	 */
	private void generateHelperHeader(String className) {

		ApplicationMain applicationMain = (ApplicationMain) sContext.getApplicationContext();
		String headerString = sContext.getResources().getString(
				R.string.all_file_header)
				+ "package " + applicationMain.getPackageNameCustom() + ";";
		mHelperContent.append(headerString);
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		String importArrayList = "import java.util.ArrayList;";
		mHelperContent.append(importArrayList);
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		String importContentValues = "import android.content.ContentValues;";
		mHelperContent.append(importContentValues);
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		String importsContext = "import android.content.Context;";
		mHelperContent.append(importsContext);
		mHelperContent.append(FileUtils.getASCII(1, '\n'));

		String importCursor = "import android.database.Cursor;";
		mHelperContent.append(importCursor);
		mHelperContent.append(FileUtils.getASCII(1, '\n'));

		String importLog = "import android.util.Log;";
		mHelperContent.append(importLog);
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		String importKey = "import " + applicationMain.getPackageNameCustom()
				+ "." + "DbConstants" + "." + className + "TableKey"
				+ ";";
		mHelperContent.append(importKey);
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		String hashMapImport = "import java.util.HashMap;";
		mHelperContent.append(hashMapImport);
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		String mapImport = "import java.util.Map;";
		mHelperContent.append(mapImport);
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		}

	/**
	 * Emits getTableName(), returning FooTableKey.TABLE_NAME; the generated query, insert and
	 * update methods all call it for their table argument.
	 */
	private void generateOverridenModule(String className) {

		mHelperContent.append(FileUtils.getASCII(1, '\t'));
		mHelperContent.append("@Override");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(1, '\t'));
		mHelperContent.append("public "
				+ DataTypeKey.getTypeStringJava(2)
				+ " getTableName() {");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("return " + className + "TableKey.TABLE_NAME" + ";");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(1, '\t'));
		mHelperContent.append("}");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		}

	/**
	 * Emits getData(condition): a distinct query over the listed columns with condition as the
	 * selection and no ordering, reading only the first row into a new info object. The generated
	 * method returns null when the query throws, the cursor is null or no row matches, and closes
	 * any cursor it got back. The parameter deleteColumnInfo carries the projection list built in
	 * generateHelperInfo.
	 */
	private void generateGetDataModule(String className, String object,
			StringBuilder deleteColumnInfo, StringBuilder gettingValues) {
		ApplicationMain applicationMain = (ApplicationMain) sContext.getApplicationContext();
		mHelperContent.append(FileUtils.getASCII(1, '\t'));
		mHelperContent.append(applicationMain.getGetDataCommentString());
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(1, '\t'));
		mHelperContent.append("public " + className + "TableInfo"
				+ " getData("
				+ DataTypeKey.getTypeStringJava(2)
				+ " condition) {");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("Cursor cursor" + " = null;");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append(className + "TableInfo" + " " + object
				+ " = null;");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("try" + " {");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent
				.append("cursor = sSqliteDatabase.query(true, getTableName(),");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(4, '\t'));

		mHelperContent.append("new "
				+ DataTypeKey.getTypeStringJava(2)
				+ "[]" + " {");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));

		mHelperContent.append(deleteColumnInfo);

		mHelperContent.append(FileUtils.getASCII(5, '\t'));
		mHelperContent.append("},");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(5, '\t'));
		// The argument order follows SQLiteDatabase.query(distinct, table, columns, selection,
		// selectionArgs, groupBy, having, orderBy, limit), so condition is the WHERE clause and
		// every later argument is null.
		mHelperContent
				.append("condition, null, null, null, null, null);");

		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("} catch (" + "Exception exception"
				+ ") {");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent
				.append("Log.e" + "(DB_LOG_TAG, \"Exception found\", exception);");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("}");

		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("if " + "(cursor" + " != null"
				+ " && cursor.moveToFirst()) {");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent.append(DataTypeKey.getTypeStringJava(0));
		mHelperContent.append(" index = 0;");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));

		mHelperContent.append(FileUtils.getASCII(3, '\t'));

		// The object variable is declared null above and only assigned here, once a first row
		// exists.
		String newObjectString = getNewObject(className + "TableInfo", object);
		mHelperContent.append(newObjectString);

		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(gettingValues);

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("}");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		// close cursor===================
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		// Emitted after the row check, so the cursor is closed whether or not a row was found.
		mHelperContent.append("if " + "(cursor" + " != null" + ") {");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent.append("cursor.close();");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("}");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		// close cursor=================

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("return " + object + ";");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));

		mHelperContent.append(FileUtils.getASCII(1, '\t'));
		mHelperContent.append("}");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		}

	/**
	 * Produces an assignment to an already declared variable, such as obj = new FooTableInfo();,
	 * with no type in front of the name.
	 */
	private String getNewObject(String className, String keyObjectName) {
		return keyObjectName + " = new " + className + "();";
		}

	/**
	 * Emits getList(condition, orderBy): the same distinct projection query as getData, but with
	 * orderBy passed through, building one new info object per row in a do-while over the cursor.
	 * The generated list stays null, not empty, when the query fails or returns no rows, so
	 * callers of the generated code must check for null.
	 */
	private void generateGetListModule(String className, String object,
			StringBuilder deleteColumnInfo, StringBuilder gettingValues) {

		ApplicationMain applicationMain = (ApplicationMain) sContext.getApplicationContext();
		mHelperContent.append(FileUtils.getASCII(1, '\t'));
		mHelperContent.append(applicationMain.getGetListCommentString());
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(1, '\t'));
		mHelperContent.append("public " + "ArrayList<" + className
				+ "TableInfo" + "> getList(" + DataTypeKey
				.getTypeStringJava(2) + " condition, "
				+ DataTypeKey.getTypeStringJava(2) + " orderBy){");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("Cursor cursor" + " = null;");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("ArrayList<" + className + "TableInfo" + "> list = null;");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("try" + " {");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent
				.append("cursor = sSqliteDatabase.query(true, getTableName(),");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(4, '\t'));

		mHelperContent.append("new "
				+ DataTypeKey.getTypeStringJava(2)
				+ "[]" + " {");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));

		mHelperContent.append(deleteColumnInfo);

		mHelperContent.append(FileUtils.getASCII(5, '\t'));
		mHelperContent.append("},");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(5, '\t'));
		mHelperContent
				.append("condition, null, null, null, orderBy, null);");

		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("} catch (" + "Exception exception"
				+ ") {");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent
				.append("Log.e" + "(DB_LOG_TAG, \"Exception found\", exception);");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("}");

		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("if " + "(cursor" + " != null"
				+ " && cursor.moveToFirst()) {");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		// The list is created only after moveToFirst succeeds, which leaves it null when there are
		// zero rows.
		mHelperContent.append("list = new ArrayList<" + className + "TableInfo" + ">();");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent.append("do {");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(4, '\t'));

		// The object is declared inside the loop, so each row gets its own instance before the
		// column reads fill it.
		mHelperContent.append(className + "TableInfo" + " " + object
				+ " = new " + className + "TableInfo" + "()" + ";");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(gettingValues);
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(4, '\t'));
		mHelperContent.append("list.add(" + object + ");");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent.append("} while(cursor.moveToNext());");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("}");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		// close cursor===================
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("if " + "(cursor" + " != null" + ") {");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent.append("cursor.close();");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("}");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		// close cursor=================

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("return list;");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));

		mHelperContent.append(FileUtils.getASCII(1, '\t'));
		mHelperContent.append("}");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		}

	/**
	 * Emits getMap(condition, orderBy), which has the same query shape as getList. Each row
	 * becomes a HashMap keyed by column-name constant with string values, filled by the map.put
	 * fragment passed in as puttingValues. As with getList, the generated result is null when no
	 * rows come back.
	 */
	private void generateGetListMapModule(String className, String keyObjectName,
			StringBuilder deleteColumnInfo, StringBuilder puttingValues) {

		ApplicationMain applicationMain = (ApplicationMain) sContext.getApplicationContext();
		mHelperContent.append(FileUtils.getASCII(1, '\t'));
		mHelperContent.append(applicationMain.getGetListMapCommentString());
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(1, '\t'));
		mHelperContent.append("public " + "ArrayList<Map<" +
				DataTypeKey.getTypeStringJava(2) + "," + DataTypeKey
				.getTypeStringJava(2) + ">> getMap" +
				"(" + DataTypeKey.getTypeStringJava(2) + " condition, "
				+ DataTypeKey.getTypeStringJava(2) + " orderBy){");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("Cursor cursor" + " = null;");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("ArrayList<Map<" + DataTypeKey.getTypeStringJava
				(2) + ", " + DataTypeKey
				.getTypeStringJava(2) + ">> list = null;");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("try" + " {");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent
				.append("cursor = sSqliteDatabase.query(true, getTableName(),");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(4, '\t'));

		mHelperContent.append("new "
				+ DataTypeKey.getTypeStringJava(2)
				+ "[]" + " {");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));

		mHelperContent.append(deleteColumnInfo);

		mHelperContent.append(FileUtils.getASCII(5, '\t'));
		mHelperContent.append("},");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(5, '\t'));
		mHelperContent
				.append("condition, null, null, null, orderBy, null);");

		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("} catch (" + "Exception exception"
				+ ") {");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent
				.append("Log.e" + "(DB_LOG_TAG, \"Exception found\", exception);");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("}");

		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("if " + "(cursor" + " != null"
				+ " && cursor.moveToFirst()) {");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		// Uses the diamond form here, while getList spells out the element type.
		mHelperContent.append("list = new ArrayList<>();");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent.append("do {");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(4, '\t'));

		mHelperContent.append("Map<" + DataTypeKey.getTypeStringJava(2)
				+ ", " + DataTypeKey.getTypeStringJava(2) + "> map" +
				"  =  " + "new HashMap<" + DataTypeKey.getTypeStringJava(2)
				+ ", " + DataTypeKey.getTypeStringJava(2) + ">();");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(puttingValues);
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(4, '\t'));
		mHelperContent.append("list.add(map);");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent.append("} while(cursor.moveToNext());");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("}");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		// close cursor===================
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("if " + "(cursor" + " != null" + ") {");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent.append("cursor.close();");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("}");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		// close cursor=================

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("return list;");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));

		mHelperContent.append(FileUtils.getASCII(1, '\t'));
		mHelperContent.append("}");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		}

	/**
	 * Emits insert(obj), which returns OPERATION_FAILED for a null object. Otherwise it fills
	 * ContentValues with the non-key columns and returns what SQLiteDatabase.insert gives back,
	 * the new row id or -1 on error. An exception inside the generated try is logged and leaves
	 * returnCode unchanged.
	 */
	private void generateInsertModule(String className, String object,
			StringBuilder puttingValues) {
		//insert static template
		ApplicationMain applicationMain = (ApplicationMain) sContext.getApplicationContext();

		mHelperContent.append(FileUtils.getASCII(1, '\t'));
		mHelperContent.append(applicationMain.getInsertCommentString());
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(1, '\t'));
		mHelperContent.append("public " + DataTypeKey.getTypeStringJava
				(3) + " insert(" + className + "TableInfo"
				+ " " + object + ") {");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		// initiate return values
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("long returnCode = OPERATION_FAILED;");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("if (" + object + " == null)");
		mHelperContent.append('\n');
		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent.append("return returnCode;");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("ContentValues contentValues;");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("try {");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent.append("contentValues = new ContentValues();");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(puttingValues);
		mHelperContent.append(FileUtils.getASCII(1, '\n'));

		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent
				.append("returnCode = sSqliteDatabase.insert(getTableName(), null, contentValues);");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("} catch (" + "Exception exception"
				+ ") {");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent
				.append("Log.e" + "(DB_LOG_TAG, \"Exception found\", exception);");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("}");

		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("return returnCode;");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));

		mHelperContent.append(FileUtils.getASCII(1, '\t'));
		mHelperContent.append("}");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		}

	/**
	 * Emits update(obj, condition): the same null check and ContentValues as insert, then
	 * SQLiteDatabase.update with condition as the WHERE clause and no selection arguments, storing
	 * the count of changed rows in returnCode. Key columns are left out of puttingValues, so the
	 * generated update never rewrites a primary key column.
	 */
	private void generateUpdateModule(String className, String object,
			StringBuilder puttingValues) {
		ApplicationMain applicationMain = (ApplicationMain) sContext.getApplicationContext();

		mHelperContent.append(FileUtils.getASCII(1, '\t'));
		mHelperContent.append(applicationMain.getUpdateCommentString());
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(1, '\t'));
		mHelperContent.append("public " + DataTypeKey.getTypeStringJava
				(3) + " update(" + className + "TableInfo"
				+ " " + object + ", "+ DataTypeKey
				.getTypeStringJava(2) + " condition){");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		// initiate return values
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("long returnCode = OPERATION_FAILED;");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("if (" + object + " == null)");
		mHelperContent.append('\n');
		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent.append("return returnCode;");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("ContentValues contentValues;");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("try {");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent.append("contentValues = new ContentValues();");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));

		mHelperContent.append(puttingValues);
		mHelperContent.append(FileUtils.getASCII(1, '\n'));

		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent
				.append("returnCode = sSqliteDatabase.update(getTableName(), contentValues, condition, null);");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("} catch (" + "Exception exception"
				+ ") {");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(3, '\t'));
		mHelperContent
				.append("Log.e" + "(DB_LOG_TAG, \"Exception found\", exception);");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("}");

		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		mHelperContent.append(FileUtils.getASCII(2, '\t'));
		mHelperContent.append("return returnCode;");
		mHelperContent.append(FileUtils.getASCII(1, '\n'));

		mHelperContent.append(FileUtils.getASCII(1, '\t'));
		mHelperContent.append("}");
		mHelperContent.append(FileUtils.getASCII(2, '\n'));
		}

	/**
	 * Handles one column for the key file. It appends a NAME_FIELD string constant to the key
	 * text, a column line to the CREATE TABLE text and a public field to the info class. It also
	 * adds a GenerateReference with the qualified constant, member name, type code and index, and
	 * appends a null assignment to the constructor body. Any fileName other than "TableKey" does
	 * nothing, and the result is true either way.
	 */
	private boolean generateOutput(ColumnInfo columnInfo, String className,
			String databaseName, String fileName) {
		if (fileName.equals("TableKey")) {
			String constant_field = FileUtils.getConstantName(columnInfo.mColumnName)
					+ "_FIELD";
			String constantTableField = "String "
					+ constant_field + " " + "=" + " " + "\""
					+ columnInfo.mColumnName + "\"" + ";";
			mKeysContent.append(FileUtils.getASCII(2, '\t') + constantTableField
					+ FileUtils.getASCII(1, '\n'));

			String suffix = "";
			// mIndex 2 adds PRIMARY KEY AUTOINCREMENT and 1 adds PRIMARY KEY; any other value adds
			// no constraint. A column with index 2 yields a line of the form A_FIELD + " <sqlite
			// type> PRIMARY KEY AUTOINCREMENT , " +.
			if (columnInfo.mIndex == 2) {
				suffix = " PRIMARY KEY AUTOINCREMENT ";
				}
			else if (columnInfo.mIndex == 1) {
				suffix = " PRIMARY KEY ";
				}
			// create table : write to creating statement
			mCreateStatmentString = mCreateStatmentString
					+ FileUtils.getASCII(3, '\t') + constant_field + " + \" "
					+ DataTypeKey.getTypeStringSqlite(columnInfo.mType)
					+ suffix + ", \" +" + "\n";
			// Logs the whole statement built so far, so each column's log line is longer than the
			// last.
			Logger.d((byte) 0, "create statement :    ***** "
					+ mCreateStatmentString);

			// info class: member field
			String typeString = DataTypeKey
					.getTypeStringJava(columnInfo.mType);
			String typeField = FileUtils.getMemberVariable(columnInfo.mColumnName);
			mInfoContent.append(FileUtils.getASCII(1, '\t'));
			mInfoContent.append("public " + typeString + " " + typeField + ";");
			mInfoContent.append(FileUtils.getASCII(1, '\n'));

			// mConstant is qualified with FooTableKey. so generated code can use it through the
			// plain import. mKey copies mIndex so generateHelperInfo can leave key columns out of
			// ContentValues.
			GenerateReference generateReference = new GenerateReference();
			generateReference.mConstant = className + "TableKey" + "."
					+ constant_field;
			generateReference.mMember = typeField;
			generateReference.mValue = columnInfo.mType;
			generateReference.mKey = columnInfo.mIndex;
			mGenerateRefList.add(generateReference);

			// constructor
			mConstructorString = mConstructorString + FileUtils.getASCII(2, '\t') + typeField
					+ " = null" + ";" + "\n";
			}
		return true;
		}
	}
