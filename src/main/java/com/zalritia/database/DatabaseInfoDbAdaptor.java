package com.zalritia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.pridevik.Logger;
import com.zalritia.database.DbConstants.DatabaseInfoKey;

import java.util.ArrayList;

/**
 * Holds the database info data in the database
 */
public class DatabaseInfoDbAdaptor extends AbstractConnectionBase {

	/**
	 * constructor
	 * 
	 * @param context
	 *            context of the calling activity
	 */
	public DatabaseInfoDbAdaptor(Context context) {
		super(context);
	}

	/**
	 * overridden method to return name of the table
	 * 
	 * @see com.zalritia.database.AbstractConnectionBase#getTableName()
	 */
	@Override
	public String getTableName() {
		return DatabaseInfoKey.TABLE_NAME;
	}

	/**
	 * inserts a new record
	 * 
	 * @param data
	 *            data to be inserted
	 * @return -2 if data is null, -1 on error, 0 on success
	 */
	public long insert(DatabaseInfo data) {
		// Unlike ColumnInfoDbAdaptor this returns a status, not a row id: -2 for null data, -1
		// when insertOrThrow throws, 0 after the row is written.
		int code = -1;
		if (data == null) {
			return -2;
		}
		try {
			ContentValues contentValues = new ContentValues();
			contentValues
					.put(DatabaseInfoKey.DATABASE_ID_KEY, data.mDatabaseId);
			contentValues.put(DatabaseInfoKey.STATUS_KEY, data.mStatus);
			contentValues.put(DatabaseInfoKey.INITIAL_CREATE_KEY,
					data.mInitialCreate);
			contentValues
					.put(DatabaseInfoKey.LAST_UPDATED_KEY, data.mLastUpdated);
			contentValues.put(DatabaseInfoKey.STATUS_KEY, data.mStatus);
			contentValues.put(DatabaseInfoKey.VIEW_STATUS_KEY, data.mViewStatus);

			contentValues
					.put(DatabaseInfoKey.DATABASE_NAME_KEY, data.mName);
			// insertOrThrow raises on failure instead of returning -1, so code reaches 0 only
			// after a real insert.
			sSqliteDatabase.insertOrThrow(getTableName(), null, contentValues);
			// success
			code = 0;
		} catch (SQLiteConstraintException exception) {
			// Both handlers only log, and code stays -1 in either case.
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
	public long update(DatabaseInfo data, String whereClause) {
		// whereClause here is a database name, not SQL; it is bound as the value of database_name.
		int code = -1;
		if (data == null) {
			return -2;
		}
		try {
			ContentValues contentValues = new ContentValues();
			contentValues
					.put(DatabaseInfoKey.DATABASE_ID_KEY, data.mDatabaseId);
			contentValues.put(DatabaseInfoKey.STATUS_KEY, data.mStatus);
			contentValues.put(DatabaseInfoKey.VIEW_STATUS_KEY, data.mViewStatus);
			contentValues.put(DatabaseInfoKey.INITIAL_CREATE_KEY,
					data.mInitialCreate);
			contentValues
					.put(DatabaseInfoKey.LAST_UPDATED_KEY, data.mLastUpdated);
			contentValues
					.put(DatabaseInfoKey.DATABASE_NAME_KEY, data.mName);
			// String.valueOf turns a null name into the text "null", so a null argument matches
			// only rows with that literal name. Every row sharing the name is overwritten, and
			// code becomes 0 even when no row matched.
			sSqliteDatabase.update(getTableName(), contentValues, "database_name=?",
					new String[] { String.valueOf(whereClause) });
			// success
			code = 0;
		} catch (Exception exception) {
			Logger.dumpException((byte) 2, exception);
		}
		return code;
	}

	/**
	 * returns a list of databases specific to the parameters sent
	 * 
	 * @param whereClause
	 *            where clause if any other it will be passed as null
	 * @param sortOrder
	 *            if any other it will be passed as null
	 * @return list of databases or null if no record is present
	 */
	public ArrayList<DatabaseInfo> getList(String whereClause, String sortOrder) {
		Cursor cursor = null;
		try {
			// This projection fixes the indices read below: the name is at 4 and view_status at 5,
			// unlike the order in CREATE_STATEMENT.
			cursor = sSqliteDatabase.query(true, getTableName(),
					new String[] { DatabaseInfoKey.DATABASE_ID_KEY,
							DatabaseInfoKey.STATUS_KEY,
							DatabaseInfoKey.INITIAL_CREATE_KEY,
							DatabaseInfoKey.LAST_UPDATED_KEY,
							DatabaseInfoKey.DATABASE_NAME_KEY,
							DatabaseInfoKey.VIEW_STATUS_KEY }, whereClause,
					null, null, null, sortOrder, null);
		} catch (Exception e) {
			Logger.dumpException((byte) 2, e);
		}
		// Null here means the query threw. An empty result also returns null below, never an empty
		// list.
		if(cursor ==null){
			return null;
		}
		// no record present
		DatabaseInfo userData = null;
		// adds all the records present in the cursor
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				ArrayList<DatabaseInfo> tableInfoList = new ArrayList<DatabaseInfo>();
				do {
					userData = new DatabaseInfo();
					// assigns the database info
					userData.mDatabaseId = cursor.getInt(0);
					userData.mStatus = cursor.getInt(1);
					userData.mInitialCreate = cursor.getLong(2);
					userData.mLastUpdated = cursor.getLong(3);
					userData.mName = cursor.getString(4);
					userData.mViewStatus= cursor.getInt(5);
					tableInfoList.add(userData);
					userData = null;
				} while (cursor.moveToNext());
				cursor.close();
				return tableInfoList;
			}
			cursor.close();
		}
		return null;
	}

	/**
	 * returns a single database specific to the parameters sent
	 * 
	 * @param whereClause
	 *            where clause if any other it will be passed as null
	 * @return the first matching database or null if no record is present
	 */
	public DatabaseInfo getData(String whereClause) {
		Cursor cursor = null;
		try {
			// Without a sort order, the first matching row is whichever one SQLite yields first.
			cursor = sSqliteDatabase.query(true, getTableName(),
					new String[] { DatabaseInfoKey.DATABASE_ID_KEY,
							DatabaseInfoKey.STATUS_KEY,
							DatabaseInfoKey.INITIAL_CREATE_KEY,
							DatabaseInfoKey.LAST_UPDATED_KEY,
							DatabaseInfoKey.DATABASE_NAME_KEY,
							DatabaseInfoKey.VIEW_STATUS_KEY }, whereClause, null,
					null, null, null, null);
		} catch (Exception e) {
			Logger.dumpException((byte) 2, e);
		}
		if(cursor ==null){
			return null;
		}
		// no record present
		DatabaseInfo userData = null;
		// reads the first record present in the cursor
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				userData = new DatabaseInfo();
				// assigns the database info
				userData.mDatabaseId = cursor.getInt(0);
				userData.mStatus = cursor.getInt(1);
				userData.mInitialCreate = cursor.getLong(2);
				userData.mLastUpdated = cursor.getLong(3);
				userData.mName = cursor.getString(4);
				userData.mViewStatus= cursor.getInt(5);
				cursor.close();
				return userData;
			}
			cursor.close();
		}
		return null;
	}
}
