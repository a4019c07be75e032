/*
 * Base for Robolectric tests that act as the user. startApp launches the launcher activity, waits
 * for the screen the splash starts, opens TreeViewActivity and draws it, since node rects exist
 * only after a drawing pass. Tests then read those rects from the CanvasView's drawing handler by
 * reflection, pick one with node, and tap or long-press it with synthetic touch events. Each touch
 * redraws, so the next lookup sees the new layout. Helpers then follow started activities, click
 * dialogs and hand results back. The database connection is force-closed after every test.
 */
package com.zalritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalritia.database.AbstractConnectionBase;
import com.zalritia.datastructure.TouchRect;
import com.zalritia.drawing.CanvasView;
import com.zalritia.drawing.DrawingHandler;
import com.zalritia.simplestart.TreeViewActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Vector;

/** Does the host's part for the tests: starts screens, draws, taps and hands results back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppDriver {

    /**
     * The Robolectric application; activities and services the app starts are read back from its
     * shadow.
     */
    protected final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void closeDatabase() {
        AbstractConnectionBase.forceClose();
    }

    /** Launcher → SplashScreen → TreeViewActivity, drawn. */
    protected TreeViewActivity startApp() {
        // The same intent a home screen sends, built from the manifest's launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(com.zalritia.simplestart.SplashScreen.class, launch).setup();
        Intent next = null;
        // Polls up to 200 times with 50 ms pauses, about ten seconds, so a splash that starts the
        // next screen after a delay is still caught; each round first idles the main looper to run
        // posted work.
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                sleep(50);
            }
        }
        assertNotNull("the splash opened nothing", next);
        // Drawn before returning, since node lookups read the rects of the last drawing pass.
        TreeViewActivity tree = open(TreeViewActivity.class, next);
        draw(tree);
        return tree;
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static void idle() {
        // Runs every task already due on the main looper, such as posted runnables and started
        // activities.
        ShadowLooper.idleMainLooper();
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before the looper
        // is idled.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    /** The next screen the app started, which must be cls, opened. */
    protected <T extends Activity> T follow(Class<T> cls) {
        Intent next = nextStarted();
        // Checks the class name so a test stops at the first wrong screen instead of failing later
        // on a missing view.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    protected Intent nextStarted() {
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Drains intents without a component, such as implicit ones that open no app screen, until
        // an app screen or nothing is left.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no screen was started", next);
        return next;
    }

    /** Hands the finished child's result to the parent that started it with startActivityForResult. */
    protected void returnResult(Activity child, Activity parent) {
        idle();
        // The child's starting intent lets the shadow find the parent's request, so the parent's
        // onActivityResult gets the request code it used, with the child's result code and data.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Draws the window, as the screen would. */
    protected static void draw(Activity activity) {
        idle();
        View decor = activity.getWindow().getDecorView();
        // A fixed, exact 480 by 800 size makes layout and node rects the same on every run.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        // The bitmap is only a drawing target; with native graphics the views' onDraw really runs,
        // which is what fills the node rects.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        idle();
    }

    protected static CanvasView canvas(TreeViewActivity tree) {
        RelativeLayout container = tree.findViewById(R.id.container);
        // The canvas view is assumed to be the container's first child.
        return (CanvasView) container.getChildAt(0);
    }

    /** The node rects of the last drawing pass. */
    protected static Vector<TouchRect> rects(TreeViewActivity tree) {
        try {
            // Reads the private field by name; if that field is renamed, the lookup fails here.
            Field field = CanvasView.class.getDeclaredField("mDrawingHandler");
            field.setAccessible(true);
            return ((DrawingHandler) field.get(canvas(tree))).getTouchRect();
        } catch (ReflectiveOperationException e) {
            // Rethrown as an assertion so a reflection failure fails the test instead of erroring
            // out.
            throw new AssertionError(e);
        }
    }

    /** The first node of that operation (1 new row, 4 database, 5 table) and type with those ids (-1: any). */
    protected static TouchRect node(TreeViewActivity tree, int type, int operation, int databaseId, int tableId) {
        // Returns the first match in drawing order; -1 matches any id, so node(tree, t, 4, 3, -1)
        // finds database 3's node whatever its table id.
        for (TouchRect rect : rects(tree)) {
            if (rect.mType == type && rect.mOperation == operation && (databaseId == -1 || rect.mDatabaseId == databaseId)
                    && (tableId == -1 || rect.mTableId == tableId)) {
                return rect;
            }
        }
        throw new AssertionError("no node " + type + "/" + operation + " of " + databaseId + "/" + tableId + " on the canvas");
    }

    protected static void tap(TreeViewActivity tree, TouchRect rect) {
        touch(tree, rect, false);
    }

    protected static void longPress(TreeViewActivity tree, TouchRect rect) {
        touch(tree, rect, true);
    }

    private static void touch(TreeViewActivity tree, TouchRect rect, boolean hold) {
        View container = tree.findViewById(R.id.container);
        // Aims 20 px in from the left edge, or a quarter of the width for nodes under 80 px wide;
        // a 60 px node is hit 15 px in, at its vertical centre.
        float x = rect.mNodeRect.left + Math.min(20, rect.mNodeRect.width() / 4), y = rect.mNodeRect.centerY();
        // A person's taps are more than a double-tap timeout apart.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Both events share this down time, so the view treats them as one gesture.
        long down = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            // One second of looper time exceeds the long-press timeout, so the held press fires as
            // a long press before the up arrives.
            ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        long up = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        // Redraws so the rects and views reflect whatever the gesture changed.
        draw(tree);
    }

    protected static Dialog dialog() {
        idle();
        // The most recently shown dialog, which can be one an earlier step opened if this step
        // showed none.
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog dialog, int id) {
        // performClick runs the listener at once; the idle afterwards runs the work it posted,
        // such as starting an activity.
        dialog.findViewById(id).performClick();
        idle();
    }

    protected static void click(Activity activity, int id) {
        // Same as the dialog version, but looks the view up in the activity's layout.
        activity.findViewById(id).performClick();
        idle();
    }
}
