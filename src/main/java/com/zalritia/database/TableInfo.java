package com.zalritia.database;

/**
 * holds the information for a table
 */
public class TableInfo {
	/**
	 * Unlike the other tables, the name and CREATE_STATEMENT are kept on the model class, not in
	 * DbConstants.
	 */
	public static final String TABLE_NAME = "table_info";
	public int mTableId = 0;
	public int mDatabaseId = 0;
	public int mViewStatus = 0;
	public String mComments = null;
	public String mTableName = null;
	public String mExtra = null;
	public long mInitialCreate = 0;
	public long mLastUpdated = 0;
	public boolean mIsChecked = false;

	/**
	 * table creation SQL
	 */
	public static final String CREATE_STATEMENT = "CREATE TABLE " + TABLE_NAME
			+ " (table_id INTEGER, table_name TEXT, database_id INTEGER, "+"view_status"
			+ " INTEGER, comments TEXT, initial_create INTEGER, last_updated INTEGER, checked_state INTEGER, extra TEXT)";

	/**
	 * overridden method to return name of the table
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Returns mTableName unchanged, so null until it is set.
		return mTableName;
	}
}
