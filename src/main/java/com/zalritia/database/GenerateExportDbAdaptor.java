package com.zalritia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.pridevik.Logger;
import com.zalritia.database.DbConstants.GenerateExportInfoKey;

import java.util.ArrayList;

/**
 * Holds the generated export info data in the database
 */
public class GenerateExportDbAdaptor extends AbstractConnectionBase {

	/**
	 * constructor
	 * 
	 * @param context
	 *            context of the calling activity
	 */
	public GenerateExportDbAdaptor(Context context) {
		super(context);
	}

	/**
	 * overridden method to return name of the table
	 * 
	 * @see com.zalritia.database.AbstractConnectionBase#getTableName()
	 */
	@Override
	public String getTableName() {
		return GenerateExportInfoKey.TABLE_NAME;
	}

	/**
	 * inserts a new record
	 * 
	 * @param data
	 *            data to be inserted
	 * @return -2 if data is null, -1 on error, 0 on success
	 */
	public long insert(GenerateExportInfo data) {
		// Returns -2 for null data, -1 if insertOrThrow throws, and 0 once the row is written. The
		// row id is not returned.
		int code = -1;
		if (data == null) {
			return -2;
		}
		try {
			ContentValues contentValues = new ContentValues();
			// mExportId is stored as given; the table has no key, so repeated ids are accepted.
			contentValues.put(GenerateExportInfoKey.EXPORT_ID_KEY,
					data.mExportId);

			contentValues.put(GenerateExportInfoKey.DATABASE_ID_KEY,
					data.mDatabaseId);
			contentValues.put(GenerateExportInfoKey.TABLE_NAME_KEY,
					data.mTableName);
			contentValues.put(GenerateExportInfoKey.DIRECTORY_PATH_KEY,
					data.mDirectoryPath);
			contentValues.put(GenerateExportInfoKey.TABLE_ID_KEY, data.mTableId);
			contentValues.put(GenerateExportInfoKey.FIELD_COUNT_KEY,
					data.mFieldCount);
			contentValues.put(GenerateExportInfoKey.GENERATED_DATE_KEY,
					data.mGeneratedDate);
			contentValues.put(GenerateExportInfoKey.DATABASE_NAME_KEY,
					data.mDatabaseName);
			contentValues.put(GenerateExportInfoKey.PACKAGE_NAME_KEY,
					data.mPackageName);
			contentValues.put(GenerateExportInfoKey.STATUS_KEY, data.mStatus);
			sSqliteDatabase.insertOrThrow(getTableName(), null, contentValues);
			// success
			code = 0;
		} catch (SQLiteConstraintException exception) {
			// Both handlers only log, leaving code at -1.
			Logger.dumpException((byte) 2, exception);
		} catch (Exception exception) {
			Logger.dumpException((byte) 2, exception);
		}
		return code;
	}

	/**
	 * updates the rows of the given database name
	 * 
	 * @param data
	 *            new data to be updated
	 * @param whereClause
	 *            name of the database whose rows are updated
	 * @return -2 if data is null, -1 on error, 0 on success
	 */
	public long update(GenerateExportInfo data, String whereClause) {
		// whereClause is a database name, not SQL. All fields are written, so every export row
		// with that name receives the same export id, table and path.
		int code = -1;
		if (data == null) {
			return -2;
		}
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put(GenerateExportInfoKey.EXPORT_ID_KEY,
					data.mExportId);

			contentValues.put(GenerateExportInfoKey.DATABASE_ID_KEY,
					data.mDatabaseId);
			contentValues.put(GenerateExportInfoKey.TABLE_NAME_KEY,
					data.mTableName);
			contentValues.put(GenerateExportInfoKey.DIRECTORY_PATH_KEY,
					data.mDirectoryPath);
			contentValues.put(GenerateExportInfoKey.TABLE_ID_KEY, data.mTableId);
			contentValues.put(GenerateExportInfoKey.FIELD_COUNT_KEY,
					data.mFieldCount);
			contentValues.put(GenerateExportInfoKey.GENERATED_DATE_KEY,
					data.mGeneratedDate);
			contentValues.put(GenerateExportInfoKey.DATABASE_NAME_KEY,
					data.mDatabaseName);
			contentValues.put(GenerateExportInfoKey.PACKAGE_NAME_KEY,
					data.mPackageName);
			contentValues.put(GenerateExportInfoKey.STATUS_KEY, data.mStatus);
			// A null name is bound as the text "null". code becomes 0 whenever update returns,
			// even if no row had that name.
			sSqliteDatabase.update(getTableName(), contentValues,
					"database_name=?", new String[] { String.valueOf(whereClause) });
			// success
			code = 0;
		} catch (Exception exception) {
			Logger.dumpException((byte) 2, exception);
		}
		return code;
	}

	/**
	 * returns a list of exports specific to the parameters sent
	 * 
	 * @param whereClause
	 *            where clause if any other it will be passed as null
	 * @param sortOrder
	 *            if any other it will be passed as null
	 * @return list of exports or null if no record is present
	 */
	public ArrayList<GenerateExportInfo> getList(String whereClause,
			String sortOrder) {
		Cursor cursor = null;
		try {
			// distinct=true merges rows equal in all ten projected columns. The indices 0 to 9
			// below follow this projection, not the column order of CREATE_STATEMENT.
			cursor = sSqliteDatabase.query(true, getTableName(),
					new String[] { GenerateExportInfoKey.EXPORT_ID_KEY,
							GenerateExportInfoKey.DATABASE_ID_KEY,
							GenerateExportInfoKey.TABLE_NAME_KEY,
							GenerateExportInfoKey.DIRECTORY_PATH_KEY,
							GenerateExportInfoKey.TABLE_ID_KEY,
							GenerateExportInfoKey.FIELD_COUNT_KEY,
							GenerateExportInfoKey.GENERATED_DATE_KEY,
							GenerateExportInfoKey.DATABASE_NAME_KEY,
							GenerateExportInfoKey.PACKAGE_NAME_KEY,
							GenerateExportInfoKey.STATUS_KEY }, whereClause,
					null, null, null, sortOrder, null);
		} catch (Exception e) {
			// Only logged; cursor stays null and the method returns null.
			Logger.dumpException((byte) 2, e);
		}
		// Returns null both for a failed query and for no matching rows, never an empty list.
		if (cursor == null) {
			return null;
		}

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				GenerateExportInfo generateExportInfo = null;
				// adds all the records present in the cursor
				ArrayList<GenerateExportInfo> userDataList = new ArrayList<GenerateExportInfo>();
				do {
					generateExportInfo = new GenerateExportInfo();
					// assigns the result info
					generateExportInfo.mExportId = cursor.getInt(0);
					generateExportInfo.mDatabaseId = cursor.getInt(1);
					generateExportInfo.mTableName = cursor.getString(2);
					generateExportInfo.mDirectoryPath = cursor.getString(3);
					generateExportInfo.mTableId = cursor.getInt(4);
					generateExportInfo.mFieldCount = cursor.getInt(5);
					generateExportInfo.mGeneratedDate = cursor.getLong(6);
					generateExportInfo.mDatabaseName = cursor.getString(7);
					generateExportInfo.mPackageName = cursor.getString(8);
					generateExportInfo.mStatus = cursor.getInt(9);
					userDataList.add(generateExportInfo);
					generateExportInfo = null;
				} while (cursor.moveToNext());
				cursor.close();
				return userDataList;
			}
			cursor.close();
		}
		return null;
	}

	/**
	 * returns a single export specific to the parameters sent
	 * 
	 * @param whereClause
	 *            where clause if any other it will be passed as null
	 * @return the first matching export or null if no record is present
	 */
	public GenerateExportInfo getData(String whereClause) {
		Cursor cursor = null;
		try {
			// No sort order is passed, so with several matches the returned row is whichever
			// SQLite yields first.
			cursor = sSqliteDatabase.query(true, getTableName(),
					new String[] { GenerateExportInfoKey.EXPORT_ID_KEY,
							GenerateExportInfoKey.DATABASE_ID_KEY,
							GenerateExportInfoKey.TABLE_NAME_KEY,
							GenerateExportInfoKey.DIRECTORY_PATH_KEY,
							GenerateExportInfoKey.TABLE_ID_KEY,
							GenerateExportInfoKey.FIELD_COUNT_KEY,
							GenerateExportInfoKey.GENERATED_DATE_KEY,
							GenerateExportInfoKey.DATABASE_NAME_KEY,
							GenerateExportInfoKey.PACKAGE_NAME_KEY,
							GenerateExportInfoKey.STATUS_KEY }, whereClause,
					null, null, null, null, null);
		} catch (Exception e) {
			Logger.dumpException((byte) 2, e);
		}
		if (cursor == null) {
			return null;
		}
		// no record present
		GenerateExportInfo generateExportInfo = null;
		// reads the first record present in the cursor
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				generateExportInfo = new GenerateExportInfo();
				// assigns the result info
				generateExportInfo.mExportId = cursor.getInt(0);
				generateExportInfo.mDatabaseId = cursor.getInt(1);
				generateExportInfo.mTableName = cursor.getString(2);
				generateExportInfo.mDirectoryPath = cursor.getString(3);
				generateExportInfo.mTableId = cursor.getInt(4);
				generateExportInfo.mFieldCount = cursor.getInt(5);
				generateExportInfo.mGeneratedDate = cursor.getLong(6);
				generateExportInfo.mDatabaseName = cursor.getString(7);
				generateExportInfo.mPackageName = cursor.getString(8);
				generateExportInfo.mStatus = cursor.getInt(9);
				cursor.close();
				return generateExportInfo;
			}
			cursor.close();
		}
		return null;
	}
}
