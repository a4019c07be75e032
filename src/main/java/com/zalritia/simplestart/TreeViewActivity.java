/*
 * Shows the selected database or table as a CanvasView drawing, and runs ads and a subscription
 * upgrade around it. The main-looper mHandler sequences the upgrade. An account is chosen, then
 * INIT_UPGRADE sets up IabHelper once and queries inventory. processInvetory then either launches
 * the purchase flow or records premium status in the user data table. The purchase result comes
 * back through onActivityResult to mPurchaseFinishedListener. gAccount, SetupSuccess, mHelper and
 * the two dialogs are shared by these steps. Users whose stored Status is 2 get no banner or
 * interstitial ads.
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
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ApplicationMain;
import com.quametia.DrawingUtils;
import com.norriza.FileUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pridevik.Logger;
import com.zalritia.R;
import com.zalritia.database.DatabaseInfoDbAdaptor;
import com.zalritia.database.UserDataTableHelper;
import com.zalritia.database.UserDataTableInfo;
import com.zalritia.datastructure.TouchRect;
import com.zalritia.drawing.CanvasView;
import com.zalritia.generator.GeneratorService;
import com.zalritia.list.AccountInfo;
import com.zalritia.list.GAccountDialogAdapter;
import com.zalritia.simplestart.util.IabHelper;
import com.zalritia.simplestart.util.IabResult;
import com.zalritia.simplestart.util.Inventory;
import com.zalritia.simplestart.util.Purchase;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

public class TreeViewActivity extends Activity {
	/**
	 * mHandler message code. It shares the value 1 with the storage permission code and with case
	 * 1 in onActivityResult, but those travel on separate channels and cannot clash.
	 */
	private static final int HANDLE_PURCHASE = 1;
	private static final int MY_PERMISSIONS_REQUEST_BILLING = 3;
	/**
	 * Used twice: as the permission request code in checkPermissionsForInternet, and as a
	 * child-activity request code handled in onActivityResult.
	 */
	public static final int MY_PERMISSIONS_REQUEST_INTERNET = 4;
	public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
	public static final int MY_PERMISSIONS_REQUEST_GET_ACCOUNTS = 2;
	ImageView about;
	private Dialog dialog;
	private ProgressDialog upgradeDialog;
	/**
	 * Posted once from onCreate. Its handler shows ads only to users whose stored Status is not 2.
	 */
	private final static int LOAD_ADS = 1003;

	/**
	 * One SKU drives every billing step: launching the subscription flow, looking up the owned
	 * purchase in the inventory, and matching the finished purchase.
	 */
	public static final String SKU_UNLIMITED_VERSION = "generator";
	public static final int GENERATOR_REQUESTCODE = 100;

	public static final String BANNER_ADS_LIVE = "";
	public static final String BANNER_ADS_TEST = "";
	/**
	 * Extra key that tells SubscriptionOptions which screen opened it; this screen sends
	 * "TreeView".
	 */
	public static final String CALLING_CLASS = "calling_class";

	/**
	 * mHandler message that starts the billing setup or inventory query for the account held in
	 * gAccount.
	 */
	public static final int INIT_UPGRADE = 1002;
	/**
	 * mHandler message that opens the account chooser when more than one account was found.
	 */
	public static final int SHOW_G_DIALOG = 1001;

	/**
	 * Child-activity request code whose result selects a database with no table (table id -1).
	 */
	public final static int FURTHER_SHOW_TABLE_ADD_MODE = 2;

	RelativeLayout mPencilContainer = null;
	CanvasView mCanvasView = null;
	private AdView mAdView;

	private Dialog mUpdateDialog;
	private String INTERSTITIAL_ADS_LIVE = "";
	private InterstitialAd mInterstitialAd;
	/**
	 * Set only in the startSetup callback. Once true, later INIT_UPGRADE messages reuse mHelper
	 * and go straight to the inventory query.
	 */
	private boolean SetupSuccess = false;
	private ListView mListView;
	private ArrayList<AccountInfo> gmailAccounts;

	public Typeface robotoMedium;
	public Typeface robotoRegular;
	private GAccountDialogAdapter mGAccountDialogAdapter = null;
	private ImageView mUpdateImage;
	private ImageView hireImage;
	/**
	 * Account name for the upgrade, set by the single-account path or the chooser's OK button.
	 * getPayload, verifyDeveloperPayload and storeSecretInfo all read it; while it is null or
	 * empty, verification fails and storeSecretInfo writes nothing.
	 */
	private String gAccount = null;
	private String paylod;
	private ImageView premium_access;

	/**
	 * Created lazily by INIT_UPGRADE. Until then it is null, so onActivityResult skips billing
	 * handling.
	 */
	private IabHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Status bar colouring needs API 21 or later; older devices keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			window.setStatusBarColor(ContextCompat.getColor(this, R.color.phone_status_bar_color));
		}

		setContentView(R.layout.left_pane_screen_slide);

		ApplicationMain globalVariable = (ApplicationMain) getApplicationContext();
		// The ads SDK is initialized once per process. The flag lives in the application object
		// and is only set later, inside the asynchronous completion callback.
		if (!globalVariable.getAdsInitializationStatus()) {
			initializeBannerAds();
		}

		premium_access = (ImageView) findViewById(R.id.premium_access);
		premium_access.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TreeViewActivity.this, SubscriptionOptions.class);
				intent.putExtra(TreeViewActivity.CALLING_CLASS, "TreeView");
				startActivity(intent);
			}
		});

		robotoMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		// updateFromPreferences runs here, before the TouchRect below reads the selected database
		// and table ids from the application object.
		checkPermissionsForBilling();
		updateFromPreferences();
		// mScrollView is assigned here; setScrollPosition dereferences it, so it must not be
		// called before onCreate.
		mScrollView = (ScrollView) findViewById(R.id.container_parent);
		mPencilContainer = (RelativeLayout) findViewById(R.id.container);

		mUpdateImage = (ImageView) findViewById(R.id.update);
		hireImage = (ImageView) findViewById(R.id.hire);
		mUpdateImage.setVisibility(View.VISIBLE);
		mUpdateImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The permission request does not block: HelpActivity starts at once, and a denial
				// later finishes this activity in onRequestPermissionsResult.
				checkPermissionsForInternet();
				Intent intent = new Intent(TreeViewActivity.this, HelpActivity.class);
				startActivity(intent);
			}
		});
		hireImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkPermissionsForInternet();
				Intent intent = new Intent(TreeViewActivity.this, HireActivity.class);
				startActivity(intent);
			}
		});
		// Queued rather than run inline, so the ad setup runs on the main looper after onCreate
		// returns.
		mHandler.sendEmptyMessage(LOAD_ADS);

		about = (ImageView) findViewById(R.id.about);

		// Seeds the canvas with the database and table currently selected in the application
		// object.
		TouchRect foundRect = new TouchRect();
		foundRect.mDatabaseId = globalVariable.getSelectedDatabaseId();
		foundRect.mTableId = globalVariable.getSelectedTableId();

		mCanvasView = new CanvasView(this, mPencilContainer, true, foundRect);
		mCanvasView.updateScrollPosition(false);
		mPencilContainer.addView(mCanvasView);

		about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TreeViewActivity.this, About.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Returns early if the SDK flag is still false. Only the dismissal callback calls this again,
	 * so if LOAD_ADS runs before initialization finishes, this activity loads no interstitial.
	 */
	public void initializeInterstitialAds() {
		ApplicationMain globalVariable = (ApplicationMain) getApplicationContext();
		if (!globalVariable.getAdsInitializationStatus()) {
			Logger.w((byte) 0, "Initialization not found for ads");
			return;
		}
		// Reloads after each dismissal, so every shown ad is followed by a fresh load.
		// mInterstitialAd keeps pointing at the old ad until onAdLoaded replaces it.
		FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
			@Override
			public void onAdDismissedFullScreenContent() {
				// Load the next interstitial once the current one is closed.
				initializeInterstitialAds();
			}
		};
		// Loading is asynchronous. On failure nothing changes, so mInterstitialAd keeps its
		// previous value, which is null on the first attempt; callers check for null before show.
		InterstitialAd.load(this, INTERSTITIAL_ADS_LIVE, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				// The mInterstitialAd reference will be null until
				// an ad is loaded.
				mInterstitialAd = interstitialAd;
				mInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {

			}
		});
	}

	/**
	 * Builds and shows the account chooser and assigns mListView. The SHOW_G_DIALOG case sets the
	 * adapter only after this returns, so this must run first.
	 */
	private void showDialogCustom() {

		dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.g_account_dialog);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		mListView = (ListView) dialog.findViewById(R.id.list_view);
		title.setTypeface(robotoMedium);
		title.setText("Choose account registered with play store");
		Button cancel_delete = (Button) dialog.findViewById(R.id.cancel_button_dlg);
		Button ok_delete = (Button) dialog.findViewById(R.id.done_button_dlg);
		cancel_delete.setTypeface(robotoMedium);
		ok_delete.setTypeface(robotoMedium);
		cancel_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling closes the progress and upgrade dialogs too, ending the whole upgrade
				// attempt.
				if (upgradeDialog != null) {
					upgradeDialog.dismiss();
				}
				if (mUpdateDialog != null) {
					mUpdateDialog.dismiss();
				}
				dialog.dismiss();

			}
		});
		ok_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The chosen account becomes gAccount before INIT_UPGRADE is queued, because the
				// payload and verification steps read it.
				gAccount = mGAccountDialogAdapter.getSelectedItem().mName;
				mHandler.sendEmptyMessage(INIT_UPGRADE);
				dialog.dismiss();
			}
		});
		// Selection is kept in AccountInfo.isSelected through the adapter, not by the ListView.
		// Each tap calls deselectAll, toggles the tapped item, and writes it back with updateItem.
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mGAccountDialogAdapter.deselectAll();

				AccountInfo accountInfo = mGAccountDialogAdapter.getItem(position);
				if (accountInfo.isSelected) {
					accountInfo.isSelected = false;
				} else {
					accountInfo.isSelected = true;
				}
				mGAccountDialogAdapter.updateItem(accountInfo, position);

			}
		});
		dialog.show();

	}

	/**
	 * Decides the next billing step. A failed query, or no verified purchase of the SKU, launches
	 * the subscription flow with getPayload as the developer payload. A verified purchase hides
	 * the update icon and writes Status 2 with the purchase time to the user data row.
	 */
	private void processInvetory(Inventory inventory, boolean result) {
		if (upgradeDialog != null) {
			upgradeDialog.dismiss();
		}
		if (mUpdateDialog != null) {
			mUpdateDialog.dismiss();
		}

		Log.d(TAG, "Query inventory " + result);

		// A failed inventory query does not stop the upgrade; it falls through to a purchase
		// attempt.
		if (!result) {
			try {
				String payload = getPayload();
				// RC_REQUEST routes the purchase screen's result back through onActivityResult
				// into mHelper.handleActivityResult, which then calls mPurchaseFinishedListener.
				mHelper.launchSubscriptionPurchaseFlow(this, SKU_UNLIMITED_VERSION, RC_REQUEST, mPurchaseFinishedListener, payload);
			} catch (IabHelper.IabAsyncInProgressException e) {
				transactionAlert("Failed to launch purchase flow" + e);
				upgradeDialog.dismiss();
				mUpdateDialog.dismiss();
			}
		} else {
			boolean verifyResult = false;
			// Returns null when the SKU is not owned, which leaves verifyResult false and leads to
			// the purchase flow.
			Purchase purchase = inventory.getPurchase(SKU_UNLIMITED_VERSION);
			if (purchase != null) {
				verifyResult = verifyDeveloperPayload(purchase);
			} else {
				verifyResult = false;
			}

			if (!verifyResult) {
				try {
					String payload = getPayload();
					mHelper.launchSubscriptionPurchaseFlow(this, SKU_UNLIMITED_VERSION, RC_REQUEST, mPurchaseFinishedListener, payload);
				} catch (IabHelper.IabAsyncInProgressException e) {
					transactionAlert("Failed to launch purchase flow" + e);
					upgradeDialog.dismiss();
					mUpdateDialog.dismiss();
				}
			} else {

				if (mUpdateImage != null) {
					mUpdateImage.setVisibility(View.INVISIBLE);
				}
				transactionAlert("You are a premium user, Enjoy the full version");
				// verifyResult is always true in this branch, so a newly inserted row gets Status
				// 2 rather than this default of 1.
				int loaderType = 1;
				UserDataTableInfo userData = initUserDataHelper().getData(null);

				// An existing row is rewritten only when its Status is not already 2. For example,
				// Status 1 becomes 2 and takes the purchase time; a row already at 2 is left as it
				// is.
				if (userData != null && userData.Status != null) {
					if (verifyResult == true && userData.Status != 2) {
						userData.Status = 2;
						userData.Time = purchase != null ? purchase.getPurchaseTime() : 0L;

						initUserDataHelper().update(userData, "user_data_id = " + userData.UserDataId);
						Logger.d((byte) 10, "Splash response result : " + 2);
					}
				} else {
					userData = new UserDataTableInfo();
					if (verifyResult == true) {
						loaderType = 2;
						transactionAlert("You are a premium user, Enjoy the full version");
					}

					userData.Status = loaderType;
					userData.Time = purchase != null ? purchase.getPurchaseTime() : 0L;

					initUserDataHelper().insert(userData);
					Logger.d((byte) 10, "Splash response result : " + loaderType);
				}

				// Writes the account details only when gAccount is set; otherwise it does nothing.
				storeSecretInfo();
			}
		}

	}

	private String TAG = "billing";
	/**
	 * A null mHelper ends the attempt with a toast. Otherwise both outcomes go to processInvetory,
	 * and only the boolean records whether the query succeeded.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			Log.d(TAG, "Query inventory finished.");
			if (mHelper == null) {
				transactionAlert("Unable to setup trasaction, Please try again");
				upgradeDialog.dismiss();
				mUpdateDialog.dismiss();
				return;
			}
			if (result.isFailure()) {
				transactionAlert("Failed to query inventory: " + result);
				// With false, processInvetory never reads the inventory, so a null inventory from
				// a failed query is not dereferenced.
				processInvetory(inventory, false);
			} else {
				processInvetory(inventory, true);
			}
		}
	};

	/**
	 * A failure shows the error and closes both dialogs. A matching SKU stores the account, sets
	 * Status 2, the purchase time and the auto-renew flag (1 or 0) on the existing row, and hides
	 * the update icon. Any other SKU changes nothing and leaves the dialogs open.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				transactionAlert("Error purchasing: " + result);
				upgradeDialog.dismiss();
				mUpdateDialog.dismiss();
				return;
			} else if (purchase.getSku().equals(SKU_UNLIMITED_VERSION)) {
				transactionAlert("Thank you for upgrade");
				int status = 2;

				storeSecretInfo();
				// Unlike processInvetory, this path only updates; it relies on a row already being
				// there.
				UserDataTableInfo userData = initUserDataHelper().getData(null);
				userData.Status = status;
				userData.Time = purchase != null ? purchase.getPurchaseTime() : 0L;

				userData.IsAutorenew = purchase.isAutoRenewing() ? 1 : 0;

				initUserDataHelper().update(userData, "user_data_id = " + userData.UserDataId);

				if (mUpdateImage != null) {
					mUpdateImage.setVisibility(View.INVISIBLE);
				}
				upgradeDialog.dismiss();
				mUpdateDialog.dismiss();
			}
		}
	};
	public static final int RC_REQUEST = 1000;

	// Saves the chosen account in obfuscated form next to random filler entries.
	private boolean storeSecretInfo() {
		// A null or empty gAccount returns false with nothing written to the database or
		// preferences.
		if (gAccount != null && gAccount.length() > 0) {
			UserDataTableInfo userData = initUserDataHelper().getData(null);
			// Extra and Email both receive the raw account name.
			userData.Extra = gAccount;
			userData.Email = gAccount;
			initUserDataHelper().update(userData, "user_data_id = " + userData.UserDataId);
			// Each of three private preference files gets one "key" entry. Only the "info" entry
			// comes from the account; the other two come from random numbers.
			SharedPreferences secretPref = getSharedPreferences("secret", Context.MODE_PRIVATE);
			SharedPreferences infoPref = getSharedPreferences("info", Context.MODE_PRIVATE);
			SharedPreferences systemPref = getSharedPreferences("system", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = secretPref.edit();

			// The unary plus turns the random double into text such as "0.42…" before it is passed
			// on.
			editor.putString("key", FileUtils.getSecretData("", +Math.random() + ""));
			editor.commit();

			editor = infoPref.edit();
			// Java guarantees UTF-8 support, so the catch is not reached in practice. If it were,
			// data would stay empty and an empty Base64 string would be stored.
			byte[] data = new byte[0];
			try {
				data = FileUtils.getSecretData("", gAccount).getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			editor.putString("key", Base64.encodeToString(data, Base64.DEFAULT));
			editor.commit();

			editor = systemPref.edit();
			editor.putString("key", FileUtils.getSecretData("", +Math.random() + ""));
			editor.commit();
			return true;
		}

		return false;
	}

	/**
	 * Payload is Base64 of the UTF-8 bytes of getSecretData("", gAccount), the same value stored
	 * under "info". verifyDeveloperPayload decodes it, applies getSecretData again and compares
	 * the result with gAccount.
	 */
	public String getPayload() {
		byte[] data = new byte[0];
		try {
			data = FileUtils.getSecretData("", gAccount).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String encoded = Base64.encodeToString(data, Base64.DEFAULT);

		return encoded;
	}

	/**
	 * Bound to the main looper, so every case, including its dialog and view work, runs on the UI
	 * thread.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_PURCHASE:
				transactionAlert("Thank you for upgrade");
				int status = 2;
				UserDataTableInfo appData = initUserDataHelper().getData(null);
				appData.Status = status;
				upgradeDialog.dismiss();

				break;

			case INIT_UPGRADE:
				// The cancelable progress dialog stays up for the whole attempt. The setup, query
				// and purchase listeners dismiss it.
				upgradeDialog = ProgressDialog.show(TreeViewActivity.this, "Please wait", "Upgrade transaction in process", true);
				upgradeDialog.setCancelable(true);

				if (mHelper == null) {
					// Built once and reused for later upgrade attempts in this activity.
					mHelper = new IabHelper(TreeViewActivity.this, "");
				}
				if (SetupSuccess) {
					Log.d(TAG, "Setup successful. Querying inventory.");
					try {
						mHelper.queryInventoryAsync(mGotInventoryListener);
					} catch (IabHelper.IabAsyncInProgressException e) {
						transactionAlert("Error querying inventory. Another async operation in progress.");
						upgradeDialog.dismiss();
						mUpdateDialog.dismiss();
					}
				} else {
					// Setup is asynchronous. Only after it succeeds is SetupSuccess set and the
					// inventory queried from inside the callback.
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

			case SHOW_G_DIALOG:
				// Must run before setAdapter, because it creates mListView. The adapter is created
				// once and refilled with the latest account list.
				showDialogCustom();
				if (mGAccountDialogAdapter == null) {
					mGAccountDialogAdapter = new GAccountDialogAdapter(TreeViewActivity.this, robotoRegular);
				}

				mGAccountDialogAdapter.setData(gmailAccounts);

				mListView.setAdapter(mGAccountDialogAdapter);
				break;

			case LOAD_ADS:
				// Status 2 is the value both purchase paths write for a premium user; those users
				// get neither banner nor interstitial.
				UserDataTableInfo userData = initUserDataHelper().getData(null);
				if (userData.Status != 2) {
					mAdView = new AdView(TreeViewActivity.this);
					FrameLayout layout = (FrameLayout) findViewById(R.id.ad_view_container);
					FileUtils.loadBanner(mAdView, layout, TreeViewActivity.this, BANNER_ADS_LIVE);
					initializeInterstitialAds();
				}
				break;
			}
		}
	};

	private void transactionAlert(String alert) {
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(this, alert, duration);
		toast.show();

	}

	// Clears the permanent menu key flag so the overflow menu is shown.
	private void forceMenuOnTop() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// Reflection on a private static field. For a static field the instance argument is
			// ignored, and any exception is swallowed, leaving menu behaviour unchanged.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// Pass on the activity result to the helper for handling
		if (mHelper != null && mHelper.handleActivityResult(requestCode, resultCode, data)) {
			return;
		}
		// Cancelled results are dropped for every request code, so the cases below see only
		// completed child activities.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case 1:
			// Both ids default to -1 when missing. The canvas switches to the returned table and
			// scrolls, then an interstitial is shown if one has loaded.
			int tableId = data.getIntExtra("tableID", -1);
			int databaseid = data.getIntExtra("databaseid", -1);
			mCanvasView.setNewTableID(tableId, databaseid);
			mCanvasView.updateScrollPosition(true);
			if (mInterstitialAd != null) {
				mInterstitialAd.show(TreeViewActivity.this);
			} else {
				Logger.d((byte) 0, "The interstitial wasn't loaded yet.");
			}

			break;

		case FURTHER_SHOW_TABLE_ADD_MODE:
			int databaseId = data.getIntExtra("databaseid", -1);

			mCanvasView.setNewDatabaseID(databaseId, -1);
			mCanvasView.updateScrollPosition(true);
			break;

		case MY_PERMISSIONS_REQUEST_INTERNET:
			if (data != null) {
				// A true "purchaseresponse" restarts the app through SplashScreen and finishes
				// this screen. A result without data shows an interstitial instead.
				boolean purchased = data.getBooleanExtra("purchaseresponse", false);
				if (purchased) {
					Intent intentSlash = new Intent(this, SplashScreen.class);
					startActivity(intentSlash);
					finish();
				}
			} else {
				if (mInterstitialAd != null) {
					mInterstitialAd.show(TreeViewActivity.this);
				} else {
					Logger.d((byte) 0, "The interstitial wasn't loaded yet.");
				}
			}
		}

		// Reached for every request code not returned early above, including codes the switch does
		// not handle.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private ScrollView mScrollView = null;

	/**
	 * Posted rather than applied directly, so the scroll runs on the UI thread after work already
	 * queued there; callers on any thread can use it.
	 */
	public void setScrollPosition(final int x, final int y) {
		mScrollView.post(new Runnable() {
			public void run() {
				mScrollView.scrollTo(x, y);
			}
		});
	}

	/**
	 * OK reads the device accounts, and a SecurityException counts as none. Exactly one account is
	 * used directly and INIT_UPGRADE is queued; several open the chooser; none shows a toast
	 * saying whether the account permission is missing or no account is set up. OK does not close
	 * this dialog.
	 */
	private void showUpdateDialog() {
		mUpdateDialog = new Dialog(this);

		mUpdateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mUpdateDialog.setContentView(R.layout.update_dlg);

		TextView textView = (TextView) mUpdateDialog.findViewById(R.id.message);
		TextView title = (TextView) mUpdateDialog.findViewById(R.id.confirmation_title);
		textView.setTypeface(robotoRegular);
		title.setTypeface(robotoMedium);
		Button ok_delete = (Button) mUpdateDialog.findViewById(R.id.ok_button);
		Button cancel_delete = (Button) mUpdateDialog.findViewById(R.id.cancel_button);
		ok_delete.setTypeface(robotoMedium);
		cancel_delete.setTypeface(robotoMedium);
		ok_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					gmailAccounts = FileUtils.getGmailAccounts(TreeViewActivity.this);
				} catch (SecurityException ex) {
					ex.printStackTrace();
					gmailAccounts = null;
				}
				if (gmailAccounts != null && gmailAccounts.size() > 0) {
					if (gmailAccounts.size() == 1) {
						gAccount = gmailAccounts.get(0).mName;
						mHandler.sendEmptyMessage(INIT_UPGRADE);
					} else {
						mHandler.sendEmptyMessage(SHOW_G_DIALOG);
					}
				} else {
					int permissionCheck = ContextCompat.checkSelfPermission(TreeViewActivity.this, Manifest.permission.GET_ACCOUNTS);
					if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
						transactionAlert("Purchase failed, Permissions required to fetch google accounts");
					} else {
						transactionAlert("Purchase failed, Please setup your gmail account");
					}
				}
			}
		});
		cancel_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mUpdateDialog.dismiss();

			}
		});

		mUpdateDialog.show();

	}

	@Override
	public void onBackPressed() {

		// Runs before super so that the service start is issued before the activity finishes.
		closeApplication();
		super.onBackPressed();
	}

	private void closeApplication() {
		savePreference();
		Intent intent = new Intent(this, GeneratorService.class);
		Bundle mBundle = new Bundle();
		mBundle.putInt("incomingaction", 1002);

		intent.putExtras(mBundle);
		startService(intent);
	}

	private void savePreference() {
	}

	/**
	 * Restores the saved selection. If no database is saved and either isdatabase is true or no
	 * table is saved, it selects the lowest database_id with table -1. For example (-1, -1, false)
	 * gives (min id, -1, true), while (3, -1, false) passes through unchanged.
	 */
	private void updateFromPreferences() {
		ApplicationMain globalVariable = (ApplicationMain) getApplicationContext();
		int databaseselection = globalVariable.getSharedPreference().getInt("databaseIdSeclection", -1);
		int tableselection = globalVariable.getSharedPreference().getInt("tableidselection", -1);
		boolean isdatabase = globalVariable.getSharedPreference().getBoolean("isdatabase", false);
		if (databaseselection == -1 && isdatabase == true) {
			DatabaseInfoDbAdaptor dbAdaptor = new DatabaseInfoDbAdaptor(this);
			dbAdaptor.open();
			// Asks the adaptor for MIN(database_id) and narrows the result to int before selecting
			// it.
			int min_db_id = (int) dbAdaptor.function("min", "database_id", null);
			DrawingUtils.updateSelectedId(min_db_id, -1, true, this);
			dbAdaptor.close();
		} else if (tableselection == -1 && databaseselection == -1) {
			DatabaseInfoDbAdaptor dbAdaptor = new DatabaseInfoDbAdaptor(this);
			dbAdaptor.open();
			int min_db_id = (int) dbAdaptor.function("min", "database_id", null);
			DrawingUtils.updateSelectedId(min_db_id, -1, true, this);
			dbAdaptor.close();
		} else {
			DrawingUtils.updateSelectedId(databaseselection, tableselection, isdatabase, this);
		}

	}

	private UserDataTableHelper mUserDataTableHelper = null;

	/**
	 * The helper is opened on first use and reused by every later caller in this activity.
	 */
	private UserDataTableHelper initUserDataHelper() {
		if (mUserDataTableHelper == null) {
			mUserDataTableHelper = new UserDataTableHelper(this);
			mUserDataTableHelper.open();
		}

		return mUserDataTableHelper;
	}

	/**
	 * Returns false when gAccount or the purchase payload is null or empty. Otherwise the payload
	 * is Base64-decoded to UTF-8 text, passed through getSecretData, and must equal gAccount
	 * exactly. Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not
	 * caught here.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		boolean verfied = false;
		if (gAccount != null && gAccount.length() > 0) {
			String payload = p.getDeveloperPayload();
			if (payload != null && payload.length() > 0) {
				byte[] data = Base64.decode(payload, Base64.DEFAULT);
				String stringContent = null;
				try {
					stringContent = new String(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					verfied = false;
					return verfied;
				}
				boolean bResult = FileUtils.getSecretData("", stringContent).equals(gAccount);
				if (bResult) {
					verfied = true;
				}
			}
		}
		return verfied;
	}

	/**
	 * Same check as verifyDeveloperPayload, but on a raw payload string instead of a Purchase.
	 */
	boolean verifyDeveloperPayloadTesting(String ownedItemgAccount) {
		boolean verfied = false;
		if (gAccount != null && gAccount.length() > 0) {
			String payload = ownedItemgAccount;
			if (payload != null && payload.length() > 0) {
				byte[] data = Base64.decode(payload, Base64.DEFAULT);
				String stringContent = null;
				try {
					stringContent = new String(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					verfied = false;
					return verfied;
				}
				boolean bResult = FileUtils.getSecretData("", stringContent).equals(gAccount);
				if (bResult) {
					verfied = true;
				}
			}
		}
		return verfied;
	}

	private void checkPermissionsForInternet() {
		int permissionCheck = ContextCompat.checkSelfPermission(TreeViewActivity.this, Manifest.permission.INTERNET);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			// Request only when no rationale has to be shown.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET)) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.INTERNET }, MY_PERMISSIONS_REQUEST_INTERNET);
			}
		}
	}

	private void checkPermissionsForAccounts() {
		int permissionCheck = ContextCompat.checkSelfPermission(TreeViewActivity.this, Manifest.permission.GET_ACCOUNTS);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			// Request only when no rationale has to be shown.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.GET_ACCOUNTS }, MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);
			}
		}
	}

	private void checkPermissionsForBilling() {
		// The billing permission is checked and requested through the same runtime-permission
		// calls as the platform permissions.
		int permissionCheck = ContextCompat.checkSelfPermission(TreeViewActivity.this, "com.android.vending.BILLING");

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			// Request only when no rationale has to be shown.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "com.android.vending.BILLING")) {
				ActivityCompat.requestPermissions(this, new String[] { "com.android.vending.BILLING" }, MY_PERMISSIONS_REQUEST_BILLING);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case MY_PERMISSIONS_REQUEST_GET_ACCOUNTS: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "Fetch Accounts Permission Granted", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "Fetch Accounts Permission Denied", Toast.LENGTH_SHORT).show();
			}
			return;
		}

		case MY_PERMISSIONS_REQUEST_BILLING: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "Billing Permission Granted", Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(this, "Billing Permission Denied", Toast.LENGTH_SHORT).show();
			}
			return;
		}

		case MY_PERMISSIONS_REQUEST_INTERNET: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "Internet Permission Granted", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "Please enable INTERNET PERMISSIONS and try again..", Toast.LENGTH_LONG).show();
				this.finish();
			}
			return;
		}

		}
	}

	/**
	 * Sets the request configuration before initialize. Initialization completes asynchronously,
	 * so until the callback sets the application flag, another onCreate will start initialization
	 * again.
	 */
	private void initializeBannerAds() {

		ApplicationMain globalVariable = (ApplicationMain) getApplicationContext();
		RequestConfiguration requestConfiguration =
				new RequestConfiguration.Builder()
						.setMaxAdContentRating("")
						.setTestDeviceIds(Arrays.asList(""))
						.build();
		MobileAds.setRequestConfiguration(requestConfiguration);

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				globalVariable.setAdsInitializationStatus(true);
			}
		});
	}
}
