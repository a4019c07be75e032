/*
 * Lets the user pick which kind of code to generate for one database and routes to the matching
 * generator screen, with some options restricted to premium users. onCreate wires the option rows.
 * The Java, Kotlin and Room rows start GeneratorActivity directly, while the two RecyclerView rows
 * post messages to mHandler, which checks paidVersion() and either launches the generator or shows
 * an upsell dialog. Premium status needs two things: a user-data row with Status 2, and a key in
 * the "info" preferences that validateSecretInfo accepts. The billing path goes from message 1001
 * (account chooser) to 1002 (IabHelper setup and inventory query) to processInvetory, which stores
 * that status. The advanced dialog edits which tables are exported, and updateExportTableCount
 * recounts them.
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
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ApplicationMain;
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
import com.evlavo.RecyclerViewCodeGenActivity;
import com.evlavo.RecyclerviewPostActivity;
import com.obvodex.KtRecyclerViewCodeGenActivity;
import com.obvodex.KtRecyclerViewWebPostActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Implements OnClickListener so the advanced dialog's Cancel and Done buttons, and the other ids
 * listed in onClick, share one switch keyed on the view id.
 */
public class SelectPlatformActivity extends Activity implements OnClickListener
{
	private static final int HANDLE_PURCHASE = 1;
	private static final int CHECK_COUNTRY_CODE = 6;
	/**
	 * Handler message codes for the two RecyclerView rows; the clicks post these instead of
	 * launching, so the paid check runs inside handleMessage.
	 */
	private static final int LAUNCH_KT_RECYCLER_VIEW_ACTIVITY = 9;
	private static final int LAUNCH_RECYCLER_VIEW_ACTIVITY = 8;
	/**
	 * Request code for SubscriptionOptions, matched again in onActivityResult to close the upsell
	 * dialogs after a purchase.
	 */
	private static final int LAUNCH_PURCHASE_FLOW = 20;
	/**
	 * Holds this activity so the anonymous listeners can build intents and call startActivity
	 * without qualifying the outer class.
	 */
	Activity mActivity;
	private LinearLayout room_java_rl;


	private Button mGenerateButton = null;
	private Button mCancelButton = null;
	private Button mCancelButtonDlg;
	private Button mDoneButtonDlg;
	private ImageView mFolderSelection;
	private CheckBox mDefaultPath;
	private RelativeLayout mAdvancedRlLayout = null;
	private EditText mPackageNameEt = null;
	private EditText mFilePathEt = null;
	private TextView mTableCountTv = null;
	private TextView mTableCountStringTv = null;
	/**
	 * Stays -1 when the launching intent has no "databaseid" extra; it is concatenated straight
	 * into every SQL where string below.
	 */
	private int mDatabaseId = -1;
	/**
	 * Fallback for setDefaults when the newest export record for this database has no package
	 * name.
	 */
	private String DEFAULT_PACKAGE_NAME = "com.example.database";
	/**
	 * Timestamp that setDefaultFilePath and getDefaultFilePath format into mFolderName.
	 */
	private long mCurrentDate = 0;
	/**
	 * Sub-folder name in yyyy_MM_dd__HH_mm_ss form that startProgress appends to the chosen output
	 * path.
	 */
	private String mFolderName = null;
	/**
	 * Shared by the advanced dialog and the account dialog; CANCLE_DIALOG and DONE_DIALOG dismiss
	 * whichever one is showing and reset the field to null.
	 */
	private Dialog dialog = null;
	/**
	 * Opened lazily; setDefaults, DONE_DIALOG and SHOW_ADVANCED_DIALOG each check for null first,
	 * so one open adaptor is reused.
	 */
	private TableInfoDbAdaptor mTableInfoDbAdaptor = null;
	/**
	 * Number of tables whose checked_state is 1, recomputed by updateExportTableCount; validate()
	 * requires it to be above zero.
	 */
	private int mTotalTablesForExport = 0;
	/**
	 * Total table count for the database; comparing it with mTotalTablesForExport picks the status
	 * text.
	 */
	private int mTotalTables = 0;
	private RadioGroup radioGroup;
	private RadioButton mJavaSource;
	private RadioButton mKotlinSource;
	private RadioButton mSampleCode;
	private LinearLayout java_rl, Kotlin_rl;
	private AdView mAdView;


	private static final int SHOW_ADVANCED_DIALOG = 1;
	/**
	 * Activity request code for ChooseFolderActivity; it lives apart from the handler message
	 * codes around it, so sharing the value 1 with SHOW_ADVANCED_DIALOG does not clash.
	 */
	private static final int REQUEST_DIRECTORY = 1;
	/**
	 * Bundle key that carries the select-all flag from refreshList to the REFRESH_DIALOG_LIST
	 * case.
	 */
	private static final String SELECT_ALL_KEY = "selectall";
	private static final int REFRESH_DIALOG_LIST = 2;
	private static final int CANCLE_DIALOG = 3;
	private static final int DONE_DIALOG = 4;
	private static final int GENERATE_CODE_EVENT = 5;

	/**
	 * Posted from onCreate after setContentView, so the handler can find ad_view_container when it
	 * runs.
	 */
	private static final int LOAD_BANNER_ADS = 7;
	private Typeface robotoRegular;
	private Typeface robotoMedium;

	/**
	 * Static, so it is shared by every instance of this activity; it mirrors the select-all
	 * checkbox and is recomputed from the adapter whenever the list changes.
	 */
	private static boolean mIsSelectAllEnabled = false;

	private GAccountDialogAdapter mGAccountDialogAdapter = null;
	private AdvancedDialogAdapter mAdvancedDialogAdapter = null;
	/**
	 * Reassigned by both showDialog and showDialogCustom, so it always points to the list of
	 * whichever dialog was built most recently.
	 */
	private ListView mListView = null;
	private CheckBox mSelectAllCheckBox = null;

	private TextWatcher pathChangeListener = new TextWatcher()
	{
		@Override
		public void afterTextChanged(Editable editable)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence sequence, int start, int before, int count)
		{
		}
	};

	/**
	 * When checked, locks the path field and resets it to the default storage path. When
	 * unchecked, it restores the default only if no "directorylocation" is saved, keeps the
	 * current text otherwise, and allows editing again.
	 */
	private OnCheckedChangeListener defaultPathListener = new OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			if (isChecked)
			{
				// Focus is removed before the text is overwritten, so the user cannot type over
				// the default path while the box is ticked.
				mFilePathEt.setFocusable(false);
				setDefaultFilePath(FileUtils.getDefaultStoragePath(SelectPlatformActivity.this));
			} else
			{
				String path = ((ApplicationMain) getApplicationContext()).getSharedPreference().getString("directorylocation", null);
				if ((path == null) || (path.length() <= 0))
				{
					setDefaultFilePath(FileUtils.getDefaultStoragePath(SelectPlatformActivity.this));
				}
				mFilePathEt.setFocusable(true);
			}
		}
	};


	private OnCheckedChangeListener javaClickListener = new OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			// Java source is mandatory, so it always stays checked
			mJavaSource.setChecked(true);
			// The tick drawable is reapplied because the radio draws its state with a custom left
			// drawable rather than the stock button.
			mJavaSource.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_tick_sd_18, 0, 0, 0);
			Toast.makeText(SelectPlatformActivity.this, "Java is a mandatory field", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mActivity = this;
		// Must run before setContentView; the framework refuses window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The status bar colour calls exist only from API 21, so older devices keep the theme's
		// status bar.
		if (android.os.Build.VERSION.SDK_INT >= 21)
		{
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.phone_status_bar_color));
		}
		setContentView(R.layout.select_platform);
		// The message is queued and handled after onCreate returns, when the layout and its ad
		// container already exist.
		mHandler.sendEmptyMessage(LOAD_BANNER_ADS);
		ImageView mCloseImage = (ImageView) findViewById(R.id.cross_image_view);
		mCloseImage.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				setResult(Activity.RESULT_CANCELED);
			}
		});


		// Both fonts are loaded once here and later applied to every dialog's title, buttons and
		// text, so they must be set before any dialog is built.
		robotoMedium = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Medium.ttf");
		robotoRegular = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");


		mDatabaseId = getIntent().getIntExtra("databaseid", -1);
		mGenerateButton = (Button) findViewById(R.id.generate_button);
		mCancelButton = (Button) findViewById(R.id.cancel_button);
		java_rl = (LinearLayout) findViewById(R.id.java_rl);


		// The plain Java option is hidden for devices in an Indian time zone
		try
		{
			String displayName = TimeZone.getDefault().getDisplayName();
			if ((displayName != null) && (displayName.length() > 0))
			{
				if(displayName.toLowerCase().contains("india"))
				{
					java_rl.setVisibility(View.GONE);
				}

			}
		} catch (Exception e)
		{
			e.printStackTrace();

		}


		java_rl.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The Java, Kotlin and Room rows start the same GeneratorActivity and differ only
				// in the "KOTLINJAVA" value (JAVA, KOTLIN or ROOMJAVA).
				// FLAG_ACTIVITY_FORWARD_RESULT hands the target's result to whoever started this
				// screen, which is why this activity finishes right away.
				Intent intent = new Intent(mActivity, GeneratorActivity.class);
				intent.putExtra("databaseid", mDatabaseId);
				intent.putExtra("KOTLINJAVA", "JAVA");
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				mActivity.startActivity(intent);
				finish();
			}
		});

		Kotlin_rl = (LinearLayout) findViewById(R.id.kotlin_rl);
		Kotlin_rl.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mActivity, GeneratorActivity.class);
				intent.putExtra("databaseid", mDatabaseId);
				intent.putExtra("KOTLINJAVA", "KOTLIN");
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				mActivity.startActivity(intent);
				finish();
			}
		});

		room_java_rl = (LinearLayout) findViewById(R.id.room_java_rl);
		room_java_rl.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mActivity, GeneratorActivity.class);
				intent.putExtra("databaseid", mDatabaseId);
				intent.putExtra("KOTLINJAVA", "ROOMJAVA");
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				mActivity.startActivity(intent);
				finish();
			}
		});

		LinearLayout recycler_view_rl = (LinearLayout) findViewById(R.id.recycler_view_rl);
		recycler_view_rl.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Routed through mHandler so the premium check and the possible upsell dialog
				// happen in one place for both RecyclerView rows.
				mHandler.sendEmptyMessage(LAUNCH_RECYCLER_VIEW_ACTIVITY);

			}
		});

		LinearLayout kt_recycler_view_rl = (LinearLayout) findViewById(R.id.kt_recycler_view_rl);
		kt_recycler_view_rl.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mHandler.sendEmptyMessage(LAUNCH_KT_RECYCLER_VIEW_ACTIVITY);
			}
		});


		mDefaultPath = (CheckBox) findViewById(R.id.default_path);

	}

	/**
	 * Recounts the exportable tables, prefills the package name from the newest export record for
	 * this database, then fills the output path from the saved "directorylocation" or the default
	 * storage path.
	 */
	private void setDefaults()
	{
		if (mTableInfoDbAdaptor == null)
		{
			mTableInfoDbAdaptor = new TableInfoDbAdaptor(this);
			mTableInfoDbAdaptor.open();
		}
		updateExportTableCount();
		String packageName = DEFAULT_PACKAGE_NAME;
		GenerateExportDbAdaptor exportDbAdaptor = new GenerateExportDbAdaptor(this);
		exportDbAdaptor.open();
		String where = "" + mDatabaseId;
		// Narrows the lookup to the row whose export_id equals the maximum export_id for this
		// database, which is the most recent export.
		String maxWhere = where + " and export_id = " + exportDbAdaptor.function("max", "export_id", where);
		GenerateExportInfo generateExportInfo = exportDbAdaptor.getData(maxWhere);
		ApplicationMain applicationMain = (ApplicationMain) getApplicationContext();

		// Falls back to DEFAULT_PACKAGE_NAME when there is no export row, or its package name is
		// null or empty.
		if ((generateExportInfo != null) && (generateExportInfo.mPackageName != null) && (generateExportInfo.mPackageName.length() > 0))
		{
			packageName = generateExportInfo.mPackageName;
		}
		mPackageNameEt.setText(packageName);
		exportDbAdaptor.close();

		String path = applicationMain.getSharedPreference().getString("directorylocation",null);

		if ((path == null) || (path.length() <= 0))
		{
			path = FileUtils.getDefaultStoragePath(this);
		}

		setDefaultFilePath(path);
	}

	/**
	 * Regenerates mFolderName as a side effect and makes sure the path ends in "/". For example,
	 * "/sdcard/Gen" becomes "/sdcard/Gen/". Only the check uses the trimmed text, so " /a "
	 * becomes " /a /".
	 */
	private void setDefaultFilePath(String path)
	{
		mFolderName = DateTimeUtils.formatDate(mCurrentDate, "yyyy_MM_dd__HH_mm_ss");

		if (!path.trim().endsWith("/"))
		{
			path = path + "/";
		}

		mFilePathEt.setText(path);
	}

	/**
	 * Same normalisation and folder-name refresh as setDefaultFilePath, but returns the path
	 * instead of writing it to the field.
	 */
	private String getDefaultFilePath(String path)
	{
		mFolderName = DateTimeUtils.formatDate(mCurrentDate, "yyyy_MM_dd__HH_mm_ss");
		if (!path.trim().endsWith("/"))
		{
			path = path + "/";
		}
		return path;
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
			case R.id.advanced_layout:
			{
				// The advanced table picker opens only when paidVersion() passes; otherwise the
				// user just gets a toast.
				if (paidVersion())
				{
					mHandler.sendEmptyMessage(SHOW_ADVANCED_DIALOG);
				} else
				{
					Toast.makeText(this, "Not accessible for trial version", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.generate_button:
			{
				if (radioGroup.getCheckedRadioButtonId() == R.id.samples)
				{
					System.out.println("DATABASE_GENERATE_RESOURCE_ID_RUNTIME " + mDatabaseId);
				}
				break;
			}
			case R.id.cancel_button_dlg:
			{
				mHandler.sendEmptyMessage(CANCLE_DIALOG);
				break;
			}
			case R.id.done_button_dlg:
			{
				mHandler.sendEmptyMessage(DONE_DIALOG);
				break;
			}
			case R.id.cancel_button: {
				finish();
				break;
			}
			case R.id.folder_selection: {
				// The current path is passed so the chooser can start there; the chosen folder
				// comes back through onActivityResult under REQUEST_DIRECTORY.
				Intent intent = new Intent(this, ChooseFolderActivity.class);
				intent.putExtra("FILEPATHINPUT", mFilePathEt.getText().toString());
				startActivityForResult(intent, REQUEST_DIRECTORY);
				break;
			}
		}
	}

	/**
	 * Builds the output directory as the path plus "/" plus mFolderName; for example,
	 * "/sdcard/out" gives "/sdcard/out/<folder>". It saves the raw field text as
	 * "directorylocation" before validating, so the path is kept even when the launch is refused.
	 */
	private void startProgress(boolean writeFile)
	{
		ApplicationMain applicationMain = (ApplicationMain) getApplicationContext();
		String filePath = mFilePathEt.getText().toString();

		if (!filePath.trim().endsWith("/"))
		{
			filePath = filePath + "/";
		}
		applicationMain.setFilePath(filePath + mFolderName);
		applicationMain.setPackageName(mPackageNameEt.getText().toString());

		applicationMain.getSharedPreferenceEditor().putString("directorylocation", mFilePathEt.getText().toString());
		applicationMain.getSharedPreferenceEditor().commit();


		// Only the selected-table count decides here whether ProgressActivity starts.
		if (validate())
		{
			// The three abstract-class template strings come from resources and are stored on the
			// application object, so they outlive this activity when it finishes.
			String comment = getResources().getString(R.string.abstract_class_comment);
			applicationMain.setAbstractComment(comment);
			comment = getResources().getString(R.string.abstract_till_oncreate);
			applicationMain.setAbstractPrefix(comment);
			comment = getResources().getString(R.string.abstract_middle_to_end);
			applicationMain.setAbstractPostfix(comment);

			Intent generateIntent = new Intent(this, ProgressActivity.class);
			// Extras tell ProgressActivity what to produce: the request type, database id, whether
			// to write samples and Java, no help doc, and writeFile under "version".
			generateIntent.putExtra("requesttype", 2);
			generateIntent.putExtra("databaseid", mDatabaseId);
			generateIntent.putExtra("writesample", mSampleCode.isChecked());
			generateIntent.putExtra("writehelpdoc", false);
			generateIntent.putExtra("writejava", mJavaSource.isChecked());
			generateIntent.putExtra("version", writeFile);

			generateIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(generateIntent);
			finish();
		} else
		{
			Toast.makeText(this, "None of the tables are selected from advanced options", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Premium needs both conditions: the user-data row must have Status 2, and validateSecretInfo
	 * must accept the stored key. Failing either returns false.
	 */
	private boolean paidVersion()
	{
		boolean isPaidVersion = false;
		UserDataTableInfo userDataTableInfo = initUserDataHelper().getData(null);
		if (userDataTableInfo.Status != 2)
		{
			return isPaidVersion;
		}
		if (validateSecretInfo() == false)
		{
			return isPaidVersion;
		}

		return true;
	}

	/**
	 * Reads the Base64 "key" that storeSecretInfo wrote to the "info" preferences, decodes it as
	 * UTF-8 and passes it through FileUtils.getSecretData. It returns true only when that gives a
	 * non-empty result; a missing key, empty key or decoding failure gives false.
	 */
	private boolean validateSecretInfo()
	{
		SharedPreferences config = getSharedPreferences("info", Context.MODE_PRIVATE);
		String key = config.getString("key", null);
		String extra = null;
		if ((key != null) && (key.length() > 0))
		{
			byte[] newKey = Base64.decode(key, Base64.DEFAULT);
			try
			{
				key = new String(newKey, "UTF-8");
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				return false;
			}
			extra = FileUtils.getSecretData("", key);
		} else
		{
			return false;
		}

		if ((extra == null) || (extra.length() <= 0))
		{
			return false;
		}

		return true;
	}


	/**
	 * Checks in order: storage write permission, a non-blank package name, a non-blank path, and
	 * that the path exists or can be created with mkdirs. The first failure sets an error on the
	 * field concerned, or shows a toast for permission, and returns false.
	 */
	private boolean validateGenerate()
	{
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			Toast.makeText(this, "Failed to proceed, write permissions required to the storage", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (mPackageNameEt.getText() == null)
		{
			mPackageNameEt.setError("Please Enter Package Name");
			return false;
		}
		String temp = mPackageNameEt.getText().toString().trim();
		if ((temp == null) || (temp.length() <= 0))
		{
			mPackageNameEt.setError("Please Enter Package Name");
			return false;
		}

		if (mFilePathEt.getText() == null)
		{
			mFilePathEt.setError("Please Enter File Path");
			return false;
		}
		temp = mFilePathEt.getText().toString().trim();
		if ((temp == null) || (temp.length() <= 0))
		{
			mFilePathEt.setError("Please Enter File Path");
			return false;
		}
		File newFile = new File(temp);
		if (newFile.exists() == false)
		{
			if (newFile.mkdirs() == false)
			{
				mFilePathEt.setError("Path doesn't exist");
				return false;
			}
		}

		return true;
	}

	/**
	 * True only when at least one table is marked for export.
	 */
	private boolean validate()
	{
		if (mTotalTablesForExport > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * The full-screen upsell dialog; billing callbacks dismiss it together with upgradeDialog.
	 */
	private Dialog mUpdateDialog;

	private void showRecyclerViewWarning(final boolean isKotlin)
	{
		mUpdateDialog = new Dialog(this);
		mUpdateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mUpdateDialog.setContentView(R.layout.recyclerview_warning);

		// Only a missing animation resource is caught, so the dialog still shows without the
		// shake.
		try
		{
			final ImageView splashImage = (ImageView) mUpdateDialog.findViewById(R.id.image_view1);
			final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			splashImage.startAnimation(shake);
		} catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}

		TextView title;
		TextView mMessage;
		title = (TextView) mUpdateDialog.findViewById(R.id.confirmation_title);

		title.setText("UNLOCK TO FULL POTENTIAL");

		mMessage = (TextView) mUpdateDialog.findViewById(R.id.message);
		mMessage.setText("Become a premium user and generate source code for all the features of this application without any limit.");

		ImageView crossImage = (ImageView) mUpdateDialog.findViewById(R.id.cross_image_view);
		crossImage.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mUpdateDialog.dismiss();
			}
		});
		mMessage.setTypeface(robotoRegular);
		title.setTypeface(robotoMedium);

		Button purchase = (Button) mUpdateDialog.findViewById(R.id.purchase);
		Button mWhatIGet = (Button) mUpdateDialog.findViewById(R.id.what_i_get);

		purchase.setTypeface(robotoMedium);
		mWhatIGet.setTypeface(robotoMedium);

		purchase.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Purchases from this dialog go through SubscriptionOptions, whose result returns
				// as LAUNCH_PURCHASE_FLOW.
				launchPurchaseFlow();
			}
		});
		mWhatIGet.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isKotlin)
				{
					launchKtRecyclerViewPost();
				} else
				{
					launchRecyclerViewPost();
				}
			}
		});
		mUpdateDialog.show();
		// The window is sized after show() so that MATCH_PARENT applies to the window now showing
		// instead of being replaced by the dialog's own layout.
		mUpdateDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}


	private void launchRecyclerViewPost()
	{
		// The permission request does not block; the post activity starts right after, whatever
		// the user answers.
		checkPermissionsForInternet();
		Intent intent = new Intent(SelectPlatformActivity.this, RecyclerviewPostActivity.class);
		startActivity(intent);
	}

	private void launchKtRecyclerViewPost()
	{
		checkPermissionsForInternet();
		Intent intent = new Intent(SelectPlatformActivity.this, KtRecyclerViewWebPostActivity.class);
		startActivity(intent);
	}

	/**
	 * Permission check.
	 */
	private void checkPermissionsForInternet()
	{
		int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
		if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED)
		{
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET))
			{
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, 4);
			}
		}
	}

	private void launchPurchaseFlow()
	{

		Intent intent = new Intent(this, SubscriptionOptions.class);
		// The result arrives in onActivityResult under LAUNCH_PURCHASE_FLOW.
		startActivityForResult(intent, LAUNCH_PURCHASE_FLOW);
	}

	/**
	 * Bound to the main looper, so every case below touches views on the UI thread; posting from
	 * listeners also defers the work until the current event finishes.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg == null)
			{
				return;
			}
			ArrayList<TableInfo> list = null;

			switch (msg.what)
			{
				// Show the account chooser dialog
				case 1001:
				{
					showDialogCustom();
					if (mGAccountDialogAdapter == null)
					{
						mGAccountDialogAdapter = new GAccountDialogAdapter(SelectPlatformActivity.this, robotoRegular);
					}

					mGAccountDialogAdapter.setData(gmailAccounts);
					mListView.setAdapter(mGAccountDialogAdapter);

					break;
				}
				// Set up billing and query the inventory for the chosen account
				case 1002:
				{
					// The progress dialog can be cancelled, so the user can back out while billing
					// connects.
					upgradeDialog = ProgressDialog.show(SelectPlatformActivity.this, "Please wait", "Upgrade transaction in process", true);
					upgradeDialog.setCancelable(true);
					// The helper is created once and reused. SetupSuccess remembers a completed
					// setup, so later upgrade requests go straight to the inventory query.
					if (mHelper == null)
					{
						mHelper = new IabHelper(SelectPlatformActivity.this, "");
					}
					if (SetupSuccess)
					{
						Log.d(TAG, "Setup successful. Querying inventory.");
						try
						{
							// The query result arrives in mGotInventoryListener, which hands it on
							// to processInvetory.
							mHelper.queryInventoryAsync(mGotInventoryListener);
						} catch (IabHelper.IabAsyncInProgressException e)
						{
							transactionAlert("Error querying inventory. Another async operation in progress.");
							upgradeDialog.dismiss();
							mUpdateDialog.dismiss();
						}
					} else
					{
						mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
						{
							@Override
							public void onIabSetupFinished(IabResult result)
							{
								if (!result.isSuccess())
								{
									SetupSuccess = false;
									upgradeDialog.dismiss();
									mUpdateDialog.dismiss();
									transactionAlert("Failed to setup the purchase");
								} else
								{
									SetupSuccess = true;
									Log.d(TAG, "Setup successful. Querying inventory.");
									try
									{
										mHelper.queryInventoryAsync(mGotInventoryListener);
									} catch (IabHelper.IabAsyncInProgressException e)
									{
										transactionAlert("Error querying inventory. Another async operation in progress.");
										upgradeDialog.dismiss();
										mUpdateDialog.dismiss();
									}
								}
							}
						});
					}
					break;
				}
				case REFRESH_DIALOG_LIST:
				{
					Bundle bundle = msg.getData();
					// Reads the flag that refreshList packed into the bundle; it is false if the
					// key is absent.
					boolean selectAll = bundle.getBoolean(SELECT_ALL_KEY, false);
					mAdvancedDialogAdapter.updateList(selectAll);
					break;
				}
				case CANCLE_DIALOG:
				{
					// The null and isShowing checks make a second Cancel harmless, and clearing
					// the field frees it for the next dialog.
					if ((dialog != null) && dialog.isShowing())
					{
						dialog.dismiss();
						dialog = null;
					}
					break;
				}
				case GENERATE_CODE_EVENT:
				{
					radioGroup.getCheckedRadioButtonId();
					break;
				}
				case LOAD_BANNER_ADS:
				{
					// Banner ads load only when the user-data Status is not 2, which is the value
					// processInvetory writes for premium users.
					UserDataTableInfo userDataTableInfo = initUserDataHelper().getData(null);
					if (userDataTableInfo.Status != 2)
					{
						mAdView = new AdView(SelectPlatformActivity.this);
						FrameLayout layout = (FrameLayout) findViewById(R.id.ad_view_container);
						FileUtils.loadBanner(mAdView, layout, SelectPlatformActivity.this, "");
					}
					break;
				}
				case LAUNCH_RECYCLER_VIEW_ACTIVITY:
				{
					if (paidVersion() == false)
					{
						// Non-premium users see the upsell dialog for Java, and the return skips
						// the launch below.
						showRecyclerViewWarning(false);
						return;
					}
					Intent intent = new Intent(mActivity, RecyclerViewCodeGenActivity.class);
					intent.putExtra("databaseid", mDatabaseId);
					intent.putExtra("KOTLINJAVA", "ROOMJAVA");
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					mActivity.startActivity(intent);
					finish();
					break;
				}
				case LAUNCH_KT_RECYCLER_VIEW_ACTIVITY:
				{
					if (paidVersion() == false)
					{
						showRecyclerViewWarning(true);
						return;
					}

					Intent intent = new Intent(mActivity, KtRecyclerViewCodeGenActivity.class);
					intent.putExtra("databaseid", mDatabaseId);
					intent.putExtra("KOTLINJAVA", "ROOMJAVA");
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					mActivity.startActivity(intent);
					finish();
					break;
				}
				case DONE_DIALOG:
				{
					// Compares each adapter row's mIsChecked with the stored row and collects only
					// the changed tables into two OR lists. For example, if table 4 is newly
					// checked and tables 7 and 9 are unchecked, this gives "…set checked_state = 1
					// where (table_id = 4) and database_id = N" and "…set checked_state = 0 where
					// (table_id = 7 or table_id = 9) and database_id = N". That means at most two
					// updates run.
					list = mAdvancedDialogAdapter.getList();
					if ((list != null) && (list.size() > 0))
					{
						if (mTableInfoDbAdaptor == null)
						{
							mTableInfoDbAdaptor = new TableInfoDbAdaptor(SelectPlatformActivity.this);
							mTableInfoDbAdaptor.open();
						}
						String temp = "";
						String checked = "";
						String unChecked = "";
						for (TableInfo info : list)
						{
							String where = "table_id = " + info.mTableId + " and database_id = " + info.mDatabaseId;
							TableInfo newTableInfo = mTableInfoDbAdaptor.getData(where);
							// Rows with no stored counterpart, or whose state did not change, are
							// left out of both lists.
							if ((info != null) && (newTableInfo != null) && (info.mIsChecked != newTableInfo.mIsChecked))
							{
								if (info.mIsChecked == true)
								{
									if (checked.equals(""))
									{
										checked = checked + "(table_id = " + info.mTableId;
									} else
									{
										checked = checked + " or table_id = " + info.mTableId;
									}
								} else
								{
									if (unChecked.equals(""))
									{
										unChecked = unChecked + "(table_id = " + info.mTableId;
									} else
									{
										unChecked = unChecked + " or table_id = " + info.mTableId;
									}
								}
							}
						}

						if (!checked.equals(""))
						{
							// The closing parenthesis is added here to match the "(" opened with
							// the first table id in the loop.
							temp = "update table_info set checked_state = 1 where " + checked + ") and database_id = " + mDatabaseId;
							mTableInfoDbAdaptor.executeQuery(temp);
						}

						if (!unChecked.equals(""))
						{
							temp = "update table_info set checked_state = 0 where " + unChecked + ") and database_id = " + mDatabaseId;
							mTableInfoDbAdaptor.executeQuery(temp);
						}
					}

					if ((dialog != null) && dialog.isShowing())
					{
						dialog.dismiss();
						dialog = null;
					}

					// Recounting after the save updates the count label, and for non-premium users
					// it reapplies the three-table limit over what was just saved.
					updateExportTableCount();
					break;
				}
				case SHOW_ADVANCED_DIALOG:
				{
					// The dialog is shown before the list loads; when the database has no tables,
					// the list is never given an adapter and the dialog stays empty.
					showDialog();
					if (mTableInfoDbAdaptor == null)
					{
						mTableInfoDbAdaptor = new TableInfoDbAdaptor(SelectPlatformActivity.this);
						mTableInfoDbAdaptor.open();
					}

					String where = "" + mDatabaseId;
					list = mTableInfoDbAdaptor.getList(where, "table_id");
					if ((list != null) && (list.size() > 0))
					{
						mAdvancedDialogAdapter.setData(list);
						mListView.setAdapter(mAdvancedDialogAdapter);
						// When the dialog opens, the select-all checkbox and the static flag are
						// set from the adapter's current state.
						if (mAdvancedDialogAdapter.isSelectAllMode())
						{
							mIsSelectAllEnabled = true;
							mSelectAllCheckBox.setChecked(true);
							mSelectAllCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_white_bg_sd_18, 0, 0, 0);
						} else
						{
							mIsSelectAllEnabled = false;
							mSelectAllCheckBox.setChecked(false);
							mSelectAllCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
						}
					}
				}
			}
		}
	};

	private UserDataTableHelper mUserDataTableHelper = null;
	/**
	 * Log tag for the billing messages below.
	 */
	private String TAG = "billing";

	private boolean mIsPremium = false;

	private Dialog upgradeDialog;
	/**
	 * Stays null until message 1002 creates it; onActivityResult and both billing listeners check
	 * for null before using it.
	 */
	private IabHelper mHelper;

	private boolean SetupSuccess = false;

	/**
	 * IabHelper gets the first chance, because its own purchase flow uses request code 1000. Only
	 * results it does not consume reach the switch below.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// Pass on the activity result to the helper for handling
		if ((mHelper != null) && mHelper.handleActivityResult(requestCode, resultCode, data))
		{
			return;
		}

		switch (requestCode)
		{
			case LAUNCH_PURCHASE_FLOW:
			{
				if (resultCode == Activity.RESULT_OK)
				{
					// A purchase reported by SubscriptionOptions closes both the progress and
					// upsell dialogs; the user stays on this screen.
					boolean purchased = data.getBooleanExtra("PURCHASED", false);
					if (purchased)
					{
						if ((upgradeDialog != null) && upgradeDialog.isShowing())
						{
							upgradeDialog.dismiss();
						}
						if ((mUpdateDialog != null) && mUpdateDialog.isShowing())
						{
							mUpdateDialog.dismiss();
						}
					}
				}
				break;
			}
			case REQUEST_DIRECTORY:
			{
				if (resultCode == RESULT_OK)
				{
					String folderPath = data.getStringExtra("folderlocation");
					handleDirectoryChoice(folderPath);
				}
				break;
			}
		}
	}

	private void handleDirectoryChoice(String folderPath)
	{
		Logger.i((byte) 0, "Chosen file : " + folderPath);
		// Appends "/" without checking, so "/sdcard/out" becomes "/sdcard/out/".
		mFilePathEt.setText(folderPath + "/");
	}

	/**
	 * Permission check.
	 */
	private void checkPermissions()
	{

		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
			} else
			{
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
			}
		}

	}

	/**
	 * Request codes 1, 2 and 4 come from checkPermissions, checkPermissionsForAccounts and
	 * checkPermissionsForInternet. An empty grantResults array counts as a denial, and a denied
	 * code 4 finishes the activity.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
			// Write external storage
			case 1:
			{

				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					Toast.makeText(this, "Write Permission Granted", Toast.LENGTH_SHORT).show();
				} else
				{
					Toast.makeText(this, "Write Permission Denied", Toast.LENGTH_SHORT).show();
				}
				checkPermissionsForAccounts();
				return;
			}

			// Fetch accounts
			case 2:
			{

				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					Toast.makeText(this, "Fetch Accounts Permission Granted", Toast.LENGTH_SHORT).show();
				} else
				{
					Toast.makeText(this, "Fetch Accounts Permission Denied", Toast.LENGTH_SHORT).show();
				}
				return;
			}

			// Internet
			case 4:
			{
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					Toast.makeText(this, "Internet Permission Granted", Toast.LENGTH_SHORT).show();
				} else
				{
					Toast.makeText(this, "Please enable Internet Permissions and try again..", Toast.LENGTH_LONG).show();
					finish();
				}
				return;
			}
		}
	}

	private void checkPermissionsForAccounts()
	{

		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS))
			{
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, 2);
			} else
			{
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, 2);
			}
		}

	}

	/**
	 * First dismisses any open dialogs. If the query failed, or there is no verified "generator"
	 * purchase, it starts the subscription flow with request code 1000, and the outcome reaches
	 * mPurchaseFinishedListener. If there is a verified purchase, it records Status 2, stores the
	 * account key and finishes with "purchaseresponse" true.
	 */
	private void processInvetory(Inventory inventory, boolean isSuccess)
	{
		if (upgradeDialog != null)
		{
			upgradeDialog.dismiss();
		}
		if (mUpdateDialog != null)
		{
			mUpdateDialog.dismiss();
		}

		Log.d(TAG, "Query inventory " + isSuccess);

		if (!isSuccess)
		{
			try
			{
				String payload = getPayload();
				mHelper.launchSubscriptionPurchaseFlow(this, "generator", 1000, mPurchaseFinishedListener, payload);

			} catch (IabHelper.IabAsyncInProgressException e)
			{
				transactionAlert("Failed to launch purchase flow" + e);
				upgradeDialog.dismiss();
				mUpdateDialog.dismiss();
			}
			return;
		}

		Purchase purchase = inventory.getPurchase("generator");
		// A purchase counts only when it exists and its developer payload matches the chosen
		// account through verifyDeveloperPayload.
		boolean isPremium = (purchase != null && verifyDeveloperPayload(purchase));
		if (!isPremium)
		{
			try
			{
				String payload = getPayload();
				mHelper.launchSubscriptionPurchaseFlow(this, "generator", 1000, mPurchaseFinishedListener, payload);
			} catch (IabHelper.IabAsyncInProgressException e)
			{
				transactionAlert("Failed to launch purchase flow" + e);
				upgradeDialog.dismiss();
				mUpdateDialog.dismiss();
			}
			return;
		}

		// Past the early returns, isPremium holds. A missing row is inserted with Status 2, and an
		// existing row is updated only if its Status is not already 2.
		UserDataTableInfo userDataTableInfo = initUserDataHelper().getData(null);
		if (userDataTableInfo == null)
		{
			userDataTableInfo = new UserDataTableInfo();
			userDataTableInfo.Status = 1;
			if (isPremium)
			{
				userDataTableInfo.Status = 2;
				transactionAlert("You are a premium user, Enjoy the full version");
			}
			userDataTableInfo.Time = (purchase != null) ? purchase.getPurchaseTime() : 0;
			initUserDataHelper().insert(userDataTableInfo);
			Logger.d((byte) 10, "Splash response result : " + userDataTableInfo.Status);
		} else if (isPremium)
		{
			if (userDataTableInfo.Status != 2)
			{
				userDataTableInfo.Status = 2;
				userDataTableInfo.Time = (purchase != null) ? purchase.getPurchaseTime() : 0;
				initUserDataHelper().update(userDataTableInfo, "user_data_id = " + userDataTableInfo.UserDataId);
				Logger.d((byte) 10, "Splash response result : " + userDataTableInfo.Status);
			}

		}

		// Writes the account-derived key that validateSecretInfo checks, so later paidVersion
		// calls pass.
		storeSecretInfo();

		if (isPremium)
		{
			transactionAlert("You are a premium user, Enjoy the full version");
			Intent result = new Intent();
			result.putExtra("purchaseresponse", true);
			setResult(Activity.RESULT_OK, result);
			finish();
		}

	}

	private void transactionAlert(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * If the helper is gone, it alerts and closes the dialogs. On failure it calls processInvetory
	 * with false, which starts a purchase; on success it passes the inventory on for checking.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
	{
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory)
		{
			Log.d(TAG, "Query inventory finished.");
			if (mHelper == null)
			{
				transactionAlert("Unable to setup trasaction, Please try again");
				upgradeDialog.dismiss();
				mUpdateDialog.dismiss();
				return;
			}
			if (result.isFailure())
			{
				transactionAlert("Failed to query inventory: " + result);
				processInvetory(inventory, false);
				return;
			}
			processInvetory(inventory, true);
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
	{
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase)
		{
			// A purchase result that arrives after the helper is gone is ignored.
			if (mHelper == null)
			{
				return;
			}

			if (result.isFailure())
			{
				transactionAlert("Error purchasing: " + result);
				upgradeDialog.dismiss();
				mUpdateDialog.dismiss();
				return;
			}

			// Only the "generator" SKU is handled; it fills status, purchase time and auto-renew
			// from the purchase and then stores the account key.
			if (purchase.getSku().equals("generator"))
			{
				storeSecretInfo();

				UserDataTableInfo userDataTableInfo = initUserDataHelper().getData(null);
				userDataTableInfo.Status = 2;
				userDataTableInfo.Time = purchase.getPurchaseTime();
				userDataTableInfo.IsAutorenew = purchase.isAutoRenewing() ? 1 : 0;
				upgradeDialog.dismiss();
				mUpdateDialog.dismiss();
				transactionAlert("Thank you for upgrade");
				// Returns the same "purchaseresponse" extra as processInvetory, so the caller
				// cannot tell which path completed the upgrade.
				Intent result1 = new Intent();
				result1.putExtra("purchaseresponse", true);
				setResult(Activity.RESULT_OK, result1);
				finish();
			}
		}
	};

	/**
	 * Toggles the tapped table only in memory, then syncs the select-all checkbox with the
	 * adapter; the database is written when Done is pressed.
	 */
	private AdapterView.OnItemClickListener mAdvancedListItemListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{

			TableInfo tableInfo = mAdvancedDialogAdapter.getItem(position);
			if (tableInfo.mIsChecked)
			{
				tableInfo.mIsChecked = false;
			} else
			{
				tableInfo.mIsChecked = true;
			}
			mAdvancedDialogAdapter.updateItem(tableInfo, position);
			if (mAdvancedDialogAdapter.isSelectAllMode())
			{
				mIsSelectAllEnabled = true;
				mSelectAllCheckBox.setChecked(true);
				mSelectAllCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_white_bg_sd_18, 0, 0, 0);
			} else
			{
				mIsSelectAllEnabled = false;
				mSelectAllCheckBox.setChecked(false);
				mSelectAllCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
			}
		}
	};


	/**
	 * For non-premium users with three or more tables, it clears every checked_state and then
	 * checks the first three rows in table_id order; fewer than three are left alone. It then
	 * counts selected and total tables. For example, 3 selected out of 5 shows "Count 3/5" in
	 * gray, all selected shows the all-tables text, and none selected turns the text orange and
	 * hides the count.
	 */
	private void updateExportTableCount()
	{
		// Trial users can only export the first three tables
		if (paidVersion() == false)
		{
			String where = "" + mDatabaseId;
			ArrayList<TableInfo> list = mTableInfoDbAdaptor.getList(where, "table_id");
			if ((list != null) && (list.size() >= 3))
			{
				int firstTableId = list.get(0).mTableId;
				int secondTableId = list.get(1).mTableId;
				int thirdTableId = list.get(2).mTableId;
				String temp = "update table_info set checked_state = 0 where database_id = " + mDatabaseId;
				mTableInfoDbAdaptor.executeQuery(temp);
				temp = "update table_info set checked_state = 1 where (table_id = " + firstTableId + " or table_id = " + secondTableId + " or table_id = " + thirdTableId + ") and database_id = " + mDatabaseId;
				mTableInfoDbAdaptor.executeQuery(temp);
			}
		}

		String where = "" + mDatabaseId + " and checked_state = 1";
		// Summing checked_state over rows where it is 1 gives the number of checked tables.
		mTotalTablesForExport = (int) mTableInfoDbAdaptor.function("sum", "checked_state", where);
		where = "database_id = " + mDatabaseId;
		mTotalTables = (int) mTableInfoDbAdaptor.function("count", "table_id", where);
		mTableCountTv.setVisibility(View.VISIBLE);
		if (mTotalTables == mTotalTablesForExport)
		{
			mTableCountStringTv.setTextColor(Color.GRAY);
			mTableCountStringTv.setText("All the tables will be exported");
		} else if (mTotalTablesForExport <= 0)
		{
			mTableCountStringTv.setTextColor(Color.rgb(255, 102, 0));
			mTableCountStringTv.setText("None of the tables are selected for export, goto the advanced options");
			mTableCountTv.setVisibility(View.INVISIBLE);

		} else
		{
			mTableCountStringTv.setTextColor(Color.GRAY);
			mTableCountStringTv.setText("Tables to be selected for export");
		}
		String temp = "Count " + mTotalTablesForExport + "/" + mTotalTables;
		mTableCountTv.setText(temp);
	}

	/**
	 * Sends the select-all change through mHandler, so the adapter update runs in
	 * REFRESH_DIALOG_LIST on the main thread.
	 */
	private void refreshList(boolean selectAll)
	{
		Bundle bundle = new Bundle();
		bundle.putBoolean(SELECT_ALL_KEY, selectAll);
		Message msg = new Message();
		msg.what = REFRESH_DIALOG_LIST;
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	/**
	 * Builds the advanced table dialog. Cancel and Done go through this activity's onClick, and
	 * the select-all box flips the static flag and asks the adapter to update every row.
	 */
	private void showDialog()
	{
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
		mSelectAllCheckBox.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mIsSelectAllEnabled)
				{
					mIsSelectAllEnabled = false;
					mSelectAllCheckBox.setChecked(false);
					mSelectAllCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
				} else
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

	/**
	 * Hides the soft keyboard using the window token of the given view.
	 */
	private void hideKeyBoard(View view)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Account list shown by the chooser in message 1001.
	 */
	private ArrayList<AccountInfo> gmailAccounts = null;

	/**
	 * Account chooser for the billing flow. Cancel closes the chooser and any open billing
	 * dialogs; Done saves the selected account name in gAccount and posts 1002 to start billing
	 * setup.
	 */
	private void showDialogCustom()
	{
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.g_account_dialog);

		TextView title = (TextView) dialog.findViewById(R.id.title);
		mListView = (ListView) dialog.findViewById(R.id.list_view);

		title.setText("Choose account registered with play store");
		title.setTypeface(robotoMedium);

		Button cancelButtonDlg = (Button) dialog.findViewById(R.id.cancel_button_dlg);
		Button done_button_dlg = (Button) dialog.findViewById(R.id.done_button_dlg);


		done_button_dlg.setTypeface(robotoMedium);

		cancelButtonDlg.setTypeface(robotoMedium);

		cancelButtonDlg.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (upgradeDialog != null)
				{
					upgradeDialog.dismiss();
				}
				if (mUpdateDialog != null)
				{
					mUpdateDialog.dismiss();
				}
				dialog.dismiss();
			}
		});
		done_button_dlg.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				gAccount = mGAccountDialogAdapter.getSelectedItem().mName;
				mHandler.sendEmptyMessage(1002);
				dialog.dismiss();
			}
		});
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
			{
				// Only one account can be selected at a time
				mGAccountDialogAdapter.deselectAll();
				AccountInfo accountInfo = mGAccountDialogAdapter.getItem(position);
				if (accountInfo.isSelected)
				{
					accountInfo.isSelected = false;
				} else
				{
					accountInfo.isSelected = true;
				}
				mGAccountDialogAdapter.updateItem(accountInfo, position);
			}
		});
		dialog.show();
	}

	/**
	 * Does nothing and returns false when no account is chosen. Otherwise it saves the account as
	 * Extra and Email on the user-data row and writes a "key" to three preference files. Only the
	 * "info" value, Base64 of getSecretData over the account, is read back by validateSecretInfo;
	 * the "secret" and "system" values are derived from Math.random.
	 */
	private boolean storeSecretInfo()
	{

		if ((gAccount == null) || (gAccount.length() <= 0))
		{
			return false;
		}

		UserDataTableInfo userDataTableInfo = initUserDataHelper().getData(null);
		userDataTableInfo.Extra = gAccount;
		userDataTableInfo.Email = gAccount;
		initUserDataHelper().update(userDataTableInfo, "user_data_id = " + userDataTableInfo.UserDataId);

		SharedPreferences secret = getSharedPreferences("secret", Context.MODE_PRIVATE);
		SharedPreferences config = getSharedPreferences("info", Context.MODE_PRIVATE);
		SharedPreferences system = getSharedPreferences("system", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = secret.edit();
		editor.putString("key", FileUtils.getSecretData("", Math.random() + ""));
		editor.commit();
		editor = config.edit();
		byte[] newKey = null;
		try
		{
			newKey = FileUtils.getSecretData("", gAccount).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			newKey = new byte[0];
		}
		editor.putString("key", Base64.encodeToString(newKey, Base64.DEFAULT));
		editor.commit();
		editor = system.edit();
		editor.putString("key", FileUtils.getSecretData("", Math.random() + ""));
		editor.commit();

		return true;
	}

	/**
	 * Opens the user-data helper on first use and returns the same instance afterwards.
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
	 * Builds the developer payload sent with the subscription purchase: getSecretData over
	 * gAccount, encoded as UTF-8 and then Base64.
	 */
	public String getPayload()
	{
		byte[] newKey = null;
		try
		{
			newKey = FileUtils.getSecretData("", gAccount).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			newKey = new byte[0];
		}

		return Base64.encodeToString(newKey, Base64.DEFAULT);
	}

	/**
	 * Set when Done is pressed in the account chooser; until then, storeSecretInfo and
	 * verifyDeveloperPayload both return false.
	 */
	private String gAccount = null;

	/**
	 * Returns false when no account is chosen or the payload is empty. Otherwise it decodes the
	 * payload from Base64 as UTF-8, passes it through getSecretData, and accepts it only when the
	 * result equals gAccount exactly.
	 */
	boolean verifyDeveloperPayload(Purchase p)
	{
		if ((gAccount == null) || (gAccount.length() <= 0))
		{
			return false;
		}

		String payload = p.getDeveloperPayload();
		if ((payload == null) || (payload.length() <= 0))
		{
			return false;
		}

		byte[] newKey = Base64.decode(payload, Base64.DEFAULT);
		try
		{
			payload = new String(newKey, "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return false;
		}

		String extra = FileUtils.getSecretData("", payload);
		if (extra.equals(gAccount))
		{
			return true;
		}
		return false;
	}


}
