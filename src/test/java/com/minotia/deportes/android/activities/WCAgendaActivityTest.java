/*
 * Tests the World Cup agenda screen, which is opened with a link to the agenda index and then
 * awaited until its pager has an adapter. The day pages are checked by count and by the first
 * day's matches. Each spinner sort is read through sortedBy, which selects an entry, idles the
 * main looper and reads the header plus every match's teams. The pick helper taps the header,
 * opens the A-Z picker from the requested intent, and taps the named row. It then hands the
 * picker's result back to the agenda, so the agenda shows the chosen entry.
 */
package com.minotia.deportes.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.minotia.deportes.android.Account;
import com.minotia.deportes.android.Await;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The World Cup match agenda, by date and by each sort of the spinner, with the A-Z pickers. */
@RunWith(RobolectricTestRunner.class)
public class WCAgendaActivityTest {

    private StandIn standIn;
    /**
     * Shared by the setup and the helpers, which all read views from this one agenda.
     */
    private WCAgendaActivity agenda;

    @Before
    public void openTheAgenda() throws Exception {
        standIn = StandIn.start();
        // The account is loaded before the screen opens.
        Account.load();
        agenda = WorldCupScreens.open(WCAgendaActivity.class, new Intent()
                .putExtra("world_cup_agenda_link", standIn.baseUrl() + "feeds/mundial/agenda/indice.json")
                .putExtra("world_cup_section_name", "AGENDA"));
        Await.until("the agenda", new Await.Condition() {
            @Override
            public boolean holds() {
                ViewPager pager = (ViewPager) agenda.findViewById(R.id.agendaPager);
                // Before the index loads, the pager may be absent or have no adapter.
                return pager != null && pager.getAdapter() != null;
            }
        });
    }

    @After
    public void stopServers() {
        standIn.stop();
    }

    /** Picks the spinner entry; returns the chosen sort's header and each match's teams. */
    private String sortedBy(int entry) {
        ((Spinner) agenda.findViewById(R.id.spAgenda)).setSelection(entry);
        // Idling lets the spinner's selection handling run and refill the sorted list before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shown();
    }

    private String shown() {
        // Header text, a space, then the list's toString of every row's home and visitor texts in
        // row order. For example, header "MÉXICO" with rows MEX-ARG and MEX-BRA gives "MÉXICO
        // [MEX, ARG, MEX, BRA]". A match with no known teams adds two empty strings.
        return ((TextView) agenda.findViewById(R.id.tvTitleText)).getText() + " " + WorldCupScreens.rowTexts(
                (ListView) agenda.findViewById(R.id.lvAgendaSorted), R.id.homeTeam, R.id.visitorTeam);
    }

    /** Taps the sort's header, checks the picker's rows and picks the named one: the agenda gets it back. */
    private void pick(String[] rows, String name) {
        agenda.findViewById(R.id.rlTitleHeader).performClick();
        // The header click starts the picker for a result; the recorded request carries the intent
        // the picker is opened with.
        IntentForResult request = shadowOf(agenda).getNextStartedActivityForResult();
        WCAgendaAlphabetActivity picker = WorldCupScreens.open(WCAgendaAlphabetActivity.class, request.intent);
        ListView list = (ListView) picker.findViewById(R.id.lvData);
        // Each row gives its tvDate text then its tvName text, so the rows list flattens letters
        // and names in order.
        assertEquals(Arrays.asList(rows), WorldCupScreens.rowTexts(list, R.id.tvDate, R.id.tvName));

        // A fresh row view (null convertView) is built for the name's index; "BRASIL" is at index
        // 3 in the team list. The click goes to the parent of tvName, the row itself.
        View row = list.getAdapter().getView(Arrays.asList(rows).indexOf(name), null, list);
        ((View) row.findViewById(R.id.tvName).getParent()).performClick();
        // The picker's result code and intent are passed to the agenda, as if the picker had
        // returned to it.
        shadowOf(agenda).receiveResult(request.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsEachDayOfTheCupAndTheMatchesByTeamStadiumGroupAndStage() throws Exception {
        ViewPager pager = (ViewPager) agenda.findViewById(R.id.agendaPager);
        // June 12 to 30 and July 1 to 13: a page each
        assertEquals(32, pager.getAdapter().getCount());
        // during the Cup the agenda opens on today's page
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        ListView firstDay = (ListView) pager.getChildAt(0).findViewById(R.id.lvAgendaByDate);
        assertEquals(Arrays.asList("MEX", "ARG"), WorldCupScreens.rowTexts(firstDay, R.id.homeTeam, R.id.visitorTeam));
        // the agenda's live list names match 1
        assertEquals(View.VISIBLE, firstDay.getAdapter().getView(0, null, firstDay).findViewById(R.id.ivLiveIcon)
                .getVisibility());

        assertEquals("MÉXICO [MEX, ARG, MEX, BRA]", sortedBy(1));
        assertEquals("ESTADIO AZTECA [MEX, ARG, MEX, BRA, , , , ]", sortedBy(2));
        // The group header carries two carriage returns before the letter, exactly as the screen
        // shows it.
        assertEquals("GRUPO\r\r A [MEX, ARG]", sortedBy(3));
        // Four final-phase matches: only the first has known teams, MEX and BRA, and the other
        // three give empty pairs.
        assertEquals("FASE FINAL [MEX, BRA, , , , , , ]", sortedBy(4));
    }

    @Test
    public void theTeamPickerListsTheTeamsFromAToZ() throws Exception {
        sortedBy(1);
        // matches whose teams are not known yet (the knockout stage) give no team
        pick(new String[] {"A", "ARGENTINA", "B", "BRASIL", "E", "ESPAÑA", "M", "MÉXICO"}, "BRASIL");

        // The BRASIL rows are ESP against BRA and MEX against BRA, each shown as home then
        // visitor.
        assertEquals("BRASIL [BRA, ESP, MEX, BRA]", shown());
    }

    @Test
    public void theGroupPickerEndsWithTheKnockoutPhasesInTheirOrder() throws Exception {
        sortedBy(3);
        // The groups come first, then the knockout phases in their playing order, not in
        // alphabetical order.
        pick(new String[] {"GRUPO A", "GRUPO B", "OCTAVOS", "CUARTOS", "SEMIFINAL", "FINAL"}, "OCTAVOS");

        assertEquals("OCTAVOS [MEX, BRA]", shown());
    }
}
