/*
 * Pins down how SportSectionListAdapter orders and filters a section's items. Setup fills it
 * through setItems with one video, four articles, three albums and a second video, in that order.
 * shown() reads back each item's title by position. The first test checks the interleaved order
 * under ALL and an article's position. The second narrows to photos with filterBy and then
 * restores all nine items.
 */
package com.minotia.deportes.android.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.calletro.model.APVodItem;
import com.google.gson.Gson;
import com.minotia.deportes.android.consts.Enums.SectionsFilterType;
import com.minotia.deportes.android.entity.Article;
import com.minotia.deportes.android.entity.ContentEntity;
import com.minotia.deportes.android.entity.PhotoAlbum;
import com.minotia.deportes.android.entity.VideoItem;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The filter rules: how a sport section mixes its items and what each filter keeps. */
@RunWith(RobolectricTestRunner.class)
public class SportSectionListAdapterTest {

    private SportSectionListAdapter adapter;

    /** What SportSectionLoader hands over: videos, then articles, then albums. */
    @Before
    public void loadSection() {
        // The activity built by Robolectric gives the adapter a real context. The second
        // constructor argument is passed as null.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new SportSectionListAdapter(activity, null);
        List<ContentEntity> items = new ArrayList<ContentEntity>();
        items.add(video("V0"));
        for (String title : new String[] {"A0", "A1", "A2", "A3"}) {
            // Gson fills the mTitle field directly, so each article carries only a title here.
            items.add(new Gson().fromJson("{\"mTitle\":\"" + title + "\"}", Article.class));
        }
        for (String title : new String[] {"P0", "P1", "P2"}) {
            items.add(new PhotoAlbum(title, null, null, null));
        }
        items.add(video("V1"));
        adapter.setItems(items);
    }

    @Test
    public void allTakesInTurnAVideoTwoAlbumsThreeArticlesAndAVideoUntilEveryItemIsPlaced() {
        // Trace: the first round takes V0, then P0 and P1, then A0, A1 and A2. The second round
        // takes V1, P2 (the last album) and A3 (the last article), giving nine items with none
        // dropped. Position 8 is A3, the fourth article, so its place among the articles, counted
        // from zero, is 3.
        assertEquals(Arrays.asList("V0", "P0", "P1", "A0", "A1", "A2", "V1", "P2", "A3"), shown());
        // an article remembers its place among the section's articles (the article screen opens there)
        assertEquals(3, ((Article) adapter.getItem(8)).getCurrentPosition());
        assertEquals(Arrays.asList(SectionsFilterType.ALL, SectionsFilterType.ARTICLES, SectionsFilterType.PHOTOS,
                SectionsFilterType.VIDEOS), adapter.getExcludedType());
    }

    @Test
    public void aFilterKeepsOneKindInTheLoadedOrderUntilAllIsChosenAgain() {
        adapter.filterBy(SectionsFilterType.PHOTOS);
        assertEquals(Arrays.asList("P0", "P1", "P2"), shown());
        assertEquals(SectionsFilterType.PHOTOS, adapter.getFilter());
        // A filter changes what is shown but not getArticles, which still holds all four articles.
        assertEquals(4, adapter.getArticles().size());

        adapter.filterBy(SectionsFilterType.ALL);
        // Back on ALL the count is nine again, so filtering to photos dropped nothing from the
        // loaded items.
        assertEquals(9, adapter.getCount());
        assertEquals(SectionsFilterType.ALL, adapter.getFilter());
    }

    private List<String> shown() {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getItem(i).getTitle());
        }
        return titles;
    }

    private static VideoItem video(String title) {
        // Gson sets the APVodItem's title from the JSON key "title"; the second VideoItem argument
        // is null.
        return new VideoItem(new Gson().fromJson("{\"title\":\"" + title + "\"}", APVodItem.class), null);
    }
}
