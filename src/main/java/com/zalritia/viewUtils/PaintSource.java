/*
 * Singleton store of Paint objects keyed by PaintKey integers. init creates the empty SparseArray
 * once, and getBitmap looks up a Paint by its key.
 */
package com.zalritia.viewUtils;

import android.content.Context;
import android.graphics.Paint;
import android.util.SparseArray;

public class PaintSource
{
	private SparseArray<Paint>  mPaintSource = null;

	private PaintSource()
	{

	}

	/**
	 * Singleton pattern implementation
	 */
	private static class PaintSingletonHolder
	{
		public static final PaintSource INSTANCE = new PaintSource();
	}

	/*
	*  Returns the singleton instance
	*/
	public static PaintSource getInstance()
	{
		return PaintSingletonHolder.INSTANCE;
	}

	public interface PaintKey
	{
		int MINUS_WHITE = 1001;
		int SETTINGS_MORE = 1002;
		int DATABASE_WHITE = 1003;
		int PLUS_WHITE = 1004;
		int DATABASE_WHITE_PLUS = 1005;
		int ADD_COLUMN_WHITE = 1006;
	}

	public void init(Context context)
	{
		// Repeat calls keep the existing map, and the context argument is not used.
		if(mPaintSource != null)
		{
			return;
		}

		mPaintSource = new SparseArray<>();
	}
	
	public Paint getBitmap(int key)
	{
		// Before init the lookup returns null, just as it does for any key with no stored Paint.
		if(mPaintSource == null)
		{
			return null;
		}
		
		return mPaintSource.get(key);
	}

}
