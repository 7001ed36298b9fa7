/*
 * Checks the home feed inside HomeScreenActivity. homeList digs out the home fragment's list from
 * the pager of the fragment in mainFragmentContainer, and each test waits until that list has
 * loaded. The first test reads every row title, expects the live program first and the full set of
 * eleven, and checks that the tile beside the match strip opens the World Cup home. The second
 * gives the match strip an empty match adapter, turns its autoscroll on, runs the looper forward,
 * and expects the selection to stay at 0. The tall-screen qualifier on the class gives the list
 * room to lay out its rows.
 */
package com.minotia.deportes.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import com.minotia.deportes.android.Await;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import com.minotia.deportes.android.activities.HomeScreenActivity;
import com.minotia.deportes.android.activities.WorldCupHomeActivity;
import com.minotia.deportes.android.adapters.HomeListAdapter;
import com.minotia.deportes.android.adapters.MxMSectionListAdapter;
import com.minotia.deportes.android.adapters.SectionsPagerAdapter;
import com.minotia.deportes.android.entity.Match;
import it.sephiroth.android.library.widget.HListView;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home feed (live now, promoted and latest articles, photos and videos, the World Cup tile). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HomeFragmentTest {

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
    public void homeShowsTheLiveProgramFirstThenTheWorldCupTileAndEveryLoadedItem() throws Exception {
        HomeScreenActivity home = (HomeScreenActivity) HomeMenu.open();
        final ListView list = homeList(home);
        Await.until("the home feed", new Await.Condition() {
            @Override
            public boolean holds() {
                // The feed counts as loaded only when every adapter row is also a child view,
                // meaning laid out. The texts are read from child views, so a row off screen would
                // be missed.
                return list.getAdapter().getCount() > 0 && list.getChildCount() == list.getAdapter().getCount();
            }
        });

        List<String> titles = Views.texts(list, R.id.tvMediaItemTitle);
        // Titles come in child order. Only row 0 is checked by position; the rest are compared as
        // a set.
        assertEquals("Fútbol en vivo: América vs Chivas", titles.get(0));
        assertEquals(new HashSet<String>(Arrays.asList("Fútbol en vivo: América vs Chivas",
                "América y Chivas empatan en el clásico", "La selección anuncia su convocatoria",
                "El clásico en imágenes", "Goles del clásico",
                "Así quedó la jornada 10", "Arranca el Abierto de tenis",
                "La afición en el estadio", "Entrenamiento de la selección",
                "Conferencia del técnico", "Lo mejor de la jornada")), new HashSet<String>(titles));
        // The set check alone would pass with a title repeated. The size of 11 rules that out, and
        // the message prints the list on failure.
        assertEquals(titles.toString(), 11, titles.size());

        // the tile beside the match strip is the World Cup one, and opens the World Cup section
        View worldCupTile = list.getChildAt(1).findViewById(R.id.right_item);
        // Child 1 is the row with the match strip; its right_item is the tile, and that tile's
        // bottom bar must be gone.
        assertEquals(View.GONE, worldCupTile.findViewById(R.id.rlMediaItemBottomBar).getVisibility());
        worldCupTile.performClick();
        assertEquals(WorldCupHomeActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDayWithNoMatchesLeavesTheMatchStripStillWhenItsAutoscrollComesDue() throws Exception {
        HomeScreenActivity home = (HomeScreenActivity) HomeMenu.open();
        final ListView list = homeList(home);
        Await.until("the home feed", new Await.Condition() {
            @Override
            public boolean holds() {
                // Here only the second row, which holds the strip, needs to exist.
                return list.getAdapter().getCount() > 1 && list.getChildCount() > 1;
            }
        });

        // the strip gets the day's matches as its match loader hands them over, on a day with none
        HListView strip = (HListView) list.getChildAt(1).findViewById(R.id.mxm_content);
        // An empty Match array with item 0 selected leaves the selection pointing at no match.
        MxMSectionListAdapter matches = new MxMSectionListAdapter(home, new Match[0]);
        matches.setSelectedItem(0);
        strip.setAdapter(matches);
        ((HomeListAdapter) list.getAdapter()).enableMxmAutoscroll();
        // Six seconds of looper time let a step posted with a delay of up to that long run.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);

        // The selection must still be 0 after that time, so autoscroll did not move past a list
        // with no matches.
        assertEquals(0, matches.getSelectedItem());
    }

    private static ListView homeList(HomeScreenActivity home) {
        HomeFragmentBase base = (HomeFragmentBase) home.getSupportFragmentManager()
                .findFragmentById(R.id.mainFragmentContainer);
        // The home fragment comes from the SectionsPagerAdapter, and its view holds the list with
        // id list. Both must exist when this is called, which is after HomeMenu.open.
        return (ListView) ((SectionsPagerAdapter) base.getViewPager().getAdapter())
                .getHomeFragment().getView().findViewById(R.id.list);
    }
}
