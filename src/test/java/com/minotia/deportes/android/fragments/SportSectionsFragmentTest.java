/*
 * Opens the football sport section from the side menu and checks its content grid and its filter.
 * The home screen holds a HomeFragmentBase whose view pager shows the sport on page 1, and the
 * test gets the section fragment from the pager adapter's current primary item. It waits for the
 * grid to fill, then selects on the action bar's ReselectableSpinner to bring up
 * FilterDialogFragment, picks a row in it and reads the grid's adapter again.
 */
package com.minotia.deportes.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.minotia.deportes.android.Await;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import com.minotia.deportes.android.activities.HomeScreenActivity;
import com.minotia.deportes.android.adapters.SectionsPagerAdapter;
import com.minotia.deportes.android.entity.ContentEntity;
import com.minotia.deportes.android.views.ReselectableSpinner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One sport section, its grid and its filter. */
@RunWith(RobolectricTestRunner.class)
public class SportSectionsFragmentTest {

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
    public void theSportFromTheMenuShowsItsItemsMixedAndTheFilterKeepsOneKind() throws Exception {
        HomeScreenActivity home = (HomeScreenActivity) HomeMenu.open();
        HomeMenu.tap(home, "Fútbol");
        HomeFragmentBase base = (HomeFragmentBase) home.getSupportFragmentManager()
                .findFragmentById(R.id.mainFragmentContainer);
        // After the tap on Fútbol, the pager must be on page 1.
        assertEquals(1, base.getCurrentItem());
        // mCurrentPrimaryItem is the fragment the adapter last made primary, the page now showing,
        // and the test reads that field directly.
        final SportSectionsFragment section = (SportSectionsFragment) ((SectionsPagerAdapter) base.getViewPager()
                .getAdapter()).mCurrentPrimaryItem;
        final GridView grid = (GridView) section.getView().findViewById(R.id.grid);
        // The grid's items come from a feed, so the test polls until the adapter holds at least
        // one.
        Await.until("the section", new Await.Condition() {
            @Override
            public boolean holds() {
                return grid.getAdapter().getCount() > 0;
            }
        });
        assertEquals(Arrays.asList("Resumen de la final", "La final en fotos", "Definidos los cruces de la liguilla",
                "Nuevo delantero para el campeón", "Entrevista al goleador"), titles(grid));

        // the action bar's filter button, then "Videos" in its dialog
        Views.first(home.getWindow().getDecorView(), ReselectableSpinner.class).setSelection(0);
        // The dialog is shown through a fragment transaction, so the main looper is idled before
        // it is looked up by its tag, FilterDialogFragment.TAG followed by the position 0 just
        // selected.
        shadowOf(Looper.getMainLooper()).idle();
        FilterDialogFragment dialog = (FilterDialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(FilterDialogFragment.TAG + "0");
        ListView rows = (ListView) dialog.getDialog().findViewById(R.id.lvFilterDialogContent);
        // Row 3 of the dialog's list is Videos, and each row is a plain TextView, so its text is
        // read directly.
        TextView videos = (TextView) rows.getChildAt(3);
        assertEquals("Videos", videos.getText().toString());
        videos.performClick();
        // Of the five items only the two videos remain, in the same relative order as before.
        assertEquals(Arrays.asList("Resumen de la final", "Entrevista al goleador"), titles(grid));
    }

    /**
     * Every adapter item is read, not only the laid-out children, so rows past the screen's end
     * count too.
     */
    private static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((ContentEntity) grid.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }
}
