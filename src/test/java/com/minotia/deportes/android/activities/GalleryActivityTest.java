/*
 * Opens the gallery from the home screen's toolbar icon, then builds GalleryActivity from the
 * intent that the home screen recorded. The test waits for the grid adapter to fill from the
 * StandIn server and compares the titles as a set. It then applies the Videos filter through its
 * dialog fragment and checks the header and the two remaining videos in order. Finally it checks
 * that tapping the first video starts IMAPlayerActivity with that video's id.
 */
package com.minotia.deportes.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.calletro.activities.IMAPlayerActivity;
import com.minotia.deportes.android.Await;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import com.minotia.deportes.android.entity.ContentEntity;
import com.minotia.deportes.android.fragments.FilterDialogFragment;
import com.minotia.deportes.android.views.ReselectableSpinner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The photo and video gallery from the toolbar, its filter, a video played from it. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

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
    public void theGalleryListsEveryAlbumAndVideoAndTheFilterKeepsOneCategoryOfVideos() throws Exception {
        HomeScreenActivity home = (HomeScreenActivity) HomeMenu.open();
        ArrayList<View> galleryIcon = new ArrayList<View>();
        // Matches by content description, so the icon needs no visible text. get(0) throws when
        // nothing matches.
        home.getWindow().getDecorView().findViewsWithText(galleryIcon, "Galería", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        galleryIcon.get(0).performClick();
        // Robolectric records started activities without launching them, so the gallery is built
        // here from the recorded intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        final GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().visible().get();
        final GridView grid = (GridView) gallery.findViewById(R.id.grid);
        // The grid starts out empty and fills once the gallery data comes back.
        Await.until("the gallery", new Await.Condition() {
            @Override
            public boolean holds() {
                return grid.getAdapter().getCount() > 0;
            }
        });
        // Compared as sets because the test does not fix the order of the full list.
        assertEquals(new HashSet<String>(Arrays.asList("Estadios del torneo", "Aficiones", "Conferencia del técnico",
                "Lo mejor de la jornada")), new HashSet<String>(titles(grid)));

        // the action bar's filter, then "Videos": the header then names the video categories
        Views.first(gallery.getWindow().getDecorView(), ReselectableSpinner.class).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up by FilterDialogFragment.TAG followed by "0", the spinner index that was just
        // selected.
        FilterDialogFragment dialog = (FilterDialogFragment) gallery.getSupportFragmentManager()
                .findFragmentByTag(FilterDialogFragment.TAG + "0");
        ListView rows = (ListView) dialog.getDialog().findViewById(R.id.lvFilterDialogContent);
        // getChildAt counts only laid-out rows, so this needs the dialog's list to have laid out
        // at least three rows; the third is Videos.
        assertEquals("Videos", ((TextView) rows.getChildAt(2)).getText().toString());
        rows.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("VIDEOS", ((TextView) gallery.findViewById(R.id.tvGallerySelectedSport)).getText().toString());
        // After the filter the adapter keeps only the two videos, in this order.
        assertEquals(Arrays.asList("Conferencia del técnico", "Lo mejor de la jornada"), titles(grid));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent play = shadowOf(gallery).getNextStartedActivity();
        assertEquals(IMAPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The first grid item's video id is expected to reach the player under VOD_ID_KEY.
        assertEquals("1002", play.getStringExtra(IMAPlayerActivity.VOD_ID_KEY));
    }

    private static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Reads the titles from the adapter rather than from the views, so items that are not
            // laid out count too.
            titles.add(((ContentEntity) grid.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }
}
