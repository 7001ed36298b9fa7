package com.calletro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.calletro.util.AppData;
import com.minotia.deportes.android.Account;
import com.minotia.deportes.android.FavoritesProvider;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.launch.AppLauncher;
import com.minotia.deportes.android.player.CustomPlayer;
import java.time.Duration;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Social viewing in the player. The player's overlay page (the item's EPG page) sends its commands through
 * ClientInterface (called here as the page's script would): a favorite goes into the user's profile; a Facebook
 * share asks the user to sign in to Facebook (the boundary: Facebook is not here); the friends' chat stays off,
 * since nothing in the app turns it on; a click-through sent from the bridge's own thread toggles the controls.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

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
    public void overlayPageFavoritesTheItemAndAFacebookShareAsksForSignIn() throws Exception {
        Activity from = Account.load();
        AppData.setUserProfile(null);
        FavoritesProvider.load(from);
        Player.startPlayerActivity(from, "1001");
        final Player player = (Player) AppLauncher.follow(from, CustomPlayer.class, null);
        assertTrue(HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.vodItem != null && AppData.getUserProfile() != null;
            }
        }));

        player.jsInterface.handleCommand("post_notification", "{\"notification_name\":\"APFavoriteDidAddNotification\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppData.getUserProfile().getFavoriteIds().contains("1001"));
        player.jsInterface.handleCommand("post_notification", "{\"notification_name\":\"APFavoriteDidRemoveNotification\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppData.getUserProfile().getFavoriteIds().contains("1001"));

        player.jsInterface.handleCommand("post_notification", "{\"notification_name\":\"APFacebookOpenFeedNotification\","
                + "\"name\":\"Goles del clásico\",\"description\":\"Los cuatro goles\",\"caption\":\"Deportes\","
                + "\"link\":\"" + standIn.baseUrl() + "enlaces/television.html\",\"picture\":\"" + standIn.baseUrl() + "img/video_1.png\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent signIn = shadowOf(player).getNextStartedActivity();
        assertEquals(APFacebookAuthoriziation.class.getName(), signIn.getComponent().getClassName());

        player.jsInterface.handleCommand("post_notification", "{\"notification_name\":\"APToggleFacebookChatNotification\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(player.getFriendsWatchingView());
        // the page's bridge calls from its own thread: a click-through toggles the controls on the UI thread
        final View controls = player.findViewById(R.id.customMediaController);
        final int shown = controls.getVisibility();
        final Throwable[] failure = new Throwable[1];
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    player.jsInterface.handleCommand("androidClickThrough", "{}");
                } catch (Throwable t) {
                    failure[0] = t;
                }
            }
        });
        bridge.start();
        bridge.join();
        assertNull(failure[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown == View.VISIBLE ? View.GONE : View.VISIBLE, controls.getVisibility());
    }
}
