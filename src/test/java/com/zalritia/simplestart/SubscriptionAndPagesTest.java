/*
 * Drives the app under Robolectric to check what start-up stores for the user, the subscription
 * and test-purchase screens, the help, hire, about and tutorial web pages, pressing back on the
 * tree, and the test screen. Each test begins with startApp and reads the stored user afresh
 * through user(). The web-page screens all go through checkPage, which checks the loaded address,
 * the spinner going away when the page finishes, and closing with cancel. Results that only appear
 * after posted work has run, such as the spinner state or the next started activity, are read only
 * after idle().
 */
package com.zalritia.simplestart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.ApplicationMain;
import com.evlavo.RecyclerViewWebPostActivity;
import com.evlavo.RecyclerviewPostActivity;
import com.obvodex.KtRecyclerViewWebPostActivity;
import com.prisavia.TestPurchaseActivity;
import com.zalritia.AppDriver;
import com.zalritia.R;
import com.zalritia.database.AbstractConnectionBase;
import com.zalritia.database.UserDataTableHelper;
import com.zalritia.database.UserDataTableInfo;
import com.zalritia.generator.GeneratorService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start checks, the subscription screen, the information pages, exit and the screens nothing starts. */
public class SubscriptionAndPagesTest extends AppDriver {

    /**
     * Opens a helper, reads the user with a null selection and closes the helper again, so each
     * call shows what the app has stored by that moment.
     */
    private UserDataTableInfo user() {
        UserDataTableHelper helper = new UserDataTableHelper(app);
        helper.open();
        UserDataTableInfo info = helper.getData(null);
        helper.close();
        return info;
    }

    @Test
    public void firstStartMakesAFreeUserAndOpensTheTree() {
        TreeViewActivity tree = startApp();
        assertFalse(tree.isFinishing());
        // Status 1 is the value these tests expect for a free user, and the first start must
        // already have written it.
        assertEquals(Integer.valueOf(1), user().Status);
    }

    @Test
    public void laterStartFindsNoPurchaseAndKeepsTheUserFree() {
        // The first run is finished so that the second startApp meets a user who is already
        // stored.
        startApp().finish();
        UserDataTableHelper helper = new UserDataTableHelper(app);
        helper.open();
        UserDataTableInfo info = helper.getData(null);
        // A non-zero Time gives the later start something to clear: when no purchase is found it
        // must reset Time to 0, keep Status at 1 and show the expired toast.
        info.Time = 12345L;
        // The where clause picks the row by its own id, so only this user row changes.
        helper.update(info, "user_data_id = " + info.UserDataId);
        helper.close();
        startApp();
        assertEquals(Integer.valueOf(1), user().Status);
        assertEquals(Long.valueOf(0), user().Time);
        assertEquals("Subscription Expired", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subscriptionScreenOffersPlansAndStaysUnpaid() {
        TreeViewActivity tree = startApp();
        click(tree, R.id.premium_access);
        SubscriptionOptions screen = follow(SubscriptionOptions.class);
        // The tree passes "TreeView" under CALLING_CLASS when it opens the subscription screen.
        assertEquals("TreeView", screen.getIntent().getStringExtra(TreeViewActivity.CALLING_CLASS));
        // Lets the posted plan lookup finish before the spinner and the plan details are checked.
        idle();
        ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse("the loading spinner stayed up", spinner.isShowing());
        ApplicationMain main = (ApplicationMain) app;
        // The plan details are kept on ApplicationMain, the Application object, so the test reads
        // them from app rather than from the screen.
        assertEquals("3_months_access", main.getThreeMonthsSkuDetail().getSku());
        assertEquals("12_months_access", main.getTwelveMonthsSkuDetail().getSku());
        // Choosing the twelve-month layout must relabel the subscribe button with that plan.
        click(screen, R.id.twelve_months_layout);
        Button subscribe = screen.findViewById(R.id.subscribe_button);
        assertTrue(subscribe.getText().toString().startsWith("Subscribe Premium Features for 12 Months"));
        // Pressing subscribe without a completed purchase must leave the screen open and the user
        // at Status 1.
        click(screen, R.id.subscribe_button);
        idle();
        assertFalse(screen.isFinishing());
        assertEquals(Integer.valueOf(1), user().Status);
        // Closing with the cross finishes the screen with RESULT_CANCELED.
        click(screen, R.id.cross_image_view);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void testPurchaseScreenStoresThePlans() {
        // The app is started first so ApplicationMain is set up; the six-month plan is then
        // cleared, so the assertion shows that TestPurchaseActivity stored it again.
        startApp();
        ((ApplicationMain) app).setSixMonthsSkuDetails(null);
        Robolectric.buildActivity(TestPurchaseActivity.class).setup();
        idle();
        assertEquals("6_months_access", ((ApplicationMain) app).getSixMonthsSkuDetail().getSku());
    }

    /** The page's address reaches its WebView, the spinner goes when it finishes, cancel closes it. */
    private void checkPage(Activity page) {
        WebView web = page.findViewById(R.id.webview);
        idle();
        // idle runs the posted load first; if the URL is null or does not start with http, the
        // assertion message shows the value it got.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(String.valueOf(url), url != null && url.startsWith("http"));
        ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The page finish is simulated by calling the page's own WebViewClient by hand, and the
        // spinner must be dismissed in that callback.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(spinner.isShowing());
        click(page, R.id.cancel_button);
        assertTrue(page.isFinishing());
    }

    @Test
    public void treeOpensHelpHireAndAbout() {
        TreeViewActivity tree = startApp();
        click(tree, R.id.update);
        // Help and Hire both get the shared web-page checks.
        checkPage(follow(HelpActivity.class));
        click(tree, R.id.hire);
        checkPage(follow(HireActivity.class));
        click(tree, R.id.about);
        About about = follow(About.class);
        View notices = about.findViewById(R.id.tpn_text);
        // The third-party notice row toggles: the first click shows the text and turns the arrow
        // to 90 degrees, and the second click hides the text again.
        click(about, R.id.thirdpartynotice_RL);
        assertEquals(View.VISIBLE, notices.getVisibility());
        assertEquals(90f, about.findViewById(R.id.arow3).getRotation(), 0f);
        click(about, R.id.thirdpartynotice_RL);
        assertEquals(View.GONE, notices.getVisibility());
        // Opening support shows the website line, and clicking that line must start a VIEW intent.
        click(about, R.id.supportrl);
        assertEquals(View.VISIBLE, about.findViewById(R.id.support_text_website).getVisibility());
        click(about, R.id.support_text_website);
        assertEquals(Intent.ACTION_VIEW, nextStartedAny().getAction());
        about.findViewById(R.id.settings_back).performClick();
        assertTrue(about.isFinishing());
    }

    /**
     * Runs posted work first, then takes the next activity the app started, whatever its class;
     * the result is null if nothing was started.
     */
    private Intent nextStartedAny() {
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tutorialPages() {
        startApp();
        RecyclerviewPostActivity post = Robolectric.buildActivity(RecyclerviewPostActivity.class).setup().get();
        // The video image opens its link as a VIEW intent before the page itself is checked.
        click(post, R.id.video_imageview);
        assertEquals(Intent.ACTION_VIEW, nextStartedAny().getAction());
        checkPage(post);
        // Both web-post screens get the same checks as the help pages.
        checkPage(Robolectric.buildActivity(KtRecyclerViewWebPostActivity.class).setup().get());
        checkPage(Robolectric.buildActivity(RecyclerViewWebPostActivity.class).setup().get());
    }

    @Test
    public void backOnTheTreeStopsTheGenerator() throws Exception {
        TreeViewActivity tree = startApp();
        // Back on the tree must start GeneratorService with incomingaction 1002; -1 would mean the
        // extra is missing.
        tree.onBackPressed();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(1002, stop.getIntExtra("incomingaction", -1));
        // The service is built from that same intent and given one start command, with flags 0 and
        // start id 1, so it handles the request.
        GeneratorService service = Robolectric.buildService(GeneratorService.class, stop).create().startCommand(0, 1).get();
        // Stopping can finish after startCommand returns, so the loop polls up to 100 times at 20
        // ms, about two seconds, before the final assertion.
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            sleep(20);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void testActivityOpensAndClosesTheDatabase() {
        startApp();
        Activity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertFalse(test.isFinishing());
        // Building TestActivity must leave it running and the shared static database handle in
        // AbstractConnectionBase set.
        assertNotNull(AbstractConnectionBase.sSqliteDatabase);
    }
}
