/*
 * Reads and writes the "user_data" table, mapping each row to a UserDataTableInfo. insert and
 * update write its sixteen data fields, while user_data_id is only ever read back. Writers log
 * failures with android.util.Log; insert returns the row ID from SQLiteDatabase.insert and update
 * the number of changed rows. The three readers run the same distinct seventeen-column query.
 * getList and getData walk its columns by position, while getMap reads one column by name. Each
 * reader returns null, not an empty collection, when the query fails or matches nothing.
 */
package com.zalritia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserDataTableHelper extends AbstractConnectionBase {

	public UserDataTableHelper(Context context) {
		super(context);
	}

	/**
	 * Names the table for every statement in this class.
	 */
	@Override
	public String getTableName() {
		return "user_data";
	}
	
	  /**
	   * Returns the row ID that SQLiteDatabase.insert reports, which is -1 when that call fails; a
	   * thrown exception and a null info also give -1, so callers cannot tell these cases apart.
	   * user_data_id is never put, so its value is left to the table.
	   */
	  public Long insert(UserDataTableInfo info)
	    {
	    	Long result = Long.valueOf(-1);
	    	if(info==null)
	    		return -1l;
	        try 
	        {      
	            ContentValues values = new ContentValues();
	         
	            // Every field of UserDataTableInfo starts as null, and ContentValues keeps null
	            // values, so unset fields are stored as SQL NULL.
	            values.put("name",info.Name);
	            values.put("email",info.Email);
	            values.put("payload",info.Payload);
	            values.put("token",info.Token);
	            values.put("status",info.Status);
	            values.put("extra",info.Extra);
	            values.put("logintype",info.Logintype);
	            values.put("time",info.Time);
	            values.put("itemtype",info.Itemtype);
	            values.put("orderid",info.Orderid);
	            values.put("original_json",info.OriginalJson);
	            values.put("package_name",info.PackageName);
	            values.put("signature",info.Signature);
	            values.put("sku",info.Sku);
	            values.put("purchase_state",info.PurchaseState);
	            values.put("is_autorenew",info.IsAutorenew);

	            // Insert the row.
	            result = sSqliteDatabase.insert(getTableName(), null, values);
	        } 
	        catch (Exception e) 
	        {
	        	Log.e("Database", "Exception found", e);
	        }             
	        return result;
	    }
	    
	    /**
	     * Writes all sixteen data columns to every row matching the raw whereClause (null matches
	     * all rows) and returns how many rows changed, so 0 means no match; -1 means a null info
	     * or a logged exception.
	     */
	    public Long update(UserDataTableInfo info, String whereClause) 
	    {
	    	Long result = Long.valueOf(-1);
	        if(info==null)
	        	return -1l;
	        try {      
	            // Create a new row of values to update.
	            ContentValues values = new ContentValues();
	           values.put("name",info.Name);
		       values.put("email",info.Email);
		       values.put("payload",info.Payload);
		       values.put("token",info.Token);
		       values.put("status",info.Status);
		       values.put("extra",info.Extra);
			   values.put("logintype",info.Logintype);
			   values.put("time",info.Time);
			   values.put("itemtype",info.Itemtype);
			   values.put("orderid",info.Orderid);
			   values.put("original_json",info.OriginalJson);
			   values.put("package_name",info.PackageName);
			   values.put("signature",info.Signature);
			   values.put("sku",info.Sku);
			   values.put("purchase_state",info.PurchaseState);
			   values.put("is_autorenew",info.IsAutorenew);
		     	result = (long)sSqliteDatabase.update(getTableName(), values,whereClause, null);
			}catch (Exception e) 
	        {
				Log.e("Database", "Exception found", e);
	        }             
	      
	        return  result;
		}
	    
	    /**
	     * Builds one UserDataTableInfo per distinct matching row, ordered by the raw orderBy
	     * fragment. list is created only after moveToFirst succeeds, so a query with no rows
	     * returns null, as does one that throws.
	     */
	    public ArrayList<UserDataTableInfo> getList(String whereStmt,String orderBy) 
	    {
	 	    UserDataTableInfo data; 
	 	   ArrayList<UserDataTableInfo> list = null;
	 	   Cursor cursor = null;
	 	   try
	 	   {
	 	    cursor  = sSqliteDatabase.query(true, getTableName(),
					new String[] { "user_data_id", "name", "email",
							"payload", "token", "status", 
							"extra", "logintype","time",
							"itemtype", "orderid", "original_json", 
                            "package_name", "signature", "sku",
							"purchase_state","is_autorenew"
							},
					whereStmt, null, null, null, orderBy, null);
	 	   }
	 	   catch (Exception e) 
	 	   { 
	 		  Log.e("Database", "Exception found", e);
	 	   } 
	 	   
	 	   if(cursor == null)
	 		   return null;
	 	   
	 	   if(cursor != null && cursor.moveToFirst()) 
	 	   { 
	 		  list = new ArrayList<UserDataTableInfo>();   
	 		  do 
	 		  {
	 			 data = new UserDataTableInfo();
	 			 // i steps through the projection one column per field: 0 is user_data_id, 5 is
	 			 // status, 8 is time and 16 is is_autorenew. Adding a column means inserting it at
	 			 // the same spot in the projection and in this sequence.
	 			 Integer i = 0;
	 			 data.UserDataId = cursor.getLong(i);
					i = i + 1;
					data.Name = cursor.getString(i);
					i = i + 1;
					data.Email = cursor.getString(i);
					i = i + 1;
					data.Payload = cursor.getString(i);
					i = i + 1;
					data.Token = cursor.getString(i);
					i = i + 1;
					data.Status = cursor.getInt(i);
					i = i + 1;
					data.Extra = cursor.getString(i);
					i = i + 1;
					data.Logintype = cursor.getInt(i);
					i = i + 1;
					data.Time = cursor.getLong(i);
					i = i + 1;
					data.Itemtype = cursor.getString(i);
					i = i + 1;
					data.Orderid = cursor.getString(i);
					i = i + 1;
					data.OriginalJson = cursor.getString(i);
					i = i + 1;
					data.PackageName = cursor.getString(i);
					i = i + 1;
					data.Signature = cursor.getString(i);
					i = i + 1;
					data.Sku = cursor.getString(i);
					i = i + 1;
					data.PurchaseState = cursor.getInt(i);
					i = i + 1;
					data.IsAutorenew = cursor.getInt(i);
	 			 list.add(data);
	 		  
	 		  } while (cursor.moveToNext());  
	 	   } 
    // Reached whether or not rows were read, so the cursor is closed on both paths.
    if(cursor!=null)
  		cursor.close();
return list; 
	    		}
	
	
	/**
	 * Queries the same seventeen columns but copies only user_data_id into each map, as a decimal
	 * string; e.g. an ID of 42 becomes the entry "user_data_id" -> "42". Returns null when the
	 * query throws or finds nothing.
	 */
	public ArrayList<Map<String, String>> getMap(String whereStmt,
			String orderBy) {
		ArrayList<Map<String, String>> list = null;
		Cursor cursor = null;
		try {
			cursor = sSqliteDatabase.query(true, getTableName(), new String[] { "user_data_id", "name", "email",
							"payload", "token", "status", 
							"extra", "logintype","time",
							"itemtype", "orderid", "original_json", 
                            "package_name", "signature", "sku",
							"purchase_state","is_autorenew"
							},whereStmt, null, null, null, orderBy, null);
		} catch (Exception e) {
			Log.e("Database", "Exception found", e);
		}

		if (cursor == null)
			return null;

		if (cursor != null && cursor.moveToFirst()) {
			list = new ArrayList<Map<String, String>>();
			Map<String, String> data;
			do {
				data = new HashMap<String, String>();
				// Unlike the other readers this one finds the column by name, so its position in
				// the projection does not matter here.
				data.put("user_data_id",
						"" + cursor.getLong(cursor.getColumnIndex("user_data_id")));
				list.add(data);
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		return list;
	}
	
	  /**
	   * Converts only the first matching row with no ordering, so when several rows match, which
	   * one comes back is not fixed by this query. Returns null when the query fails or matches
	   * nothing.
	   */
	  public UserDataTableInfo getData(String whereStmt) 
		  {  
			  UserDataTableInfo data = null;
			   Cursor cursor = null;
			   try
			   {
				   cursor  = sSqliteDatabase.query(true, getTableName(),
							new String[] { "user_data_id", "name", "email",
									"payload", "token", "status", 
									"extra", "logintype","time",
									"itemtype", "orderid", "original_json", 
		                            "package_name", "signature", "sku",
									"purchase_state","is_autorenew"
									},whereStmt, null, null, null, null, null);
			   }
			   catch (Exception e) 
			   {   
				   Log.e("Database", "Exception found",e);
			   } 
			   
			   if(cursor == null)
				   return null;
			   
			   if(cursor != null && cursor.moveToFirst()) 
			   { 
				  // Same position walk as getList, from 0 for user_data_id to 16 for is_autorenew.
				  Integer i = 0;
				  data = new UserDataTableInfo();
	 			 data.UserDataId = cursor.getLong(i);
					i = i + 1;
					data.Name = cursor.getString(i);
					i = i + 1;
					data.Email = cursor.getString(i);
					i = i + 1;
					data.Payload = cursor.getString(i);
					i = i + 1;
					data.Token = cursor.getString(i);
					i = i + 1;
					data.Status = cursor.getInt(i);
					i = i + 1;
					data.Extra = cursor.getString(i);
					i = i + 1;
					data.Logintype = cursor.getInt(i);
					i = i + 1;
					data.Time = cursor.getLong(i);
					i = i + 1;
					data.Itemtype = cursor.getString(i);
					i = i + 1;
					data.Orderid = cursor.getString(i);
					i = i + 1;
					data.OriginalJson = cursor.getString(i);
					i = i + 1;
					data.PackageName = cursor.getString(i);
					i = i + 1;
					data.Signature = cursor.getString(i);
					i = i + 1;
					data.Sku = cursor.getString(i);
					i = i + 1;
					data.PurchaseState = cursor.getInt(i);
					i = i + 1;
					data.IsAutorenew = cursor.getInt(i);
			  } 
			  // The cursor is closed on both the match and no-match paths before data, possibly
			  // null, is returned.
			  if(cursor!=null)
				   cursor.close();
			return data; 
	  }
}
