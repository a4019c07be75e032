/*
 * Second wizard step: given a database id from the intent, it loads that database's tables and
 * columns and lets the user pick a table, a key column, a display column and which columns to
 * include. Loading happens in the main-thread Handler on an INIT_LIST message sent at the end of
 * onCreate, so every view is bound before any query runs. The table spinner's listener reloads
 * columns whenever the table changes, resetting both column spinners and replacing the checkable
 * column list with a fresh one where every column is checked. Next checks that all three spinners
 * have a selection, then passes the checked columns, table name, key ColumnInfo, display column
 * name and key type to RecyclerViewStepThreeActivity along with recyclerviewOptions.
 */
package com.evlavo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quametia.DataTypeKey;
import com.zalritia.R;
import com.zalritia.database.ColumnInfo;
import com.zalritia.database.ColumnInfoDbAdaptor;
import com.zalritia.database.DatabaseInfo;
import com.zalritia.database.DatabaseInfoDbAdaptor;
import com.zalritia.database.TableInfo;
import com.zalritia.database.TableInfoDbAdaptor;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewStepTwoActivity extends Activity implements CustomClickListener {

    /**
     * Extra keys shared with RecyclerViewStepThreeActivity, which reads its extras by these same
     * constants; changing a value changes both ends.
     */
    public static final String SELECTED_COLUMNS = "selectedcolumns";
    public static final String TABLE_NAME = "tablename";
    public static final String COLUMN_KEY = "columnkey";
    public static final String DISPLAY_NAME = "displayname";
    public static final String PACKAGE_NAME = "packagename";
    public static final String DATA_TYPE_COLUMN_KEY= "datatypecolumnkey";
    public static final String PACKAGE_NAME_R="packagename_r";
    /**
     * Message code that triggers the database, table and column loading in mHandler.
     */
    private static final int INIT_LIST = 1;
    private static final int ITEM_SINGLE_CLICK_HANDLER_KEY = 2;
    public static final String DB_PACKAGE_NAME = "dbpackagename";

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerviewColumnAdaptor mAdapter;
    private Spinner table_spinner,column_spinner,display_name_spinner;
    private TextView header_text;

    /**
     * Set from the "databaseid" extra; it stays -1 when that extra is absent.
     */
    private int databaseID = -1;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if ((msg == null)) {
                return;
            }

            if (msg.what == INIT_LIST) {
                DatabaseInfoDbAdaptor dbAdaptor = new DatabaseInfoDbAdaptor(RecyclerViewStepTwoActivity.this);
                dbAdaptor.open();
                // Filters are built as text, so databaseID 3 gives "database_id = 3".
                DatabaseInfo databaseInfo = dbAdaptor.getData("database_id = "+databaseID);
                dbAdaptor.close();
                // With no matching database row nothing is filled, so the spinners stay empty and
                // validate later stops Next with "No Tables Found".
                if(databaseInfo == null) return;
                header_text.setText("Table Selection for DB: "+databaseInfo.mName);
                TableInfoDbAdaptor tbAdaptor = new TableInfoDbAdaptor(RecyclerViewStepTwoActivity.this);
                tbAdaptor.open();
                ArrayList<TableInfo> listValues =tbAdaptor.getList("database_id = "+databaseID,null);
                tbAdaptor.close();
                if(listValues != null && listValues.size() > 0) {
                    ArrayAdapter<TableInfo> dataAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, listValues);
                    dataAdapter .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    table_spinner.setAdapter(dataAdapter );
                    // The first table is selected by default; an empty table list shows an error
                    // and stops before any column is loaded.
                    table_spinner.setSelection(dataAdapter.getPosition(listValues.get(0)));
                }else {
                    Toast.makeText(RecyclerViewStepTwoActivity.this, "Error : No tables found", Toast.LENGTH_SHORT).show();
                    return;
                }

                // On each table change the columns are loaded by both database id and table id,
                // both column spinners get a new shared adapter, and a new column adaptor with all
                // columns checked replaces the old one, so earlier check states are dropped.
                table_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        TableInfo tableInfo = (TableInfo) parent.getItemAtPosition(position);

                        ColumnInfoDbAdaptor cAdaptor = new ColumnInfoDbAdaptor(RecyclerViewStepTwoActivity.this);
                        cAdaptor.open();
                        ArrayList<ColumnInfo> listValues =cAdaptor.getList("database_id = "+tableInfo.mDatabaseId+ " and "+"table_id = "+tableInfo.mTableId,null);
                        cAdaptor.close();
                        if(listValues != null && listValues.size() > 0) {
                            ArrayAdapter<ColumnInfo> dataAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, listValues);
                            dataAdapter .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


                            // The key column defaults to the first column whose mIndex is 1 or 2,
                            // otherwise to the first column; the display column defaults to the
                            // first STRING column, otherwise to the first column.
                            int index = getPrimaryKeyIndex(listValues);
                            ColumnInfo selItem = listValues.get(0);
                            if(index >= 0) selItem = listValues.get(index);
                            column_spinner.setAdapter(dataAdapter );
                            column_spinner.setSelection(dataAdapter.getPosition(selItem));

                            index = getStringTypeIndex(listValues);
                            selItem = listValues.get(0);
                            if(index >= 0) selItem = listValues.get(index);
                            display_name_spinner.setAdapter(dataAdapter);
                            display_name_spinner.setSelection(dataAdapter.getPosition(selItem));
                        }else {
                            Toast.makeText(RecyclerViewStepTwoActivity.this, "Error : No Columns found", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        mAdapter = new RecyclerviewColumnAdaptor(RecyclerViewStepTwoActivity.this,RecyclerViewStepTwoActivity.this);
                        recyclerView.setAdapter(mAdapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(RecyclerViewStepTwoActivity.this));
                        mAdapter.setColumns(listValues);
                        mAdapter.setAllChecked(true);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // Fills the column spinners and list for the first table right away, so they hold
                // values without waiting for a selection event; listValues is non-empty here
                // because the empty case returned earlier.
                ColumnInfoDbAdaptor cAdaptor = new ColumnInfoDbAdaptor(RecyclerViewStepTwoActivity.this);
                cAdaptor.open();
                ArrayList<ColumnInfo> listValuesColumn = cAdaptor.getList("database_id = "+listValues.get(0).mDatabaseId+ " and "+"table_id = "+listValues.get(0).mTableId,null);
                cAdaptor.close();
                if(listValuesColumn != null && listValuesColumn.size() > 0) {
                    ArrayAdapter<ColumnInfo> dataAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, listValuesColumn);
                    dataAdapter .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    int index = getPrimaryKeyIndex(listValuesColumn);
                    ColumnInfo item = listValuesColumn.get(0);
                    if(index >= 0) item = listValuesColumn.get(index);
                    column_spinner.setAdapter(dataAdapter );
                    column_spinner.setSelection(dataAdapter.getPosition(item));
                }else {
                    Toast.makeText(RecyclerViewStepTwoActivity.this, "Error : No Columns found", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Selection is read from the spinner itself when Next is pressed, so these
                // listeners need not store anything.
                column_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        ColumnInfo columnInfo = (ColumnInfo) parent.getItemAtPosition(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                // Same list as checked above, so this test gives the same result; the display
                // spinner gets its own adapter over the same columns.
                if(listValuesColumn != null && listValuesColumn.size() > 0) {
                    ArrayAdapter<ColumnInfo> dataAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, listValuesColumn);
                    dataAdapter .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    int index = getStringTypeIndex(listValuesColumn);
                    ColumnInfo item = listValuesColumn.get(0);
                    if(index >= 0) item = listValuesColumn.get(index);
                    display_name_spinner.setAdapter(dataAdapter);
                    display_name_spinner.setSelection(dataAdapter.getPosition(item));
                }else {
                    Toast.makeText(RecyclerViewStepTwoActivity.this, "Error : No Columns found", Toast.LENGTH_SHORT).show();
                    return;
                }
                display_name_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        ColumnInfo columnInfo = (ColumnInfo) parent.getItemAtPosition(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                // Fills the adaptor made in onCreate and checks every column, so by default all
                // columns go forward.
                mAdapter.setColumns(listValuesColumn);
                mAdapter.setAllChecked(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.phone_status_bar_color));
        }
        setContentView(R.layout.recyclerview_steptwo);

        header_text = (TextView) findViewById(R.id.header_text);

        Intent prevIntent = getIntent() ;
        // Forwarded unchanged to the next step.
        HashMap<String ,String> recyclerviewOptions = (HashMap<String, String>) prevIntent.getSerializableExtra("recyclerviewOptions");
        databaseID = prevIntent.getIntExtra("databaseid",-1);
        recyclerView = findViewById(R.id.column_recyclerview);
        mAdapter = new RecyclerviewColumnAdaptor(this,this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        table_spinner = (Spinner) findViewById(R.id.table_spinner);
        column_spinner = (Spinner) findViewById(R.id.column_spinner);
        display_name_spinner = (Spinner) findViewById(R.id.display_name_spinner);
        // This layout manager replaces the one set a few lines above.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        Button next_button = findViewById(R.id.step_3_button);
        next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!validate())return;
                // Only the columns checked in the list go forward.
                ArrayList<ColumnInfo> selectedColumns = mAdapter.getCheckedItems();
                TableInfo tableInfo = (TableInfo) table_spinner.getSelectedItem();
                ColumnInfo columninfo = (ColumnInfo) column_spinner.getSelectedItem();
                ColumnInfo displayColumnInfo = (ColumnInfo) display_name_spinner.getSelectedItem();
                Bundle b = new Bundle();
                b.putSerializable(SELECTED_COLUMNS,selectedColumns);
                b.putString(TABLE_NAME,tableInfo.mTableName);
                // The key column is sent as a whole ColumnInfo, while the display column is sent
                // only as its name.
                b.putSerializable(COLUMN_KEY,columninfo);
                b.putString(DISPLAY_NAME,displayColumnInfo.mColumnName);
                b.putInt(DATA_TYPE_COLUMN_KEY,columninfo.mType);
                Intent s3Intent = new Intent(RecyclerViewStepTwoActivity.this,RecyclerViewStepThreeActivity.class);
                s3Intent.putExtra("recyclerviewOptions",recyclerviewOptions);
                s3Intent.putExtras(b);
                startActivity(s3Intent);
            }
        });
        Button cancel_button = findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The message is queued and handled after onCreate returns, so the loading runs with all
        // views already bound.
        mHandler.sendEmptyMessage(INIT_LIST);
    }
    /**
     * A spinner with no adapter or no items returns null from getSelectedItem, which is the case
     * each check rejects before Next reads the selections.
     */
    private boolean validate() {
        TableInfo tableInfo = (TableInfo) table_spinner.getSelectedItem();
        if(tableInfo == null){
            Toast.makeText(this, "No Tables Found", Toast.LENGTH_SHORT).show();
            return false;
        }
        ColumnInfo columnInfo = (ColumnInfo) column_spinner.getSelectedItem();
        if(columnInfo == null){
            Toast.makeText(this, "No Columns Found", Toast.LENGTH_SHORT).show();
            return false;
        }
        ColumnInfo disColumnInfo = (ColumnInfo) display_name_spinner.getSelectedItem();
        if(disColumnInfo == null){
            Toast.makeText(this, "Display text field not found", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /**
     * Returns the position of the first column whose mIndex is 1 or 2, or -1 for a null, empty or
     * unmatched list; mIndex values [0, 2, 1] give 1.
     */
    private int getPrimaryKeyIndex(ArrayList<ColumnInfo> listValues) {
        if(listValues != null && listValues.size() > 0){
            int index = 0;
            for(ColumnInfo ci : listValues){
                if(ci.mIndex == 1 || ci.mIndex == 2) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    /**
     * Returns the position of the first column of type DataTypeKey.STRING, or -1 if there is none;
     * if only the third column is STRING the result is 2.
     */
    private int getStringTypeIndex(ArrayList<ColumnInfo> listValuesColumn) {
        if(listValuesColumn != null && listValuesColumn.size() > 0){
            int index = 0;
            for(ColumnInfo ci : listValuesColumn){
                if(ci.mType == DataTypeKey.STRING) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }


    /**
     * These CustomClickListener callbacks do nothing here; the column list's check states are read
     * only through getCheckedItems when Next is pressed.
     */
    @Override
    public void onCheckBoxToggle(boolean isChecked) {

    }

    @Override
    public void onItemSingleClick(View v, int position) {
    }

    @Override
    public void onItemLongClick(View v, int position) {

    }
}
