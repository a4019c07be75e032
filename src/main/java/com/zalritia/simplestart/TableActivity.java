/*
 * Drives a screen that creates a new table or edits an existing one in a user-defined database
 * schema, where the table has a name and rows of field name, data-type spinner and index spinner.
 * onCreate reads the touched rect and the launch mode from the intent, registers the layout's
 * built-in row as element 0 of mFieldRunTimeUiRefs, and in edit mode posts INIT_EDIT_MODE to
 * mHandler, which loads the stored table and its columns into the rows. Rows added later get
 * generated view ids, and clicks and spinner selections are traced back to a row by matching those
 * ids against the refs. Saving posts CREATE_BUTTON: validate() checks names, index rules and
 * foreign-key references, then each row is written as a column record and the table record is
 * inserted or updated before the activity finishes with the ids as its result. Foreign keys are
 * picked in a dialog that stores the referenced table and column on the row's ref.
 */
package com.zalritia.simplestart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.quametia.DataTypeKey;
import com.quametia.DrawingUtils;
import com.quametia.ResourceIdRunTime;
import com.norriza.FileUtils;
import com.google.android.gms.ads.AdView;
import com.pridevik.Logger;
import com.zalritia.R;
import com.zalritia.database.ColumnInfo;
import com.zalritia.database.ColumnInfoDbAdaptor;
import com.zalritia.database.TableInfo;
import com.zalritia.database.TableInfoDbAdaptor;
import com.zalritia.database.UserDataTableHelper;
import com.zalritia.datastructure.FieldRunTimeUiRef;
import com.zalritia.datastructure.TouchRect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serves as the click listener for the fixed buttons and the runtime row buttons, and as the
 * item-selected listener for every index spinner; both callbacks find the source by its view id.
 */
public class TableActivity extends Activity implements
        android.view.View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    private AdView mAdView;
    /**
     * Shared by mMode, as the launch mode read from the intent, and by mHandler, as a message
     * code: 1 loads an existing table for editing.
     */
    private static final int INIT_EDIT_MODE = 1;
    /**
     * As a launch mode, 2 means a new table is being created; as a message code, it starts the
     * save flow.
     */
    private static final int CREATE_BUTTON = 2;
    private ImageView mCancelButton = null;
    private ImageView mPlusFieldImage = null;
    private ImageView mForeignKeyImage = null;
    private ImageView mMinusFieldImage = null;
    private ImageView mMinusFieldSpecificLine = null;
    private LinearLayout mFieldsLinearLayout = null;
    /**
     * Each ref holds the view ids of one field row. Element 0 is the XML row. Later elements
     * follow row order.
     */
    private ArrayList<FieldRunTimeUiRef> mFieldRunTimeUiRefs = null;
    private EditText mFieldNameInitialEt = null;
    private Spinner mDataTypeInitialSp = null;
    private Spinner mIndexInitialSp = null;
    private TextView mSaveText = null;
    /**
     * Opened lazily by whichever path first needs it and closed in onDestroy; the edit flow relies
     * on the load step having opened it before the save step deletes the old columns.
     */
    private ColumnInfoDbAdaptor mColumnInfoDbAdaptor = null;
    private TableInfoDbAdaptor mTableInfoDbAdaptor = null;
    /**
     * Parcelable from the "touchrect" extra; its database id and table id scope every query on
     * this screen, so it must be set in onCreate before any handler message runs.
     */
    private TouchRect mTouchRect = null;
    private EditText mTableNameEt = null;
    private LinearLayout mRowLayout = null;
    private LinearLayout mRowLayout2 = null;
    /**
     * Holds the "launchmode" extra, or -1 when it is missing, in which case neither the create nor
     * the edit branch of onCreate runs.
     */
    private int mMode = 0;
    private static final String ORIENTATION_CHANGE_OBJECT_KEY = "orientation_changekey";
    private boolean OrientationChanged = false;
    private ImageView mWarningIcon = null;
    private TextView mWarningText = null;
    private TextView mEditTextHeader = null;
    private View mUnderlinePipe = null;

    Typeface robotoMedium = null;
    Typeface robotoRegular = null;
    /**
     * Any touch on the main layout clears the error markers left by validate() or
     * validateForeignKey(); returning false lets the touch carry on to normal handling.
     */
    private android.view.View.OnTouchListener MainTouchListener = new android.view.View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (errorEditText != null) {
                errorEditText.setError(null);
            }
            if (spinnerTextView != null) {
                spinnerTextView.setError(null);
            }
            return false;
        }
    };

    private RelativeLayout MainLayout;

    /**
     * Built with the no-argument constructor while the activity is created, so it is bound to the
     * main looper; sendMessage only queues work, so each case runs after the current callback
     * (onCreate or onClick) has returned.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (msg == null)
                return;
            switch (msg.what) {
                // Loads the table name and its columns, ordered by column_id, which is the order
                // the save flow writes them in, so rows come back in the order they were saved.
                case INIT_EDIT_MODE: {
                    if (mTableInfoDbAdaptor == null) {
                        mTableInfoDbAdaptor = new TableInfoDbAdaptor(
                                TableActivity.this);
                        mTableInfoDbAdaptor.open();
                    }
                    String where = "database_id = "
                            + mTouchRect.mDatabaseId + " and table_id = "
                            + mTouchRect.mTableId;
                    // Looked up by both database id and table id, because table ids are shared
                    // across databases only by being unique, not by being scoped.
                    TableInfo tableInfo = mTableInfoDbAdaptor.getData(where);
                    mTableNameEt.setText(tableInfo.mTableName);
                    if (mColumnInfoDbAdaptor == null) {
                        mColumnInfoDbAdaptor = new ColumnInfoDbAdaptor(
                                TableActivity.this);
                        mColumnInfoDbAdaptor.open();
                    }
                    String where2 = "database_id = "
                            + mTouchRect.mDatabaseId + " and table_id = "
                            + mTouchRect.mTableId;
                    ArrayList<ColumnInfo> columnInfos = mColumnInfoDbAdaptor
                            .getList(where2, "column_id");
                    // Fills the built-in row with the first column and adds one runtime row for
                    // each further column.
                    initTableData(columnInfos);
                }
                break;

                // Save flow: validate, pick the table id, clear old columns in edit mode, write
                // one column record per row, then write the table record and return the ids to the
                // caller.
                case CREATE_BUTTON: {
                    if (!validate()) {
                        return;
                    }
                    boolean atleastOneExecuted = false;
                    TableInfo tableInfo = new TableInfo();
                    try {
                        String tableName = mTableNameEt.getText().toString();
                        if (tableName == null || tableName.length() <= 0) {
                            return;
                        }
                        if (mTableInfoDbAdaptor == null) {
                            mTableInfoDbAdaptor = new TableInfoDbAdaptor(
                                    TableActivity.this);
                            mTableInfoDbAdaptor.open();
                        }
                        // In edit mode every existing column record of the table is deleted and
                        // rewritten from the rows with fresh column ids, while the table keeps its
                        // id.
                        if (mMode == INIT_EDIT_MODE) {
                            // editing rewrites all columns of the table
                            String where = "database_id = "
                                    + mTouchRect.mDatabaseId + " and table_id = "
                                    + mTouchRect.mTableId;
                            int rowsDeleted = mColumnInfoDbAdaptor.delete(where);
                            tableInfo.mTableId = mTouchRect.mTableId;
                            Logger.e((byte) 2, "rows deleted -> "
                                    + rowsDeleted);
                        } else {
                            // A new table id is one above the largest table_id over all databases,
                            // since the where clause is null; for example, with ids 1, 4 and 7
                            // stored, the new table gets 8.
                            tableInfo.mTableId = (int) (mTableInfoDbAdaptor
                                    .function("max", "table_id",
                                            null) + 1);
                        }
                        tableInfo.mDatabaseId = mTouchRect.mDatabaseId;
                        tableInfo.mTableName = tableName;
                        // Both timestamps are set to the current time in either mode, so an edit
                        // also writes a new initial-create value through update().
                        tableInfo.mInitialCreate = System.currentTimeMillis();
                        tableInfo.mLastUpdated = System.currentTimeMillis();
                        tableInfo.mViewStatus = 1;
                        tableInfo.mIsChecked = true;
                        if (mFieldRunTimeUiRefs == null
                                || mFieldRunTimeUiRefs.size() <= 0) {
                            return;
                        }
                        // Rows are written in list order, which matches on-screen order, so their
                        // column ids rise in that order and the column_id sort in the load step
                        // restores it.
                        for (FieldRunTimeUiRef fieldRunTimeUiReference : mFieldRunTimeUiRefs) {
                            EditText fieldnameInput = (EditText) findViewById(fieldRunTimeUiReference.mFieldEtId);
                            Spinner datatypeInput = (Spinner) findViewById(fieldRunTimeUiReference.mTypeSpinnnerId);
                            Spinner indexInput = (Spinner) findViewById(fieldRunTimeUiReference.mIndexSpinnerId);
                            boolean executed = writeTableFieldToDb(
                                    tableInfo.mTableId, fieldnameInput,
                                    datatypeInput, indexInput,
                                    fieldRunTimeUiReference);
                            // A single written row is enough to go on with the table record; rows
                            // rejected by writeTableFieldToDb are just skipped.
                            if (executed) {
                                atleastOneExecuted = executed;
                            }
                        }
                        // When no row was written, the activity finishes as cancelled without
                        // touching the table record.
                        if (!atleastOneExecuted) {
                            setResult(RESULT_CANCELED);
                            finish();
                            return;
                        }
                        if (mMode == INIT_EDIT_MODE) {
                            // Matches on table_id alone, which is enough because table ids are
                            // drawn from the maximum over all databases.
                            mTableInfoDbAdaptor.update(tableInfo,
                                    "table_id = " + tableInfo.mTableId);
                        } else {
                            mTableInfoDbAdaptor.insert(tableInfo);
                        }
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                        setResult(RESULT_CANCELED);
                        finish();
                        return;
                    }
                    // Marks the saved table as the selected one for this database before
                    // returning.
                    DrawingUtils.updateSelectedId(tableInfo.mDatabaseId,
                            tableInfo.mTableId, false, TableActivity.this);
                    // The caller receives the table id under "tableID" and the database id under
                    // "databaseid".
                    Intent intent = new Intent();
                    intent.putExtra("tableID",
                            tableInfo.mTableId);
                    intent.putExtra("databaseid",
                            tableInfo.mDatabaseId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            }
        }

    };

    /**
     * Last views that got an error marker; MainTouchListener clears them on the next touch.
     */
    EditText errorEditText = null;
    TextView spinnerTextView = null;

    private AdapterView.OnItemSelectedListener indexListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> spinner, View child,
                                   int selectedItemPosition, long id) {
        }

        @Override
        public void onNothingSelected(AdapterView<?> spinner) {
        }
    };

    /**
     * Runs the checks in order and stops at the first failure, marking the offending view or
     * showing a toast or dialog: table name present and not blank, no duplicate name when
     * creating, per-row field rules, and finally, when editing, the foreign-key references of
     * other tables.
     */
    private boolean validate() {

        if (mTableNameEt.getText().toString() == null
                || mTableNameEt.getText().toString().length() <= 0) {
            errorEditText = mTableNameEt;
            errorEditText.setError("Table name can't be empty");
            return false;
        }
        // Catches names made only of spaces; "   " has length 3 and passes the first check but
        // trims to length 0 here.
        if (mTableNameEt.getText().toString().trim() == null
                || mTableNameEt.getText().toString().trim().length() <= 0) {
            errorEditText = mTableNameEt;
            errorEditText.setError("Table name can't be empty or blank space");
            return false;
        }
        if (mTableInfoDbAdaptor == null) {
            mTableInfoDbAdaptor = new TableInfoDbAdaptor(TableActivity.this);
            mTableInfoDbAdaptor.open();
        }
        // Runs only when creating, since in edit mode the table's own record would match its
        // unchanged name; sqlEscapeString quotes the name and doubles any single quote, so Bob's
        // becomes 'Bob''s' inside the where clause.
        if (mMode == CREATE_BUTTON) {
            String whereTableName = "table_name = "
                    + DatabaseUtils.sqlEscapeString(mTableNameEt.getText().toString())
                    + " and database_id = "
                    + mTouchRect.mDatabaseId;
            ArrayList<TableInfo> tableInfos = mTableInfoDbAdaptor.getList(
                    whereTableName, null);
            if (tableInfos != null && tableInfos.size() >= 1) {
                errorEditText = mTableNameEt;
                errorEditText.setError("Duplicate Table Name");
                return false;
            }
        }
        // primaryKey ends up holding the name of the row chosen as primary key or auto increment,
        // and primaryKeyChcked lets the loop spot a second such row.
        String primaryKey = null;
        boolean primaryKeyChcked = false;
        // data type positions: 2 = String, 5 = BLOB; index positions: 1 = primary key, 2 = auto increment, 3 = foreign key
        for (FieldRunTimeUiRef fieldRunTimeUiReference : mFieldRunTimeUiRefs) {
            EditText fieldnameInput = (EditText) findViewById(fieldRunTimeUiReference.mFieldEtId);
            Spinner datatypeInput = (Spinner) findViewById(fieldRunTimeUiReference.mTypeSpinnnerId);
            Spinner indexInput = (Spinner) findViewById(fieldRunTimeUiReference.mIndexSpinnerId);
            // Every row needs a field name; an empty one fails before any other check on that row.
            if (fieldnameInput.getText().toString() == null
                    || fieldnameInput.getText().toString().length() <= 0) {
                errorEditText = fieldnameInput;
                errorEditText.setError("Empty Fields are not Allowed");
                return false;
            }
            // Field names must differ across rows by exact, case-sensitive text, so "id" and "ID"
            // are both allowed; the row's own view id keeps it from matching itself.
            if (DuplicateFieldName(fieldnameInput.getText().toString(),
                    fieldnameInput.getId())) {
                errorEditText = fieldnameInput;
                errorEditText.setError("Duplicate Field Name");
                return false;
            }
            // Selecting String with Auto Increment fails; the selected item's text view is
            // recoloured and rewritten with the type name so the spinner looks marked, and it is
            // kept in spinnerTextView.
            if (datatypeInput.getSelectedItemPosition() == 2
                    && indexInput.getSelectedItemPosition() == 2) {
                spinnerTextView = (TextView) datatypeInput.getSelectedView();
                spinnerTextView.setTextColor(getResources().getColor(
                        R.color.edit_text_color));
                spinnerTextView.setText(DataTypeKey
                        .getTypeStringJava(datatypeInput
                                .getSelectedItemPosition()));
                Toast.makeText(TableActivity.this,
                        "String type is not allowed to be Auto Increment",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
            // A BLOB row may only use the plain index choice, position 0; primary key, auto
            // increment and foreign key all fail here.
            if (datatypeInput.getSelectedItemPosition() == 5
                    && (indexInput.getSelectedItemPosition() == 2
                    || indexInput.getSelectedItemPosition() == 1 || indexInput
                    .getSelectedItemPosition() == 3)) {
                spinnerTextView = (TextView) datatypeInput.getSelectedView();
                spinnerTextView.setTextColor(getResources().getColor(
                        R.color.edit_text_color));
                spinnerTextView.setText(DataTypeKey
                        .getTypeStringJava(datatypeInput
                                .getSelectedItemPosition()));
                Toast.makeText(
                        TableActivity.this,
                        "byte array(BLOB) is not allowed to be indexed as, Auto Increment, Primary Key or a Foreign Key",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
            // Positions 1 and 2 both count as the table's one primary key, so a row set to primary
            // key followed by another set to auto increment fails on the second.
            if (indexInput.getSelectedItemPosition() == 2
                    || indexInput.getSelectedItemPosition() == 1) {
                if (primaryKeyChcked) {
                    spinnerTextView = (TextView) indexInput
                            .getSelectedView();
                    spinnerTextView.setTextColor(getResources().getColor(
                            R.color.edit_text_color));
                    spinnerTextView.setText(String.valueOf(indexInput
                            .getSelectedItem()));

                    Toast.makeText(TableActivity.this,
                            "Primary key already chosen", Toast.LENGTH_SHORT)
                            .show();
                    return false;
                }
                primaryKeyChcked = true;
            }
            // A foreign-key row's type must equal the type stored on its ref when the referenced
            // primary key was chosen in the dialog or loaded from the database.
            if (indexInput.getSelectedItemPosition() == 3
                    && fieldRunTimeUiReference.mDataTypeForeignKey != datatypeInput
                    .getSelectedItemPosition()) {
                spinnerTextView = (TextView) datatypeInput.getSelectedView();
                spinnerTextView.setTextColor(getResources().getColor(
                        R.color.edit_text_color));
                spinnerTextView.setText(DataTypeKey
                        .getTypeStringJava(datatypeInput
                                .getSelectedItemPosition()));

                Toast.makeText(TableActivity.this, "Data type mismatch",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
            // Records the chosen primary key name for the reference check below.
            if (indexInput.getSelectedItemPosition() == 2
                    || indexInput.getSelectedItemPosition() == 1) {
                primaryKey = fieldnameInput.getText().toString();
            }
        }
        // primaryKeyTableId is set while loading only when the edited table had a primary key or
        // auto increment column, so tables without one skip this check. Any foreign key column in
        // this database that points at the table must refer, by the column name it stores for the
        // key, to the field now chosen as primary key. If no field is chosen, primaryKey stays null
        // and any such reference blocks the save.
        if (mMode == INIT_EDIT_MODE && primaryKeyTableId != 0) {
            String where = "database_id = "
                    + mTouchRect.mDatabaseId;
            // Walks every table of this database, including the one being edited, looking for
            // foreign keys aimed at this table.
            ArrayList<TableInfo> list = mTableInfoDbAdaptor.getList(where, "table_id");
            for (TableInfo info : list) {
                if (info == null) {
                    continue;
                }
                // getData yields a single column, so for each other table only one of its
                // foreign-key columns aimed at this table is compared.
                String where2 = "database_id = "
                        + mTouchRect.mDatabaseId + " and table_id = " + info.mTableId
                        + " and index_key = 3 and table_id_foreign_key = "
                        + primaryKeyTableId;
                ColumnInfo columnInfoFound = mColumnInfoDbAdaptor
                        .getData(where2);
                if (columnInfoFound == null) {
                    continue;
                }
                // For example, if another table stores "id" as its referenced column and the user
                // renamed the key row to "uid", the save is blocked with a dialog naming that
                // table and column.
                if (!columnInfoFound.mColumnNameForeignKey.equals(primaryKey)) {
                    showStickyError("Table cannot be edited\nForeign Key reference data found\n\nTable Name: "
                            + info.mTableName
                            + "\n"
                            + "Column : "
                            + columnInfoFound.mColumnName);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows a titleless dialog with the given message that stays open until OK is pressed, for
     * errors too long for a toast.
     */
    private void showStickyError(String error) {
        final Dialog dlog = new Dialog(TableActivity.this);
        dlog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlog.setContentView(R.layout.error_sticky_dialog);
        TextView message = (TextView) dlog.findViewById(R.id.message);
        message.setTypeface(robotoRegular);
        message.setText(error);
        Button ok_button = (Button) dlog.findViewById(R.id.ok_button);
        ok_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlog.dismiss();
            }
        });
        dlog.show();
    }

    /**
     * Returns true as soon as a row other than the one with view id id holds exactly
     * objectFieldName; reads the current text of every row through findViewById.
     */
    private boolean DuplicateFieldName(String objectFieldName, int id) {

        for (FieldRunTimeUiRef fieldRunTimeUiReference : mFieldRunTimeUiRefs) {
            EditText fieldnameInput = (EditText) findViewById(fieldRunTimeUiReference.mFieldEtId);
            if (objectFieldName.equals(fieldnameInput.getText().toString())
                    && id != fieldnameInput.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Spreads the loaded columns over the rows: the first goes into the built-in row, each later
     * one into a new runtime row in the same order. Any column indexed as primary key or auto
     * increment sets primaryKeyTableId to its table id, which is the edited table's id, so the
     * field works as a nonzero marker that the table had such a key.
     */
    private void initTableData(ArrayList<ColumnInfo> columnInfos) {

        if (columnInfos != null && columnInfos.size() > 0) {
            int position = 0;
            for (ColumnInfo columnInfo : columnInfos) {
                if (columnInfo.mIndex == 1
                        || columnInfo.mIndex == 2) {
                    primaryKeyTableId = columnInfo.mTableId;
                }
                if (position == 0) {
                    mFieldNameInitialEt.setText(columnInfo.mColumnName);
                    mDataTypeInitialSp.setSelection(columnInfo.mType);
                    mIndexInitialSp.setSelection(columnInfo.mIndex);
                    // The built-in row's foreign-key button is visible only when the loaded column
                    // is a foreign key.
                    if (columnInfo.mIndex != 3) {
                        mForeignKeyImage.setVisibility(ImageView.INVISIBLE);
                    } else {
                        mForeignKeyImage.setVisibility(ImageView.VISIBLE);
                        // The built-in row's ref takes the loaded foreign-key details, including
                        // the type used later by validate(); removing it and adding it back at
                        // index 0 keeps it as element 0.
                        FieldRunTimeUiRef tmpFieldRunTimeUiRefs = mFieldRunTimeUiRefs
                                .get(0);
                        mFieldRunTimeUiRefs.remove(0);
                        tmpFieldRunTimeUiRefs.mColumnIdForeignKey = columnInfo.mColumnIdForeignKey;
                        tmpFieldRunTimeUiRefs.mTableIdForeignKey = columnInfo.mTableIdForeignKey;
                        tmpFieldRunTimeUiRefs.mColumnNameForeignKey = columnInfo.mColumnNameForeignKey;
                        tmpFieldRunTimeUiRefs.mTableNameForeignKey = columnInfo.mTableNameForeignKey;
                        tmpFieldRunTimeUiRefs.mDataTypeForeignKey = columnInfo.mType;
                        mFieldRunTimeUiRefs.add(0, tmpFieldRunTimeUiRefs);
                    }
                    // The listener is attached through post, after the loaded selection has been
                    // set above, rather than directly in this call.
                    mIndexInitialSp.post(new Runnable() {

                        @Override
                        public void run() {

                            mIndexInitialSp
                                    .setOnItemSelectedListener(TableActivity.this);
                        }
                    });
                } else {
                    addColumnRow(columnInfo);
                }
                position++;
            }
        }

    }

    /**
     * Set by initTableData; staying 0 means no primary key or auto increment column was loaded,
     * which makes validate() skip the foreign-key reference scan.
     */
    int primaryKeyTableId = 0;

    /**
     * Sets up the window and banner, binds the built-in row's views and listeners, registers that
     * row as element 0 of the refs, then starts either create mode or the deferred edit load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // From API 21 on, the window draws its own status bar background in the app colour instead
        // of a translucent one.
        if(Build.VERSION.SDK_INT >= 21){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.phone_status_bar_color));
        }
        setContentView(R.layout.table_pane_screen);
        // The banner is loaded unless the stored user-data status is 2; that call also opens the
        // helper that onDestroy closes.
        if (initUserDataHelper().getData(null).Status.intValue() != 2) {
            mAdView = new AdView(this);
            FrameLayout container = (FrameLayout) findViewById(R.id.ad_view_container);
            FileUtils.loadBanner(mAdView, container, this,
                    "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }
        Intent intent = getIntent();
        mTouchRect = intent.getParcelableExtra("touchrect");
        mMode = getIntent().getIntExtra("launchmode", -1);
        mForeignKeyImage = (ImageView) findViewById(R.id.plus_field);
        mForeignKeyImage.setOnClickListener(this);
        mPlusFieldImage = (ImageView) findViewById(R.id.add_image);
        MainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        MainLayout.setOnTouchListener(MainTouchListener);
        mPlusFieldImage.setOnClickListener(this);
        mMinusFieldImage = (ImageView) findViewById(R.id.minus_field2);
        mMinusFieldImage.setOnClickListener(this);
        mMinusFieldSpecificLine = (ImageView) findViewById(R.id.minus_field);
        mMinusFieldSpecificLine.setOnClickListener(this);
        mFieldsLinearLayout = (LinearLayout) findViewById(R.id.field_table_layout);
        mRowLayout = (LinearLayout) findViewById(R.id.field_table_row);
        mRowLayout2 = (LinearLayout) findViewById(R.id.field_table_row2);
        mFieldNameInitialEt = (EditText) findViewById(R.id.field_name_initialEt);
        TextView textView = (TextView) findViewById(R.id.create_table_text);
        mWarningText = (TextView) findViewById(R.id.warning_text);
        mWarningIcon = (ImageView) findViewById(R.id.warning);
        mEditTextHeader = (TextView) findViewById(R.id.edit_text_header);
        mUnderlinePipe = (View) findViewById(R.id.underline_edit_text_pipe);
        mDataTypeInitialSp = (Spinner) findViewById(R.id.datatype_spinner_initial);
        mIndexInitialSp = (Spinner) findViewById(R.id.index_spinner_initial);
        // Both spinners of the built-in row use the same string arrays as runtime rows and the
        // dialog, so a position means the same type or index everywhere.
        ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
                R.layout.spinner_item, getResources().getStringArray(
                R.array.data_type));
        mDataTypeInitialSp.setAdapter(aa);
        aa = new ArrayAdapter<String>(this, R.layout.spinner_item, getResources()
                .getStringArray(R.array.index));
        mIndexInitialSp.setAdapter(aa);
        mSaveText = (TextView) findViewById(R.id.save_text);
        mSaveText.setOnClickListener(this);
        mTableNameEt = (EditText) findViewById(R.id.create_table_et);
        mCancelButton = (ImageView) findViewById(R.id.cancel_button);
        mCancelButton.setOnClickListener(this);
        robotoMedium = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Medium.ttf");

        robotoRegular = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");

        textView.setTypeface(robotoMedium);

        mSaveText.setTypeface(robotoMedium);
        mEditTextHeader.setTypeface(robotoRegular);
        mTableNameEt.setTypeface(robotoRegular);
        mWarningText.setTypeface(robotoRegular);

        mWarningIcon.setVisibility(View.INVISIBLE);
        mWarningText.setVisibility(View.INVISIBLE);
        // Resets the shared runtime id generator before any runtime row is built on this screen.
        ResourceIdRunTime.getInstance().reset();
        // The refs list starts empty on every creation, so element 0 is always the built-in row
        // added just below.
        if (mFieldRunTimeUiRefs == null) {
            mFieldRunTimeUiRefs = new ArrayList<FieldRunTimeUiRef>();
        } else {
            mFieldRunTimeUiRefs.clear();
        }
        // The built-in row's parent is mRowLayout2, and its remove and foreign-key buttons are the
        // XML views minus_field and plus_field, so clicks on them reach this ref through the
        // default branch of onClick.
        FieldRunTimeUiRef fieldRunTimeUiReference = new FieldRunTimeUiRef();
        fieldRunTimeUiReference.mFieldEtId = mFieldNameInitialEt.getId();
        fieldRunTimeUiReference.mTypeSpinnnerId = mDataTypeInitialSp.getId();
        fieldRunTimeUiReference.mIndexSpinnerId = mIndexInitialSp.getId();
        fieldRunTimeUiReference.mParentViewId = mRowLayout2.getId();
        fieldRunTimeUiReference.mRemoveButtonId = mMinusFieldSpecificLine
                .getId();
        fieldRunTimeUiReference.mForeignKeyId = mForeignKeyImage.getId();
        mFieldRunTimeUiRefs.add(fieldRunTimeUiReference);
        if (mTouchRect.mType == 1) {
            if (mTouchRect.mOperation == 1
                    || mTouchRect.mOperation == 2) {

            } else {
                byte schemOperation = mTouchRect.mOperation;
            }
        } else if (mTouchRect.mType == 2) {

            if (mTouchRect.mOperation == 1
                    || mTouchRect.mOperation == 2) {

            } else {
                byte schemOperation = mTouchRect.mOperation;
            }
        }

        // In create mode the index listener is attached via post and the built-in row's
        // foreign-key button starts hidden.
        if (mMode == CREATE_BUTTON) {
            textView.setText("Add new table");
            mIndexInitialSp.post(new Runnable() {

                @Override
                public void run() {

                    mIndexInitialSp.setOnItemSelectedListener(TableActivity.this);
                }
            });
            mForeignKeyImage.setVisibility(ImageView.INVISIBLE);
        } else if (mMode == INIT_EDIT_MODE) {
            textView.setText("Edit table");
            Message message = new Message();
            message.what = INIT_EDIT_MODE;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Closes the three lazily opened database helpers and clears their fields.
     */
    @Override
    protected void onDestroy() {

        if (mTableInfoDbAdaptor != null) {
            mTableInfoDbAdaptor.close();
            mTableInfoDbAdaptor = null;
        }
        if (mColumnInfoDbAdaptor != null) {
            mColumnInfoDbAdaptor.close();
            mColumnInfoDbAdaptor = null;
        }
        if (mUserDataTableHelper != null) {
            mUserDataTableHelper.close();
            mUserDataTableHelper = null;
        }
        super.onDestroy();
    }

    /**
     * Fixed buttons are matched on their resource ids; every other id, including the built-in
     * row's remove and foreign-key buttons, is looked up among the runtime refs.
     */
    @Override
    public void onClick(View arg0) {

        if (arg0 == null)
            return;
        switch (arg0.getId()) {
            case R.id.cancel_button: {
                setResult(RESULT_CANCELED);
                finish();
            }
            break;
            case R.id.add_image: {
                addColumnRow(null);
            }
            break;
            case R.id.save_text: {
                Message message = new Message();
                message.what = CREATE_BUTTON;
                mHandler.sendMessage(message);
            }
            break;
            case R.id.minus_field2: {
                removeTheLastEntry();
            }
            break;
            default:
                performClickOnRuntimeIds(arg0.getId());
                break;
        }

    }

    /**
     * Finds the row whose remove or foreign-key button has the given id. A remove takes the ref
     * and its layout out and returns at once, since the for-each would fail if it went on over the
     * changed list.
     */
    private void performClickOnRuntimeIds(int id) {

        if (mFieldRunTimeUiRefs == null || mFieldRunTimeUiRefs.size() <= 0) {
            return;
        }
        for (FieldRunTimeUiRef fieldRunTimeUiReference : mFieldRunTimeUiRefs) {
            if (id == fieldRunTimeUiReference.mRemoveButtonId) {
                LinearLayout parentArrayLayout = (LinearLayout) findViewById(fieldRunTimeUiReference.mParentViewId);
                Logger.d((byte) 9, "Removed : ");
                Logger.d((byte) 9, fieldRunTimeUiReference.toString());
                mFieldRunTimeUiRefs.remove(fieldRunTimeUiReference);
                mFieldsLinearLayout.removeView(parentArrayLayout);
                // With one row left there is nothing removable, so both the bottom minus icon and
                // that row's remove button are hidden.
                if (mFieldRunTimeUiRefs.size() == 1) {
                    if (mMinusFieldImage.getVisibility() == ImageView.VISIBLE)
                        mMinusFieldImage.setVisibility(ImageView.INVISIBLE);
                    ImageView plus = (ImageView) findViewById(mFieldRunTimeUiRefs
                            .get(0).mRemoveButtonId);
                    plus.setVisibility(ImageView.INVISIBLE);
                }
                System.out.print("testing");
                return;
            }
            // A foreign-key button click reopens the dialog for its row, telling it the click came
            // from the row and whether the index is already set to foreign key.
            if (id == fieldRunTimeUiReference.mForeignKeyId) {
                EditText fieldNameEt = (EditText) findViewById(fieldRunTimeUiReference.mFieldEtId);
                Spinner typeSpinner = (Spinner) findViewById(fieldRunTimeUiReference.mTypeSpinnnerId);
                Spinner indexSpinner = (Spinner) findViewById(fieldRunTimeUiReference.mIndexSpinnerId);
                showForeignKeyDialog(fieldNameEt, typeSpinner, indexSpinner,
                        true, indexSpinner.getSelectedItemPosition() == 3,
                        fieldRunTimeUiReference);
                return;
            }
        }
    }

    /**
     * Drops the last row's ref and its layout; with an empty list it only hides the bottom minus
     * icon.
     */
    private void removeTheLastEntry() {

        if (mFieldRunTimeUiRefs == null || mFieldRunTimeUiRefs.size() <= 0) {
            if (mMinusFieldImage.getVisibility() == ImageView.VISIBLE)
                mMinusFieldImage.setVisibility(ImageView.INVISIBLE);
            return;
        }
        LinearLayout arrayLayout = (LinearLayout) findViewById(mFieldRunTimeUiRefs
                .get(mFieldRunTimeUiRefs.size() - 1).mParentViewId);
        mFieldRunTimeUiRefs.remove(mFieldRunTimeUiRefs.size() - 1);
        mFieldsLinearLayout.removeView(arrayLayout);
        // Same rule as a single-row removal: with one row left, no remove control stays visible.
        if (mFieldRunTimeUiRefs.size() == 1) {
            if (mMinusFieldImage.getVisibility() == ImageView.VISIBLE)
                mMinusFieldImage.setVisibility(ImageView.INVISIBLE);
            ImageView plus = (ImageView) findViewById(mFieldRunTimeUiRefs.get(0).mRemoveButtonId);
            plus.setVisibility(ImageView.INVISIBLE);
        }
    }

    /**
     * Builds one runtime row from new views that copy the built-in row's layout params, gives each
     * view a generated id recorded on a new ref, and appends both ref and row. columnInfo is null
     * when the user adds a blank row and holds a stored column when loading for edit.
     */
    private void addColumnRow(final ColumnInfo columnInfo) {

        if (mMinusFieldImage.getVisibility() == ImageView.INVISIBLE)
            mMinusFieldImage.setVisibility(ImageView.VISIBLE);
        // Once a second row exists, the first row's remove button becomes usable.
        ImageView plus = (ImageView) findViewById(mFieldRunTimeUiRefs.get(0).mRemoveButtonId);
        plus.setVisibility(ImageView.VISIBLE);
        FieldRunTimeUiRef fieldRunTimeUiReference = new FieldRunTimeUiRef();
        fieldRunTimeUiReference.mFieldEtId = ResourceIdRunTime.getInstance()
                .generateId();
        fieldRunTimeUiReference.mTypeSpinnnerId = ResourceIdRunTime
                .getInstance().generateId();
        fieldRunTimeUiReference.mIndexSpinnerId = ResourceIdRunTime
                .getInstance().generateId();
        fieldRunTimeUiReference.mParentViewId = ResourceIdRunTime.getInstance()
                .generateId();
        fieldRunTimeUiReference.mRemoveButtonId = ResourceIdRunTime
                .getInstance().generateId();
        fieldRunTimeUiReference.mForeignKeyId = ResourceIdRunTime.getInstance()
                .generateId();
        // Foreign-key details are copied only when the loaded column has a nonzero referenced
        // column id, which marks an existing reference.
        if (columnInfo != null && columnInfo.mColumnIdForeignKey != 0) {
            fieldRunTimeUiReference.mColumnIdForeignKey = columnInfo.mColumnIdForeignKey;
            fieldRunTimeUiReference.mTableIdForeignKey = columnInfo.mTableIdForeignKey;
            fieldRunTimeUiReference.mColumnNameForeignKey = columnInfo.mColumnNameForeignKey;
            fieldRunTimeUiReference.mTableNameForeignKey = columnInfo.mTableNameForeignKey;
            fieldRunTimeUiReference.mDataTypeForeignKey = columnInfo.mType;
        }
        Logger.d((byte) 9, "Added : ");
        Logger.d((byte) 9, fieldRunTimeUiReference.toString());
        mFieldRunTimeUiRefs.add(fieldRunTimeUiReference);
        LinearLayout layout = new LinearLayout(TableActivity.this);
        layout.setLayoutParams(mRowLayout2.getLayoutParams());
        EditText fieldNameET = new EditText(TableActivity.this);
        fieldNameET.setTextSize(16);
        fieldNameET.setTypeface(robotoRegular);
        final Spinner typeSpinner = new Spinner(TableActivity.this);
        final Spinner indexSpinner = new Spinner(TableActivity.this);
        ImageView minusFieldSpecificButton = new ImageView(TableActivity.this);
        ImageView foreignKeyButton = new ImageView(TableActivity.this);
        fieldNameET.setLayoutParams(mFieldNameInitialEt.getLayoutParams());
        typeSpinner.setLayoutParams(mDataTypeInitialSp.getLayoutParams());
        indexSpinner.setLayoutParams(mIndexInitialSp.getLayoutParams());
        minusFieldSpecificButton.setLayoutParams(mMinusFieldImage
                .getLayoutParams());
        foreignKeyButton.setLayoutParams(mMinusFieldImage.getLayoutParams());
        // A row's foreign-key button shows only for a loaded column indexed as foreign key; new
        // rows start with it hidden.
        if (columnInfo == null || columnInfo.mIndex != 3) {
            foreignKeyButton.setVisibility(ImageView.INVISIBLE);
        } else {
            foreignKeyButton.setVisibility(ImageView.VISIBLE);
        }
        // The ids set here are the ones later looked up with findViewById by validation, saving
        // and the click and selection handlers.
        layout.setId(fieldRunTimeUiReference.mParentViewId);
        fieldNameET.setId(fieldRunTimeUiReference.mFieldEtId);
        typeSpinner.setId(fieldRunTimeUiReference.mTypeSpinnnerId);
        indexSpinner.setId(fieldRunTimeUiReference.mIndexSpinnerId);
        minusFieldSpecificButton
                .setId(fieldRunTimeUiReference.mRemoveButtonId);
        foreignKeyButton.setId(fieldRunTimeUiReference.mForeignKeyId);
        fieldNameET.setTextColor(getResources().getColor(
                R.color.edit_text_color));
        // Each spinner gets its own adapter over the shared string arrays, so positions match the
        // built-in row.
        ArrayAdapter<String> aa = new ArrayAdapter<String>(
                TableActivity.this, R.layout.spinner_item, getResources()
                .getStringArray(R.array.data_type));
        typeSpinner.setAdapter(aa);
        aa = new ArrayAdapter<String>(TableActivity.this,
                R.layout.spinner_item, getResources().getStringArray(
                R.array.index));
        indexSpinner.setAdapter(aa);
        if (mMode == INIT_EDIT_MODE) {
            indexSpinner.post(new Runnable() {

                @Override
                public void run() {

                    indexSpinner.setOnItemSelectedListener(TableActivity.this);
                }
            });
        } else {
            indexSpinner.post(new Runnable() {

                @Override
                public void run() {

                    indexSpinner.setOnItemSelectedListener(TableActivity.this);
                }
            });
        }
        // Remove and foreign-key buttons route their clicks to onClick, which finds the row by
        // these generated ids.
        minusFieldSpecificButton.setImageResource(R.drawable.ic_remove_circle_outline_white_48dp);
        minusFieldSpecificButton.setColorFilter(ContextCompat.getColor(this, R.color.edit_text_header));
        minusFieldSpecificButton.setOnClickListener(this);
        foreignKeyButton.setImageResource(R.drawable.ic_vpn_key_white_24dp);
        foreignKeyButton.setColorFilter(ContextCompat.getColor(this, R.color.edit_text_header));
        foreignKeyButton.setOnClickListener(this);
        if (mFieldRunTimeUiRefs.size() == 1) {
            if (mMinusFieldImage.getVisibility() == ImageView.VISIBLE) {
                mMinusFieldImage.setVisibility(ImageView.INVISIBLE);
            }
            if (minusFieldSpecificButton.getVisibility() == ImageView.VISIBLE)
                minusFieldSpecificButton.setVisibility(ImageView.INVISIBLE);
        } else {
            if (mMinusFieldImage.getVisibility() == ImageView.INVISIBLE)
                mMinusFieldImage.setVisibility(ImageView.VISIBLE);
            if (mMinusFieldSpecificLine.getVisibility() == ImageView.INVISIBLE) {
                mMinusFieldSpecificLine.setVisibility(ImageView.VISIBLE);
            }
            if (minusFieldSpecificButton.getVisibility() == ImageView.INVISIBLE)
                minusFieldSpecificButton.setVisibility(ImageView.VISIBLE);
        }
        layout.addView(fieldNameET);
        layout.addView(typeSpinner);
        layout.addView(indexSpinner);
        layout.addView(minusFieldSpecificButton);
        layout.addView(foreignKeyButton);
        fieldNameET.setSingleLine(true);
        // The row is attached, focused and given the keyboard, so a blank row is ready for typing.
        mFieldsLinearLayout.addView(layout);
        fieldNameET.requestFocus();
        openKeyboard(fieldNameET);
        // In edit mode the loaded name, type and index go into the row after it is attached; a
        // blank row added while editing returns here and keeps default values.
        if (mMode == INIT_EDIT_MODE) {
            if (columnInfo == null) {
                return;
            }
            fieldNameET.setText(columnInfo.mColumnName);
            typeSpinner.setSelection(columnInfo.mType);
            indexSpinner.setSelection(columnInfo.mIndex);
            if (columnInfo.mIndex != 3) {

                indexSpinner.post(new Runnable() {

                    @Override
                    public void run() {

                        indexSpinner.setOnItemSelectedListener(TableActivity.this);
                    }
                });
            }
        }
        mMinusFieldSpecificLine.setVisibility(ImageView.VISIBLE);

    }

    /**
     * Asks the input method manager to show the soft keyboard forcefully for the window holding
     * the field.
     */
    private void openKeyboard(EditText editText) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(editText.getApplicationWindowToken(),
                InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Writes one row as a column record and returns true, or returns false without writing when
     * the views are missing, the name is empty or no type is selected (position -1).
     */
    private boolean writeTableFieldToDb(int tableId, EditText fieldnameInput,
                                        Spinner datatypeInput, Spinner indexInput,
                                        FieldRunTimeUiRef fieldRunTimeUiReference) {

        if (mColumnInfoDbAdaptor == null) {
            mColumnInfoDbAdaptor = new ColumnInfoDbAdaptor(TableActivity.this);
            mColumnInfoDbAdaptor.open();
        }
        if (fieldnameInput == null || datatypeInput == null) {
            return false;
        }
        String fieldName = fieldnameInput.getText().toString();
        int datatype = datatypeInput.getSelectedItemPosition();
        int constraint = indexInput.getSelectedItemPosition();
        if (fieldName == null || fieldName.length() <= 0) {
            return false;
        }
        if (datatype < 0) {
            return false;
        }
        ColumnInfo info = new ColumnInfo();
        // Each column id is one above the largest column_id in the whole store, recomputed for
        // every row; with a maximum of 10, three rows become 11, 12 and 13.
        info.mColumnId = (int) mColumnInfoDbAdaptor.function("max",
                "column_id", null)
                + 1;
        info.mColumnName = fieldName;
        info.mType = datatype;
        info.mIndex = constraint;
        info.mDatabaseId = mTouchRect.mDatabaseId;
        info.mTableId = tableId;
        // Referenced column and table details are stored only for rows whose ref holds a nonzero
        // referenced column id.
        if (fieldRunTimeUiReference.mColumnIdForeignKey != 0) {
            info.mColumnIdForeignKey = fieldRunTimeUiReference.mColumnIdForeignKey;
            info.mTableIdForeignKey = fieldRunTimeUiReference.mTableIdForeignKey;
            info.mColumnNameForeignKey = fieldRunTimeUiReference.mColumnNameForeignKey;
            info.mTableNameForeignKey = fieldRunTimeUiReference.mTableNameForeignKey;
        }
        mColumnInfoDbAdaptor.insert(info);
        return true;
    }

    /**
     * Finds the row whose index spinner fired; choosing foreign key (position 3) opens the dialog
     * and shows the row's key button, and any other choice hides it.
     */
    @Override
    public void onItemSelected(AdapterView<?> spinner, View child,
                               int selectedItemPosition, long id) {

        if (mFieldRunTimeUiRefs == null || mFieldRunTimeUiRefs.size() <= 0) {
            return;
        }
        for (FieldRunTimeUiRef fieldRunTimeUiReference : mFieldRunTimeUiRefs) {
            if (spinner.getId() == fieldRunTimeUiReference.mIndexSpinnerId) {
                EditText fieldnameInput = (EditText) findViewById(fieldRunTimeUiReference.mFieldEtId);
                Spinner datatypeInput = (Spinner) findViewById(fieldRunTimeUiReference.mTypeSpinnnerId);
                Spinner indexInput = (Spinner) findViewById(fieldRunTimeUiReference.mIndexSpinnerId);
                ImageView foreignKeyButton = (ImageView) findViewById(fieldRunTimeUiReference.mForeignKeyId);
                int index = indexInput.getSelectedItemPosition();
                // 3 = foreign key
                if (index == 3) {
                    // isOldData is passed as true, so the gate inside showForeignKeyDialog lets
                    // the dialog open from this path.
                    showForeignKeyDialog(fieldnameInput, datatypeInput, indexInput, false, true, fieldRunTimeUiReference);
                    foreignKeyButton.setVisibility(ImageView.VISIBLE);
                } else {
                    foreignKeyButton.setVisibility(ImageView.INVISIBLE);
                }
                return;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> spinner) {

        if (mFieldRunTimeUiRefs == null || mFieldRunTimeUiRefs.size() <= 0) {
            return;
        }

    }

    /**
     * The foreign-key dialog currently shown; every opening replaces it.
     */
    Dialog mConfirmationDlg = null;

    /**
     * Primary key column of the table picked in the dialog, reset to null on each opening and
     * filled by the table spinner; the save button reads it after validateForeignKey has checked
     * it.
     */
    private ColumnInfo ChosenColumnInfoForeginKey = null;

    /**
     * Lets the user pick which table's primary key the given row references. BLOB rows are refused
     * first, and with no tables in the database the row's index is set back to position 0.
     * Otherwise the dialog mirrors the row's name, type and index, lists the tables, and on save
     * copies the chosen key onto the row's ref.
     */
    private void showForeignKeyDialog(final EditText fieldnameInput,
                                      final Spinner datatypeInput, final Spinner indexInput,
                                      final boolean fromLayoutClick, final boolean isOldData,
                                      final FieldRunTimeUiRef fieldRunTimeUiReference) {

        if (datatypeInput.getSelectedItemPosition() == 5
                && (indexInput.getSelectedItemPosition() == 2
                || indexInput.getSelectedItemPosition() == 1 || indexInput
                .getSelectedItemPosition() == 3)) {

            Toast.makeText(
                    TableActivity.this,
                    "byte array(BLOB) is not allowed to be indexed as, Auto Increment, Primary Key or a Foreign Key",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        String where = "database_id = "
                + mTouchRect.mDatabaseId;
        if (mTableInfoDbAdaptor == null) {
            mTableInfoDbAdaptor = new TableInfoDbAdaptor(TableActivity.this);
            mTableInfoDbAdaptor.open();
        }
        ArrayList<TableInfo> tableInfos = mTableInfoDbAdaptor.getList(where,
                "table_id");
        if (tableInfos == null || tableInfos.size() <= 0) {
            Toast.makeText(TableActivity.this,
                    "No existing tables found",
                    Toast.LENGTH_SHORT).show();
            indexInput.setSelection(0);
            return;
        }
        // The dialog opens for clicks on the row's key button, in create mode, or when the caller
        // marks the data as old.
        if (fromLayoutClick || mMode != INIT_EDIT_MODE || isOldData) {
            ChosenColumnInfoForeginKey = null;
            mConfirmationDlg = new Dialog(TableActivity.this);
            mConfirmationDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mConfirmationDlg.setContentView(R.layout.foreign_key_dialog);
            final EditText fieldnameEt = (EditText) mConfirmationDlg
                    .findViewById(R.id.field_name_initialEt);
            fieldnameEt.setClickable(false);
            final Spinner dataTypeSpinner = (Spinner) mConfirmationDlg
                    .findViewById(R.id.datatype_spinner);
            ArrayAdapter<String> aa = new ArrayAdapter<String>(
                    TableActivity.this, R.layout.spinner_item, getResources()
                    .getStringArray(R.array.data_type));
            dataTypeSpinner.setAdapter(aa);
            final Spinner indexSpinner = (Spinner) mConfirmationDlg
                    .findViewById(R.id.index_spinner_initial);
            // The dialog's index spinner only displays the row's choice and can't be changed.
            indexSpinner.setClickable(false);
            indexSpinner
                    .setEnabled(false);
            aa = new ArrayAdapter<String>(TableActivity.this,
                    R.layout.spinner_item_disabled, getResources()
                    .getStringArray(R.array.index));
            indexSpinner.setAdapter(aa);
            final Spinner tableSpinner = (Spinner) mConfirmationDlg
                    .findViewById(R.id.table_spinner);
            final TextView primaryKeyCheckBox = (TextView) mConfirmationDlg
                    .findViewById(R.id.primary_key_field);
            final TextView indexType = (TextView) mConfirmationDlg
                    .findViewById(R.id.index_type);
            fieldnameEt.setText(fieldnameInput.getText().toString());
            dataTypeSpinner.setSelection(datatypeInput
                    .getSelectedItemPosition());
            indexSpinner.setSelection(indexInput.getSelectedItemPosition());
            final TextView saveButton = (TextView) mConfirmationDlg
                    .findViewById(R.id.save_foreignkey_dlg);

            TextView textView = (TextView) mConfirmationDlg
                    .findViewById(R.id.create_table_text);
            ImageView cancelButton = (ImageView) mConfirmationDlg
                    .findViewById(R.id.cancel_foreignkey_dlg);
            TextView tview = (TextView) mConfirmationDlg
                    .findViewById(R.id.choosetable);
            textView.setTypeface(robotoMedium);
            saveButton.setTypeface(robotoMedium);
            fieldnameEt.setTypeface(robotoRegular);
            tview.setTypeface(robotoRegular);
            // In edit mode the name array is one shorter because the loop below skips the table
            // being edited; with four tables and table 2 being edited, three names are listed
            // while tableIds keeps its full length.
            String[] tableNames;
            if (mMode == CREATE_BUTTON) {
                tableNames = new String[tableInfos.size()];
            } else {
                tableNames = new String[tableInfos.size() - 1];
            }
            final int[] tableIds = new int[tableInfos.size()];
            int forignKeyTablePosition = 0;
            // in edit mode the table being edited is left out of the choices
            for (int position = 0, tablePosition = 0; position < tableInfos
                    .size(); position++) {
                final TableInfo tabeInfo = tableInfos.get(position);
                if (tabeInfo.mTableId == mTouchRect.mTableId
                        && mMode == INIT_EDIT_MODE) {
                    continue;
                }
                tableNames[tablePosition] = tabeInfo.mTableName;
                tableIds[tablePosition] = tabeInfo.mTableId;
                // Remembers the list position of the table the row already references, so the
                // spinner can start on it.
                if (fieldRunTimeUiReference.mColumnIdForeignKey != 0
                        && fieldRunTimeUiReference.mTableIdForeignKey == tabeInfo.mTableId) {
                    forignKeyTablePosition = tablePosition;
                }
                tablePosition++;
            }

            aa = new ArrayAdapter<String>(TableActivity.this,
                    R.layout.spinner_item, tableNames);
            // The selection is posted so it is applied after setAdapter below has given the
            // spinner its items.
            final int finalSelectionId = forignKeyTablePosition;
            tableSpinner.post(new Runnable() {
                @Override
                public void run() {
                    tableSpinner.setSelection(finalSelectionId);
                }
            });
            tableSpinner.setAdapter(aa);
            tableSpinner
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> spinner, View arg1,
                                                   int selectedItemPosition, long arg3) {

                            // Maps the spinner position back to a table id and looks up that
                            // table's primary key or auto increment column.
                            int tableId = tableIds[selectedItemPosition];
                            if (mColumnInfoDbAdaptor == null) {
                                mColumnInfoDbAdaptor = new ColumnInfoDbAdaptor(
                                        TableActivity.this);
                                mColumnInfoDbAdaptor.open();
                            }
                            String where = "database_id = "
                                    + mTouchRect.mDatabaseId + " and table_id = " + tableId
                                    + " and (index_key = 1 or index_key = 2)";
                            ChosenColumnInfoForeginKey = mColumnInfoDbAdaptor
                                    .getData(where);
                            primaryKeyCheckBox.setTypeface(robotoRegular);
                            // A found key shows its name and type in normal colour; otherwise a
                            // red message says the table has no primary key and the type label is
                            // hidden.
                            if (ChosenColumnInfoForeginKey != null) {
                                primaryKeyCheckBox.setVisibility(View.VISIBLE);
                                primaryKeyCheckBox
                                        .setText(ChosenColumnInfoForeginKey.mColumnName
                                                + " ");
                                primaryKeyCheckBox.setTextColor(getResources()
                                        .getColor(R.color.edit_text_color));
                                primaryKeyCheckBox.setTextSize(16);
                                indexType.setVisibility(ImageView.VISIBLE);
                                indexType
                                        .setText(DataTypeKey
                                                .getTypeStringJava(ChosenColumnInfoForeginKey.mType)
                                                + " Data type");
                            } else {
                                primaryKeyCheckBox.setVisibility(View.VISIBLE);
                                primaryKeyCheckBox.setTextColor(getResources()
                                        .getColor(R.color.edit_text_error_color));
                                primaryKeyCheckBox.setTextSize(12);
                                primaryKeyCheckBox
                                        .setText("Primay key is not available in the selected table");
                                indexType.setVisibility(ImageView.INVISIBLE);
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> spinner) {

                        }
                    });
            saveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Nothing changes on the row until a key is chosen and its type matches the
                    // dialog's type spinner.
                    if (validateForeignKey(fieldnameEt, dataTypeSpinner,
                            indexSpinner) == false) {
                        return;
                    }
                    // The ref is put back at its former position in mFieldRunTimeUiRefs, so rows
                    // keep their order and the XML row stays element 0.
                    final int refIndex = mFieldRunTimeUiRefs.indexOf(fieldRunTimeUiReference);
                    mFieldRunTimeUiRefs.remove(fieldRunTimeUiReference);
                    final String name = fieldnameEt.getText().toString();
                    // Stores the referenced column id, table id, column name and type on the ref;
                    // the type is what validate() later compares against the row.
                    fieldRunTimeUiReference.mColumnIdForeignKey = ChosenColumnInfoForeginKey.mColumnId;
                    fieldRunTimeUiReference.mTableIdForeignKey = ChosenColumnInfoForeginKey.mTableId;
                    fieldRunTimeUiReference.mColumnNameForeignKey = ChosenColumnInfoForeginKey.mColumnName;
                    fieldRunTimeUiReference.mDataTypeForeignKey = ChosenColumnInfoForeginKey.mType;
                    // Name and type from the dialog are copied back to the row through post, so
                    // the row changes after this click handler finishes.
                    fieldnameInput.post(new Runnable() {

                        @Override
                        public void run() {

                            fieldnameInput.setText(name);

                        }
                    });
                    datatypeInput.post(new Runnable() {

                        @Override
                        public void run() {

                            datatypeInput.setSelection(dataTypeSpinner
                                    .getSelectedItemPosition());

                        }
                    });
                    if (refIndex >= 0) {
                        mFieldRunTimeUiRefs.add(refIndex, fieldRunTimeUiReference);
                    } else {
                        mFieldRunTimeUiRefs.add(fieldRunTimeUiReference);
                    }
                    if (mConfirmationDlg != null
                            && mConfirmationDlg.isShowing()) {
                        mConfirmationDlg.dismiss();
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Cancelling a row that had no reference yet resets its index to position 0,
                    // so it is not left marked as a foreign key with nothing behind it.
                    if (fieldRunTimeUiReference.mColumnIdForeignKey == 0) {
                        indexInput.post(new Runnable() {

                            @Override
                            public void run() {

                                indexInput.setSelection(0);

                            }
                        });
                    }
                    if (mConfirmationDlg != null
                            && mConfirmationDlg.isShowing()) {
                        mConfirmationDlg.dismiss();
                    }
                }
            });
            // Back does the same as cancel; the listener returns true for every key, so the dialog
            // consumes all key events.
            mConfirmationDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK: {
                            if (fieldRunTimeUiReference.mColumnIdForeignKey == 0) {
                                indexInput.post(new Runnable() {

                                    @Override
                                    public void run() {

                                        indexInput
                                                .setSelection(0);

                                    }
                                });
                            }
                            if (mConfirmationDlg != null
                                    && mConfirmationDlg.isShowing()) {
                                mConfirmationDlg.dismiss();
                            }
                            break;
                        }

                        default:
                            break;
                    }
                    return true;
                }
            });
            mConfirmationDlg.show();
        }
    }

    /**
     * Returns true only when a primary key column has been chosen and its type equals the type
     * spinner's position; for example, a row set to String (position 2) fails against a key stored
     * with any other type.
     */
    private boolean validateForeignKey(EditText fieldnameInput,
                                       Spinner datatypeInput, Spinner indexInput) {

        if (ChosenColumnInfoForeginKey == null) {
            Toast.makeText(TableActivity.this, "Primary key not chosen",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (ChosenColumnInfoForeginKey.mType != datatypeInput
                .getSelectedItemPosition()) {
            spinnerTextView = (TextView) datatypeInput.getSelectedView();
            spinnerTextView.setTextColor(getResources().getColor(
                    R.color.edit_text_color));
            spinnerTextView.setText(DataTypeKey.getTypeStringJava(datatypeInput.getSelectedItemPosition()));

            Toast.makeText(TableActivity.this, "Data type mismatch",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;

    }

    private UserDataTableHelper mUserDataTableHelper = null;

    /**
     * Opens the user-data helper on first use and hands back the same instance afterwards;
     * onDestroy closes it.
     */
    private UserDataTableHelper initUserDataHelper() {
        if (mUserDataTableHelper == null) {
            mUserDataTableHelper = new UserDataTableHelper(TableActivity.this);
            mUserDataTableHelper.open();
        }
        return mUserDataTableHelper;
    }

    class OrientationSavedObject implements Serializable {

        private ArrayList<FieldRunTimeUiRef> mFieldRunTimeUiRefs = null;
    }

}
