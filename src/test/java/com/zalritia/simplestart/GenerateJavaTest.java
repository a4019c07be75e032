/*
 * Tests Java code generation from the tree through to the files written. Each test builds
 * databases with the tree helpers, opens the Java platform row with a package name, generates, and
 * checks the run folder, the export rows recorded for the database and the progress screen. The
 * other tests cover the javac compile of the output, the trial cap, restriction to the chosen
 * database, and the folder chooser handing its path back to the generator screen.
 */
package com.zalritia.simplestart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zalritia.R;
import com.zalritia.database.GenerateExportDbAdaptor;
import com.zalritia.grid.ProgressActivity;
import com.zalmetor.pelrivik.ChooseFolderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

public class GenerateJavaTest extends GeneratorDriver {

    private static String read(File file) throws Exception {
        // Decodes with the platform default charset.
        return new String(Files.readAllBytes(file.toPath()));
    }

    /**
     * Counts the export rows recorded for one database through the adaptor's SQL function helper;
     * the adaptor is opened before the query and closed after it.
     */
    private long exportRows(int db) {
        GenerateExportDbAdaptor exports = new GenerateExportDbAdaptor(app);
        exports.open();
        long count = exports.function("count", "table_id", "database_id = " + db);
        exports.close();
        return count;
    }

    @Test
    public void generatesJavaHelpersForEachTable() throws Exception {
        TreeViewActivity tree = startApp();
        int db = shopDatabase(tree);
        // Expects the shop database to hold the Item and Sale tables, which the file names and
        // counts below rely on.
        GeneratorActivity generator = generatorScreen(selectPlatform(tree, db), R.id.java_rl, "com.example.shop");
        ((android.widget.CheckBox) generator.findViewById(R.id.samples)).setChecked(true);
        ProgressActivity progress = generate(generator);
        File java = new File(runFolder(), "java/com/example/shop");
        // Two shared files plus a Helper and an Info class for each of the two tables.
        for (String name : new String[]{"DbConstants", "AbstractConnectionBase", "ItemTableHelper", "ItemTableInfo", "SaleTableHelper", "SaleTableInfo"}) {
            assertTrue(name + " missing", new File(java, name + ".java").isFile());
        }
        String constants = read(new File(java, "DbConstants.java"));
        assertTrue(constants, constants.contains("ItemTableKey") && constants.contains("SaleTableKey"));
        // One export row per generated table: two, for Item and Sale.
        assertEquals(2, exportRows(db));
        // The progress grid lists one entry per exported table.
        assertEquals(2, ((GridView) progress.findViewById(R.id.grid_exported)).getAdapter().getCount());
        assertTrue(((TextView) progress.findViewById(R.id.progress_text)).getText().toString().contains("SLOC"));
        // Gives the sample archive time to be written before its size is read.
        sleep(300);
        File sample = new File(runFolder(), "SampleCode/DbSampleSource.zip");
        assertTrue(Files.size(sample.toPath()) > 0);
    }

    /** The generated sources compile against the Android classes. */
    @Test
    public void generatedJavaCompiles() throws Exception {
        TreeViewActivity tree = startApp();
        int db = shopDatabase(tree);
        generate(generatorScreen(selectPlatform(tree, db), R.id.java_rl, "com.example.shop"));
        File[] sources = new File(runFolder(), "java/com/example/shop").listFiles();
        // javac arguments: the output folder, the test's own classpath, which carries the Android
        // classes, then every generated source.
        List<String> args = new ArrayList<>();
        args.add("-d");
        args.add(output.newFolder("classes").getAbsolutePath());
        args.add("-cp");
        args.add(System.getProperty("java.class.path"));
        for (File source : sources) {
            args.add(source.getAbsolutePath());
        }
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // Null streams mean standard input and output; diagnostics go to errors, which becomes the
        // failure message, and 0 means a successful compile.
        int result = compiler.run(null, null, errors, args.toArray(new String[0]));
        assertEquals(errors.toString(), 0, result);
    }

    /** Unpaid: the first two tables with two columns each; the table picker is closed. */
    @Test
    public void trialCoversTwoTablesOfTwoColumns() throws Exception {
        TreeViewActivity tree = startApp();
        int db = createDatabase(tree, "Shop");
        createTable(tree, db, "Item", new Object[]{"id", 0, 1}, new Object[]{"name", 2, 0}, new Object[]{"price", 1, 0});
        createTable(tree, db, "Shelf", new Object[]{"id", 0, 1});
        createTable(tree, db, "Clerk", new Object[]{"id", 0, 1});
        GeneratorActivity generator = generatorScreen(selectPlatform(tree, db), R.id.java_rl, "com.example.shop");
        // Tapping the advanced settings without paying only shows the trial toast.
        click(generator, R.id.advanced_layout);
        assertEquals("Not accessible for trial version", ShadowToast.getTextOfLatestToast());
        generate(generator);
        File java = new File(runFolder(), "java/com/example/shop");
        // Under the trial the second table is generated and the third, Clerk, is not.
        assertTrue(new File(java, "ShelfTableInfo.java").isFile());
        assertFalse(new File(java, "ClerkTableInfo.java").exists());
        String item = read(new File(java, "ItemTableInfo.java"));
        // Item keeps its first two columns, so name is present and the third, price, is dropped.
        assertTrue(item, item.contains("Name"));
        assertFalse(item, item.contains("Price"));
    }

    /** Only the chosen database's tables are listed, counted and exported. */
    @Test
    public void otherDatabasesTablesAreLeftOut() throws Exception {
        TreeViewActivity tree = startApp();
        int first = createDatabase(tree, "First");
        createTable(tree, first, "Alpha", new Object[]{"id", 0, 1});
        createTable(tree, first, "Beta", new Object[]{"id", 0, 1});
        int second = createDatabase(tree, "Second");
        createTable(tree, second, "Gamma", new Object[]{"id", 0, 1});
        GeneratorActivity generator = generatorScreen(selectPlatform(tree, second), R.id.java_rl, "com.example.two");
        // The table counter shows only the second database's single table.
        assertEquals("Count 1/1", ((TextView) generator.findViewById(R.id.table_count)).getText().toString());
        generate(generator);
        File java = new File(runFolder(), "java/com/example/two");
        assertTrue(new File(java, "GammaTableInfo.java").isFile());
        assertFalse(new File(java, "AlphaTableInfo.java").exists());
        // Exactly one export row, for Gamma; the first database's tables are not recorded under
        // it.
        assertEquals(1, exportRows(second));
    }

    /** The chooser walks folders and hands the chosen one back; the files land there. */
    @Test
    public void chosenFolderReceivesTheFiles() throws Exception {
        TreeViewActivity tree = startApp();
        int db = shopDatabase(tree);
        GeneratorActivity generator = generatorScreen(selectPlatform(tree, db), R.id.java_rl, "com.example.shop");
        // Creates projects/shop under the output root, so the chooser has a folder to walk into.
        File chosen = output.newFolder("projects", "shop");
        click(generator, R.id.folder_selection);
        ChooseFolderActivity chooser = follow(ChooseFolderActivity.class);
        TextView path = chooser.findViewById(R.id.progress_text);
        // The chooser opens at the folder already typed into the generator screen, the output
        // root.
        assertEquals(output.getRoot().getAbsolutePath(), path.getText().toString());
        GridView grid = chooser.findViewById(R.id.grid_exported);
        // Clicking the first entry enters it; with projects created under the root, the path
        // becomes that folder.
        grid.performItemClick(null, 0, 0);
        idle();
        assertEquals(chosen.getParent(), path.getText().toString());
        grid.performItemClick(null, 0, 0);
        idle();
        // Going up and then resetting shows that reset jumps to the app's external files folder
        // whatever the current path.
        click(chooser, R.id.back_to_parent);
        click(chooser, R.id.reset_default);
        assertEquals(chooser.getExternalFilesDir(null).getPath(), path.getText().toString());
        chooser.findViewById(R.id.grid_exported);
        // The chosen path is written straight into the path label, which done reads and hands
        // back.
        path.setText(chosen.getAbsolutePath());
        click(chooser, R.id.done_choose);
        returnResult(chooser, generator);
        // The generator stores the returned folder with a trailing slash.
        assertEquals(chosen.getAbsolutePath() + "/", ((EditText) generator.findViewById(R.id.file_path_et)).getText().toString());
        generate(generator);
        // Generation makes one run folder inside the chosen folder, and the Java files land under
        // it.
        File[] runs = chosen.listFiles(File::isDirectory);
        assertEquals(1, runs.length);
        assertTrue(new File(runs[0], "java/com/example/shop/ItemTableHelper.java").isFile());
    }
}
