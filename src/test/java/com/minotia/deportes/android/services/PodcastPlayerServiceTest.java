/*
 * Drives the player a created PodcastPlayerService hands out, against Robolectric's
 * ShadowMediaPlayer loaded with a 600000 ms episode. Playback must wait for preparation. Rewind
 * and forward move by a tenth of the length, 60000 ms, and stay inside the episode. A forward past
 * the end leaves the player STOPED at 0, and toggling from there plays and then pauses.
 */
package com.minotia.deportes.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The podcast player's rules: controls wait for the episode, seeks move a tenth of it inside it. */
@RunWith(RobolectricTestRunner.class)
public class PodcastPlayerServiceTest {

    @Test
    public void controlsWaitForTheEpisodeSeeksMoveATenthAndItsEndRewindsToTheStart() {
        Uri episode = Uri.parse("http://127.0.0.1/audio/episodio.mp3");
        // MediaInfo(600000, 0) gives this data source a 600000 ms duration and no preparation
        // delay; ShadowMediaPlayer refuses a data source it has no info or exception for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), episode),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        PodcastPlayerService.PodcastPlayer player = Robolectric.buildService(PodcastPlayerService.class).create().get()
                .getPlayer();

        player.playNewItem("Tenis a fondo", "Todo sobre el Abierto.", episode);
        player.togglePlaying();
        // Preparation is posted to the main looper, so it has not finished straight after
        // togglePlaying; idling the looper completes it and playback starts.
        assertFalse("nothing plays before the episode is ready", player.mMediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.mMediaPlayer.isPlaying());

        // Rewind from 30000: 30000 - 60000 = -30000, which the next assertion expects held at 0.
        player.mMediaPlayer.seekTo(30000);
        idle();
        player.rewind();
        idle();
        assertEquals(0, player.mMediaPlayer.getCurrentPosition());
        // Forward from 100000: 100000 + 60000 = 160000.
        player.mMediaPlayer.seekTo(100000);
        idle();
        player.forward();
        idle();
        assertEquals(160000, player.mMediaPlayer.getCurrentPosition());
        // past the end: clamped to it, the episode ends and goes back to its start, ready to play again
        player.mMediaPlayer.seekTo(580000);
        idle();
        // 580000 + 60000 = 640000 is beyond the 600000 end. The assertions below expect the end to
        // be handled as stopped with a rewind to 0, not a position of 600000.
        player.forward();
        idle();
        assertEquals(PodcastPlayerService.PodcastPlayer.PlayerState.STOPED, player.mPlayerState);
        assertEquals(0, player.mMediaPlayer.getCurrentPosition());
        player.togglePlaying();
        assertEquals(PodcastPlayerService.PodcastPlayer.PlayerState.PLAYING, player.mPlayerState);
        player.togglePlaying();
        assertEquals(PodcastPlayerService.PodcastPlayer.PlayerState.PAUSED, player.mPlayerState);
    }

    /**
     * Runs the work the previous call posted to the main looper before the next step reads the
     * position or state.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
