/*
 * Shows the progress of a code export for one database: it reads the mode, database id and write
 * options from the launching intent, then either re-displays stored export rows or starts
 * GeneratorService with those options. Progress arrives as local broadcasts with action
 * "broadcastevent", which become REFRESH_LIST messages on a main-looper handler; each one queries
 * GenerateExportDbAdaptor for the matching rows, refreshes the grid and reads the percent kept by
 * ApplicationMain. Status 2 switches the screen to its completed state. The two database helpers
 * opened here are closed in onDestroy after the receiver and pending messages are removed.
 */
package com.zalritia.grid;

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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ApplicationMain;
import com.norriza.FileUtils;
import com.google.android.gms.ads.AdView;
import com.pridevik.Logger;
import com.zalritia.R;
import com.zalritia.database.GenerateExportDbAdaptor;
import com.zalritia.database.GenerateExportInfo;
import com.zalritia.database.UserDataTableHelper;
import com.zalritia.generator.GeneratorService;

import java.util.ArrayList;

public class ProgressActivity extends Activity implements View.OnClickListener{
    /**
     * Extra keys shared by the launching intent, the service broadcast and the handler bundles;
     * where the handler and receiver read them, a missing key gives -1.
     */
    public static final String EXPORT_ID_KEY = "exportid";
    public static final String DATABASE_ID_KEY = "databaseid";
    public static final String STATUS_KEY = "status";
    public static final String REQUEST_MODE_KEY = "requesttype";
    
	private GenerateExportDbAdaptor m_generateExportDbAdaptor = null;
    /**
     * Values of REQUEST_MODE_KEY: 1 re-shows stored rows, 2 starts a new generation, and any other
     * value only logs a warning.
     */
    public static final int REQUEST_MODE_STATIC     = 1;
    public static final int REQUEST_MODE_DYNAMIC    = 2;
    
    private CustomGridAdapter  customAdapter = null;
    private GridView mGrid = null;
    private ProgressBar mProgressView = null;
    private TextView mProgressText = null;
    private int mDatabaseId = -1;
    private TextView mDoneButton = null;
    private ImageView mCancelButton = null;
    /**
     * Filled from the intent extras in onCreate and forwarded unchanged to GeneratorService in
     * dynamic mode under the same keys.
     */
    private boolean   version = false;
    private String    javaKotlin = null;
    
    boolean writeJava = false;
    boolean writeSampleCode = false;
    boolean writeHelpDoc = false;

    public static final int REFRESH_LIST = 1;
    private static final int LOAD_BANNER_ADS = 2;
    
    private AdView mAdView;  

    /**
     * Bound to the main looper, so list refreshes and banner loading run on the UI thread
     * whichever thread posted the message.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
		public void handleMessage(Message msg) {
        	if (null == msg || null == msg.getData()) {
        		return;
        	}
    		switch(msg.what)
    		{
    		case REFRESH_LIST:
    			int databaseId = msg.getData().getInt(DATABASE_ID_KEY, -1);
    			int status = msg.getData().getInt(STATUS_KEY, -1);
    			int exportId = msg.getData().getInt(EXPORT_ID_KEY, -1);
    			
    			Logger.d((byte) 7, "Refreshing list for, databaseid : "+databaseId +" status : "+status + " exportId : " + exportId);
    			
    			// Selects the rows of one export, e.g. databaseId 5 and exportId 1 give
    			// "database_id = 5 and export_id = 1", ordered by table_id.
    			String condition = "database_id = " + databaseId
    								+" and export_id = "+exportId;

    			String sortOrder = "table_id";

    			ArrayList<GenerateExportInfo> list = m_generateExportDbAdaptor.getList(condition, sortOrder);
    			// An empty or null result leaves the grid and progress untouched and skips
    			// showCompletion, even when status is 2.
    			if (null != list && list.size() > 0 ) {
    				if (null == mGrid) {
    					System.out.println("GRID IS NULL");
    				}

    				customAdapter.setList(list);

    				mGrid.setAdapter(customAdapter);

    				customAdapter.notifyDataSetChanged();
    				
    				ApplicationMain appMain = (ApplicationMain) getApplicationContext();

    				// The percent comes from ApplicationMain rather than from the message, so each
    				// refresh shows the latest value stored there.
    				int percent = appMain.getExportProgressPercent();
    				
    				Logger.d((byte) 7, "Progress updated : " + percent);

				    mProgressView.setProgress(percent);
				    mProgressText.setText(percent + " %");
    				
    				showCompletion(status);
    			}
    			break;
    			
    		case LOAD_BANNER_ADS:
				// Status 2 means no banner is shown
				if (initUserDataHelper().getData(null).Status.intValue() == 2) {
					break;
				}
				
    			// Find the Ad Container
    			mAdView = new AdView(ProgressActivity.this);
    	        FrameLayout adContainer = (FrameLayout)findViewById(R.id.ad_view_container);
    	        // A new AdView is built for each LOAD_BANNER_ADS message and handed with the
    	        // container to FileUtils.loadBanner.
    	        FileUtils.loadBanner(mAdView, adContainer, ProgressActivity.this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    			break;
    		}
        }
    };

    private UserDataTableHelper mUserDataTableHelper = null;

 
    /**
     * Clicking a cell only shows a toast with that row's database name.
     */
    private AdapterView.OnItemClickListener mGridClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            Toast.makeText(ProgressActivity.this, "You Clicked at " + customAdapter.getItem(position).mDatabaseName, Toast.LENGTH_SHORT).show();
		}
    };
    
    
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// Requested before setContentView, since Android rejects window features asked for after
    	// content is set.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(ContextCompat.getColor(ProgressActivity.this, R.color.phone_status_bar_color));
		}
    	setContentView(R.layout.generated_grid);

    	// Queued on the handler, so the banner is handled after onCreate returns, with the layout
    	// already in place.
    	mHandler.sendEmptyMessage(LOAD_BANNER_ADS); 
    	
    	mDoneButton  = (TextView) findViewById(R.id.done_button);
    	mCancelButton = (ImageView) findViewById(R.id.cancel_button);
    	mProgressView = (ProgressBar) findViewById(R.id.progress_export);

    	mDoneButton.setOnClickListener(this);
    	mCancelButton.setOnClickListener(this);
    	
    	Bundle extras = getIntent().getExtras(); 
        // Without extras init never runs, so the grid, progress text, adapter and export adaptor
        // stay null; only the queued banner message is still handled.
        if (null==extras) {
        	Logger.d((byte) 7, "Progress activity init failed, expecting mode and databaseid");
        	return;
        }
    	
        int mode = extras.getInt(REQUEST_MODE_KEY);
        mDatabaseId = extras.getInt(DATABASE_ID_KEY);
        
        writeJava = extras.getBoolean("writejava");
        writeSampleCode = extras.getBoolean("writesample");
        writeHelpDoc = extras.getBoolean("writehelpdoc");
        version = extras.getBoolean("version");
        javaKotlin = extras.getString("KOTLINJAVA");
        
        Logger.d((byte) 7, "Received, Mode : "+mode + " databaseId : " + mDatabaseId);
        
        init(mode);
    }
        
    /**
     * Binds the grid and progress widgets, creates the adapter and export adaptor once, registers
     * the receiver, then starts the chosen mode; cancel is shown and done hidden until
     * showCompletion swaps them.
     */
    private void init(int mode) {
        mGrid = (GridView)  findViewById(R.id.grid_exported);
        
    	mProgressView = (ProgressBar) findViewById(R.id.progress_export);
    	mProgressView.setProgress(0);

    	mProgressText = (TextView) findViewById(R.id.progress_text);
    	mProgressText.setText(0+" %");

    	if (null == customAdapter) {
    		customAdapter = new CustomGridAdapter(this);
    	}

    	if (null == m_generateExportDbAdaptor) {
    		m_generateExportDbAdaptor = new GenerateExportDbAdaptor(this);
    		m_generateExportDbAdaptor.open();
    	}


    	// Registered before GeneratorService is started below, so broadcasts the service sends
    	// after starting reach mLocalBroadcast.
    	registerLocalBroadcast();

    	if (REQUEST_MODE_STATIC == mode) {
    		Logger.d((byte) 7, "Refresing list, static mode");
    		// Static mode shows stored rows for export id 1 with status 3; since only status 2
    		// triggers showCompletion's finished branch, done stays hidden.
    		refreshList(mDatabaseId, 1, 3);
    	} else if (REQUEST_MODE_DYNAMIC == mode) {
    		Logger.d((byte) 7, "DYNAMIC MODE RECEIVED, processing Generator Service");
    		// Send the request to Generator service
    		Intent generatorIntent = new Intent(ProgressActivity.this, GeneratorService.class);
    		Bundle bundle = new Bundle();
    		// 1001 is the action sent here to start generation; 1002 is sent on completion and
    		// from the done and cancel buttons.
    		bundle.putInt("incomingaction", 1001);
    		bundle.putInt(DATABASE_ID_KEY, mDatabaseId);

			bundle.putBoolean("writejava",writeJava);
			bundle.putBoolean("writehelpdoc",writeHelpDoc);
			bundle.putBoolean("writesample",writeSampleCode);
			bundle.putBoolean("version",version);
			bundle.putString("KOTLINJAVA", javaKotlin);

    		generatorIntent.putExtras(bundle);
    		startService(generatorIntent);
    	} else{
    		Logger.w((byte) 7, "INVALID INIT MODE");
    	}
    	
    	mDoneButton.setVisibility(View.INVISIBLE);
    	mCancelButton.setVisibility(View.VISIBLE);
		ApplicationMain appMain = (ApplicationMain) getApplicationContext();
		
		appMain.setInsertCommentString(getResources().getString(R.string.insert_comment));
		appMain.setUpdateCommentString(getResources().getString(R.string.update_comment));
		appMain.setGetDataCommentString(getResources().getString(R.string.get_data_comment));
		appMain.setGetListCommentString(getResources().getString(R.string.get_list_comment));
		appMain.setGetListMapCommentString(getResources().getString(R.string.get_list_map_comment));
    }

    /**
     * Wraps the ids and status in a REFRESH_LIST message so the query and UI update happen in the
     * handler rather than in the caller.
     */
    private void refreshList(int databaseId, int exportId, int status) {
        Message msg = new Message();
        
        msg.what = REFRESH_LIST;
        
        Bundle bundle = new Bundle();
        bundle.putInt(DATABASE_ID_KEY, databaseId);
        bundle.putInt(EXPORT_ID_KEY, exportId);
        bundle.putInt(STATUS_KEY, status);
        
        msg.setData(bundle);
        
        mHandler.sendMessage(msg);
    }
    
    /**
     * Opens UserDataTableHelper on first use and keeps it open until onDestroy closes it.
     */
    private UserDataTableHelper initUserDataHelper() {
    	if (mUserDataTableHelper == null) {
    		mUserDataTableHelper = new UserDataTableHelper(this);
    		mUserDataTableHelper.open();
    	}
    	return mUserDataTableHelper;
    }
    
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void showCompletion(int status) {
		ApplicationMain appMain = (ApplicationMain) getApplicationContext();

		// Status 2 is the finished state: it hides the bar, reports the SLOC count from
		// ApplicationMain, swaps cancel for done, resets the stored percent to 0 so a later export
		// starts from zero, and sends action 1002 to GeneratorService.
		if (2 == status){
			appMain.getTotalTablesForExport();
			mProgressView.setVisibility(View.INVISIBLE);
			mProgressText.setText("Operation completed successfully");
			mProgressText.append("\nLines of source code generated = " + appMain.getSLOC() + " SLOC");
			mDoneButton.setVisibility(View.VISIBLE);
			mCancelButton.setVisibility(View.INVISIBLE);
			appMain.setExportProgressPercent(0);
			Intent generatorIntent = new Intent(ProgressActivity.this, GeneratorService.class);
			Bundle bundle = new Bundle();
			bundle.putInt("incomingaction", 1002);
			
			generatorIntent.putExtras(bundle);
			startService(generatorIntent);
		} else{
			appMain.getExportProgressPercent();
		}
	}
	
	private void registerLocalBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broadcastevent");
		LocalBroadcastManager.getInstance(ProgressActivity.this).registerReceiver(mLocalBroadcast, intentFilter);
	}
	
	private void unRegisterLocalBroadcast() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcast);		
	}

	private BroadcastReceiver mLocalBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Other actions are ignored; missing extras become -1 and are still passed to
			// refreshList.
			if (intent.getAction().equals("broadcastevent")) {
				
				int status    = intent.getIntExtra(STATUS_KEY, -1);
				int databaseId = intent.getIntExtra(DATABASE_ID_KEY, -1);
				int exportId = intent.getIntExtra(EXPORT_ID_KEY, -1);
				
				refreshList(databaseId, exportId, status);
			}	
		}
	};

	@Override
	protected void onDestroy() {
		unRegisterLocalBroadcast();
		// Pending messages are dropped before the helpers are closed, so no queued REFRESH_LIST or
		// banner message runs against a closed helper.
		mHandler.removeCallbacksAndMessages(null);
		if (null != m_generateExportDbAdaptor) {
			m_generateExportDbAdaptor.close();
			m_generateExportDbAdaptor = null;
		}
		if (mUserDataTableHelper != null) {
			mUserDataTableHelper.close();
			mUserDataTableHelper = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		
		if (null == view) {
			return;
		}
		
		switch(view.getId())
		{
		// Done and cancel both send action 1002 to GeneratorService, then finish with RESULT_OK.
		case R.id.done_button:
			{

			// Send the request to Generator service
			Intent generatorIntent = new Intent(ProgressActivity.this, GeneratorService.class);
			Bundle bundle = new Bundle();
			bundle.putInt("incomingaction", 1002);
			
			generatorIntent.putExtras(bundle);
			startService(generatorIntent);
			
			setResult(RESULT_OK);
			finish();
			}
			break;
			
		case R.id.cancel_button:
			{

			// Send the request to Generator service
			Intent generatorIntent = new Intent(ProgressActivity.this, GeneratorService.class);
			Bundle bundle = new Bundle();
			bundle.putInt("incomingaction", 1002);
			
			generatorIntent.putExtras(bundle);
			startService(generatorIntent);
			
			setResult(RESULT_OK);
			finish();
			}
			break;				
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}
}
