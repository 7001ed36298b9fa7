/*
 * Drives the minute-by-minute screens through Robolectric against feeds served by StandIn, which
 * each test starts before it runs and stops after. Every test builds MinxMinActivity and waits
 * until all three match-kind counters read "(1)". It then taps one kind to reach
 * PartidosListActivity, and two of the tests tap a row icon to reach DetallePartidoActivity. The
 * open and next helpers carry control from screen to screen: each reads the intent the current
 * activity just started, checks the target class, and builds that activity from the same intent,
 * so the new screen gets whatever extras the app put in it.
 */
package com.minotia.deportes.android.futbol.minxmin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.minotia.deportes.android.Await;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Legacy football: minute by minute, from the match kinds to a match's detail, on the stand-in's feeds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLayoutTabActivity.class)
public class MinxMinActivityTest {

    /**
     * A fresh instance for each test, started in startServers and stopped in stopServers, which
     * JUnit runs even when the test fails.
     */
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
    public void theLiveMatchOpensItsActionsLatestFirst() throws Exception {
        // setup() takes the activity through create, start and resume, so its loads begin, but the
        // counters fill in only later; that is why the Await follows.
        MinxMinActivity minxMin = Robolectric.buildActivity(MinxMinActivity.class).setup().get();
        // the status tells the kind: "Jun 01 - Final" past, "Jun 08 19:00" upcoming, anything else live
        Await.untilTexts(minxMin, R.id.lblCountTipoPartido, Arrays.asList("(1)", "(1)", "(1)"));

        // Position 0 of the options list opens the live kind; the other tests use
        // MinxMinActivity's named positions for past and upcoming.
        PartidosListActivity partidos = open(minxMin, PartidosListActivity.class, 0);
        Await.untilTexts(partidos, R.id.lblEquipoLocal, Arrays.asList("Cruz Azul"));
        // the second half's minute counts from 45: "Segundo tiempo 12'" is the 57th minute
        assertEquals(Arrays.asList("2T 57'"), texts(partidos, R.id.lblStatusAbrev));
        assertEquals(Arrays.asList("1 - 0"), texts(partidos, R.id.lblMarcador));
        ((ListView) partidos.findViewById(android.R.id.list)).getChildAt(0).findViewById(R.id.imgAcciones).performClick();

        // Clicking imgAcciones must start DetallePartidoActivity; next fails the test if the app
        // opened some other screen.
        DetallePartidoActivity detalle = next(partidos, DetallePartidoActivity.class);
        Await.untilTexts(detalle, R.id.lblAccion, Arrays.asList("Gol de Cruz Azul", "Inicia el partido"));
        // subList(1, 3) skips the first lblMinuto text found in the tree and keeps the next two:
        // 20' for the goal and 1' for the kickoff, in the same order as the actions.
        assertEquals(Arrays.asList("20'", "1'"), texts(detalle, R.id.lblMinuto).subList(1, 3));
    }

    @Test
    public void aPastMatchShowsItsFinalScoreAndItsSummarySaysFinal() throws Exception {
        MinxMinActivity minxMin = Robolectric.buildActivity(MinxMinActivity.class).setup().get();
        Await.untilTexts(minxMin, R.id.lblCountTipoPartido, Arrays.asList("(1)", "(1)", "(1)"));

        // POS_PARTIDOS_PASADOS picks the past kind; its only match, América's, shows a final score
        // in place of a running minute.
        PartidosListActivity partidos = open(minxMin, PartidosListActivity.class, MinxMinActivity.POS_PARTIDOS_PASADOS);
        Await.untilTexts(partidos, R.id.lblEquipoLocal, Arrays.asList("América"));
        assertEquals(Arrays.asList("2 - 2"), texts(partidos, R.id.lblMarcador));
        ((ListView) partidos.findViewById(android.R.id.list)).getChildAt(0).findViewById(R.id.imgResumen).performClick();

        DetallePartidoActivity detalle = next(partidos, DetallePartidoActivity.class);
        // Four scorer rows, two for each side, agree with the 2 - 2 score checked in the list.
        Await.untilTexts(detalle, R.id.lblNombre, Arrays.asList("Delantero América", "Delantero América",
                "Delantero Chivas", "Delantero Chivas"));
        // a final ("F") shows the last word of the status, and no minute
        assertEquals(Arrays.asList("Final"), texts(detalle, R.id.lblStatusAbrev));
        assertEquals(View.GONE, detalle.findViewById(R.id.lblMinuto).getVisibility());
    }

    @Test
    public void anUpcomingMatchShowsItsDayAndTimeInPlaceOfTheScore() throws Exception {
        MinxMinActivity minxMin = Robolectric.buildActivity(MinxMinActivity.class).setup().get();
        Await.untilTexts(minxMin, R.id.lblCountTipoPartido, Arrays.asList("(1)", "(1)", "(1)"));

        PartidosListActivity partidos = open(minxMin, PartidosListActivity.class, MinxMinActivity.POS_PARTIDOS_PROXIMOS);

        Await.untilTexts(partidos, R.id.lblEquipoLocal, Arrays.asList("Pumas"));
        // For an upcoming match, lblMarcador holds only the time of day, 19:00, where a score
        // would otherwise go.
        assertEquals(Arrays.asList("19:00"), texts(partidos, R.id.lblMarcador));
    }

    /**
     * Clicks the row at this position in MinxMinActivity's options list and returns the activity
     * that click started. getChildAt counts only laid-out rows from the first visible one, so the
     * position must be on screen. The position is also passed as the row id.
     */
    private static <T extends Activity> T open(MinxMinActivity minxMin, Class<T> type, int position) {
        ListView options = (ListView) minxMin.findViewById(android.R.id.list);
        options.performItemClick(options.getChildAt(position), position, position);
        return next(minxMin, type);
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each call uses up one
     * start. With no start queued it returns null and the test fails on getComponent. The class
     * check gives a readable failure when the app opened a different screen.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Collects, through Views.texts, the texts of the views with this id under the whole decor
     * view; the assertions rely on them coming back in row order.
     */
    private static List<String> texts(Activity activity, int id) {
        return Views.texts(activity.getWindow().getDecorView(), id);
    }
}
