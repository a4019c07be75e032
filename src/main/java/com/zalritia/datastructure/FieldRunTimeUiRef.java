package com.zalritia.datastructure;

/**
 * Data structure to hold runtime ui reference for the columns which are added at run time.
 */
public class FieldRunTimeUiRef 
{

	
	public int mFieldEtId = 0; //reference id to field edittext view
	public int mTypeSpinnnerId = 0; //reference id to type spinner view 
	public int mIndexSpinnerId = 0; //reference id to index spinner view
	public int mRemoveButtonId = 0; //reference id to remove button view 
	public int mParentViewId = 0; //reference id of first parent layout
	
	public int mForeignKeyId = 0; //reference id of foreign key table name
	public int mColumnIdForeignKey = 0; //column to which this key is referring
	public int mTableIdForeignKey = 0; //table to which this key is referring
	public String mColumnNameForeignKey = null; //column name of field to which this key is referring
	public String mTableNameForeignKey = null; // Table name of field to which this key is referring
	public int mDataTypeForeignKey = 0; // Data type of field to which this key is referring
	
	
	/**
	 * Only the view ids and mForeignKeyId are printed. The foreign-key column and table ids, their
	 * names and their data type are left out of this text.
	 */
	@Override 
	public String toString()
	{
		String mDetails = "";
		mDetails += "mFieldEtId:" + mFieldEtId + "\n"; 
		mDetails += "mTypeSpinnnerId:" + mTypeSpinnnerId + "\n";
		mDetails += "mIndexSpinnerId:" + mIndexSpinnerId + "\n";
		mDetails += "mRemoveButtonId:" + mRemoveButtonId + "\n";
		mDetails += "mParentViewId:" + mParentViewId + "\n";
		mDetails += "mForeignKeyId:" + mForeignKeyId + "\n";
		
		return "Details :\n" + mDetails; 
	}
	
}
