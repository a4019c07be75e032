/*
 * Lets the user either add a new database entry or rename an existing one, then returns the
 * outcome to the calling screen through setResult and finish. The "launchmode" intent extra picks
 * the action. onCreate wires the views, reads the extras and opens the DatabaseInfoDbAdaptor,
 * which stays open until onDestroy closes it. A click on the create button posts a message to the
 * main-thread handler. The handler runs performEditDb in mode 1 and performCreateDb otherwise, and
 * both first pass the typed name through validate, keeping the screen open when it fails. A second
 * handler message adds a banner ad unless the stored user status is 2.
 */
package com.zalritia.simplestart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quametia.DrawingUtils;
import com.quametia.ResourceIdRunTime;
import com.norriza.FileUtils;
import com.google.android.gms.ads.AdView;
import com.zalritia.R;
import com.zalritia.database.DatabaseInfo;
import com.zalritia.database.DatabaseInfoDbAdaptor;
import com.zalritia.database.UserDataTableHelper;
import com.zalritia.database.UserDataTableInfo;

public class DatabaseActivity extends Activity implements View.OnClickListener{

    /**
     * Handler message codes. Each click or ad request is queued as one of these, not run inline.
     */
    private static final int PERFORM_CREATE_DATABASE = 1;
    private static final int LOAD_BANNER_ADS = 2;
    private EditText mDatabaseNameEt = null;
    private TextView mSaveText = null;
    private ImageView mCancelButton = null;
    private ImageView mWarningIcon = null;
    private TextView mWarningText = null;
    private TextView mEditTextHeader = null;
    private View mUnderlinePipe = null;
    /**
     * 1 means edit, 2 means add. It holds -1 when the extra is absent, and any value other than 1
     * leads to a create.
     */
    private int mMode = 0;
    /**
     * Key of the row to rename, used only by performEditDb's update statement.
     */
    private int mDatabaseId = -1;
    /**
     * Name the screen was opened with. In mode 1 the caller must supply "databasename", because
     * performEditDb calls equals on it.
     */
    private String mDatabaseName = null;
    private DatabaseInfoDbAdaptor mDatabaseInfoDbAdaptor = null;
    private AdView mAdView;

    /**
     * Bound to the main looper, so queued work runs on the UI thread after the current callback,
     * such as onCreate or onClick, has returned.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case LOAD_BANNER_ADS:
                    UserDataTableInfo userDataTableInfo = initUserDataHelper().getData(null);
                    // Status 2 means a purchased subscription: no banner ads
                    if(!(userDataTableInfo.Status == 2))
                    {
                        mAdView = new AdView(DatabaseActivity.this);
                        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
                        FileUtils.loadBanner(mAdView, adContainerView, DatabaseActivity.this, "ca-app-pub-0000000000000000/0000000000");
                    }
                break;

                // Any mode other than 1 creates, including -1 when the caller sent no
                // "launchmode".
                case PERFORM_CREATE_DATABASE:
                    if (mMode == 1)
                        performEditDb();
                    else
                        performCreateDb();

                break;
            }
        }
    };
    private UserDataTableHelper mUserDataTableHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.phone_status_bar_color));
        }

        setContentView(R.layout.database_right_pane);

        // Sent before the views are looked up, but only handled after onCreate returns, so
        // R.id.ad_view_container already exists in the inflated layout.
        mHandler.sendEmptyMessage(LOAD_BANNER_ADS);
        mSaveText = (TextView) findViewById(R.id.create_button);
        mCancelButton = (ImageView) findViewById(R.id.cancel_button);
        mWarningText = (TextView) findViewById(R.id.warning_text);
        mWarningIcon = (ImageView)findViewById(R.id.warning);
        mSaveText.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        mDatabaseNameEt = (EditText) findViewById(R.id.create_database_et);
        mEditTextHeader = (TextView) findViewById(R.id.edit_text_header);
        mUnderlinePipe = findViewById(R.id.underline_edit_text_pipe);

        TextView createText = (TextView) findViewById(R.id.create_text);
        Typeface rubikMedium = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");
        Typeface rubikRegular = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
        createText.setTypeface(rubikMedium);
        mSaveText.setTypeface(rubikMedium);
        mEditTextHeader.setTypeface(rubikRegular);
        mDatabaseNameEt.setTypeface(rubikRegular);
        mWarningText.setTypeface(rubikRegular);

        // Kept hidden until validate rejects an entry.
        mWarningIcon.setVisibility(View.INVISIBLE);
        mWarningText.setVisibility(View.INVISIBLE);

        mMode = getIntent().getIntExtra("launchmode", -1);
        mDatabaseId = getIntent().getIntExtra("databaseId", -1);
        mDatabaseName = getIntent().getStringExtra("databasename");
        // Prefilling the field in edit mode lets performEditDb spot an unchanged submit by
        // comparing it against mDatabaseName.
        if (mMode == 2) {
            createText.setText("Add new database");
        } else if (mMode == 1) {
            createText.setText("Edit database");
            mDatabaseNameEt.setText(mDatabaseName);
        }

        mDatabaseInfoDbAdaptor = new DatabaseInfoDbAdaptor(this);
        // Both perform methods depend on this adaptor being open.
        mDatabaseInfoDbAdaptor.open();

        ResourceIdRunTime.getInstance().reset();

    }

    @Override
    public void onClick(View view) {
        if (view == null)
            return;
        switch (view.getId()) {
            case R.id.create_button:
                // Only posts the work. The create or edit itself runs when the handler picks up
                // the message.
                mHandler.sendEmptyMessage(PERFORM_CREATE_DATABASE);
                break;
            case R.id.cancel_button:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }

    private void performCreateDb()
    {
        String databaseName = mDatabaseNameEt.getText().toString();

        if(!validate(databaseName))
            return;

        // New id is the current maximum plus one: with ids 1 to 4 stored, max returns 4 and the
        // new entry gets 5. The long result is narrowed to int.
        long databaseId = mDatabaseInfoDbAdaptor.function("max", "database_id", null);
        DatabaseInfo databaseInfo = new DatabaseInfo();
        databaseInfo.mDatabaseId = (int) (databaseId+1);
        databaseInfo.mName = databaseName;
        databaseInfo.mInitialCreate = System.currentTimeMillis();
        databaseInfo.mViewStatus = 1;

        long rowId = mDatabaseInfoDbAdaptor.insert(databaseInfo);

        // Only a return value of 0 from insert is treated as success. Then the new id is marked
        // selected and returned under the "databaseid" extra, spelled differently from the
        // "databaseId" input extra.
        if(rowId == 0)
        {
            DrawingUtils.updateSelectedId(databaseInfo.mDatabaseId, -1, true, this);
            Intent intent = new Intent();
            intent.putExtra("databaseid", databaseInfo.mDatabaseId);
            setResult(Activity.RESULT_OK, intent);
        }
        else
            setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void performEditDb()
    {
        String databaseName = mDatabaseNameEt.getText().toString();

        if(!validate(databaseName))
            return;

        // Submitting the unchanged name writes nothing and reports RESULT_CANCELED.
        if(mDatabaseName.equals(databaseName))
        {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        // The name is placed between single quotes in the SQL. validate has already limited it to
        // letters, digits, underscore and space, so it holds no quote character.
        String sqlStatement = "update database_info set database_name = '"
                + databaseName +"' where database_id = "+ mDatabaseId;
        mDatabaseInfoDbAdaptor.executeQuery(sqlStatement);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Returns false and shows a warning for an empty or disallowed name. For example, "My DB_1"
     * passes while "db-1" fails the pattern.
     */
    private boolean validate(String databaseName)
    {
        boolean validated = false;

        // A name made only of spaces, such as "   ", gets past this check and the pattern below,
        // so it is accepted.
        if(databaseName == null || databaseName.length() <= 0)
        {
            mWarningIcon.setVisibility(View.VISIBLE);
            mWarningText.setVisibility(View.VISIBLE);
            mWarningText.setText("Please set the title");
            mUnderlinePipe.setBackgroundColor(getResources().getColor(R.color.edit_text_error_color));
            return validated;
        }

        // matches tests the whole string, so one disallowed character anywhere fails. The empty
        // case the star would allow is already rejected above.
        if(!databaseName.matches("[a-zA-Z0-9_ ]*"))
        {
            mWarningIcon.setVisibility(View.VISIBLE);
            mWarningText.setVisibility(View.VISIBLE);
            mWarningText.setText("Title should not contain special characters");
            mUnderlinePipe.setBackgroundColor(getResources().getColor(R.color.edit_text_error_color));
        }
        else
            validated = true;

        return validated;
    }

    @Override
    protected void onDestroy()
    {
        // Closed before super.onDestroy, pairing with the open in onCreate.
        mDatabaseInfoDbAdaptor.close();
        mDatabaseInfoDbAdaptor = null;

        super.onDestroy();
    }

    /**
     * Creates and opens the user-data helper on first use and reuses it for later ad checks.
     */
    private UserDataTableHelper initUserDataHelper()
    {
        if(mUserDataTableHelper == null)
        {
            mUserDataTableHelper = new UserDataTableHelper(this);
            mUserDataTableHelper.open();
        }
        return mUserDataTableHelper;
    }
}
