package com.minotia.deportes.android.london.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewSwitcher;
import com.minotia.deportes.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * London 2012: the section menu opens a section's page (an outside page named in the app's resources) in
 * the web view with its toolbar; back returns to the menu. No page is fetched: the pages are on outside hosts, so
 * the test stops at the web view's load.
 */
@RunWith(RobolectricTestRunner.class)
public class LondonActivityTest {

    @Test
    public void aSectionOpensItsPageInTheWebViewAndBackReturnsToTheMenu() {
        LondonActivity london = Robolectric.buildActivity(LondonActivity.class).setup().get();
        ViewSwitcher switcher = (ViewSwitcher) london.findViewById(R.id.viewSwitcher);
        WebView web = (WebView) switcher.getChildAt(1);
        WebViewClient client = shadowOf(web).getWebViewClient();

        london.findViewById(R.id.btnMedals).performClick();
        String medals = london.getString(R.string.url_london_medals);
        assertEquals(medals, shadowOf(web).getLastLoadedUrl());
        assertEquals(web, switcher.getCurrentView());
        assertEquals(View.VISIBLE, london.findViewById(R.id.relLyoToolbar).getVisibility());
        client.onPageFinished(web, medals);
        assertFalse(london.findViewById(R.id.btnPrev).isEnabled());

        // the section's first page is the bottom of its history: back returns to the menu
        london.onBackPressed();

        assertEquals(switcher.getChildAt(0), switcher.getCurrentView());
        assertEquals(View.GONE, london.findViewById(R.id.relLyoToolbar).getVisibility());
    }
}
