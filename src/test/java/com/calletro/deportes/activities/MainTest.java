/*
 * Starts Main as a visible activity, follows its launches to Envivo, then reads the live tab's
 * program titles and clicks entries of its menu bar, checking which activity each entry starts.
 * tab finds each entry by its label text and requires exactly one match, so a label that changes
 * or repeats fails the lookup before any click.
 */
package com.calletro.deportes.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.calletro.R;
import com.calletro.activities.OrientedWebView;
import com.minotia.deportes.android.Await;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.futbol.minxmin.activity.MinxMinActivity;
import com.minotia.deportes.android.launch.AppLauncher;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Legacy start: Main loads the account and opens the live tab (promote_live_tab), whose bar leads on. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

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
    public void mainOpensTheLiveTabWithTheProgramOnAirAndTheOneAfter() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().visible().get();

        Activity envivo = AppLauncher.follow(main, Envivo.class, null);

        assertTrue("ended on " + envivo, envivo instanceof Envivo);
        // Main finishes once it has handed over to the live tab.
        assertTrue(main.isFinishing());
        // untilTexts waits for the asynchronous program load; both titles come from the schedule
        // the started servers serve.
        Await.untilTexts(envivo, R.id.programTitle, Arrays.asList("Fútbol en vivo: América vs Chivas"));
        Await.untilTexts(envivo, R.id.nextLiveProgramTitle, Arrays.asList("Tenis: final del torneo"));
    }

    @Test
    public void theLiveTabsBarOpensMinuteByMinuteAndTheAccountsStatisticsPage() throws Exception {
        Activity envivo = AppLauncher.follow(Robolectric.buildActivity(Main.class).setup().visible().get(),
                Envivo.class, null);

        // Each click is checked through the next intent the activity started, not by running the
        // opened screen.
        tab(envivo, "Minuto a minuto").performClick();
        assertEquals(MinxMinActivity.class.getName(),
                shadowOf(envivo).getNextStartedActivity().getComponent().getClassName());
        // the account gives a statistics page (estadisticas_url), so it opens in the legacy web view
        tab(envivo, "Estadísticas").performClick();
        Intent page = shadowOf(envivo).getNextStartedActivity();
        // The statistics page is the servers' base URL plus the account's statistics path, passed
        // in the OrientedWebView.URL extra.
        assertEquals(standIn.baseUrl() + "legacy/estadisticas.html", page.getStringExtra(OrientedWebView.URL));
        // resolveActivity gives null when no manifest entry matches the intent, a launch that
        // would fail on a device.
        assertNotNull("not in the manifest", RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(page, 0));
    }

    private static View tab(Activity envivo, String label) {
        ArrayList<View> views = new ArrayList<View>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, so the
        // size check also rejects two labels that share the text.
        envivo.findViewById(R.id.lyoMenuOptions).findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(label, 1, views.size());
        return views.get(0);
    }
}
