/*
 * Maps TableInfo objects to rows of the "table_info" SQLite table and back, through the
 * sSqliteDatabase handle that this class uses but does not declare. insert and update copy the
 * same nine fields into ContentValues, storing the checked flag as 1 or 0. Both return 0 on
 * success, -1 after a logged exception and -2 for a null argument. getList and getData run a
 * distinct query over the same nine columns and rebuild objects by column position, so the
 * projection order and the index reads must change together. Both readers return null rather than
 * an empty result when the query fails or nothing matches.
 */
package com.zalritia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.pridevik.Logger;

import java.util.ArrayList;

public class TableInfoDbAdaptor extends AbstractConnectionBase{

	
	 // Table information columns
	 public static final String TABLE_ID_KEY = "table_id";
	 public static final String DATABASE_ID_KEY ="database_id";
	 public static final String VIEW_STATUS_KEY = "view_status";
	 public static final String COMMENTS_KEY = "comments";
	 public static final String TABLE_NAME_KEY = "table_name";
	 public static final String EXTRA_KEY = "extra";
	 public static final String INITIAL_CREATE_KEY ="initial_create";
	 public static final String LAST_UPDATED_KEY = "last_updated"; 
	 public static final String CHECKED_STATE_KEY = "checked_state"; 
	public TableInfoDbAdaptor(Context context) {
		super(context);
	 }			
		/**
		 * Every insert, update and query here names its table through this method, so changing the
		 * string retargets all of them.
		 */
		@Override
		public String getTableName() {
			return "table_info";
		}
    /**
     * Returns 0 once insertOrThrow adds the row; any failure is logged and yields -1, and a null
     * info yields -2 without touching the database. The int result widens to long on return.
     */
    public long insert(TableInfo info)
    {
    	int result = -1;
    	if(info==null)
    		return -2L;
    	
        try 
        {      
            // Create a new row of values to insert.
            ContentValues newUserInfoValues = new ContentValues();
            newUserInfoValues.put(TABLE_ID_KEY, info. mTableId);
            newUserInfoValues.put(DATABASE_ID_KEY, info. mDatabaseId);
            newUserInfoValues.put(VIEW_STATUS_KEY,info.mViewStatus ); 
            newUserInfoValues.put(COMMENTS_KEY, info.mComments);               
            newUserInfoValues.put(TABLE_NAME_KEY,info.mTableName); 
            newUserInfoValues.put(EXTRA_KEY,info.mExtra); 
            newUserInfoValues.put(INITIAL_CREATE_KEY,info.mInitialCreate); 
            newUserInfoValues.put(LAST_UPDATED_KEY, info.mLastUpdated);
            // The flag is written as 1 or 0, and getList and getData read any non-zero value back
            // as true.
            newUserInfoValues.put(CHECKED_STATE_KEY, info.mIsChecked?1:0);

            // Insert the row.
            sSqliteDatabase.insertOrThrow(getTableName(), null, newUserInfoValues);
            result = 0;
        } catch (SQLiteConstraintException e) {
        	Logger.dumpException((byte) 2, e);
        } catch (Exception e2) {
        	Logger.dumpException((byte) 2, e2);
        }             
        return result;
    }
    
    /**
     * Overwrites all nine columns of every row matching whereClause, which is used as raw SQL with
     * no bound arguments, so any quoting must already be in the string; a null whereClause matches
     * every row. The count of changed rows is dropped, so 0 is returned even when nothing matched.
     */
    public long update(TableInfo info, String whereClause) {
    	int result = -1;
        if(info==null)
        	return -2L;
        try {      
            // Create a new row of values to update.
            ContentValues newUserInfoValues = new ContentValues();
            newUserInfoValues.put(TABLE_ID_KEY, info. mTableId);
            newUserInfoValues.put(DATABASE_ID_KEY, info. mDatabaseId);
            newUserInfoValues.put(VIEW_STATUS_KEY,info.mViewStatus ); 
            newUserInfoValues.put(COMMENTS_KEY, info.mComments);               
            newUserInfoValues.put(TABLE_NAME_KEY,info.mTableName); 
            newUserInfoValues.put(EXTRA_KEY,info.mExtra); 
            newUserInfoValues.put(INITIAL_CREATE_KEY,info.mInitialCreate); 
            newUserInfoValues.put(LAST_UPDATED_KEY, info.mLastUpdated);
            newUserInfoValues.put(CHECKED_STATE_KEY, info.mIsChecked?1:0);
            sSqliteDatabase.update(getTableName(), newUserInfoValues,whereClause, null);
            result = 0;
        }catch (Exception e2) {
        	Logger.dumpException((byte) 2, e2);
        }             
        return  result;
	}
    
    /**
     * Returns one TableInfo per distinct row matching whereStmt, ordered by orderBy; both are raw
     * SQL fragments, and null means no filter or no ordering. The result is null, never empty,
     * when the query throws or finds no rows, so callers must check for null before iterating.
     */
    public ArrayList<TableInfo> getList(String whereStmt,String orderBy) 
    {
 	    TableInfo data; 
 	   Cursor cursor = null;
 	   try
 	   {
 	    // The first argument asks for DISTINCT rows, so rows identical in all nine columns come
 	    // back once.
 	    cursor  = sSqliteDatabase.query(true, getTableName(), 
 	            new String[]{
 	    		TABLE_ID_KEY,
 	    		DATABASE_ID_KEY,
 	    		VIEW_STATUS_KEY,
 	    		COMMENTS_KEY,
 	    		TABLE_NAME_KEY,
 	    		EXTRA_KEY,
 	    		INITIAL_CREATE_KEY,
 	    		LAST_UPDATED_KEY,
 	    		CHECKED_STATE_KEY
 	    		}, 
 	            whereStmt, 
 	            null, 
 	            null, 
 	            null, 
 	            orderBy, 
 	            null);
 	   }
 	   catch (Exception e) 
 	   {  
 		   Logger.dumpException((byte) 2, e);  
 	   } 
 	   
 	   // A failed query leaves cursor null after the logged exception, so this returns before any
 	   // cursor method is called.
 	   if(cursor == null)
 		   return null;
 	   
 	   if(cursor != null && cursor.moveToFirst()) 
 	   { 
 		  ArrayList<TableInfo> list = new ArrayList<TableInfo>();   
 		  do 
 		  {
 			 data = new TableInfo();
 			 // Indexes 0 to 8 follow the projection order above; e.g. index 4 is table_name, so
 			 // reordering the column array without these reads would fill the wrong fields.
 			 data.mTableId = cursor.getInt(0); 
 			 data.mDatabaseId = cursor.getInt(1);
 			 data.mViewStatus = cursor.getInt(2);
 			 data.mComments  = cursor.getString(3);
 			 data.mTableName  = cursor.getString(4);
 			 data.mExtra  = cursor.getString(5);
 			 data.mInitialCreate = cursor.getLong(6);
 			 data.mLastUpdated = cursor.getLong(7);
 			 data.mIsChecked = cursor.getInt(8)==0?false:true;
 			 list.add(data);
 		  
 		  } while (cursor.moveToNext());  
 		  
 		  cursor.close();  
 		  return list;  
	    } 
	   else 
	   {  
	   	// Reached when the cursor has no rows; it is closed before null is returned.
	   	if(cursor!=null)
	  		cursor.close();
		return null;  
	   }
    }
    
  /**
   * Like getList but with no ordering, and only the first matching row is converted; further
   * matches are ignored. Returns null on query failure or when nothing matches.
   */
  public TableInfo getData(String whereStmt) 
  {
	     TableInfo data = null;
	   Cursor cursor = null;
	   try
	   {
	    cursor  = sSqliteDatabase.query(true, getTableName(), 
	            new String[]{
	    		TABLE_ID_KEY,
	    		DATABASE_ID_KEY,
	    		VIEW_STATUS_KEY,
	    		COMMENTS_KEY,
	    		TABLE_NAME_KEY,
	    		EXTRA_KEY,
	    		INITIAL_CREATE_KEY,
	    		LAST_UPDATED_KEY,
	    		CHECKED_STATE_KEY
	    		}, 
	            whereStmt, 
	            null, 
	            null, 
	            null, 
	            null, 
	            null);
	   }
	   catch (Exception e) 
	   {   
		   Logger.dumpException((byte) 2, e);
	   } 
	   
	   if(cursor == null)
		   return null;
	   
	   if(cursor != null && cursor.moveToFirst()) 
	   { 
		  data = new TableInfo();
		 		data.mTableId = cursor.getInt(0); 
	 			 data.mDatabaseId = cursor.getInt(1);
	 			 data.mViewStatus = cursor.getInt(2);
	 			 data.mComments  = cursor.getString(3);
	 			 data.mTableName  = cursor.getString(4);
	 			 data.mExtra  = cursor.getString(5);
	 			 data.mInitialCreate = cursor.getLong(6);
	 			 data.mLastUpdated = cursor.getLong(7);
	 			 data.mIsChecked = cursor.getInt(8)==0?false:true;
	  // Only the first row is needed, so the cursor is closed as soon as it is copied.
	  cursor.close(); 
      return data;  
    } 
   else
   {  
	   if(cursor!=null)
		   cursor.close();
		return null;
  }
}
}
