/*
 * Starts code generation from the options and table details passed in the launching intent, then
 * shows its progress and outcome. RecyclerGeneratorRunnable reports back through `updateProgress`,
 * which packs each report into a Message for `mHandler`. `mHandler` runs on the main looper, so
 * all view updates happen on the UI thread. A final response reveals the finish button and a
 * completion message. On success it also shows the output path and the guidance button. On failure
 * it shows the error text over a red bar. The views must be bound in `onCreate` before the
 * generator starts, because the handler cases use them directly.
 */
package com.evlavo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.ApplicationMain;
import com.zalritia.R;
import com.zalritia.database.ColumnInfo;
import com.zalritia.simplestart.TreeViewActivity;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class RecyclerViewProgressActivity extends Activity implements GeneratorListener {

    private ProgressBar progress_export;
    private TextView progress_text;

    private Button how_to_steps;
    private TextView completion_msg;
    private Button finish;

    /**
     * Read from shared preferences key "recyclerviewfilelocation". It is null if that key was
     * never stored, and it is shown in the success message.
     */
    String filePath = null;

    /**
     * Bundle keys for the data attached to handler messages.
     */
    private static final String RUNNABLE_RESPONSE = "runnableresponse";
    private static final String RUNNABLE_RESPONSE_ERROR_MSG ="errormsg";
    private static final String UPDATE_REGULAR_PROGRESS = "regularProgress";

    /**
     * Message `what` codes that `mHandler` switches on.
     */
    private static final int HANDLE_RUNNABLE_RESPONSE = 1;
    private static final int STOP_PROGRESS_ANIMATION = 2;
    private static final int START_PROGRESS_ANIMATION = 3;

    private static final int UPDATE_REGULAR_PROGRESS_ANIMATION = 4;
    RotateAnimation rotate2 = null;
    RotateAnimation rotate = null;

    /**
     * Bound to the main looper, so `updateProgress` may be called from any thread while the views
     * are only touched on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message p_msg){
            if(p_msg == null){
                return;
            }
            switch(p_msg.what) {
                case HANDLE_RUNNABLE_RESPONSE : {
                    Bundle data = p_msg.getData();
                    boolean success = data.getBoolean(RUNNABLE_RESPONSE);
                    String errorMsg = data.getString(RUNNABLE_RESPONSE_ERROR_MSG);

                    // stop the progress bar animation
                    mHandler.sendEmptyMessage(STOP_PROGRESS_ANIMATION);
                    finish.setVisibility(View.VISIBLE);
                    completion_msg.setVisibility(View.VISIBLE);
                    if(success) {
                        progress_text.setText("100 %");
                        progress_export.setProgress(100);
                        completion_msg.setText("Congratulations! Code Generated Successfully. \n\nPlease copy the files from this location to your workspace :\n " + filePath);
                        how_to_steps.setVisibility(View.VISIBLE);
                    } else{
                        progress_export.setBackgroundColor(Color.RED);
                        completion_msg.setText("Operation Failed " + errorMsg);
                    }

                    break;
                }
                case STOP_PROGRESS_ANIMATION:{
                    progress_text.setText("100 %");
                    progress_export.setProgress(100);
                    break;
                }

                case START_PROGRESS_ANIMATION : {
                    progress_text.setText("0 %");
                    progress_export.setProgress(0);
                    break;
                }

                case UPDATE_REGULAR_PROGRESS_ANIMATION : {
                    // getInt returns 0 if the key is missing. For updateProgress(false, "x",
                    // false, 40), the text becomes "40 %" and the bar is set to 40.
                    int progress = p_msg.getData().getInt(UPDATE_REGULAR_PROGRESS);
                    progress_text.setText(progress + " %");
                    progress_export.setProgress(progress);
                    break;
                }

            }

        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window=getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.phone_status_bar_color));
        }
        setContentView(R.layout.recyclerview_progress);

        progress_export = (ProgressBar) findViewById(R.id.progress_export);
        progress_text = (TextView) findViewById(R.id.progress_text);

        how_to_steps = (Button)findViewById(R.id.how_to_steps);

        how_to_steps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchGuidancePage();
            }
        });

        completion_msg = (TextView) findViewById(R.id.completion_msg);

        finish = (Button)findViewById(R.id.finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),TreeViewActivity.class);
                // If TreeViewActivity is already in the back stack, CLEAR_TOP finishes the
                // activities above it instead of stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // start the progress bar animation
        mHandler.sendEmptyMessage(START_PROGRESS_ANIMATION);

        Intent intent = getIntent();
        // Unchecked cast. The key is the same string as
        // RecyclerViewCodeGenActivity.TARGET_OPTIONS, and the value is null if the extra is
        // absent.
        HashMap<String,Boolean> optionsChosenInDialog = (HashMap<String,Boolean>)intent.getSerializableExtra("recyclerviewOptions");

        ArrayList<ColumnInfo> selectedColumns = (ArrayList<ColumnInfo>)intent.getSerializableExtra("selectedcolumns");

        String tableName = intent.getStringExtra("tablename");
        String columnKey = intent.getStringExtra("columnkey");
        String packageName = intent.getStringExtra("packagename");
        String dbPackagename = intent.getStringExtra("dbpackagename");
        String packageRName = intent.getStringExtra("packagename_r");
        String displayName = intent.getStringExtra("displayname");
        // Defaults to 0 when the extra is missing.
        int dataTypeColumnName = intent.getIntExtra("datatypecolumnkey",0);
        // Assumes the application object is an ApplicationMain; any other Application class makes
        // this cast throw ClassCastException.
        SharedPreferences sharedPreferences=((ApplicationMain)getApplicationContext()).getSharedPreference();
        filePath = sharedPreferences.getString("recyclerviewfilelocation",null);
        RecyclerGeneratorRunnable runnable = new RecyclerGeneratorRunnable(this,this,filePath);

        // Progress and the final result of this run come back through `updateProgress` below.
        runnable.start(selectedColumns, tableName, columnKey,dbPackagename, packageName,dataTypeColumnName,optionsChosenInDialog,displayName,packageRName);

    }

    private void launchGuidancePage() {
        launchRecyclerViewPost();
    }

    private void launchRecyclerViewPost(){
        checkPermissionsForInternet();
        Intent dialogscreen = new Intent(this, RecyclerviewPostActivity.class);
        startActivity(dialogscreen);
    }

    /**
     * Requests the permission with request code 4 only when it is not granted and no rationale
     * needs showing. The caller starts the guidance page right away, without waiting for the
     * request's result.
     */
    private void checkPermissionsForInternet(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, 4);
            }
        }
    }

    @Override
    public void updateProgress(boolean success, String errorMessage,boolean isResponse,int progress) {
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message message = Message.obtain();
        Bundle args = new Bundle();
        // `isResponse` picks the final-outcome path, where `progress` is ignored. Otherwise it is
        // a plain progress update, where `success` and `errorMessage` are ignored.
        if(isResponse) {
            args.putBoolean(RUNNABLE_RESPONSE, success);
            args.putString(RUNNABLE_RESPONSE_ERROR_MSG, errorMessage);
            message.what = HANDLE_RUNNABLE_RESPONSE;
            message.setData(args);
            mHandler.sendMessage(message);
        }else{
            args.putInt(UPDATE_REGULAR_PROGRESS, progress);
            message.what = UPDATE_REGULAR_PROGRESS_ANIMATION;
            message.setData(args);
            mHandler.sendMessage(message);
        }

    }
}
