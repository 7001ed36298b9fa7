/*
 * Stars an article and finds it again in the favorites grid. The home activity is opened first,
 * then ArticleActivityTest's helper opens the third home article and pages to index 2. The view
 * whose content description contains "Favoritos" is clicked, and the article is finished. Tapping
 * Favoritos in the side menu shows a grid, which is awaited until it holds one child. Clicking
 * that child starts an activity for result, which is rebuilt as an ArticleActivity and checked on
 * its first page.
 */
package com.minotia.deportes.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.GridView;
import com.minotia.deportes.android.Await;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import com.minotia.deportes.android.activities.ArticleActivity;
import com.minotia.deportes.android.activities.ArticleActivityTest;
import com.minotia.deportes.android.activities.HomeScreenActivity;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Star an article, find it in Favoritos, open it again from there. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesFragmentTest {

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
    public void aStarredArticleIsListedInFavoritesAndOpensFromThere() throws Exception {
        HomeScreenActivity home = (HomeScreenActivity) HomeMenu.open();
        ArticleActivity article = ArticleActivityTest.openThirdOfTheHomeArticles(standIn);
        ArticleActivityTest.page(article, 2);
        ArrayList<View> star = new ArrayList<View>();
        // Views are matched by content description, not by visible text, so the star button is
        // found through its "Favoritos" description; get(0) takes the first match.
        article.getWindow().getDecorView().findViewsWithText(star, "Favoritos", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        star.get(0).performClick();
        article.finish();

        HomeMenu.tap(home, "Favoritos");
        // The grid is looked up in whatever fragment now sits in mainFragmentContainer, so this
        // has to come after the menu tap.
        final GridView grid = (GridView) home.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer)
                .getView().findViewById(R.id.grid);
        Await.until("the favorites grid", new Await.Condition() {
            @Override
            public boolean holds() {
                // Waiting for exactly one child shows that the grid holds the single starred
                // article.
                return grid.getChildCount() == 1;
            }
        });
        assertEquals(Arrays.asList("Así quedó la jornada 10"), Views.texts(grid, R.id.tvMediaItemTitle));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The grid starts the article for a result, so it is read with
        // getNextStartedActivityForResult and not getNextStartedActivity.
        Intent again = shadowOf(home).getNextStartedActivityForResult().intent;
        ArticleActivity reopened = Robolectric.buildActivity(ArticleActivity.class, again).setup().visible().get();
        // Page 0 of the reopened article must hold the starred title, so the favorite opens on
        // that article.
        assertEquals("Así quedó la jornada 10", ((TextView) ArticleActivityTest.page(reopened, 0)
                .findViewById(R.id.tvArticleTitle)).getText().toString());
    }
}
