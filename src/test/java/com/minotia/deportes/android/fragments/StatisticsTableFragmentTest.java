/*
 * Tests two rules with no UI: StatisticsTableFragment.getCurrentRoundIndex chooses which calendar
 * round opens first, and StatisticsListFragment.getStatisticsList turns the feeds a LeagueEntity
 * has into the list of statistics names. Both fragments are constructed directly and never
 * attached. The rounds are built relative to the current clock, so the cases hold on any day.
 */
package com.minotia.deportes.android.fragments;

import static org.junit.Assert.assertEquals;

import com.minotia.deportes.android.entity.LeagueEntity;
import com.minotia.deportes.android.entity.statistics.Calendar;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the statistics tables rest on: which statistics a league offers, and which calendar round opens first. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTableFragmentTest {

    @Test
    public void calendarOpensOnTodaysRoundElseTheNextElseTheLastPlayed() {
        StatisticsTableFragment table = new StatisticsTableFragment();
        // The rounds are days -20 to -15 and 0 to 0, so today's round is index 1, even though a
        // later round follows.
        assertEquals(1, table.getCurrentRoundIndex(rounds(-20, -15, 0, 0, 10, 15)));
        // No round covers today, so the next one, starting in 5 days, is chosen at index 1 ahead
        // of the one starting in 10.
        assertEquals(1, table.getCurrentRoundIndex(rounds(-20, -15, 5, 8, 10, 15)));
        // Every round is past, so the last played, index 1, is chosen; an empty list gives -1.
        assertEquals(1, table.getCurrentRoundIndex(rounds(-20, -15, -10, -1)));
        assertEquals(-1, table.getCurrentRoundIndex(new ArrayList<Calendar>()));
    }

    @Test
    public void calendarComesFirstAndCardsOnlyWithBothCardFeeds() {
        // Penales is set before Tabla General but listed after it, so the order is fixed by
        // getStatisticsList, not by the setters. Team cards alone add no entry; "tarjetas" appears
        // between Tabla General and Penales only once player cards are set too.
        LeagueEntity league = new LeagueEntity();
        league.setStatistics(new LeagueEntity.Statistics());
        league.getStatistics().setPenales("penales.json");
        league.getStatistics().setTablaGeneral("tabla.json");
        league.getStatistics().setTarjetasEquipo("tarjetas_equipos.json");
        StatisticsListFragment list = new StatisticsListFragment();
        assertEquals(Arrays.asList("calendar", "Tabla General", "Penales"), list.getStatisticsList(league));

        league.getStatistics().setTarjetasJugador("tarjetas_jugadores.json");
        assertEquals(Arrays.asList("calendar", "Tabla General", "tarjetas", "Penales"), list.getStatisticsList(league));
    }

    /** Rounds from pairs of start and end days, counted from today. */
    private static List<Calendar> rounds(int... days) {
        // Dates carry no time of day and each day is 86400000 ms, so an offset of 0 gives today's
        // date. The offsets are read in pairs, so an odd count makes days[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        List<Calendar> rounds = new ArrayList<Calendar>();
        for (int i = 0; i < days.length; i += 2) {
            Calendar round = new Calendar();
            round.setStartdate(format.format(new Date(System.currentTimeMillis() + days[i] * 86400000L)));
            round.setEnddate(format.format(new Date(System.currentTimeMillis() + days[i + 1] * 86400000L)));
            rounds.add(round);
        }
        return rounds;
    }
}
