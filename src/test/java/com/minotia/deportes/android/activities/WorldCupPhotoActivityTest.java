/*
 * Drives the World Cup photo screen under Robolectric. The screen is opened with an intent whose
 * section id is a feed URL built from the StandIn's baseUrl(). The test waits until the list has
 * an adapter, then reads back the row titles. Tapping the second row's first item must start
 * another activity. That intent is opened as a PhotoAlbumActivity, whose header must show the
 * tapped album's title.
 */
package com.minotia.deportes.android.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import com.minotia.deportes.android.Account;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import java.util.Arrays;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The World Cup photo galleries (the section's RSS feed) open each album. */
@RunWith(RobolectricTestRunner.class)
public class WorldCupPhotoActivityTest {

    private StandIn standIn;

    @Before
    public void startServers() throws Exception {
        // A fresh StandIn is started for each test, and stopServers stops it after each one.
        standIn = StandIn.start();
        Account.load();
    }

    @After
    public void stopServers() {
        standIn.stop();
    }

    @Test
    public void listsTheAlbumsOfTheFeedAndOpensOne() throws Exception {
        // The section id is a full feed address under baseUrl(), so the screen reads its albums
        // from the StandIn started in setup and not from a fixed host.
        Intent intent = new Intent().putExtra("world_cup_sections_id", standIn.baseUrl() + "feeds/mundial/fotos.xml")
                .putExtra("world_cup_section_name", "Fotogalerías").putExtra("analytics_action", "nope");
        WorldCupPhotoActivity screen = WorldCupScreens.open(WorldCupPhotoActivity.class, intent);
        ListView list = WorldCupScreens.loaded(screen, R.id.lvListWCNF);
        assertEquals(Arrays.asList("Los estadios del Mundial", "El balón oficial"),
                WorldCupScreens.rowTexts(list, R.id.tvMediaItemTitle));

        // Row 1 is the second album. The click goes to the view with id firstItem inside a row
        // freshly made by the adapter, so that view's own click listener is what starts the album,
        // not the list's item click.
        list.getAdapter().getView(1, null, list).findViewById(R.id.firstItem).performClick();
        // nextStarted idles the main looper first, so a start posted by the click is recorded
        // before it is read.
        Intent album = WorldCupScreens.nextStarted(screen);
        PhotoAlbumActivity photos = WorldCupScreens.open(PhotoAlbumActivity.class, album);
        assertEquals(Collections.singletonList("El balón oficial"),
                Views.texts(photos.getWindow().getDecorView(), R.id.tvGalleryHeader));
    }
}
