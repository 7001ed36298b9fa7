/*
 * Exercises the football screens FutbolActivity leads to, plus ResultadosActivity built on its
 * own. Navigation goes through open, which clicks a row of the screen's android.R.id.list, checks
 * the intent Robolectric captured against the expected activity class, and builds that activity
 * from it, so each screen is produced by the step before. Rows that come from feeds are awaited
 * with Await.untilTexts before any plain assertion. The last test calls EstadisticasDataService
 * directly to read each table's parsed fields.
 */
package com.minotia.deportes.android.futbol.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import com.minotia.deportes.android.Await;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.futbol.calendario.activity.CalendarioActivity;
import com.minotia.deportes.android.futbol.calendario.activity.JornadaActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.EstadisticasActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.TablaGeneralActivity;
import com.minotia.deportes.android.futbol.estadisticas.dataservice.EstadisticasDataService;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaAscensoDto;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaGoleoEquipoDto;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaGruposDto;
import com.minotia.deportes.android.futbol.resultados.activity.ResultadosActivity;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Legacy football: calendar, results and statistics tables, on the stand-in's feeds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a tall screen, so that every row of a round shows
public class FutbolActivityTest {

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
    public void theCalendarOpensARoundsMatchesByDay() throws Exception {
        FutbolActivity futbol = Robolectric.buildActivity(FutbolActivity.class).setup().get();
        // Row 2 of FutbolActivity's list opens CalendarioActivity; the statistics test uses row 3
        // for EstadisticasActivity.
        CalendarioActivity calendario = open(futbol, 2, CalendarioActivity.class);
        Await.untilTexts(calendario, R.id.lblNombreJornada, Arrays.asList("Jornada 9", "Jornada 10"));
        assertEquals(Arrays.asList("Liga MX Apertura"), texts(calendario, R.id.lblNombreTorneo));

        // Row 1 is Jornada 10, the second round in the list awaited just above.
        JornadaActivity jornada = open(calendario, 1, JornadaActivity.class);

        assertEquals(Arrays.asList("América", "Cruz Azul", "Pumas"), texts(jornada, R.id.lblEquipoLocal));
        // The third match is unplayed and shows "- - -" in place of a score.
        assertEquals(Arrays.asList("2 - 2", "1 - 0", "- - -"), texts(jornada, R.id.lblMarcador));
    }

    @Test
    public void resultsShowTheRoundUnderWayAndTheOneBefore() throws Exception {
        // ResultadosActivity is built directly, not reached through the FutbolActivity list.
        ResultadosActivity resultados = Robolectric.buildActivity(ResultadosActivity.class).setup().get();

        // the round under way is the first with a match unplayed ("-") after a played one; days and matches come
        // latest first
        Await.untilTexts(resultados, R.id.lblNombreJornada, Arrays.asList("Resultados", "Jornada 10", "Jornada 10", "Jornada 9"));
        assertEquals(Arrays.asList("Pumas", "Cruz Azul", "América", "América", "Chivas"),
                texts(resultados, R.id.lblEquipoLocal));
    }

    @Test
    public void theGeneralTableNamesTheLeaderTheRoundAndTheTournament() throws Exception {
        FutbolActivity futbol = Robolectric.buildActivity(FutbolActivity.class).setup().get();
        EstadisticasActivity estadisticas = open(futbol, 3, EstadisticasActivity.class);

        // Row 0 of the statistics list opens the general table.
        TablaGeneralActivity tabla = open(estadisticas, 0, TablaGeneralActivity.class);

        // Four teams with the leader first, on 20, 17, 14 and 11 points; the leader label repeats
        // the team in the first row.
        Await.untilTexts(tabla, R.id.lblEquipo, Arrays.asList("América", "Chivas", "Cruz Azul", "Pumas"));
        assertEquals(Arrays.asList("20", "17", "14", "11"), texts(tabla, R.id.lblPts));
        assertEquals(Arrays.asList("América"), texts(tabla, R.id.lblLiderActual));
        assertEquals(Arrays.asList("Jornada 10"), texts(tabla, R.id.lblNombreJornada));
        assertEquals(Arrays.asList("Liga MX Apertura"), texts(tabla, R.id.lblNombreTorneo));
    }

    @Test
    public void eachStatisticsTableIsReadFromItsFeed() throws Exception {
        // The data service comes from the app context that getTdAppCtx gets from the application,
        // and each call below returns its parsed DTO directly.
        EstadisticasDataService service = BaseActivityBehavior.getTdAppCtx(RuntimeEnvironment.getApplication())
                .getEstadisticasDataService();

        TablaGruposDto grupos = service.getTablaGrupos();
        // Index 1 is the second entry throughout: the second group and its second team, the second
        // scorer, the second offensive record.
        assertEquals("2", grupos.getGrupos().get(1).getGroupNum());
        assertEquals("Cruz Azul", grupos.getGrupos().get(1).getEquipos().get(1).getName());
        assertEquals(7, service.getTablaGoleoIndividual().getJugadores().get(1).getTotalGoles());
        TablaGoleoEquipoDto goleo = service.getTablaGoleoEquipo();
        assertEquals(16, goleo.getRecordOfensivo().get(1).getGoals());
        // Both kinds of record are read through getGoals: the offensive ones hold goals for and
        // the defensive ones goals against.
        assertEquals(8, goleo.getRecordDefensivo().get(0).getGoals());
        assertEquals("Jornada 10", goleo.getJornada());
        // The relegation percentage is a double and is compared within 1e-9.
        assertEquals(1.1136, service.getTablaDescenso().getEquipos().get(1).getPorcentaje(), 1e-9);
        // the second division's table names its own tournament (the last part of its name) and round
        TablaAscensoDto ascenso = service.getTablaAscenso();
        assertEquals("Liga de Expansión", ascenso.getTorneo());
        assertEquals("Celaya", ascenso.getEquipos().get(1).getName());
    }

    /** Taps the list row at that position and opens the screen it starts. */
    private static <T extends Activity> T open(Activity from, int position, Class<T> type) {
        // getChildAt counts only rows that are laid out, so the position must be on screen when
        // the row is clicked.
        ListView list = (ListView) from.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(position), position, position);
        // getNextStartedActivity removes the intent it returns, so each call to open uses up
        // exactly one started activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Texts are collected from the window's whole view tree, not from a single list.
     */
    private static List<String> texts(Activity activity, int id) {
        return Views.texts(activity.getWindow().getDecorView(), id);
    }
}
