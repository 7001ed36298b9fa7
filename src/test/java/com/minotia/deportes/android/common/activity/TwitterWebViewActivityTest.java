/*
 * Checks the Twitter sign-in activity. It must load the authorize address passed in EXTRA_URL,
 * keep a later Twitter page inside its own web view, and start a view intent once an address under
 * EXTRA_CALLBACK_URL comes up. The WebViewClient is called by hand instead of letting the web view
 * navigate.
 */
package com.minotia.deportes.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import com.minotia.deportes.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Legacy social helpers: the Twitter sign-in web view keeps Twitter's pages inside it and hands the
 * callback address (with the verifier) back to the app. Twitter is an outside host: no page is fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterWebViewActivityTest {

    @Test
    public void theSignInPageHandsTheCallbackBackToTheApp() {
        String authorize = "https://api.twitter.com/oauth/authorize?oauth_token=abc";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TwitterWebViewActivity.class)
                .putExtra(TwitterWebViewActivity.EXTRA_URL, authorize)
                .putExtra(TwitterWebViewActivity.EXTRA_CALLBACK_URL, "tda://app.example");
        TwitterWebViewActivity signIn = Robolectric.buildActivity(TwitterWebViewActivity.class, start).setup().get();
        WebView web = (WebView) signIn.findViewById(R.id.webview);
        // getLastLoadedUrl records what the activity asked the web view to load, so this shows
        // that setup loaded EXTRA_URL.
        assertEquals(authorize, shadowOf(web).getLastLoadedUrl());

        String next = "https://api.twitter.com/login";
        // A true return means the client handled the navigation itself. The next two asserts show
        // it loaded the page into the same web view and started no activity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next));
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(signIn).getNextStartedActivity());
        // An address under the callback is the other branch. Its return value is not checked, only
        // that an ACTION_VIEW intent with the full address, verifier included, is started.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tda://app.example?oauth_verifier=v123");

        Intent callback = shadowOf(signIn).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, callback.getAction());
        assertEquals("v123", callback.getData().getQueryParameter("oauth_verifier"));
    }
}
