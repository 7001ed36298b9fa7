/*
 * Drives the search screen end to end under Robolectric. The test opens the home menu, clicks its
 * search view, and builds SearchActivity from the intent that click started. It waits until the
 * screen's empty-view frame has no children, then types into the box and reads the result list
 * after each main-looper idle. A tapped result is checked by the player intent it starts and by
 * the filter the activity keeps afterwards.
 */
package com.minotia.deportes.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import com.calletro.activities.IMAPlayerActivity;
import com.minotia.deportes.android.Await;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search the videos of every sport from the side menu's search box. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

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
    public void typedTextFindsTheSportsVideosByTitleAndATapPlaysOne() throws Exception {
        HomeScreenActivity home = (HomeScreenActivity) HomeMenu.open();
        // Under Robolectric the click only records the started intent, so the next two lines fetch
        // that intent and build SearchActivity from it with the same extras.
        home.getSearchView().performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().visible().get();
        Await.until("the videos of every sport", new Await.Condition() {
            @Override
            public boolean holds() {
                // The wait ends once the frame behind android.R.id.empty has no child views.
                return ((FrameLayout) search.findViewById(android.R.id.empty)).getChildCount() == 0;
            }
        });
        EditText box = (EditText) search.findViewById(R.id.edSearchBox);
        ListView results = (ListView) search.findViewById(R.id.lvSearchResults);
        // With nothing typed, the adapter holds zero rows even though the videos are in.
        assertEquals("an empty box lists nothing", 0, results.getAdapter().getCount());

        // The upper-case "DE" matches the lower-case "de" in both titles, so matching ignores
        // case. The titles are compared as sets, so their order in the list does not matter.
        box.setText("DE");
        // Running the main looper's queued tasks lets the filtering reach the list before its rows
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new HashSet<String>(Arrays.asList("Resumen de la final", "Ceremonia de premiación")),
                new HashSet<String>(Views.texts(results, R.id.tvMediaItemDescription)));

        // "final" narrows the list to one title, so here an ordered list is compared.
        box.setText("final");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Resumen de la final"), Views.texts(results, R.id.tvMediaItemDescription));
        // Position 0 with id 0 taps the single remaining row.
        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent play = shadowOf(search).getNextStartedActivity();
        assertEquals(IMAPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1011", play.getStringExtra(IMAPlayerActivity.VOD_ID_KEY));
        assertEquals("/5644/deportes/preroll", play.getStringExtra(IMAPlayerActivity.IMA_UNIT_ID));
        // Starting the player also finishes the search screen.
        assertTrue(search.isFinishing());
        // the last search is kept for the next time
        assertEquals("final", SearchActivity.getSearchFilter(search));
    }
}
