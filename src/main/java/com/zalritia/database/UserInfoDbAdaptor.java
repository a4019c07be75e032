/*
 * Stores UserInfo objects in the table named by UserInfo.TABLE_NAME and reads them back through
 * the sSqliteDatabase handle. insert and update copy the same nine fields into ContentValues. Both
 * return 0 on success, -1 after a logged exception and -2 for a null argument. update picks rows
 * by user name with a bound argument rather than a raw clause. getList and getData run a distinct
 * nine-column query and fill fields by column index. Both return null rather than an empty result
 * when nothing matches or the query fails.
 */
package com.zalritia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.pridevik.Logger;

import java.util.ArrayList;

/**
 * The column constants below also build UserInfo's CREATE TABLE statement, so renaming one changes
 * both the schema and every query here.
 */
public class UserInfoDbAdaptor extends AbstractConnectionBase {
	 // User information columns
	 public static final String USER_ID_KEY ="user_id";
	 public static final String CITY_ID_KEY ="city_id";
	 public static final String PHONE_NUMBER_KEY = "phone_number"; 
	 public static final String COUNTRY_CODE_KEY = "country_code";
	 public static final String USER_ACCOUNT_KEY = "user_account"; 
	 public static final String STATUS_KEY = "status";
	 public static final String DATE_OF_BIRTH_KEY = "dob";
	 public static final String USER_NAME_KEY ="user_name";
	 public static final String ZIP_CODE_KEY = "zip_code";
	 
	
	public UserInfoDbAdaptor(Context context) {
		super(context);
	 }			
		/**
		 * Takes the table name from UserInfo, so it is defined in one place alongside the schema.
		 */
		@Override
		public String getTableName() {
			return UserInfo.TABLE_NAME;
		}
    /**
     * Returns 0 after insertOrThrow succeeds; any exception, a constraint clash included, is
     * logged and gives -1, and a null info gives -2. The int result widens to long.
     */
    public long insert(UserInfo info)
    {
    	int result = -1;
    	if(info==null)
    		return -2L;
    	
        try 
        {      
            // Create a new row of values to insert.
            ContentValues newUserInfoValues = new ContentValues();
            // Every field is written, so defaults from a fresh UserInfo, such as status 1 or dob
            // 0, are stored as they are.
            newUserInfoValues.put(USER_ID_KEY, info. mUserId);
            newUserInfoValues.put(CITY_ID_KEY, info. mCityId);
            newUserInfoValues.put(PHONE_NUMBER_KEY,info.mPhoneNumber ); 
            newUserInfoValues.put(COUNTRY_CODE_KEY, info.mCountryCode);               
            newUserInfoValues.put(USER_ACCOUNT_KEY,info.mUserAccount); 
            newUserInfoValues.put(STATUS_KEY,info.mStatus); 
            newUserInfoValues.put(DATE_OF_BIRTH_KEY,info.mDob); 
            newUserInfoValues.put(USER_NAME_KEY, info.mUserName);
            newUserInfoValues.put(ZIP_CODE_KEY, info.mZipCode);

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
     * Overwrites all nine columns, user_name included, in each row whose user_name equals
     * userName, so a different name in info renames those rows. Because userName is bound as an
     * argument it needs no quoting. Returns 0 even when no row matched.
     */
    public long update(UserInfo info, String userName) {
    	int result = -1;
        if(info==null)
        	return -2L;
        try {      
            // Create a new row of values to update.
            ContentValues newUserInfoValues = new ContentValues();
            newUserInfoValues.put(USER_ID_KEY, info. mUserId);
            newUserInfoValues.put(CITY_ID_KEY, info. mCityId);
            newUserInfoValues.put(PHONE_NUMBER_KEY,info.mPhoneNumber ); 
            newUserInfoValues.put(COUNTRY_CODE_KEY, info.mCountryCode);               
            newUserInfoValues.put(USER_ACCOUNT_KEY,info.mUserAccount); 
            newUserInfoValues.put(STATUS_KEY, info.mStatus); 
            newUserInfoValues.put(DATE_OF_BIRTH_KEY,info.mDob); 
            newUserInfoValues.put(USER_NAME_KEY, info.mUserName);
            newUserInfoValues.put(ZIP_CODE_KEY, info.mZipCode);
            // String.valueOf turns a null userName into the text "null", so a null argument
            // matches only rows holding that text, never rows whose user_name is NULL.
            sSqliteDatabase.update(getTableName(), newUserInfoValues,USER_NAME_KEY+"=?", new String[]{String.valueOf(userName)});
            result = 0;
        }catch (Exception e2) {
        	Logger.dumpException((byte) 2, e2);
        }             
        return  result;
	}
    
    /**
     * Returns one UserInfo per distinct row matching the raw whereStmt, ordered by orderBy; null
     * when the query throws or finds no rows.
     */
    public ArrayList<UserInfo> getList(String whereStmt,String orderBy) 
    {
 	    UserInfo userInfo; 
 	   Cursor cursor = null;
 	   try
 	   {
 	    cursor  = sSqliteDatabase.query(true, getTableName(), 
 	            new String[]{
 	    		USER_ID_KEY,
 	    		CITY_ID_KEY,
 	    		PHONE_NUMBER_KEY,
 	    		COUNTRY_CODE_KEY,
 	    		USER_ACCOUNT_KEY,
 	    		STATUS_KEY,
 	    		DATE_OF_BIRTH_KEY,
 	    		USER_NAME_KEY,
 	    		ZIP_CODE_KEY}, 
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
 	   
 	   if(cursor == null)
 		   return null;
 	   
 	   if(cursor != null && cursor.moveToFirst()) 
 	   { 
 		  ArrayList<UserInfo> list = new ArrayList<UserInfo>();   
 		  do 
 		  {
 			 userInfo = new UserInfo();
 			// Indexes follow this projection, not the CREATE TABLE order: e.g. index 7 is
 			// user_name here, although it is the second column in the schema.
 			userInfo.mUserId  = cursor.getInt(0);
 			userInfo.mCityId  = cursor.getInt(1);
 			userInfo.mPhoneNumber  = cursor.getString(2);
 			userInfo.mCountryCode  = cursor.getString(3);
 			userInfo.mUserAccount  = cursor.getInt(4);
 			userInfo.mStatus  = cursor.getInt(5);
 			userInfo.mDob  = cursor.getLong(6);
 			userInfo.mUserName  = cursor.getString(7);
 			userInfo.mZipCode  = cursor.getString(8);
 			list.add(userInfo);
 		  
 		  } while (cursor.moveToNext());  
 		  
 		  cursor.close();  
 		  return list;  
	    } 
	   else 
	   {  
	   	if(cursor!=null)
	  		cursor.close();
		return null;  
	   }
    }
    
  /**
   * Like getList but without ordering, converting only the first matching row; null when nothing
   * matches or the query fails.
   */
  public UserInfo getData(String whereStmt) 
  {
	     UserInfo userInfo = null;
	   Cursor cursor = null;
	   try
	   {
	    cursor  = sSqliteDatabase.query(true, getTableName(), 
	            new String[]{
	    	USER_ID_KEY,
    		CITY_ID_KEY,
    		PHONE_NUMBER_KEY,
    		COUNTRY_CODE_KEY,
    		USER_ACCOUNT_KEY,
    		STATUS_KEY,
    		DATE_OF_BIRTH_KEY,
    		USER_NAME_KEY,
    		ZIP_CODE_KEY}, 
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
		  userInfo = new UserInfo();
		  userInfo.mUserId  = cursor.getInt(0);
		  userInfo.mCityId  = cursor.getInt(1);
		  userInfo.mPhoneNumber  = cursor.getString(2);
		  userInfo.mCountryCode  = cursor.getString(3);
		  userInfo.mUserAccount  = cursor.getInt(4);
		  userInfo.mStatus  = cursor.getInt(5);
		  userInfo.mDob  = cursor.getLong(6);
		  userInfo.mUserName  = cursor.getString(7);
		  userInfo.mZipCode  = cursor.getString(8);
	  // Closed before returning since only one row is read; the no-row path below closes it too.
	  cursor.close(); 
      return userInfo;  
    } 
   else
   {  
	   if(cursor!=null)
		   cursor.close();
		return null;
  }
}
}
