/*
 * Follows the app's start with AppLauncher from the launcher to HomeScreenActivity. It then checks
 * that the account StandIn configured was loaded and that the side menu shows sport categories.
 */
package com.minotia.deportes.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.calletro.util.AppData;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import com.minotia.deportes.android.launch.AppLauncher;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starting the app and its side menu: from the launcher to the home screen, on the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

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
    public void launcherLoadsTheAccountAndOpensHomeWithTheMenuCategories() throws Exception {
        // If the walk ends on another screen, the assertTrue below names that screen in its
        // message.
        Activity home = AppLauncher.follow(AppLauncher.launch(), HomeScreenActivity.class, null);

        assertTrue("ended on " + home, home instanceof HomeScreenActivity);
        // StandIn.start sets ACCOUNT_ID_KEY to "1", so the loaded account must carry that id.
        assertEquals("1", AppData.getAPAccount().getId());
        // Views.texts skips views that are not shown, so only menu titles on screen are counted.
        List<String> menu = Views.texts(home.getWindow().getDecorView(), R.id.tvSideMenuItemTitle);
        assertTrue(menu.toString(), menu.contains("Fútbol") && menu.contains("Tenis"));
    }
}
