/*
 * Checks the El Tri screen of the World Cup section. Setup opens it with section id 360 and waits
 * for its main list, and the fields tri and list are then shared by the tests and the opened()
 * helper. opened() clicks every row that has a section title and turns each started intent into a
 * short "Screen link" string, kept in row order. The first test compares those strings and the
 * promoted pager's pages. The second taps the pager with synthetic touch events. The third opens
 * the technical sheet directly with a section link.
 */
package com.minotia.deportes.android.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import com.calletro.activities.IMAPlayerActivity;
import com.calletro.util.ui.AutoScrollPager;
import com.minotia.deportes.android.Account;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.adapters.WorldCupTriFirstViewPagerAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** El Tri: the promoted collection (account collections) above the sections of the Tri category. */
@RunWith(RobolectricTestRunner.class)
public class WorldCupTriActivityTest {

    private StandIn standIn;
    private WorldCupTriActivity tri;
    private ListView list;

    @Before
    public void openTri() throws Exception {
        standIn = StandIn.start();
        Account.load();
        tri = WorldCupScreens.open(WorldCupTriActivity.class, new Intent()
                .putExtra("world_cup_sections_id", "360").putExtra("world_cup_section_name", "EL TRI"));
        // loaded returns only once the list has an adapter, so opened() and rowTexts can call
        // getAdapter() without a null check.
        list = WorldCupScreens.loaded(tri, R.id.lvTriMainList);
    }

    @After
    public void stopServers() {
        standIn.stop();
    }

    /** Where each section row leads: the screen and the link it gets. */
    private List<String> opened() {
        List<String> opened = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows without a tvWorldCupItemTitle view are skipped, so only section rows are
            // clicked and listed.
            if (row.findViewById(R.id.tvWorldCupItemTitle) != null) {
                // Each click must start an activity. nextStarted takes that intent off the
                // shadow's record, so the next row's intent is not mixed up with this one.
                row.performClick();
                Intent next = WorldCupScreens.nextStarted(tri);
                // Some screens get their address in world_cup_tri_section_link and others in
                // world_cup_sections_id; the first is used when present. For example, the news row
                // yields feeds/mundial/noticias.xml and the videos row the id 362.
                String link = next.hasExtra("world_cup_tri_section_link") ? next.getStringExtra("world_cup_tri_section_link")
                        : next.getStringExtra("world_cup_sections_id");
                // The short class name is relative to the package, so
                // ".activities.WorldCupPhotoActivity" becomes "WorldCupPhotoActivity". Removing
                // baseUrl() from the link keeps the expected strings independent of the address
                // the StandIn listens on.
                opened.add(next.getComponent().getShortClassName().replace(".activities.", "") + " "
                        + link.replace(standIn.baseUrl(), ""));
            }
        }
        return opened;
    }

    @Test
    public void showsThePromotedItemsAndTheSectionsAndOpensEach() throws Exception {
        AutoScrollPager promoted = (AutoScrollPager) tri.findViewById(R.id.vpTriFirstViewPager);
        WorldCupTriFirstViewPagerAdapter pages = (WorldCupTriFirstViewPagerAdapter) promoted.getAdapter();
        // The pages are read from the adapter by index, so this check does not depend on which
        // page the pager shows.
        assertEquals(Arrays.asList("Noticias", "Figura", "México entrena"), Arrays.asList(pages.getItem(0).getTitle(),
                pages.getItem(1).getTitle(), pages.getItem(2).getTitle()));
        // The four leading spaces are part of each row text as set, because rowTexts does not
        // trim.
        assertEquals(Arrays.asList("    NOTICIAS", "    VIDEOS", "    PLANTILLA", "    Ficha técnica por jugador",
                "    ENTRENADOR", "    FIGURA", "    HISTORIA", "    FOTOS"),
                WorldCupScreens.rowTexts(list, R.id.tvWorldCupItemTitle));

        assertEquals(Arrays.asList("WCVideoNoticiasActivity feeds/mundial/noticias.xml", "WCVideoNoticiasActivity 362",
                "WorldCupPlantillaActivity feeds/mundial/equipos/mexico/plantilla.json",
                "WorldCupTriFichaTecnikaActivity 364",
                "WorldCupTriFichaEntrenadorActivity feeds/mundial/equipos/mexico/entrenador.xml",
                "WorldCupTriFiguraActivity feeds/mundial/equipos/mexico/figura.json",
                "WorldCupTriHistoryActivity feeds/mundial/historia.xml", "WorldCupPhotoActivity feeds/mundial/fotos.xml"),
                opened());
    }

    /** Taps the promoted page shown now. */
    private Intent tapPromoted(AutoScrollPager promoted) {
        // Both events share one down time and land at (10, 10), inside the page now shown. The up
        // comes 50 ms after the down at the same point, so the pager sees a tap, not a drag.
        long now = SystemClock.uptimeMillis();
        promoted.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        promoted.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        return WorldCupScreens.nextStarted(tri);
    }

    @Test
    public void aPromotedSectionOpensTheSectionAndAPromotedVideoPlays() throws Exception {
        AutoScrollPager promoted = (AutoScrollPager) tri.findViewById(R.id.vpTriFirstViewPager);
        Intent news = tapPromoted(promoted);
        assertEquals(WCVideoNoticiasActivity.class.getName(), news.getComponent().getClassName());
        // The promoted section passes its id as XML through world_cup_sections_id_is_xml, which
        // the news screen is expected to read.
        assertEquals(true, news.getBooleanExtra("world_cup_sections_id_is_xml", false));

        // The pager jumps two pages past the one tapped above, without animation, and the test
        // expects that page to start the IMA player.
        promoted.setCurrentItem(promoted.getCurrentItem() + 2, false);
        Intent video = tapPromoted(promoted);
        assertEquals(IMAPlayerActivity.class.getName(), video.getComponent().getClassName());
    }

    @Test
    public void theTechnicalSheetListsThePlayersOfTheFeedWithoutTheCoach() throws Exception {
        // The sheet is opened on its own, with the link 364 that the "Ficha técnica por jugador"
        // row carries in opened(). The expected rows hold the four players only.
        Activity sheet = WorldCupScreens.open(WorldCupTriFichaTecnikaActivity.class, new Intent()
                .putExtra("world_cup_tri_section_name", "El Tri Ficha técnica por jugador")
                .putExtra("world_cup_tri_section_link", "364"));
        assertEquals(Arrays.asList("Portero México", "Defensa México", "Medio México", "Delantero México"),
                WorldCupScreens.rowTexts(WorldCupScreens.loaded(sheet, R.id.lvWorldCupTriFichaTecnika),
                        R.id.tvFichaTecnicaItemTitle));
    }
}
