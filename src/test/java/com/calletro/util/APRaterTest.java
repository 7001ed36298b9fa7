/*
 * Checks the rating prompt's two thresholds against an account parsed from JSON. Nineteen launches
 * show no dialog and the twentieth shows one. A first-use date pushed back 31 days makes the
 * second launch show it. Setup resets the stored counters and dates before each test, and teardown
 * clears the account, so each test starts from the same state whatever the order.
 */
package com.calletro.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.calletro.model.APAccount;
import com.google.gson.Gson;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app-rater prompt (every screen's start counts a use) keeps to the account's rater_days and rater_uses. */
@RunWith(RobolectricTestRunner.class)
public class APRaterTest {

    /**
     * A started plain activity, built fresh for each test. Every APRater is constructed on it, and
     * its PreferenceUtil instance holds the counters.
     */
    private Activity screen;

    @Before
    public void accountAsksAfter30DaysOr20Uses() {
        AppData.setAPAccount(new Gson().fromJson("{\"rater_days\":30,\"rater_uses\":20}", APAccount.class));
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        // the SDK's preferences object outlives a test: start from a first install
        PreferenceUtil prefs = PreferenceUtil.getInstance(screen);
        // The setup treats -1 for both dates, 0 uses and both flags false as a first install.
        prefs.setLongPref("APPIRATER_FIRST_USE_DATE", -1);
        prefs.setLongPref("APPIRATER_REMINDER_REQUEST_DATE", -1);
        prefs.setIntPref("APPIRATER_USE_COUNT", 0);
        prefs.setBooleanPref("APPIRATER_RATED_CURRENT_VERSION", false);
        prefs.setBooleanPref("APPIRATER_DECLINED_TO_RATE", false);
    }

    @After
    public void forgetTheAccount() {
        AppData.setAPAccount(null);
    }

    @Test
    public void thePromptWaitsForThe20thUse() {
        // use runs from 1 to 19, so this is nineteen launches, one below the account's rater_uses
        // of 20.
        for (int use = 1; use < 20; use++) {
            new APRater(screen).appLaunched(true);
        }
        assertNull("prompted before the 20th use", ShadowDialog.getLatestDialog());

        new APRater(screen).appLaunched(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thePromptComesOnceThe30DaysArePast() {
        new APRater(screen).appLaunched(true);
        assertNull("prompted on the first use", ShadowDialog.getLatestDialog());

        // 31 days in milliseconds is 31 × 86,400,000 = 2,678,400,000. That is past rater_days of
        // 30 while the use count is only 2. The 31L keeps the product in long, because it would
        // overflow an int.
        PreferenceUtil.getInstance(screen).setLongPref("APPIRATER_FIRST_USE_DATE",
                System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000);
        new APRater(screen).appLaunched(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
