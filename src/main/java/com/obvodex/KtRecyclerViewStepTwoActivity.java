/*
 * Loads the tables and columns stored for the database id in the launching Intent, so the user can
 * pick a table, a key column and a display column, and tick which columns to keep. onCreate wires
 * the views and posts INIT_LIST, and the main-thread handler then fills the spinners and the
 * column list. Picking another table reloads its columns into the two column spinners and into a
 * fresh KtRecyclerviewColumnAdaptor with every row ticked. The step-three button validates the
 * three spinner choices, then forwards them with the ticked columns and the options map to
 * KtRecyclerViewStepThreeActivity.
 */
package com.obvodex;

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

public class KtRecyclerViewStepTwoActivity extends Activity implements KtCustomClickListener {
	/**
	 * Keys of the Bundle extras sent to KtRecyclerViewStepThreeActivity: DATABASE_ID carries
	 * databaseID, SELECTED_COLUMNS the ticked ColumnInfo list, TABLE_NAME the table name,
	 * COLUMN_KEY the key ColumnInfo, DATA_TYPE_COLUMN_KEY its mType, and DISPLAY_NAME the display
	 * column's name.
	 */
	public static final String DATABASE_ID =  "databaseID";
	public static final String SELECTED_COLUMNS = "selectedcolumns";
	public static final String TABLE_NAME = "tablename";
	public static final String COLUMN_KEY = "columnkey";
	public static final String DATA_TYPE_COLUMN_KEY = "datatypecolumnkey";
	
	public static final String PACKAGE_NAME = "packagename";
	public static final String DB_PACKAGE_NAME = "dbpackagename";
	public static final String DISPLAY_NAME = "displayname";
	public static final String DB_PACKAGE_NAME_R = "dbpackagename_r";
	
	/**
	 * Message codes for mHandler; handleMessage acts on INIT_LIST only.
	 */
	private static final int INIT_LIST = 1;
	private static final int ITEM_SINGLE_CLICK_HANDLER_KEY = 2;
	private RecyclerView recyclerView;
	private KtRecyclerviewColumnAdaptor mAdapter;
	private RecyclerView.LayoutManager layoutManager;
	private Spinner table_spinner;
	private Spinner column_spinner;
	private Spinner display_name_spinner;
	private TextView header_text;
	/**
	 * Set from the "databaseid" extra in onCreate, keeping -1 if the extra is absent, and built
	 * into the filter strings that the handler passes to the DbAdaptors.
	 */
	private int databaseID = -1;
	
	
	/**
	 * Bound to the main looper, so the database reads and view updates in handleMessage run on the
	 * UI thread, after onCreate has posted INIT_LIST and returned.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			if (msg == null)
				return;
			
			if (msg.what == INIT_LIST) {
				
				DatabaseInfoDbAdaptor databaseInfoDbAdaptor = new DatabaseInfoDbAdaptor(KtRecyclerViewStepTwoActivity.this);
				databaseInfoDbAdaptor.open();
				DatabaseInfo databaseInfo = databaseInfoDbAdaptor.getData("database_id = " + databaseID);
				databaseInfoDbAdaptor.close();
				// With no database row for databaseID, setup stops here and leaves the header,
				// spinners and list empty; validate then rejects the step-three button with "No
				// Tables Found".
				if (databaseInfo == null)
					return;
				header_text.setText("Table Selection for DB: " + databaseInfo.mName);
				
				TableInfoDbAdaptor tableInfoDbAdaptor = new TableInfoDbAdaptor(KtRecyclerViewStepTwoActivity.this);
				tableInfoDbAdaptor.open();
				ArrayList<TableInfo> tableInfos = tableInfoDbAdaptor.getList("database_id = " + databaseID, null);
				tableInfoDbAdaptor.close();
				if (tableInfos == null || tableInfos.size() <= 0) {
					Toast.makeText(KtRecyclerViewStepTwoActivity.this, "Error : No tables found", Toast.LENGTH_SHORT).show();
					return;
				}
				
				ArrayAdapter<TableInfo> spinnerArrayAdapter = new ArrayAdapter<TableInfo>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, tableInfos);
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
				table_spinner.setAdapter(spinnerArrayAdapter);
				int spinnerPosition = spinnerArrayAdapter.getPosition(tableInfos.get(0));
				// The first table returned by the query is the initial choice.
				table_spinner.setSelection(spinnerPosition);
				// Each table choice rebuilds everything that depends on the table: both column
				// spinners and the ticked list.
				table_spinner.setOnItemSelectedListener(
						new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(
								AdapterView<?> parent, View view, int position,
								long id) {
							
							TableInfo tableInfo = (TableInfo) parent.getItemAtPosition(position);
							
							ColumnInfoDbAdaptor columnInfoDbAdaptor = new ColumnInfoDbAdaptor(KtRecyclerViewStepTwoActivity.this);
							columnInfoDbAdaptor.open();
							// Columns are filtered on both the table's database id and its table
							// id.
							ArrayList<ColumnInfo> columns = columnInfoDbAdaptor.getList("database_id = " + tableInfo.mDatabaseId + " and " +  "table_id = "
									+ tableInfo.mTableId, null);
							columnInfoDbAdaptor.close();
							if (columns == null || columns.size() <= 0) {
								Toast.makeText(KtRecyclerViewStepTwoActivity.this, "Error : No Columns found", Toast.LENGTH_SHORT).show();
								return;
							}
							
							ArrayAdapter<ColumnInfo> spinner_column_Adapter = new ArrayAdapter<ColumnInfo>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, columns);
							spinner_column_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							// The key column defaults to the first column whose mIndex is 1 or 2,
							// else to the first column; for example, mIndex values [0, 2, 1]
							// select index 1.
							int primaryKeyIndex = getPrimaryKeyIndex(columns);
							ColumnInfo selectedColumn = columns.get(0);
							if (primaryKeyIndex >= 0)
								selectedColumn = columns.get(primaryKeyIndex);
							column_spinner.setAdapter(spinner_column_Adapter);
							int spinnerPosition = spinner_column_Adapter.getPosition(selectedColumn);
							column_spinner.setSelection(spinnerPosition);
							
							// The display column defaults to the first STRING-typed column, else
							// to the first column.
							int stringTypeIndex = getStringTypeIndex(columns);
							selectedColumn = columns.get(0);
							if (stringTypeIndex >= 0)
								selectedColumn = columns.get(stringTypeIndex);
							
							// Both spinners share one adapter over the same columns list.
							display_name_spinner.setAdapter(spinner_column_Adapter);
							spinnerPosition = spinner_column_Adapter.getPosition(selectedColumn);
							display_name_spinner.setSelection(spinnerPosition);
							// show the selected table's columns in the recyclerview
							mAdapter = new KtRecyclerviewColumnAdaptor(KtRecyclerViewStepTwoActivity.this, KtRecyclerViewStepTwoActivity.this);
				            recyclerView.setAdapter(mAdapter);
				            recyclerView.setLayoutManager(new LinearLayoutManager(KtRecyclerViewStepTwoActivity.this));
				            mAdapter.setColumns(columns);
				            // This must follow setColumns, whose rows it puts in the checked
				            // list.
				            mAdapter.setAllChecked(true);
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
							
						}
					});
				
				// Repeats the listener's loading for the first table, with the same defaults, so
				// the spinners and list are filled directly by this message.
				ColumnInfoDbAdaptor columnInfoDbAdaptor = new ColumnInfoDbAdaptor(KtRecyclerViewStepTwoActivity.this);
				columnInfoDbAdaptor.open();
				ArrayList<ColumnInfo> columns = columnInfoDbAdaptor.getList("database_id = " + tableInfos.get(0).mDatabaseId + " and " +  "table_id = "
						+ tableInfos.get(0).mTableId, null);
				columnInfoDbAdaptor.close();
				if (columns == null || columns.size() <= 0) {
					Toast.makeText(KtRecyclerViewStepTwoActivity.this, "Error : No Columns found", Toast.LENGTH_SHORT).show();
					return;
				}
				
				ArrayAdapter<ColumnInfo> spinner_column_Adapter = new ArrayAdapter<ColumnInfo>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, columns);
				spinner_column_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				int primaryKeyIndex = getPrimaryKeyIndex(columns);
				ColumnInfo selectedColumn = columns.get(0);
				if (primaryKeyIndex >= 0)
					selectedColumn = columns.get(primaryKeyIndex);
				column_spinner.setAdapter(spinner_column_Adapter);
				spinnerPosition = spinner_column_Adapter.getPosition(selectedColumn);
				column_spinner.setSelection(spinnerPosition);
				
				column_spinner.setOnItemSelectedListener(
						new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(
								AdapterView<?> parent, View view, int position,
								long id) {
							
							ColumnInfo columnInfo = (ColumnInfo) parent.getItemAtPosition(position);
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
							
						}
					});
				if (columns == null || columns.size() <= 0) {
					Toast.makeText(KtRecyclerViewStepTwoActivity.this, "Error : No Columns found", Toast.LENGTH_SHORT).show();
					return;
				}
				
				ArrayAdapter<ColumnInfo> spinner_display_name_Adapter = new ArrayAdapter<ColumnInfo>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, columns);
				spinner_column_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				int stringTypeIndex = getStringTypeIndex(columns);
				selectedColumn = columns.get(0);
				if (stringTypeIndex >= 0)
					selectedColumn = columns.get(stringTypeIndex);
				display_name_spinner.setAdapter(spinner_display_name_Adapter);
				spinnerPosition = spinner_column_Adapter.getPosition(selectedColumn);
				display_name_spinner.setSelection(spinnerPosition);
				display_name_spinner.setOnItemSelectedListener(
						new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(
								AdapterView<?> parent, View view, int position,
								long id) {
							
							ColumnInfo columnInfo = (ColumnInfo) parent.getItemAtPosition(position);
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
							
						}
					});
				
					// Shows the first table's columns, all ticked, in whichever adaptor is
					// attached at this point.
					mAdapter.setColumns(columns);
					mAdapter.setAllChecked(true);
				return;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // The status bar colour calls exist from API 21, so older devices keep the default bar.
        if(Build.VERSION.SDK_INT >= 21){
          Window window = getWindow();
          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
          window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
          window.setStatusBarColor(ContextCompat.getColor(KtRecyclerViewStepTwoActivity.this, R.color.phone_status_bar_color));
        }
        setContentView(R.layout.recyclerview_steptwo);
        
		header_text = (TextView) findViewById(R.id.header_text);
		Intent recvdIntent = getIntent();
		// The options map is forwarded unchanged to step three; it is final so the click listener
		// below can capture it.
		@SuppressWarnings("unchecked")
		final
		HashMap<String, String> recyclerviewOptions = (HashMap<String, String>)recvdIntent.getSerializableExtra("recyclerviewOptions");
		databaseID = recvdIntent.getIntExtra("databaseid", -1);
		
        recyclerView = (RecyclerView) findViewById(R.id.column_recyclerview);
        mAdapter = new KtRecyclerviewColumnAdaptor(this, this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        
    	table_spinner = (Spinner) findViewById(R.id.table_spinner);
    	column_spinner = (Spinner) findViewById(R.id.column_spinner);
    	display_name_spinner = (Spinner) findViewById(R.id.display_name_spinner);
    	
        // Setup layout manager for items
		recyclerView.setHasFixedSize(true);
        // Replaces the LinearLayoutManager set a few lines above, and keeps a reference in the
        // field.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        
        Button button = (Button)findViewById(R.id.step_3_button);
        button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Stops on a missing table, key or display selection, after validate has shown a
				// toast.
				if (!validate())
					return;
				
				// This is the adapter's live list of the ticked columns.
				ArrayList<ColumnInfo> checkedItems = mAdapter.getCheckedItems();
				// The key and display columns are taken from the spinners' current selections at
				// the time of the press.
				TableInfo table = (TableInfo) table_spinner.getSelectedItem();
				ColumnInfo key = (ColumnInfo) column_spinner.getSelectedItem();
				ColumnInfo displayName = (ColumnInfo) display_name_spinner.getSelectedItem();
				
				Bundle selectedColumnsBundle = new Bundle();
				selectedColumnsBundle.putSerializable(KtRecyclerViewStepTwoActivity.SELECTED_COLUMNS, checkedItems);
				selectedColumnsBundle.putString(KtRecyclerViewStepTwoActivity.TABLE_NAME, table.mTableName);
				selectedColumnsBundle.putSerializable(KtRecyclerViewStepTwoActivity.COLUMN_KEY, key);
				selectedColumnsBundle.putString(KtRecyclerViewStepTwoActivity.DISPLAY_NAME, displayName.mColumnName);
				// The key column's mType is sent on its own under DATA_TYPE_COLUMN_KEY, as well as
				// inside the whole ColumnInfo under COLUMN_KEY.
				selectedColumnsBundle.putInt(KtRecyclerViewStepTwoActivity.DATA_TYPE_COLUMN_KEY, key.mType);
				selectedColumnsBundle.putInt(KtRecyclerViewStepTwoActivity.DATABASE_ID, databaseID);
				// This activity is not finished, so leaving step three returns here with the same
				// choices.
				Intent viewWordViewIntent = new Intent(KtRecyclerViewStepTwoActivity.this, KtRecyclerViewStepThreeActivity.class);
				viewWordViewIntent.putExtra("recyclerviewOptions", recyclerviewOptions);
				viewWordViewIntent.putExtras(selectedColumnsBundle);
				startActivity(viewWordViewIntent);
			}
		});
        button = (Button)findViewById(R.id.cancel_button);
        button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        
        mHandler.sendEmptyMessage(INIT_LIST);
	}

	
	/**
	 * Checks the spinners in the order table, key column, display column and reports only the
	 * first empty one; a spinner with no adapter or no items gives null.
	 */
	private boolean validate() {
		TableInfo table = (TableInfo) table_spinner.getSelectedItem();
		if (table == null) {
			Toast.makeText(KtRecyclerViewStepTwoActivity.this, "No Tables Found" , Toast.LENGTH_SHORT).show();
			return false;
		}
		ColumnInfo key = (ColumnInfo) column_spinner.getSelectedItem();
		if (key == null) {
			Toast.makeText(KtRecyclerViewStepTwoActivity.this, "No Columns Found" , Toast.LENGTH_SHORT).show();
			return false;
		}
		
		key = (ColumnInfo) display_name_spinner.getSelectedItem();
		if (key == null) {
			Toast.makeText(KtRecyclerViewStepTwoActivity.this, "Display text field not found" , Toast.LENGTH_SHORT).show();
			return false;
		}
	
		return true;
	}

	/**
	 * Linear scan that returns the position of the first column whose mIndex is 1 or 2, or -1 for
	 * a null or empty list or when nothing matches.
	 */
	private int getPrimaryKeyIndex(ArrayList<ColumnInfo> columns) {
		int index = 0;
		if (columns == null || columns.size() <= 0)
			return -1;
		for(ColumnInfo columnInfo : columns) {
			if (columnInfo.mIndex == 1 || columnInfo.mIndex == 2)
				return index;
			index++;
		}
		return -1;
	}

	/**
	 * Same scan as getPrimaryKeyIndex, but it matches mType against DataTypeKey.STRING; for
	 * example, types [other, STRING, STRING] give 1.
	 */
	private int getStringTypeIndex(ArrayList<ColumnInfo> columns) {
		int index = 0;
		if (columns == null || columns.size() <= 0)
			return -1;
		for(ColumnInfo columnInfo : columns) {
			if (columnInfo.mType == DataTypeKey.STRING)
				return index;
			index++;
		}
		return -1;
	}


	/**
	 * Required by KtCustomClickListener; row clicks and long clicks need no action in this screen.
	 */
	@Override
	public void onItemSingleClick(View view, int position) {
		
	}


	@Override
	public void onItemLongClick(View view, int position) {
		
	}


	/**
	 * The adaptor calls this on each row tap; the activity reads the ticked list from the adaptor
	 * only when the step-three button is pressed.
	 */
	@Override
	public void onCheckBoxToggle(boolean isChecked) {
		
	}
}
