package com.calletro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.minotia.deportes.android.Account;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.launch.AppLauncher;
import com.minotia.deportes.android.player.CustomPlayer;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A VOD video with its IMA pre-roll: no ad comes, the content player loads the item and plays it. */
@RunWith(RobolectricTestRunner.class)
public class IMAPlayerActivityTest {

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
    public void videoTileAsksThePrerollThenPlaysTheItem() throws Exception {
        Activity tile = Account.load();
        // what a video tile does (HomeListAdapter, SportSectionsFragment...): the item id and its category's pre-roll tag
        IMAPlayerActivity.startIMAPlayerActivity(tile, "1001", false, false, "/5644/deportes/preroll", true);

        // The test follows the screens started from the tile until it reaches a CustomPlayer.
        final Player player = (Player) AppLauncher.follow(tile, CustomPlayer.class, null);
        // the item loads and its stream goes to the Akamai player, whose licence check stops it: the error dialog
        assertTrue(HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }));
        // The item and its stream url are set before the licence error, so both can be checked
        // once the dialog is up.
        assertEquals("Goles del clásico", player.vodItem.getTitle());
        assertEquals(standIn.baseUrl() + "video/clip.m3u8", player.streamUrl);
    }

    @Test
    public void prerollTagIsTheCategoryExtensionWhenAskedAndNoAdOrLookupFailureStopsTheContent() throws Exception {
        Activity from = Account.load();

        // For category 223 the tag comes from its preroll_android extension and replaces the
        // /given tag passed in.
        IMAPlayerActivity ima = prerollFor(from, "1001", true, "223", "preroll_android");
        assertEquals("/5644/deportes/preroll", ima.imaUrl);
        // The content player starts even though no ad played.
        assertEquals(CustomPlayer.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());

        // an unknown category keeps the given tag, and the content still plays
        ima = prerollFor(from, "1001", true, "9999", "preroll_android");
        assertEquals("/given", ima.imaUrl);
        assertEquals(CustomPlayer.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());

        // a pre-roll alone (no content player asked for) just ends
        prerollFor(from, "1001", false, null, null);
        // Nothing else was started, so the started-activity queue is empty.
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    /** Opens the IMA screen as its launcher does and runs it until it finishes. */
    private static IMAPlayerActivity prerollFor(Activity from, String itemId, boolean callPlayer, String categoryId,
            String extension) throws Exception {
        // Every call passes /given as the tag, so any other imaUrl shows that the category lookup
        // replaced it.
        IMAPlayerActivity.startIMAPlayerActivity(from, itemId, false, false, "/given", callPlayer, null, categoryId,
                extension);
        // The launch only records an intent; the screen is built from that same intent.
        final IMAPlayerActivity ima = Robolectric.buildActivity(IMAPlayerActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The screen counts as done once it finishes, which it does when the pre-roll ends without
        // an ad.
        assertTrue(HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ima.isFinishing();
            }
        }));
        return ima;
    }
}
