/*
 * Follows a photo gallery from the list to sharing. The list activity is built and its titles
 * awaited, the second gallery is clicked, and the started intent is opened as GalleryActivity. The
 * photos adapter's items are image URLs under baseUrl(). A long press and then the third dialog
 * item start an intent that wraps a mail intent carrying the gallery's title and text.
 */
package com.minotia.deportes.android.fotos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import com.minotia.deportes.android.Await;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Legacy photo galleries: the gallery list (RSS), a gallery's photos and sharing it, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GalleryListActivityTest {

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
    public void aGalleryOpensWithItsPhotosAndSharesItsLinkByMail() throws Exception {
        GalleryListActivity galleries = Robolectric.buildActivity(GalleryListActivity.class).setup().get();
        // untilTexts waits for exactly these two titles, so the rows are laid out before
        // getChildAt is used below.
        Await.untilTexts(galleries, R.id.lblTitle, Arrays.asList("El clásico en imágenes", "La afición"));
        ListView list = (ListView) galleries.findViewById(android.R.id.list);

        // Clicks row 1, the second gallery, through the list, so the activity's item-click
        // handling starts the gallery.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = shadowOf(galleries).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, open).setup().get();

        AdapterView<?> photos = (AdapterView<?>) gallery.findViewById(R.id.galleryFotos);
        // The expected order is foto_2 before foto_1, so the adapter holds the photos in the
        // feed's order, not sorted by file name.
        assertEquals(Arrays.asList(standIn.baseUrl() + "img/foto_2.png", standIn.baseUrl() + "img/foto_1.png"),
                Arrays.asList(photos.getAdapter().getItem(0), photos.getAdapter().getItem(1)));
        // The long-click listener is called directly with a null view and position 0, and it must
        // open the dialog read on the next line.
        photos.getOnItemLongClickListener().onItemLongClick(photos, null, 0, 0);
        // Item 2 is the third choice in the dialog; the assertions that follow expect it to be the
        // mail one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // The started intent carries the mail intent inside EXTRA_INTENT, so the subject and text
        // are read from that inner intent.
        Intent mail = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("La afición", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = String.valueOf(mail.getCharSequenceExtra(Intent.EXTRA_TEXT));
        // The body must hold both the description and the gallery's feed path. The body is also
        // the failure message, so a mismatch prints it.
        assertTrue(body, body.contains("Color en las tribunas.") && body.contains("legacy/fotos/aficion.xml"));
    }
}
