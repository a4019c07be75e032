/*
 * Process-wide cache of decoded drawable bitmaps, reached through getInstance. getBitmap maps an
 * integer key from BitmapKey to a drawable resource and decodes it on the first request. It then
 * stores the result in a SparseArray, so later calls with that key return the same Bitmap object.
 * Keys without a decoding case come back as null.
 */
package com.zalritia.viewUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.zalritia.R;

public class BitmapSource
{
	/**
	 * Created lazily by getBitmap; holds one decoded Bitmap per key for the life of the singleton,
	 * since this class never removes entries.
	 */
	private SparseArray<Bitmap>  mBitmapSource = null;

	private BitmapSource()
	{

	}

	/**
	 * Singleton pattern implementation
	 */
	private static class BitmapSingletonHolder
	{
		/**
		 * The holder class is loaded only when getInstance first reads INSTANCE, so creation is
		 * lazy and made thread-safe by class initialization.
		 */
		public static final BitmapSource INSTANCE = new BitmapSource();
	}

	/*
	*  Returns the singleton instance
	*/
	public static BitmapSource getInstance()
	{
		return BitmapSingletonHolder.INSTANCE;
	}

	/**
	 * Keys start at 1001 and must stay unique, because each serves as both a switch label and a
	 * SparseArray index.
	 */
	public interface BitmapKey
	{
		int MINUS_WHITE = 1001;
		int SETTINGS_MORE = 1002;
		int DATABASE_WHITE = 1003;
		int PLUS_WHITE = 1004;
		int DATABASE_WHITE_PLUS = 1005;
		int ADD_COLUMN_WHITE = 1006;
		int BYTE_DATA_TYPE = 1007;
		int FLOAT_DATA_TYPE = 1008;
		int TEXT_DATA_TYPE = 1009;
		int DATETIME_DATA_TYPE = 1010;
		int INTEGER_DATA_TYPE = 1011;
		int ADD_TABLE_WHITE = 1012;
		int TABLE_WHITE = 1013;
		int COLUMN_WHITE = 1014;
		int PRIMARY_KEY = 1015;
		int FOREIGN_KEY = 1016;
		int TABLE = 1017;
		int TEST = 1018;
	}

	/**
	 * The context is used only to reach resources on the first, decoding call for a key; later
	 * calls for that key ignore it.
	 */
	public Bitmap getBitmap(int key, Context context)
	{
		if(mBitmapSource == null)
		{
			mBitmapSource = new SparseArray<>();
		}
		
		// A cached hit returns at once; for example, a second getBitmap(BitmapKey.TABLE, ctx)
		// returns the very Bitmap decoded by the first call.
		if(mBitmapSource.get(key) != null)
		{
			return mBitmapSource.get(key);
		}
		
		// Each case decodes one drawable and stores it under its own key; if decodeResource
		// returns null, the stored null reads as absent, so the next call decodes again.
		switch(key)
		{
			case BitmapKey.TEST:
				Bitmap bitmap_test = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_test_sf);
				mBitmapSource.put(BitmapKey.TEST,bitmap_test);
				break;
			case BitmapKey.MINUS_WHITE:
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.db_white_sd_40);
				mBitmapSource.put(BitmapKey.MINUS_WHITE,bitmap);
				break;

			case BitmapKey.DATABASE_WHITE:
        Bitmap bitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.database_5_21);
				mBitmapSource.put(BitmapKey.DATABASE_WHITE,bitmap2);
				break;

			case BitmapKey.PLUS_WHITE:
				Bitmap bitmap3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.db_white_sd_40);
				mBitmapSource.put(BitmapKey.PLUS_WHITE,bitmap3);
				break;

			case BitmapKey.DATABASE_WHITE_PLUS:
				Bitmap bitmap4 = BitmapFactory.decodeResource(context.getResources(), R.drawable.db_white_plus_sd_40);
				mBitmapSource.put(BitmapKey.DATABASE_WHITE_PLUS,bitmap4);
				break;

			case BitmapKey.ADD_COLUMN_WHITE:
				Bitmap bitmap5 = BitmapFactory.decodeResource(context.getResources(), R.drawable.new_column_sd_40);
				mBitmapSource.put(BitmapKey.ADD_COLUMN_WHITE, bitmap5);
				break;

			case BitmapKey.BYTE_DATA_TYPE:
				Bitmap bitmap6 = BitmapFactory.decodeResource(context.getResources(), R.drawable.byte_datatype);
				mBitmapSource.put(BitmapKey.BYTE_DATA_TYPE, bitmap6);
				break;

			case BitmapKey.FLOAT_DATA_TYPE:
				Bitmap bitmap7 = BitmapFactory.decodeResource(context.getResources(), R.drawable.float_datatype);
				mBitmapSource.put(BitmapKey.FLOAT_DATA_TYPE, bitmap7);
				break;

			case BitmapKey.TEXT_DATA_TYPE:
				Bitmap bitmap8 = BitmapFactory.decodeResource(context.getResources(), R.drawable.text_datatype_purchased);
				mBitmapSource.put(BitmapKey.TEXT_DATA_TYPE, bitmap8);
				break;

			case BitmapKey.DATETIME_DATA_TYPE:
				Bitmap bitmap9 = BitmapFactory.decodeResource(context.getResources(), R.drawable.datetime_purchased);
				mBitmapSource.put(BitmapKey.DATETIME_DATA_TYPE, bitmap9);
				break;

			case BitmapKey.INTEGER_DATA_TYPE:
				Bitmap bitmap10 = BitmapFactory.decodeResource(context.getResources(), R.drawable.integer_purchased);
				mBitmapSource.put(BitmapKey.INTEGER_DATA_TYPE, bitmap10);
				break;

			case BitmapKey.ADD_TABLE_WHITE:
				Bitmap bitmap11 = BitmapFactory.decodeResource(context.getResources(), R.drawable.db_new_table_sd_40);
				mBitmapSource.put(BitmapKey.ADD_TABLE_WHITE, bitmap11);
				break;

			case BitmapKey.TABLE_WHITE:
				Bitmap bitmap12 = BitmapFactory.decodeResource(context.getResources(), R.drawable.view_details_21);
				mBitmapSource.put(BitmapKey.TABLE_WHITE, bitmap12);
				break;

			case BitmapKey.COLUMN_WHITE:
				Bitmap bitmap13 = BitmapFactory.decodeResource(context.getResources(), R.drawable.column_sd_40);
				mBitmapSource.put(BitmapKey.COLUMN_WHITE, bitmap13);
				break;

			case BitmapKey.PRIMARY_KEY:
				Bitmap bitmap14 = BitmapFactory.decodeResource(context.getResources(), R.drawable.key_72);
				mBitmapSource.put(BitmapKey.PRIMARY_KEY, bitmap14);
				break;

			case BitmapKey.FOREIGN_KEY:
				Bitmap bitmap15 = BitmapFactory.decodeResource(context.getResources(), R.drawable.link_72);
				mBitmapSource.put(BitmapKey.FOREIGN_KEY, bitmap15);
				break;

			case BitmapKey.TABLE:
				Bitmap bitmap16 = BitmapFactory.decodeResource(context.getResources(), R.drawable.table_sd_40);
				mBitmapSource.put(BitmapKey.TABLE, bitmap16);
				break;

			// Keys with no case, such as SETTINGS_MORE or 0, store nothing.
			default:
				break;

		}

		// Returns the freshly cached bitmap, or null for an unmatched key or a failed decode.
		return mBitmapSource.get(key);
	}

}
