package com.zalritia.generator;

/**
 *Interface which is used for searching, updating, generating database file from there corresponding Utils class,
 *provides interface to activate/inform user with current task status
 */
public interface CallbackListener 
{
	
	 /**
	  * Gives a status code together with how many of the total items are done so far.
	  */
	 public void onProgressUpdate(int mStatus, int mCurrentCount, int mTotalCount);
	
}
