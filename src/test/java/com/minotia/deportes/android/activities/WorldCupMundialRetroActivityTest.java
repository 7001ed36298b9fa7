/*
 * Tests the past World Cups screen. It is opened with the retro category id, and its year list
 * must show one row for each year. The test taps the second year, reads that year's video grid,
 * and taps the only video. The started player intent must carry the video's id and the preroll
 * unit.
 */
package com.minotia.deportes.android.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import com.calletro.activities.IMAPlayerActivity;
import com.minotia.deportes.android.Account;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import java.util.Arrays;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Past World Cups: one row a year (the retro category's children), a year's videos, a video plays. */
@RunWith(RobolectricTestRunner.class)
public class WorldCupMundialRetroActivityTest {

    private StandIn standIn;

    @Before
    public void startServers() throws Exception {
        standIn = StandIn.start();
        Account.load();
    }

    @After
    public void stopServers() {
        standIn.stop();
    }

    @Test
    public void aYearListsItsVideosAndAVideoPlaysWithTheRetroPreroll() throws Exception {
        // Category "350" is the same id the World Cup home hands its MUNDIAL RETRO row.
        Activity retro = WorldCupScreens.open(WorldCupMundialRetroActivity.class, new Intent()
                .putExtra("world_cup_sections_id", "350").putExtra("world_cup_section_name", "MUNDIAL RETRO"));
        ListView years = WorldCupScreens.loaded(retro, R.id.lvWorldCupYearArea);
        assertEquals(Arrays.asList("MUNDIAL RETRO 1970", "MUNDIAL RETRO 1986"),
                WorldCupScreens.rowTexts(years, R.id.posterId));

        // Row 1 is the 1986 year, whose grid holds one video.
        Activity year = WorldCupScreens.tap(years, 1);
        GridView videos = WorldCupScreens.loaded(year, R.id.gvVideo);
        assertEquals(Collections.singletonList("México 86: el gol del siglo"), WorldCupScreens.rowTexts(videos, R.id.posterId));

        // A fresh cell view is built and clicked, since the grid's own children are not used.
        videos.getAdapter().getView(0, null, videos).performClick();
        Intent player = WorldCupScreens.nextStarted(year);
        assertEquals(IMAPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("1042", player.getStringExtra(IMAPlayerActivity.VOD_ID_KEY));
        // The preroll unit rides along with the video id in the player intent.
        assertEquals("/5644/deportes/preroll", player.getStringExtra(IMAPlayerActivity.IMA_UNIT_ID));
    }
}
