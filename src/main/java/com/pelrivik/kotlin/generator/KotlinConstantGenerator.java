/*
 * Writes one Kotlin file, DatabaseConstants.kt, holding name constants for the checked tables of a
 * stored database. start records the settings and runs the work on a new thread. run builds a
 * header with fixed version and name constants, then adds one interface per checked table
 * containing TABLE_NAME and one _FIELD constant per column. writeConstantsToFile closes the outer
 * class and saves the file. The result goes to the listener and is also broadcast. The
 * constantData builder is shared between run and writeConstantsToFile, which appends the closing
 * brace, so the write must happen exactly once and only after the loop.
 */
package com.pelrivik.kotlin.generator;

import android.content.Context;

import com.ApplicationMain;
import com.quametia.LocalBroadcast;
import com.norriza.FileUtils;
import com.norriza.FileWritterCustom;
import com.pridevik.Logger;
import com.zalritia.R;
import com.zalritia.database.ColumnInfo;
import com.zalritia.database.ColumnInfoDbAdaptor;
import com.zalritia.database.TableInfo;
import com.zalritia.database.TableInfoDbAdaptor;
import com.zalritia.generator.ConstantGeneratorListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 *
 * KotlinConstantGenerator only creates kotlin constants for each and every database field
 *
 * There can be only one KotlinConstantGenerator for each export, that will go trough all the tables supplied database
 *
 */
public class KotlinConstantGenerator implements Runnable {

    private Context mContext = null;
    private int mDatabaseId = -1;
    private boolean paid = false;
    private ConstantGeneratorListener mConstantGeneratorListener = null;

    private String pathRoot = null;
    private String packageNameKt = null;
    private StringBuilder constantData = null;

    public KotlinConstantGenerator(Context context,ConstantGeneratorListener constantGeneratorListener) {
        mContext = context;
        mConstantGeneratorListener = constantGeneratorListener;
    }

    /**
     * Only stores the arguments and starts a thread, so the caller returns at once and learns the
     * outcome through the listener callback.
     */
    public void start(int databaseId, boolean paidPlayer, String filePath, String packageName) {
        mDatabaseId = databaseId;
        paid = paidPlayer;
        pathRoot = filePath;
        packageNameKt = packageName;
        new Thread(this).start();
    }

    @Override
    public void run() {

        // Catches both an explicit non-positive id and the default -1 left when start was never
        // called. In that case the listener is told false and no file is written.
        if(mDatabaseId <= 0) {
            Logger.w((byte) 0, "Constant generator stopped, invalid databaseID");

            informCaller(false);
            return;
        }

        // Get the information about all the tables
        TableInfoDbAdaptor tableInfoDbAdaptor = new TableInfoDbAdaptor(mContext);
        tableInfoDbAdaptor.open();
        ArrayList<TableInfo> tables = tableInfoDbAdaptor.getList("database_id = " + mDatabaseId, "table_id");
        // The table adaptor is closed before the early return because the normal closing lines
        // further down are not reached on this path.
        if(tables == null) {
            Logger.w((byte) 0, "Operation failed, empty tables");
            tableInfoDbAdaptor.close();

            informCaller(false);
            return;
        }

        ColumnInfoDbAdaptor columnInfoDbAdaptor = new ColumnInfoDbAdaptor(mContext);
        columnInfoDbAdaptor.open();

        Iterator<TableInfo> iterator = tables.iterator();

        TableInfo tableInfo = null;

        constantData = new StringBuilder();

        constantData.append(generateConstantHeader());

        while (iterator.hasNext()) {
            tableInfo = iterator.next();

            if(tableInfo.mIsChecked == false) {
                continue;
            }

            String className = FileUtils.getClassName(tableInfo.mTableName);

            // Fetch all the columns associated
            String whereColumn = "database_id = " + mDatabaseId + " and table_id = " + tableInfo.mTableId;

            ArrayList<ColumnInfo> columns = columnInfoDbAdaptor.getList(whereColumn, "column_id");

            // All the table should have at lease one column
            if (columns == null || columns.size() <= 0) {
                Logger.e((byte) 0, "This situation should never come, all the tables should have at least one column, continue to next");
                continue;
            }

            // Unpaid version only generates the first two columns
            ArrayList<ColumnInfo> columnsUpdated = new ArrayList<>();
            // Same column limit as the entity generators, so the constants match the generated
            // entities. Unpaid exports of tables with two or more columns keep only the first two
            // columns.
            if(columns.size() >= 2 && paid == false) {
                // Take the first two elements
                columnsUpdated.add(columns.get(0));
                columnsUpdated.add(columns.get(1));
            }
            else
                columnsUpdated.addAll(columns);

            Iterator<ColumnInfo> columnIterator = columnsUpdated.iterator();
            ColumnInfo columnInfo = null;

            // Start adding all the columns as constants
            String tableConstantName = className + "TableKey";
            // For a table whose class name is X, this opens interface XTableKey with a companion
            // object. TABLE_NAME and each column constant are then added inside it, and the block
            // closes after the column loop.
            constantData.append("\tinterface " + tableConstantName + " {\n\n");
            constantData.append("\t\tcompanion object {\n\n");
            // Get a edited table name
            String tableName = FileUtils.getTableFieldName(tableInfo.mTableName);

            // Table name constant
            constantData.append(FileUtils.getASCII(3, '\t') + "const val TABLE_NAME = \"" + tableName + "\"" + "\n\n");

            while (columnIterator.hasNext()) {
                columnInfo = columnIterator.next();

                // Every column constant gets the _FIELD suffix, while its string value comes from
                // the edited column name.
                String constantName = FileUtils.getConstantName(columnInfo.mColumnName) + "_FIELD";

                String columnName = FileUtils.getTableFieldName(columnInfo.mColumnName);

                // Adding a constant here
                constantName = "const val " + constantName + " = \"" + columnName + "\"";

                constantData.append(FileUtils.getASCII(3, '\t') + constantName + FileUtils.getASCII(1, '\n'));
            }

            // Close the constant class for current table
            constantData.append("        }" + "\n    }\n\n");
        }

        ApplicationMain applicationMain = (ApplicationMain)mContext.getApplicationContext();
        String filePathRoot = applicationMain.getJavaPath();

        // If user choose a custom file path please keep it
        if(pathRoot != null && pathRoot.length() > 0) {
            filePathRoot = pathRoot;
        }

        // Write the data to file
        boolean status = writeConstantsToFile(filePathRoot);

        columnInfoDbAdaptor.close();
        tableInfoDbAdaptor.close();

       informCaller(status);
    }

    /**
     * Creates header for the file to enclose all the constants
     */
    private String generateConstantHeader() {
        StringBuilder header = new StringBuilder();

        ApplicationMain applicationMain = (ApplicationMain) mContext;
        // Adding a line at end for new line
        String fileHeader = mContext.getResources().getString(R.string.all_file_header_kotlin) + "\n * This file is Generated on : "
                                       + new Date(System.currentTimeMillis())+ "\n**/\n\n";

        String packageNameForFile = applicationMain.getPackageNameCustom();
        if(packageNameKt != null && packageNameKt.length() > 0) {
            packageNameForFile = packageNameKt;
        }

        // The DatabaseConstants class opened here stays open until writeConstantsToFile appends
        // the final brace. DATABASE_VERSION and DATABASE_NAME are fixed values that do not depend
        // on the database id.
        header.append(fileHeader+ "package " + packageNameForFile + ";").append(FileUtils.getASCII(2,'\n'))
                            .append("class  DatabaseConstants {")
                            .append(FileUtils.getASCII(2,'\n'))
                            .append(FileUtils.getASCII(1,'\t'))
                            .append("interface BaseConstants {\n")
                            .append("        companion object {")
                            .append(FileUtils.getASCII(2,'\n'))
                            .append(FileUtils.getASCII(3,'\t'))
                            .append("// If you change the database schema, you must increment the database version\n" + FileUtils.getASCII(2,'\t') + "const val DATABASE_VERSION = 1")
                            .append(FileUtils.getASCII(1,'\n'))
                            .append(FileUtils.getASCII(3,'\t'))
                            .append("const val DATABASE_NAME = \"" + "database.db" + "\"")
                            .append(FileUtils.getASCII(1,'\n'))
                            .append("\t\t}\n\t}")
                            .append(FileUtils.getASCII(2,'\n'));

        return header.toString();
    }

    /**
     * The path is used as a plain prefix before DatabaseConstants.kt, so it needs a trailing
     * separator. The writer is closed in the finally block even when the write fails. Either
     * exception type yields false.
     */
    private boolean writeConstantsToFile(String path) {
        // All interfaces are terminated here
        constantData.append("}\n");

        // Get the complete file path
        String constantFilePath = path + "DatabaseConstants" + ".kt";
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        boolean status = true;

        FileWritterCustom fileWritterCustom = new FileWritterCustom();
        try {
            // Open the file
            fileWritterCustom.open(constantFilePath);

            try {
                fileWritterCustom.getWriter().write(constantData.toString());
            } finally {
                fileWritterCustom.close();
            }

        } catch (FileNotFoundException exception) {
            status = false;
            Logger.e((byte) 0, "File not found exception", exception);
            return status;
        }  catch (IOException e) {
            status = false;
            Logger.e((byte) 0, "File IOException", e);
        }

        return status;
    }

    /**
     * The broadcast is sent even when no listener is set, so other receivers learn the outcome
     * either way.
     */
    private void informCaller(boolean status) {
        // Caller will be notified about the completion of the process
        if(mConstantGeneratorListener != null) {
            mConstantGeneratorListener.onConstantGeneratorFinish(status);
        }

        LocalBroadcast.broadcastMessage(true, 0, status, mContext, 1);
    }
}
