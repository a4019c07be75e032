/*
 * Callback for single and long clicks on a list position, and for checkbox toggles.
 */
package com.evlavo;

import android.view.View;

public interface CustomClickListener {
	
	public void onItemSingleClick(View v,int position);

	public void onItemLongClick(View v, int position);

	public void onCheckBoxToggle(boolean isChecked);
}
