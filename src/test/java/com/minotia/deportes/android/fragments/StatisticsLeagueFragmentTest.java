package com.minotia.deportes.android.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** League statistics, from the side menu to a league's tables and its calendar. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsLeagueFragmentTest {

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
    public void leagueThenItsStatisticsThenTheTableAndTheCalendar() throws Exception {
        final Activity home = HomeMenu.open();
        final View root = openTheLeaguesStatistics(home);
        // what the league's feeds offer, in the list's order (the rows past the screen's end included)
        assertEquals(Arrays.asList("calendar", "Tabla General", "Tabla Descenso", "Goleo por equipo",
                "Goleo individual", "Arbitros", "tarjetas", "Porteros", "Penales"), items(root));

        HomeMenu.shownList(root, R.id.lvMxm).performItemClick(null, 1, 1);
        HomeMenu.awaitText(root, R.id.tvTablaGeneralTeam, "América");
        // the leader first, with its points; the feed's four teams in the table
        assertEquals("América", Views.texts(root, R.id.tvTablaGeneralTeam).get(0));
        assertEquals("20", Views.texts(root, R.id.tvTablaGeneralPts).get(0));
        assertEquals(4, HomeMenu.shownList(root, R.id.lvStatistic).getAdapter().getCount());

        // back to the list, then the calendar: its rounds, opened on the latest one (all are past)
        home.onBackPressed();
        HomeMenu.awaitText(root, R.id.tvSideMenuItemTitle, "Calendario");
        HomeMenu.shownList(root, R.id.lvMxm).performItemClick(null, 0, 0);
        HomeMenu.awaitText(root, R.id.tvFirstName, "CAZ");
        assertEquals(Arrays.asList("9", "10"), Views.texts(root, R.id.tvStatisticCalendarTabIndex));
        ViewPager rounds = (ViewPager) root.findViewById(R.id.vpStatistics);
        assertEquals(1, rounds.getCurrentItem());
        // the live match first, then the finished one
        assertEquals(Arrays.asList("CAZ", "AME"), Views.texts(HomeMenu.currentPage(rounds), R.id.tvFirstName));
    }

    @Test
    public void goleoPorEquipoShowsGoalsForThenGoalsAgainstInTheDefensiveSection() throws Exception {
        Activity home = HomeMenu.open();
        View root = openTheLeaguesStatistics(home);
        HomeMenu.shownList(root, R.id.lvMxm).performItemClick(null, 3, 3);
        // the offensive section opens first, with the goals for
        HomeMenu.awaitText(root, R.id.tvGoleoEquipoGoles, "18");
        assertEquals(Arrays.asList("18", "16", "14", "12"), Views.texts(root, R.id.tvGoleoEquipoGoles));

        // opening the defensive section closes the offensive one; its rows show the goals against
        HomeMenu.shownList(root, R.id.lvStatisticExpandable).getChildAt(1).findViewById(R.id.item).performClick();
        HomeMenu.awaitText(root, R.id.tvGoleoEquipo, "Pumas");
        assertEquals(Arrays.asList("América", "Chivas", "Cruz Azul", "Pumas"), Views.texts(root, R.id.tvGoleoEquipo));
        assertEquals(Arrays.asList("6", "7", "8", "9"), Views.texts(root, R.id.tvGoleoEquipoGoles));
    }

    /** From the side menu's Estadísticas to the list of the first league's statistics; returns the screen's root. */
    private static View openTheLeaguesStatistics(Activity home) throws Exception {
        HomeMenu.tap(home, "Estadísticas");
        View root = home.getWindow().getDecorView();
        HomeMenu.awaitText(root, R.id.tvSideMenuItemTitle, "Copa MX");
        HomeMenu.shownList(root, R.id.lvMxm).performItemClick(null, 0, 0);
        HomeMenu.awaitText(root, R.id.tvSideMenuItemTitle, "Calendario");
        return root;
    }

    private static List<Object> items(View root) {
        ListAdapter adapter = HomeMenu.shownList(root, R.id.lvMxm).getAdapter();
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }
}
