/*
 * Final wizard step: it collects an output folder and three package names, fills them from saved
 * preferences, and on Generate checks them, saves them and starts RecyclerViewProgressActivity
 * with the previous step's extras plus the entered values. Write-storage permission is requested
 * when the screen opens and checked again before generating, so a denial only blocks the Generate
 * step. The folder icon opens ChooseFolderActivity, and the chosen folder comes back through
 * onActivityResult into the path field. The Handler's counter-rotating circle animation runs only
 * when it receives a message whose what is 1.
 */
package com.evlavo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ApplicationMain;
import com.zalmetor.pelrivik.ChooseFolderActivity;
import com.norriza.FileUtils;
import com.zalritia.R;
import com.zalritia.database.ColumnInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewStepThreeActivity extends Activity {

    /**
     * Request code for ChooseFolderActivity; onActivityResult reads the chosen folder only when
     * the result carries this code.
     */
    private static final int REQUEST_DIRECTORY = 1;
    /**
     * Input fields bound in onCreate, filled by setDefault, and read by validate and the Generate
     * button.
     */
    private EditText file_path_et, dbpackagename_et,dbpackagename_et_r,packagename_et;


    /**
     * Bound to the main looper so handleMessage can touch views; a null message or any what other
     * than 1 is ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if ((msg == null)) {
                return;
            }

            if (msg.what == 1) {
                ImageView blueCircle = (ImageView) findViewById(R.id.engine_progress_106_106);
                // Pivots of 0.5f relative to self rotate each circle about its own centre; this
                // one turns 0 to 180 degrees in 5000 ms at constant speed, and the second turns
                // 180 back to 0, so the two spin in opposite directions.
                RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(5000);
                rotate.setInterpolator(new LinearInterpolator());
                blueCircle.startAnimation(rotate);

                ImageView navyCircle = (ImageView) findViewById(R.id.engine_progress_306_306);
                RotateAnimation rotate_reverse = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate_reverse.setDuration(5000);
                rotate_reverse.setInterpolator(new LinearInterpolator());
                navyCircle.startAnimation(rotate_reverse);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to be called before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.phone_status_bar_color));
        }
        setContentView(R.layout.recyclerview_stepthree);
        // The request is asynchronous; the answer arrives in onRequestPermissionsResult, and
        // validate checks the permission again before anything is generated.
        checkPermissions();

        file_path_et = (EditText) findViewById(R.id.file_path_et);
        packagename_et = (EditText) findViewById(R.id.packagename_et);
        dbpackagename_et = (EditText) findViewById(R.id.dbpackagename_et);
        dbpackagename_et_r = (EditText) findViewById(R.id.dbpackagename_et_r);
        // Must run after the four fields are bound, because it writes the saved or default values
        // into them.
        setDefault();
        ImageView folder = (ImageView) findViewById(R.id.folder_selection);
        folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dirIntent = new Intent(RecyclerViewStepThreeActivity.this, ChooseFolderActivity.class);
                // The current path text is handed to the folder chooser under FILEPATHINPUT.
                dirIntent.putExtra("FILEPATHINPUT",file_path_et.getText().toString());
                startActivityForResult(dirIntent, REQUEST_DIRECTORY);
            }
        });
        Button auto_generate_btn = findViewById(R.id.generate_button);
        auto_generate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate also writes the four values to preferences, so reaching the next lines
                // means they are already saved.
                if(!validate())return;
                Intent prevIntent = getIntent();
                HashMap<String, String> recyclerviewOptions = (HashMap<String, String>) prevIntent.getSerializableExtra("recyclerviewOptions");
                ArrayList<ColumnInfo> selectedColumns = (ArrayList<ColumnInfo>) prevIntent.getSerializableExtra(RecyclerViewStepTwoActivity.SELECTED_COLUMNS);
                String tablename = prevIntent.getStringExtra(RecyclerViewStepTwoActivity.TABLE_NAME);
                String displayname = prevIntent.getStringExtra(RecyclerViewStepTwoActivity.DISPLAY_NAME);
                // The previous step stores the key column as a whole ColumnInfo; here it is split
                // into its column name under COLUMN_KEY and its type under DATA_TYPE_COLUMN_KEY.
                ColumnInfo columnkeyObject = (ColumnInfo) prevIntent.getSerializableExtra(RecyclerViewStepTwoActivity.COLUMN_KEY);
                String columnkey =columnkeyObject.mColumnName;
                Bundle bundle = new Bundle();
                bundle.putSerializable(RecyclerViewStepTwoActivity.SELECTED_COLUMNS,selectedColumns);
                bundle.putString(RecyclerViewStepTwoActivity.TABLE_NAME,tablename);
                bundle.putString(RecyclerViewStepTwoActivity.COLUMN_KEY,columnkey);
                bundle.putString(RecyclerViewStepTwoActivity.DISPLAY_NAME,displayname);
                bundle.putInt(RecyclerViewStepTwoActivity.DATA_TYPE_COLUMN_KEY,columnkeyObject.mType);
                // Package names are sent as typed, without trimming, unlike the path, which
                // validate trims.
                bundle.putString(RecyclerViewStepTwoActivity.PACKAGE_NAME, packagename_et.getText().toString());
                bundle.putString(RecyclerViewStepTwoActivity.DB_PACKAGE_NAME, dbpackagename_et.getText().toString());
                bundle.putString(RecyclerViewStepTwoActivity.PACKAGE_NAME_R, dbpackagename_et_r.getText().toString());

                // The output path is not put into these extras; it reaches onward only through the
                // recyclerviewfilelocation preference written by validate.
                Intent s3Intent = new Intent(RecyclerViewStepThreeActivity.this, RecyclerViewProgressActivity.class);
                s3Intent.putExtras(bundle);
                // recyclerviewOptions is added beside the bundle, so the progress screen receives
                // it unchanged from step two.
                s3Intent.putExtra("recyclerviewOptions", recyclerviewOptions);
                startActivity(s3Intent);
            }
        });
        Button cancel_button = findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /*------------------------------------------Check Permissions for External Storage at runtime------------------------------------------------------------------------*/
    private void checkPermissions() {
        // Request code 1 here is matched by case 1 in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty grantResults array, as when the request is cancelled, is treated as
                // denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Write Permission Granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Write Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Fetch Accounts Permission Granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Fetch Accounts Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }

        }
    }
    /*------------------------------------------Check Permissions Ends------------------------------------------------------------------------*/

    private boolean validate() {
        // Checks run in order (permission, non-empty path, directory) and the first failure
        // returns false, so preferences are saved only when all pass.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(RecyclerViewStepThreeActivity.this, "Failed to proceed, write permissions required to the storage", Toast.LENGTH_SHORT).show();
                return false;
        }

        if(file_path_et.getText() == null){
            file_path_et.setError("Please Enter File Path");
            return false;
        }
        // The trimmed path is used for the empty check, the folder check and the saved value, so
        // "out/ " is checked and stored as "out/".
        String file_path = file_path_et.getText().toString().trim();
        if(file_path == null || file_path.length() <= 0){
            file_path_et.setError("Please Enter File Path");
            return false;
        }
        // An existing path is accepted as it is; a missing one is created together with any
        // missing parents, and only a failed creation shows an error.
        File fpath = new File(file_path);
        if (!fpath.exists()) {
            if (!fpath.mkdirs()) {
                file_path_et.setError("Path doesn't exist");
                return false;
            }
        }
        // Saves the trimmed path and the untrimmed package names, so setDefault shows these values
        // the next time the screen opens.
        resetPreferences(file_path, packagename_et.getText().toString(), dbpackagename_et.getText().toString(), dbpackagename_et_r.getText().toString());
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_DIRECTORY) {
            if (resultCode == Activity.RESULT_OK) {
                String folderLocation = data.getStringExtra("folderlocation");
                // A trailing slash is added to the chosen folder, so "/sdcard/out" is shown as
                // "/sdcard/out/".
                file_path_et.setText(folderLocation + "/");
            }
        }
    }

    /**
     * Each of the four values falls back to its FileUtils default when the preference is missing
     * or empty, so a first run shows defaults and later runs show the last values that passed
     * validate.
     */
    private void setDefault() {
        ApplicationMain application = (ApplicationMain) getApplicationContext();
        String filePath = application.getSharedPreference().getString("recyclerviewfilelocation", null);
        String packagename = application.getSharedPreference().getString("recyclerviewpackagename", null);
        String dbpackagename = application.getSharedPreference().getString("recyclerviewdbpackagename", null);
        String dbpackagename_r= application.getSharedPreference().getString("recyclerviewdbpackagename_r", null);

        if (filePath == null || filePath.length() <= 0) {
            filePath = FileUtils.getDefaultStoragePath(RecyclerViewStepThreeActivity.this);
        }
        if(packagename == null || packagename.length() <= 0){
            packagename = FileUtils.getDefaultRecyclerviewPackageName();
        }
        if(dbpackagename == null || dbpackagename.length() <= 0){
            dbpackagename = FileUtils.getDefaultRecyclerviewDBpackageName();
        }
        if(dbpackagename_r == null || dbpackagename_r.length() <= 0){
            dbpackagename_r = FileUtils.getDefaultRecyclerviewDBpackageNameR();
        }
        packagename_et.setText(packagename);
        dbpackagename_et.setText(dbpackagename);
        file_path_et.setText(filePath);
        dbpackagename_et_r.setText(dbpackagename_r);
    }

    /**
     * Writes all four keys and then calls commit, which writes the preferences synchronously
     * before returning.
     */
    private void resetPreferences(String filePath, String packagename, String dbpackagename, String dbpackagename_r) {
        ApplicationMain application = (ApplicationMain) getApplicationContext();
        application.getSharedPreferenceEditor().putString("recyclerviewfilelocation", filePath);
        application.getSharedPreferenceEditor().putString("recyclerviewpackagename", packagename);
        application.getSharedPreferenceEditor().putString("recyclerviewdbpackagename", dbpackagename);
        application.getSharedPreferenceEditor().putString("recyclerviewdbpackagename_r", dbpackagename_r);
        application.getSharedPreferenceEditor().commit();
    }

}
