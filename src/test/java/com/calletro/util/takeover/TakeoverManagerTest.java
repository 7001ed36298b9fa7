/*
 * Exercises the takeover listener kept by the AP screens. Opening a screen loads the account's
 * listener page into TakeoverManager's shared web view. Commands passed to its ClientInterface as
 * JSON strings then start mail, SMS, web and takeover screens, or set AppData properties. The last
 * test drives the rating prompt's later and decline buttons through stored preference dates. Setup
 * starts the servers, clears TakeoverManager and the in-process flag, and loads the account, so
 * each test begins with no takeover marked running.
 */
package com.calletro.util.takeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import com.calletro.activities.OrientedWebView;
import com.calletro.activities.TakeoverEventActivity;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.util.APRater;
import com.calletro.util.AppData;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.epg.JSInterface;
import com.minotia.deportes.android.Account;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.UrlSchemePolicy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Every AP* screen keeps the account's takeover listener page in a hidden web view, whose script drives the
 * app through ClientInterface.handleCommand (called here as the page's script would: Robolectric runs no script);
 * every screen's start also counts a use for the rating prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeoverManagerTest {

    /**
     * Local servers that serve the account, the listener page and the linked pages.
     */
    private StandIn standIn;
    /**
     * The plain activity returned by Account.load. Commands and the rater start from it.
     */
    private Activity screen;

    @Before
    public void startServers() throws Exception {
        standIn = StandIn.start();
        // takeOverListener is read from the class itself, so TakeoverManager's state is cleared
        // before each test rather than carried over.
        TakeoverManager.clear();
        // A takeover left marked as in process would block start_take_over_activity, as the second
        // test shows.
        AppData.setTakeovereventInProcess(false);
        screen = Account.load();
    }

    @After
    public void stopServers() {
        standIn.stop();
    }

    @Test
    public void screensKeepTheListenerPageWhoseTakeoverCommandOpensTheTakeover() throws Exception {
        // Opening an OrientedWebView screen is what loads the listener here. This test never calls
        // launchTakeoverListener itself.
        Activity page = Robolectric.buildActivity(OrientedWebView.class, new Intent(RuntimeEnvironment.getApplication(),
                OrientedWebView.class).putExtra(OrientedWebView.URL, standIn.baseUrl() + "enlaces/fifa.html")).setup().get();

        WebView listener = TakeoverManager.takeOverListener;
        assertEquals(standIn.baseUrl() + "takeover/listener.html", shadowOf(listener).getLastLoadedUrl());
        assertTrue(listener.getSettings().getJavaScriptEnabled());
        // The interface is fetched under the same name the page's script uses, and the test then
        // calls it directly.
        JSInterface client = (JSInterface) shadowOf(listener).getJavascriptInterface("ClientInterface");

        // The JSON carries interrupt_video and a link with url and orientation. The link's url is
        // the page the takeover screen loads.
        client.handleCommand("start_take_over_activity",
                "{\"interrupt_video\":false,\"link\":{\"url\":\"" + standIn.baseUrl() + "enlaces/television.html\",\"orientation\":1}}");
        // The intent is started from the OrientedWebView page, the screen in front, not from the
        // account's plain activity.
        Intent takeover = shadowOf(page).getNextStartedActivity();
        assertEquals(TakeoverEventActivity.class.getName(), takeover.getComponent().getClassName());
        TakeoverEventActivity shown = Robolectric.buildActivity(TakeoverEventActivity.class, takeover).setup().get();
        WebView web = (WebView) shown.findViewById(com.minotia.deportes.android.R.id.web_view);
        assertEquals(standIn.baseUrl() + "enlaces/television.html", shadowOf(web).getLastLoadedUrl());
        // Showing the takeover sets the in-process flag. The second test shows that this flag
        // blocks another takeover.
        assertTrue(AppData.isTakeovereventInProcess());
    }

    @Test
    public void listenerCommandsMailTextAndOpenPagesOrAppLinksAndATakeoverWaitsItsTurn() throws Exception {
        APDynamicConfiguration.setUrlSchemePolicy(new UrlSchemePolicy());
        // Here the listener is launched explicitly on the plain activity with the account's
        // listener URL, so the commands start their intents from screen.
        TakeoverManager.launchTakeoverListener(screen, AppData.getAPAccount().getActivities_listener_url());
        JSInterface client = (JSInterface) shadowOf(TakeoverManager.takeOverListener).getJavascriptInterface("ClientInterface");
        // on a phone (API 17 on) a page reaches only annotated methods
        assertTrue(JSInterface.class.getMethod("handleCommand", String.class, String.class)
                .isAnnotationPresent(JavascriptInterface.class));

        // The body is HTML. EXTRA_TEXT holds the rendered text without the b tags, and it is
        // trimmed before comparing.
        client.handleCommand("tellAfriend", "{\"subject\":\"Mira esto\",\"body\":\"<b>El clásico</b>\"}");
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Mira esto", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("El clásico", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());

        // The comma-separated recipients 5551,5552 become the SMS address 5551;5552, and the body
        // becomes sms_body.
        client.handleCommand("post_notification", "{\"notification_name\":\"APShowMessageComposerNotification\","
                + "\"recipients\":\"5551,5552\",\"body\":\"Gol\"}");
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals("5551;5552", sms.getStringExtra("address"));
        assertEquals("Gol", sms.getStringExtra("sms_body"));

        // The portrait key is passed, but only the started component and its url extra are
        // checked.
        client.handleCommand("post_notification", "{\"notification_name\":\"APEPGViewOpenWebViewNotification\","
                + "\"APEPGURLPathKey\":\"" + standIn.baseUrl() + "enlaces/fifa.html\",\"APEPGViewOpenWebViewPortraitKey\":true}");
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrientedWebView.class.getName(), web.getComponent().getClassName());
        assertEquals(standIn.baseUrl() + "enlaces/fifa.html", web.getStringExtra("url"));
        // an app link in the page goes through the app's URL scheme: here, a sport to start on
        client.handleCommand("post_notification", "{\"notification_name\":\"APEPGViewOpenWebViewNotification\","
                + "\"APEPGURLPathKey\":\"deportes://category?categoryid=220\"}");
        // Only the property is asserted for the app link. It is reset at once so that the steps
        // below start clean.
        assertEquals("220", AppData.getProperty("start_category"));
        AppData.setProperty("start_category", null);

        // no takeover over a playing video unless it may interrupt it, nor over another takeover; bad options do nothing
        String takeover = "{\"interrupt_video\":false,\"link\":{\"url\":\"" + standIn.baseUrl() + "enlaces/television.html\"}}";
        // Each blocked case sets one shared AppData flag just around its command and then restores
        // it. That way, only that flag can be what keeps the takeover from starting.
        AppData.setPlayerRunning(true);
        client.handleCommand("start_take_over_activity", takeover);
        AppData.setPlayerRunning(false);
        AppData.setTakeovereventInProcess(true);
        client.handleCommand("start_take_over_activity", takeover);
        AppData.setTakeovereventInProcess(false);
        // Text that is not JSON causes no exception. The null below covers all three commands,
        // since none of them queued an intent.
        client.handleCommand("tellAfriend", "no es json");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anAnsweredRatingPromptStaysAwayADayOrForGood() throws Exception {
        // a first install at the account's use count (the preferences object outlives a test)
        PreferenceUtil prefs = PreferenceUtil.getInstance(screen);
        // Stores the installed versionCode as the current version, next to the counters set below.
        prefs.setIntPref("APPIRATER_CURRENT_VERSION",
                screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionCode);
        // One below rater_uses, so the next launch reaches the use threshold exactly. A first-use
        // date of now rules out the day threshold.
        prefs.setIntPref("APPIRATER_USE_COUNT", AppData.getAPAccount().getRater_uses() - 1);
        prefs.setLongPref("APPIRATER_FIRST_USE_DATE", System.currentTimeMillis());
        prefs.setLongPref("APPIRATER_REMINDER_REQUEST_DATE", -1);
        prefs.setBooleanPref("APPIRATER_RATED_CURRENT_VERSION", false);
        prefs.setBooleanPref("APPIRATER_DECLINED_TO_RATE", false);
        new APRater(screen).appLaunched(true);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        // later: not again within a day
        prompt.findViewById(com.minotia.deportes.android.R.id.appirater_rate_later_button).performClick();
        assertFalse(prompt.isShowing());
        new APRater(screen).appLaunched(true);
        assertSame(prompt, ShadowDialog.getLatestDialog());

        // a day later it comes back; declined, it never does
        prefs.setLongPref("APPIRATER_REMINDER_REQUEST_DATE", System.currentTimeMillis() - 25 * 3600000L);
        new APRater(screen).appLaunched(true);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != prompt && again.isShowing());
        // After a decline, the reminder is backdated the same way, yet no new dialog appears.
        again.findViewById(com.minotia.deportes.android.R.id.appirater_cancel_button).performClick();
        prefs.setLongPref("APPIRATER_REMINDER_REQUEST_DATE", System.currentTimeMillis() - 25 * 3600000L);
        new APRater(screen).appLaunched(true);
        assertSame(again, ShadowDialog.getLatestDialog());
    }
}
