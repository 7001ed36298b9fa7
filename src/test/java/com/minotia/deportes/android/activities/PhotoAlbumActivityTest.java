/*
 * Builds PhotoAlbumActivity from the first item of the home's featured photos feed on the StandIn
 * server, passing the album through a Parcel round trip as the intent would. One test checks the
 * header, the two pages and the row of dots, where each dot's drawable resource shows which page
 * is current. The other shares by e-mail from page 1 and checks the subject, and the text made of
 * the album title, that photo's caption and the album link.
 */
package com.minotia.deportes.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.minotia.deportes.android.Account;
import com.minotia.deportes.android.Await;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import com.minotia.deportes.android.Views;
import com.minotia.deportes.android.entity.PhotoAlbum;
import com.minotia.deportes.android.views.ReselectableSpinner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mcsoxford.rss.RSSReader;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A photo album, one photo a page, with a dot per photo. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumActivityTest {

    private StandIn standIn;

    @Before
    public void startServers() throws Exception {
        standIn = StandIn.start();
        // Runs after StandIn.start has pointed the app's settings at this test's server.
        Account.load();
    }

    @After
    public void stopServers() {
        standIn.stop();
    }

    @Test
    public void theAlbumFromTheFeedShowsEachPhotoOnAPageAndTheDotFollowsTheSwipe() throws Exception {
        PhotoAlbumActivity screen = openTheFeaturedAlbum();

        assertEquals("El clásico en imágenes", ((TextView) screen.findViewById(R.id.tvGalleryHeader)).getText().toString());
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.vpGalleryAlbumContent);
        // The feed's album holds two photos, so there are two pages and two dots.
        assertEquals(2, pager.getAdapter().getCount());
        // Waits until the first page's ImageView holds a drawable before the dots are read.
        Await.until("the first photo", new Await.Condition() {
            @Override
            public boolean holds() {
                return ((ImageView) pager.getChildAt(0).findViewById(R.id.ivMediaItemImage)).getDrawable() != null;
            }
        });
        LinearLayout dots = (LinearLayout) screen.findViewById(R.id.llDots);
        assertEquals(2, dots.getChildCount());
        // dot returns the resource each dot's drawable was made from, so "on" marks the current
        // page, which is 0 at the start.
        assertEquals(R.drawable.general_indicator_on, dot(dots, 0));

        // Moving to page 1 switches the dots: dot 0 turns off and dot 1 turns on.
        pager.setCurrentItem(1);
        assertEquals(R.drawable.general_indicator_off, dot(dots, 0));
        assertEquals(R.drawable.general_indicator_on, dot(dots, 1));
    }

    /** The album is shared by e-mail with the photo on screen. */
    @Test
    public void theAlbumIsSharedByMailWithThePhotoOnScreen() throws Exception {
        PhotoAlbumActivity screen = openTheFeaturedAlbum();
        ((ViewPager) screen.findViewById(R.id.vpGalleryAlbumContent)).setCurrentItem(1);

        // Way 2 of the share spinner is e-mail; the mail intent is the EXTRA_INTENT of the chooser
        // that gets started.
        Views.first(screen.getWindow().getDecorView(), ReselectableSpinner.class).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Estoy compartiendo un album de Canal Ejemplo", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is album title, then the caption of the photo on screen (page 1), then the
        // album link, joined by " - ".
        assertEquals("El clásico en imágenes - La celebración - " + standIn.baseUrl()
                + "galerias/clasico-en-imagenes.html", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Opens the album of the home's featured photos feed the way the home list does. */
    private PhotoAlbumActivity openTheFeaturedAlbum() throws Exception {
        // Takes the feed's first item as the album, with banner "home".
        PhotoAlbum album = new PhotoAlbum(new RSSReader().load(standIn.baseUrl()
                + "feeds/rss/portada_fotos_destacadas.xml").getItems().get(0), "home", true);
        // the album travels in the intent as a parcel
        Parcel parcel = Parcel.obtain();
        album.writeToParcel(parcel, 0);
        // Rewinds the parcel so that createFromParcel reads from the start; otherwise reading
        // would begin after the written data.
        parcel.setDataPosition(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoAlbumActivity.class)
                .putExtra("photo_album", PhotoAlbum.CREATOR.createFromParcel(parcel)).putExtra("banner", "home");
        return Robolectric.buildActivity(PhotoAlbumActivity.class, intent).setup().visible().get();
    }

    private static int dot(LinearLayout dots, int index) {
        // getCreatedFromResId gives the drawable resource the ImageView's drawable was made from,
        // which the test compares with the on and off indicators.
        return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }
}
