/*
 * Builds the Java source of a DbConstants class from stored table and column metadata on a
 * background thread, writes it to disk, and reports success to a listener. start stores the
 * database id and paid flag, then runs run on a new thread. run loads the checked tables and their
 * columns and appends to the shared constantData: first the header, then one TableKey interface
 * per table. Each interface holds a TABLE_NAME, one _FIELD constant per column and a
 * CREATE_STATEMENT expression. writeConstantsToFile adds the closing brace and writes the file,
 * and informCaller delivers the result.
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
import com.zalritia.database.ColumnInfoDbAdaptor;
import com.zalritia.database.TableInfo;
import com.zalritia.database.TableInfoDbAdaptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class ConstantGenerator implements Runnable {

    private Context mContext = null;
    /**
     * Stays -1 until start is called; run refuses any value <= 0.
     */
    private int mDatabaseId = -1;
    private boolean paid = false;

    private ConstantGeneratorListener mConstantGeneratorListener = null;
    /**
     * Created fresh at the start of each run that reaches the table loop; the header, the table
     * blocks and the final closing brace are appended to it in that order.
     */
    private StringBuilder constantData = null;

    public ConstantGenerator(Context context,
            ConstantGeneratorListener mConstantGeneratorListener) {
        mContext = context;
        this.mConstantGeneratorListener = mConstantGeneratorListener;
    }

    /**
     * The fields must be set before the thread starts, because run reads them from the new thread.
     */
    public void start(int databaseId, boolean paidVersion) {
        mDatabaseId = databaseId;
        paid = paidVersion;
        new Thread(this).start();
    }

    @Override
    public void run() {
        // Stops before any database access and reports false.
        if (mDatabaseId <= 0) {
            Logger.w((byte) 0, "Constant generator stopped, invalid databaseID");
            informCaller(false);
            return;
        }
        TableInfoDbAdaptor tblDbAdaptor = new TableInfoDbAdaptor(mContext);
        tblDbAdaptor.open();
        // Only tables of this database are loaded, ordered by table_id.
        ArrayList<TableInfo> tableList = tblDbAdaptor.getList("database_id = " + mDatabaseId, "table_id");
        // Only a null list is treated as failure; an empty list goes on and writes a file holding
        // just the header and closing brace.
        if (tableList == null) {
            Logger.w((byte) 0, "Operation failed, empty tables");
            tblDbAdaptor.close();
            informCaller(false);
            return;
        }
        ColumnInfoDbAdaptor clmnInfoDbAdaptor = new ColumnInfoDbAdaptor(mContext);
        clmnInfoDbAdaptor.open();
        ArrayList<ColumnInfo> clmnList = null;
        String className, tableKeyName, fieldName, primaryKey, constantValue;
        ColumnInfo info = null;
        String CREATE_TABLE = "", CREATE_STATEMENT = "", STATEMENT_BODY = "";
        String FOREIGN_KEYS = "";
        TableInfo tblInfo = null;
        String clause = "";
        String quote = "\"";

        Iterator<TableInfo> tableIter = tableList.iterator();
        constantData = new StringBuilder();
        constantData.append(generateConstantHeader());
        while (tableIter.hasNext()) {
            tblInfo = tableIter.next();
            // Tables the user has not checked produce no interface at all.
            if (!tblInfo.mIsChecked) {
                continue;
            }
            className = FileUtils.getClassName(tblInfo.mTableName);
            clause = "database_id = " + mDatabaseId + " and table_id = "
                    + tblInfo.mTableId;
            clmnList = clmnInfoDbAdaptor.getList(clause, "column_id");
            // A table with no columns is skipped entirely, so no half-written interface is left in
            // the output.
            if (clmnList == null || clmnList.size() <= 0) {
                Logger.e((byte) 0, "This situation should never come," +
                                " all the tables should have at least one column, continue to next");
                continue;
            }
            // the unpaid version only generates the first two columns of a table
            ArrayList<ColumnInfo> finalColumns = new ArrayList<ColumnInfo>();
            // With five columns and paid false, only columns 0 and 1 are kept. A one-column table
            // keeps its single column because size < 2.
            if (clmnList.size() >= 2 && !paid) {
                finalColumns.add(clmnList.get(0));
                finalColumns.add(clmnList.get(1));
            } else {
                finalColumns.addAll(clmnList);
            }
            Iterator<ColumnInfo> clmnIter = finalColumns.iterator();
            // A class name of Person gives the interface PersonTableKey; foreign key lines refer
            // to other tables through this same naming.
            tableKeyName = className + "TableKey";
            constantData.append("	public interface " + tableKeyName+ " {\n\n");// class content
            constantData.append(FileUtils.getASCII(2, '\t') + "String TABLE_NAME = \"" + FileUtils.getTableFieldName(tblInfo.mTableName) + "\";\n\n");
            // These are reset for each table so that one table's column and key text does not
            // carry into the next.
            CREATE_TABLE = "";
            CREATE_STATEMENT = "";
            FOREIGN_KEYS = "";
            while (clmnIter.hasNext()) {
                info = clmnIter.next();
                primaryKey = "";
                fieldName = FileUtils.getConstantName(info.mColumnName);
                fieldName += "_FIELD";
                constantValue = "String " + fieldName + " = \"" + FileUtils.getTableFieldName(info.mColumnName) + "\";";
                // 2: auto increment primary key, 1: primary key, 3: foreign key
                if (info.mIndex == 2) {
                    primaryKey = " PRIMARY KEY AUTOINCREMENT ";
                } else if (info.mIndex == 1) {
                    primaryKey = " PRIMARY KEY ";
                } else if (info.mIndex == 3) {
                    // For a foreign key, the referenced table is looked up by mTableIdForeignKey.
                    // tblInfo is reused for it, which is harmless because the outer loop reassigns
                    // it. Each key adds one generated line ending in a comma, such as "FOREIGN
                    // KEY(" + X_FIELD + ") REFERENCES " + OtherTableKey.TABLE_NAME + "(" +
                    // OtherTableKey.Y_FIELD + "),".
                    clause = "database_id = " + mDatabaseId + " and table_id = "
                            + info.mTableIdForeignKey;
                    tblInfo = tblDbAdaptor.getData(clause);
                    clmnInfoDbAdaptor.getList(clause, "column_id");
                    FOREIGN_KEYS += FileUtils.getASCII(3, '\t');
                    FOREIGN_KEYS +=  quote + "FOREIGN KEY(" + quote
                            + " + " + FileUtils.getConstantName(info.mColumnName)
                            + "_FIELD + " + quote + ") REFERENCES " + quote
                            + " + " + FileUtils.getClassName(tblInfo.mTableName) + "TableKey.TABLE_NAME + "
                            + quote + "(" + quote
                            + " + " + FileUtils.getClassName(tblInfo.mTableName) + "TableKey."
                            + FileUtils.getConstantName(info.mColumnNameForeignKey) + "_FIELD + " + quote
                            + "),\" + \n";
                }
                // Every column except the last ends with a comma inside the generated literal so
                // the SQL column list stays separated.
                if (clmnIter.hasNext()) {
                    CREATE_STATEMENT += FileUtils.getASCII(3, '\t');
                    CREATE_STATEMENT += fieldName + " + " + quote + " "
                            + DataTypeKey.getTypeStringSqlite(info.mType)+ primaryKey + ", " + quote + " +\n";
                } else {
                    // For the last column with no foreign keys, no comma is written because the
                    // closing parenthesis follows directly.
                    if (FOREIGN_KEYS.equals("")) {
                        CREATE_STATEMENT += FileUtils.getASCII(3, '\t');
                        CREATE_STATEMENT += fieldName + " + " + quote + " "
                                + DataTypeKey.getTypeStringSqlite(info.mType) + primaryKey + " " + quote + " +\n";
                    } else {
                        // For the last column with foreign keys, a comma is written because the
                        // key clauses follow. This branch runs after the final key line has been
                        // appended, so the trim below always targets that line.
                        CREATE_STATEMENT += FileUtils.getASCII(3, '\t');
                        CREATE_STATEMENT += fieldName + " + " + quote + " "
                                + DataTypeKey.getTypeStringSqlite(info.mType) + primaryKey + ", " + quote + " +\n";
                        try {
                            // drop the trailing comma of the last foreign key
                            FOREIGN_KEYS = FOREIGN_KEYS.substring(0, (FOREIGN_KEYS.length() - 6)) + "\" + \n";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Each column's constant is appended as soon as it is read, so all _FIELD lines
                // come before CREATE_STATEMENT in the interface.
                constantData.append(FileUtils.getASCII(2, '\t') + constantValue + FileUtils.getASCII(1, '\n'));
            }
            // The generated statement starts "CREATE TABLE " + TABLE_NAME + " (" and is followed
            // by the column lines, then the key clauses, then a closing ")".
            CREATE_TABLE = "\n" + FileUtils.getASCII(2, '\t') + "String CREATE_STATEMENT = \"CREATE TABLE \" + TABLE_NAME + \" (\" +\n";
            STATEMENT_BODY = CREATE_STATEMENT + FOREIGN_KEYS;
            STATEMENT_BODY += FileUtils.getASCII(2, '\t');
            STATEMENT_BODY += quote + ")" + quote + ";\n";
            CREATE_TABLE += STATEMENT_BODY;
            constantData.append(CREATE_TABLE);
            constantData.append("	}" + FileUtils.getASCII(2, '\n'));// table key ends
        }
        // The write happens while both adaptors are still open. The status reported comes only
        // from the file write.
        boolean status = writeConstantsToFile();
        clmnInfoDbAdaptor.close();
        tblDbAdaptor.close();
        informCaller(status);
    }

    /**
     * The constructor's context itself is cast to ApplicationMain, so it must be that instance or
     * a ClassCastException is thrown. The header opens DbConstants, writes a closed BaseConstants
     * interface with a fixed version 1 and file name, and leaves DbConstants open for the table
     * interfaces.
     */
    private String generateConstantHeader() {
        StringBuilder header = new StringBuilder();
        String quote = "\"";
        ApplicationMain applicationMain = (ApplicationMain) mContext;
        header.append(applicationMain.getResources().getString(R.string.all_file_header) + "package " + applicationMain.getPackageNameCustom() + ";");
        header.append(FileUtils.getASCII(2, '\n'));
        header.append("public class DbConstants {");
        header.append(FileUtils.getASCII(2, '\n'));
        header.append(FileUtils.getASCII(1, '\t') + "public interface BaseConstants {");
        header.append(FileUtils.getASCII(2, '\n'));
        header.append(FileUtils.getASCII(2, '\t'));
        header.append("// If you change the database schema, you must increment the database version\n");
        header.append(FileUtils.getASCII(2, '\t'));
        header.append("int DATABASE_VERSION = 1;");
        header.append(FileUtils.getASCII(1, '\n'));
        header.append(FileUtils.getASCII(2, '\t') + "String DATABASE_NAME = " + quote + "database.db" + quote + ";");
        header.append(FileUtils.getASCII(1, '\n'));
        header.append(FileUtils.getASCII(1, '\t') + "}");
        header.append(FileUtils.getASCII(2, '\n'));
        return header.toString();
    }

    /**
     * The path is built as getJavaPath() + "DbConstants.java" with no separator added. Any open,
     * write or close failure turns the result false.
     */
    private boolean writeConstantsToFile() {
        ApplicationMain applicationMain = (ApplicationMain) mContext.getApplicationContext();
        constantData.append("}\n");
        FileWritterCustom file = new FileWritterCustom();
        String directoryPath = applicationMain.getJavaPath();
        File folder = new File(directoryPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String constantsFilePath = directoryPath + "DbConstants.java";
        boolean status = true;
        try {
            file.open(constantsFilePath);
            file.getWriter().write(constantData.toString());
        } catch (FileNotFoundException e1) {
            status = false;
            Logger.e((byte) 0, "File not found exception", e1);
        } catch (IOException e1) {
            status = false;
            Logger.e((byte) 0, "File IOException", e1);
        } finally {
            try {
                file.close();
            } catch (Exception e) {
                status = false;
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * With no listener, the result is dropped. When called, the listener runs on the worker
     * thread, not the caller's thread.
     */
    private void informCaller(boolean status) {
        if (mConstantGeneratorListener != null) {
            mConstantGeneratorListener.onConstantGeneratorFinish(status);
        }
    }
}
