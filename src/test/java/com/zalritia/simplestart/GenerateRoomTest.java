/*
 * Tests Kotlin Room and Room Java generation for the shop database. generateShop drives the tree
 * to the chosen platform row, generates, and returns every written file by name. assertShop then
 * checks the entity, DAO, repository, constants and database files for either extension. The
 * remaining tests cover an unwritable target, the trial cap on Kotlin output, and
 * KotlinPlatformActivity opening the Kotlin generator.
 */
package com.zalritia.simplestart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalritia.R;
import com.zalritia.database.GenerateExportDbAdaptor;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** Kotlin Room and Room Java generation from the tree. */
public class GenerateRoomTest extends GeneratorDriver {

    /**
     * Files are keyed by name alone, so two same-named files in different folders keep only one.
     */
    private Map<String, String> generateShop(int row, boolean samples) throws Exception {
        TreeViewActivity tree = startApp();
        int db = shopDatabase(tree);
        GeneratorActivity generator = generatorScreen(selectPlatform(tree, db), row, "com.example.shop");
        ((CheckBox) generator.findViewById(R.id.samples)).setChecked(samples);
        generate(generator);
        // Gives the sample archive time to be written before the folder is read.
        sleep(300);
        return files(runFolder());
    }

    private static void assertShop(Map<String, String> files, String ext) {
        String item = files.get("Item" + ext);
        assertTrue(files.keySet().toString(), item != null);
        // The Item entity declares a primary key and its name column.
        assertTrue(item, item.contains("@PrimaryKey") && item.contains("name"));
        String sale = files.get("Sale" + ext);
        // Sale refers to Item through a foreign key on the constant for its item id column.
        assertTrue(sale, sale.contains("ForeignKey(") && sale.contains("SaleTableKey.ITEM_ID_FIELD"));
        assertTrue(files.containsKey("ItemDao" + ext) && files.containsKey("SaleDao" + ext));
        assertTrue(files.containsKey("ItemRepository" + ext) && files.containsKey("BaseCommonDao" + ext));
        String constants = files.get("DatabaseConstants" + ext);
        assertTrue(String.valueOf(constants), constants.contains("Item") && constants.contains("Sale"));
        // Checks for a Room database class besides the per-table files.
        assertTrue(files.containsKey("AppRoomDatabase" + ext));
    }

    @Test
    public void kotlinRoom() throws Exception {
        Map<String, String> files = generateShop(R.id.kotlin_rl, true);
        assertShop(files, ".kt");
        // Matches exact text, including the newline and four-space indent, so any change to the
        // generated formatting fails this check.
        assertTrue(files.get("BaseCommonDao.kt").contains("@Update(onConflict = OnConflictStrategy.IGNORE)\n    fun updateAll(data: List<T>): Int"));
        // Samples were ticked, so the Kotlin sample archive is among the files.
        assertTrue(files.containsKey("RoomKotlin-Sample.zip"));
    }

    @Test
    public void roomJava() throws Exception {
        Map<String, String> files = generateShop(R.id.room_java_rl, true);
        assertShop(files, ".java");
        assertTrue(files.containsKey("RoomJava-Sample.zip"));
    }

    /** A folder that cannot be written to: each table is marked failed and the run still ends. */
    private void unwritableFolderMarksTablesFailed(int row) throws Exception {
        TreeViewActivity tree = startApp();
        int db = shopDatabase(tree);
        GeneratorActivity generator = generatorScreen(selectPlatform(tree, db), row, "com.example.shop");
        ((EditText) generator.findViewById(R.id.file_path_et)).setText(output.newFile().getAbsolutePath());
        generate(generator);
        GenerateExportDbAdaptor exports = new GenerateExportDbAdaptor(app);
        exports.open();
        // Both shop tables are recorded with status 0, the failed state, and the run still reaches
        // its done button.
        assertEquals(2, exports.function("count", "table_id", "status = 0 and database_id = " + db));
        exports.close();
    }

    @Test
    public void roomJavaUnwritableFolder() throws Exception {
        unwritableFolderMarksTablesFailed(R.id.room_java_rl);
    }

    @Test
    public void kotlinUnwritableFolder() throws Exception {
        unwritableFolderMarksTablesFailed(R.id.kotlin_rl);
    }

    /** Unpaid Kotlin output: the first two tables, two columns each. */
    @Test
    public void kotlinTrialCap() throws Exception {
        TreeViewActivity tree = startApp();
        int db = createDatabase(tree, "Shop");
        createTable(tree, db, "Item", new Object[]{"id", 0, 1}, new Object[]{"name", 2, 0}, new Object[]{"price", 1, 0});
        createTable(tree, db, "Shelf", new Object[]{"id", 0, 1});
        createTable(tree, db, "Clerk", new Object[]{"id", 0, 1});
        generate(generatorScreen(selectPlatform(tree, db), R.id.kotlin_rl, "com.example.shop"));
        Map<String, String> files = files(runFolder());
        // Trial output: the third table is skipped and Item loses its third column.
        assertTrue(files.containsKey("Shelf.kt"));
        assertFalse(files.containsKey("Clerk.kt"));
        assertTrue(files.get("Item.kt").contains("NAME_FIELD"));
        assertFalse(files.get("Item.kt").contains("PRICE_FIELD"));
    }

    /** KotlinPlatformActivity, which the app does not start, opens the Kotlin generator; its cancel closes it. */
    @Test
    public void kotlinPlatformOpensKotlinGenerator() throws Exception {
        TreeViewActivity tree = startApp();
        int db = shopDatabase(tree);
        // Started directly with the database id, since the app never opens this screen.
        Intent intent = new Intent(app, KotlinPlatformActivity.class).putExtra("databaseid", db);
        KotlinPlatformActivity platform = Robolectric.buildActivity(KotlinPlatformActivity.class, intent).setup().get();
        click(platform, R.id.generate_button);
        GeneratorActivity generator = follow(GeneratorActivity.class);
        // The generator is told to produce Kotlin, for the same database.
        assertEquals("KOTLIN", generator.getIntent().getStringExtra("KOTLINJAVA"));
        assertEquals(db, generator.getIntent().getIntExtra("databaseid", -1));
        click(platform, R.id.cancel_button);
        // Cancel finishes the platform screen.
        assertTrue(platform.isFinishing());
    }
}
