package com.obvodex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritia.R;
import com.zalritia.database.ColumnInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a table's column names, each with a tick box, and keeps the ticked ColumnInfo items in
 * checkedItems.
 */
public class KtRecyclerviewColumnAdaptor extends RecyclerView.Adapter<KtRecyclerviewColumnAdaptor.AccountViewHolder> {
	
	// Member variables.
	private final LayoutInflater mInflater;
	private List<ColumnInfo> columns; 
	private KtCustomClickListener customClickListener = null;
	private boolean enableTickBoxes = false;
	/**
	 * When true, every row that binds is ticked; setAllChecked has already put every row in
	 * checkedItems.
	 */
	boolean markChecked = false;
	ArrayList<ColumnInfo> checkedItems = new ArrayList<ColumnInfo>();
	ColumnInfo selectedItem;
	

	/**
	 * The listener must not be null, because row clicks call it without a check.
	 */
	KtRecyclerviewColumnAdaptor(Context context, KtCustomClickListener listener) {
		customClickListener = listener;
		mInflater = LayoutInflater.from(context);
		this.enableTickBoxes = false;
		markChecked = false;
		checkedItems.clear();
	}

	public void enableTickBoxes(boolean enable) {
		this.enableTickBoxes = enable;
	}

	/**
	 * Empties the checked list and rebinds every visible row; with true, the list then holds every
	 * row.
	 */
	public void setAllChecked(boolean markAll) {
		markChecked = markAll;
		checkedItems.clear();
		if (markAll && columns != null)
			checkedItems.addAll(columns);
		notifyDataSetChanged();
	}

	private void setSelectedItem(ColumnInfo columnInfo) {
		selectedItem = columnInfo;
	}

	public ColumnInfo getSelectedItem() {
		return selectedItem;
	}

	/**
	 * ArrayList.remove(Object) matches by equals and removes only the first match.
	 */
	private void removeFromCheckBoxList(ColumnInfo columnInfo) {
		checkedItems.remove(columnInfo);
	}
	
	private void addToCheckBoxList(ColumnInfo columnInfo) {
		// rebinding the same row must not add it twice
		if (!checkedItems.contains(columnInfo))
			checkedItems.add(columnInfo);
	}

	/**
	 * Returns the live list, so later ticks and setAllChecked calls change what the caller holds.
	 */
	public ArrayList<ColumnInfo> getCheckedItems() {
		return checkedItems;
	}

	/**
	 * Returns an instance of AccountViewHolder
	 */
	@Override
	public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = mInflater.inflate(R.layout.recyclerview_item, parent, false);
		return new AccountViewHolder(itemView);
	}

	/**
	 * Binds column data to corresponding view
	 */
	@Override
	public void onBindViewHolder(AccountViewHolder holder, int position) {
		if (columns != null) {
			
			if (markChecked) {
				addToCheckBoxList(columns.get(position));
				holder.checkBox.setChecked(true);
				holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18,0,0,0);
			} else {
				boolean ticked = checkedItems.contains(columns.get(position));
				holder.checkBox.setChecked(ticked);
				holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(ticked ? R.drawable.tick_sd_18 : R.drawable.untick_sd_18,0,0,0);
			}
			ColumnInfo current = columns.get(position);
			holder.columnItemView.setText(current.mColumnName);
			
		} else {
			// Covers the case of data not being ready yet.
			holder.columnItemView.setText("No Word");
		}
	}

	/**
	 * Keeps the caller's list itself; clearData empties that same list.
	 */
	public void setColumns(List<ColumnInfo> newColumns) {
		columns = newColumns;
		notifyDataSetChanged();
	}

	/**
	 * Allows for explicit clearing of adaptor data.
	 */
	void clearData() {
		if (columns != null && columns.size() > 0)
			columns.clear();

		notifyDataSetChanged();
	}

	/**
	 * Returns the number of columns in the list.
	 */
	@Override
	public int getItemCount() {
		if (columns != null)
			return columns.size();
		else return 0;
	}

	/**
	 * View holder class. Accesses views for each column item view.
	 */
	class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		private final TextView columnItemView;
		private final CheckBox checkBox;

		private AccountViewHolder(View itemView) {
			super(itemView);
			columnItemView = itemView.findViewById(R.id.text_recyclerview_item);
			checkBox = itemView.findViewById(R.id.tick_recyclerview_item);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);

		}

		/* (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View v) {
			// columns is non-null here, because getItemCount returns 0 without it and no rows
			// exist.
			int mPosition = getLayoutPosition();

			// The state comes from the tick box on screen; the drawable and checkedItems are
			// updated to match.
			if (!checkBox.isChecked()) {
				checkBox.setChecked(true);
				checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18,0,0,0);
				addToCheckBoxList(columns.get(mPosition));
				customClickListener.onCheckBoxToggle(true);
			} else {
				checkBox.setChecked(false);
				checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18,0,0,0);
				removeFromCheckBoxList(columns.get(mPosition));
				customClickListener.onCheckBoxToggle(false);
			}
		}

		/* (non-Javadoc)
		 * @see android.view.View.OnLongClickListener#onLongClick(android.view.View)
		 */
		@Override
		public boolean onLongClick(View v) {
			// Long clicks are forwarded only while the tick box is GONE. Returning false leaves
			// the event unconsumed.
			if (checkBox.getVisibility() == View.GONE) {
				int mPosition = getLayoutPosition();
				customClickListener.onItemLongClick(v, mPosition);
			}
			return false;
		}
	}
}
