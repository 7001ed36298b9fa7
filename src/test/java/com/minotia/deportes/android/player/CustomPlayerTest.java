/*
 * Opens a live channel through IMAPlayerActivity the way the home LIVE tile does, takes the
 * CustomPlayer that AppLauncher.follow yields from the launching activity, and checks the screen
 * once two camera angles are listed. Clicking the second camera is expected to switch the played
 * item's name. Clicking the home line-up is expected to start OrientedWebView in landscape, on a
 * page under the StandIn base URL.
 */
package com.minotia.deportes.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import com.calletro.activities.IMAPlayerActivity;
import com.calletro.activities.OrientedWebView;
import com.calletro.util.AppData;
import com.minotia.deportes.android.Account;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.launch.AppLauncher;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A live channel in the Deportes player, its camera angles and the teams' line-ups. */
@RunWith(RobolectricTestRunner.class)
public class CustomPlayerTest {

    /**
     * A new one is started before each test and stopped after it; its baseUrl() is the root the
     * expected line-up URL is built from.
     */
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
    public void liveChannelOffersItsCamerasAndLineUps() throws Exception {
        Activity tile = Account.load();
        // what the home LIVE tile does: the channel, with the pre-roll of its preroll_live_<id> extension
        IMAPlayerActivity.startIMAPlayerActivity(tile, "700", false, true,
                (String) AppData.getAPAccount().getExtension("preroll_live_700"), true);
        final CustomPlayer player = (CustomPlayer) AppLauncher.follow(tile, CustomPlayer.class, null);
        // The camera list fills in later, so the test waits until the list has an adapter and two
        // child rows; the assertion fails if idleUntil returns false.
        assertTrue(HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView cameras = (ListView) player.findViewById(R.id.lvAngleCameras);
                return cameras.getAdapter() != null && cameras.getChildCount() == 2;
            }
        }));
        // The channel flag, title and line-up buttons are checked only after the cameras show.
        assertTrue(player.isChannel);
        assertEquals("Canal Deportes", player.vodItem.getTitle());
        assertEquals(View.VISIBLE, player.findViewById(R.id.lineUpHome).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.lineUpVisitors).getVisibility());

        // the second camera: the player switches to its stream
        ListView cameras = (ListView) player.findViewById(R.id.lvAngleCameras);
        // Position 1 and id 1 pick the second of the two rows waited for above. The main looper is
        // then idled, so work the click posted runs before vodItem is read.
        cameras.performItemClick(cameras.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cámara cancha", player.vodItem.getName());

        // the home team's line-up opens in a landscape web view
        player.findViewById(R.id.lineUpHome).performClick();
        // Gives the intent the click started, without running OrientedWebView.
        Intent lineUp = shadowOf(player).getNextStartedActivity();
        assertEquals(OrientedWebView.class.getName(), lineUp.getComponent().getClassName());
        // The expected page is the relative path appended to this run's StandIn base URL, so it
        // follows whatever base the server reports.
        assertEquals(standIn.baseUrl() + "enlaces/alineacion_local.html", lineUp.getStringExtra(OrientedWebView.URL));
        // The orientation is carried as the enum's toString() under the literal key "orientation
        // extra".
        assertEquals(OrientedWebView.Orientation.LANDSCAPE.toString(), lineUp.getStringExtra("orientation extra"));
    }
}
