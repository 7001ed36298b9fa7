/*
 * Goes from the side menu's teams entry down to a player's card, one list level at a time. Each
 * step waits for a known text with HomeMenu.awaitText, then clicks a row of the list shown under
 * id lvMxm. That id is used for the leagues, the teams and the players, so each click reaches
 * whichever of them is shown at that moment. The card is read from the current page of the
 * ViewPager that holds the title view.
 */
package com.minotia.deportes.android.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Teams and squads, from the side menu to a league's teams, a team's players and a player's card. */
@RunWith(RobolectricTestRunner.class)
public class EquiposLeagueFragmentTest {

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
    public void leagueThenTeamsThenPlayersThenThePlayersCard() throws Exception {
        Activity home = HomeMenu.open();
        HomeMenu.tap(home, "Equipos");
        View root = home.getWindow().getDecorView();
        HomeMenu.awaitText(root, R.id.tvSideMenuItemTitle, "Copa MX");
        // performItemClick gets no view and position 0, so the list's listener acts on the
        // position alone; this picks the first league, Copa MX.
        HomeMenu.shownList(root, R.id.lvMxm).performItemClick(null, 0, 0);

        HomeMenu.awaitText(root, R.id.tvEquiposTeamName, "Pumas");
        assertEquals(Arrays.asList("América", "Chivas", "Cruz Azul", "Pumas"), Views.texts(root, R.id.tvEquiposTeamName));
        // Position 2 is the third team, Cruz Azul, in the order checked on the line above.
        HomeMenu.shownList(root, R.id.lvMxm).performItemClick(null, 2, 2);

        HomeMenu.awaitText(root, R.id.tvEquiposPlayerName, "Delantero");
        assertEquals(Arrays.asList("Portero", "Defensa", "Medio", "Delantero"), Views.texts(root, R.id.tvEquiposPlayerName));
        // Position 0 is the first player, the goalkeeper, whose card is checked below.
        HomeMenu.shownList(root, R.id.lvMxm).performItemClick(null, 0, 0);

        // the card opens on the chosen player, with the details the player's feed gives
        HomeMenu.awaitText(root, R.id.tvEquiposDetailsPosition, "PORTERO");
        View page = root.findViewById(R.id.tvEquiposTitle);
        // Climbs from the title view until its parent is the ViewPager, so page ends as one of the
        // pager's direct children.
        while (!(page.getParent() instanceof ViewPager)) {
            page = (View) page.getParent();
        }
        // A ViewPager keeps pages beside the one shown, with the same view ids, so the texts are
        // read from the current page only.
        View card = HomeMenu.currentPage((ViewPager) page.getParent());
        assertEquals(Arrays.asList("PORTERO"), Views.texts(card, R.id.tvEquiposTitle));
        assertEquals(Arrays.asList("GUADALAJARA"), Views.texts(card, R.id.tvEquiposDetailsBirthPlaceValue));
    }
}
