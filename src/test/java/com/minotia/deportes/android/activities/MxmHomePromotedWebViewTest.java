/*
 * Checks the home screen's live-match strip. It waits for the matches from the StandIn server,
 * reads their team names and statuses, and opens the promoted page from the strip's header,
 * checking the URL its WebView loaded. Last, it taps the strip and waits for a minute-by-minute
 * side-menu item to appear.
 */
package com.minotia.deportes.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen's live-match strip, which opens minute by minute, and its promoted page. */
@RunWith(RobolectricTestRunner.class)
public class MxmHomePromotedWebViewTest {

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
    public void stripShowsTheWidgetsMatchesOpensMinuteByMinuteAndThePromotedPage() throws Exception {
        Activity home = HomeMenu.open();
        View root = home.getWindow().getDecorView();
        // awaitText runs the main looper until the text is shown and fails after 20 seconds, so
        // the asserts below see loaded matches.
        HomeMenu.awaitText(root, R.id.tvMxMFirstTeam, "América");
        // Three matches but only two statuses: the match still to be played shows its date and no
        // status text.
        assertEquals(Arrays.asList("América", "Cruz Azul", "Chivas"), Views.texts(root, R.id.tvMxMFirstTeam));
        // finished, live, to be played (which shows its date alone)
        assertEquals(Arrays.asList("FIN", "En Vivo"), Views.texts(root, R.id.tvMxMItemStatus));

        root.findViewById(R.id.mxm_header).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(MxmHomePromotedWebView.class.getName(), page.getComponent().getClassName());
        // Built without visible, because only the WebView's last loaded URL is read.
        Activity promoted = Robolectric.buildActivity(MxmHomePromotedWebView.class, page).setup().get();
        assertEquals(standIn.baseUrl() + "enlaces/minuto_a_minuto.html",
                shadowOf((WebView) promoted.findViewById(R.id.wvMxmHomePromoted)).getLastLoadedUrl());

        View strip = root.findViewById(R.id.mxm_content);
        long now = SystemClock.uptimeMillis();
        // A down and an up at point (5, 5), both stamped with the current uptime, make a tap for
        // the strip's touch handling.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        // a tap on the strip opens minute by minute
        HomeMenu.awaitText(root, R.id.tvSideMenuItemTitle, "Copa MX");
    }
}
