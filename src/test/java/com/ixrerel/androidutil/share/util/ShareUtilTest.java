/*
 * Covers two share paths without reaching outside services. Sharing a gallery and choosing the
 * second list item starts the external sign-in activity. The tweet text is built around a
 * shortener supplied inline. The tweet test pins the exact length plus the text's start and end. A
 * shortener that throws DaoException leaves the long link used whole.
 */
package com.ixrerel.androidutil.share.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.ixrerel.androidutil.common.dao.UrlShorteningDao;
import com.ixrerel.androidutil.common.exception.DaoException;
import com.minotia.deportes.android.fotos.activity.GalleryListActivity;
import com.minotia.deportes.android.fotos.dto.GaleriaDto;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Legacy social helpers: what the legacy screens' share does up to the outside services: Facebook hands
 * over to Facebook's sign-in, and the tweet is composed around the shortened link (bit.ly is an outside host, so
 * the shortener here is a stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

    @Test
    public void sharingOnFacebookWithoutASessionOpensFacebookSignIn() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The gallery's title, description, image URL and page URL.
        GaleriaDto gallery = new GaleriaDto("La afición", "Color en las tribunas.", "https://img.example/aficion.png",
                "https://galerias.example/aficion");
        ShareUtil.getSharer(screen).share(new GalleryListActivity.ShareableGallery(screen, gallery));

        // Index 1 is the second entry of the share dialog. With no session open, choosing it leads
        // to sign-in.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        assertEquals("com.facebook.LoginActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTweetKeepsTheShortLinkWholeAndCutsTheTextToFit() {
        String title = "América y Chivas empatan en un clásico intenso que se definió en los últimos minutos";
        String summary = "Un partido de ida y vuelta en el Estadio Azteca, con cuatro goles, dos expulsados y una afición que no paró";

        // The shortener is an inline UrlShorteningDao that returns a fixed short link, so no
        // network call is made.
        String tweet = TwitterUtil.getTextToTweet(title, summary, "https://deportes.example/clasico", new UrlShorteningDao() {
            @Override
            public String shorten(String longUrl) {
                return "https://bit.ly/2abc";
            }
        });

        // Title and summary together exceed TWEET_MAX_LEN. The summary is cut and ended with ...
        // before the separator and link, so the tweet lands exactly on the limit.
        assertEquals(TwitterUtil.TWEET_MAX_LEN, tweet.length());
        assertTrue(tweet, tweet.startsWith(title + " | Un partido") && tweet.endsWith("... | https://bit.ly/2abc"));
        // a shortener that fails leaves the whole link
        assertEquals("Gol de último minuto | https://deportes.example/gol",
                TwitterUtil.getTextToTweet("Gol de último minuto", null, "https://deportes.example/gol", new UrlShorteningDao() {
                    @Override
                    public String shorten(String longUrl) throws DaoException {
                        // getTextToTweet handles this exception itself and does not pass it on.
                        // With a null summary, the result is just the title, separator and full
                        // link.
                        throw new DaoException("bit.ly unreachable");
                    }
                }));
    }
}
