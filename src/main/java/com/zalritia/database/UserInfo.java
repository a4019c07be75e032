/*
 * Holds one row of the "user_info" table and the statement that creates it, with column names
 * taken from UserInfoDbAdaptor so the schema and the adaptor agree.
 */
package com.zalritia.database;

public class UserInfo{
	
	 public int mUserId = 0;
	 public int mCityId = 0;
	 public String mPhoneNumber = null;
	 public String mCountryCode = null;
	 public int mUserAccount = 0;
	 /**
	  * A new UserInfo has status 1, not 0, so inserting an untouched object stores 1.
	  */
	 public int mStatus = 1;
	 public long mDob= 0L;
	 public String mUserName = null;
	 public String mZipCode = null;
	 public static final String TABLE_NAME ="user_info";
	 /**
	  * No column is declared a key or unique, so the table itself accepts duplicate user_name
	  * values; these are the nine columns the adaptor writes and reads.
	  */
	 public static final String TASKINFO_TABLE_CREATE_STATEMENT="CREATE TABLE "+TABLE_NAME+" ("+
	UserInfoDbAdaptor.USER_ID_KEY+" INTEGER, " +
	UserInfoDbAdaptor.USER_NAME_KEY+" TEXT, " +
	UserInfoDbAdaptor.CITY_ID_KEY+" INTEGER, " +
	UserInfoDbAdaptor.PHONE_NUMBER_KEY+" TEXT, " +
	UserInfoDbAdaptor.COUNTRY_CODE_KEY+" TEXT, " +
	UserInfoDbAdaptor.USER_ACCOUNT_KEY+" INTEGER, " +
	UserInfoDbAdaptor.STATUS_KEY+" INTEGER, " +
	UserInfoDbAdaptor.DATE_OF_BIRTH_KEY+" INTEGER, " +
	UserInfoDbAdaptor.ZIP_CODE_KEY+" TEXT)";
	
	@Override
	public String toString() 
	 {
	  // Each label is joined to its value with no separator, e.g. user_id 7 prints as "user_id7",
	  // and dob comes last, unlike the column order.
	  String data = "Task Details : \n";
	  data+="user_id"+mUserId+"\n";
	  data+="user_name"+mUserName+"\n"; 
	  data+="city_id"+mCityId+"\n";
	  data+="phone_number"+mPhoneNumber+"\n";
	  data+="country_code"+mCountryCode+"\n";
	  data+="user_account"+mUserAccount+"\n";
	  data+="status"+mStatus+"\n";
	  data+="zip_code"+mZipCode+"\n";
	  data+="dob"+mDob+"\n"; 
		 
	  return data;
	 }
}
