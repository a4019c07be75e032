/*
 * Lets the user pick which code-generation options to turn on, then passes the choice on to
 * RecyclerViewStepTwoActivity. The options live in one shared map, `result`, keyed by the six
 * string constants. `init` seeds every key to true before any listener is attached. Each checkbox
 * listener then overwrites its own key and swaps that box's tick icon. The generate button calls
 * `validate`, and only when at least one value is true does it send the map and the incoming
 * database id to the next step. Otherwise it shows a toast and stays on this screen.
 */
package com.evlavo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zalritia.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

@SuppressLint("NewApi")
public class RecyclerViewCodeGenActivity extends Activity {

	/**
	 * The six option keys below are written only by this activity, with literal true or false
	 * values, so `result` never holds a null value.
	 */
	public static final String RECYCLERVIEW_CODEGEN = "recyclerview_codegen";

    public static final String MULTISELECT_CHKBOX = "multiselect_chkbox";
    public static final String SEARCH_CHKBX = "search_chkbx";
    public static final String DELETE_CHKBX = "delete_chkbx";

    public static final String CREATEFORM_SRC = "createform_src";
    public static final String EDITFORM_SRC = "editform_src";

	/**
	 * RecyclerViewProgressActivity reads its options map under the same literal string, so the
	 * value here must stay in step with that read.
	 */
	public static final String TARGET_OPTIONS = "recyclerviewOptions";
	/**
	 * Shared by `init`, the six checkbox listeners and `validate`. HashMap is Serializable, which
	 * is why putExtra can carry it to the next activity.
	 */
	HashMap<String, Boolean> result = new HashMap<String, Boolean>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setStatusBarColor only exists from Lollipop on. The two flag calls are also needed,
        // because the colour only shows when the window draws the system bar background and the
        // status bar is not translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window=getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.phone_status_bar_color));
        }
        setContentView(R.layout.recyclerview_codegen);

        // Runs before the listeners are attached, so the defaults are in place even for boxes the
        // user never touches. A listener fires only on a change, so until the user toggles a box,
        // its map value comes from `init`, not from the layout.
        init();

        ImageView videoImgView = (ImageView) this.findViewById(R.id.video_imageview);
        videoImgView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://youtu.be/S8_PbNWjlzI"));
                RecyclerViewCodeGenActivity.this.startActivity(intent);
            }
        });

        // Read once and captured by the listener. It is -1 when the launching intent has no
        // "databaseid" extra, and it is passed on unchanged.
        final int databaseId = getIntent().getIntExtra("databaseid",-1);
        Button next = (Button) this.findViewById(R.id.generate_button);
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With all six options unticked every value is false, so `validate` returns false
                // and the toast appears. Leaving any single box ticked is enough to proceed.
                if(validate()) {
                    Intent select_files_wizard = new Intent(RecyclerViewCodeGenActivity.this, RecyclerViewStepTwoActivity.class);
                    select_files_wizard.putExtra(TARGET_OPTIONS,result);
                    select_files_wizard.putExtra("databaseid",databaseId);
                    RecyclerViewCodeGenActivity.this.startActivity(select_files_wizard);
                }else{
                    Toast.makeText(RecyclerViewCodeGenActivity.this,"Please select at least one option to proceed",Toast.LENGTH_SHORT).show();
                }
            }
        });

        (RecyclerViewCodeGenActivity.this.findViewById(R.id.cancel_button)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each listener writes its key in both branches rather than removing it, so the map always
        // keeps all six entries with an explicit true or false. The tick and untick drawables are
        // set by hand because the box's own state is not shown any other way here.
        final CheckBox recyclerviewCheckbox = (CheckBox)findViewById(R.id.recyclerview_src);
        recyclerviewCheckbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    result.put(RECYCLERVIEW_CODEGEN, true);
                    recyclerviewCheckbox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
                } else {
                    result.put(RECYCLERVIEW_CODEGEN, false);
                    recyclerviewCheckbox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
                }
            }
        });

        final CheckBox createFormCheckbox = (CheckBox)findViewById(R.id.createform_src);
        createFormCheckbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    result.put(CREATEFORM_SRC, true);
                    createFormCheckbox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
                } else {
                    result.put(CREATEFORM_SRC, false);
                    createFormCheckbox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
                }
            }
        });

        final CheckBox editFormCheckbox = (CheckBox)findViewById(R.id.editform_src);
        editFormCheckbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    result.put(EDITFORM_SRC, true);
                    editFormCheckbox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
                } else {
                    result.put(EDITFORM_SRC, false);
                    editFormCheckbox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
                }
            }
        });

        final CheckBox multiselectCheckbox = (CheckBox)findViewById(R.id.multiselect_chkBox);
        multiselectCheckbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    result.put(MULTISELECT_CHKBOX, true);
					multiselectCheckbox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
                } else {
                    result.put(MULTISELECT_CHKBOX, false);
					multiselectCheckbox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
                }
            }
        });

        final CheckBox delete_chkbx = (CheckBox)findViewById(R.id.delete_chkbx);
        delete_chkbx.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    result.put(DELETE_CHKBX, true);
                    delete_chkbx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
                } else {
                    result.put(DELETE_CHKBX, false);
                    delete_chkbx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
                }
            }
        });

        final CheckBox search_chkbx = (CheckBox)findViewById(R.id.search_chkbx);
        search_chkbx.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    result.put(SEARCH_CHKBX, true);
                    search_chkbx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_sd_18, 0, 0, 0);
                } else {
                    result.put(SEARCH_CHKBX, false);
                    search_chkbx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick_sd_18, 0, 0, 0);
                }
            }
        });
    }

	// all options start selected
	private void init() {
		// Seeding every key means `result` always has six entries, so the empty-map path in
		// `validate` is never reached from this activity.
		result.put(RECYCLERVIEW_CODEGEN, true);
		result.put(CREATEFORM_SRC,true);
		result.put(EDITFORM_SRC,true);
		result.put(MULTISELECT_CHKBOX,true);
        result.put(DELETE_CHKBX,true);
        result.put(SEARCH_CHKBX,true);
	}

	/**
	 * Returns true as soon as any value is true and false only if all are false. For example, with
	 * only SEARCH_CHKBX true, the loop returns true when it reaches that entry, whatever the
	 * HashMap iteration order.
	 */
	private boolean validate() {
		if(result != null && result.size() > 0){
			Collection<Boolean> values = result.values();
			for (Iterator<Boolean> iterator = values.iterator(); iterator
					.hasNext();) {
				// Unboxing cannot throw here, because every value was stored from a true or false
				// literal.
				Boolean option = (Boolean) iterator.next();
				if (option) {
					return true;
				}
			}
		}
		return false;
	}
}
