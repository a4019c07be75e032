/*
 * Drives the generation path on top of the tree helpers. selectPlatform and generatorScreen lead
 * to a filled generator screen whose output goes to a temporary folder. generate then answers the
 * trial dialog, opens the progress screen and runs the generator service by hand. Robolectric does
 * not run started services, so runService builds the service and idles its handler-thread looper
 * through reflection. files and runFolder read the results, and runFolder expects exactly one run
 * folder per test.
 */
package com.zalritia.simplestart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zalritia.R;
import com.zalritia.generator.GeneratorService;
import com.zalritia.grid.ProgressActivity;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;
import java.lang.reflect.Field;

/** The generation path from the tree: database → generate → platform → generator → progress → service. */
public abstract class GeneratorDriver extends TreeDriver {

    /**
     * A fresh folder for each test, removed after it; every output path points inside it.
     */
    @Rule
    public TemporaryFolder output = new TemporaryFolder();

    /** Selects the database and presses its generate button. */
    protected SelectPlatformActivity selectPlatform(TreeViewActivity tree, int db) {
        // Taps the database node first, so it is the selection when generate is pressed.
        tap(tree, anyNode(tree, DATABASE, db, -1));
        tree.findViewById(GENERATE).performClick();
        return follow(SelectPlatformActivity.class);
    }

    /** Platform row → generator screen, with the output folder and package filled in. */
    protected GeneratorActivity generatorScreen(SelectPlatformActivity platform, int row, String packageName) throws Exception {
        click(platform, row);
        GeneratorActivity generator = follow(GeneratorActivity.class);
        ((EditText) generator.findViewById(R.id.package_name_et)).setText(packageName);
        ((EditText) generator.findViewById(R.id.file_path_et)).setText(output.getRoot().getAbsolutePath());
        // Granted so the generator can write to the folder.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return generator;
    }

    /** Generate → (unpaid) try free → progress screen, whose service request is run to the end. */
    protected ProgressActivity generate(GeneratorActivity generator) throws Exception {
        click(generator, R.id.generate_button);
        // try_free takes the unpaid path, which is why generated output is under the trial limits.
        click(dialog(), R.id.try_free);
        ProgressActivity progress = follow(ProgressActivity.class);
        // The progress screen only asks for the service; the request is taken from the shadow and
        // run here.
        runService(shadowOf(app).getNextStartedService());
        // Waits up to 300 rounds of 20 ms, about six seconds, for the done button.
        for (int i = 0; i < 300 && progress.findViewById(R.id.done_button).getVisibility() != View.VISIBLE; i++) {
            idle();
            sleep(20);
        }
        assertEquals("generation did not finish", View.VISIBLE, progress.findViewById(R.id.done_button).getVisibility());
        return progress;
    }

    /** Runs one start request on the service, as the system would. */
    protected GeneratorService runService(Intent intent) throws Exception {
        // startCommand with flags 0 and start id 1, as for a first start request.
        GeneratorService service = Robolectric.buildService(GeneratorService.class, intent).create().startCommand(0, 1).get();
        idleService(service);
        return service;
    }

    protected static void idleService(GeneratorService service) throws Exception {
        // Work the service posts to its own handler thread runs only when that looper is idled, so
        // the private looper is read by reflection.
        Field field = GeneratorService.class.getDeclaredField("mHandlerThreadLooper");
        field.setAccessible(true);
        Looper looper = (Looper) field.get(service);
        // Null when the service has no handler thread, and then there is nothing to idle.
        if (looper != null) {
            shadowOf(looper).idle();
        }
    }

    /** Every file written under the folder, by name. */
    protected static Map<String, String> files(File folder) throws IOException {
        Map<String, String> files = new HashMap<>();
        try (Stream<Path> walk = Files.walk(folder.toPath())) {
            // The cast lets the stream's iterator feed a for-each loop; try-with-resources closes
            // the directory walk.
            for (Path path : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                files.put(path.getFileName().toString(), new String(Files.readAllBytes(path)));
            }
        }
        return files;
    }

    /** The one run folder under the output folder. */
    protected File runFolder() {
        File[] runs = output.getRoot().listFiles(File::isDirectory);
        // A second generation in the same test would add a second run folder and fail here.
        assertTrue("no output folder", runs != null && runs.length == 1);
        return runs[0];
    }
}
