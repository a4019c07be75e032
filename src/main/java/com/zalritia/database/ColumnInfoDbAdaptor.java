package com.zalritia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.pridevik.Logger;
import com.zalritia.database.DbConstants.ColumnInfoKey;

import java.util.ArrayList;

/**
 * Holds the column info data in the database
 */
public class ColumnInfoDbAdaptor extends AbstractConnectionBase {

	/**
	 * constructor
	 * 
	 * @param context
	 *            context of the calling activity
	 */
	public ColumnInfoDbAdaptor(Context context) {
		super(context);
	}

	/**
	 * overridden method to return name of the table
	 * 
	 * @see com.zalritia.database.AbstractConnectionBase#getTableName()
	 */
	@Override
	public String getTableName() {
		return ColumnInfoKey.TABLE_NAME;
	}

	/**
	 * inserts a new record
	 * 
	 * @param data
	 *            data to be inserted
	 * @return -1 on error otherwise the row id of the inserted row
	 */
	public long insert(ColumnInfo data) {
		// Returns -1 both for null data and for any failure. SQLiteDatabase.insert also reports a
		// failed insert as -1 rather than throwing, so callers cannot tell the cases apart.
		long rowId = -1;
		if (data == null) {
			return rowId;
		}
		try {
			ContentValues contentValues = new ContentValues();
			// The table has no primary key, so inserting the same column twice creates two rows.
			// The returned value is SQLite's own rowid, not mColumnId.
			contentValues.put(ColumnInfoKey.COLUMN_ID_FIELD, data.mColumnId);

			contentValues.put(ColumnInfoKey.TABLE_ID_FIELD, data.mTableId);
			contentValues.put(ColumnInfoKey.DATABASE_ID_FIELD, data.mDatabaseId);
			contentValues.put(ColumnInfoKey.COMMENTS_FIELD, data.mComments);
			contentValues.put(ColumnInfoKey.EXTRA_FIELD, data.mExtra);
			contentValues.put(ColumnInfoKey.TYPE_FIELD, data.mType);
			contentValues.put(ColumnInfoKey.INDEX_FIELD, data.mIndex);
			contentValues
					.put(ColumnInfoKey.INITIAL_CREATE_FIELD, data.mInitialCreate);
			contentValues.put(ColumnInfoKey.COLUMN_NAME_FIELD, data.mColumnName);
			contentValues.put(ColumnInfoKey.LAST_UPDATED_FIELD, data.mLastUpdated);
			contentValues.put(ColumnInfoKey.VIEW_STATUS_FIELD, data.mViewStatus);
			contentValues.put(ColumnInfoKey.COLUMN_ID_FOREIGN_KEY_FIELD,
					data.mColumnIdForeignKey);
			contentValues.put(ColumnInfoKey.TABLE_ID_FOREIGN_KEY_FIELD,
					data.mTableIdForeignKey);
			contentValues.put(ColumnInfoKey.COLUMN_NAME_FOREIGN_KEY_FIELD,
					data.mColumnNameForeignKey);
			contentValues.put(ColumnInfoKey.TABLE_NAME_FOREIGN_KEY_FIELD,
					data.mTableNameForeignKey);
			rowId = sSqliteDatabase.insert(getTableName(), null, contentValues);
		} catch (Exception exception) {
			Log.e("Database", "Exception while inserting the record", exception);
		}
		return rowId;
	}

	/**
	 * updates the rows matching the where clause
	 * 
	 * @param data
	 *            new data to be updated
	 * @param whereClause
	 *            existing data to be updated based on the where clause
	 * @return -1 on error or the number of rows updated
	 */
	public long update(ColumnInfo data, String whereClause) {
		// Every field is written, so matching rows are overwritten with all of data, not just the
		// changed fields. Returns the number of rows changed, which may be 0, or -1 for null data
		// or an exception.
		long rowId = -1;
		if (data == null) {
			return rowId;
		}
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put(ColumnInfoKey.COLUMN_ID_FIELD, data.mColumnId);
			contentValues.put(ColumnInfoKey.TABLE_ID_FIELD, data.mTableId);
			contentValues.put(ColumnInfoKey.DATABASE_ID_FIELD, data.mDatabaseId);
			contentValues.put(ColumnInfoKey.COMMENTS_FIELD, data.mComments);
			contentValues.put(ColumnInfoKey.EXTRA_FIELD, data.mExtra);
			contentValues.put(ColumnInfoKey.TYPE_FIELD, data.mType);
			contentValues.put(ColumnInfoKey.INDEX_FIELD, data.mIndex);
			contentValues
					.put(ColumnInfoKey.INITIAL_CREATE_FIELD, data.mInitialCreate);
			contentValues.put(ColumnInfoKey.COLUMN_NAME_FIELD, data.mColumnName);
			contentValues.put(ColumnInfoKey.LAST_UPDATED_FIELD, data.mLastUpdated);
			contentValues.put(ColumnInfoKey.VIEW_STATUS_FIELD, data.mViewStatus);
			contentValues.put(ColumnInfoKey.COLUMN_ID_FOREIGN_KEY_FIELD,
					data.mColumnIdForeignKey);
			contentValues.put(ColumnInfoKey.TABLE_ID_FOREIGN_KEY_FIELD,
					data.mTableIdForeignKey);
			contentValues.put(ColumnInfoKey.COLUMN_NAME_FOREIGN_KEY_FIELD,
					data.mColumnNameForeignKey);
			contentValues.put(ColumnInfoKey.TABLE_NAME_FOREIGN_KEY_FIELD,
					data.mTableNameForeignKey);
			// whereClause is raw SQL with no bound arguments; a null whereClause updates every row
			// of the table.
			rowId = sSqliteDatabase.update(getTableName(), contentValues,
					whereClause, null);
		} catch (Exception exception) {
			Log.e("Database", "Exception while updating the record", exception);
		}
		return rowId;
	}

	/**
	 * returns a list of columns specific to the parameters sent
	 * 
	 * @param whereClause
	 *            where clause if any other it will be passed as null
	 * @param sortOrder
	 *            if any other it will be passed as null
	 * @return list of columns or null if no record is present
	 */
	public ArrayList<ColumnInfo> getList(String whereClause, String sortOrder) {
		Cursor cursor = null;
		try {
			// distinct=true merges rows that are equal in all fifteen projected columns. This
			// projection order fixes the indices 0 to 14 read below, not the column order of
			// CREATE_STATEMENT, so adding or moving a column means changing both.
			cursor = sSqliteDatabase.query(true, getTableName(),
					new String[] { ColumnInfoKey.COLUMN_ID_FIELD,
							ColumnInfoKey.TABLE_ID_FIELD,
							ColumnInfoKey.DATABASE_ID_FIELD,
							ColumnInfoKey.COMMENTS_FIELD, ColumnInfoKey.EXTRA_FIELD,
							ColumnInfoKey.TYPE_FIELD, ColumnInfoKey.INDEX_FIELD,
							ColumnInfoKey.INITIAL_CREATE_FIELD,
							ColumnInfoKey.COLUMN_NAME_FIELD,
							ColumnInfoKey.LAST_UPDATED_FIELD,
							ColumnInfoKey.VIEW_STATUS_FIELD,
							ColumnInfoKey.COLUMN_ID_FOREIGN_KEY_FIELD,
							ColumnInfoKey.TABLE_ID_FOREIGN_KEY_FIELD,
							ColumnInfoKey.COLUMN_NAME_FOREIGN_KEY_FIELD,
							ColumnInfoKey.TABLE_NAME_FOREIGN_KEY_FIELD }, whereClause,
					null, null, null, sortOrder, null);
		} catch (Exception e) {
			// Only logged; cursor stays null and the method returns null.
			Log.e("Database", "Exception found", e);

		}
		// no record present
		ColumnInfo columnInfo = null;
		// adds all the records present in the cursor
		ArrayList<ColumnInfo> columnInfoList = null;
		// Returns null, never an empty list, when the query failed or matched no rows, so callers
		// must null-check.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				columnInfoList = new ArrayList<ColumnInfo>();
				do {
					columnInfo = new ColumnInfo();
					// assigns the column info
					columnInfo.mColumnId = cursor.getInt(0);
					columnInfo.mTableId = cursor.getInt(1);
					columnInfo.mDatabaseId = cursor.getInt(2);
					columnInfo.mComments = cursor.getString(3);
					columnInfo.mExtra = cursor.getString(4);
					columnInfo.mType = cursor.getInt(5);
					columnInfo.mIndex = cursor.getInt(6);
					columnInfo.mInitialCreate = cursor.getLong(7);
					columnInfo.mColumnName = cursor.getString(8);
					columnInfo.mLastUpdated = cursor.getLong(9);
					columnInfo.mViewStatus = cursor.getInt(10);
					columnInfo.mColumnIdForeignKey = cursor.getInt(11);
					columnInfo.mTableIdForeignKey = cursor.getInt(12);
					columnInfo.mColumnNameForeignKey = cursor.getString(13);
					columnInfo.mTableNameForeignKey = cursor.getString(14);
					columnInfoList.add(columnInfo);
					columnInfo = null;
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return columnInfoList;
	}

	/**
	 * returns a single column specific to the parameters sent
	 * 
	 * @param whereClause
	 *            where clause if any other it will be passed as null
	 * @return the first matching column or null if no record is present
	 */
	public ColumnInfo getData(String whereClause) {
		Cursor cursor = null;
		try {

			// No sort order is passed, so which matching row comes first is up to SQLite. Give a
			// where clause that selects one row when the choice matters.
			cursor = sSqliteDatabase.query(true, getTableName(),
					new String[] { ColumnInfoKey.COLUMN_ID_FIELD,
							ColumnInfoKey.TABLE_ID_FIELD,
							ColumnInfoKey.DATABASE_ID_FIELD,
							ColumnInfoKey.COMMENTS_FIELD, ColumnInfoKey.EXTRA_FIELD,
							ColumnInfoKey.TYPE_FIELD, ColumnInfoKey.INDEX_FIELD,
							ColumnInfoKey.INITIAL_CREATE_FIELD,
							ColumnInfoKey.COLUMN_NAME_FIELD,
							ColumnInfoKey.LAST_UPDATED_FIELD,
							ColumnInfoKey.VIEW_STATUS_FIELD,
							ColumnInfoKey.COLUMN_ID_FOREIGN_KEY_FIELD,
							ColumnInfoKey.TABLE_ID_FOREIGN_KEY_FIELD,
							ColumnInfoKey.COLUMN_NAME_FOREIGN_KEY_FIELD,
							ColumnInfoKey.TABLE_NAME_FOREIGN_KEY_FIELD }, whereClause,
					null, null, null, null, null);
		} catch (Exception e) {
			Logger.dumpException((byte) 2, e);
		}
		// no record present
		ColumnInfo columnInfo = null;
		// The cursor is null only when the query threw, and that exception is already logged.
		if (cursor == null) {
			return null;
		}
		// reads the first record present in the cursor
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				columnInfo = new ColumnInfo();
				// assigns the column info
				columnInfo.mColumnId = cursor.getInt(0);
				columnInfo.mTableId = cursor.getInt(1);
				columnInfo.mDatabaseId = cursor.getInt(2);
				columnInfo.mComments = cursor.getString(3);
				columnInfo.mExtra = cursor.getString(4);
				columnInfo.mType = cursor.getInt(5);
				columnInfo.mIndex = cursor.getInt(6);
				columnInfo.mInitialCreate = cursor.getLong(7);
				columnInfo.mColumnName = cursor.getString(8);
				columnInfo.mLastUpdated = cursor.getLong(9);
				columnInfo.mViewStatus = cursor.getInt(10);
				columnInfo.mColumnIdForeignKey = cursor.getInt(11);
				columnInfo.mTableIdForeignKey = cursor.getInt(12);
				columnInfo.mColumnNameForeignKey = cursor.getString(13);
				columnInfo.mTableNameForeignKey = cursor.getString(14);
			}
			cursor.close();
		}
		return columnInfo;
	}
}
