/*
 * Taps each cross-promotion item in the home screen's side menu through HomeMenu and checks that
 * each one starts an ACTION_VIEW intent for its own page under the StandIn server's enlaces path.
 */
package com.minotia.deportes.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.StandIn;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The side menu's cross-promotion items open the account's links for the apps they promote. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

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
    public void crossPromotionItemsOpenTheirLinks() throws Exception {
        Activity home = HomeMenu.open();
        // Each pair holds a menu title and its page name: tapping FIFA, for example, must open
        // baseUrl + "enlaces/fifa.html".
        String[][] items = {{"FIFA", "fifa"}, {"Televisión", "television"}, {"Noticieros", "noticieros"}};
        for (String[] item : items) {
            HomeMenu.tap(home, item[0]);
            // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
            // the intent its own tap started.
            Intent view = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(standIn.baseUrl() + "enlaces/" + item[1] + ".html", view.getDataString());
        }
    }
}
