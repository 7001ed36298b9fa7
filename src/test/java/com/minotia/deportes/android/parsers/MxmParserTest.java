/*
 * Feeds MxmParser a links file served by StandIn and checks the map it builds, then tries a
 * missing file and checks what getEntity reports in that case. getMxmSectionLink fills
 * sectionLinks before it returns, since the assertions read the map straight after. getEntity
 * answers through a listener, so that test waits in HomeMenu.idleUntil until the callback has
 * fired.
 */
package com.minotia.deportes.android.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.StandIn;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The links the minute-by-minute screens read from the account's mxm_json_url, and what happens without them. */
@RunWith(RobolectricTestRunner.class)
public class MxmParserTest {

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
    public void linksFileGivesEveryLinkWithTheMatchLinkCleanAndEmptyForAnAbsentOne() {
        MxmParser parser = new MxmParser();
        parser.getMxmSectionLink(standIn.baseUrl() + "feeds/mxm/links.json");
        // The match link is the server's base URL plus the file's path, with its idTournament and
        // idMatch segments kept as written.
        assertEquals(standIn.baseUrl() + "feeds/mxm/partido/idTournament/idMatch.xml",
                parser.sectionLinks.get(Parser.MATCH_DETAIL));
        assertEquals(standIn.baseUrl() + "feeds/mxm/resultados.xml", parser.sectionLinks.get(Parser.MXM));
        // A key absent from the file maps to the empty string, not to null.
        assertEquals("", parser.sectionLinks.get(Parser.STATISTICS_TOURNAMENTS_IDS));
    }

    @Test
    public void withoutTheLinksFileEveryEntityAnswersNull() throws Exception {
        MxmParser parser = new MxmParser();
        parser.getMxmSectionLink(standIn.baseUrl() + "feeds/mxm/no_existe.json");
        // A missing file leaves sectionLinks null rather than empty.
        assertNull(parser.sectionLinks);
        final List<Object> answers = new ArrayList<Object>();
        parser.getEntity(Parser.MXM, new Parser.OnDataEntityLoadedListener() {
            @Override
            public void OnDataLoadedEntity(List<?> resultData) {
                answers.add(String.valueOf(resultData));
            }
        });
        HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        });
        // The listener is still called, with a null list, which String.valueOf turns into "null".
        assertEquals("[null]", answers.toString());
    }
}
