package com.zalritia.database;

public class DatabaseInfo {
	public int mDatabaseId = 0;
	public int mStatus = 0;
	public int mViewStatus = 0;
	public long mInitialCreate = 0;
	public long mLastUpdated = 0;
	public String mName = null;

	/**
	 * overridden method to return name of the database
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Returns mName unchanged, so null until a name is set.
		return mName;
	}
}
