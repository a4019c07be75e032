/*
 * Backs a checkbox list of TableInfo rows, one checkbox per table showing its name and a tick or
 * untick icon taken from mIsChecked. setData must be called before the adapter is used, since
 * getCount and getView read the list without a null check. The list is shared by reference:
 * getList hands back the same object, and updateList and updateItem change it in place and then
 * call notifyDataSetChanged so the rows redraw. isSelectAllMode reports whether every row is
 * ticked, so a caller can decide how a select-all control should look.
 */
package com.zalritia.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.norriza.FileUtils;
import com.zalritia.R;
import com.zalritia.database.TableInfo;

import java.util.ArrayList;

public class AdvancedDialogAdapter extends BaseAdapter 
{	
	/**
	 * Shared by reference with the caller and null until setData runs.
	 */
	private ArrayList<TableInfo> mListData = null;
	private LayoutInflater mLayoutInflater = null;
	Activity mActivity = null;
	private Typeface mItemFont = null;
	
		
	public AdvancedDialogAdapter(Activity a_activity, Typeface a_typeface)
	{
		mActivity = a_activity;
		mItemFont = a_typeface;
		mLayoutInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public void setData(ArrayList<TableInfo> a_value)
	{
		mListData = a_value;
	}
	
	@Override
	public int getCount()
	{
		return mListData.size();
	}

	@Override
	public TableInfo getItem(int position)
	{
		return mListData.get(position);
	}

	public ArrayList<TableInfo> getList()
	{
		return mListData;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public static class ViewHolder
	{
		public CheckBox sCheckBox = null;
	}
	
	@Override
	public View getView(final int position, View a_convertView, ViewGroup parent)
	{
		ViewHolder sHolder			=	null;

		// A new row is inflated and tagged only when there is no recycled view; otherwise the
		// holder stored in the tag is reused, which avoids another findViewById.
		if (a_convertView == null)
		{
			a_convertView = mLayoutInflater.inflate(R.layout.list_row, parent, false);
			sHolder = new ViewHolder();

			sHolder.sCheckBox			= ((CheckBox) a_convertView.findViewById(R.id.table_check_box));

			a_convertView.setTag(sHolder);

		} else
		{
			sHolder = (ViewHolder) a_convertView.getTag();
		}

		TableInfo sInfo	=	mListData.get(position);
		String sTableName = sInfo.mTableName;

		FileUtils.getClassName(sTableName);
		
		sHolder.sCheckBox.setTypeface(mItemFont);
		sHolder.sCheckBox.setText(sTableName);
		// The checked state and the left icon are both set on every bind, because a recycled row
		// may still carry the previous row's state.
		sHolder.sCheckBox.setChecked(sInfo.mIsChecked);
		
		if(sInfo.mIsChecked == true)
		{
			sHolder.sCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);

		}
		else
		{
			sHolder.sCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);

		}

		

		return a_convertView;
	}

	/**
	 * Gives every row the same checked state and redraws once; a null or empty list is left alone
	 * and no redraw happens.
	 */
	public void updateList(boolean a_isSelectAll)
	{
		if(mListData != null && mListData.size() > 0)
		{
			int i = 0;
			for(TableInfo sInfo : mListData)
			{
				sInfo.mIsChecked = a_isSelectAll;
				// Writes the same object back to its own slot; set replaces in place without
				// changing the size, so the loop keeps going.
				mListData.set(i, sInfo);
				i++;
			}

			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the row at a_position and redraws; a_position must be in 0..size-1, or
	 * ArrayList.set throws.
	 */
	public void updateItem(TableInfo a_newInfo, int a_position)
	{
		mListData.set(a_position, a_newInfo);
		notifyDataSetChanged();
	}
	
	/**
	 * Counts ticked rows against all rows: 3 of 3 ticked gives true, 2 of 3 gives false, and a
	 * null or empty list gives false.
	 */
	public boolean isSelectAllMode()
	{
		boolean sIsSelectAllMode = false;
		if(mListData != null && mListData.size() > 0)
		{
			int sSelectCount = 0;
			int sTotalCount = 0;
			for(TableInfo sInfo : mListData)
			{
				if(sInfo.mIsChecked)
				{
					sSelectCount++;
				}
				
				sTotalCount++;
			}
			
			// sSelectCount can never exceed sTotalCount, so this holds only when every row is
			// ticked.
			if(sSelectCount >= sTotalCount)
			{
				sIsSelectAllMode = true;
			}
		}
		
		return sIsSelectAllMode;
	}
}
