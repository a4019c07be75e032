package com.zalritia.simplestart.util;

/** Exception thrown when something goes wrong with in-app billing. */
public class IabException extends Exception 
{
	// The result (error) that came with the exception.
    IabResult mResult;

    /**
     * Builds a null-cause exception through the chained constructors.
     */
    public IabException(IabResult r) 
    {
    	// The cast picks the (IabResult, Exception) overload, so every constructor ends there.
    	this(r, (Exception)null);
    }

    public IabException(int response, String message) 
    {
    	this(new IabResult(response, message));
    }

    public IabException(IabResult r, Exception cause) 
    {
    	// r must not be null: its message becomes the exception message before mResult is stored.
    	super(r.getMessage(), cause);
    	mResult = r;
    }

    public IabException(int response, String message, Exception cause) 
    {
    	this(new IabResult(response, message), cause);
    }

    /** Returns the result (error) that this exception signals. */
    public IabResult getResult() 
    { 
    	return mResult; 
    }
}
