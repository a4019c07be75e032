/*
 * Groups static helpers for an Android code generator. The space methods read StatFs for the
 * system root and primary external storage, and formatSize scales byte counts using the FileSize
 * constants. The name helpers chain toNextCapital and toNextUnderscore to turn free text into
 * class, member, constant and column names. The writers resolve a target path, usually from
 * ApplicationMain, and write through FileWritterCustom. storeSecretInfo runs values through the
 * XOR in getSecretData before saving them to SharedPreferences. loadBanner defers its work with
 * post so that getAdSize can read the container's laid-out width.
 */
package com.norriza;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.widget.FrameLayout;

import com.ApplicationMain;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pridevik.Logger;
import com.zalritia.database.UserDataTableHelper;
import com.zalritia.database.UserDataTableInfo;
import com.zalritia.list.AccountInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

public class FileUtils
{

	/**
	 * Returns true only for MEDIA_MOUNTED, so a read-only mount gives false here but true in
	 * isExternalStorageReadable.
	 */
	public static boolean isExternalStorageWritable()
	{
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			return true;
		}
		return false;
	}

	/**
	 * storeSecretInfo passes this key to getSecretData for every preference value it writes.
	 */
	public static final String SECRET_KEY = "";
	public static final String SECRET_VALUE = "";


	/* Checks if external storage is available to at least read */
	public static boolean isExternalStorageReadable()
	{
		String state = Environment.getExternalStorageState();
		// Accepts every state that isExternalStorageWritable accepts, plus
		// MEDIA_MOUNTED_READ_ONLY.
		if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
		{
			return true;
		}
		return false;
	}


	public static String getExternalDirectoryPath(Context context)
	{
		// Passing null asks for the app-specific external files root itself rather than a typed
		// subfolder such as pictures.
		File file = context.getExternalFilesDir(null);
		return file.getPath();
	}


	public static String getDefaultStoragePath(Context context)
	{
		// DEFAULT_FILE_POSTFIX already ends in a slash, so a file name can be appended to the
		// result directly.
		String folderPath = getExternalDirectoryPath(context) + "/" + DEFAULT_FILE_POSTFIX;

		return folderPath;
	}

	/**
	 * 
	 * @param isIncludeRoot
	 * @param isIncludeSdCard
	 * @return Space in byte
	 * @throws Exception
	 */
	public static long getFreeSpace(boolean isIncludeRoot, boolean isIncludeSdCard) throws Exception
	{
		// The flags choose the volumes: both sums the system root and primary external storage,
		// one reads that volume alone, and neither returns -1 before any StatFs is built. Free
		// bytes are available blocks times block size; for example, 1000 free blocks of 4096 bytes
		// give 4,096,000.
		long availableSpaceInByte = 0;
		String path = "";
		StatFs stat;
		if (isIncludeRoot && isIncludeSdCard)
		{
			//Internal Storage(/system)
			path = Environment.getRootDirectory().getAbsolutePath();
			stat = new StatFs(path);
			// The long-returning StatFs getters exist only from API 18 (JELLY_BEAN_MR2), so older
			// releases use the int getters.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2))
			{
				availableSpaceInByte = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
			} else
			{
				availableSpaceInByte = stat.getAvailableBlocks() * stat.getBlockSize();
			}

			//SDCard
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
			stat = new StatFs(path);
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2))
			{
				// Adds the external volume's free bytes to the root figure computed just above.
				availableSpaceInByte = availableSpaceInByte + stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
			} else
			{
				availableSpaceInByte = availableSpaceInByte + stat.getAvailableBlocks() * stat.getBlockSize();
			}

		} else if (isIncludeRoot)
		{

			//Internal Storage(/system)
			path = Environment.getRootDirectory().getAbsolutePath();
			stat = new StatFs(path);
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2))
			{
				availableSpaceInByte = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
			} else
			{
				availableSpaceInByte = stat.getAvailableBlocks() * stat.getBlockSize();
			}

		} else if (isIncludeSdCard)
		{

			//SDCard
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
			stat = new StatFs(path);
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2))
			{
				availableSpaceInByte = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
			} else
			{
				availableSpaceInByte = stat.getAvailableBlocks() * stat.getBlockSize();
			}
		} else
		{
			return -1;
		}

		return availableSpaceInByte;
	}


	/**
	 * 
	 * @param isIncludeRoot
	 * @param isIncludeSdCard
	 * @return Space in byte
	 * @throws Exception
	 */
	public static long getUsedSpace(boolean isIncludeRoot, boolean isIncludeSdCard) throws Exception
	{
		// Used bytes per volume are (block count minus available blocks) times block size, with
		// the same flag rules as getFreeSpace. For example, 2000 blocks with 500 available at 4096
		// bytes give 1500 × 4096 = 6,144,000.
		long usedSpaceInByte = 0;
		String path = "";
		StatFs stat;
		if (isIncludeRoot && isIncludeSdCard)
		{
			//Internal Storage(/system)
			path = Environment.getRootDirectory().getAbsolutePath();
			stat = new StatFs(path);
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2))
			{
				usedSpaceInByte = (stat.getBlockCountLong() - stat.getAvailableBlocksLong()) * stat.getBlockSizeLong();
			} else
			{
				usedSpaceInByte = ((stat.getBlockCount() - stat.getAvailableBlocks()) * stat.getBlockSize());
			}

			//SDCard
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
			stat = new StatFs(path);
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2))
			{
				usedSpaceInByte = usedSpaceInByte + (stat.getBlockCountLong() - stat.getAvailableBlocksLong()) * stat.getBlockSizeLong();
			} else
			{
				usedSpaceInByte = usedSpaceInByte + (stat.getBlockCount() - stat.getAvailableBlocks()) * stat.getBlockSize();
			}

		} else if (isIncludeRoot)
		{

			//Internal Storage(/system)
			path = Environment.getRootDirectory().getAbsolutePath();
			stat = new StatFs(path);
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2))
			{
				usedSpaceInByte = (stat.getBlockCountLong() - stat.getAvailableBlocksLong()) * stat.getBlockSizeLong();
			} else
			{
				usedSpaceInByte = (stat.getBlockCount() - stat.getAvailableBlocks()) * stat.getBlockSize();
			}

		} else if (isIncludeSdCard)
		{
			//SDCard
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
			stat = new StatFs(path);
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2))
			{
				usedSpaceInByte = (stat.getBlockCountLong() - stat.getAvailableBlocksLong()) * stat.getBlockSizeLong();
			} else
			{
				usedSpaceInByte = (stat.getBlockCount() - stat.getAvailableBlocks()) * stat.getBlockSize();
			}
		} else
		{
			return -1;
		}

		return usedSpaceInByte;
	}


	/**
	 * 
	 * @param isIncludeRoot
	 * @param isIncludeSdCard
	 * @return Space in byte
	 * @throws Exception
	 */
	public static long getTotalSpace(boolean isIncludeRoot, boolean isIncludeSdCard) throws Exception
	{
		// Total bytes per volume are block count times block size, summed or selected by the same
		// flags; -1 when both flags are false.
		long totalSpaceInByte = 0;
		String path = "";
		StatFs stat;
		if (isIncludeRoot && isIncludeSdCard)
		{
			//Internal Storage(/system)
			path = Environment.getRootDirectory().getAbsolutePath();
			stat = new StatFs(path);
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2))
			{
				totalSpaceInByte = stat.getBlockCountLong() * stat.getBlockSizeLong();
			} else
			{
				totalSpaceInByte = stat.getBlockCount() * stat.getBlockSize();
			}

			//SDCard
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
			stat = new StatFs(path);
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2))
			{
				totalSpaceInByte = totalSpaceInByte + stat.getBlockCountLong() * stat.getBlockSizeLong();
			} else
			{
				totalSpaceInByte = totalSpaceInByte + stat.getBlockCount() * stat.getBlockSize();
			}

		} else if (isIncludeRoot)
		{

			//Internal Storage(/system)
			path = Environment.getRootDirectory().getAbsolutePath();
			stat = new StatFs(path);
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2))
			{
				totalSpaceInByte = stat.getBlockCountLong() * stat.getBlockSizeLong();
			} else
			{
				totalSpaceInByte = stat.getBlockCount() * stat.getBlockSize();
			}

		} else if (isIncludeSdCard)
		{

			//SDCard
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
			stat = new StatFs(path);
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2))
			{
				totalSpaceInByte = stat.getBlockCountLong() * stat.getBlockSizeLong();
			} else
			{
				totalSpaceInByte = stat.getBlockCount() * stat.getBlockSize();
			}
		} else
		{
			return -1;
		}

		return totalSpaceInByte;
	}


	/**
	 * FileSize.KB     ==    FileUtils.formatSize(FileSize.KB);
	 * FileSize.MB     ==    FileUtils.formatSize(FileSize.MB);
     *
	 * @param size     size in byte
	 * @return         Get size in KB, MB
	 */
	public static String formatSize(long size)
	{
		// Picks the largest FileSize unit that does not exceed size and divides by it as a double.
		// For example, 1536 falls in the KB range and gives a number part of 1.5. Negative sizes
		// are below KB, so they take the byte branch.
		String suffix = null;
		String byteSuffix = " byte";
		String remeinder;
		// "#.##" keeps at most two decimals and drops trailing zeros, so 2048 formats as 2 and
		// 1100 as 1.07.
		DecimalFormat format = new DecimalFormat("#.##");

		// Below 1024 the count is shown whole with " byte" appended, e.g. 512 gives "512 byte".
		if (size < FileSize.KB)
		{
			remeinder = byteSuffix;
			return format.format(size) + remeinder;
		}

		if (size >= FileSize.KB && size < FileSize.MB)
		{
			suffix = "";
			remeinder = suffix;
			return format.format((double) size / FileSize.KB) + remeinder;
		}

		if (size >= FileSize.MB && size < FileSize.GB)
		{
			suffix = "";
			remeinder = suffix;
			return format.format((double) size / FileSize.MB) + remeinder;
		}

		if (size >= FileSize.GB && size < FileSize.TB)
		{
			suffix = "";
			remeinder = suffix;
			return format.format((double) size / FileSize.GB) + remeinder;
		}

		if (size >= FileSize.TB && size < FileSize.PB)
		{
			suffix = "";
			remeinder = suffix;
			return format.format((double) size / FileSize.TB) + remeinder;
		}

		if (size >= FileSize.PB && size < FileSize.EB)
		{
			suffix = "";
			remeinder = suffix;
			return format.format((double) size / FileSize.PB) + remeinder;
		}

		// EB is the top unit; Long.MAX_VALUE is just under 8 EB, so this branch covers the rest of
		// the long range.
		if (size >= FileSize.EB)
		{
			suffix = "";
			remeinder = suffix;
			return format.format((double) size / FileSize.EB) + remeinder;
		}

		return null;
	}


	/**
	 * Upper-cases the first letter of each word and lower-cases the rest.
	 *
	 * @param className name of the class
	 * @return the converted name, or null for an empty name
	 */
	public static String getChildClassName(String className)
	{
		// Null and empty input return null before capitalizeOnlyFirst runs, because that method
		// needs a non-null string. For example, "user PROFILE" becomes "User Profile".
		if (className != null && className.length() > 0)
		{
			return capitalizeOnlyFirst(className);
		} else
		{
			return null;
		}
	}


	/**
	 * @param itemName words separated by spaces; each word gets its second character lower-cased
	 * and the words are joined
	 * @return joined String
	 */
	public static String capitalizeFirst(String itemName)
	{
		// Splits on single spaces, trims each piece, lower-cases only its second character and
		// joins the pieces with no separator. For example, "USER DATA" gives "UsER" and "DaTA",
		// joined as "UsERDaTA". One-letter words pass through unchanged.
		String className = null;
		if (itemName != null && itemName.length() > 0)
		{
			StringBuffer result = new StringBuffer();
			// Consecutive spaces produce empty pieces, which add nothing to the result.
			String[] arrNames = itemName.split(" ");
			char[] word;
			for (String str : arrNames)
			{
				word = str.trim().toCharArray();
				if (word.length > 1)
					word[1] = Character.toLowerCase(word[1]);
				result.append(new String(word));
			}
			className = result.toString().trim();
		}
		return className;
	}


	/**
	 * The capital goes to the first letter at the start or after any whitespace, and every other
	 * character is lower-cased. Non-letters do not use up the capital, so "1st place" becomes "1St
	 * Place". src must not be null, since toCharArray is called on it directly.
	 */
	public static String capitalizeOnlyFirst(String src)
	{
		StringBuilder result = new StringBuilder();
		boolean capitalize = true;
		final char[] chars = src.toCharArray();
		for (char c : chars)
		{
			if (capitalize && Character.isLetter(c))
			{
				result.append(Character.toUpperCase(c));
				capitalize = false;
			} else
			{
				result.append(Character.toLowerCase(c));
			}
			// This check runs after the append, so the whitespace character is copied and the flag
			// applies from the next character on.
			if (Character.isWhitespace(c))
			{
				capitalize = true;
			}
		}
		return result.toString();
	}


	/**
	 * @param itemName words split by separator(eg: _,-); each word gets its second character
	 * lower-cased and the words are joined
	 * @param separator _,-
	 * @return joined String
	 */
	public static String capitalizeAllAfterUnderscore(String itemName, char separator)
	{
		// Works like capitalizeFirst but splits on separator. For example, "USER_DATA" with '_'
		// gives "UsERDaTA".
		String className = null;
		if (itemName != null && itemName.length() > 0)
		{
			StringBuffer result = new StringBuffer();
			// split takes a regular expression, so '_' and '-' match themselves while characters
			// such as '.' or '|' carry regex meaning.
			String[] arrNames = itemName.split("" + separator);
			char[] word;
			for (String str : arrNames)
			{
				word = str.trim().toCharArray();
				if (word.length > 1)
					word[1] = Character.toLowerCase(word[1]);
				result.append(new String(word));
			}
			className = result.toString().trim();
		}
		return className;
	}


	public static String getBaseClass(String itemName)
	{
		// Wraps the getClassName form. For example, "user_data" becomes "UserData" and then
		// "AbstractUserDataBase".
		return "Abstract" + getClassName(itemName) + "Base";
	}


	/**
	 * @param fieldName text whose spaces are replaced with underscores
	 * @return upper-case constant name
	 */
	public static String getConstantName(String fieldName)
	{
		// toNextUnderscore lower-cases, trims and turns each space into an underscore, and the
		// result is then upper-cased. For example, "user name" gives "user_name" and then
		// "USER_NAME".
		return toNextUnderscore(fieldName, " ", "_").toUpperCase(Locale.US).trim();
	}


	/**
	 * Same as getConstantName without upper-casing, e.g. "User Name" gives "user_name"; null or
	 * empty gives null.
	 */
	public static String getTableFieldName(String fieldName)
	{
		return toNextUnderscore(fieldName, " ", "_");
	}


	/**
	 * @param fieldName words separated by spaces or underscores, joined with each word capitalised
	 * @return Database member variable Name
	 */
	public static String getMemberVariable(String fieldName)
	{
		// The first pass trims, lower-cases everything and capitalises each space-separated word.
		// The second pass capitalises each underscore piece without lower-casing again. For
		// example, "first name_id" gives "FirstName_id" and then "FirstNameId".
		fieldName = toNextCapital(fieldName, ' ', true);
		fieldName = toNextCapital(fieldName, '_', false);
		Logger.i((byte) 8, "\t\t" + fieldName);
		return fieldName;
	}




	public static String getMemberVariableKotlin(String fieldName)
	{
		fieldName = toNextCapital(fieldName, ' ', true);
		// The second pass lower-cases each underscore piece's first letter and joins them. For
		// example, "user_id" gives "User_id" after the first pass, then "user" plus "id", which is
		// "userid".
		fieldName = toNextCapitalKotlin(fieldName, '_', false);
		Logger.i((byte) 8, "\t\t" + fieldName);
		return fieldName;
	}


	/**
	 * Same two passes as getMemberVariable, without the log line.
	 */
	public static String getClassName(String fieldName)
	{
		fieldName = toNextCapital(fieldName, ' ', true);
		fieldName = toNextCapital(fieldName, '_', false);
		return fieldName;
	}


	/**
	 * @param fieldName  Upper case next character
	 * @param seperator  _,-
	 * @param convertAll lower-case the whole string first
	 * @return Upper case next character
	 */
	public static String toNextCapital(String fieldName, char seperator, boolean convertAll)
	{
		// Null or empty gives null. Each piece is trimmed, so spaces around a separator are
		// dropped. Only a first character that is a letter is upper-cased, so a piece like "2nd"
		// stays as it is.
		if (fieldName != null && fieldName.length() > 0)
		{
			fieldName = fieldName.trim();
			if (convertAll)
			{
				fieldName = fieldName.toLowerCase(Locale.US);
			}
			StringBuilder result = new StringBuilder();
			// Per String.split, trailing separators yield no pieces, while a leading one yields an
			// empty first piece that appends nothing.
			String[] arrFieldName = fieldName.split(seperator + "");
			char[] charArr;
			for (String str : arrFieldName)
			{
				charArr = str.trim().toCharArray();
				if ((charArr.length >= 1) && (Character.isLetter(charArr[0])))
				{
					charArr[0] = Character.toUpperCase(charArr[0]);
				}
				result.append(charArr);
			}
			return result.toString();
		} else
		{
			return null;
		}
	}




	/**
	 * Mirrors toNextCapital except that each piece's first letter is lower-cased. For example,
	 * "User_Name" split on '_' gives "username".
	 */
	public static String toNextCapitalKotlin(String fieldName, char seperator, boolean convertAll)
	{
		if (fieldName != null && fieldName.length() > 0)
		{
			fieldName = fieldName.trim();
			if (convertAll)
			{
				fieldName = fieldName.toLowerCase(Locale.US);
			}
			StringBuilder result = new StringBuilder();
			String[] arrFieldName = fieldName.split(seperator + "");
			char[] charArr;
			for (String str : arrFieldName)
			{
				charArr = str.trim().toCharArray();
				if ((charArr.length >= 1) && (Character.isLetter(charArr[0])))
				{
					charArr[0] = Character.toLowerCase(charArr[0]);
				}
				result.append(charArr);
			}
			return result.toString();
		} else
		{
			return null;
		}
	}


	/**
	 * @param str        should be converted to next underscore
	 * @param regEx      regex to use
	 * @param underscore replace with underscore
	 * @return underscored next replaceable character
	 */
	public static String toNextUnderscore(String str, String regEx, String underscore)
	{
		// Lower-cases and trims before replacing, so "  Order Item " gives "order_item". regEx is
		// a regular expression, so with " " two adjacent spaces become two underscores.
		String replaceStr;
		if (str != null && str.length() > 0)
		{
			str = str.toLowerCase(Locale.US).trim();
			replaceStr = str.replaceAll(regEx, underscore);
			return replaceStr;
		} else
		{
			return null;
		}
	}


	/**
	 * Return Object name
	 *
	 * @param className name whose first character is lower-cased
	 * @return result
	 */
	public static String getObjectName(String className)
	{
		// Lower-cases only the first character, e.g. "UserData" gives "userData". className must
		// be non-null and non-empty, since word[0] is indexed directly.
		StringBuilder result;
		char[] word;
		word = className.toCharArray();
		word[0] = Character.toLowerCase(word[0]);
		result = new StringBuilder();
		result.append(word);

		return result.toString();
	}


	/**
	 * @param length length
	 * @param c      - is a character
	 * @return the character repeated length times (at least once)
	 */
	public static String getASCII(int length, char c)
	{
		// The result starts with one copy and the loop adds length minus one more. So length 3
		// with '-' gives "---", while a length of 0 or less still gives a single character.
		String ascii = "" + c;

		for (int i = 1; i < length; i++)
		{
			ascii += "" + c;
		}

		return ascii;
	}


	/**
	 * Opens the named asset, streams it into destFile through copyFile, and closes both streams in
	 * finally. FileOutputStream truncates any existing destFile.
	 */
	public static void copyFromAsset(Context context, String fileName, File destFile) throws IOException
	{
		InputStream is = null;
		OutputStream os = null;
		AssetManager assetManager = context.getAssets();
		assetManager.list("");
		try
		{
			is = assetManager.open(fileName);
			os = new FileOutputStream(destFile);
			copyFile(is, os);
		} catch (IOException e)
		{
			// Rethrowing passes the error to the caller, and the finally block still closes
			// whichever streams were opened.
			throw e;
		} finally
		{
			if (is != null)
			{
				is.close();
			}
			if (os != null)
			{
				os.close();
			}
		}
	}


	/**
	 * Copies in 1 KB chunks until read returns -1, writing only the bytes actually read, so the
	 * last partial chunk is not padded. It does not close either stream; the caller owns them.
	 */
	private static void copyFile(InputStream in, OutputStream out) throws IOException
	{
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, read);
		}
	}


	/**
	 * key length should be predetermined
	 *
	 * @param key  value to be encrypt
	 * @param data value to be encrypt
	 * @return Encrypted value
	 */
	public static String getSecretData(String key, String data)
	{

		// XORs each data character with the key character at i mod key length, so the key repeats
		// and the result has the same length as data. Because XOR undoes itself, calling this
		// again on the output with the same key restores the input. For example, key "ab" and data
		// "abc" give characters with codes 0, 0 and 2. Null or empty key or data returns null.
		if ((key != null && key.length() > 0) && (data != null && data.length() > 0))
		{
			char[] chKey = key.toCharArray();
			char[] chData = data.toCharArray();
			char[] chResult = new char[chData.length];
			int keyLength = chKey.length;
			for (int i = 0; i < chData.length; i++)
			{
				chResult[i] = (char)(chData[i] ^ chKey[i % keyLength]);
			}
			return new String(chResult);
		} else
		{
			return null;
		}
	}


	/**
	 * get pre registered account in device
	 *
	 * @param context
	 * @return Array List of pre registered Accounts
	 * @throws SecurityException
	 */
	public static ArrayList<AccountInfo> getGmailAccounts(Context context) throws SecurityException
	{
		// Keeps only accounts whose name matches Patterns.EMAIL_ADDRESS. i counts matches only, so
		// the first matching account gets true and later ones get false, whatever non-email
		// accounts came before. Any exception, SecurityException included, is caught, and the
		// caller gets whatever was collected so far, possibly an empty list.
		ArrayList<AccountInfo> alAccounts = new ArrayList<AccountInfo>();
		try
		{
			final Account[] accounts = AccountManager.get(context).getAccounts();
			int i = 0;
			for (Account account : accounts)
			{
				if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches())
				{
					AccountInfo info;
					if (i == 0)
					{
						info = new AccountInfo(account.type, account.name, true);
					} else
					{
						info = new AccountInfo(account.type, account.name, false);
					}
					alAccounts.add(info);
					i++;
				}

			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return alAccounts;
	}


	/**
	 * @param packageName single String containing package name like com.example.app
	 * @return Get folder hierarchy
	 */
	public static String getDirectory(String packageName)
	{
		// Turns each dot-separated token into a folder ending in "/", e.g. "com.example.app" gives
		// "com/example/app/". StringTokenizer skips empty tokens, so "a..b" gives "a/b/".
		String packageDir = "";
		try
		{
			StringTokenizer tokens = new StringTokenizer(packageName, ".");
			while (tokens.hasMoreTokens())
			{
				String str = tokens.nextToken();
				packageDir += str + "/";
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return packageDir;
	}


	/**
	 * The path is ApplicationMain.getJavaPath() + fileName + fileExtension with no separator
	 * inserted, so any slash must already be part of the Java path. The directory is created first
	 * if missing. Returns false when open fails (logged) or when writing or closing throws.
	 */
	public static boolean writeInfoFile(String fileName, StringBuilder data, Context context, String fileExtension)
	{
		String filePath;
		ApplicationMain appMain = ((ApplicationMain)context.getApplicationContext());

		filePath = appMain.getJavaPath();
		File dir = new File(filePath);
		if (!dir.exists())
		{
			dir.mkdirs();
		}

		filePath = filePath + fileName + fileExtension;

		FileWritterCustom writer = new FileWritterCustom();
		try
		{
			writer.open(filePath);
		} catch (FileNotFoundException e)
		{
			Logger.e((byte) 0, "File not found exception", e);
			return false;
		}

		try
		{
			try
			{
				writer.getWriter().write(data.toString());
			} finally
			{
				// Closing in the inner finally flushes and releases the file even when write
				// throws; an IOException from either step reaches the outer catch.
				writer.close();
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}




	/**
	 * A non-empty destPath replaces the Java path as the directory; null or empty falls back to
	 * getJavaPath().
	 */
	public static boolean writeInfoFile(String fileName, StringBuilder data, Context context, String fileExtension, String destPath)
	{
		String filePath;
		ApplicationMain appMain = ((ApplicationMain)context.getApplicationContext());
		filePath = appMain.getJavaPath();
		if (destPath != null && destPath.length() > 0)
		{
			filePath = destPath;
		}
		File dir = new File(filePath);
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		filePath = filePath + fileName + fileExtension;
		FileWritterCustom writer = new FileWritterCustom();
		try
		{
			writer.open(filePath);
		} catch (FileNotFoundException e)
		{
			Logger.e((byte) 0, "File not found exception", e);
			return false;
		}
		try
		{
			try
			{
				writer.getWriter().write(data.toString());
			} finally
			{
				writer.close();
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	/**
	 * The target is directory + pathDB + fileName, joined as-is. Only directory itself is created,
	 * so any folder named inside pathDB must already exist. The mkdirs outcome and the final path
	 * are logged through Logger.e.
	 */
	public static boolean writeRecyclerviewCode(String directory,String pathDB,StringBuilder contnet,String fileName){

		File dir = new File(directory);
		if(!dir.exists())
		{
			boolean isdirs=dir.mkdirs();
			Logger.e((byte) 0,"File Path"+" : "+directory+" "+"createdDirs"+" : "+isdirs);

		}
		directory=directory+pathDB+fileName;

		Logger.e((byte) 0,"File Path"+directory);
		FileWritterCustom writer = new FileWritterCustom();
		try
		{
			writer.open(directory);
		} catch (FileNotFoundException e)
		{
			Logger.e((byte) 0, "File not found exception", e);
			e.printStackTrace();
		}
		try
		{
			try
			{
				writer.getWriter().write(contnet.toString());
			} finally
			{
				writer.close();
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;



	}
	/**
	 * Each call runs createFromAsset again, so every call builds a new Typeface from the bundled
	 * asset; nothing is cached here.
	 */
	public static Typeface getRobotoMediumFont(Context context)
	{
		return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
	}




	public static Typeface getRobotoRegularFont(Context context)
	{
		return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
	}


	public static String getDefaultRecyclerviewDBpackageName()
	{
		return "com.database";
	}
	public static String getDefaultRecyclerviewDBpackageNameR()
	{
        return "com.gui.view.R";
    }
	public static String getDefaultRecyclerviewPackageName()
	{
		return "";
	}



	/**
	 * @param strInfo
	 * @param mUserDataTableHelper
	 * @param context
	 * @return true if the secret was stored, false for an empty secret
	 */
	public static boolean storeSecretInfo(String strInfo, UserDataTableHelper mUserDataTableHelper, Context context)
	{
		// Null or empty strInfo returns false without touching storage. Otherwise the user-data
		// row is read and written back, then three private preference files, "secret", "info" and
		// "system", each get a "key" entry. "info" holds the getSecretData form of strInfo as
		// UTF-8 bytes in Base64. "secret" and "system" hold the same transform applied to a
		// Math.random() string.
		UserDataTableInfo userDataTableInfo;
		boolean isSecretSaved = false;
		if (strInfo != null && strInfo.length() > 0)
		{
			isSecretSaved = true;
			userDataTableInfo = mUserDataTableHelper.getData(null);
			// Writes back the row just read, using "user_data_id = " plus its UserDataId as the
			// where clause.
			mUserDataTableHelper.update(userDataTableInfo, "user_data_id = " + userDataTableInfo.UserDataId);

			//Encrypt
			SharedPreferences sharedPrefsSecret = context.getSharedPreferences("secret", Context.MODE_PRIVATE);
			SharedPreferences sharedPrefsInfo = context.getSharedPreferences("info", Context.MODE_PRIVATE);
			SharedPreferences sharedPrefsSystem = context.getSharedPreferences("system", Context.MODE_PRIVATE);

			SharedPreferences.Editor editorSecret = sharedPrefsSecret.edit();
			// commit() writes synchronously, so each file is saved before the next one is edited.
			editorSecret.putString("key", getSecretData(SECRET_KEY, Math.random() + ""));
			editorSecret.commit();

			SharedPreferences.Editor editorInfo = sharedPrefsInfo.edit();
			// If getBytes throws, this zero-length array stays and its Base64 form is stored.
			byte[] bytesArray = new byte[0];
			try
			{
				bytesArray = FileUtils.getSecretData(SECRET_KEY, strInfo).getBytes("UTF-8");
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			// Base64.DEFAULT wraps long output and ends with a newline, so whatever reads this
			// value must decode with line breaks allowed.
			editorInfo.putString("key", Base64.encodeToString(bytesArray, Base64.DEFAULT));
			editorInfo.commit();


			SharedPreferences.Editor editorSystem = sharedPrefsSystem.edit();
			editorSystem.putString("key", getSecretData(SECRET_KEY, Math.random() + ""));
			editorSystem.commit();

			// The commit results do not affect this value; it is true whenever the non-empty
			// branch runs.
			return isSecretSaved;
		} else
		{
			return false;
		}
	}


	/**
	 * Binary units, each 1024 times the one before; EB is 2^60 and still fits in a long, whose
	 * maximum is about 2^63.
	 */
	public interface FileSize
	{
		long KB = 1024L;
		long MB = 1024L * 1024L;
		long GB = 1024L * 1024L * 1024L;
		long TB = 1024L * 1024L * 1024L * 1024L;
		long PB = 1024L * 1024L * 1024L * 1024L * 1024L;
		long EB = 1024L * 1024L * 1024L * 1024L * 1024L * 1024L;
	}


	/**
	 * Same value the three space methods return when both flags are false.
	 */
	public static final long INVALID_FILE_SIZE = -1L;
	/**
	 * getDefaultStoragePath appends this to the external files root; its trailing slash lets a
	 * file name follow directly.
	 */
	public static final String DEFAULT_FILE_POSTFIX = "GeneratedCode/";
	/**
	 * Date pattern that uses underscores where timestamps often use spaces or colons, so the
	 * formatted text contains only digits and underscores.
	 */
	public static final String DEFAULT_FILENAME_DATE_FORMAT = "yyyy_MM_dd__HH_mm_ss";


	public static void loadBannerAds(AdView adView, Context context)
	{
		// Requests an ad only when ApplicationMain reports that ads were initialised; otherwise
		// nothing happens and no retry is scheduled.
		boolean initialized = ((ApplicationMain)context.getApplicationContext()).getAdsInitializationStatus();
		if (initialized)
		{
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}




	public static void loadBanner(final AdView adView, final FrameLayout adContainerView, final Activity activity, final String adUnitID)
	{
		// Since we're loading the banner based on the adContainerView size, we need to wait until this
		// view is laid out before we can get the width.
		adContainerView.post(new Runnable()
		{
			@Override
			public void run()
			{
				// The ad unit id and size must both be set on the AdView before loadAd is called,
				// which is why this order is kept.
				adView.setAdUnitId(adUnitID);
				// Clearing the container first means a repeated call leaves only this adView in
				// it.
				adContainerView.removeAllViews();
				adContainerView.addView(adView);

				AdSize adSize = getAdSize(activity,adContainerView);

				// Set the adaptive ad size to the ad view.
				adView.setAdSize(adSize);

				// Start loading the ad in the background.
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
		});


	}


	/**
	 * Converts the container's pixel width to density-independent width, e.g. 1080 px at density
	 * 2.75 gives 392.7, which is truncated to 392.
	 */
	private static AdSize getAdSize(Activity activity,FrameLayout adContainerView)
	{
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = adContainerView.getWidth();

		// If the ad hasn't been laid out, default to the full screen width.
		if (adWidthPixels == 0)
		{
			adWidthPixels = outMetrics.widthPixels;
		}

		int adWidth = (int)(adWidthPixels / density);

		// Returns an anchored adaptive banner for the current orientation at that width; the SDK
		// chooses the height.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
	}

}
