/*
 * Third screen of the RecyclerView generator wizard, where the user chooses the output folder and
 * three package names before generation starts. The fields start from saved preferences, or from
 * FileUtils defaults when a preference is empty. The folder icon opens ChooseFolderActivity for a
 * result, and the returned path fills the path field. Generate first calls validate, which checks
 * write permission, creates the folder if needed and saves the inputs. It then forwards the wizard
 * data from the incoming Intent, together with the inputs, to KtRecyclerViewProgressActivity,
 * which reads the same extra keys.
 */
package com.obvodex;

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

public class KtRecyclerViewStepThreeActivity extends Activity {

	private EditText file_path_et;
	private EditText packagename_et;
	private EditText dbpackagename_et;
	private EditText dbpackagename_et_r;
	/**
	 * Used both as the permission request code and as the folder picker request code. Permission
	 * results and activity results arrive through different callbacks, so the two uses do not
	 * meet.
	 */
	private static final int REQUEST_DIRECTORY = 1;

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

		setContentView(R.layout.recyclerview_stepthree);
		// Asks on open so that validate's later permission check can pass. A refusal only shows a
		// toast.
		checkPermissions();
		file_path_et = (EditText) findViewById(R.id.file_path_et);
		packagename_et = (EditText) findViewById(R.id.packagename_et);
		dbpackagename_et = (EditText) findViewById(R.id.dbpackagename_et);
		dbpackagename_et_r = (EditText) findViewById(R.id.dbpackagename_et_r);
		// Must run after the four EditText fields are found, because it writes into them.
		setDefault();
		ImageView folder_selection = (ImageView) findViewById(R.id.folder_selection);
		folder_selection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The current field text is sent to the picker as its starting input.
				String filepathInput = file_path_et.getText().toString();

				// specifying the directory
				Intent intent = new Intent(
						com.obvodex.KtRecyclerViewStepThreeActivity.this,
						ChooseFolderActivity.class);
				intent.putExtra("FILEPATHINPUT", filepathInput);

				startActivityForResult(intent, REQUEST_DIRECTORY);

			}
		});

		Button generateButton = (Button) findViewById(R.id.generate_button);
		generateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// validate also commits the inputs to preferences; the progress activity reads the
				// output folder back from there, so this check must come before startActivity.
				if (!validate()) {
					return;
				}
				Intent intent = getIntent();
				HashMap map = (HashMap) intent
						.getSerializableExtra("recyclerviewOptions");
				ArrayList mListColumns = (ArrayList) intent
						.getSerializableExtra("selectedcolumns");
				String tablename = intent.getStringExtra("tablename");
				String displayname = intent.getStringExtra("displayname");

				// The incoming "columnkey" extra is a ColumnInfo, but the progress activity
				// expects a String under that key. Its name and type are therefore sent separately
				// as "columnkey" and "datatypecolumnkey".
				ColumnInfo selected_columninfo = (ColumnInfo) intent.getSerializableExtra("columnkey");
				int databaseID = intent.getIntExtra("databaseID", 0);
				String columnKey=selected_columninfo.mColumnName;
				Bundle bundle = new Bundle();
				bundle.putSerializable("selectedcolumns", mListColumns);
				bundle.putString("tablename", tablename);
				bundle.putString("columnkey", columnKey);
				bundle.putString("displayname", displayname);
				
				bundle.putInt("datatypecolumnkey",selected_columninfo.mType);
				bundle.putString("packagename", packagename_et.getText().toString());
				bundle.putString("dbpackagename", dbpackagename_et.getText().toString());
				bundle.putString("dbpackagename_r", dbpackagename_et_r.getText().toString());

				bundle.putInt("databaseID", databaseID);
				Intent intent1 = new Intent(
						com.obvodex.KtRecyclerViewStepThreeActivity.this,
						KtRecyclerViewProgressActivity.class);
				intent1.putExtras(bundle);
				// The options map is added on its own after the bundle, under the same key the
				// progress activity reads.
				intent1.putExtra("recyclerviewOptions", map);
				startActivity(intent1);

			}
		});

		Button cancelButton = (Button) findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	private void checkPermissions() {

		if (ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			}

			// Ask for permission
			ActivityCompat.requestPermissions(this,
					new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
					REQUEST_DIRECTORY);

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
			int[] grantResults) {
		switch (requestCode) {
		case REQUEST_DIRECTORY: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "Write Permission Granted", Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(this, "Write Permission Denied", Toast.LENGTH_SHORT).show();
			}
		}
			return;
		case 2: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "Fetch Accounts Permission Granted", Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(this, "Fetch Accounts Permission Denied", Toast.LENGTH_SHORT).show();
			}

		}
		}
	}

	/**
	 * Returns true only with write permission and a non-blank path that exists or can be created.
	 * Each failure sets an error on the field or shows a toast and returns false.
	 */
	private boolean validate() {

		if (ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(this, "Failed to proceed, write permissions required to the storage",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (file_path_et.getText() == null) {
			file_path_et.setError("Please Enter File Path");
			return false;
		}
		// The trimmed path is used for the checks and is what gets saved.
		String path = file_path_et.getText().toString().trim();
		if (path != null && path.length() > 0) {
			File file = new File(path);
			// mkdirs creates any missing parent folders. The check fails only when the folder is
			// absent and cannot be created.
			if (!file.exists() && !file.mkdirs()) {
				file_path_et.setError("Path doesn't exist");
				return false;
			}
			// Preferences are saved only after the folder check passes, so a rejected path is
			// never stored.
			resetPreferences(path, packagename_et.getText()
					.toString(), dbpackagename_et.getText().toString(), dbpackagename_et_r
					.getText().toString());
			return true;
		} else {
			file_path_et.setError("Please Enter File Path");
			return false;
		}

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (requestCode == REQUEST_DIRECTORY && resultCode == Activity.RESULT_OK) {
			String path = data.getStringExtra("folderlocation");
			// A trailing slash is added. Example: "folderlocation" = "/storage/out" puts
			// "/storage/out/" in the field.
			file_path_et.setText(path + "/");
		}
		return;
	}

	private void setDefault() {

		ApplicationMain app = ((ApplicationMain) getApplicationContext());

		String distPath = app.getSharedPreference().getString(
				"recyclerviewfilelocation", null);
		String packageName = app.getSharedPreference().getString(
				"recyclerviewpackagename", null);
		String dbpackageName = app.getSharedPreference().getString(
				"recyclerviewdbpackagename", null);
		String dbpackageName_r = app.getSharedPreference().getString(
				"recyclerviewdbpackagename_r", null);
		// A null or empty preference falls back to the FileUtils default, so every field starts
		// with some value.
		if (distPath == null || distPath.length() <= 0) {
			distPath = FileUtils.getDefaultStoragePath(this);
		}
		if (packageName == null || packageName.length() <= 0)
			packageName = FileUtils.getDefaultRecyclerviewPackageName();

		if (dbpackageName == null || dbpackageName.length() <= 0)
			dbpackageName = FileUtils.getDefaultRecyclerviewDBpackageName();
		if (dbpackageName_r == null || dbpackageName_r.length() <= 0)
			dbpackageName_r = FileUtils.getDefaultRecyclerviewDBpackageNameR();

		packagename_et.setText(packageName);
		dbpackagename_et.setText(dbpackageName);
		file_path_et.setText(distPath);
		dbpackagename_et_r.setText(dbpackageName_r);
	}

	/**
	 * Writes the four values under the keys setDefault reads, then commits, which writes
	 * synchronously before the next screen starts.
	 */
	private void resetPreferences(String path, String packageName, String dbpackageName,
			String dbpackageName_r) {
		((ApplicationMain) getApplicationContext())
				.getSharedPreferenceEditor()
				.putString("recyclerviewfilelocation", path);
		((ApplicationMain) getApplicationContext())
				.getSharedPreferenceEditor()
				.putString("recyclerviewpackagename", packageName);
		((ApplicationMain) getApplicationContext())
				.getSharedPreferenceEditor()
				.putString("recyclerviewdbpackagename", dbpackageName);
		((ApplicationMain) getApplicationContext())
				.getSharedPreferenceEditor()
				.putString("recyclerviewdbpackagename_r", dbpackageName_r);
		((ApplicationMain) getApplicationContext()).getSharedPreferenceEditor().commit();

	}

	/**
	 * On message 1, two images rotate in opposite directions about their centres: one from 0 to
	 * 180 degrees and the other from 180 to 0, each linearly over 5000 ms.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			if (msg == null)
				return;

			switch (msg.what) {

			case 1:

				// First Progress ring
				ImageView StartAngleprogress = (ImageView) findViewById(R.id.engine_progress_106_106);
				RotateAnimation rotate = new RotateAnimation(0, 180,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
						0.5f);
				rotate.setDuration(5000);
				rotate.setInterpolator(new LinearInterpolator());
				StartAngleprogress.startAnimation(rotate);

				// Second Progress ring
				ImageView EndAngleprogress = (ImageView) findViewById(R.id.engine_progress_306_306);
				RotateAnimation rotate2 = new RotateAnimation(180, 0,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
						0.5f);
				rotate2.setDuration(5000);
				rotate2.setInterpolator(new LinearInterpolator());
				EndAngleprogress.startAnimation(rotate2);
				break;

			default:
				break;
			}

		};
	};

}
