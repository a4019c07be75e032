/*
 * Holds one row of the "user_data" table as public boxed fields, all null until set, so a null
 * field can mark a missing value; UserDataTableHelper fills it from a cursor and writes its fields
 * into ContentValues. toString prints each field on its own line under its column name, showing
 * null for unset fields.
 */
package com.zalritia.database;

public class UserDataTableInfo {

	/**
	 * Set only when a row is read back; insert and update never write it.
	 */
	public Long UserDataId = null;
	public String Name = null;
	public String Email = null;
	public String Token = null;
	public Integer Status = null;	
	public Integer Logintype = null;
	public Long Time = null;
	public String Payload = null;
	public String Extra = null;
	public String Itemtype = null;
	public String Orderid = null;
	public String OriginalJson = null;
	public String PackageName = null;
	public String Signature = null;
	public String Sku = null;
	public Integer PurchaseState = null;
	public Integer IsAutorenew= null;
	
public UserDataTableInfo() {
		
	}

	@Override
	public String toString() {
		return "Details :\n" + "user_data_id:" + UserDataId + "\n" + "name:" + Name + "\n" + "email:" + Email + "\n" + "payload:" + Payload + "\n" + "token:" + Token + "\n" + "status:" + Status + "\n" + "extra:" + Extra
				+ "\n" + "logintype:" + Logintype + "\n" + "time:" + Time + "\n" + "itemtype:" + Itemtype + "\n" + "orderid:" + Orderid + "\n" + "original_json:" + OriginalJson + "\n" + "package_name:" + PackageName + "\n" 
				+"signature:" + Signature + "\n" + "sku:" + Sku+ "\n" + "purchase_state:" + PurchaseState + "\n" + "is_autorenew:" + IsAutorenew+ "\n" ;
	}
}
