/*
 * Shows generation progress for a RecyclerView code generator and reports the final result.
 * onCreate reads the options passed by the previous screen, reads the output folder from shared
 * preferences and starts KtRecyclerGeneratorRunnable with this activity as its listener. Percent
 * updates come in through updateProgress, and module completion comes in through a local
 * broadcast. Both are turned into Messages for mHandler, which runs on the main looper and is the
 * only place views change. Completion is declared once three static module flags are all set, or
 * as soon as any module reports failure.
 */
package com.obvodex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ApplicationMain;
import com.zalritia.R;
import com.zalritia.simplestart.TreeViewActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class KtRecyclerViewProgressActivity extends Activity implements KtGeneratorListener {

	/**
	 * Keys inside the message Bundles; the HANDLE_LOCAL_BROADCAST branch writes the two response
	 * keys as literal strings, so those literals must stay equal to these values.
	 */
	private static final String RUNNABLE_RESPONSE = "runnableresponse";
	private static final String RUNNABLE_RESPONSE_ERROR_MSG = "errormsg";
	private static final String UPDATE_REGULAR_PROGRESS = "regularProgress";
	/**
	 * Values for Message.what, dispatched by the switch in mHandler.
	 */
	private static final int HANDLE_RUNNABLE_RESPONSE = 1;
	private static final int STOP_PROGRESS_ANIMATION = 2;
	private static final int START_PROGRESS_ANIMATION = 3;
	private static final int UPDATE_REGULAR_PROGRESS_ANIMATION = 4;
	private static final int HANDLE_LOCAL_BROADCAST = 5;

	/**
	 * One flag per generated module, set by local broadcasts. They are static, so every instance
	 * shares them; registerLocalBroadcast clears them each time the activity is created.
	 */
	static boolean isRecyclerviewCreated;
	static boolean isDbHelperCreated;
	static boolean isConstantDbCreated;

	RotateAnimation rotate2 = null;
	RotateAnimation rotate = null;
	private TextView progress_text;
	/**
	 * Output folder read from preferences in onCreate; it is shown in the success message and may
	 * be null if no folder was ever saved.
	 */
	String filePath = null;

	private ProgressBar progress_export;
	private TextView completion_msg;
	private Button how_to_steps;
	private Button finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window w = this.getWindow();
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.setStatusBarColor(ContextCompat.getColor(this, R.color.phone_status_bar_color));

		}
		setContentView(R.layout.recyclerview_progress);
		// Registered before the generator starts, so no module broadcast is sent while the
		// receiver is missing. This call also resets the module flags.
		registerLocalBroadcast();
		progress_export = (ProgressBar) findViewById(R.id.progress_export);

		progress_text = (TextView) findViewById(R.id.progress_text);
		how_to_steps = (Button) findViewById(R.id.how_to_steps);
		how_to_steps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				launchGuidancePage();
			}
		});
		completion_msg = (TextView) findViewById(R.id.completion_msg);

		finish = (Button) findViewById(R.id.finish);

		finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), TreeViewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		// Queued rather than run directly, so the 0 % reset runs after onCreate returns and before
		// any progress message the generator posts later.
		mHandler.sendEmptyMessage(START_PROGRESS_ANIMATION);
		Intent intent = getIntent();
		HashMap map = (HashMap) intent
				.getSerializableExtra("recyclerviewOptions");
		ArrayList mListColumns = (ArrayList) intent
				.getSerializableExtra("selectedcolumns");
		String tablename = intent.getStringExtra("tablename");
		String columnkey = intent.getStringExtra("columnkey");
		String packageName = intent.getStringExtra("packagename");
		String dbPackage = intent.getStringExtra("dbpackagename");
		String dbPackageR = intent.getStringExtra("dbpackagename_r");
		String displayname = intent.getStringExtra("displayname");
		int datatypeColumnKey = intent.getIntExtra("datatypecolumnkey", 0);
		int databaseID = intent.getIntExtra("databaseID", 0);

		// Saved by KtRecyclerViewStepThreeActivity.validate before it starts this activity.
		filePath = ((ApplicationMain) getApplicationContext()).getSharedPreference()
				.getString("recyclerviewfilelocation", null);
		// This activity is passed both as the Context and as the KtGeneratorListener whose
		// updateProgress receives the callbacks.
		KtRecyclerGeneratorRunnable generatorHandler = new KtRecyclerGeneratorRunnable(this, this,
				filePath);
		generatorHandler.start(mListColumns, tablename, columnkey, dbPackage, packageName,
				datatypeColumnKey, map, displayname, databaseID, dbPackageR);

	}

	private void launchGuidancePage() {

		launchKtRecyclerViewPost();

	}

	private void checkPermissionsForInternet() {

		// When a rationale should be shown, nothing is requested and no explanation is displayed.
		if (ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					android.Manifest.permission.INTERNET)) {
			} else {

				// Ask for permission
				ActivityCompat.requestPermissions(this,
						new String[] { android.Manifest.permission.INTERNET }, 4);
			}
		}
	}

	private void launchKtRecyclerViewPost() {
		// The permission request is asynchronous, so the web activity starts without waiting for
		// the user's answer.
		checkPermissionsForInternet();
		Intent intent = new Intent(this, KtRecyclerViewWebPostActivity.class);
		startActivity(intent);
	}

	@Override
	public void updateProgress(boolean bStatus, String sMessage, boolean bCompleted, int Progress) {

		Message msg = Message.obtain();
		Bundle data = new Bundle();
		// Only in-progress reports are forwarded. A call with bCompleted true posts nothing; the
		// final state comes from the HANDLE_LOCAL_BROADCAST path.
		if (!bCompleted) {
			data.putInt(UPDATE_REGULAR_PROGRESS, Progress);
			msg.what = UPDATE_REGULAR_PROGRESS_ANIMATION;
			msg.setData(data);
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * Bound to the main looper, so updateProgress and the receiver can post from any thread while
	 * every view change happens on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			if (msg == null)
				return;
			switch (msg.what) {
			case START_PROGRESS_ANIMATION:
				progress_text.setText("0 %");
				progress_export.setProgress(0);
				break;
			case STOP_PROGRESS_ANIMATION:

				progress_text.setText("100 %");
				progress_export.setProgress(100);
				break;

			case UPDATE_REGULAR_PROGRESS_ANIMATION:
				int Progress = msg.getData().getInt(UPDATE_REGULAR_PROGRESS);
				progress_text.setText(Progress + " %");
				progress_export.setProgress(Progress);
				break;
			case HANDLE_RUNNABLE_RESPONSE:

				boolean bStatus = msg.getData().getBoolean(RUNNABLE_RESPONSE);
				String message = msg.getData().getString(RUNNABLE_RESPONSE_ERROR_MSG);

				// Queued, so it runs after this branch and sets 100 % again, on failure as well as
				// on success.
				mHandler.sendEmptyMessage(STOP_PROGRESS_ANIMATION);
				finish.setVisibility(View.VISIBLE);
				completion_msg.setVisibility(View.VISIBLE);

				if (bStatus) {
					progress_text.setText("100 %");
					progress_export.setProgress(100);
					completion_msg.setText("Congratulations! Code Generated Successfully. \n\n"
							+ "Please copy the files from this location to your workspace :\n "
							+ filePath);
					how_to_steps.setVisibility(View.VISIBLE);
					break;
				} else {
					// On failure the bar turns red, and message holds the text put in by
					// HANDLE_LOCAL_BROADCAST ("ERROR").
					progress_export.setBackgroundColor(Color.RED);
					completion_msg.setText("Operation Failed " + message);
					break;
				}

			case HANDLE_LOCAL_BROADCAST:
				int status = msg.getData().getInt("MODULE", -1);
				boolean fstatus = msg.getData().getBoolean("SUCCESS", false);
				boolean bCompleted = msg.getData().getBoolean("ISCOMPLETED", false);

				Message newMsg = Message.obtain();
				Bundle bundle = new Bundle();

				// Any report with SUCCESS false, or one missing the extra (default false), ends
				// the run with an error, whatever the module.
				if (fstatus == false) {
					bundle.putBoolean("runnableresponse", fstatus);
					bundle.putString("errormsg", "ERROR");
					newMsg.what = HANDLE_RUNNABLE_RESPONSE;
					newMsg.setData(bundle);
					mHandler.sendMessage(newMsg);
					return;
				}
				// Module ids: 1 = constant db, 2 = db helper, 3 = recyclerview
				switch (status) {

				case 1:
					if (bCompleted) {
						isConstantDbCreated = true;
					}
					break;
				case 2:
					if (bCompleted) {
						isDbHelperCreated = true;
					}
					break;
				case 3:
					if (bCompleted) {
						isRecyclerviewCreated = true;
					}
					break;

				}

				// Example: reports for modules 1 and 2, each with ISCOMPLETED true, set two flags
				// and post nothing. A later report for module 3 sets the last flag and posts a
				// successful response.
				if (isConstantDbCreated && isDbHelperCreated && isRecyclerviewCreated) {
					bundle.putBoolean("runnableresponse", fstatus);
					bundle.putString("errormsg", "SUCCESS");
					newMsg.what = HANDLE_RUNNABLE_RESPONSE;
					newMsg.setData(bundle);
					mHandler.sendMessage(newMsg);
					return;
				}

			// Until all three flags are set, execution falls through to the default break and
			// nothing is posted.
			default:
				break;
			}

		};
	};

	private void registerLocalBroadcast() {
		isConstantDbCreated = false;
		isDbHelperCreated = false;
		isRecyclerviewCreated = false;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BROADCAST_EVENT_KEY_2");
		LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadcast, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the registration in onCreate, so the receiver does not
		// outlive the activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcast);
		super.onDestroy();
	}

	private BroadcastReceiver mLocalBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Each broadcast is copied into a Message, so the flag updates run in mHandler in the
			// order the broadcasts arrive.
			if (intent.getAction().equals("BROADCAST_EVENT_KEY_2")) {
				int status = intent.getIntExtra("status", -1);
				int MODULE = intent.getIntExtra("MODULE", -1);
				boolean bStatus = intent.getBooleanExtra("SUCCESS", false);
				boolean bCompleted = intent.getBooleanExtra("ISCOMPLETED", false);
				Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putInt("MODULE", MODULE);
				bundle.putBoolean("SUCCESS", bStatus);
				bundle.putBoolean("ISCOMPLETED", bCompleted);
				msg.what = HANDLE_LOCAL_BROADCAST;
				msg.setData(bundle);
				mHandler.sendMessage(msg);

			}

		}
	};

}
