/*
 * Plays a podcast from the podcast list and checks that playback outlives a switch to another
 * section. Robolectric's ShadowMediaPlayer is given the audio URL and its length before anything
 * starts, which the shadow needs before that source can be prepared. The home activity is then
 * driven through HomeMenu, and the main looper is idled by hand so that posted work and the
 * player's simulated time move forward. The play button's state is read back from the drawable
 * resource it was last given.
 */
package com.minotia.deportes.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ListView;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Podcasts from the side menu, played by the podcast service while the user moves about the app. */
@RunWith(RobolectricTestRunner.class)
public class PodcastsFragmentTest {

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
    public void podcastPlaysOnWhileAnotherSectionIsOpenAndPauses() throws Exception {
        // the phone's media player: the stand-in's audio file lasts ten minutes
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(standIn.baseUrl() + "audio/podcast.wav")), new ShadowMediaPlayer.MediaInfo(600000, 0));
        final Activity home = HomeMenu.open();
        HomeMenu.tap(home, "Podcasts");
        // The list fills only once its feed has loaded, so the test idles until both rows are laid
        // out, and asserting the result fails the test if they never appear.
        assertTrue(HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) home.findViewById(R.id.lvPodcasts);
                return list != null && list.getChildCount() == 2;
            }
        }));
        assertEquals(Arrays.asList("La tertulia del lunes", "Tenis a fondo"),
                Views.texts(home.findViewById(R.id.lvPodcasts), R.id.tvPodcastItemHeader));

        ListView list = (ListView) home.findViewById(R.id.lvPodcasts);
        // Row 1 is Tenis a fondo; clicking it starts playback, and once the looper is idled the
        // button shows the pause image.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.podcast_pause_btn, playButtonImage(home));

        // another section opens; the podcast plays on, and is still playing on coming back
        HomeMenu.tap(home, "Guía de programación");
        // Thirty simulated seconds pass while the schedule section is open, so the player has to
        // keep going while the podcast screen is away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        HomeMenu.tap(home, "Podcasts");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the playing podcast's header shows, and its progress text ends with the registered
        // 600000 ms length written as 10:00.
        assertEquals(Arrays.asList("Tenis a fondo"), Views.texts(home.getWindow().getDecorView(), R.id.tvPodcastHeader));
        assertEquals(R.drawable.podcast_pause_btn, playButtonImage(home));
        assertTrue(Views.texts(home.getWindow().getDecorView(), R.id.tvPodcastProgress).get(0).endsWith(" / 10:00"));

        // Tapping the button during playback pauses it, and the image goes back to play.
        home.findViewById(R.id.btnPodcastPlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.podcast_play_btn, playButtonImage(home));
    }

    /**
     * getCreatedFromResId gives the resource id the drawable was loaded from, which is how the
     * pause image is told apart from the play image.
     */
    private static int playButtonImage(Activity home) {
        return shadowOf(((ImageButton) home.findViewById(R.id.btnPodcastPlay)).getDrawable()).getCreatedFromResId();
    }
}
