/*
 * Backs a single-choice list of AccountInfo rows, each drawn as a radio button labelled with the
 * account name and a ticked or unticked radio icon taken from isSelected. setData must be called
 * first, because getCount, getView and deselectAll read the list without a null check. Selection
 * lives only in the shared AccountInfo objects. Keeping exactly one choice means calling
 * deselectAll, setting one item's flag and passing it to updateItem, after which getSelectedItem
 * returns it.
 */
package com.zalritia.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.zalritia.R;

import java.util.ArrayList;

public class GAccountDialogAdapter extends BaseAdapter 
{	
	private ArrayList<AccountInfo> mListData = null;
	private LayoutInflater mLayoutInflater = null;
	Activity mActivity = null;
	private final Typeface mItemFont;
	
		
	public GAccountDialogAdapter(Activity a_activity, Typeface a_typeface)
	{
		mActivity = a_activity;
		mItemFont = a_typeface;
		mLayoutInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public void setData(ArrayList<AccountInfo> a_value)
	{
		mListData = a_value;
	}
	
	@Override
	public int getCount()
	{
		return mListData.size();
	}

	@Override
	public AccountInfo getItem(int position)
	{
		return mListData.get(position);
	}

	/**
	 * Scans in list order and returns the first selected account, or null when the list is null,
	 * empty or has no selection; if rows 1 and 3 are both flagged, row 1 is returned.
	 */
	public AccountInfo getSelectedItem()
	{
		if(mListData != null && mListData.size() > 0)
		{
			for(int i = 0; i < mListData.size(); i++)
			{
				AccountInfo sInfo = mListData.get(i);
				if(sInfo.isSelected)
				{
					return sInfo;
				}
				
			}
		}
		return null;
	}

	/**
	 * Clears the flag on the shared objects themselves, so any other holder of the list sees the
	 * change, then redraws once.
	 */
	public void deselectAll()
	{
		for(int i = 0; i < getList().size();i++)
		{
			AccountInfo sInfo = getList().get(i);
			sInfo.isSelected = false;
		}

		notifyDataSetChanged();
	}
	
	public ArrayList<AccountInfo> getList()
	{
		return mListData;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public static class ViewHolder
	{
		public RadioButton sCheckBox = null;
	}
	
	@Override
	public View getView(final int position, View a_convertView, ViewGroup parent)
	{
		ViewHolder sHolder			=	null;

		if (a_convertView == null)
		{
			a_convertView = mLayoutInflater.inflate(R.layout.g_row, parent, false);
			sHolder = new ViewHolder();

			sHolder.sCheckBox			= ((RadioButton) a_convertView.findViewById(R.id.table_check_box));

			a_convertView.setTag(sHolder);

		} else
		{
			sHolder = (ViewHolder) a_convertView.getTag();
		}

		AccountInfo sInfo	=	mListData.get(position);
		String sTableName = sInfo.mName;
		
		sHolder.sCheckBox.setTypeface(mItemFont);
		sHolder.sCheckBox.setText(sTableName);
		
		
		// The checked state and the icon are set together on each bind, so a recycled radio row
		// never keeps the previous account's look.
		if(sInfo.isSelected)
		{
			sHolder.sCheckBox.setChecked(true);
			sHolder.sCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_tick_sd_18, 0, 0, 0);

		}
		else
		{
			sHolder.sCheckBox.setChecked(false);
			sHolder.sCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_untick_sd_18, 0, 0, 0);

		}

		

		return a_convertView;
	}

	/**
	 * Replaces the account at a_position, which must be in 0..size-1, and redraws; other rows'
	 * selection flags are not touched.
	 */
	public void updateItem(AccountInfo a_newInfo, int a_position)
	{
		mListData.set(a_position, a_newInfo);
		notifyDataSetChanged();
	}	
}
