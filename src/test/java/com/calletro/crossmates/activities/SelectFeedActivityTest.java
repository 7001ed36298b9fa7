package com.calletro.crossmates.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import com.calletro.R;
import com.calletro.activities.CombinedFeedActivity;
import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.model.APEpisode;
import com.calletro.feed.model.PromotionLink;
import com.calletro.util.UrlSchemeUtil;
import com.google.gson.Gson;
import com.minotia.deportes.android.Await;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import com.minotia.deportes.android.launch.AppLauncher;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Crossmates: a crossmates link loads the stars server's timelines and opens the character choice, whose
 * characters (feeds of the crossmates timeline) open their info page and, befriended, the inbox of messages; a feed
 * link opens the episode on air of the feed timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectFeedActivityTest {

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
    public void aCrossmatesLinkShowsTheCharactersAndOneBefriendedOpensItsMessages() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlSchemeUtil.handleInternalUrlScheme(host, "deportes://present?feedid=11&type=crossmates");

        Activity select = AppLauncher.follow(host, SelectFeedActivity.class, null);
        assertTrue("ended on " + select, select instanceof SelectFeedActivity);
        // the narrator is no character to choose
        Await.untilTexts(select, R.id.feed_name, Arrays.asList("El Capitán", "La Porra"));
        select.findViewById(R.id.info_image).performClick();

        Intent info = shadowOf(select).getNextStartedActivity();
        FeedDetailedActivity detail = Robolectric.buildActivity(FeedDetailedActivity.class, info).setup().get();
        assertEquals(Arrays.asList("El Capitán"), Views.texts(detail.getWindow().getDecorView(), R.id.feed_name));
        detail.findViewById(R.id.befriend_container).performClick();

        // befriended (the narrator and the character followed on the stars server), the inbox lists its senders and
        // shows the first one's messages
        Activity inbox = AppLauncher.follow(detail, PrimaryInboxActivity.class, null);
        assertTrue("ended on " + inbox, inbox instanceof PrimaryInboxActivity);
        Await.untilTexts(inbox, android.R.id.text1, Arrays.asList("El Capitán", "El Narrador",
                "Hoy entrenamos a doble sesión.", "¡Nos vemos el domingo en el estadio!"));
        // the senders fragment's list, in the frame the support library wraps a fragment's view in
        ViewGroup sendersFrame = (ViewGroup) ((ViewGroup) inbox.findViewById(R.id.sendersListfragmentContainer)).getChildAt(0);
        ListView senders = (ListView) sendersFrame.getChildAt(0);
        senders.performItemClick(senders.getChildAt(1), 1, 1);
        // the narrator's first message is its welcome, stored when the user registered on it
        Await.untilTexts(inbox, android.R.id.text1, Arrays.asList("El Capitán", "El Narrador",
                "Bienvenido a la tribuna de Deportes."));

        // back on the captain, a relaunch of the inbox naming the narrator (as a feed recommendation opens it) shows
        // the narrator's messages first
        senders.performItemClick(senders.getChildAt(0), 0, 0);
        Await.untilTexts(inbox, android.R.id.text1, Arrays.asList("El Capitán", "El Narrador",
                "Hoy entrenamos a doble sesión.", "¡Nos vemos el domingo en el estadio!"));
        FeedUtil.launchFeedRecommenderActivity(inbox, "10", PrimaryInboxActivity.class);
        Intent relaunch = shadowOf(inbox).getNextStartedActivity();
        assertEquals(PrimaryInboxActivity.class.getName(), relaunch.getComponent().getClassName());
        ((PrimaryInboxActivity) inbox).onNewIntent(relaunch);
        Await.untilTexts(inbox, android.R.id.text1, Arrays.asList("El Capitán", "El Narrador",
                "Bienvenido a la tribuna de Deportes."));
    }

    @Test
    public void aFeedLinkSyncsTheFeedTimelinesEpisodesAndOpensTheEpisodeOnAir() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        UrlSchemeUtil.handleInternalUrlScheme(host, "deportes://feed?feedid=2");

        ShadowActivity.IntentForResult feed = AppLauncher.awaitNext(host);
        assertEquals(CombinedFeedActivity.class.getName(), feed.intent.getComponent().getClassName());
        APEpisode episode = new Gson().fromJson(feed.intent.getStringExtra(CombinedFeedActivity.EPISODE), APEpisode.class);
        assertEquals("Comenta el clásico con la afición.", episode.getWelcome_text());
    }

    @Test
    public void anEpisodeThatHasAlreadyEndedOpensOnItsEndMessageAndCloses() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlSchemeUtil.handleInternalUrlScheme(host, "deportes://feed?feedid=2");
        Intent feed = AppLauncher.awaitNext(host).intent;
        APEpisode episode = new Gson().fromJson(feed.getStringExtra(CombinedFeedActivity.EPISODE), APEpisode.class);
        // the episode ended a minute ago, and it carries an (empty) external link as the screen expects
        episode.setEnds(System.currentTimeMillis() / 1000 - 60);
        episode.setExternal_link(new PromotionLink());
        feed.putExtra(CombinedFeedActivity.EPISODE, new Gson().toJson(episode));

        final CombinedFeedActivity combined = Robolectric.buildActivity(CombinedFeedActivity.class, feed).setup().get();
        Await.until("the feed to close", new Await.Condition() {
            @Override
            public boolean holds() {
                return combined.isFinishing();
            }
        });
        assertEquals("Gracias por acompañarnos.", ShadowToast.getTextOfLatestToast());
    }
}
