/*
 * Drives the screen for choosing Kotlin generation options for one database, gates the advanced
 * options behind a paid status, and runs the in-app subscription purchase. Click handlers do not
 * act directly; they post messages to mHandler on the main looper. The handler opens the advanced
 * table dialog, saves changed table checks to table_info, opens the account chooser, or sets up
 * IabHelper and queries the inventory. The inventory and purchase listeners then decide between
 * launching the subscription flow and recording paid status. Paid status is that record plus a key
 * held in shared preferences. Both dialogs share the dialog and mListView fields, and gAccount
 * must be set before message 1002 is sent.
 */
package com.zalritia.simplestart;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ApplicationMain;
import com.zalmetor.pelrivik.ChooseFolderActivity;
import com.norriza.DateTimeUtils;
import com.norriza.FileUtils;
import com.pridevik.Logger;
import com.zalritia.R;
import com.zalritia.database.GenerateExportDbAdaptor;
import com.zalritia.database.GenerateExportInfo;
import com.zalritia.database.TableInfo;
import com.zalritia.database.TableInfoDbAdaptor;
import com.zalritia.database.UserDataTableHelper;
import com.zalritia.database.UserDataTableInfo;
import com.zalritia.grid.ProgressActivity;
import com.zalritia.list.AccountInfo;
import com.zalritia.list.AdvancedDialogAdapter;
import com.zalritia.list.GAccountDialogAdapter;
import com.zalritia.simplestart.util.IabHelper;
import com.zalritia.simplestart.util.IabResult;
import com.zalritia.simplestart.util.Inventory;
import com.zalritia.simplestart.util.Purchase;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class KotlinPlatformActivity extends Activity implements View.OnClickListener{
	/**
	 * Message code that makes mHandler build the advanced dialog and fill it from table_info. Its
	 * value is 1, the same as HANDLE_PURCHASE, so the handler always treats what.1 as this case.
	 */
	private static final int SHOW_ADVANCED_DIALOG 	= 1;
			  
	private static final int HANDLE_PURCHASE 	= 1;
	/**
	 * Sent by refreshList with the select-all flag in a Bundle, so the adapter is only updated on
	 * the main thread.
	 */
	private static final int REFRESH_DIALOG_LIST = 2;
	private static final int CANCLE_DIALOG		 = 3;
	/**
	 * Makes the handler write each table whose check changed in the advanced dialog back to
	 * table_info, close the dialog and recount.
	 */
	private static final int DONE_DIALOG		 = 4;
	private static final int GENERATE_CODE_EVENT = 5;
	
	//Key for bundle 
	private static final String SELECT_ALL_KEY = "selectall";
	
	//Request codes
	private static final int REQUEST_DIRECTORY = 1;

	
	private Button mGenerateButton 					= null;
	private Button mCancelButton					= null;
	
	private CheckBox kotlinRoom 						= null;
	private CheckBox kotlinListView                    = null;
	private CheckBox kotlinEditView                    = null;
	private CheckBox kotlinGraphView                   = null;

	
	private RelativeLayout mAdvancedRlLayout 		= null;
	
	
	private EditText mPackageNameEt					= null;
	private EditText mFilePathEt 					= null;
	
	private ImageView mFolderSelection				= null;
	
	private CheckBox mDefaultPath 					= null;
	
	private TextView mTableCountTv 					= null;
	private TextView mTableCountStringTv            = null;
	
	private RadioButton mSampleCode					= null;
	
	
	private RadioButton mKotlinSource 				= null;
	private RadioButton mJavaSource 				= null;
	
	/**
	 * Database whose tables are counted and exported, read from the "databaseid" extra; it stays
	 * -1 when the extra is absent.
	 */
	private int mDatabaseId							= -1;	
	/**
	 * Package name shown when the latest export row for this database has no package name.
	 */
	private String   DEFAULT_PACKAGE_NAME			= "com.example.database";
	
	private long mCurrentDate 						= 0;
	private String mFolderName 						= null;
	/**
	 * Static, so it is shared by every instance of this activity; it mirrors the select-all
	 * checkbox and is flipped before refreshList is called.
	 */
	private static boolean mIsSelectAllEnabled 		= false;
	
	/**
	 * Upgrade prompt dialog; the billing paths dismiss it together with upgradeDialog when they
	 * finish or fail.
	 */
	private Dialog mUpdateDialog					= null;
	/**
	 * Holds whichever dialog is showing now, either the advanced table dialog or the account
	 * chooser; CANCLE_DIALOG and DONE_DIALOG dismiss it and set it to null.
	 */
	private Dialog dialog 							= null;
	
	private TableInfoDbAdaptor mTableInfoDbAdaptor 	= null;

	/**
	 * Number of tables with checked_state = 1 for this database, set by updateExportTableCount;
	 * validate() only lets generation proceed when it is above zero.
	 */
	private int mTotalTablesForExport 				= 0;
	/**
	 * Count of all table_info rows for mDatabaseId; when it equals mTotalTablesForExport the label
	 * says every table will be exported.
	 */
	private int mTotalTables          				= 0;
	private Button mCancelButtonDlg 				= null;
	private Button mDoneButtonDlg 					= null;
	private CheckBox mSelectAllCheckBox  			= null;
    private CompoundButton.OnCheckedChangeListener kotlinRoomClick = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(kotlinRoom.isChecked()) {
                kotlinRoom.setChecked(true);
                kotlinRoom.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
            }
            else {
                kotlinRoom.setChecked(false);
                kotlinRoom.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
            }
        }
    };
	private CompoundButton.OnCheckedChangeListener kotlinListViewClick = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(kotlinListView.isChecked()) {
                kotlinListView.setChecked(true);
                kotlinListView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
            }
            else {
                kotlinListView.setChecked(false);
                kotlinListView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
            }
        }
    };
    private CompoundButton.OnCheckedChangeListener kotlinEditViewClick = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(kotlinEditView.isChecked()) {
                kotlinEditView.setChecked(true);
                kotlinEditView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
            }
            else {
                kotlinEditView.setChecked(false);
                kotlinEditView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
            }
        }
    };
    private CompoundButton.OnCheckedChangeListener kotlinGraphViewClick = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(kotlinGraphView.isChecked()) {
                kotlinGraphView.setChecked(true);
                kotlinGraphView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
            }
            else {
                kotlinGraphView.setChecked(false);
                kotlinGraphView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
            }
        }
    };
    private TextWatcher pathChangeListener = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) 
		{
		}
		
		@Override
		public void afterTextChanged(Editable s) 
		{
		}
	};
	
	private CompoundButton.OnCheckedChangeListener javaClickListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		{
            mJavaSource.setChecked(true);
            mJavaSource.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_tick_sd_18, 0, 0, 0);
			Toast.makeText(KotlinPlatformActivity.this, "Java is a mandatory field", Toast.LENGTH_SHORT).show();
		}
	};
	
	private CompoundButton.OnCheckedChangeListener defaultPathListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		{
			if (isChecked)
			{
				mFilePathEt.setFocusable(false);
				setDefaultFilePath(FileUtils.getDefaultStoragePath(KotlinPlatformActivity.this));
			}
			else 
			{
				String path = ((ApplicationMain)getApplicationContext()).getSharedPreference().getString("directorylocation", null);
				if (path == null || path.length() <= 0)
				{
					setDefaultFilePath(FileUtils.getDefaultStoragePath(KotlinPlatformActivity.this));
				}
				mFilePathEt.setFocusable(true);
			}
		}
	};
	/**
	 * Remembers a successful IabHelper.startSetup, so later 1002 messages query the inventory
	 * directly instead of setting up again.
	 */
	private boolean SetupSuccess = false;
	
	/**
	 * Created lazily in the 1002 case and reused; onActivityResult passes results to it first so
	 * the purchase flow can finish.
	 */
	private IabHelper mHelper;
	private GAccountDialogAdapter mGAccountDialogAdapter = null;
	private AdvancedDialogAdapter mAdvancedDialogAdapter = null;
	private ListView mListView 							 = null;
	Activity mActivity;

	private ArrayList<AccountInfo> gmailAccounts;
	private Dialog upgradeDialog 						 = null;
	/**
	 * Account name chosen for the purchase. It is set either from the single device account or
	 * from the chooser's selected item, and it feeds getPayload, verifyDeveloperPayload and
	 * storeSecretInfo.
	 */
	private String gAccount 							 = null;
	private Typeface robotoMedium = null;
	private Typeface robotoRegular = null;
    /**
     * Bound to the main looper so that dialogs and views are touched on the UI thread. Senders
     * such as onClick or refreshList only post a code and return.
     */
    private Handler mHandler 				= new Handler(Looper.getMainLooper()) {
		
		@Override
		public void handleMessage(Message msg) {
			
			if (msg == null)
			{
				return;
			}
			
			switch (msg.what) 
			{
				case SHOW_ADVANCED_DIALOG:
					
					// The dialog has to be built first, because showDialog assigns mListView and
					// mSelectAllCheckBox, which the lines below use.
					showDialog();
					
					if (mTableInfoDbAdaptor == null)
					{
						mTableInfoDbAdaptor = new TableInfoDbAdaptor(KotlinPlatformActivity.this);
						mTableInfoDbAdaptor.open();
					}
					
					// The database id alone, as a string, is the selection handed to getList;
					// ordering is by table_id.
					String clause = mDatabaseId + "";
					ArrayList<TableInfo> tableinfoList = mTableInfoDbAdaptor.getList(clause, "table_id");
					
					if (tableinfoList != null && tableinfoList.size() > 0)
					{
						mAdvancedDialogAdapter.setData(tableinfoList);
						mListView.setAdapter(mAdvancedDialogAdapter);
						// Syncs the header checkbox with the adapter, so a list whose tables are
						// all checked opens with select-all ticked.
						if (mAdvancedDialogAdapter.isSelectAllMode())
						{
							mIsSelectAllEnabled = true;
							mSelectAllCheckBox.setChecked(true);
                            mSelectAllCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_white_bg_sd_18, 0, 0, 0);
                        }
                        else
						{
							mIsSelectAllEnabled = false;
							mSelectAllCheckBox.setChecked(false);
                            mSelectAllCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
                        }
                    }
				break;	
				
				case REFRESH_DIALOG_LIST:
					
					// Defaults to false when the Bundle has no SELECT_ALL_KEY, which would clear
					// every row.
					boolean selectall =  msg.getData().getBoolean(SELECT_ALL_KEY, false);
					mAdvancedDialogAdapter.updateList(selectall);
					
				break;	
				
				case CANCLE_DIALOG:
					
					if (dialog != null && dialog.isShowing())
					{
						dialog.dismiss();
						dialog = null;
					}
				
				break;	
				
				case DONE_DIALOG:
				
					// Holds the adapter's in-memory check states; each is compared with the stored
					// row, so only tables whose state actually changed are written.
					ArrayList<TableInfo> list = mAdvancedDialogAdapter.getList();
				
					if (list != null && list.size() > 0)
					{
						if (mTableInfoDbAdaptor == null)
						{
							mTableInfoDbAdaptor = new TableInfoDbAdaptor(KotlinPlatformActivity.this);
							mTableInfoDbAdaptor.open();
						}
						
						// Each condition is opened with "(" by its first table and closed by the
						// ")" in the update query. For example, newly checked tables 4 and 9 give
						// "(table_id = 4 or table_id = 9", and the query becomes "... where
						// (table_id = 4 or table_id = 9) and database_id = N".
						String checkCondition = "";
						String unCheckCondition = "";
						for (TableInfo tableinfo : list)
						{
							String whereClause = "table_id = " + tableinfo.mTableId + " and database_id = "+ tableinfo.mDatabaseId;
							TableInfo dbtableinfo = mTableInfoDbAdaptor.getData(whereClause);
							
							// Rows with no stored counterpart, or with an unchanged state, add
							// nothing to either condition.
							if (tableinfo != null && dbtableinfo != null && (tableinfo.mIsChecked != dbtableinfo.mIsChecked))
							{
								if (tableinfo.mIsChecked)
								{
									if (checkCondition.equals(""))
									{
										checkCondition += "(table_id = " + tableinfo.mTableId;
									}
									else
									{
										checkCondition += " or table_id = " + tableinfo.mTableId;
									}
								}
								else
								{
									if (unCheckCondition.equals(""))
									{
										unCheckCondition += "(table_id = " + tableinfo.mTableId;
									}
									else
									{
										unCheckCondition += " or table_id = " + tableinfo.mTableId;
									}
								}
							}
						}
						
						// An empty condition means no table moved to that state, so no update is
						// run for it.
						if (!checkCondition.equals(""))
						{
							String updateQuery = "update table_info set checked_state = 1 where " + checkCondition + ") and database_id = " + mDatabaseId;
							mTableInfoDbAdaptor.executeQuery(updateQuery);
						}
						
						if (!unCheckCondition.equals(""))
						{
							String updateQuery = "update table_info set checked_state = 0 where " + unCheckCondition + ") and database_id = " + mDatabaseId;
							mTableInfoDbAdaptor.executeQuery(updateQuery);
						}
						
					}
					
					if (dialog != null && dialog.isShowing())
					{
						dialog.dismiss();
						dialog = null;
					}
					// Recounts after saving. For a database without paid status this also resets
					// the checks to the first three tables.
					updateExportTableCount();
				
					break;
				
                // Account chooser path, used when showUpdateDialog finds more than one account.
                // The adapter is created once and refilled with the latest gmailAccounts each
                // time.
                case 1001:
                    showDialogCustom();
                    if (mGAccountDialogAdapter == null)
                    {
                        mGAccountDialogAdapter = new GAccountDialogAdapter(KotlinPlatformActivity.this,robotoRegular);
                    }

                    mGAccountDialogAdapter.setData(gmailAccounts);
                    mListView.setAdapter(mGAccountDialogAdapter);

                    break;

                case 1002:
                    // A cancelable progress dialog covers setup and the inventory query; every
                    // failure path below dismisses it along with mUpdateDialog.
                    upgradeDialog = ProgressDialog.show(KotlinPlatformActivity.this, "Please wait", "Upgrade transaction in process", true);
                    upgradeDialog.setCancelable(true);

                    if (mHelper == null)
                    {
                        mHelper = new IabHelper(KotlinPlatformActivity.this, "");
                    }
                    // Setup runs only once per helper. After it has succeeded, the query starts
                    // here at once; otherwise it starts from the setup callback.
                    if (SetupSuccess) {
                        // IabHelper already set up; query the inventory
                        Log.d(TAG, "Setup successful. Querying inventory.");
                        try {
                            // IabHelper runs one async operation at a time, so a query started
                            // while another is running throws and is reported instead.
                            mHelper.queryInventoryAsync(mGotInventoryListener);
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            transactionAlert("Error querying inventory. Another async operation in progress.");
                            upgradeDialog.dismiss();
                            mUpdateDialog.dismiss();
                        }
                    }
                    else
                    {
                        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                            @Override
                            public void onIabSetupFinished(IabResult result) {
                                if (!result.isSuccess()) {
                                    // Kept false so the next 1002 message tries startSetup again.
                                    SetupSuccess=false;
                                    upgradeDialog.dismiss();
                                    mUpdateDialog.dismiss();
                                    transactionAlert("Failed to setup the purchase");
                                    return;
                                }

                                SetupSuccess=true;
                                // IabHelper successfully set up; query the inventory
                                Log.d(TAG, "Setup successful. Querying inventory.");
                                try {
                                    mHelper.queryInventoryAsync(mGotInventoryListener);
                                } catch (IabHelper.IabAsyncInProgressException e) {
                                    transactionAlert("Error querying inventory. Another async operation in progress.");
                                    upgradeDialog.dismiss();
                                    mUpdateDialog.dismiss();
                                }
                            }
                        });
                    }

                    break;
			}
		}
	};

	
	/**
	 * Log tag for the billing steps. It is an instance field declared after mHandler, but the
	 * handler's code only runs after construction, by which time TAG is set.
	 */
	private String TAG = "billing";
	private boolean mIsPremium = false;
	
	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	    @Override
	    public void onQueryInventoryFinished(IabResult result,  Inventory inventory) {
	
	        Log.d(TAG, "Query inventory finished.");
	
	        // Have we been disposed of in the meantime? If so, quit.
	        if (mHelper == null) 
	        {
	        	 transactionAlert( "Unable to setup trasaction, Please try again");
                 upgradeDialog.dismiss();
                 mUpdateDialog.dismiss();
	        	 return;
	        }
	        // Is it a failure?
	        if (result.isFailure()) {
	        	transactionAlert( "Failed to query inventory: " + result);
                // With success false, processInvetory does not read inventory and goes straight to
                // launching the subscription purchase.
                processInvetory(inventory,false);
                return;
	        }
	
	        processInvetory(inventory,true);
	    }


	};

    /**
     * Handles the end of the subscription flow started in processInvetory. Only the "generator"
     * SKU leads to recording the account and closing with a result.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            if (mHelper == null) return;

            if (result.isFailure()) {
                transactionAlert( "Error purchasing: " + result);
                upgradeDialog.dismiss();
                mUpdateDialog.dismiss();
                return;
            }

            String sku = purchase.getSku();

            if (sku.equals("generator")) {
                // Writes gAccount into the user record and the preference key before the record is
                // read again below, so that paidVersion can later match the two.
                storeSecretInfo();
                UserDataTableInfo userdTableInfo = initUserDataHelper().getData(null);
                userdTableInfo.Status = 2;
                userdTableInfo.Time = purchase.getPurchaseTime();
                userdTableInfo.IsAutorenew = (purchase.isAutoRenewing() ? 1 : 0);
                upgradeDialog.dismiss();
                mUpdateDialog.dismiss();
                transactionAlert( "Thank you for upgrade");
                Intent intent=new Intent();
                intent.putExtra("purchaseresponse",true);
                // -1 is the value of Activity.RESULT_OK; the "purchaseresponse" extra tells the
                // caller the upgrade went through.
                setResult(-1, intent);
                finish();

            }
        }
    };

    /**
     * Toggles one table's check in the advanced dialog, then re-derives the select-all checkbox
     * from the adapter. Unchecking any row clears select-all, and checking the last unchecked row
     * sets it.
     */
    private AdapterView.OnItemClickListener mAdvancedListItemListener = new AdapterView.OnItemClickListener() {
    	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
        {
           
        	TableInfo subInfo = mAdvancedDialogAdapter.getItem(position);
            
            if (subInfo.mIsChecked)
            {
                subInfo.mIsChecked = false;
            }
            else
            {
                subInfo.mIsChecked = true;
            }
            
            mAdvancedDialogAdapter.updateItem(subInfo, position);
            
            
            if (mAdvancedDialogAdapter.isSelectAllMode())
            {
    			mIsSelectAllEnabled = true;
    			mSelectAllCheckBox.setChecked(true);
                mSelectAllCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_white_bg_sd_18, 0, 0, 0);
    		}
    		else
    		{
    			mIsSelectAllEnabled = false;
    			mSelectAllCheckBox.setChecked(false);
                mSelectAllCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
            }
            
        }
    };
    
    
    private UserDataTableHelper mUserDataTableHelper = null;
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Has to run before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            // setStatusBarColor only takes effect when the window draws the system bar backgrounds
            // and the status bar is not translucent, so both flags are set first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.phone_status_bar_color));
        }

        setContentView(R.layout.kotlin_platform);
        
        robotoMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        // -1 when the caller passed no "databaseid".
        mDatabaseId = getIntent().getIntExtra("databaseid", -1);
        

        mGenerateButton = (Button) findViewById(R.id.generate_button);
        mCancelButton = (Button) findViewById(R.id.cancel_button);

        mCancelButton.setTypeface(robotoMedium);
        mGenerateButton.setTypeface(robotoMedium);


        kotlinRoom = (CheckBox) findViewById(R.id.kotlin_room);
        // When onClick fires the checkbox has already toggled, so isChecked gives the new state.
        // Setting that same state again changes nothing, and the listener only swaps the tick or
        // untick icon. The three listeners below follow the same pattern.
        kotlinRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(kotlinRoom.isChecked()) {
                    kotlinRoom.setChecked(true);
                    kotlinRoom.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
                }
                else {
                    kotlinRoom.setChecked(false);
                    kotlinRoom.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
                }
            }
        });
        kotlinListView = (CheckBox) findViewById(R.id.kotlin_listview);
        kotlinListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(kotlinListView.isChecked()) {
                    kotlinListView.setChecked(true);
                    kotlinListView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
                }
                else {
                    kotlinListView.setChecked(false);
                    kotlinListView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
                }
            }
        });
        kotlinEditView = (CheckBox) findViewById(R.id.kotlin_edit_view);
        kotlinEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(kotlinEditView.isChecked()) {
                    kotlinEditView.setChecked(true);
                    kotlinEditView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
                }
                else {
                    kotlinEditView.setChecked(false);
                    kotlinEditView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
                }
            }
        });
        kotlinGraphView = (CheckBox) findViewById(R.id.kotlin_graph_view);
        kotlinGraphView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(kotlinGraphView.isChecked()) {
                    kotlinGraphView.setChecked(true);
                    kotlinGraphView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
                }
                else {
                    kotlinGraphView.setChecked(false);
                    kotlinGraphView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
                }
            }
        });
        // Generate and Cancel use the activity's onClick, which dispatches on the view id.
        mGenerateButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);


    }
    
    
    /**
     * Fills the form from stored data. It first recounts the exportable tables, then loads the
     * export row with the highest export_id for this database to reuse its package name, and takes
     * the output directory from the "directorylocation" preference, falling back to FileUtils'
     * default storage path.
     */
    private void setDefaults() 
    {
    	if (mTableInfoDbAdaptor == null)
    	{
    		mTableInfoDbAdaptor = new TableInfoDbAdaptor(KotlinPlatformActivity.this);
            mTableInfoDbAdaptor.open();
    	}
    	
    	updateExportTableCount();
    	
    	GenerateExportDbAdaptor generateExportDbAdaptor = new GenerateExportDbAdaptor(KotlinPlatformActivity.this);
    	generateExportDbAdaptor.open();
    	
    	String selection = mDatabaseId + "";
		
		// The selection narrows to the latest export row: the database id plus export_id equal to
		// the maximum export_id for that same selection.
		String whereClause = selection + " and export_id = " + generateExportDbAdaptor.function("max", "export_id", selection);
		GenerateExportInfo generateExportInfo = generateExportDbAdaptor.getData(whereClause);
    
		ApplicationMain applicationMain = (ApplicationMain)getApplicationContext();
		
		String packageName = DEFAULT_PACKAGE_NAME;
		
		if (generateExportInfo != null && generateExportInfo.mPackageName != null && generateExportInfo.mPackageName.length() > 0)
		{
			packageName = generateExportInfo.mPackageName;
		}
		
		mPackageNameEt.setText(packageName);
		generateExportDbAdaptor.close();

        String defaultPath = applicationMain.getSharedPreference().getString("directorylocation", null);
        if (defaultPath == null || defaultPath.length() <= 0)
        {
            defaultPath = FileUtils.getDefaultStoragePath(KotlinPlatformActivity.this);
        }

        setDefaultFilePath(defaultPath);



    }

	/**
	 * Recomputes mFolderName, the timestamp subfolder that startProgress appends, and shows the
	 * directory with a trailing slash, e.g. "/storage/gen" becomes "/storage/gen/".
	 */
	private void setDefaultFilePath(String defaultPath) 
	{
		mFolderName = DateTimeUtils.formatDate(mCurrentDate, "yyyy_MM_dd__HH_mm_ss");
		
		if (!defaultPath.trim().endsWith("/"))
		{
			defaultPath += "/";
		}
						
		mFilePathEt.setText(defaultPath);
	}
	
	private String getDefaultFilePath(String defaultPath) 
	{
		mFolderName = DateTimeUtils.formatDate(mCurrentDate, "yyyy_MM_dd__HH_mm_ss");
		
		if (!defaultPath.trim().endsWith("/"))
		{
			defaultPath += "/";
		}
		
		return defaultPath;
	}
	
	@Override
	public void onClick(View v) 
	{
		if (v == null)
		{
			return;
		}
		
		switch (v.getId()) 
		{
			case R.id.folder_selection:
				// The current path text is passed as "FILEPATHINPUT". The chosen folder comes back
				// through onActivityResult under REQUEST_DIRECTORY.
				Intent directoryintent = new Intent(KotlinPlatformActivity.this, ChooseFolderActivity.class);
                String existingFilePath=mFilePathEt.getText().toString();
                directoryintent.putExtra("FILEPATHINPUT", existingFilePath);
				startActivityForResult(directoryintent, REQUEST_DIRECTORY);
				break;
			case R.id.cancel_button:


				finish();
				break;
			case R.id.generate_button:
					// Hands generation to GeneratorActivity with the database id and the "KOTLIN"
					// language flag; this activity is not finished, so it stays on the back stack.
					Intent generateIntent = new Intent(mActivity, GeneratorActivity.class);
					generateIntent.putExtra("databaseid",mDatabaseId);
					generateIntent.putExtra("KOTLINJAVA", "KOTLIN");
					mActivity.startActivity(generateIntent);
				break;
			case R.id.advanced_layout:
				
				// Only users with paid status can open the advanced table dialog; the dialog
				// itself is built on the handler.
				if (paidVersion())
				{
                    mHandler.sendEmptyMessage(SHOW_ADVANCED_DIALOG);
				}
				else
				{
					Toast.makeText(KotlinPlatformActivity.this, "Not accessible for trial version", Toast.LENGTH_SHORT).show();
				}
			
				break;
			case R.id.cancel_button_dlg:
				
				mHandler.sendEmptyMessage(CANCLE_DIALOG);
				
				break;	
				
			case R.id.done_button_dlg:
				
				mHandler.sendEmptyMessage(DONE_DIALOG);
				
				break;	
			default:
				break;
		}
	}

	
	/**
	 * Saves the output path and package name on ApplicationMain, then starts ProgressActivity if
	 * any table is selected. The path is the typed directory with a trailing slash plus the
	 * mFolderName timestamp. The "directorylocation" preference stores the raw text before
	 * validation, so it is kept even when nothing is selected.
	 */
	private void startProgress(boolean showDetailedStatus)
	{
		ApplicationMain applicationMain = ((ApplicationMain)getApplicationContext());
		
		String defaultPath = mFilePathEt.getText().toString();
		String finalPath 	= !defaultPath.trim().endsWith("/") ? defaultPath + "/" : defaultPath;
		
		applicationMain.setFilePath(finalPath + mFolderName);
		applicationMain.setPackageName(mPackageNameEt.getText().toString());
		
		applicationMain.getSharedPreferenceEditor().putString("directorylocation", mFilePathEt.getText().toString());
		applicationMain.getSharedPreferenceEditor().commit();
		
		
		if (validate())
		{
			applicationMain.setAbstractComment(getResources().getString(R.string.abstract_class_comment));
			applicationMain.setAbstractPrefix(getResources().getString(R.string.abstract_till_oncreate));
			applicationMain.setAbstractPostfix(getResources().getString(R.string.abstract_middle_to_end));
			
			Intent intent = new Intent(KotlinPlatformActivity.this, ProgressActivity.class);
			intent.putExtra("requesttype", 2);
			intent.putExtra("databaseid", mDatabaseId);
			intent.putExtra("writesample", mSampleCode.isChecked());
			intent.putExtra("writehelpdoc",false);
			intent.putExtra("writejava", mJavaSource.isChecked());
			intent.putExtra("version", showDetailedStatus);
            intent.putExtra("KOTLINJAVA", "KOTLIN");

			// FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target to
			// ProgressActivity. This works with plain startActivity followed by finish(), so the
			// caller receives ProgressActivity's result.
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
	
			startActivity(intent);
			finish();
		}
		else
		{
			// 1 is the value of Toast.LENGTH_LONG.
			Toast.makeText(KotlinPlatformActivity.this, "None of the tables are selected from advanced options", 1).show();
		}
	}
	
	/**
	 * Paid status needs two things: the user_data row has Status 2, and validateSecretInfo matches
	 * the stored preference key against that row's Extra field.
	 */
	private boolean paidVersion()
	{
		UserDataTableInfo userTable = initUserDataHelper().getData(null);
        if(userTable.Status == 2)
		{
            if(validateSecretInfo())
            return true;
		}
		return false;
	}
	
	private boolean validateSecretInfo() 
	{
		// The "info" key is written by storeSecretInfo as Base64 of getSecretData applied to the
		// account. Here it is decoded and passed through getSecretData again, then compared with
		// Extra, which holds the account itself. So the check passes only when applying
		// getSecretData twice returns the original account name.
		SharedPreferences reference = getSharedPreferences("info", MODE_PRIVATE);
		String secretKey = reference.getString("key", null);

		if (secretKey != null && secretKey.length() > 0) {
			String gName = null;
			byte bytes[] = Base64.decode(secretKey, 0);
			try {
				gName = new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return false;
			}
			String name = FileUtils.getSecretData("", gName);
			if (name != null && name.length() > 0) {
				UserDataTableInfo userTable = initUserDataHelper().getData(null);

				if (userTable != null && userTable.Extra != null && userTable.Extra.length() > 0 && userTable.Extra.equals(name)) {
					return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * Checks, in order: write-storage permission, a non-blank package name, and a non-blank file
	 * path. A missing directory is then created with mkdirs, and the field shows an error only if
	 * creation fails.
	 */
	private boolean validateGenerate()
	{
		if (	ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
		{

		}
		else
		{
			Toast.makeText(KotlinPlatformActivity.this, "Failed to proceed, write permissions required to the storage", Toast.LENGTH_SHORT).show();
			return false;
		}

		
		if (mPackageNameEt.getText() == null)
		{
			mPackageNameEt.setError("Please Enter Package Name");
			return false;
		}
		
		String packageName = mPackageNameEt.getText().toString().trim();
		if (packageName == null || packageName.length() <= 0)
		{
			mPackageNameEt.setError("Please Enter Package Name");
			return false;
		}
		
		if (mFilePathEt.getText() == null)
		{
			mFilePathEt.setError("Please Enter File Path");
			return false;
		}
		
		String filePath = mFilePathEt.getText().toString().trim();
		if (filePath == null || filePath.length() <= 0)
		{
			mFilePathEt.setError("Please Enter File Path");
			return false;
		}
		
		File file = new File(filePath);
		
		// An existing path, even one that is a file rather than a directory, passes without
		// further checks.
		if (!file.exists())
		{
			if (file.mkdirs())
			{
				return true;
			}
			else
			{
				mFilePathEt.setError("Path doesn't exist");
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Depends on updateExportTableCount having run; before that mTotalTablesForExport is 0 and
	 * generation is refused.
	 */
	private boolean validate()
	{
		return mTotalTablesForExport > 0;
	}

	
	/**
	 * Builds the upgrade prompt. OK looks up the device's accounts. With none, it reports failure;
	 * with exactly one, it uses that account and starts billing (1002); with several, it opens the
	 * chooser (1001). The trial button generates without detailed status.
	 */
	private void showUpdateDialog() 
    {
		mUpdateDialog = new Dialog(this);
		mUpdateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mUpdateDialog.setContentView(R.layout.update_dlg);
		
		TextView msgTv = (TextView)mUpdateDialog.findViewById(R.id.message);
		TextView confirmationTv = (TextView)mUpdateDialog.findViewById(R.id.confirmation_title);
		msgTv.setTypeface(robotoRegular);
		confirmationTv.setTypeface(robotoMedium);
		Button okBtn = (Button)mUpdateDialog.findViewById(R.id.ok_button);
		Button cancelBtn = (Button)mUpdateDialog.findViewById(R.id.cancel_button);
        Button trial = (Button)mUpdateDialog.findViewById(R.id.try_free);

        okBtn.setTypeface(robotoMedium);
		cancelBtn.setTypeface(robotoMedium);
        trial.setTypeface(robotoMedium);

        okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                try {
                    // A SecurityException, such as when account access is not permitted, is
                    // treated the same as having no accounts.
                    gmailAccounts = FileUtils.getGmailAccounts(KotlinPlatformActivity.this);
                } catch (SecurityException e) {
                    e.printStackTrace();
					gmailAccounts=null;
                }

                if(gmailAccounts==null || gmailAccounts!=null && gmailAccounts.size()==0){
					transactionAlert("Purchase failed, Please setup your gmail account");
				}
				else if (gmailAccounts.size() == 1) {
					gAccount = gmailAccounts.get(0).mName;
                    mHandler.sendEmptyMessage(1002);

                } else {
                    mHandler.sendEmptyMessage(1001);

                }
			}
		});
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				mUpdateDialog.dismiss();
			}
		});

        trial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                startProgress(false);
                mUpdateDialog.dismiss();
            }
        });

		mUpdateDialog.show();
	}

    /**
     * Decides between buying and recording paid status. A failed query, a missing "generator"
     * purchase, or a payload that does not verify against gAccount launches the subscription flow
     * with request code 1000. Only a verified purchase updates the user row and finishes with
     * RESULT_OK.
     */
    private void processInvetory(Inventory inventory,boolean success)
    {
        if(upgradeDialog!=null)
        upgradeDialog.dismiss();

        if(mUpdateDialog!=null)
        mUpdateDialog.dismiss();

        Log.d(TAG, "Query inventory " + success);
        if (!success) {
            try
            {
                String paylod = getPayload();
                // The payload encodes gAccount, so verifyDeveloperPayload can later check that the
                // purchase belongs to the chosen account.
                mHelper.launchSubscriptionPurchaseFlow(this, "generator", 1000,mPurchaseFinishedListener, paylod);
            }catch (IabHelper.IabAsyncInProgressException e){
                transactionAlert("Failed to launch purchase flow"+e);
                upgradeDialog.dismiss();
                mUpdateDialog.dismiss();
            }
            return;
        }

        final Purchase premiumPurchase = inventory.getPurchase("generator");
        boolean bverified =false;
        if(premiumPurchase!=null)
            bverified = verifyDeveloperPayload(premiumPurchase);

        boolean paidVersion=false;

        if(bverified){paidVersion=true;}

        // Either not purchased or the payload does not match, so trigger the purchase
        if(!paidVersion) {
            try
            {
                String paylod = getPayload();
                mHelper.launchSubscriptionPurchaseFlow(this, "generator", 1000,mPurchaseFinishedListener, paylod);
            }catch (IabHelper.IabAsyncInProgressException e){
                transactionAlert("Failed to launch purchase flow"+e);
                upgradeDialog.dismiss();
                mUpdateDialog.dismiss();
            }
            return ;
        }


        final Purchase subscription = premiumPurchase;

        // Reaching this point means the purchase verified and paidVersion is true, so a newly
        // inserted row gets Status 2 rather than the initial 1.
        int status=1;

        UserDataTableInfo userTableInfo = initUserDataHelper().getData(null);
        if(userTableInfo==null){

            userTableInfo = new UserDataTableInfo();
            if(paidVersion) {
                status = 2;
                transactionAlert("You are a premium user, Enjoy the full version");
            }

            userTableInfo.Status = status;
            userTableInfo.Time = (subscription!=null?subscription.getPurchaseTime():0);
            initUserDataHelper().insert(userTableInfo);

            Logger.d((byte) 10, "Splash response result : " + status);
        }
        else if (paidVersion  && userTableInfo.Status != 2)
        {
            userTableInfo.Status = status = 2;
            userTableInfo.Time = (subscription!=null?subscription.getPurchaseTime():0);
            initUserDataHelper().update(userTableInfo, "user_data_id = " + userTableInfo.UserDataId);
            Logger.d((byte) 10, "Splash response result : " + status);
        }

        // Runs for both new and existing rows, so the "info" key and Extra are refreshed for the
        // current gAccount.
        storeSecretInfo();


        if(paidVersion){
            transactionAlert("You are a premium user, Enjoy the full version");
            Intent intent=new Intent();
            intent.putExtra("purchaseresponse",true);
            setResult(-1, intent);
            finish();
        }


    }

    private void transactionAlert(String message)
    {
        Toast.makeText(KotlinPlatformActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Recounts what will be exported and updates the labels. Without paid status, every check for
     * this database is cleared and the first three tables from getList are re-checked; with fewer
     * than three tables the checks are left as they are. For example, with 5 tables the count
     * reads "Count 3/5" and the label reads "Tables to be selected for export".
     */
    private void updateExportTableCount() 
    {
    	boolean isPaidVersion = paidVersion();
    	
    	if(! isPaidVersion)
    	{
    		String clause = mDatabaseId + "";
            ArrayList<TableInfo> tableinfoList = mTableInfoDbAdaptor.getList(clause, "table_id");

            // Trial version: only the first three tables are exported
            if (tableinfoList != null && tableinfoList.size() >= 3)
            {
            	int firstTableId = tableinfoList.get(0).mTableId;
            	int secondTableId = tableinfoList.get(1).mTableId;
            	int thirdTableId = tableinfoList.get(2).mTableId;

            	String unCheckString = "update table_info set checked_state = 0 where database_id = " + mDatabaseId;
            	mTableInfoDbAdaptor.executeQuery(unCheckString);
            	
            	String checkCondition = "update table_info set checked_state = 1 where (table_id = " + firstTableId + " or table_id = " + secondTableId + " or table_id = " + thirdTableId + ") and database_id = " + mDatabaseId;
								
				mTableInfoDbAdaptor.executeQuery(checkCondition);
            	
            }    		
    	}
    	
    	String selection = mDatabaseId + "";
    	
    	// Summing checked_state over rows where it equals 1 yields the number of checked tables.
    	double totalCount = mTableInfoDbAdaptor.function("sum", "checked_state", selection + " and checked_state = 1");
    	mTotalTablesForExport = (int)totalCount;
    	
    	String whereClause = "database_id = " + mDatabaseId;
    	double tableCount = mTableInfoDbAdaptor.function("count", "table_id", whereClause);
    	mTotalTables      = (int)tableCount;
		
    	mTableCountTv.setVisibility(View.VISIBLE);
    	// This branch also covers 0 tables in total, since 0 equals 0 and the label then reads as
    	// if every table were included.
    	if (mTotalTables == mTotalTablesForExport)
    	{
    		mTableCountStringTv.setTextColor(Color.GRAY);
    		mTableCountStringTv.setText("All the tables will be exported");
    	}
    	else
    	{
    		if (mTotalTablesForExport <= 0)
    		{
    			mTableCountStringTv.setTextColor(Color.rgb(255, 102, 0));
    			mTableCountStringTv.setText("None of the tables are selected for export, goto the advanced options");
    			// The count view is hidden only when nothing is selected and the database has at
    			// least one table.
    			mTableCountTv.setVisibility(View.INVISIBLE);
    		}
    		else
    		{
    			mTableCountStringTv.setTextColor(Color.GRAY);
    			mTableCountStringTv.setText("Tables to be selected for export");
    		}
    	}
    	
    	mTableCountTv.setText("Count " + mTotalTablesForExport + "/" + mTotalTables);
	}
   

	/**
	 * Posts the select-all flag instead of updating the adapter directly, so updateList always
	 * runs through mHandler.
	 */
	private void refreshList(boolean selectAll) 
	{
        Bundle bundle = new Bundle();
        bundle.putBoolean(SELECT_ALL_KEY, selectAll);

        Message message = new Message();
        message.what    = REFRESH_DIALOG_LIST;
        message.setData(bundle);

        mHandler.sendMessage(message);
	}
	

	
	
	/**
	 * Builds the advanced table dialog and stores its list, select-all checkbox and buttons in
	 * fields, which the SHOW_ADVANCED_DIALOG case then fills. Cancel and Done go through onClick
	 * to CANCLE_DIALOG and DONE_DIALOG.
	 */
	private void showDialog() 
    {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.advanced_dialog);

		mListView = (ListView) dialog.findViewById(R.id.list_view);
		mSelectAllCheckBox  = (CheckBox) dialog.findViewById(R.id.select_deselect_all);
		mSelectAllCheckBox.setTypeface(robotoMedium);
		mCancelButtonDlg = (Button)dialog.findViewById(R.id.cancel_button_dlg);
		mDoneButtonDlg = (Button)dialog.findViewById(R.id.done_button_dlg);
		
		mCancelButtonDlg.setTypeface(robotoMedium);
		mDoneButtonDlg.setTypeface(robotoMedium);
		
		mCancelButtonDlg.setOnClickListener(this);
		mDoneButtonDlg.setOnClickListener(this);
		
		mSelectAllCheckBox.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v)
            {
				// The static flag, not the checkbox's own toggled state, decides the new value;
				// the checkbox is then set to match it.
				if (mIsSelectAllEnabled) 
				{
					mIsSelectAllEnabled = false;
                    mSelectAllCheckBox.setChecked(false);
                    mSelectAllCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
				} 
				else 
				{
					mIsSelectAllEnabled = true;
                    mSelectAllCheckBox.setChecked(true);
                    mSelectAllCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_white_bg_sd_18, 0, 0, 0);

                }
                refreshList(mIsSelectAllEnabled);

            }
		});

		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setOnItemClickListener(mAdvancedListItemListener);
		
		dialog.show();
	}
	
	
	private void hideKeyBoard(View v)
	{      
		       InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);     
		       imm.hideSoftInputFromWindow(v.getWindowToken(), 0);               
	}    
	/**
	 * Account chooser for the purchase. It replaces the dialog and mListView fields that the
	 * advanced dialog also uses. Done takes the selected account and starts billing; Cancel closes
	 * this dialog along with any progress or upgrade dialog.
	 */
	private void showDialogCustom() 
    {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.g_account_dialog);

        TextView messageTV=(TextView)dialog.findViewById(R.id.title);
        mListView = (ListView) dialog.findViewById(R.id.list_view);
        messageTV.setText("Choose account registered with play store");
        messageTV.setTypeface(robotoMedium);

        Button cancelbtn = (Button)dialog.findViewById(R.id.cancel_button_dlg);
        Button doneBtn = (Button)dialog.findViewById(R.id.done_button_dlg);

        doneBtn.setTypeface(robotoMedium);
        cancelbtn.setTypeface(robotoMedium);

        cancelbtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if(upgradeDialog!=null)
                upgradeDialog.dismiss();

                if(mUpdateDialog!=null)
                    mUpdateDialog.dismiss();

                dialog.dismiss();
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Relies on the adapter reporting a selected item; the item click listener keeps
                // at most one account selected.
                gAccount = mGAccountDialogAdapter.getSelectedItem().mName;
                mHandler.sendEmptyMessage(1002);
                dialog.dismiss();
            }
        });

        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Everything is deselected before the clicked row is toggled, so selection stays
                // single despite CHOICE_MODE_MULTIPLE. Clicking the selected row again leaves no
                // account selected.
                mGAccountDialogAdapter.deselectAll();
                AccountInfo subInfo = mGAccountDialogAdapter.getItem(position);

                if (subInfo.isSelected) {
                    subInfo.isSelected = false;
                } else {
                    subInfo.isSelected = true;
                }
                mGAccountDialogAdapter.updateItem(subInfo, position);

            }
        });

        dialog.show();
    }
    /**
     * Records gAccount as the paid account. It is stored in the user row's Extra and Email fields,
     * and the "info" preference key holds Base64 of getSecretData applied to it. The "secret" and
     * "system" keys get values derived from Math.random, and nothing in this class reads them. It
     * returns false and writes nothing when no account has been chosen.
     */
    private boolean storeSecretInfo()
    {
        if(gAccount!=null && gAccount.length()>0) {
			UserDataTableInfo userDataTableInfo = initUserDataHelper().getData(null);
			userDataTableInfo.Extra = gAccount;
			userDataTableInfo.Email = gAccount;

			initUserDataHelper().update(userDataTableInfo, "user_data_id = " + userDataTableInfo.UserDataId);


            SharedPreferences pref1 = getSharedPreferences("secret", MODE_PRIVATE);
            SharedPreferences pref2 = getSharedPreferences("info", MODE_PRIVATE);
            SharedPreferences pref3 = getSharedPreferences("system", MODE_PRIVATE);

            SharedPreferences.Editor editor1 = pref1.edit();
            editor1.putString("key", FileUtils.getSecretData("", "" + Math.random()));
            editor1.commit();

            SharedPreferences.Editor editor2 = pref2.edit();
            // If UTF-8 encoding throws, the byte array stays empty and an empty Base64 string is
            // stored.
            byte[] stringBytes=new byte[0];
            try {
                stringBytes = (FileUtils.getSecretData("", gAccount)).getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String base64 = Base64.encodeToString(stringBytes, Base64.DEFAULT);
            editor2.putString("key", base64);
            editor2.commit();

            SharedPreferences.Editor editor3 = pref3.edit();
            editor3.putString("key", FileUtils.getSecretData("", "" + Math.random()));
            editor3.commit();
            return true;
        }

        return false;
    }

	/**
	 * Opens the user data helper once and reuses it for every later lookup in this activity.
	 */
	private UserDataTableHelper initUserDataHelper()
	{
		if (mUserDataTableHelper == null)
		{
			mUserDataTableHelper = new UserDataTableHelper(this);
			mUserDataTableHelper.open();
		}
        return mUserDataTableHelper;
	}
    /**
     * Encodes the chosen account the same way storeSecretInfo fills the "info" key, so payload and
     * key carry the same value for the same account.
     */
    public String getPayload() {

        byte[] stringBytes=new byte[0];
        try {
            stringBytes = (FileUtils.getSecretData("", gAccount)).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String base64 = Base64.encodeToString(stringBytes, Base64.DEFAULT);
        return base64;

    }
    /**
     * Reverses getPayload's encoding: it Base64-decodes the purchase payload, applies
     * getSecretData, and requires the result to equal gAccount. With no chosen account or an empty
     * payload it returns false.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        if(gAccount!=null && gAccount.length()>0)
        {
            String payload = p.getDeveloperPayload();
            String gName=null;
            if(payload!=null && payload.length()>0) {
                byte bytes[] = Base64.decode(payload, 0);
                try {
                    gName = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return false;
                }
                payload = FileUtils.getSecretData("", gName);
                if (payload.equals(gAccount))
                    return true;
            }
        }
        return false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (mHelper != null && mHelper.handleActivityResult(requestCode, resultCode, data))
        {
            return;
        }

        if ( requestCode == REQUEST_DIRECTORY && resultCode == RESULT_OK)
        {
            String folderName = data.getStringExtra("folderlocation");
            handleDirectoryChoice(folderName);
        }

    }

    private void handleDirectoryChoice(String folderName)
    {
        Logger.i((byte) 0, "Chosen file : " + folderName);

        // The trailing slash matches the form setDefaultFilePath gives, so startProgress appends
        // the timestamp folder directly.
        mFilePathEt.setText(folderName + "/");

    }

    /**
     * Requests write-storage access under request code 1. The answer for code 1 in
     * onRequestPermissionsResult then asks for account access under code 2.
     */
    private void checkPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1
                );
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,"Write Permission Granted", Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(this,"Write Permission Denied", Toast.LENGTH_SHORT).show();
                }

                // Runs whether write access was granted or denied, so the account permission is
                // always asked for next.
                checkPermissionsForAccounts();

                break;
            }
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this, "Fetch Accounts Permission Granted", Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(this, "Fetch Accounts Permission Denied", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Requests GET_ACCOUNTS under code 2 when it is not held. This matters because
     * showUpdateDialog's account lookup treats a SecurityException as having no accounts.
     */
    private void checkPermissionsForAccounts() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.GET_ACCOUNTS)) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.GET_ACCOUNTS},
                        2
                );
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.GET_ACCOUNTS},
                        2);
            }
        }
    }
}
