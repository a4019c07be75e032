/*
 * Lets the user pick which outputs to generate using six checkboxes, each writing true or false
 * under its own key in the result map. init seeds every key true before any listener is attached,
 * and from then on the listeners update the map only when a box changes. The generate button sends
 * the map and the incoming databaseid to KtRecyclerViewStepTwoActivity, but only when validate
 * finds at least one true value; otherwise it shows a toast. The video image asks for the internet
 * permission if needed and opens KtRecyclerViewWebPostActivity. Cancel just finishes.
 */
package com.obvodex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalritia.R;

import java.util.HashMap;

public class KtRecyclerViewCodeGenActivity extends Activity {

    /**
     * Keys of result, one per checkbox. TARGET_OPTIONS is instead the extra name under which the
     * whole map is sent.
     */
    public static final String RECYCLERVIEW_CODEGEN = "recyclerview_codegen";
    public static final String EDITFORM_SRC = "editform_src";
    public static final String CREATEFORM_SRC = "createform_src";
    public static final String TARGET_OPTIONS = "recyclerviewOptions";
    public static final String MULTISELECT_CHKBOX = "multiselect_chkbox";
    public static final String DELETE_CHKBX = "delete_chkbx";
    public static final String SEARCH_CHKBX = "search_chkbx";

    /**
     * HashMap is Serializable, which lets putExtra carry it to the next activity.
     */
    HashMap<String, Boolean> result = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.phone_status_bar_color));
        }

        setContentView(R.layout.recyclerview_codegen);
        // This must run before the listeners below are attached. Those listeners fire only on a
        // change, so a box that starts unchecked in the layout still leaves its key true until the
        // user toggles it.
        init();

        ImageView imageView = findViewById(R.id.video_imageview);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchKtRecyclerViewPost();
            }
        });

        // -1 when the launching intent has no databaseid. The value is passed on unchanged.
        final int dbId = getIntent().getIntExtra("databaseid", -1);

        // dbId and result are read at click time, so the extras hold the map's state at that
        // moment.
        Button generateRecyclerview = findViewById(R.id.generate_button);
        generateRecyclerview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: with all six keys false, validate returns false and only the toast
                // appears.
                if (!validate()) {
                    Toast.makeText(KtRecyclerViewCodeGenActivity.this, "Please select at least one option to proceed", Toast.LENGTH_SHORT).show();
                } else {
                    // The map object itself goes into the intent, and validate has already found
                    // at least one true value in it.
                    Intent i = new Intent(KtRecyclerViewCodeGenActivity.this, KtRecyclerViewStepTwoActivity.class);
                    i.putExtra(TARGET_OPTIONS, result);
                    i.putExtra("databaseid", dbId);
                    startActivity(i);
                }

            }
        });

        Button cancelButton = findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes without setting a result.
                finish();
            }
        });

        final CheckBox recyclerview_src = findViewById(R.id.recyclerview_src);
        // Every listener follows this pattern: store the new state under the box's key, then swap
        // the icon between tick_sd_18 and untick_sd_18 to match.
        recyclerview_src.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    result.put(RECYCLERVIEW_CODEGEN, true);

                    recyclerview_src.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);

                } else {
                    result.put(RECYCLERVIEW_CODEGEN, false);

                    recyclerview_src.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
                }
            }
        });

        final CheckBox createform_src = findViewById(R.id.createform_src);
        createform_src.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    result.put(CREATEFORM_SRC, true);

                    createform_src.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
                } else {
                    result.put(CREATEFORM_SRC, false);

                    createform_src.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
                }
            }
        });

        final CheckBox editform_src = findViewById(R.id.editform_src);
        editform_src.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    result.put(EDITFORM_SRC, true);

                    editform_src.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
                } else {
                    result.put(EDITFORM_SRC, false);

                    editform_src.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
                }
            }
        });

        final CheckBox multiselect_chkBox = findViewById(R.id.multiselect_chkBox);
        // Unticking stores false rather than removing the key, so after init the map keeps exactly
        // six entries.
        multiselect_chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    result.put(MULTISELECT_CHKBOX, true);

                    multiselect_chkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
                } else {
                    result.put(MULTISELECT_CHKBOX, false);

                    multiselect_chkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
                }
            }
        });

        final CheckBox delete_chkbx = findViewById(R.id.delete_chkbx);
        delete_chkbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    result.put(DELETE_CHKBX, true);

                    delete_chkbx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
                } else {
                    result.put(DELETE_CHKBX, false);

                    delete_chkbx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
                }
            }
        });

        final CheckBox search_chkbx = findViewById(R.id.search_chkbx);
        search_chkbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    result.put(SEARCH_CHKBX, true);

                    search_chkbx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
                } else {
                    result.put(SEARCH_CHKBX, false);

                    search_chkbx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
                }
            }
        });


    }

    /**
     * INTERNET is a normal permission, granted at install when declared in the manifest, so this
     * check usually passes. A request goes out only if the check fails and no rationale is due,
     * and request code 4 identifies that request.
     */
    private void checkPermissionsForInternet() {

        if (ContextCompat.checkSelfPermission(this,
               Manifest.permission.INTERNET)
                != PackageManager.PERMISSION_GRANTED) {
            // If a rationale is due, this method does nothing further.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.INTERNET)) {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.INTERNET},
                        4);
            }

        }
    }

    private void launchKtRecyclerViewPost() {
        // The web page activity starts at once, without waiting for any permission answer.
        checkPermissionsForInternet();
        Intent i = new Intent(this, KtRecyclerViewWebPostActivity.class);
        startActivity(i);
    }

    private void init() {
        // Every option starts enabled, so validate passes until the user unticks all six boxes.
        result.put(RECYCLERVIEW_CODEGEN, true);
        result.put(CREATEFORM_SRC, true);
        result.put(EDITFORM_SRC, true);
        result.put(MULTISELECT_CHKBOX, true);
        result.put(DELETE_CHKBX, true);
        result.put(SEARCH_CHKBX, true);
    }

    /**
     * Returns true as soon as it meets one true value. A null or empty map, or one whose values
     * are all false, gives false. Example: only SEARCH_CHKBX true gives true.
     */
    private boolean validate() {
        boolean isValid = false;
        if (result != null && result.size() > 0) {
            for (Boolean value : result.values()) {
                if (value) {
                    isValid = true;
                    break;
                }
            }
        }

        return isValid;
    }
}
