/*
 * Collects the settings for generating code from one stored database (package name, output folder
 * and which tables) and hands them to ProgressActivity. Clicks and dialog buttons post message
 * codes to a main-looper Handler, which runs validation, the paid-status check, the
 * table-selection and account dialogs, and the in-app purchase steps. Paid status needs a
 * user-data row with Status 2 and a non-empty value in the "info" preferences. Trial users have
 * their table selection forced to the first two tables and get an upgrade dialog. The database id
 * from the intent must be read before setDefaults, because every table query filters on it.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ApplicationMain;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.zalmetor.pelrivik.ChooseFolderActivity;
import com.norriza.DateTimeUtils;
import com.norriza.FileUtils;
import com.google.android.gms.ads.AdView;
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
import com.prisavia.BillingResponseListener;
import com.prisavia.PlayConnectionHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class GeneratorActivity extends Activity implements View.OnClickListener, BillingResponseListener{

	private Button mGenerateButton = null;
	private Button mCancelButton = null;

	private RelativeLayout mAdvancedRlLayout = null;
	private EditText mPackageNameEt = null;
	private EditText mFilePathEt = null;

	private CheckBox mJavaSource;
	private CheckBox mDefaultPath;
	private CheckBox mSampleCode;
	private ImageView mFolderSelection;
	private TextView mTableCountTv = null;
	private TextView mTableCountStringTv = null;
	/**
	 * Set from the "databaseid" intent extra in onCreate. It stays -1 when the extra is missing,
	 * and every table_info and export query uses this value in its selection.
	 */
	private int mDatabaseId = -1;
	private String DEFAULT_PACKAGE_NAME = "com.example.database";
	/**
	 * Captured once in onCreate. The timestamped output folder name therefore reflects when the
	 * screen opened, not when Generate is pressed.
	 */
	private long mCurrentDate = 0;
	/**
	 * Timestamp folder name set by setDefaultFilePath. startProgress appends it to the folder
	 * path, so every run writes into a fresh subfolder.
	 */
	private String mFolderName = null;
	/**
	 * Holds whichever dialog is currently open, either the advanced table list or the account
	 * chooser. Each show method replaces the reference.
	 */
	private Dialog dialog = null;

	private Typeface robotoMedium, robotoRegular;

	private TableInfoDbAdaptor mTableInfoDbAdaptor = null;
	private Button mCancelButtonDlg, mDoneButtonDlg;
	/**
	 * Count of rows with checked_state 1 from the last updateExportTableCount call. validate()
	 * only lets generation proceed when this is above zero.
	 */
	private int mTotalTablesForExport = 0;
	private int mTotalTables = 0;
	/**
	 * Static, so the value is shared across instances of this activity. It mirrors the select-all
	 * box and is rewritten each time the advanced dialog is filled or an item is toggled.
	 */
	private static boolean mIsSelectAllEnabled = false;
	private String javaKotlin=null;
	private TextWatcher pathChangeListener = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable mEditable) {
		}

		@Override
		public void beforeTextChanged(CharSequence mCharSequence, int mInt1,
				int mInt2, int mInt3) {
		}

		@Override
		public void onTextChanged(CharSequence mCharSequence, int mInt1,
				int mInt2, int mInt3) {
		}
	};

	/**
	 * Any change to the Java box is undone. The box is re-checked, its tick icon restored and a
	 * toast shown, so the "writejava" extra is true after any toggle.
	 */
	private android.widget.CompoundButton.OnCheckedChangeListener javaClickListener = new android.widget.CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			mJavaSource.setChecked(true);
			mJavaSource.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
			Toast.makeText(GeneratorActivity.this, "Java is a mandatory field", Toast.LENGTH_SHORT).show();

		}
	};

	private android.widget.CompoundButton.OnCheckedChangeListener defaultPathListener = new android.widget.CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			if (isChecked) {
				mFilePathEt.setFocusable(false);
				setDefaultFilePath(FileUtils.getDefaultStoragePath(GeneratorActivity.this));
			} else {
				String filePath = ((ApplicationMain) getApplicationContext()).getSharedPreference().getString("directorylocation", null);
				if(filePath == null || filePath.length() <= 0 ){
					setDefaultFilePath(FileUtils.getDefaultStoragePath(GeneratorActivity.this));
				}
				mFilePathEt.setFocusable(true);
			}
		}
	};

	/**
	 * Becomes true once IabHelper setup succeeds. A later purchase request then skips setup and
	 * queries inventory straight away.
	 */
	private boolean SetupSuccess = false;
	// The helper object
	private IabHelper mHelper;


	private AdView mAdView;

	private Dialog upgradeDialog;
	/**
	 * This is a request code for startActivityForResult, not a Handler message code. It can share
	 * the value 1 with SHOW_ADVANCED_DIALOG because the two are never compared with each other.
	 */
	private static final int REQUEST_DIRECTORY = 1;
	private static final int HANDLE_PURCHASE = 1;
	private static final int SHOW_ADVANCED_DIALOG = 1;
	private static final int REFRESH_DIALOG_LIST = 2;
	private static final int CANCLE_DIALOG = 3;
	private static final int DONE_DIALOG = 4;
	private static final int GENERATE_CODE_EVENT = 5;
	private static final int INITIALIZE_SUBSCRIPTIONS = 6;
	private static final int LOAD_BANNER_ADS = 7;
	/**
	 * Request code for SubscriptionOptions. onActivityResult checks it after IabHelper declines
	 * the result.
	 */
	private static final int LAUNCH_PURCHASE_FLOW = 20;
	private static final String SELECT_ALL_KEY = "selectall";
	private GAccountDialogAdapter mGAccountDialogAdapter = null;
	private AdvancedDialogAdapter mAdvancedDialogAdapter = null;
	private ListView mListView = null;
	private CheckBox mSelectAllCheckBox = null;
	/**
	 * Name of the account picked in the account chooser. getPayload, verifyDeveloperPayload and
	 * storeSecretInfo all depend on it and do nothing useful while it is null or empty.
	 */
	private String gAccount = null;
	private Dialog mUpdateDialog;

	/**
	 * Bound to the main looper, so every case runs on the UI thread, one message at a time, after
	 * the code that posted it has returned.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}

			switch (msg.what) {
				case GENERATE_CODE_EVENT:
					// Field validation runs before the paid check, so the upgrade dialog only
					// appears for input that is otherwise ready. Its "try free" button then calls
					// startProgress(false).
					if (!validateGenerate()) {
						break;
					}
					if(!paidVersion()){
						showUpdateDialog();
						break;
					}
					startProgress(true);
					break;
				case CANCLE_DIALOG:
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
					break;
				case DONE_DIALOG:
					// Compares each in-memory check state from the adapter with the stored row and
					// batches only the changed table ids into two UPDATE statements. For example,
					// if tables 3 and 5 were newly checked and 7 was unchecked, selected becomes
					// "(table_id = 3 or table_id = 5" and unSelected becomes "(table_id = 7".
					ArrayList<TableInfo> temList = mAdvancedDialogAdapter.getList();

					if (temList != null && temList.size() > 0) {
						if (mTableInfoDbAdaptor == null) {
							mTableInfoDbAdaptor = new TableInfoDbAdaptor(GeneratorActivity.this);
							mTableInfoDbAdaptor.open();
						}

						TableInfo temTableInfo = null;

						String selected = "";
						String unSelected = "";

						for (TableInfo mInfo : temList) {

							// Runs one lookup per list row, keyed on that row's own table id and
							// database id, to get the state currently saved.
							temTableInfo = mTableInfoDbAdaptor.getData("table_id = " + mInfo.mTableId + " and database_id = " + mInfo.mDatabaseId);
							// Rows with no stored record, or whose state did not change, add
							// nothing to either batch.
							if (mInfo == null || temTableInfo == null) {
							} else if (mInfo.mIsChecked != temTableInfo.mIsChecked) {
								if (mInfo.mIsChecked) {
									if (selected.equals("")) {
										selected = selected + "(table_id = " + mInfo.mTableId;
									} else {
										selected = selected + " or table_id = " + mInfo.mTableId;
									}
								} else {
									if (unSelected.equals("")) {
										unSelected = unSelected + "(table_id = " + mInfo.mTableId;
									} else {
										unSelected = unSelected + " or table_id = " + mInfo.mTableId;
									}
								}
							}
						}
						String query = "";
						if (!selected.equals("")) {
							// The opening parenthesis comes from the accumulated string and the
							// closing one is added here. This makes the OR chain bind before the
							// database_id condition.
							query = "update table_info set checked_state = 1 where " + selected + ") and database_id = " + mDatabaseId;
							mTableInfoDbAdaptor.executeQuery(query);
						}
						if (!unSelected.equals("")) {
							query = "update table_info set checked_state = 0 where " + unSelected + ") and database_id = " + mDatabaseId;
							mTableInfoDbAdaptor.executeQuery(query);
						}
					}
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
					// Recounts for the header. For trial users this step also re-forces the first
					// two tables, which overrides any choice made in the dialog.
					updateExportTableCount();
					break;

				case REFRESH_DIALOG_LIST:
					boolean isSelectAll = false;
					// The flag comes from the Bundle built in refreshList. A message without data
					// is treated as deselect-all.
					Bundle mBundle = msg.getData();
					if (mBundle == null) {
						isSelectAll = false;
					} else {
						isSelectAll = mBundle.getBoolean(SELECT_ALL_KEY, false);
					}
					mAdvancedDialogAdapter.updateList(isSelectAll);
					break;

				case SHOW_ADVANCED_DIALOG:
					// showDialog must run first, because it creates the mListView and
					// mSelectAllCheckBox used below. If the database has no tables, the case
					// returns with the dialog open and no adapter set.
					showDialog();
					if (mTableInfoDbAdaptor == null) {
						mTableInfoDbAdaptor = new TableInfoDbAdaptor(GeneratorActivity.this);
						mTableInfoDbAdaptor.open();
					}
					String mSelection = "database_id = " + mDatabaseId;
					ArrayList<TableInfo> list = mTableInfoDbAdaptor.getList(mSelection, "table_id");
					if (list != null && list.size() > 0) {
						mAdvancedDialogAdapter.setData(list);
						mListView.setAdapter(mAdvancedDialogAdapter);
						// The select-all box and the static flag are synced to the adapter's
						// select-all mode whenever the list is loaded.
						if (mAdvancedDialogAdapter.isSelectAllMode()) {
							mIsSelectAllEnabled = true;
							mSelectAllCheckBox.setChecked(true);
							mSelectAllCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_white_bg_sd_18, 0, 0, 0);
						} else {
							mIsSelectAllEnabled = false;
							mSelectAllCheckBox.setChecked(false);
							mSelectAllCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
						}
					} else {
						return;
					}
					break;

				// Show the account chooser dialog
				case 1001:
					// Reuses the dialog, mListView and Done/Cancel ids of the advanced dialog, but
					// this layout wires its own button listeners.
					showDialogCustom();

					if (mGAccountDialogAdapter == null) {
						mGAccountDialogAdapter = new GAccountDialogAdapter(GeneratorActivity.this, robotoRegular);
					}
					mGAccountDialogAdapter.setData(gmailAccounts);
					mListView.setAdapter(mGAccountDialogAdapter);
					break;

				// Start the in-app purchase
				case 1002:

					// Cancelable progress dialog that shows while setup, inventory query and
					// purchase run. Each failure path below dismisses it together with
					// mUpdateDialog.
					upgradeDialog = ProgressDialog.show(GeneratorActivity.this, "Please wait", "Upgrade transaction in process", true);
					upgradeDialog.setCancelable(true);

					if (mHelper == null) {
						mHelper = new IabHelper(GeneratorActivity.this, "");
					}

					// After a successful setup, the inventory query also asks for details of the
					// three subscriptions and "generator". The first-time path inside the setup
					// callback queries without that extra SKU list.
					if (SetupSuccess) {
						Log.d(TAG, "Setup successful. Querying inventory.");

						try {

							List<String> additionalSkuList = new ArrayList<>();
							additionalSkuList.add("3_months_access");
							additionalSkuList.add("6_months_access");
							additionalSkuList.add("12_months_access");
							additionalSkuList.add("generator");

							mHelper.queryInventoryAsync(true, additionalSkuList, null, mGotInventoryListener);

						} catch (IabHelper.IabAsyncInProgressException e) {
							transactionAlert("Error querying inventory. Another async operation in progress.");
							upgradeDialog.dismiss();
							mUpdateDialog.dismiss();
						}
					} else {
						// Setup is asynchronous. The inventory query is started only from inside
						// this callback, and only on success.
						mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
							public void onIabSetupFinished(IabResult result) {

								if (!result.isSuccess()) {
									SetupSuccess = false;
									upgradeDialog.dismiss();
									mUpdateDialog.dismiss();
									transactionAlert("Failed to setup the purchase");
								} else {
									SetupSuccess = true;
									Log.d(TAG, "Setup successful. Querying inventory.");

									try {
										mHelper.queryInventoryAsync(mGotInventoryListener);
									} catch (IabHelper.IabAsyncInProgressException e) {
										transactionAlert("Error querying inventory. Another async operation in progress.");
										upgradeDialog.dismiss();
										mUpdateDialog.dismiss();
									}
								}
							}
						});
					}

					break;
				case INITIALIZE_SUBSCRIPTIONS:
					initializeSubscriptions();
					break;

				case LOAD_BANNER_ADS:
					// Ads load unless the stored Status is 2. Unlike paidVersion, this case does
					// not look at the "info" preference.
					UserDataTableInfo mInfo = initUserDataHelper().getData(null);
					if(mInfo.Status != 2) {
						mAdView = new AdView(GeneratorActivity.this);
						String myUnitId = "";
						FrameLayout layout = (FrameLayout) findViewById(R.id.ad_view_container);
						FileUtils.loadBanner(mAdView, layout, GeneratorActivity.this, myUnitId);
					}
					break;
			}
		}
	};

	/**
	 * For non-paid users only, asks PlayConnectionHelper for the three subscription SKUs. The
	 * details come back through onSubscriptionListResponse.
	 */
	private void initializeSubscriptions() {
		if(!paidVersion()){
			List<String> skuList = new ArrayList<>();
			skuList.add("3_months_access");
			skuList.add("6_months_access");
			skuList.add("12_months_access");

			initPurchaseConnectionHelper().setupBillingClient(skuList);

		}
	}

	private String TAG = "billing";
	private boolean mIsPremium = false;
	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// A null helper ends the flow here with both dialogs dismissed.
			if (mHelper == null) {
				transactionAlert("Unable to setup trasaction, Please try again");
				upgradeDialog.dismiss();
				mUpdateDialog.dismiss();
				return;
			}

			if (result.isFailure()) {
				transactionAlert("Failed to query inventory: " + result);
				processInvetory(inventory, false);
				return;
			}

			processInvetory(inventory, true);
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Only a purchase of "generator" is acted on. It stores the account-derived preferences,
		// fills the user-data object's status fields, and returns RESULT_OK with
		// "purchaseresponse" true before finishing.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				transactionAlert("Error purchasing: " + result);
				upgradeDialog.dismiss();
				mUpdateDialog.dismiss();
				return;
			}

			if (purchase.getSku().equals("generator")) {

				storeSecretInfo();
				UserDataTableInfo mInfo = initUserDataHelper().getData(null);
				mInfo.Status = 2;
				mInfo.Time = purchase.getPurchaseTime();
				mInfo.IsAutorenew = purchase.isAutoRenewing() ? 1:0;

				upgradeDialog.dismiss();
				mUpdateDialog.dismiss();
				transactionAlert("Thank you for upgrade");
				Intent mIntent = new Intent();
				mIntent.putExtra("purchaseresponse", true);
				setResult(Activity.RESULT_OK, mIntent);
				finish();
			}
		}
	};



	/**
	 * Does nothing and returns false unless an account has been chosen. Otherwise it writes the
	 * account into the Extra and Email columns of the user-data row, then writes a value under
	 * "key" in three preference files. "secret" and "system" get getSecretData of a random number,
	 * and "info" gets getSecretData of the account, Base64-wrapped. Only "info" is read back, by
	 * validateSecretInfo.
	 */
	private boolean storeSecretInfo() {

		if(gAccount != null && gAccount.length() > 0){

			UserDataTableInfo mInfo = initUserDataHelper().getData(null);
			mInfo.Extra = gAccount;
			mInfo.Email = gAccount;
			initUserDataHelper().update(mInfo, "user_data_id = " + mInfo.UserDataId);

			SharedPreferences mSecretSharedPreferences = getSharedPreferences("secret", Activity.MODE_PRIVATE);
			SharedPreferences mInfoSharedPreferences = getSharedPreferences("info", Activity.MODE_PRIVATE);
			SharedPreferences mSystemSharedPreferences = getSharedPreferences("system", Activity.MODE_PRIVATE);

			SharedPreferences.Editor mEditor = mSecretSharedPreferences.edit();
			double mRamdomNo = Math.random();
			String mesecret = FileUtils.getSecretData("", mRamdomNo +"");
			mEditor.putString("key", mesecret);
			mEditor.commit();

			mEditor = mInfoSharedPreferences.edit();
			// Starts as an empty array, so a failed encoding stores an empty Base64 string rather
			// than null. Java guarantees UTF-8 support, so the catch below is not expected to run.
			byte[] bytes = {};
			try {
				mesecret = FileUtils.getSecretData("", gAccount);
				bytes = mesecret.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			mEditor.putString("key", Base64.encodeToString(bytes, Base64.DEFAULT));
			mEditor.commit();

			mEditor = mSystemSharedPreferences.edit();
			mesecret = FileUtils.getSecretData("", Math.random() + "");
			mEditor.putString("key", mesecret);
			mEditor.commit();
			return true;
		}


		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Has to come before setContentView, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// For status bar color
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(ContextCompat.getColor(this,R.color.phone_status_bar_color));
		}

		setContentView(R.layout.generator);

		// These are only queued. They run after onCreate returns, by which point mDatabaseId and
		// the views below have been set.
		mHandler.sendEmptyMessage(INITIALIZE_SUBSCRIPTIONS);
		mHandler.sendEmptyMessage(LOAD_BANNER_ADS);

		// The intent must carry KOTLINJAVA, because it is dereferenced right away. JAVA, KOTLIN
		// and ROOMJAVA each set a header, and any other value keeps the layout's text.
		javaKotlin=getIntent().getStringExtra("KOTLINJAVA");
		TextView headerText=(TextView) findViewById(R.id.header_text);
		if(javaKotlin.equalsIgnoreCase("JAVA"))
			headerText.setText("ANDROID SQLITE USING JAVA");
		else if(javaKotlin.equalsIgnoreCase("KOTLIN"))
			headerText.setText("ANDROID ROOM USING KOTLIN");
		else if(javaKotlin.equalsIgnoreCase("ROOMJAVA"))
			headerText.setText("ANDROID ROOM USING JAVA");
		robotoMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		// Starts the permission chain: storage is requested first, and its result triggers the
		// accounts permission request.
		checkPermissions();

		Intent mIntent = getIntent();
		if (mIntent != null) {
			// This must happen before setDefaults below, which runs queries with this id.
			mDatabaseId = mIntent.getIntExtra("databaseid", -1);
		}

		mGenerateButton = (Button) findViewById(R.id.generate_button);
		mCancelButton = (Button) findViewById(R.id.cancel_button);
		mCancelButton.setTypeface(robotoMedium);
		mGenerateButton.setTypeface(robotoMedium);

		mJavaSource = (CheckBox) findViewById(R.id.java_source);
		mJavaSource.setOnCheckedChangeListener(javaClickListener);

		mDefaultPath = (CheckBox) findViewById(R.id.default_path);

		mFolderSelection = (ImageView) findViewById(R.id.folder_selection);
		mFolderSelection.setOnClickListener(this);

		mSampleCode = (CheckBox) findViewById(R.id.samples);
		// Keeps the tick icon in step with the checked state after each click. The state is read
		// later as the "writesample" extra.
		mSampleCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (GeneratorActivity.this.mSampleCode.isChecked()) {
					GeneratorActivity.this.mSampleCode.setChecked(true);
					GeneratorActivity.this.mSampleCode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
				} else {
					GeneratorActivity.this.mSampleCode.setChecked(false);
					GeneratorActivity.this.mSampleCode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
				}
			}
		});

		mAdvancedRlLayout = (RelativeLayout) findViewById(R.id.advanced_layout);
		mPackageNameEt= (EditText) findViewById(R.id.package_name_et);
		mFilePathEt = (EditText) findViewById(R.id.file_path_et);
		mTableCountTv = (TextView) findViewById(R.id.table_count);
		mTableCountStringTv = (TextView) findViewById(R.id.table_count_string1);

		mCurrentDate = System.currentTimeMillis();

		setDefaults();

		mGenerateButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		mAdvancedRlLayout.setOnClickListener(this);
		// Created after setDefaults, but every Handler case that uses it runs only after onCreate
		// has finished.
		mAdvancedDialogAdapter = new AdvancedDialogAdapter(this, robotoRegular);
		hideKeyBoard(mPackageNameEt);
		hideKeyBoard(mFilePathEt);
	}

	/**
	 * Opens the table adaptor, refreshes the table count, and then fills both fields. The package
	 * name is reused from the newest export row for this database (highest export_id), or falls
	 * back to DEFAULT_PACKAGE_NAME. The folder comes from the saved "directorylocation"
	 * preference, or from the default storage path when that is empty.
	 */
	private void setDefaults() {
		if (mTableInfoDbAdaptor == null) {
			mTableInfoDbAdaptor = new TableInfoDbAdaptor(GeneratorActivity.this);
			mTableInfoDbAdaptor.open();
		}

		updateExportTableCount();

		GenerateExportDbAdaptor mGenerateExportDbAdaptor = new GenerateExportDbAdaptor(this);
		mGenerateExportDbAdaptor.open();


		String mSelection = "database_id = " + mDatabaseId;
		GenerateExportInfo mInfo = null;
		// For example, with exports 4 and 7 stored for database 3, this becomes "database_id = 3
		// and export_id = 7".
		String mTemSelection = mSelection + " and export_id = " + mGenerateExportDbAdaptor.function("max", "export_id", mSelection);
		mInfo = mGenerateExportDbAdaptor.getData(mTemSelection);

		ApplicationMain application = (ApplicationMain) getApplicationContext();

		String packageName = DEFAULT_PACKAGE_NAME;
		if (mInfo != null && mInfo.mPackageName != null && mInfo.mPackageName.length() > 0) {
			packageName = mInfo.mPackageName;
		}
		mPackageNameEt.setText(packageName);

		mGenerateExportDbAdaptor.close();

		String filePath = application.getSharedPreference().getString("directorylocation", null);
		if(filePath == null || filePath.length() <= 0 ){
			filePath = FileUtils.getDefaultStoragePath(this);
		}
		setDefaultFilePath(filePath);
	}

	/**
	 * Also sets mFolderName from the pattern yyyy_MM_dd__HH_mm_ss. setDefaults always calls this
	 * method, so mFolderName is set before startProgress can run. The field shows only the parent
	 * folder with a trailing slash.
	 */
	private void setDefaultFilePath(String defaultStoragePath) {
		mFolderName = DateTimeUtils.formatDate(mCurrentDate, "yyyy_MM_dd__HH_mm_ss");
		String filePath = defaultStoragePath;
		if (!filePath.trim().endsWith("/")) {
			filePath = filePath + "/";
		}
		mFilePathEt.setText(filePath);
	}



	/**
	 * Every path that touches the database or a dialog goes through the Handler. The dialog's
	 * Cancel and Done buttons reach this method because showDialog registers this activity as
	 * their listener.
	 */
	@Override
	public void onClick(View mView) {
		if (mView == null) {
			return;
		}

		switch (mView.getId()) {

			case R.id.advanced_layout:
				if(paidVersion()){
					mHandler.sendEmptyMessage(SHOW_ADVANCED_DIALOG);
				}
				else{
					Toast.makeText(GeneratorActivity.this,"Not accessible for trial version", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.folder_selection:
				Intent mIntent = new Intent(this, ChooseFolderActivity.class);
				mIntent.putExtra("FILEPATHINPUT", mFilePathEt.getText().toString());
				startActivityForResult(mIntent,REQUEST_DIRECTORY);
				break;
			case R.id.generate_button:
				mHandler.sendEmptyMessage(GENERATE_CODE_EVENT);
				break;

			case R.id.cancel_button:
				this.finish();
				break;

			case R.id.cancel_button_dlg:
				mHandler.sendEmptyMessage(CANCLE_DIALOG);
				break;

			case R.id.done_button_dlg:
				mHandler.sendEmptyMessage(DONE_DIALOG);
				break;

		}
	}

	/**
	 * Builds the final output folder as the typed path plus a slash plus the timestamp folder, for
	 * example "/sdcard/out" becomes "/sdcard/out/" followed by the timestamp name. Only the typed
	 * path is saved as "directorylocation", and it is saved even when validate fails.
	 */
	private void startProgress(boolean paid) {
		ApplicationMain mApplication = (ApplicationMain) getApplicationContext();

		String filePath = mFilePathEt.getText().toString();
		if (!filePath.trim().endsWith("/")) {
			filePath = filePath + "/";
		}
		filePath += mFolderName;
		mApplication.setFilePath(filePath);

		String packageName = mPackageNameEt.getText().toString();
		mApplication.setPackageName(packageName);
		mApplication.getSharedPreferenceEditor().putString("directorylocation", mFilePathEt.getText().toString());
		mApplication.getSharedPreferenceEditor().commit();

		// Depends on mTotalTablesForExport from the last updateExportTableCount call, not on a
		// fresh query.
		if (validate()) {
			mApplication.setAbstractComment(getResources().getString(R.string.abstract_class_comment));
			mApplication.setAbstractPrefix(getResources().getString(R.string.abstract_till_oncreate));
			mApplication.setAbstractPostfix(getResources().getString(R.string.abstract_middle_to_end));

			Intent mIntent = new Intent(this, ProgressActivity.class);
			mIntent.putExtra("requesttype", 2);
			mIntent.putExtra("databaseid", mDatabaseId);
			mIntent.putExtra("writesample", mSampleCode.isChecked());
			mIntent.putExtra("writehelpdoc", false);
			mIntent.putExtra("writejava", mJavaSource.isChecked());
			// paid is true from the Generate path and false from the upgrade dialog's "try free"
			// button.
			mIntent.putExtra("version", paid);
			mIntent.putExtra("KOTLINJAVA", javaKotlin);
			// With this flag, whatever result ProgressActivity sets is delivered to the activity
			// that started this screen, which is required because this screen finishes right
			// after.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(mIntent);
			finish();
		} else {
			Toast.makeText(this, "None of the tables are selected from advanced options", Toast.LENGTH_LONG).show();
		}
	}

	private boolean paidVersion() {
		// Assumes a user-data row exists, since its Status is read without a null check. Status
		// must be 2 and the "info" value must decode, or the user is treated as trial.
		UserDataTableInfo UserDataTableInfo = initUserDataHelper().getData(null);
		if(UserDataTableInfo.Status != 2){
			return false;
		}

		boolean isValid = validateSecretInfo();
		if(!isValid){
			return false;
		}

		return true;
	}

	/**
	 * Reverses the Base64 and UTF-8 wrapping that storeSecretInfo applied to the "info" value,
	 * then runs getSecretData on the result. Any non-empty output counts as valid, and a missing
	 * or empty preference returns false.
	 */
	private boolean validateSecretInfo() {
		SharedPreferences mInfoSharedPreferences = getSharedPreferences("info", Activity.MODE_PRIVATE);
		String mesecret = mInfoSharedPreferences.getString("key", null);

		if (mesecret != null && mesecret.length() > 0) {
			byte[] mData = Base64.decode(mesecret, Base64.DEFAULT);
			try {
				mesecret = new String(mData, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return false;
			}

			String emailFromSecret = FileUtils.getSecretData("", mesecret);
			if (emailFromSecret != null && emailFromSecret.length() > 0) {
				return true;
			}
		}

		return false;

	}

	/**
	 * Checks run in this order and stop at the first failure: storage permission, then a non-blank
	 * package name, then a non-blank path. A missing directory is created with mkdirs, and an
	 * error is shown only when that fails.
	 */
	private boolean validateGenerate() {

		int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(this, "Failed to proceed, write permissions required to the storage", Toast.LENGTH_SHORT).show();
			return false;
		}

		boolean validate = false;

		if (mPackageNameEt.getText() == null) {
			mPackageNameEt.setError("Please Enter Package Name");
			validate = false;
			return validate;
		} else {
			String packageName = mPackageNameEt.getText().toString().trim();
			if (packageName == null || packageName.length() <= 0) {
				mPackageNameEt.setError("Please Enter Package Name");
				validate = false;
				return validate;
			}
		}

		if (mFilePathEt.getText() == null) {
			mFilePathEt.setError("Please Enter File Path");
			validate = false;
			return validate;
		} else {
			String filePath = mFilePathEt.getText().toString().trim();
			if (filePath == null || filePath.length() <= 0) {
				mFilePathEt.setError("Please Enter File Path");
				validate = false;
				return validate;
			} else {
				File mFile = new File(filePath);
				if (!mFile.exists()) {
					if (!mFile.mkdirs()) {
						mFilePathEt.setError("Path doesn't exist");
						validate = false;
						return validate;
					} else {
						validate = true;
					}
				}
			}
		}
		return true;
	}

	private boolean validate() {

		if (mTotalTablesForExport > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Builds the full-screen upgrade dialog. OK opens SubscriptionOptions, the cross only closes
	 * the dialog, and "try free" starts generation with paid set to false.
	 */
	private void showUpdateDialog() {
		mUpdateDialog = new Dialog(this);
		mUpdateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mUpdateDialog.setContentView(R.layout.update_dlg);

		TextView message = (TextView) mUpdateDialog.findViewById(R.id.message);
		TextView confirmationTitle = (TextView) mUpdateDialog.findViewById(R.id.confirmation_title);

		message.setTypeface(robotoRegular);
		confirmationTitle.setTypeface(robotoMedium);

		Button okButton = (Button) mUpdateDialog.findViewById(R.id.ok_button);
		ImageView cancelIcon = (ImageView) mUpdateDialog.findViewById(R.id.cross_image_view);
		Button tryFree = (Button) mUpdateDialog.findViewById(R.id.try_free);

		okButton.setTypeface(robotoMedium);
		tryFree.setTypeface(robotoMedium);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchPurchaseFlow();
			}
		});

		cancelIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mUpdateDialog.dismiss();
			}
		});

		tryFree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startProgress(false);
				mUpdateDialog.dismiss();
			}
		});


		mUpdateDialog.show();
		// The layout size is set after show(), because the dialog window is only laid out once
		// shown.
		mUpdateDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private void launchPurchaseFlow(){
		startActivityForResult(new Intent(this,SubscriptionOptions.class), LAUNCH_PURCHASE_FLOW);
	}

	/**
	 * Closes both dialogs first. When the query failed, or no "generator" purchase carries a
	 * payload matching the chosen account, it launches the "generator" subscription flow with
	 * request code 1000 and the account-based payload. In the failure case inventory is never
	 * read, so a null value there does nothing.
	 */
	private void processInvetory(Inventory inventory,boolean sucess) {

		if (upgradeDialog != null) {
			upgradeDialog.dismiss();
		}

		if (mUpdateDialog != null) {
			mUpdateDialog.dismiss();
		}

		Log.d(TAG, "Query inventory " + sucess);
		if (!sucess) {
			try {
				String data = getPayload();
				mHelper.launchSubscriptionPurchaseFlow(GeneratorActivity.this, "generator", 1000, mPurchaseFinishedListener, data);
			} catch (IabHelper.IabAsyncInProgressException e) {
				transactionAlert("Failed to launch purchase flow" + e);
				upgradeDialog.dismiss();
				mUpdateDialog.dismiss();
			}
			return;
		}

		// The purchase is accepted only when verifyDeveloperPayload matches it against gAccount.
		// Ownership alone is not enough.
		Purchase generatorPurchase = inventory.getPurchase("generator");
		inventory.getPurchase("12_months_access");
		inventory.getPurchase("6_months_access");

		boolean isGeneratorPurchased = false;
		if (generatorPurchase != null && verifyDeveloperPayload(generatorPurchase)) {
			isGeneratorPurchased = true;
		}

		if (!isGeneratorPurchased) {
			try {
				String data = getPayload();
				mHelper.launchSubscriptionPurchaseFlow(GeneratorActivity.this, "generator", 1000, mPurchaseFinishedListener, data);
			} catch (IabHelper.IabAsyncInProgressException e) {
				transactionAlert("Failed to launch purchase flow" + e);
				upgradeDialog.dismiss();
				mUpdateDialog.dismiss();
			}
			return;
		}

		UserDataTableInfo mInfo = initUserDataHelper().getData(null);

		// When no user-data row exists yet, one is inserted. Otherwise the existing row is updated
		// to Status 2 with the purchase time only if it was not already 2.
		if (mInfo == null) {
			long time = 0;
			mInfo = new UserDataTableInfo();
			if (isGeneratorPurchased) {
				mInfo.Status = 2;
				transactionAlert("You are a premium user, Enjoy the full version");
			} else {
				mInfo.Status = 1;
			}
			time = generatorPurchase == null ? 0 : generatorPurchase.getPurchaseTime();
			mInfo.Time = time;
			initUserDataHelper().insert(mInfo);
			Logger.d((byte) 10, "Splash response result : " + mInfo.Status);
		} else if (isGeneratorPurchased && mInfo.Status != 2) {
			long time = 0;
			mInfo.Status = 2;
			time = generatorPurchase == null ? 0 : generatorPurchase.getPurchaseTime();
			mInfo.Time = time;
			initUserDataHelper().update(mInfo, "user_data_id = " + mInfo.UserDataId);
			Logger.d((byte) 10, "Splash response result : " + mInfo.Status);
		}

		// Writes the preference values that paidVersion checks, so the next paidVersion call
		// passes.
		storeSecretInfo();

		if (isGeneratorPurchased) {
			transactionAlert("You are a premium user, Enjoy the full version");
			Intent mIntent = new Intent();
			mIntent.putExtra("purchaseresponse", true);
			setResult(Activity.RESULT_OK, mIntent);
			finish();
		}
	}

	private void transactionAlert(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * For trial users with at least two tables, it first clears every checked_state for the
	 * database and then sets only the two lowest table ids to 1. With fewer than two tables, the
	 * stored states are left alone. It then sums checked_state over the checked rows to get the
	 * export count and counts table_id to get the total.
	 */
	private void updateExportTableCount() {

		if (!paidVersion()) {
			// Trial version: only the first two tables are exported
			String mSelection = "database_id = " + mDatabaseId;
			ArrayList<TableInfo> mList = mTableInfoDbAdaptor.getList(mSelection, "table_id");
			if (mList != null && mList.size() >= 2) {
				int mFirstTableId = mList.get(0).mTableId;
				int mSecondTableId = mList.get(1).mTableId;

				String query = "update table_info set checked_state = 0 where database_id = " + mDatabaseId;
				mTableInfoDbAdaptor.executeQuery(query);
				query = "update table_info set checked_state = 1 where (table_id = " + mFirstTableId + " or table_id = " + mSecondTableId + ") and database_id = " + mDatabaseId;
				mTableInfoDbAdaptor.executeQuery(query);
			}
		}

		String mSelection = "database_id = " + mDatabaseId + " and checked_state = 1";

		mTotalTablesForExport = (int) mTableInfoDbAdaptor.function("sum", "checked_state", mSelection);

		mSelection = "database_id = " + mDatabaseId;
		mTotalTables = (int) mTableInfoDbAdaptor.function("count", "table_id", mSelection);

		mTableCountTv.setVisibility(View.VISIBLE);
		// This is tested before the zero case. With a trial database of 5 tables the header shows
		// "Count 2/5" and "Tables to be selected for export". A database with no tables matches
		// here as 0 == 0, so it shows "All the tables will be exported".
		if (mTotalTables == mTotalTablesForExport) {
			mTableCountStringTv.setTextColor(Color.GRAY);
			mTableCountStringTv.setText("All the tables will be exported");
		} else if (mTotalTablesForExport <= 0) {
			mTableCountStringTv.setTextColor(Color.rgb(255, 102, 0));
			mTableCountStringTv.setText("None of the tables are selected for export, goto the advanced options");
			mTableCountTv.setVisibility(View.INVISIBLE);
		} else {
			mTableCountStringTv.setTextColor(Color.GRAY);
			mTableCountStringTv.setText("Tables to be selected for export");
		}
		mTableCountTv.setText("Count " + mTotalTablesForExport + "/" + mTotalTables);
	}

	/**
	 * Posts the select-all flag through the Handler instead of calling the adapter directly, so
	 * the list update runs after the current click handler returns.
	 */
	private void refreshList(boolean isSelectAll) {
		Bundle mBundle = new Bundle();
		mBundle.putBoolean(SELECT_ALL_KEY, isSelectAll);
		Message mMessage = new Message();
		mMessage.what = REFRESH_DIALOG_LIST;
		mMessage.setData(mBundle);
		mHandler.sendMessage(mMessage);
	}

	/**
	 * Creates the advanced table dialog and reassigns the shared mListView and select-all fields.
	 * The Handler cases for this dialog must therefore run after this method.
	 */
	private void showDialog() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.advanced_dialog);

		mListView = (ListView) dialog.findViewById(R.id.list_view);
		mSelectAllCheckBox = (CheckBox) dialog.findViewById(R.id.select_deselect_all);
		mSelectAllCheckBox.setTypeface(robotoMedium);
		mCancelButtonDlg = (Button) dialog.findViewById(R.id.cancel_button_dlg);
		mDoneButtonDlg = (Button) dialog.findViewById(R.id.done_button_dlg);
		mCancelButtonDlg.setTypeface(robotoMedium);
		mDoneButtonDlg.setTypeface(robotoMedium);
		mCancelButtonDlg.setOnClickListener(this);
		mDoneButtonDlg.setOnClickListener(this);

		mSelectAllCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View mView) {

				// Flips the static flag together with the box and icon, then asks the adapter to
				// check or uncheck every row.
				if (mIsSelectAllEnabled) {
					mIsSelectAllEnabled = false;
					mSelectAllCheckBox.setChecked(false);
					mSelectAllCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
				} else {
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

	private void hideKeyBoard(View mView) {
		InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
	}

	/**
	 * Tapping a row changes only the in-memory TableInfo. The database is written when Done posts
	 * DONE_DIALOG, and Cancel throws the change away.
	 */
	private AdapterView.OnItemClickListener mAdvancedListItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> mParent, View mView, int mPosition,
				long mId) {
			TableInfo temTableInfo = mAdvancedDialogAdapter.getItem(mPosition);
			if (temTableInfo.mIsChecked) {
				temTableInfo.mIsChecked = false;
			} else {
				temTableInfo.mIsChecked = true;
			}
			mAdvancedDialogAdapter.updateItem(temTableInfo, mPosition);

			if (mAdvancedDialogAdapter.isSelectAllMode()) {
				mIsSelectAllEnabled = true;
				mSelectAllCheckBox.setChecked(true);
				mSelectAllCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_white_bg_sd_18, 0, 0, 0);
			} else {
				mIsSelectAllEnabled = false;
				mSelectAllCheckBox.setChecked(false);
				mSelectAllCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
			}
		}
	};



	/**
	 * Account chooser shown before a purchase. Cancel also closes the progress and upgrade
	 * dialogs, and Done takes the selected account's name into gAccount before posting the
	 * purchase message.
	 */
	private void showDialogCustom() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.g_account_dialog);

		TextView title = (TextView) dialog.findViewById(R.id.title);
		mListView = (ListView) dialog.findViewById(R.id.list_view);
		title.setText("Choose account registered with play store");
		title.setTypeface(robotoMedium);
		Button mCancelButtonDlg = (Button) dialog.findViewById(R.id.cancel_button_dlg);
		Button mDoneButtonDlg = (Button) dialog.findViewById(R.id.done_button_dlg);
		mDoneButtonDlg.setTypeface(robotoMedium);
		mCancelButtonDlg.setTypeface(robotoMedium);
		mCancelButtonDlg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (upgradeDialog != null) {
					upgradeDialog.dismiss();
				}

				if (mUpdateDialog != null) {
					mUpdateDialog.dismiss();
				}

				dialog.dismiss();
			}
		});
		mDoneButtonDlg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gAccount = mGAccountDialogAdapter.getSelectedItem().mName;
				// Start the in-app purchase
				mHandler.sendEmptyMessage(1002);
				dialog.dismiss();
			}
		});

		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> mParent, View mView, int mPosition,
					long mId) {
				// deselectAll runs before the tapped row is toggled, even though the list is in
				// multiple-choice mode.
				mGAccountDialogAdapter.deselectAll();
				AccountInfo temTableInfo = mGAccountDialogAdapter.getItem(mPosition);
				if (temTableInfo.isSelected) {
					temTableInfo.isSelected = false;
				} else {
					temTableInfo.isSelected = true;
				}
				mGAccountDialogAdapter.updateItem(temTableInfo, mPosition);
			}
		});

		dialog.show();
	}

	private ArrayList<AccountInfo> gmailAccounts;

	private UserDataTableHelper mUserDataTableHelper = null;

	/**
	 * Opens the user-data helper on first use and reuses it for every later read and write in this
	 * activity.
	 */
	private UserDataTableHelper initUserDataHelper() {
		if (mUserDataTableHelper == null) {
			mUserDataTableHelper = new UserDataTableHelper(this);
			mUserDataTableHelper.open();
		}

		return mUserDataTableHelper;
	}

	/**
	 * Wraps getSecretData of the chosen account as UTF-8 bytes in Base64, the same encoding used
	 * for the "info" preference. verifyDeveloperPayload reverses this wrapping.
	 */
	public String getPayload() {
		byte[] bytes = {};
		try {
			String mesecret = FileUtils.getSecretData("", gAccount);
			bytes = mesecret.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * Returns true only when an account is chosen, the purchase payload is non-empty, and
	 * getSecretData of the decoded payload equals gAccount exactly.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		if(gAccount != null && gAccount.length() > 0){
		String payload = p.getDeveloperPayload();
		if(payload != null && payload.length() > 0){
			byte[] mData = Base64.decode(payload, Base64.DEFAULT);
			try {
				payload = new String(mData, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return false;
			}

			String emailFromSecret = FileUtils.getSecretData("", payload);
			if (emailFromSecret.equals(gAccount)) {
				return true;
			}
			return false;
		}
		}
		return false;
	}

	/**
	 * IabHelper gets the first chance at every result, for example its request code 1000. This
	 * code only runs when no helper exists or the helper declines the result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// Pass on the activity result to the helper for handling
		if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			if (requestCode == REQUEST_DIRECTORY) {
				if (resultCode == Activity.RESULT_OK) {
					// ChooseFolderActivity returns the folder under "folderlocation".
					// handleDirectoryChoice adds the trailing slash.
					String filePath = data.getStringExtra("folderlocation");
					handleDirectoryChoice(filePath);
				}
			}else if (requestCode == LAUNCH_PURCHASE_FLOW && resultCode == Activity.RESULT_OK && data.getBooleanExtra("PURCHASED", false)) {

				// A successful SubscriptionOptions purchase only closes the open dialogs. The
				// screen stays open, so the next paidVersion call decides access.
				if(upgradeDialog!=null && upgradeDialog.isShowing()) {
					upgradeDialog.dismiss();
				}

				if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
					mUpdateDialog.dismiss();
				}

			}
		}
	}

	private void handleDirectoryChoice(String filePath) {
		Logger.i((byte) 0, "Chosen file : " + filePath);
		mFilePathEt.setText(filePath + "/");
	}

	/**
	 * Uses request code 1, whose result goes on to the accounts permission request. If storage is
	 * already granted, no request is made and the accounts request is not reached through this
	 * path.
	 */
	private void checkPermissions(){
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			// The permission is requested whether or not a rationale should be shown
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						1);

			} else {

				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						1);

			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 1: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					Toast.makeText(this,"Write Permission Granted", Toast.LENGTH_SHORT).show();
				} else {

					Toast.makeText(this,"Write Permission Denied", Toast.LENGTH_SHORT).show();
				}
				// Runs whether storage was granted or denied.
				checkPermissionsForAccounts();

				return;
			}


			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					Toast.makeText(this,"Fetch Accounts Permission Granted", Toast.LENGTH_SHORT).show();
				} else {

					Toast.makeText(this,"Fetch Accounts Permission Denied", Toast.LENGTH_SHORT).show();
				}


			}
		}
	}

	private void checkPermissionsForAccounts(){
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
				!= PackageManager.PERMISSION_GRANTED) {

			// The permission is requested whether or not a rationale should be shown
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.GET_ACCOUNTS)) {

				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.GET_ACCOUNTS},
						2);

			} else {

				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.GET_ACCOUNTS},
						2);

			}
		}
	}

	@Override
	public void onBillingResponse(int responseCode) {

	}

	/**
	 * Acts only when billingResponse equals 1. It stores the details of each of the three
	 * subscription SKUs on ApplicationMain, and any other SKU is only logged.
	 */
	@Override
	public void onSubscriptionListResponse(int billingResponse, List<SkuDetails> skulist) {

		Logger.i((byte) 15,"Subscription response received");
		if(billingResponse == 1) {

			for (SkuDetails skuDetails : skulist) {

				Logger.i((byte) 15, skuDetails.toString());
				Logger.i((byte) 15, skuDetails.getPrice());
				Logger.i((byte) 15, skuDetails.getPrice());
				Logger.i((byte) 15, skuDetails.getDescription());
				Logger.i((byte) 15, skuDetails.getSku());
				Logger.i((byte) 15, skuDetails.getTitle());
				Logger.i((byte) 15, skuDetails.getPriceCurrencyCode());
				Logger.i((byte) 15, skuDetails.getSubscriptionPeriod());
				ApplicationMain application = (ApplicationMain) getApplicationContext();
				if (skuDetails.getSku().equals("12_months_access")) {
					application.setTwelveMonthsSkuDetails(skuDetails);
				}else if (skuDetails.getSku().equals("6_months_access")) {
					application.setSixMonthsSkuDetails(skuDetails);
				} else if (skuDetails.getSku().equals("3_months_access")) {
					application.setThreeMonthsSkuDetails(skuDetails);
				}
			}
		}
	}

	@Override
	public void onCachedPurchasedList(List<com.android.billingclient.api.Purchase> purchases, boolean execute) {

	}

	@Override
	public void onPurchaseUpdate(BillingResult billingResult, com.android.billingclient.api.Purchase purchase) {

	}

	@Override
	public void onAcknowledge(BillingResult billingResult) {

	}

	private PlayConnectionHelper playConnectionHelper = null;

	/**
	 * Created once, with this activity as both context and BillingResponseListener, so
	 * subscription results arrive in the callbacks above.
	 */
	private PlayConnectionHelper initPurchaseConnectionHelper() {
		if (playConnectionHelper == null) {
			playConnectionHelper = new PlayConnectionHelper(this, this);
		}
		return playConnectionHelper;
	}
}
