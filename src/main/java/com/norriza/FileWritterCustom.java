/*
 * Holds a file output stream and a character writer on top of it: open creates both for a path,
 * getWriter exposes the writer, and close flushes and closes each. getWriter returns null until
 * open has succeeded.
 */
package com.norriza;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileWritterCustom
{
	private FileOutputStream	mFileOutputStream		= null;
	private OutputStreamWriter	mOutputStreamWriter		= null;
	
	/**
	 * @param fileName (Absolute path)
	 * @throws FileNotFoundException 
	 */
	public void open(String fileName) throws FileNotFoundException
	{
		mFileOutputStream	= new FileOutputStream(fileName);
		mOutputStreamWriter	= new OutputStreamWriter(mFileOutputStream);
	}
	
	
	public OutputStreamWriter getWriter()
	{
		return mOutputStreamWriter;
	}
	
	
	/**
	 * Closes the writer before the stream so buffered characters reach the file.
	 */
	public void close() throws IOException
	{
		if (null != mOutputStreamWriter)
		{
			mOutputStreamWriter.flush();
			mOutputStreamWriter.close();
		}
		if (null != mFileOutputStream)
		{
			mFileOutputStream.flush();
			mFileOutputStream.close();
		}
	}
}
