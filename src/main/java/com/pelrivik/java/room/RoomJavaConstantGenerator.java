/*
 * Builds the DatabaseConstants Java source for one database on its own thread. start stores the id
 * and paid flag and spawns a thread that runs run. run reads the tables in table_id order; for
 * each checked table with columns it appends a nested interface named after the entity, holding
 * TABLE_NAME and one String constant per column, keeping only the first two columns when unpaid.
 * The text starts with a generated header and is written by writeConstantsToFile, whose result
 * goes to the listener; early failures report false.
 */
package com.pelrivik.java.room;

import android.content.Context;

import com.ApplicationMain;
import com.norriza.FileUtils;
import com.norriza.FileWritterCustom;
import com.pridevik.Logger;
import com.zalritia.R;
import com.zalritia.database.ColumnInfo;
import com.zalritia.database.ColumnInfoDbAdaptor;
import com.zalritia.database.TableInfo;
import com.zalritia.database.TableInfoDbAdaptor;
import com.zalritia.generator.ConstantGeneratorListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class RoomJavaConstantGenerator implements Runnable {

    //variables
    private Context mContext = null;
    private int mDatabaseId = -1;
    private boolean paid = false;
    private ConstantGeneratorListener mConstantGeneratorListener = null;

    /**
     * Built fresh in each run; writeConstantsToFile appends the closing brace of the outer class
     * before writing.
     */
    private StringBuilder constantData = null;

    public RoomJavaConstantGenerator(Context context, ConstantGeneratorListener listener) {
        mContext = context;
        mConstantGeneratorListener = listener;
    }

    /**
     * Stores the request and returns; run and the listener call both happen on the new thread.
     */
    public void start(int databaseId, boolean paidVersion) {
        mDatabaseId = databaseId;
        paid = paidVersion;
        Thread thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        // Ids of zero or below stop the run and report false without touching the database.
        if (mDatabaseId <= 0) {
            Logger.w((byte) 0, "Constant generator stopped, invalid databaseID");
            informCaller(false);
            return;
        }
        TableInfoDbAdaptor tableInfoDbAdaptor = new TableInfoDbAdaptor(mContext);
        tableInfoDbAdaptor.open();
        ArrayList<TableInfo> list = tableInfoDbAdaptor.getList("database_id = " + mDatabaseId, "table_id");
        // A null list reports false after closing the table adaptor; the column adaptor has not
        // been opened at that point.
        if (null == list) {
            Logger.w((byte) 0, "Operation failed, empty tables");
            tableInfoDbAdaptor.close();
            informCaller(false);
            return;
        }

        ColumnInfoDbAdaptor columnInfoDbAdaptor = new ColumnInfoDbAdaptor(mContext);
        columnInfoDbAdaptor.open();
        Iterator<TableInfo> iterator = list.iterator();
        constantData = new StringBuilder();
        constantData.append(generateConstantHeader());

        while (iterator.hasNext()) {
            TableInfo tableInfo = iterator.next();
            if (!tableInfo.mIsChecked) {
                continue;
            }
            String entityName = FileUtils.getClassName(tableInfo.mTableName);
            ArrayList<ColumnInfo> listColumns = columnInfoDbAdaptor.getList("database_id = " + mDatabaseId + " and table_id = " + tableInfo.mTableId, "column_id");
            // A table without columns is only logged and emits no interface, so its TableKey
            // constants are absent from the output.
            if (null != listColumns && listColumns.size() > 0) {
                ArrayList<ColumnInfo> mSelectedColumnList = new ArrayList<>();
                int appLimit = 2;
                // Same limit as in the runnable: unpaid with two or more columns keeps columns 0
                // and 1; otherwise every column is kept.
                if (listColumns.size() >= appLimit && !paid) {
                    mSelectedColumnList.add(listColumns.get(0));
                    mSelectedColumnList.add(listColumns.get(1));
                } else {
                    mSelectedColumnList.addAll(listColumns);
                }
                Iterator<ColumnInfo> iteratorColumn = mSelectedColumnList.iterator();

                //table key
                String className = (entityName + "TableKey");
                // Each interface nests inside DatabaseConstants; constant names come from
                // getConstantName plus _FIELD, and their values from getTableFieldName.
                constantData.append("\tpublic interface " + className + " {\n\n");
                String TABLE_NAME_FIELD = "String " + "TABLE_NAME" + " = \"" + FileUtils.getTableFieldName(tableInfo.mTableName) + "\";\n\n";
                constantData.append(FileUtils.getASCII(3, '\t') + TABLE_NAME_FIELD);

                while (iteratorColumn.hasNext()) {
                    ColumnInfo columnInfo = iteratorColumn.next();

                    String fieldName = FileUtils.getConstantName(columnInfo.mColumnName) + "_FIELD";
                    String fieldValue = "String " + fieldName + " = " + "\"" + FileUtils.getTableFieldName(columnInfo.mColumnName) + "\";";

                    constantData.append(FileUtils.getASCII(3, '\t') + fieldValue + FileUtils.getASCII(1, '\n'));
                }

                constantData.append("        }\n\n"); //closing the className
            } else {
                Logger.e((byte) 0, "This situation should never come, all the tables should have at least one column, continue to next");
            }
        }
        // The file is written before the adaptors close, and its result is the status the listener
        // receives.
        boolean status = writeConstantsToFile();
        columnInfoDbAdaptor.close();
        tableInfoDbAdaptor.close();

        informCaller(status);
    }

    /**
     * Produces the kotlin header string resource, a generation timestamp line, the package line,
     * the opening of class DatabaseConstants and a nested BaseConstants interface with
     * DATABASE_VERSION 1 and DATABASE_NAME database.db.
     */
    private String generateConstantHeader() {
        ApplicationMain applicationMain = ((ApplicationMain) mContext);
        String databaseConstants = mContext.getResources().getString(R.string.all_file_header_kotlin) +
                "\n * This file is Generated on : " + new Date(System.currentTimeMillis()) + "\n" +
                "**/\n\n";
        databaseConstants += "package " + applicationMain.getPackageNameCustom() + ";";
        databaseConstants += FileUtils.getASCII(2, '\n');
        databaseConstants += "public class  DatabaseConstants {";
        databaseConstants += FileUtils.getASCII(2, '\n');
        databaseConstants += FileUtils.getASCII(1, '\t') + "public interface BaseConstants {\n";
        databaseConstants += FileUtils.getASCII(2, '\n');

        databaseConstants += FileUtils.getASCII(3, '\t') + "// If you change the database schema, you must increment the database version";
        databaseConstants += "\n";
        databaseConstants += FileUtils.getASCII(2, '\t') + "int " + "DATABASE_VERSION" + " = " + 1 + ";";

        databaseConstants += FileUtils.getASCII(1, '\n');
        databaseConstants += FileUtils.getASCII(2, '\t') + "String " + "DATABASE_NAME" + " = " + "\"" + "database.db" + "\";";
        databaseConstants += FileUtils.getASCII(1, '\n') + "\t}";
        databaseConstants += FileUtils.getASCII(2, '\n');
        return databaseConstants;
    }

    /**
     * Returns true only when open, write and close all succeed; the writer is closed in finally
     * even if write throws, and any caught exception leaves status false.
     */
    private boolean writeConstantsToFile() {
        boolean status = false;
        ApplicationMain applicationMain = ((ApplicationMain) mContext.getApplicationContext());
        constantData.append("}\n");
        // The output always goes to DatabaseConstants.java under the Java path held by
        // ApplicationMain, replacing the file each run.
        String mFinalName = applicationMain.getJavaPath() + "DatabaseConstants" + ".java";

        FileWritterCustom fwc = new FileWritterCustom();
        try {
            fwc.open(mFinalName);
            try {
                fwc.getWriter().write(constantData.toString());
            } finally {
                fwc.close();
            }
            status = true;
        } catch (FileNotFoundException e) {
            Logger.e((byte) 0, "File not found exception", e);
        } catch (IOException e) {
            Logger.e((byte) 0, "File IOException", e);
        }

        return status;
    }

    /**
     * Does nothing when no listener was given to the constructor.
     */
    private void informCaller(boolean status) {
        if (null != mConstantGeneratorListener) {
            mConstantGeneratorListener.onConstantGeneratorFinish(status);
        }
    }
}
