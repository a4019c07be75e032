/*
 * Feeds a GridView with one cell per File and shows each file's name. The list comes from setList,
 * which keeps the caller's reference. getCount and getItem read it directly, so it must be set
 * before the grid queries the adapter. Item ids are just positions.
 */
package com.zalmetor.pelrivik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalritia.R;

import java.io.File;
import java.util.ArrayList;

public class FolderGridAdapter extends BaseAdapter {

	private ArrayList<File> mInputList = null;
	private Context mContext = null; 
	private LayoutInflater mLayoutInflater = null;
	
	public FolderGridAdapter(Context context) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setList(ArrayList<File> list) {
		mInputList = list;
	}
	
	private static class ViewHolder {
		TextView sTextView;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		View view = convertView;

		File file = getItem(position);
		
		// A new cell is inflated only when none is recycled; its TextView is cached in a
		// ViewHolder tag so recycled cells skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mLayoutInflater.inflate(R.layout.grid_contents, parent, false);
			holder.sTextView = (TextView) view.findViewById(R.id.grid_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry leaves the cell showing whatever text it had before.
		if (file == null) {
			return view;
		}

		holder.sTextView.setText(file.getName());

		return view;
	}
	
	@Override
	public int getCount() {
		return mInputList.size();
	}
	
	@Override
	public File getItem(int position) {
		return mInputList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
}
