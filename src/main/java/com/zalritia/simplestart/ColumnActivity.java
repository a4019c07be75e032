/*
 * Lets the user add one column to an existing table of a user-defined database and returns the
 * result to the caller. The database and table come from the TouchRect extra. The name, data type
 * and index are read from a text field and two spinners, and the spinner positions are stored
 * directly as the column's type and index codes. Choosing index position 3 opens a dialog that
 * lists the other tables of the database and picks one table's key column, whose details are kept
 * in activity fields until the column is written. Pressing create posts a message to the handler,
 * which validates the input, looks up the table record, inserts the column row and finishes with
 * RESULT_OK and the table id.
 */
package com.zalritia.simplestart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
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
import com.norriza.FileUtils;
import com.google.android.gms.ads.AdView;
import com.zalritia.R;
import com.zalritia.database.ColumnInfo;
import com.zalritia.database.ColumnInfoDbAdaptor;
import com.zalritia.database.TableInfo;
import com.zalritia.database.TableInfoDbAdaptor;
import com.zalritia.database.UserDataTableHelper;
import com.zalritia.datastructure.TouchRect;

import java.util.ArrayList;

/**
 * Only the index spinner is registered with this listener, so onItemSelected below always concerns
 * that spinner; the dialog's table spinner has its own listener.
 */
public class ColumnActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Visible only while the index spinner is on position 3; tapping it reopens the foreign key
     * dialog.
     */
    private ImageView mForeignKeyImage;
    private ImageView mCancelButton = null;

    private EditText mFieldNameInitialEt = null;
    private Spinner mDataTypeInitialSp = null;
    private Spinner mIndexInitialSp = null;
    private TextView mCreateTableButton = null;

    private ColumnInfoDbAdaptor mColumnInfoDbAdaptor = null;
    private TableInfoDbAdaptor mTableInfoDbAdaptor = null;

    /**
     * Holds the database id and table id of the table being edited, read from the intent extra in
     * onCreate; every query in this class filters on these ids.
     */
    private TouchRect mTouchRect = null;

    /**
     * Message code for the create request that mHandler processes.
     */
    private static final int CREATE_BUTTON = 1;

    private RelativeLayout MainLayout;
    private LinearLayout mRowLayout = null, mRowLayout2 = null;

    /**
     * Foreign key details copied from the dialog when it is saved. Zero in mColumnIdForeignKey
     * means nothing has been saved yet, and the dialog's cancel and back paths test this to decide
     * whether to reset the index spinner.
     */
    private int mColumnIdForeignKey = 0;
    private int mTableIdForeignKey = 0;
    private String mColumnNameForeignKey = null;
    private String mTableNameForeignKey = null;
    private int mDataTypeForeignKey = 0;

    Typeface robotoMedium = null;
    Typeface robotoRegular = null;
    /**
     * Runs the create step on the main looper after the click returns. The order is validate,
     * fetch the table record, insert the column, update the selected id, then finish. An
     * SQLException instead ends the activity with RESULT_CANCELED and skips the later steps.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            if (msg == null) {
                return;
            }

            if (msg.what == CREATE_BUTTON) {
                if (!validate()) {
                    return;
                }
                TableInfo data = null;
                try {

                    // look up the table record
                    if (mTableInfoDbAdaptor == null) {
                        mTableInfoDbAdaptor = new TableInfoDbAdaptor(ColumnActivity.this);
                        mTableInfoDbAdaptor.open();

                    }
                    // Selects the table record by both ids, so the column is attached to this
                    // table within this database.
                    String whereClause = "database_id = " + mTouchRect.mDatabaseId + " and table_id = "
                            + mTouchRect.mTableId;
                    data = mTableInfoDbAdaptor.getData(whereClause);

                    // now write Fields to Table record
                    writeTableFieldToDb(data.mTableId);
                } catch (SQLException e) {

                    e.printStackTrace();
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                // Reached only after the insert succeeded; the caller receives the table id under
                // the key tableID.
                DrawingUtils.updateSelectedId(data.mDatabaseId, data.mTableId, false, ColumnActivity.this);
                Intent i = new Intent();
                i.putExtra("tableID", data.mTableId);
                setResult(RESULT_OK, i);
                finish();
            }
        }

    };

    /**
     * Remembers the field that last got an error, so that a touch on the main layout can clear it.
     */
    EditText errorEditText = null;

    /**
     * Clears the shown error on any touch and returns false, so this listener does not consume the
     * event.
     */
    private View.OnTouchListener MainTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (errorEditText != null) {
                errorEditText.setError(null);
            }
            return false;
        }
    };

    Dialog mConfirmationDlg = null;

    /**
     * Key column of the table picked in the dialog. It is null when that table has no key column
     * or no table has been chosen since the dialog opened, and validateForeignKey refuses to save
     * while it is null.
     */
    private ColumnInfo ChosenColumnInfoForeginKey = null;
    TextView spinnerTextView = null;

    private UserDataTableHelper mUserDataTableHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setContentView below, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The status bar colour can only be set from API 21. The translucent flag is cleared and
        // system bar background drawing is enabled first, otherwise the colour is not applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.phone_status_bar_color));
        }
        setContentView(R.layout.column_view);

        UserDataTableHelper userDataTableHelper = initUserDataHelper();

        // status 2 means ads are disabled
        if (userDataTableHelper.getData(null).Status.intValue() != 2) {
            // getData(null) reads the user record without a filter; the banner is loaded into its
            // container only for status values other than 2.
            AdView adView = new AdView(this);
            FrameLayout adLayout = findViewById(R.id.ad_view_container);

            FileUtils.loadBanner(adView, adLayout, this, "ca-app-pub-0000000000000000/0000000000");
        }
        // Every later query reads the ids from this object, so the launching intent is expected to
        // supply it.
        mTouchRect = (TouchRect) getIntent().getParcelableExtra("touchrect");

        mForeignKeyImage = findViewById(R.id.foreign_key);
        mForeignKeyImage.setOnClickListener(this);
        mRowLayout = findViewById(R.id.field_table_row);
        mRowLayout2 = findViewById(R.id.field_table_row2);

        mFieldNameInitialEt = findViewById(R.id.field_name_initialEt);

        mDataTypeInitialSp = findViewById(R.id.datatype_spinner_initial);

        mIndexInitialSp = findViewById(R.id.index_spinner_initial);
        // The data type spinner gets no listener; only changes of the index trigger the dialog.
        mIndexInitialSp.setOnItemSelectedListener(this);

        mCreateTableButton = findViewById(R.id.create_table_button);
        mCreateTableButton.setOnClickListener(this);

        mCancelButton = findViewById(R.id.cancel_button);
        mCancelButton.setOnClickListener(this);

        MainLayout = findViewById(R.id.main_layout);
        MainLayout.setOnTouchListener(MainTouchListener);

        robotoMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        mCreateTableButton.setTypeface(robotoMedium);
        mFieldNameInitialEt.setTypeface(robotoRegular);

        mFieldNameInitialEt.requestFocus();

    }

    @Override
    public void onClick(View v) {

        if (v == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.cancel_button) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.create_table_button) {
            // Create does not save here: it posts CREATE_BUTTON, and the handler does the work.
            Message msg = new Message();
            msg.what = CREATE_BUTTON;
            mHandler.sendMessage(msg);
        } else if (id == R.id.foreign_key) {
            // Reopens the dialog with the current field values so that an earlier foreign key
            // choice can be changed.
            showForeignKeyDialog(mFieldNameInitialEt, mDataTypeInitialSp,
                    mIndexInitialSp, false, true);
        }

    }

    private void openKeyboard(EditText editText) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), 2, 0);

    }

    /**
     * Inserts one column row for the given table and returns true. It returns false without
     * writing when the name is empty or no data type is selected.
     */
    private boolean writeTableFieldToDb(int tableId) {

        if (mColumnInfoDbAdaptor == null) {
            mColumnInfoDbAdaptor = new ColumnInfoDbAdaptor(this);
            mColumnInfoDbAdaptor.open();
        }

        String newFieldName = mFieldNameInitialEt.getText().toString();
        int typeSpinnerPosition = mDataTypeInitialSp.getSelectedItemPosition();
        // getSelectedItemPosition returns -1 when nothing is selected; the type check below
        // rejects that case.
        int indexSpinnerPosition = mIndexInitialSp.getSelectedItemPosition();

        // avoid empty name
        if (newFieldName != null && newFieldName.length() > 0) {

            // avoid empty combo
            if (typeSpinnerPosition < 0) {
                return false;

            }
            ColumnInfo columnInfo = new ColumnInfo();
            // The max query has no filter, so the new id is one above the largest column_id over
            // all tables; for example, a maximum of 41 gives 42.
            columnInfo.mColumnId = (int) mColumnInfoDbAdaptor.function("max", "column_id", null) + 1;
            columnInfo.mColumnName = newFieldName;
            // Spinner positions are stored unchanged, so the order of the data type and index
            // arrays defines the stored codes.
            columnInfo.mType = typeSpinnerPosition;
            columnInfo.mIndex = indexSpinnerPosition;
            columnInfo.mDatabaseId = mTouchRect.mDatabaseId;
            columnInfo.mTableId = tableId;
            // Zero means no foreign key was saved from the dialog. In that case, or when the index
            // is no longer foreign key, the foreign key fields of the new row keep their defaults.
            if (mColumnIdForeignKey != 0 && indexSpinnerPosition == 3) // means foreign key
            {
                columnInfo.mColumnIdForeignKey = mColumnIdForeignKey;
                columnInfo.mTableIdForeignKey = mTableIdForeignKey;
                columnInfo.mColumnNameForeignKey = mColumnNameForeignKey;
                columnInfo.mTableNameForeignKey = mTableNameForeignKey;
            }
            mColumnInfoDbAdaptor.insert(columnInfo);

            return true;

        }

        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Position 3 of the index list is the foreign key choice: the dialog opens and the icon
        // appears. Any other position hides the icon, which also happens when the spinner is reset
        // to 0 after the dialog is cancelled.
        if (mIndexInitialSp.getSelectedItemPosition() == 3) // foreign key
        {

            showForeignKeyDialog(mFieldNameInitialEt, mDataTypeInitialSp,
                    mIndexInitialSp, false, true);
            mForeignKeyImage.setVisibility(View.VISIBLE);
        } else {
            mForeignKeyImage.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Checks run in order and stop at the first failure, each setting an error on the name field:
     * empty, blank, disallowed type and index pairs, then name clashes and a second key against
     * this table's existing columns.
     */
    private boolean validate() {

        String newTableName = mFieldNameInitialEt.getText().toString();
        if (newTableName == null || newTableName.length() <= 0) {
            errorEditText = mFieldNameInitialEt;
            errorEditText.setError("Empty field not allowed");
            return false;
        } else if (newTableName.trim() == null || newTableName.trim().length() <= 0) {
            errorEditText = mFieldNameInitialEt;
            errorEditText.setError("Field can't be empty or blank space");
            return false;
        } else {

            // check for duplicate field name and invalid index combinations
            if (mColumnInfoDbAdaptor == null) {
                mColumnInfoDbAdaptor = new ColumnInfoDbAdaptor(this);
                mColumnInfoDbAdaptor.open();
            }
            String whereClause = "table_id = " + mTouchRect.mTableId + " and database_id = "
                    + mTouchRect.mDatabaseId;
            ArrayList<ColumnInfo> columnlist = mColumnInfoDbAdaptor.getList(whereClause,
                    "column_id");
            // By its message, data type position 2 with index position 2 is a string column marked
            // auto increment.
            if (mDataTypeInitialSp.getSelectedItemPosition() == 2
                    && mIndexInitialSp.getSelectedItemPosition() == 2) {
                errorEditText = mFieldNameInitialEt;
                errorEditText.setError("String type is not allowed to be Auto Increment");
                return false;
            } else if (mDataTypeInitialSp.getSelectedItemPosition() == 5
                    && (mIndexInitialSp.getSelectedItemPosition() == 2
                    || mIndexInitialSp.getSelectedItemPosition() == 1
                    || mIndexInitialSp.getSelectedItemPosition() == 3)) {

                errorEditText = mFieldNameInitialEt;
                errorEditText
                        .setError("byte array(BLOB) is not allowed to be indexed as, Auto Increment, Primary Key or a Foreign Key");
                return false;
            }
            // Existing columns are tested in column_id order. Names compare ignoring case, so Name
            // and name collide. Index positions 1 and 2 both count as a key, and a table may hold
            // only one column with either.
            for (ColumnInfo column : columnlist) {
                if (column.mColumnName.equalsIgnoreCase(newTableName)) {
                    errorEditText = mFieldNameInitialEt;
                    errorEditText.setError("Duplicate field");
                    return false;
                } else if ((mIndexInitialSp.getSelectedItemPosition() == 2 || mIndexInitialSp.getSelectedItemPosition() == 1)
                        && (column.mIndex == 2 || column.mIndex == 1)) {
                    errorEditText = mFieldNameInitialEt;
                    errorEditText.setError("Primary key already chosen");
                    return false;
                }

            }

        }

        return true;
    }

    /**
     * Opens the dialog that links the new column to the key column of another table in the same
     * database. Both callers pass isForeignKeyRequested false and isIndexRequested true, so the
     * early return for both being false is not taken from them. When the database has no tables, a
     * toast is shown and the index goes back to position 0.
     */
    private void showForeignKeyDialog(final EditText fieldnameInput, final Spinner datatypeInput,
                                      final Spinner indexInput, boolean isForeignKeyRequested, boolean isIndexRequested) {

        // When this is reached from index selection the index is 3, so data type 5 always stops
        // here and the dialog does not open.
        if ((datatypeInput.getSelectedItemPosition() == 5
                && (indexInput.getSelectedItemPosition() == 2
                || indexInput.getSelectedItemPosition() == 1
                || indexInput.getSelectedItemPosition() == 3))) {

            Toast.makeText(
                    this,
                    "byte array(BLOB) is not allowed to be indexed as, Auto Increment, Primary Key or a Foreign Key",
                    Toast.LENGTH_SHORT).show();

            return;

        }

        String whereClause = "database_id = " + mTouchRect.mDatabaseId;
        if (mTableInfoDbAdaptor == null) {
            mTableInfoDbAdaptor = new TableInfoDbAdaptor(this);
            mTableInfoDbAdaptor.open();
        }

        // Tables of this database ordered by table_id, including the one being edited.
        final ArrayList<TableInfo> tableInfoList = mTableInfoDbAdaptor.getList(whereClause,
                "table_id");
        if (tableInfoList != null && tableInfoList.size() > 0) {

            if (!(isForeignKeyRequested || isIndexRequested)) {
                return;
            }

            // Reset so that a key column picked in an earlier dialog is not reused before a table
            // is chosen again.
            ChosenColumnInfoForeginKey = null;
            mConfirmationDlg = new Dialog(ColumnActivity.this);
            mConfirmationDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mConfirmationDlg.setContentView(R.layout.foreign_key_dialog);


            // The dialog mirrors the main inputs: the name is copied in and the index is shown but
            // disabled, while the data type can be changed to match the key column.
            final EditText fieldnameEt = mConfirmationDlg.findViewById(R.id.field_name_initialEt);
            fieldnameEt.setClickable(false);
            final Spinner dataTypeSpinner = mConfirmationDlg.findViewById(R.id.datatype_spinner);
            ArrayAdapter<String> datatypeAdapter = new ArrayAdapter<>(this,
                    R.layout.spinner_item, getResources().getStringArray(R.array.data_type));
            dataTypeSpinner.setAdapter(datatypeAdapter);

            final Spinner indexSpinner = mConfirmationDlg.findViewById(R.id.index_spinner_initial);
            indexSpinner.setClickable(false);
            indexSpinner.setEnabled(false);
            ArrayAdapter<String> indexAdapter = new ArrayAdapter<>(this,
                    R.layout.spinner_item_disabled, getResources().getStringArray(R.array.index));
            indexSpinner.setAdapter(indexAdapter);

            final Spinner tableSpinner = mConfirmationDlg.findViewById(R.id.table_spinner);

            final TextView primaryKeyCheckBox = mConfirmationDlg.findViewById(R.id.primary_key_field);
            final TextView indexType = mConfirmationDlg.findViewById(R.id.index_type);

            fieldnameEt.setText(fieldnameInput.getText().toString());
            dataTypeSpinner.setSelection(datatypeInput.getSelectedItemPosition());
            indexSpinner.setSelection(indexInput.getSelectedItemPosition());

            // every table of the database except the current one
            String[] tableNames = new String[tableInfoList.size() - 1];
            final int[] tableIds = new int[tableInfoList.size() - 1];

            int i = 0;
            for (TableInfo tableInfo : tableInfoList) {

                if (tableInfo.mTableId == mTouchRect.mTableId) {
                    continue;
                }
                tableNames[i] = tableInfo.mTableName;
                tableIds[i] = tableInfo.mTableId;
                i++;
            }

            final ArrayAdapter<String> tableSpinnerAdapter = new ArrayAdapter<>(
                    this, R.layout.spinner_item, tableNames);

            // The selection is posted so that it runs after the adapter below is attached; the
            // listener then looks up the first table's key column.
            tableSpinner.post(new Runnable() {
                @Override
                public void run() {
                    tableSpinner.setSelection(0);
                }
            });
            tableSpinner.setAdapter(tableSpinnerAdapter);
            tableSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {

                    // The spinner position maps back to a table id through the parallel array
                    // built above.
                    int tableId = tableIds[position];

                    if (mColumnInfoDbAdaptor == null) {
                        mColumnInfoDbAdaptor = new ColumnInfoDbAdaptor(ColumnActivity.this);
                        mColumnInfoDbAdaptor.open();
                    }
                    // Index codes 1 and 2 are the key kinds, matching the check in validate;
                    // getData yields the column found, or null.
                    String whereClause = "database_id = " + mTouchRect.mDatabaseId
                            + " and table_id = " + tableId
                            + " and (index_key = 1 or index_key = 2)";
                    ChosenColumnInfoForeginKey = mColumnInfoDbAdaptor.getData(whereClause);

                    primaryKeyCheckBox.setTypeface(robotoRegular);
                    // Shows the key column name and its Java type name, or a smaller error line
                    // when the chosen table has no key column.
                    if (ChosenColumnInfoForeginKey != null) {


                        primaryKeyCheckBox.setVisibility(View.VISIBLE);
                        primaryKeyCheckBox.setText(ChosenColumnInfoForeginKey.mColumnName + " ");
                        primaryKeyCheckBox.setTextColor(getResources().getColor(R.color.edit_text_color));

                        primaryKeyCheckBox.setTextColor(getResources().getColor(R.color.edit_text_color));
                        primaryKeyCheckBox.setTextSize(16);
                        indexType.setVisibility(View.VISIBLE);
                        indexType.setText(DataTypeKey.getTypeStringJava(ChosenColumnInfoForeginKey.mType) + " Data type");

                    } else {
                        primaryKeyCheckBox.setVisibility(View.VISIBLE);
                        primaryKeyCheckBox.setTextColor(getResources().getColor(R.color.edit_text_error_color));
                        primaryKeyCheckBox.setTextSize(12);
                        primaryKeyCheckBox.setText("Primay key is not available in the selected table");
                        indexType.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            TextView saveButton = mConfirmationDlg.findViewById(R.id.save_foreignkey_dlg);
            ImageView cancelButton = mConfirmationDlg.findViewById(R.id.cancel_foreignkey_dlg);
            saveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A key column must be present and its data type must match before anything is
                    // copied.
                    boolean valid = validateForeignKey(fieldnameEt, dataTypeSpinner, indexSpinner);
                    if (!valid) {
                        return;
                    }

                    final String name = fieldnameEt.getText().toString();
                    // Copied into activity fields so that writeTableFieldToDb can add them if the
                    // index is still 3 at create time.
                    mColumnIdForeignKey = ChosenColumnInfoForeginKey.mColumnId;
                    mTableIdForeignKey = ChosenColumnInfoForeginKey.mTableId;
                    mColumnNameForeignKey = ChosenColumnInfoForeginKey.mColumnName;
                    mTableNameForeignKey = (String) tableSpinner.getSelectedItem();
                    mDataTypeForeignKey = ChosenColumnInfoForeginKey.mType;

                    // The name and the chosen data type are pushed back to the main inputs through
                    // post, so they run after this click is handled.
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

                    if (mConfirmationDlg != null && mConfirmationDlg.isShowing()) {
                        mConfirmationDlg.dismiss();
                    }

                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Without a saved key, the index returns to position 0, and through
                    // onItemSelected this hides the foreign key icon; with a key saved earlier,
                    // the index stays on 3.
                    if (mColumnIdForeignKey == 0) {
                        indexInput.post(new Runnable() {

                            @Override
                            public void run() {

                                indexInput.setSelection(0);

                            }
                        });

                    }
                    if (mConfirmationDlg != null && mConfirmationDlg.isShowing()) {
                        mConfirmationDlg.dismiss();
                    }

                }
            });

            // Returns true for every key, so the dialog consumes all key events. Only back
            // dismisses it, with the same reset rule as cancel.
            mConfirmationDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mColumnIdForeignKey == 0) {
                            indexInput.post(new Runnable() {

                                @Override
                                public void run() {

                                    indexInput.setSelection(0);

                                }
                            });
                        }

                        if (mConfirmationDlg != null && mConfirmationDlg.isShowing()) {
                            mConfirmationDlg.dismiss();
                        }
                    }

                    return true;
                }
            });
            mConfirmationDlg.show();

        } else {
            Toast.makeText(this, "No existing tables found", Toast.LENGTH_SHORT).show();
            // Returning the index to position 0 undoes the foreign key choice when no tables
            // exist.
            indexInput.setSelection(0);
        }

    }

    /**
     * Returns true only when a key column was found and the dialog's data type position equals
     * that column's stored type. On a mismatch the selected spinner view is tinted orange, its
     * text is set to the type name, and a toast is shown.
     */
    private boolean validateForeignKey(EditText fieldNameInput, Spinner datatypeInput,
                                       Spinner indexInput) {

        if (ChosenColumnInfoForeginKey == null) {
            Toast.makeText(this, "Primary key not chosen", Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else if (ChosenColumnInfoForeginKey.mType != datatypeInput.getSelectedItemPosition()) {

            spinnerTextView = (TextView) datatypeInput.getSelectedView();
            spinnerTextView.setTextColor(Color.rgb(0xFF, 0x66, 0x00));
            spinnerTextView.setText(DataTypeKey.getTypeStringJava(datatypeInput.getSelectedItemPosition()));
            Toast.makeText(this, "Data type mismatch", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;

    }

    /**
     * Opens the helper on the first call and returns the same instance on later calls.
     */
    private UserDataTableHelper initUserDataHelper() {
        if (mUserDataTableHelper == null) {
            mUserDataTableHelper = new UserDataTableHelper(this);
            mUserDataTableHelper.open();
        }

        return mUserDataTableHelper;
    }
}
