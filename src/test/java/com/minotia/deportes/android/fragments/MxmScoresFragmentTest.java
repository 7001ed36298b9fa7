/*
 * Checks the two static steps MxmScoresFragment applies to a match list. filterCurrentTournament
 * keeps only the matches of one tournament id, and sortGamesByTime splits what is left into
 * labelled sections, using the app's resources for the labels. Six hand-built matches go straight
 * in, with no network and no screen.
 */
package com.minotia.deportes.android.fragments;

import static org.junit.Assert.assertEquals;

import com.minotia.deportes.android.content.CustomKeyValuePair;
import com.minotia.deportes.android.entity.MxmScoresEntity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The match list rules: only the chosen tournament, grouped live / played / to play, each in date order. */
@RunWith(RobolectricTestRunner.class)
public class MxmScoresFragmentTest {

    @Test
    public void matchesOfTheTournamentGoLiveThenPlayedNewestFirstThenToPlaySoonestFirst() {
        // Five of the matches are in tournament 1, with statuses F, P and 2T, and one F match is
        // in tournament 2, which the filter must drop; every match starts at 19:00, so only the
        // date orders them.
        List<MxmScoresEntity> all = Arrays.asList(match("1", "1", "F", "01/06/2025"), match("2", "1", "P", "09/06/2025"),
                match("3", "1", "2T", "02/06/2025"), match("4", "1", "F", "03/06/2025"), match("5", "1", "P", "05/06/2025"),
                match("6", "2", "F", "04/06/2025"));
        List<CustomKeyValuePair<String, List<?>>> sections = MxmScoresFragment.sortGamesByTime(
                MxmScoresFragment.filterCurrentTournament(all, "1"), RuntimeEnvironment.getApplication().getResources());

        assertEquals(3, sections.size());
        // Traced: match 3 (2T) is the only live one; the F matches 4 (03/06) and 1 (01/06) come
        // newest first; the P matches 5 (05/06) and 2 (09/06) come soonest first; match 6 appears
        // in no section.
        assertEquals("[3]", ids(sections.get(0).getValue()));
        assertEquals("[4, 1]", ids(sections.get(1).getValue()));
        assertEquals("[5, 2]", ids(sections.get(2).getValue()));
    }

    private static MxmScoresEntity match(String id, String tournament, String status, String date) {
        MxmScoresEntity match = new MxmScoresEntity();
        match.setMatchId(id);
        match.setTournamentId(tournament);
        match.setStatusAbreviado(status);
        match.setDate(date);
        match.setTime("19:00");
        return match;
    }

    /**
     * The ids are read in list order, so a string such as "[4, 1]" checks the order as well as the
     * members.
     */
    private static String ids(List<?> matches) {
        List<String> ids = new ArrayList<String>();
        for (Object match : matches) {
            ids.add(((MxmScoresEntity) match).getMatchId());
        }
        return ids.toString();
    }
}
