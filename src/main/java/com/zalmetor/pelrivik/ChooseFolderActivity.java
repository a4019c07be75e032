/*
 * Lets the user browse folders, starting at the path passed in FILE_PATH_INPUT, and returns the
 * chosen one as the activity result. Every move (start, tapping a grid cell, going to the parent,
 * resetting to the app's external files directory) goes through refreshList, which posts a
 * REFRESH_LIST message to mHandler on the main looper. The handler shows the path in
 * mProgressText, loads that path's direct subfolders into customAdapter and rebinds the grid.
 * mProgressText doubles as the current-location state: the parent and done buttons both read the
 * path back from its text.
 */
package com.zalmetor.pelrivik;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ApplicationMain;
import com.zalritia.R;
import com.zalritia.database.GenerateExportDbAdaptor;
import com.zalritia.generator.GeneratorService;

import java.io.File;
import java.util.ArrayList;

public class ChooseFolderActivity extends Activity implements View.OnClickListener {

	public static final String REQUEST_MODE_KEY = "requesttype";
	public static final String FILE_PATH_INPUT = "FILEPATHINPUT";
	public static final String STATUS_KEY = "status";
	public static final String DATABASE_ID_KEY = "databaseid";
	public static final String EXPORT_ID_KEY = "exportid";
	public static final String FOLDER_LOCATION = "folderlocation";
	/**
	 * The message code that refreshList sends and mHandler acts on; other codes are ignored by the
	 * handler.
	 */
	public static final int REFRESH_LIST = 1;
	// General Variables
	private GenerateExportDbAdaptor generateExportDbAdaptor = null;
	private FolderGridAdapter customAdapter = null;
	private GridView mGrid = null;
	private ProgressBar mProgressView = null;
	private TextView mProgressText = null;
	private int mDatabaseId = -1;
	private Button mDoneButton = null;
	private ImageButton backToParent = null;
	private ImageView mCancelButton = null;

	private boolean version = false;
	private String javaKotlin = null;
	boolean writeJava = false;//Variables indicating what should be written
	boolean writeSampleCode = false;
	boolean writeHelpDoc = false;
	public static final int REQUEST_MODE_STATIC = 1;
	public static final int REQUEST_MODE_DYNAMIC = 2;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be called before setContentView, or Android throws when the feature is requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// setStatusBarColor exists from Lollipop on, and only takes effect when the window draws
		// system bar backgrounds and its status bar is not translucent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.phone_status_bar_color));
		}
		setContentView(R.layout.folder_grid);

		ImageView imageView = (ImageView) findViewById(R.id.reset_default);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Resets browsing to the app-specific external files directory.
				File file = getExternalFilesDir(null);
				refreshList(file.getPath());
			}
		});
		mDoneButton = (Button) findViewById(R.id.done_choose);
		backToParent = (ImageButton) findViewById(R.id.back_to_parent);
		mCancelButton = (ImageView) findViewById(R.id.cancel_button);
		mProgressView = (ProgressBar) findViewById(R.id.progress_export);
		mDoneButton.setOnClickListener(this);
		backToParent.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);

		Intent intent = getIntent();
		String filePath = intent.getStringExtra(FILE_PATH_INPUT);

		init(0,filePath);
	}

	private void init(int requestMode, String filePath) {
		mGrid = (GridView) findViewById(R.id.grid_exported);
		mProgressView = (ProgressBar) findViewById(R.id.progress_export);
		mProgressView.setProgress(0);
		mProgressText = (TextView) findViewById(R.id.progress_text);
		// Created once and reused; later refreshes only swap its list.
		if (customAdapter == null)
			customAdapter = new FolderGridAdapter(this);
		refreshList(filePath);
	}

	/**
	 * Returns only the direct subdirectories of filePath, in whatever order listFiles gives. It
	 * returns an empty list when the path is missing or listFiles returns null (for example, when
	 * the path is a plain file).
	 */
	private ArrayList<File> getFolders(String filePath) {
		ArrayList<File> list = new ArrayList<File>();
		File file = new File(filePath);
		if (!file.exists())
			return list;

		File[] files = file.listFiles();
		if (files != null && files.length > 0) {
			for (File f : files) {
				if (f.isDirectory())
					list.add(f);
			}
		}
		return list;
	}

	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg == null || msg.getData() == null)
				return;
			switch (msg.what) {
			case REFRESH_LIST:
				String path = msg.getData().getString("path");
				// The shown text is the current path; the done and parent-folder buttons read it
				// back from here.
				mProgressText.setText(path);

				ArrayList<File> list = getFolders(path);
				customAdapter.setList(list);
				// The adapter is bound again on each refresh, after setList, so the grid never
				// reads a missing list.
				mGrid.setAdapter(customAdapter);
				mGrid.setOnItemClickListener(mGridClickListener);
				customAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * The update is posted rather than run inline, so even on the UI thread the grid changes on a
	 * later looper pass, after the caller returns.
	 */
	private void refreshList(String path){
		Message message = new Message();
		message.what = REFRESH_LIST;
		Bundle b = new Bundle();
		b.putString("path", path);
		message.setData(b);
		mHandler.sendMessage(message);
	}

	private AdapterView.OnItemClickListener mGridClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The tapped folder becomes the new current location.
			File file = customAdapter.getItem(position);

			String path = file.getPath();
			refreshList(path);
		}
	};

	@Override
	protected void onResume() {

		super.onResume();

	}

	private void showCompletion(int status) {
		ApplicationMain appContext = (ApplicationMain) getApplicationContext();
		// Status 2 shows the completion text with the SLOC count, swaps the cancel button for
		// done, resets the export percent to 0 and starts GeneratorService with incoming action
		// 1002; any other status only reads the current percent.
		if (status == 2) {
			appContext.getTotalTablesForExport();
			mProgressView.setVisibility(View.INVISIBLE);
			mProgressText.setText("Operation completed successfully");
			mProgressText.append("\nLines of source code generated = "
					+ appContext.getSLOC() + " SLOC");
			mDoneButton.setVisibility(View.VISIBLE);
			mCancelButton.setVisibility(View.INVISIBLE);
			appContext.setExportProgressPercent(0);

			Intent intent = new Intent(this, GeneratorService.class);
			Bundle b = new Bundle();
			b.putInt("incomingaction", 1002);
			intent.putExtras(b);
			startService(intent);
		} else {
			appContext.getExportProgressPercent();
		}
	}

	private void registerLocalBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broadcastevent");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mLocalBroadcast, intentFilter);
	}

	private void unRegisterLocalBroadcast() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mLocalBroadcast);
	}

	private BroadcastReceiver mLocalBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the "broadcastevent" action is handled; its status, database and export ids
			// default to -1 when absent.
			if (action.equals("broadcastevent")) {
				intent.getIntExtra(STATUS_KEY, -1);
				intent.getIntExtra(DATABASE_ID_KEY, -1);
				intent.getIntExtra(EXPORT_ID_KEY, -1);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so the receiver is not kept past the activity's end.
		unRegisterLocalBroadcast();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == null)
			return;

		switch (v.getId()) {
		case R.id.done_choose:
			Intent intent = new Intent();
			// The extra holds the displayed path as a CharSequence from getText, not a String.
			intent.putExtra(FOLDER_LOCATION, mProgressText.getText());
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.cancel_button:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.back_to_parent:
			File file = new File(mProgressText.getText().toString());
			// At a root, getParentFile is null and the click leaves the location unchanged.
			if (file.getParentFile() != null) {
				refreshList(file.getParentFile().getPath());
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back behaves like the cancel button and returns RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		finish();
	}



}
