/*
 * Tests the World Cup team screens. In the first test, the team list is opened, a team is tapped
 * to reach its seven options, the players option is tapped, and then a player's card is opened.
 * Other tests open single screens straight from hand-built intents: a player card with only some
 * details, each section of a team's options menu, and the squad list with its per-player figures.
 * The shows helper waits on text by view id, because the section screens load their content after
 * they open.
 */
package com.minotia.deportes.android.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import com.minotia.deportes.android.Account;
import com.minotia.deportes.android.Await;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import com.minotia.deportes.android.entity.TeamPlayerEntity;
import java.util.Arrays;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** World Cup teams: a team's menu of sections, its players (XML feed) and a player's card. */
@RunWith(RobolectricTestRunner.class)
public class WCTeamsHomeActivityTest {

    private StandIn standIn;

    @Before
    public void startServers() throws Exception {
        standIn = StandIn.start();
        // The account is loaded before any World Cup screen opens.
        Account.load();
    }

    @After
    public void stopServers() {
        standIn.stop();
    }

    @Test
    public void aTeamOpensItsSectionsItsPlayersAndAPlayersCard() throws Exception {
        WCTeamsHomeActivity teams = WorldCupScreens.open(WCTeamsHomeActivity.class, new Intent()
                .putExtra("world_cup_sections_id", "330").putExtra("world_cup_section_name", "EQUIPOS"));
        // The team list is read only once it has loaded its two rows.
        ListView teamList = WorldCupScreens.loaded(teams, R.id.lvWCTeams);
        assertEquals(Arrays.asList("MÉXICO", "ARGENTINA"), WorldCupScreens.rowTexts(teamList, R.id.tvTeamsName));

        // tap returns the activity the row started; row 0 is MÉXICO.
        Activity options = WorldCupScreens.tap(teamList, 0);
        ListView optionList = WorldCupScreens.loaded(options, R.id.lvWCOptions);
        // Seven options; another test uses positions 0 to 6, with 3 leading to the players.
        assertEquals(7, optionList.getAdapter().getCount());

        Activity players = WorldCupScreens.tap(optionList, 3);
        ListView playerList = WorldCupScreens.loaded(players, R.id.lvTeamsPlayers);
        assertEquals(Arrays.asList("Portero México", "Defensa México", "Medio México", "Delantero México",
                "Entrenador de México"),
                WorldCupScreens.rowTexts(playerList, R.id.tvTeamsPlayerName));

        // Row 3 is "Delantero México", whose card shows the position "Delantero".
        Activity card = WorldCupScreens.tap(playerList, 3);
        assertEquals(Collections.singletonList("Delantero"),
                Views.texts(card.getWindow().getDecorView(), R.id.tvPlayerPosition));
    }

    @Test
    public void theCardOfAPlayerWithNoBiographyShowsHisOtherDetails() throws Exception {
        // The entity is built here with no biography set; putExtra only accepts it because it is
        // Serializable or Parcelable.
        TeamPlayerEntity player = new TeamPlayerEntity();
        player.setPlayerName("Medio México");
        player.setPlayerPosition("Medio");
        player.setPlayerBirthday("01/01/1995");
        player.setPlayerNationality("México");
        Activity card = WorldCupScreens.open(TeamsPlayerDetailedActivity.class, new Intent()
                .putExtra("player_entity", player).putExtra("team_name", "México").putExtra("from_world_cup", true));
        // Only the value view inside the nationality block is read, so labels with the same id
        // elsewhere do not count.
        assertEquals(Collections.singletonList("México"),
                Views.texts(card.findViewById(R.id.playerNationality), R.id.tvPlayerValue));
    }

    /** Waits until the screen shows the text in a view with the given id. */
    static void shows(final Activity screen, final int id, final String text) throws Exception {
        // The failure description names both the text and the screen.
        Await.until(text + " on " + screen, new Await.Condition() {
            @Override
            public boolean holds() {
                // contains is used because several views may share the id, for example one per
                // list row.
                return Views.texts(screen.getWindow().getDecorView(), id).contains(text);
            }
        });
    }

    @Test
    public void eachSectionOfATeamShowsItsContent() throws Exception {
        // The options screen is opened directly with the team's id, preroll and banner instead of
        // through the team list.
        Intent mexico = new Intent().putExtra("team_name", "México").putExtra("team_id", "331")
                .putExtra("preroll", "/5644/deportes/preroll").putExtra("banner", "mundial");
        ListView options = WorldCupScreens.loaded(WorldCupScreens.open(WCTeamsHomeOptionsActivity.class, mexico), R.id.lvWCOptions);

        // Each section is tapped on the same options list and awaited in turn; position 3, the
        // players, is covered by the first test.
        shows(WorldCupScreens.tap(options, 0), R.id.tvMediaItemTitle, "Todo listo en las sedes del Mundial");
        shows(WorldCupScreens.tap(options, 1), R.id.tvMediaItemTitle, "México entrena");
        shows(WorldCupScreens.tap(options, 2), R.id.tvPlantilaItemPlayerName, "Delantero México");
        shows(WorldCupScreens.tap(options, 4), R.id.tvTriFichaEntrenadorTitle, "ENTRENADOR DE MÉXICO");
        shows(WorldCupScreens.tap(options, 5), R.id.tvTriFiguraTitle, "DELANTERO TITULAR");
        shows(WorldCupScreens.tap(options, 6), R.id.tvTriHistoryTitle, "HISTORIA DE LA SELECCIÓN");
    }

    @Test
    public void theSquadListsTheGoalkeepersWithTheirSavesThenTheOutfieldPlayersWithTheirAssists() throws Exception {
        Activity squad = WorldCupScreens.open(WorldCupPlantillaActivity.class, new Intent()
                .putExtra("world_cup_tri_section_name", "México, Plantilla")
                .putExtra("world_cup_tri_section_link", standIn.baseUrl() + "feeds/mundial/equipos/mexico/plantilla.json"));

        // The first row is a header, then the rows give name, label and value. The goalkeeper's
        // label is "AT" with 25, and each outfield player's is "A" with 1. The outfield players
        // follow their own header in the order the screen lists them.
        assertEquals(Arrays.asList("Porteros", "Portero México", "AT", "25", "Jugadores de campo",
                "Medio México", "A", "1", "Delantero México", "A", "1", "Defensa México", "A", "1"),
                WorldCupScreens.rowTexts(WorldCupScreens.loaded(squad, R.id.lvWorldCupPlantilla), R.id.tvPlantillaHeaderName,
                        R.id.tvPlantilaItemPlayerName, R.id.tvPlantilaItemATLabel, R.id.tvPlantilaItemAT));
    }
}
