/*
 * Tests the World Cup video and news list screen. The openSection and open helpers build it from a
 * category id, or from a feed URL with an XML flag, and return its loaded list. A video row's tap
 * must start the player, and a news row's tap must start the article with its position and the
 * article list. A feed section loaded once must still show the same rows after the StandIn is
 * stopped.
 */
package com.minotia.deportes.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import com.calletro.activities.IMAPlayerActivity;
import com.minotia.deportes.android.Account;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** World Cup videos (vod_items) open the player, World Cup news (the category's RSS) open the article. */
@RunWith(RobolectricTestRunner.class)
public class WCVideoNoticiasActivityTest {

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

    /**
     * Every section opened here carries the "noticias" analytics action.
     */
    private static ListView openSection(String categoryId, String name) throws Exception {
        return open(new Intent().putExtra("world_cup_sections_id", categoryId)
                .putExtra("world_cup_section_name", name).putExtra("analytics_action", "noticias"));
    }

    private static ListView open(Intent intent) throws Exception {
        // Both helpers return the list once it is loaded; its context is the opened activity.
        return WorldCupScreens.loaded(WorldCupScreens.open(WCVideoNoticiasActivity.class, intent), R.id.lvListWCNF);
    }

    @Test
    public void videosOpenThePlayerAndNewsOpenTheArticle() throws Exception {
        ListView videos = openSection("320", "Videos");
        assertEquals(Arrays.asList("Sorteo de grupos", "Presentación de las sedes"),
                WorldCupScreens.rowTexts(videos, R.id.tvMediaItemTitle));
        // A fresh row view is built and clicked as a whole for videos, while for news the
        // firstItem view inside the row is clicked.
        videos.getAdapter().getView(0, null, videos).performClick();
        Intent player = WorldCupScreens.nextStarted((Activity) videos.getContext());
        assertEquals(IMAPlayerActivity.class.getName(), player.getComponent().getClassName());

        ListView news = openSection("321", "Noticias");
        assertEquals(Arrays.asList("Todo listo en las sedes del Mundial", "Se agotan los boletos de la inauguración"),
                WorldCupScreens.rowTexts(news, R.id.tvMediaItemTitle));
        news.getAdapter().getView(1, null, news).findViewById(R.id.firstItem).performClick();
        Intent article = WorldCupScreens.nextStarted((Activity) news.getContext());
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        // Row 1 was tapped, so position 1 is expected; the default of -1 would show a missing
        // extra.
        assertEquals(1, article.getIntExtra("article_position", -1));
        // The article list travels as a string that holds the tapped title.
        assertTrue(article.getStringExtra("articles_list").contains("Se agotan los boletos"));
    }

    @Test
    public void aFeedSectionIsShownFromItsCopyForHalfAnHourAfterALoad() throws Exception {
        // the Tri and team screens hand the feed's URL itself as an XML section
        Intent feed = new Intent().putExtra("world_cup_sections_id", standIn.baseUrl() + "feeds/mundial/noticias.xml")
                .putExtra("world_cup_sections_id_is_xml", true).putExtra("world_cup_section_name", "Noticias")
                .putExtra("analytics_action", "tri");
        List<String> loaded = WorldCupScreens.rowTexts(open(feed), R.id.tvMediaItemTitle);
        // The first open loads two titles before the StandIn is stopped.
        assertEquals(2, loaded.size());
        standIn.stop();

        // With the StandIn stopped, the same titles can only come from the copy kept by the first
        // load.
        assertEquals(loaded, WorldCupScreens.rowTexts(open(feed), R.id.tvMediaItemTitle));
    }
}
