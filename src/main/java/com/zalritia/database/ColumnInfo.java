/*
 * Holds one column's metadata, with ids that link it to its table and database and optional
 * foreign-key references. The object is Serializable, and toString renders it as a
 * column-definition fragment.
 */
package com.zalritia.database;

import com.quametia.DataTypeKey;

import java.io.Serializable;

public class ColumnInfo implements Serializable {

	public int mColumnId = 0;

	public int mTableId = 0;
	public int mDatabaseId = 0;

	public String mComments = null;
	public String mExtra = null;

	public int mType = 0;
	public int mIndex = 0;
	public long mInitialCreate = 0;

	public String mColumnName = null;
	public long mLastUpdated = 0;
	public int mViewStatus = 0;

	public int mColumnIdForeignKey = 0;
	public int mTableIdForeignKey = 0;

	public String mColumnNameForeignKey = null ;
	public String mTableNameForeignKey = null ;


	public ColumnInfo(){
		
	}

	@Override
	public String toString(){
		String ret = "";
		
		String key = "";
		// index values 1 and 2 mark a primary key column
		if( mIndex == 2 || mIndex == 1 ){
			key += " PRIMARY KEY";
		}
		
		// For example, mColumnName "id" with mIndex 1 gives "id " +
		// DataTypeKey.getTypeStringJava(mType) + " PRIMARY KEY".
		ret += mColumnName + " " + DataTypeKey.getTypeStringJava(mType) + key ;
		return ret;
	}

}
