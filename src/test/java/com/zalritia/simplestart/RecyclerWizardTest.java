/*
 * Tests the RecyclerView code wizards in Java and Kotlin. An unpaid user picking either wizard row
 * gets a warning dialog whose buttons open purchase and explanation screens. The wizards
 * themselves are opened at their first screen with an intent, then walked through step two
 * (columns), step three (folder and packages) and the progress screen. firstScreen reads the
 * createForm field, so a test must set it before starting a wizard. Java wizard output is written
 * in place; the Kotlin wizard starts a service that the test runs by hand.
 */
package com.zalritia.simplestart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evlavo.RecyclerViewCodeGenActivity;
import com.evlavo.RecyclerViewProgressActivity;
import com.evlavo.RecyclerViewStepThreeActivity;
import com.evlavo.RecyclerViewStepTwoActivity;
import com.evlavo.RecyclerviewPostActivity;
import com.obvodex.KtRecyclerViewCodeGenActivity;
import com.obvodex.KtRecyclerViewProgressActivity;
import com.obvodex.KtRecyclerViewStepThreeActivity;
import com.obvodex.KtRecyclerViewStepTwoActivity;
import com.obvodex.KtRecyclerViewWebPostActivity;
import com.zalritia.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Map;

/** The RecyclerView wizards: behind the paid check from the app, and run from their first screen. */
public class RecyclerWizardTest extends GeneratorDriver {

    @Test
    public void unpaidUserGetsTheWarning() throws Exception {
        TreeViewActivity tree = startApp();
        int db = shopDatabase(tree);
        SelectPlatformActivity platform = selectPlatform(tree, db);
        click(platform, R.id.recycler_view_rl);
        // The row shows the paid-feature warning instead of starting the wizard.
        Dialog warning = dialog();
        assertTrue(warning.isShowing());
        // Each warning button starts a screen; nextStarted consumes it so the next check sees only
        // the following one.
        click(warning, R.id.purchase);
        assertEquals(SubscriptionOptions.class.getName(), nextStarted().getComponent().getClassName());
        click(warning, R.id.what_i_get);
        assertEquals(RecyclerviewPostActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Closes the warning before the Kotlin row is tried.
        click(warning, R.id.cross_image_view);
        // The Kotlin row shows its own warning, whose explanation button opens the Kotlin post.
        click(platform, R.id.kt_recycler_view_rl);
        click(dialog(), R.id.what_i_get);
        assertEquals(KtRecyclerViewWebPostActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private int shop() {
        int db = shopDatabase(startApp());
        // Granted so the wizards can write their output.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return db;
    }

    /**
     * JUnit creates a new instance per test, so a test that clears this does not affect the
     * others.
     */
    private boolean createForm = true;

    /** The wizard's first screen, opened as SelectPlatformActivity opens it for a paid user. */
    private <T extends Activity> T firstScreen(Class<T> cls, int db, boolean multiSelect) {
        // Carries the extras the first screen reads: the database id and ROOMJAVA.
        Intent intent = new Intent(app, cls).putExtra("databaseid", db).putExtra("KOTLINJAVA", "ROOMJAVA");
        T first = Robolectric.buildActivity(cls, intent).setup().get();
        ((CheckBox) first.findViewById(R.id.multiselect_chkBox)).setChecked(multiSelect);
        ((CheckBox) first.findViewById(R.id.createform_src)).setChecked(createForm);
        // Generate on the first screen starts step two.
        click(first, R.id.generate_button);
        return first;
    }

    /** Step two: the first table (Item), both columns ticked; step three: folder and packages. */
    private void stepsTwoAndThree(Class<? extends Activity> two, Class<? extends Activity> three, File folder) {
        Activity stepTwo = follow(two);
        // Drawn so the RecyclerView lays out its rows; before layout it has no children to count.
        draw(stepTwo);
        RecyclerView columns = stepTwo.findViewById(R.id.column_recyclerview);
        // Item's two columns are listed and both start ticked.
        assertEquals(2, columns.getChildCount());
        assertTrue(((CheckBox) columns.getChildAt(0).findViewById(R.id.tick_recyclerview_item)).isChecked());
        assertTrue(((CheckBox) columns.getChildAt(1).findViewById(R.id.tick_recyclerview_item)).isChecked());
        click(stepTwo, R.id.step_3_button);
        Activity stepThree = follow(three);
        ((EditText) stepThree.findViewById(R.id.file_path_et)).setText(folder.getAbsolutePath());
        ((EditText) stepThree.findViewById(R.id.packagename_et)).setText("com.example.app");
        ((EditText) stepThree.findViewById(R.id.dbpackagename_et)).setText("com.example.app.db");
        ((EditText) stepThree.findViewById(R.id.dbpackagename_et_r)).setText("com.example.app.R");
        // Generate on step three starts the progress screen.
        click(stepThree, R.id.generate_button);
    }

    private void awaitVisible(Activity activity, int id) {
        // Waits up to 300 rounds of 20 ms, about six seconds, for the view to show.
        for (int i = 0; i < 300 && activity.findViewById(id).getVisibility() != View.VISIBLE; i++) {
            idle();
            sleep(20);
        }
        assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
    }

    private Map<String, String> javaWizard(int db, boolean multiSelect) throws Exception {
        firstScreen(RecyclerViewCodeGenActivity.class, db, multiSelect);
        // A new folder for each run, so two runs in one test do not mix their files.
        File folder = output.newFolder();
        stepsTwoAndThree(RecyclerViewStepTwoActivity.class, RecyclerViewStepThreeActivity.class, folder);
        RecyclerViewProgressActivity progress = follow(RecyclerViewProgressActivity.class);
        awaitVisible(progress, R.id.completion_msg);
        // A message starting with Congratulations means the run succeeded; the message itself is
        // the failure text otherwise.
        assertTrue(((android.widget.TextView) progress.findViewById(R.id.completion_msg)).getText().toString(),
                ((android.widget.TextView) progress.findViewById(R.id.completion_msg)).getText().toString().startsWith("Congratulations"));
        click(progress, R.id.how_to_steps);
        assertEquals(RecyclerviewPostActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(progress, R.id.finish);
        // Finish returns to the tree screen.
        assertEquals(TreeViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        return files(folder);
    }

    @Test
    public void javaWizardWritesTheScreens() throws Exception {
        Map<String, String> files = javaWizard(shop(), true);
        // The Item screens plus the shared listener, manifest and gradle reference files.
        for (String name : new String[]{"ItemListAdapter.java", "ItemViewModel.java", "ItemCreateUpdate.java", "ItemActivity.java",
                "CustomClickListener.java", "manifestTemp.xml", "gradle_Ref_App.xml"}) {
            assertTrue(name + " missing from " + files.keySet(), files.containsKey(name));
        }
        String adapter = files.get("ItemListAdapter.java");
        // The adapter imports the entity from the database package and R from the R package given
        // in step three.
        assertTrue(adapter, adapter.contains("import com.example.app.db.Item;") && adapter.contains("import com.example.app.R;"));
        assertTrue(files.get("ItemActivity.java").contains("import com.example.app.R;"));
        assertTrue(files.get("ItemCreateUpdate.java").contains("import com.example.app.R;"));
        String form = files.get("ItemCreateUpdate.java");
        // The form binds the name field and sets the id only when one was passed in, so a new row
        // gets no id.
        assertTrue(form, form.contains("nameEditText") && form.contains("if (id != null) inputData.id = id;"));
    }

    /** The multi-select choice decides whether the list rows get their tick-box handler. */
    @Test
    public void multiSelectChoiceChangesTheAdapter() throws Exception {
        int db = shop();
        // Two runs on the same database differ only in the multi-select choice, and their adapters
        // differ.
        String with = javaWizard(db, true).get("ItemListAdapter.java");
        String without = javaWizard(db, false).get("ItemListAdapter.java");
        assertFalse(with.equals(without));
    }

    /** Without the create form, the form layout still holds the cancel button that the form activity binds. */
    @Test
    public void formWithoutCreateKeepsItsCancelButton() throws Exception {
        createForm = false;
        Map<String, String> files = javaWizard(shop(), true);
        assertTrue(files.get("ItemCreateUpdate.java").contains("R.id.button_cancel"));
        // The Java form and its layout agree on the cancel button's id.
        assertTrue(files.get("item_create_update.xml").contains("@+id/button_cancel"));
    }

    @Test
    public void kotlinWizardWritesTheProject() throws Exception {
        firstScreen(KtRecyclerViewCodeGenActivity.class, shop(), true);
        stepsTwoAndThree(KtRecyclerViewStepTwoActivity.class, KtRecyclerViewStepThreeActivity.class, output.getRoot());
        KtRecyclerViewProgressActivity progress = follow(KtRecyclerViewProgressActivity.class);
        Intent request = null;
        // The Kotlin progress screen requests a service; polls up to about six seconds for that
        // request, since it can arrive after the screen opens.
        for (int i = 0; i < 300 && request == null; i++) {
            idle();
            sleep(20);
            request = shadowOf(app).getNextStartedService();
        }
        // Runs the request as the system would, which writes the Kotlin project.
        runService(request);
        awaitVisible(progress, R.id.completion_msg);
        Map<String, String> files = files(output.getRoot());
        assertTrue(files.keySet().toString(), files.containsKey("ItemActivity.kt") && files.containsKey("Item.kt"));
        assertTrue(files.get("styles.xml").contains("AppTheme.NoActionBar"));
        assertTrue(files.get("ItemListAdapter.kt").contains("import com.example.app.R"));
        String constants = files.get("DatabaseConstants.kt");
        // Constants hold Item's key object and its id field.
        assertTrue(files.keySet().toString(), constants != null && constants.contains("ItemTableKey") && constants.contains("ID_FIELD"));
        click(progress, R.id.how_to_steps);
        // The how-to button opens the Kotlin post screen.
        assertEquals(KtRecyclerViewWebPostActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
