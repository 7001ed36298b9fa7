/*
 * Drives ArticleActivity on the articles of the StandIn server's two home RSS feeds.
 * openThirdOfTheHomeArticles builds the JSON intent that the home list sends, and the tests then
 * read each article through page, which finds the pager's fragment by its switcher tag once that
 * fragment has a view. Each test starts its own StandIn and stops it afterwards, so every expected
 * link is built from that test's baseUrl. The Twitter token that one test saves is cleared in
 * stopServers before the next test runs.
 */
package com.minotia.deportes.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.calletro.activities.APFacebookAuthoriziation;
import com.calletro.util.twitter.TWToken;
import com.calletro.util.twitter.TweetDialog;
import com.google.gson.Gson;
import com.minotia.deportes.android.Account;
import com.minotia.deportes.android.Await;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import com.minotia.deportes.android.entity.Article;
import com.minotia.deportes.android.views.ReselectableSpinner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mcsoxford.rss.RSSItem;
import org.mcsoxford.rss.RSSReader;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Read an article, move to the others by swiping and through the row of other news. */
@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

    private StandIn standIn;

    @Before
    public void startServers() throws Exception {
        standIn = StandIn.start();
        // Runs only after StandIn.start has pointed the app's server settings and account id at
        // this test's server.
        Account.load();
    }

    @After
    public void stopServers() {
        // Called with nulls, so a token saved by the sharing test does not carry over into the
        // next test.
        TWToken.save(null, null); // signed out of Twitter again: the SDK's preferences outlive a test
        standIn.stop();
    }

    @Test
    public void theTappedArticleOpensAndTheOthersAreOneSwipeOrOneTapAway() throws Exception {
        // The pager opens on position 2, the third article of the combined list, in which the
        // destacados items come before the noticias items.
        ArticleActivity screen = openThirdOfTheHomeArticles(standIn);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vpArticles);

        View page = page(screen, 2);
        assertEquals("Así quedó la jornada 10", text(page, R.id.tvArticleTitle));
        assertEquals("DESTACADAS", text(page, R.id.tvArticleSectionTitle));
        assertEquals("Por Redacción Deportes", text(page, R.id.tvArticleAuthor));
        // The other-news row leaves out the article on screen, so its three titles are those of
        // articles 0, 1 and 3.
        final ViewGroup otherNews = (ViewGroup) page.findViewById(R.id.lvArticleOtherNews);
        assertEquals(Arrays.asList("América y Chivas empatan en el clásico", "La selección anuncia su convocatoria",
                "Arranca el Abierto de tenis"), texts(otherNews, R.id.tv_article_other_news_about_text));

        // a tap on the last of the other news opens it; a swipe back shows the one before it
        rowsOf(otherNews).get(2).performClick();
        // Row 2 stands for article 3 because the current article (2) is skipped: rows 0, 1 and 2
        // map to articles 0, 1 and 3.
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Arranca el Abierto de tenis", text(page(screen, 3), R.id.tvArticleTitle));
        // Steps back through 2 before reaching 1, one page per call, the way two swipes would.
        pager.setCurrentItem(2);
        pager.setCurrentItem(1);
        assertEquals("La selección anuncia su convocatoria", text(page(screen, 1), R.id.tvArticleTitle));
    }

    /** Share the article by e-mail (the intent), Twitter (signed in) and Facebook (asks to sign in). */
    @Test
    public void theArticleIsSharedByMailTwitterAndFacebook() throws Exception {
        ArticleActivity screen = openThirdOfTheHomeArticles(standIn);
        // Awaited only so that the article page exists before sharing; its view is not used.
        page(screen, 2);

        // Way 2 is e-mail. The activity starts a chooser, and the chooser's EXTRA_INTENT holds the
        // ACTION_SEND intent that is checked below.
        share(screen, 2);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertEquals("Te comparto esta nota de Deportes", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Así quedó la jornada 10\n\nLee la nota completa: " + standIn.baseUrl() + "articulos/liga-jornada-10.html",
                mail.getStringExtra(Intent.EXTRA_TEXT));

        // With Twitter credentials saved, way 1 opens a TweetDialog rather than a sign-in screen.
        TWToken.save("token", "secret"); // signed in to Twitter (stand-in)
        share(screen, 1);
        TweetDialog tweet = (TweetDialog) ShadowDialog.getLatestDialog();
        assertEquals("Así quedó la jornada 10 - " + standIn.baseUrl() + "articulos/liga-jornada-10.html",
                tweet.tweetBody.getText().toString());
        tweet.findViewById(R.id.tweet_btn).performClick();
        // The result shows up as a toast, so the condition watches ShadowToast's latest text until
        // it reads "Tuit publicado".
        Await.until("the tweet", new Await.Condition() {
            @Override
            public boolean holds() {
                return "Tuit publicado".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // Facebook asks the user to sign in, so the next started activity is
        // APFacebookAuthoriziation.
        share(screen, 0);
        assertEquals(APFacebookAuthoriziation.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** What the home list hands over when its third article (of four) is tapped. */
    public static ArticleActivity openThirdOfTheHomeArticles(StandIn standIn) throws Exception {
        List<Article> articles = new ArrayList<Article>();
        // Reads the feeds in a fixed order, destacados first and then noticias. The four items
        // together make up the list, so index 2 is the third article.
        for (String feed : new String[] {"portada_destacados.xml", "portada_noticias.xml"}) {
            for (RSSItem item : new RSSReader().load(standIn.baseUrl() + "feeds/rss/" + feed).getItems()) {
                articles.add(new Article(item, "home", false));
            }
        }
        // The whole list travels as Gson JSON under articles_list, together with the position that
        // opens first and the banner name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class)
                .putExtra("articles_list", new Gson().toJson(articles)).putExtra("article_position", 2)
                .putExtra("banner", "home");
        // visible attaches the window, so the views can count as shown for the helpers that skip
        // hidden ones.
        return Robolectric.buildActivity(ArticleActivity.class, intent).setup().visible().get();
    }

    /** Picks a way in the share button's list (0 Facebook, 1 Twitter, 2 e-mail). */
    private static void share(ArticleActivity screen, int way) {
        // The share control is the first ReselectableSpinner in the view tree. Idling the main
        // looper afterwards runs the work that the selection posts before the caller checks the
        // result.
        Views.first(screen.getWindow().getDecorView(), ReselectableSpinner.class).setSelection(way);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The article page the pager holds at the position, once laid out. */
    public static View page(final ArticleActivity screen, final int position) throws Exception {
        // This is the tag that FragmentPagerAdapter gives each page's fragment,
        // "android:switcher:" plus the pager id plus the item id; the item id equals the position
        // by default.
        final String tag = "android:switcher:" + R.id.vpArticles + ":" + position;
        Await.until("article page " + position, new Await.Condition() {
            @Override
            public boolean holds() {
                // The fragment may be added before its view is created, so both have to be
                // non-null before the view below can be returned.
                return screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                        && screen.getSupportFragmentManager().findFragmentByTag(tag).getView() != null;
            }
        });
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String text(View page, int id) {
        // The id must name a TextView on the page; otherwise the cast or the null view ends the
        // test with an exception.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The rows of a horizontal list (its one row of item views). */
    private static List<View> rowsOf(ViewGroup list) {
        // The horizontal list has a single child, a ViewGroup whose children are the item views;
        // those items are what this returns.
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < row.getChildCount(); i++) {
            rows.add(row.getChildAt(i));
        }
        return rows;
    }

    private static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<String>();
        for (View row : rowsOf(list)) {
            // Reads the TextView with the id in each item, in list order, so a missing id fails
            // with a NullPointerException.
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
