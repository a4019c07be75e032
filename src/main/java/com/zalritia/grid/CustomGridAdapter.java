/*
 * Feeds a GridView with GenerateExportInfo rows: the caller hands it a list through setList, and
 * getView inflates grid_contents for each cell, caching its TextView in a ViewHolder and labelling
 * the cell with the row's table name or, failing that, its database name. Count and items are read
 * straight from the list set last.
 */
package com.zalritia.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalritia.R;
import com.zalritia.database.GenerateExportInfo;

import java.util.ArrayList;

public class CustomGridAdapter extends BaseAdapter {
    /**
     * Set only through setList; getCount and getItem read it directly, so a list must be set
     * before the grid asks for items.
     */
    private ArrayList<GenerateExportInfo> mInputList = null;
	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	 
  
    public CustomGridAdapter(Context context) {
    	mContext = context;
    	mLayoutInflater =(LayoutInflater) 
    			mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public void setList(ArrayList<GenerateExportInfo> list) {
    	mInputList = list;
    }
    
    /**
     * Kept in the view's tag so a recycled cell reuses its TextView without another findViewById.
     */
    private static class ViewHolder{
    	TextView sTextView;
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GenerateExportInfo info = getItem(position);
		ViewHolder holder = null;
		
		 if (convertView == null) {
			 holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.grid_contents, parent, false);
			holder.sTextView = (TextView) convertView.findViewById(R.id.grid_text);

			convertView.setTag(holder);
		 } else {
			holder = (ViewHolder) convertView.getTag();
		 }
		 
		 if (null == info) {
			 return convertView;
		 }
		 
		 // A null or empty table name falls back to the database name, so mTableName "" shows
		 // mDatabaseName.
		 if (null != info.mTableName && info.mTableName.length() > 0) {
			 holder.sTextView.setText(info.mTableName);
			 
		 } else {
			 holder.sTextView.setText(info.mDatabaseName);
		 }

		 return convertView;
	}
    
    @Override
    public int getCount() {
        return mInputList.size();
    }
    
    @Override
    public GenerateExportInfo getItem(int position) {
        return mInputList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
}
