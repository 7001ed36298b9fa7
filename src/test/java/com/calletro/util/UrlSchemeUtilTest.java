/*
 * Drives the app's deep links end to end and piece by piece. An intro opened with a VIEW intent
 * follows the link into the player or the home screen. parseData is checked on action, item type,
 * ids and parameters, and playItem is checked on the player intents it starts. Servers start for
 * each test, and start_category is cleared afterwards because the category link writes it into
 * shared AppData.
 */
package com.calletro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import com.calletro.activities.Player;
import com.calletro.app.APDynamicConfiguration;
import com.minotia.deportes.android.Account;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.UrlSchemePolicy;
import com.minotia.deportes.android.Views;
import com.minotia.deportes.android.activities.HomeScreenActivity;
import com.minotia.deportes.android.activities.IntroActivity;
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

/** The app's deep links (deportes://...) through the intro, UrlSchemeUtil and the app's UrlSchemePolicy. */
@RunWith(RobolectricTestRunner.class)
public class UrlSchemeUtilTest {

    /**
     * Local servers that the app's requests go to. They are started in setup and stopped in
     * teardown.
     */
    private StandIn standIn;

    @Before
    public void startServers() throws Exception {
        standIn = StandIn.start();
    }

    @After
    public void stopServers() {
        // The category link stores its id in this shared property. Resetting it keeps one test's
        // link from steering the next test's home screen.
        AppData.setProperty("start_category", null);
        standIn.stop();
    }

    /**
     * Builds the intro as the system would for a tapped link: an ACTION_VIEW intent carrying the
     * parsed URI, taken through setup and made visible.
     */
    private static Activity intro(String link) {
        return Robolectric.buildActivity(IntroActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                .setup().visible().get();
    }

    @Test
    public void vodLinkPlaysThatItemThenTheIntroGoesOnHome() throws Exception {
        Activity intro = intro("deportes://play?vodid=1001");
        // Follows the launches from the intro until a CustomPlayer starts. If it never does, the
        // assertion below reports the activity it ended on.
        Activity player = AppLauncher.follow(intro, CustomPlayer.class, null);
        assertTrue("ended on " + player, player instanceof CustomPlayer);

        // the item loads, then playback stops at the Akamai licence check: the error dialog closes the player
        assertTrue(HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }));
        // vodid 1001 resolves to this title. isChannel being false shows that the vodid parameter
        // chose a video rather than a channel.
        assertEquals("Goles del clásico", ((Player) player).vodItem.getTitle());
        assertFalse(((Player) player).isChannel);
        // Pressing the dialog's positive button ends the player, and its video-error result code
        // is checked next.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
        assertEquals(Player.RESULT_CODE_VIDEO_ERROR, shadowOf(player).getResultCode());

        // Hands the player's result back to the intro by hand, since no real activity stack
        // returns it. The intro's next launch must then be the home screen.
        shadowOf(intro).receiveResult(player.getIntent(), shadowOf(player).getResultCode(), null);
        assertEquals(HomeScreenActivity.class.getName(), AppLauncher.awaitNext(intro).intent.getComponent().getClassName());
    }

    @Test
    public void categoryLinkOpensHomeOnTheFirstGivenSport() throws Exception {
        final Activity home = AppLauncher.follow(intro("deportes://category?categoryid=220,210"),
                HomeScreenActivity.class, null);

        assertTrue("ended on " + home, home instanceof HomeScreenActivity);
        // Only the first id of the comma-separated list 220,210 is stored.
        assertEquals("220", AppData.getProperty("start_category"));
        // Tenis is the second sport: pager page 2 (page 0 is the home feed), showing the tennis items
        assertTrue(HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pager may not exist yet on early polls, so it is null-checked before its
                // current page is read.
                ViewPager sections = (ViewPager) home.findViewById(R.id.vpSections);
                return sections != null && sections.getCurrentItem() == 2 && Views.texts(
                        sections.getChildAt(0).getRootView(), R.id.tvMediaItemTitle).contains("Los mejores puntos");
            }
        }));
    }

    @Test
    public void parsesActionsItemsAndParameters() {
        // Scheme and action match regardless of case, and a trailing slash is accepted. startpos
        // together with endpos turns on snippet mode. The next assertion shows that startpos alone
        // does not.
        UrlSchemeUtil.UrlScheme snippet = UrlSchemeUtil.parseData(Uri.parse("DEPORTES://Play/?vodid=12&startpos=10&endpos=40"));
        assertEquals(UrlSchemeUtil.UrlScheme.Action.Play, snippet.action);
        assertEquals(UrlSchemeUtil.UrlScheme.ItemType.Vod, snippet.itemType);
        assertEquals("12", snippet.itemId);
        assertTrue(snippet.isSnippestMode);
        assertFalse(UrlSchemeUtil.parseData(Uri.parse("deportes://play?vodid=12&startpos=10")).isSnippestMode);

        UrlSchemeUtil.UrlScheme channel = UrlSchemeUtil.parseData(Uri.parse("deportes://play?channelid=700"));
        assertEquals(UrlSchemeUtil.UrlScheme.ItemType.Channel, channel.itemType);
        assertEquals("700", channel.itemId);

        // the form achievements build: "prefix:\Present?prizeid=..."
        UrlSchemeUtil.UrlScheme prize = UrlSchemeUtil.parseData(Uri.parse("deportes:\\Present?prizeid=7"));
        assertEquals(UrlSchemeUtil.UrlScheme.Action.Present, prize.action);
        assertEquals(UrlSchemeUtil.UrlScheme.ItemType.Prize, prize.itemType);

        UrlSchemeUtil.UrlScheme cross = UrlSchemeUtil.parseData(
                Uri.parse("deportes://present?feedid=2&eventid=9&timelineid=1&type=crossmates"));
        assertEquals(UrlSchemeUtil.UrlScheme.ItemType.Crossmates, cross.itemType);
        assertEquals("9", cross.eventId);
        assertEquals(UrlSchemeUtil.UrlScheme.ItemType.Feed,
                UrlSchemeUtil.parseData(Uri.parse("deportes://feed?feedid=2")).itemType);

        // The recipient comes back percent-decoded: %40 becomes @.
        assertEquals("soporte@deportes.example",
                UrlSchemeUtil.parseData(Uri.parse("deportes://support?recipient=soporte%40deportes.example")).recipient);

        // not the app's scheme, or an unknown action: nothing to do
        assertNull(UrlSchemeUtil.parseData(Uri.parse("http://example.com/play?vodid=12")).action);
        assertNull(UrlSchemeUtil.parseData(Uri.parse("deportes://rewind?vodid=12")).action);
        assertNull(UrlSchemeUtil.parseData(null).action);
    }

    @Test
    public void linksLaunchThePlayerInTheirModeAndRefuseChannelsOutsideTheAccount() throws Exception {
        // Puts the app's policy into the shared dynamic configuration. Account.load then fills
        // AppData with the account that decides which channel ids are accepted.
        APDynamicConfiguration.setUrlSchemePolicy(new UrlSchemePolicy());
        Activity from = Account.load();

        // startpos=30 and endpos=45 arrive as int extras under startPosition and endPosition, and
        // vodid arrives as the VOD_ID_KEY string extra.
        assertTrue(UrlSchemeUtil.playItem(from, view("deportes://play?vodid=1002&startpos=30&endpos=45")));
        Intent snippet = shadowOf(from).getNextStartedActivity();
        assertEquals(CustomPlayer.class.getName(), snippet.getComponent().getClassName());
        assertEquals("1002", snippet.getStringExtra(Player.VOD_ID_KEY));
        assertEquals(30, snippet.getIntExtra("startPosition", -1));
        assertEquals(45, snippet.getIntExtra("endPosition", -1));

        assertTrue(UrlSchemeUtil.playItem(from, view("deportes://play?channelid=700")));
        Intent channel = shadowOf(from).getNextStartedActivity();
        assertTrue(channel.getBooleanExtra(Player.IS_CHANNEL_KEY, false));
        // A channel link uses the same id extra and is told apart only by IS_CHANNEL_KEY.
        assertEquals("700", channel.getStringExtra(Player.VOD_ID_KEY));

        // Channel 999, outside the account, and a link with no item both return false. The null
        // check confirms that nothing was queued after the channel intent.
        assertFalse(UrlSchemeUtil.playItem(from, view("deportes://play?channelid=999")));
        assertFalse(UrlSchemeUtil.playItem(from, view("deportes://play")));
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    private static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }
}
