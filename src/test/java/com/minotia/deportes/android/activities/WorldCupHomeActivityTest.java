/*
 * Tests the World Cup home list, which is read through openHome once its rows load. The first test
 * checks the floating header and the row titles, then clicks each row after the header. For each
 * click it records the started activity's short class name and its section id extra. The second
 * test turns off the live flag of the first channel's next program before opening, so the live row
 * is left out. The last test finds the gallery toolbar's World Cup icon by its title and clicks
 * it.
 */
package com.minotia.deportes.android.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.calletro.activities.IMAPlayerActivity;
import com.calletro.util.AppData;
import com.minotia.deportes.android.Account;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The World Cup home lists the live program and the sections of the World Cup category, and opens them. */
@RunWith(RobolectricTestRunner.class)
public class WorldCupHomeActivityTest {

    private StandIn standIn;

    @Before
    public void startServers() throws Exception {
        standIn = StandIn.start();
        Account.load();
    }

    @After
    public void stopServers() {
        standIn.stop();
    }

    private static ListView openHome() throws Exception {
        return WorldCupScreens.loaded(WorldCupScreens.open(WorldCupHomeActivity.class, new Intent()), R.id.lvWorldCupArea);
    }

    @Test
    public void listsTheLiveProgramFirstThenTheSectionsAndOpensEach() throws Exception {
        ListView list = openHome();
        // The list's context is the home activity, which records the activities the clicks start.
        WorldCupHomeActivity home = (WorldCupHomeActivity) list.getContext();

        // row 0 of the list is the floating header
        assertEquals(Arrays.asList("| FÚTBOL EN VIVO: AMÉRICA VS CHIVAS", "EL TRI", "VIDEOS DEL MUNDIAL",
                "NOTICIAS DEL MUNDIAL", "EQUIPOS", "MUNDIAL RETRO", "AGENDA", "FOTOGALERÍAS"),
                WorldCupScreens.rowTexts(list, R.id.tvWorldCupItemTitle));
        List<String> opened = new ArrayList<String>();
        // Position 0 is the floating header, so clicks start at 1, and opened ends with one entry
        // per remaining row.
        for (int position = 1; position < list.getAdapter().getCount(); position++) {
            list.performItemClick(null, position, list.getAdapter().getItemId(position));
            Intent next = WorldCupScreens.nextStarted(home);
            // String concatenation turns a missing section id into "null".
            opened.add(next.getComponent().getShortClassName() + " " + next.getStringExtra("world_cup_sections_id"));
        }
        // getShortClassName drops the package only for classes inside the app's own package, so
        // the player keeps its full name. The photos row carries a feed URL instead of a category
        // id.
        assertEquals(Arrays.asList(IMAPlayerActivity.class.getName() + " null", ".activities.WorldCupTriActivity 360",
                ".activities.WCVideoNoticiasActivity 320", ".activities.WCVideoNoticiasActivity 321",
                ".activities.WCTeamsHomeActivity 330", ".activities.WorldCupMundialRetroActivity 350",
                ".activities.WCAgendaActivity 370",
                ".activities.WorldCupPhotoActivity " + standIn.baseUrl() + "feeds/mundial/fotos.xml"), opened);
    }

    @Test
    public void withoutALiveProgramTheTriLeadsAndThePromotedImagesStayOut() throws Exception {
        // the program on the air is not live: no live row
        AppData.getAPAccount().getChannels().get(0).getNext_program().setIs_live("false");

        assertEquals(Arrays.asList("EL TRI", "VIDEOS DEL MUNDIAL", "NOTICIAS DEL MUNDIAL", "EQUIPOS", "MUNDIAL RETRO",
                "AGENDA", "FOTOGALERÍAS"), WorldCupScreens.rowTexts(openHome(), R.id.tvWorldCupItemTitle));
    }

    @Test
    public void theToolbarsWorldCupIconOpensIt() throws Exception {
        // the gallery as the toolbar opens it
        GalleryActivity gallery = WorldCupScreens.open(GalleryActivity.class, new Intent().putExtra("isworldcupenable", true));
        View icon = toolbarItem(gallery.getWindow().getDecorView(), gallery.getString(R.string.world_cup_hint));

        icon.performClick();
        assertEquals(WorldCupHomeActivity.class.getName(), WorldCupScreens.nextStarted(gallery).getComponent().getClassName());
    }

    /** The toolbar's item view with the given title (an icon shows its title as its description). */
    private static View toolbarItem(View view, String title) {
        // String.valueOf turns a null description into "null", so views without one do not throw;
        // unlike the second-screen lookup, visibility is not checked.
        if (title.equals(String.valueOf(view.getContentDescription())) && view.isClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View item = toolbarItem(((ViewGroup) view).getChildAt(i), title);
                if (item != null) {
                    return item;
                }
            }
        }
        // null when no view in this subtree has the title and is clickable.
        return null;
    }
}
