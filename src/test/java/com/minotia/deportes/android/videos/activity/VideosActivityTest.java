/*
 * Opens VideosActivity on a video feed served by StandIn and waits until the two video titles are
 * shown before each test. A tap on the second row is expected to start an activity declared in the
 * manifest that, once built, plays that video's HLS URL in a VideoView. A long press on the first
 * row, then the third dialog item, is expected to start an intent wrapping a mail intent with the
 * video's title, date, duration and info-page path.
 */
package com.minotia.deportes.android.videos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;
import com.calletro.deportes.utils.NavigationUtil;
import com.minotia.deportes.android.Await;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import com.minotia.deportes.android.common.activity.VideoPlayerActivity;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Legacy videos: the live tab's video list (the account's video_feed_url), playing and sharing a video. */
@RunWith(RobolectricTestRunner.class)
public class VideosActivityTest {

    private StandIn standIn;
    /**
     * Built fresh before each test, so a dialog or started intent from one test does not carry
     * over to the next.
     */
    private VideosActivity videos;

    @Before
    public void openTheVideoList() throws Exception {
        standIn = StandIn.start();
        // The feed location reaches the activity only through the NavigationUtil.VIDEO_FEED_URL
        // extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosActivity.class)
                .putExtra(NavigationUtil.VIDEO_FEED_URL, standIn.baseUrl() + "legacy/videos.json");
        // setup() takes the activity through create, start and resume, so the feed load has been
        // started by the time the wait begins.
        videos = Robolectric.buildActivity(VideosActivity.class, intent).setup().get();
        // The tests below read rows by position, so they rely on both titles being shown, in this
        // order, before they run.
        Await.untilTexts(videos, R.id.lblTitulo, Arrays.asList("Goles del clásico", "Conferencia del técnico"));
    }

    @After
    public void stopServers() {
        standIn.stop();
    }

    @Test
    public void aTappedVideoPlaysInTheVideoPlayer() {
        ListView list = (ListView) videos.findViewById(android.R.id.list);
        // Durations follow the rows' order: 01:35 for the first video, 03:10 for the second.
        assertEquals(Arrays.asList("01:35", "03:10"), Views.texts(list, R.id.lblDuracion));

        // Position 1 selects the second video, whose stream URL is asserted below.
        list.performItemClick(list.getChildAt(1), 1, 1);

        Intent play = shadowOf(videos).getNextStartedActivity();
        // Robolectric resolves the intent against the app's manifest; null means the target
        // activity is not declared, and the message says so.
        assertNotNull("not in the manifest", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(play, 0));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        // The player's layout is taken as the first child of the content frame, with the VideoView
        // as its first child; a change to that layout breaks these casts.
        ViewGroup container = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(standIn.baseUrl() + "video/clip.m3u8", shadowOf((VideoView) container.getChildAt(0)).getVideoURIString());
    }

    @Test
    public void aLongPressedVideoSharesItsInfoPageByMail() {
        ListView list = (ListView) videos.findViewById(android.R.id.list);
        // The listener is called directly with position 0 and id 0, the first video, which opens
        // the dialog read next.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);

        // Index 2 is the dialog's third item, which this test expects to be sharing by mail.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);

        // The started intent carries the mail intent in its EXTRA_INTENT extra, which is read back
        // here.
        Intent mail = shadowOf(videos).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Goles del clásico", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = String.valueOf(mail.getCharSequenceExtra(Intent.EXTRA_TEXT));
        // Passing the body as the message shows the whole text if either part is missing.
        assertTrue(body, body.contains("01-06-2025 - 01:35") && body.contains("articulos/clasico-nacional.html"));
    }
}
