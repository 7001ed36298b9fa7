/*
 * Checks HomeSectionsLoader and MultipleCategoryLoader against StandIn feeds. merged() fills the
 * loader's live, promoted and other lists directly and calls getAllItems, so the merge order is
 * checked without any network; the other two tests run real loads. The account held in AppData is
 * set by each test and cleared in stopServers, so one test's account, with or without its
 * worldcup_categoryid extension, never reaches the next.
 */
package com.minotia.deportes.android.loaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calletro.model.APAccount;
import com.calletro.model.APCategory;
import com.calletro.model.APChannel;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;
import com.minotia.deportes.android.Account;
import com.minotia.deportes.android.Await;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.entity.ContentEntity;
import com.minotia.deportes.android.entity.WorldCupItem;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home loader rules: how the home loader merges live, promoted and other items, and how its category loads end. */
@RunWith(RobolectricTestRunner.class)
public class HomeSectionsLoaderTest {

    private StandIn standIn;

    @Before
    public void startServers() throws Exception {
        standIn = StandIn.start();
    }

    @After
    public void stopServers() {
        AppData.setAPAccount(null);
        standIn.stop();
    }

    @Test
    public void threeLiveProgramsAreSpreadOverTheRowsOneWayWithTheWorldCupTileAndAnotherWithout() {
        // The extensions field is itself a JSON string inside the JSON, hence the double escaping;
        // its worldcup_categoryid of 300 is what the first expected order depends on.
        AppData.setAPAccount(new Gson().fromJson("{\"extensions\":\"{\\\"worldcup_categoryid\\\":\\\"300\\\"}\"}",
                APAccount.class));
        // With the category set, L0 leads, then P0 and P2, then L1, P1 and L2 alternate, and the
        // single other item I0 comes last.
        assertEquals(Arrays.asList("L0", "P0", "P2", "L1", "P1", "L2", "I0"), titles(merged()));

        AppData.setAPAccount(new Gson().fromJson("{\"extensions\":\"{}\"}", APAccount.class));
        // Without the extension, L0 and L1 lead, P1 comes before P0, and L2 and P2 follow as a
        // pair; I0 still ends the list.
        assertEquals(Arrays.asList("L0", "L1", "P1", "P0", "L2", "P2", "I0"), titles(merged()));
    }

    @Test
    public void withoutLiveProgramsTheFirstPromotedArticleLeadsAndNothingIsListedTwice() throws Exception {
        // Account.load fills AppData's account from the feed; emptying its channel list afterwards
        // is what leaves this load with no live programs.
        Account.load();
        AppData.getAPAccount().setChannels(new ArrayList<APChannel>());

        List<ContentEntity> items = loadInBackground(new HomeSectionsLoader(RuntimeEnvironment.getApplication()));

        assertEquals("América y Chivas empatan en el clásico", items.get(0).getTitle());
        assertEquals(Enums.ContentType.ARTICLE, items.get(0).getContentType());
        // 2 promoted articles, 1 promoted album, 1 promoted video, 2 articles, 2 albums, 2 videos
        assertEquals(titles(items).toString(), 10, items.size());
    }

    @Test
    public void aCategoryThatFailsStillCountsSoTheBatchEnds() throws Exception {
        // The recorders and the batch listener write to this one list, so its order shows whether
        // "all done" came after every event for each category.
        final List<String> events = new ArrayList<String>();
        MultipleCategoryLoader loader = new MultipleCategoryLoader();
        // Category 102 loads and 999 fails; the failing one must reach both its own Recorder and
        // the batch's onException.
        loader.addCategory("102", new Recorder(events, "loaded"));
        loader.addCategory("999", new Recorder(events, "failed"));
        loader.loadAll(new MultipleCategoryLoader.OnCategoriesLoadedListener() {
            @Override
            public void onCategoriesLoaded() {
                events.add("all done");
            }

            @Override
            public void onException(String categoryId, Exception e) {
                events.add("error " + categoryId);
            }
        });
        // Waits only for the end of the batch; the last-element check below then proves that
        // nothing arrived after it.
        Await.until("the batch", new Await.Condition() {
            @Override
            public boolean holds() {
                return events.contains("all done");
            }
        });
        assertTrue(events.toString(), events.contains("loaded 102") && events.contains("failed")
                && events.contains("error 999"));
        assertEquals(events.toString(), "all done", events.get(events.size() - 1));
    }

    /** A loader with 3 live (L), 3 promoted (P) and 1 other (I) items, merged. */
    private static List<ContentEntity> merged() {
        HomeSectionsLoader loader = new HomeSectionsLoader(RuntimeEnvironment.getApplication());
        loader.mLivePrograms = items("L0", "L1", "L2");
        loader.mPromotedItems = items("P0", "P1", "P2");
        loader.mItems = items("I0");
        return loader.getAllItems();
    }

    private static List<ContentEntity> items(String... titles) {
        List<ContentEntity> items = new ArrayList<ContentEntity>();
        for (String title : titles) {
            // WorldCupItem(title) serves as a ContentEntity whose title alone tells the items
            // apart in the assertions.
            items.add(new WorldCupItem(title));
        }
        return items;
    }

    private static List<String> titles(List<ContentEntity> items) {
        List<String> titles = new ArrayList<String>();
        for (ContentEntity item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    /** Runs the loader's blocking load on a worker thread while the main looper delivers its callbacks. */
    static List<ContentEntity> loadInBackground(final HomeSectionsLoader loader) throws Exception {
        // The worker fills this list with the one result, and the test thread polls it through
        // Await; get(0) is read only after it is non-empty.
        final List<List<ContentEntity>> result = new ArrayList<List<ContentEntity>>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                result.add(loader.loadInBackground());
            }
        }).start();
        Await.until("the home load", new Await.Condition() {
            @Override
            public boolean holds() {
                return !result.isEmpty();
            }
        });
        return result.get(0);
    }

    /** Writes down what a category load tells it. */
    private static class Recorder implements AsyncTaskListener<APCategory> {
        private final List<String> events;
        private final String name;

        Recorder(List<String> events, String name) {
            this.events = events;
            this.name = name;
        }

        @Override
        public void onTaskStart() {
        }

        @Override
        public void onTaskComplete(APCategory category) {
            // The category id is appended so a success names which category it was, as in "loaded
            // 102".
            events.add(name + " " + category.getId());
        }

        @Override
        public void handleException(Exception e) {
            // A failure records only the bare name; the exception itself is not kept.
            events.add(name);
        }
    }
}
