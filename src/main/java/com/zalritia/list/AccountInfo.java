/*
 * Holds one account's type, name and selection flag as a plain mutable record for list rows.
 */
package com.zalritia.list;

public class AccountInfo 
{
	public String mType = null;
	public String mName = null;
	public boolean isSelected = false;
	
	public AccountInfo(String a_mType, String a_mName, boolean a_isSelected)
	{
		mType = a_mType;
		mName = a_mName;
		isSelected = a_isSelected;
	}
}
