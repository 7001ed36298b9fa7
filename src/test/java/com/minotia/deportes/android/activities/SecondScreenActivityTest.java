/*
 * Checks the second-screen shell in two cases: a configuration that loads, and one that does not.
 * In the first test, the home menu is opened and the untitled toolbar item is awaited and clicked.
 * The shell is then built from the intent that click started, and its WebView is checked for the
 * loaded URL and for every name in BRIDGES. In the second test, the account's extensions point at
 * a configuration path that does not exist, and the test expects an alert with the cannot-connect
 * message and no WebView. The LoadingWebView shadow, set through @Config, makes page loads
 * complete so the shell can go on after loadUrl.
 */
package com.minotia.deportes.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.calletro.model.APAccount;
import com.calletro.util.AppData;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The toolbar's second-screen icon opens the play-along shell, which reads the stand-in's configuration,
 * shows its page and publishes the JavaScript bridges the page uses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SecondScreenActivityTest.LoadingWebView.class)
public class SecondScreenActivityTest {

    /**
     * The seven interface names the page must find; each is looked up with getJavascriptInterface,
     * so a renamed bridge fails with its name as the message.
     */
    private static final String[] BRIDGES = {"AndroidSound", "AndroidUtils", "AndroidTwitter", "AndroidFacebook",
            "AndroidSocketIO", "AndroidLiveVideo", "AndroidVideoPlayer"};

    private StandIn standIn;

    @Before
    public void startServers() throws Exception {
        standIn = StandIn.start();
    }

    @After
    public void stopServers() {
        standIn.stop();
    }

    @Test
    public void theShellShowsTheConfiguredPageWithItsBridges() throws Exception {
        final Activity home = HomeMenu.open();
        // the second-screen icon (its item has no title) comes once the account's icon image is loaded
        assertTrue(HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return untitledToolbarItem(home.getWindow().getDecorView()) != null;
            }
        }));
        // The tree is searched again here, and the first clickable, shown view with an empty
        // description is clicked.
        untitledToolbarItem(home.getWindow().getDecorView()).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SecondScreenActivity.class.getName(), open.getComponent().getClassName());

        // The controller is kept so the test can pause, stop and destroy the shell at its end.
        ActivityController<SecondScreenActivity> screen = Robolectric.buildActivity(SecondScreenActivity.class, open);
        final Activity secondScreen = screen.setup().visible().get();
        assertTrue(HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Views.first(secondScreen.getWindow().getDecorView(), WebView.class) != null;
            }
        }));
        WebView page = Views.first(secondScreen.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(page).getLastLoadedUrl();
        // The URL must start with the base URL, the page path and "mode=android-mobile&"; the
        // trailing "&" means more query parameters follow. The URL itself is the failure message.
        assertTrue(url, url.startsWith(standIn.baseUrl() + "segunda_pantalla/index.html?mode=android-mobile&"));
        for (String bridge : BRIDGES) {
            assertNotNull(bridge, shadowOf(page).getJavascriptInterface(bridge));
        }
        // leaving the screen stops the shell's network checks
        screen.pause().stop().destroy();
    }

    @Test
    public void withoutItsConfigurationTheShellSaysItCannotConnect() throws Exception {
        HomeMenu.open();
        APAccount account = AppData.getAPAccount();
        // The account is changed after the home menu opens and before the shell is built, so the
        // shell reads the altered path.
        account.setExtensions(account.getExtensions().replace("segunda_pantalla/config.json", "segunda_pantalla/no_existe.json"));
        // Built with no intent, unlike the first test; the shell gets its configuration path from
        // the account.
        ActivityController<SecondScreenActivity> screen = Robolectric.buildActivity(SecondScreenActivity.class);
        final Activity secondScreen = screen.setup().visible().get();
        assertTrue(HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getLatestAlertDialog is null until some dialog has been built, so it is
                // null-checked before isShowing.
                return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        }));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(secondScreen.getString(R.string.fennelor_status_message),
                shadowOf(dialog).getMessage().toString());
        // When the configuration fails, no WebView may be added to the shell's view tree.
        assertEquals(null, Views.first(secondScreen.getWindow().getDecorView(), WebView.class));
        screen.pause().stop().destroy();
    }

    /** The toolbar item view whose title (its description) is empty. */
    private static View untitledToolbarItem(View view) {
        // The search is depth-first and pre-order, and the first match wins. A null description
        // does not equal "", and isShown rules out views that are hidden themselves or inside a
        // hidden ancestor.
        if ("".equals(view.getContentDescription()) && view.isClickable() && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View item = untitledToolbarItem(((ViewGroup) view).getChildAt(i));
                if (item != null) {
                    return item;
                }
            }
        }
        // Reached for a leaf that does not match, or a group with no matching descendant.
        return null;
    }

    /** A web view that finishes loading each page it is given, as a phone's does (Robolectric's loads nothing). */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            // After the base class records the URL, the client's callbacks for a successful page
            // load run at once, as if the page had finished loading.
            performSuccessfulPageLoadClientCallbacks();
        }
    }
}
