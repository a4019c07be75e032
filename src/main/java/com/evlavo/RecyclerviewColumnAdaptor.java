/*
 * Binds a list of ColumnInfo rows, each showing the column name and a tick box, and keeps the
 * ticked rows in checkedItems. A tap flips the box, adds or removes that row's ColumnInfo and
 * reports the new state to the CustomClickListener. A long press is passed on only while the box
 * is hidden. Because holders are recycled, onBindViewHolder rebuilds every box from checkedItems,
 * or ticks it outright while markChecked is set by setAllChecked. setColumns and clearData replace
 * or empty the list and refresh the view.
 */
package com.evlavo;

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

public class RecyclerviewColumnAdaptor extends RecyclerView.Adapter<RecyclerviewColumnAdaptor.AccountViewHolder> {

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

        @Override
        public void onClick(View view) {

            // The layout position indexes columns directly, so columns must match what is on
            // screen.
            int mPosition = getLayoutPosition();

            // Example: tapping unticked row 2 ticks it, appends columns.get(2) to checkedItems and
            // calls onCheckBoxToggle(true). A second tap reverses all three steps.
            if(!checkBox.isChecked()) {
                checkBox.setChecked(true);
                checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);

                addToCheckBoxList(columns.get(mPosition));
                customClickListener.onCheckBoxToggle(true);
            } else {
                checkBox.setChecked(false);
                checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);

                // ArrayList.remove drops only the first entry that equals this ColumnInfo.
                removeFromCheckBoxList(columns.get(mPosition));
                customClickListener.onCheckBoxToggle(false);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Long presses are passed on only while the box is GONE. Returning false leaves the
            // event unconsumed, so the view's own click handling can still run when the press
            // ends.
            if(checkBox.getVisibility() == View.GONE) {
                int mPosition = getLayoutPosition();
                customClickListener.onItemLongClick(view, mPosition);
            }
            return false;
        }

    }

    private final LayoutInflater mInflater;
    /**
     * Holds the caller's list itself, since setColumns assigns it, so clearData empties that same
     * list.
     */
    private List<ColumnInfo> columns; // Cached copy of columns
    private CustomClickListener customClickListener = null;
    private boolean enableTickBoxes = false;
    boolean markChecked = false;
    ColumnInfo selectedItem;
    /**
     * While markChecked is set, each bind adds the row unless it is already present, so an item
     * appears once.
     */
    ArrayList<ColumnInfo> checkedItems = new ArrayList<>();

    RecyclerviewColumnAdaptor(Context context, CustomClickListener customClickListener) {
        this.customClickListener = customClickListener;
        mInflater = LayoutInflater.from(context);
        enableTickBoxes = false;
        markChecked = false;
        checkedItems.clear();
    }

    public void enableTickBoxes(boolean enable) {
        enableTickBoxes = enable;
    }

    /**
     * With checked true, every row enters checkedItems at once, bound or not.
     */
    public void setAllChecked(boolean checked) {
        // With false, the list is emptied, so every row shows unticked when it is bound again.
        markChecked = checked;
        checkedItems.clear();
        if (checked && columns != null) {
            checkedItems.addAll(columns);
        }
        notifyDataSetChanged();
    }

    private void setSelectedItem(ColumnInfo columnInfo) {
        selectedItem = columnInfo;
    }

    public ColumnInfo getSelectedItem() {
        return selectedItem;
    }

    private void removeFromCheckBoxList(ColumnInfo columnInfo) {
        checkedItems.remove(columnInfo);
    }

    private void addToCheckBoxList(ColumnInfo columnInfo) {
        checkedItems.add(columnInfo);
    }

    /**
     * Returns the live list, so a caller's changes alter which rows bind as ticked.
     */
    public ArrayList<ColumnInfo> getCheckedItems() {
        return checkedItems;
    }


    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.recyclerview_item, parent, false);
        return new AccountViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, final int position) {

        if (columns != null) {

            if (markChecked) {
                // contains compares by equals, scanning checkedItems in a line. The check keeps a
                // row that is bound several times from being added twice.
                if (!checkedItems.contains(columns.get(position))) {
                    addToCheckBoxList(columns.get(position));
                }
                holder.checkBox.setChecked(true);
                holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
            } else {
                // Example: if checkedItems holds columns.get(3), row 3 binds ticked with the tick
                // icon. Any other row binds unticked, which clears a recycled holder's old state.
                boolean checked = checkedItems.contains(columns.get(position));
                holder.checkBox.setChecked(checked);
                holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(checked ? R.drawable.tick_sd_18 : R.drawable.untick_sd_18, 0, 0, 0);
            }

            ColumnInfo column = columns.get(position);
            String columnName = column.mColumnName;
            holder.columnItemView.setText(columnName);

        } else {
            // Covers the case of data not being ready yet.
            holder.columnItemView.setText("No Word");
        }
    }

    public void setColumns(List<ColumnInfo> columns) {
        // checkedItems is left as it is, so entries from a previous list stay there.
        this.columns = columns;
        notifyDataSetChanged();
    }

    // Removes all columns from the list
    void clearData() {
        // clear from list
        if (columns != null && columns.size() > 0) {
            // Clears the list in place rather than dropping the reference. checkedItems is not
            // touched.
            columns.clear();
        }
        // notify adapter
        notifyDataSetChanged(); // calls onBindViewHolder
    }

    @Override
    public int getItemCount() {
        // Zero items while no list is set, so no rows are bound until columns exist.
        if (columns != null)
            return columns.size();
        else return 0;
    }
}
