/*
 * Drives the minute-by-minute flow end to end under Robolectric, from the side menu through the
 * league list and the live match row into the match detail. The home activity is opened through
 * HomeMenu, and after each tap the test waits for a known text to appear before it reads anything
 * from the view tree. The detail screen is one expandable list whose groups are summary, actions
 * and line-ups, in that order, so the test reaches them by adapter position.
 */
package com.minotia.deportes.android.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import com.minotia.deportes.android.content.CustomKeyValuePair;
import com.minotia.deportes.android.entity.ActionEntity;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Minute by minute, from the side menu to a league, its matches and one match's detail. */
@RunWith(RobolectricTestRunner.class)
public class MxmLeagueFragmentTest {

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
    public void leagueThenMatchesThenSummaryActionsAndLineUps() throws Exception {
        Activity home = HomeMenu.open();
        HomeMenu.tap(home, "Minuto a minuto");
        View root = home.getWindow().getDecorView();
        HomeMenu.awaitText(root, R.id.tvSideMenuItemTitle, "Copa MX");
        // shownList returns the list with this id, and the next assertion fixes its order: Liga MX
        // Apertura first, then Copa MX.
        ListView leagues = HomeMenu.shownList(root, R.id.lvMxm);
        assertEquals(Arrays.asList("Liga MX Apertura", "Copa MX"), Views.texts(leagues, R.id.tvSideMenuItemTitle));

        // Position 0 picks Liga MX Apertura, the first entry asserted just above.
        leagues.performItemClick(null, 0, 0);
        // the live section opens first: the match in its second half
        HomeMenu.awaitText(root, R.id.tvFirstName, "Cruz Azul");
        // The match row is tapped with raw touch events instead of performClick, so the tap goes
        // through the view's touch dispatch as a finger's would.
        tap(root.findViewById(R.id.rlMxmItemContainer));

        HomeMenu.awaitText(root, R.id.tvComandName, "Pumas");
        assertEquals(Arrays.asList("RESUMEN", "ACCIONES", "ALINEACIÓN"), Views.texts(root, R.id.text));
        assertEquals(Arrays.asList("Cruz Azul", "Pumas"), Views.texts(root, R.id.tvComandName));
        assertEquals(Arrays.asList("Delantero Cruz Azul"), Views.texts(root, R.id.tvPlayerName));
        // the actions, latest first
        ListView detail = (ListView) root.findViewById(R.id.listViewExpandable);
        // Adapter item 1 is the ACCIONES group, a CustomKeyValuePair whose value is the list of
        // ActionEntity shown under it; the generic cast is unchecked and works only while that
        // holds.
        List<?> actions = ((CustomKeyValuePair<?, List<?>>) detail.getAdapter().getItem(1)).getValue();
        assertEquals(2, actions.size());
        assertEquals("Gol de Cruz Azul", ((ActionEntity) actions.get(0)).getDescription());

        // the line-ups: starters then substitutes of both teams side by side
        detail.getChildAt(2).findViewById(R.id.item).performClick();
        // Clicking the header of the third group expands it; each team's column lists its
        // goalkeeper and forward before its substitute.
        assertEquals(Arrays.asList("Portero Cruz Azul", "Delantero Cruz Azul", "Suplente Cruz Azul"),
                Views.texts(root, R.id.tvPlayerName1));
        assertEquals(Arrays.asList("Portero Pumas", "Delantero Pumas", "Suplente Pumas"),
                Views.texts(root, R.id.tvPlayerName2));
    }

    /**
     * Both events share one timestamp and land at (1, 1) inside the view with no meta state, and
     * the down must be sent before the up for the view to see a complete tap.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
