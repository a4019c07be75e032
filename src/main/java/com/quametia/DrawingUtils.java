package com.quametia;

import android.content.Context;
import android.graphics.RectF;
import android.widget.Toast;

import com.ApplicationMain;

/**
 * Small helpers shared by the canvas: unit conversion, rectangles, toasts and the stored tree
 * selection.
 */
public class DrawingUtils {

	/** Converts dp to pixels with the display density. */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** The third and fourth arguments are a size, not the right and bottom edges. */
	public static RectF rect(float left, float top, float width, float height) {
		return new RectF(left, top, left + width, top + height);
	}

	public static void showToast(String message, Context context) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Selects a database (isDatabase) or a table of it, and stores the selection under the keys
	 * that TreeViewActivity.updateFromPreferences reads, so it survives a restart.
	 */
	public static void updateSelectedId(int databaseId, int tableId, boolean isDatabase, Context context) {
		ApplicationMain applicationMain = (ApplicationMain) context.getApplicationContext();
		applicationMain.setSelectedDatabaseId(databaseId);
		applicationMain.setSelectedTableId(tableId);
		applicationMain.setDatabaseTypeSelection(isDatabase);
		applicationMain.getSharedPreferenceEditor()
				.putInt("databaseIdSeclection", databaseId)
				.putInt("tableidselection", tableId)
				.putBoolean("isdatabase", isDatabase)
				.commit();
	}
}
