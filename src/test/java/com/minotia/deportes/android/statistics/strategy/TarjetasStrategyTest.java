/*
 * Loads the team and player card feeds in one request through StatisticsParser's TARJETAS entity,
 * and builds a TarjetasStrategy from the first entity returned. The strategy is expected to
 * produce two sections over one flat list, four teams and then players. The test binds every
 * position into a row and checks each row's name and red-card text in the asserted order. A second
 * test expects an empty TARJETAS list when both URLs fail.
 */
package com.minotia.deportes.android.statistics.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.adapters.Section;
import com.minotia.deportes.android.entity.statistics.TarjetasStatisticsHolder;
import com.minotia.deportes.android.parsers.StatisticsParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card table: both card feeds read in one go, most red cards first, teams then players. */
@RunWith(RobolectricTestRunner.class)
public class TarjetasStrategyTest {

    /**
     * Started before and stopped after each test; both feed URLs are built from its baseUrl().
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
    public void teamsThenPlayersEachWithTheMostRedCardsFirst() throws Exception {
        String feeds = standIn.baseUrl() + "feeds/mxm/estadisticas/";
        // The two URLs are joined with ';' into the single links argument the parser takes.
        List<?> cards = load(feeds + "tarjetas_equipos.json;" + feeds + "tarjetas_jugadores.json");
        // Only the first element is used, and it must be a TarjetasStatisticsHolder or the cast
        // throws.
        TarjetasStrategy strategy = new TarjetasStrategy((TarjetasStatisticsHolder) cards.get(0),
                RuntimeEnvironment.getApplication().getResources());

        List<Section> sections = strategy.getSections();
        assertEquals(2, sections.size());
        // Sections share one flat position range. The team section holds positions 0 to 3, so the
        // player section starts at 4, and with three players getListSize() is 7.
        assertEquals(4, sections.get(0).getItemsCount());
        assertEquals(4, sections.get(1).getFirstPosition());
        List<String> rows = new ArrayList<String>();
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // Every position from 0 to getListSize() - 1 is bound into a freshly inflated row. The
        // row's name and red-card texts are joined with a space.
        for (int i = 0; i < strategy.getListSize(); i++) {
            View row = strategy.setupItemView(inflater.inflate(strategy.getItemLayoutId(), null), i);
            rows.add(((TextView) row.findViewById(R.id.tvTarjetasEquipo)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tvTarjetasTr)).getText());
        }
        // Seven rows: four teams with 3, 2, 1, 0 red cards, then three players with 2, 1, 0.
        assertEquals("[Pumas 3, Cruz Azul 2, Chivas 1, América 0, D. CAZ 2, D. GDL 1, D. AME 0]", rows.toString());
    }

    @Test
    public void noCardTableWhenBothFeedsFail() throws Exception {
        String missing = standIn.baseUrl() + "feeds/mxm/estadisticas/no_existe.json";
        // The map must hold a non-null list under TARJETAS even when nothing loads, since
        // isEmpty() is called on it directly.
        assertTrue(load(missing + ";" + missing).isEmpty());
    }

    /**
     * Starts the parser's load, waits for the listener, and returns the TARJETAS list from the
     * first map delivered.
     */
    private static List<?> load(String links) throws Exception {
        // A list rather than a plain variable, because the anonymous listener can only reach an
        // effectively final local. Its emptiness also serves as the wait condition.
        final List<Map<String, List<?>>> result = new ArrayList<Map<String, List<?>>>();
        new StatisticsParser().getEntity(StatisticsParser.TARJETAS, links, new StatisticsParser.OnDataEntityLoadedListener() {
            @Override
            public void OnDataLoadedEntity(Map<String, List<?>> byEntity) {
                result.add(byEntity);
            }
        });
        // The wait's result is not checked. If the listener never fires, result.get(0) below
        // throws IndexOutOfBoundsException.
        HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !result.isEmpty();
            }
        });
        return result.get(0).get(StatisticsParser.TARJETAS);
    }
}
