/*
 * Plain holder pairing a constant name and member name with two integers, a value and a key.
 */
package com.zalritia.generator;

/**
 * Data structure to hold generate constants information 
 */
public class GenerateReference {

	public String mConstant = null;
	public String mMember = null;
	public int mValue = 0;
	public int mKey = 0;
	
	/**
	 * Labels are joined to values with no separator, so a value of 5 prints as "Value5".
	 */
	@Override 
	public String toString() 
	{
		String mDetails = "";
	    mDetails += "Constant" + mConstant + "\n";
	    mDetails += "Member" + mMember + "\n"; 
	    mDetails += "Value" + mValue + "\n"; 
	    mDetails += "Key" + mKey + "\n";
	    
	    return "Task Details : \n" + mDetails;
	}
}
