/*
 * Walks the favorites store through one session: a profile with one video, items added by hand, a
 * save and reload, then a removal. FavoritesProvider is used only through static methods, so its
 * list persists across calls within the test, and load replaces the list from the profile and the
 * saved file. Titles are read by index to check order, which differs before and after a reload.
 */
package com.minotia.deportes.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import com.calletro.model.APEndUserProfile;
import com.calletro.util.AppData;
import com.google.gson.Gson;
import com.minotia.deportes.android.consts.Enums.ContentType;
import com.minotia.deportes.android.entity.Article;
import com.minotia.deportes.android.entity.PhotoAlbum;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The favorites rules: favorites are added once, removed, kept in the app's file; the profile's videos join them. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesProviderTest {

    /**
     * The profile in AppData is shared, so clearing it keeps its video out of other tests.
     */
    @After
    public void forgetTheProfile() {
        AppData.setUserProfile(null);
    }

    @Test
    public void savedFavoritesComeBackAfterARestartWithTheProfileVideosInFront() {
        Context context = RuntimeEnvironment.getApplication();
        AppData.setUserProfile(new Gson().fromJson(
                "{\"favorites\":[{\"id\":\"1001\",\"title\":\"Goles del clásico\"}]}", APEndUserProfile.class));
        // Right after loading, the profile's one video is the only entry.
        FavoritesProvider.load(context); // a first start: no file yet
        assertEquals(Arrays.asList("Goles del clásico"), titles());

        FavoritesProvider.addItem(article("a", "Así quedó la jornada 10"));
        FavoritesProvider.addItem(album("p", "El clásico en imágenes"));
        // Adding guid a a second time leaves only one entry, as the three titles below show.
        FavoritesProvider.addItem(article("a", "Así quedó la jornada 10"));
        // Before saving, added items sit in front, newest first, ahead of the profile's video.
        assertEquals(Arrays.asList("El clásico en imágenes", "Así quedó la jornada 10", "Goles del clásico"), titles());

        FavoritesProvider.save(context);
        FavoritesProvider.load(context);
        // After a reload, the profile video comes first, and the saved items keep their saved
        // order behind it.
        assertEquals(Arrays.asList("Goles del clásico", "El clásico en imágenes", "Así quedó la jornada 10"), titles());
        assertEquals(ContentType.VIDEO, FavoritesProvider.getItem(0).getContentType());
        // Lookup by guid returns the item together with the article or album attached to it.
        assertEquals("Así quedó la jornada 10", FavoritesProvider.getItem("a").getArticle().getTitle());
        assertEquals("El clásico en imágenes", FavoritesProvider.getItem("p").getPhotoAlbum().getTitle());

        // The removal survives a save and reload, and the profile video stays.
        FavoritesProvider.removeItem("a");
        FavoritesProvider.save(context);
        FavoritesProvider.load(context);
        assertNull(FavoritesProvider.getItem("a"));
        assertEquals(Arrays.asList("Goles del clásico", "El clásico en imágenes"), titles());
    }

    private static FavoritesProvider.FavoriteItem article(String guid, String title) {
        FavoritesProvider.FavoriteItem item = item(guid, title, ContentType.ARTICLE);
        // Gson fills the field named mTitle directly, so the article gets its title without a
        // constructor.
        item.setArticle(new Gson().fromJson("{\"mTitle\":\"" + title + "\"}", Article.class));
        return item;
    }

    private static FavoritesProvider.FavoriteItem album(String guid, String title) {
        FavoritesProvider.FavoriteItem item = item(guid, title, ContentType.PHOTO);
        // Only the album's title is given; its other three arguments are null.
        item.setPhotoAlbum(new PhotoAlbum(title, null, null, null));
        return item;
    }

    private static FavoritesProvider.FavoriteItem item(String guid, String title, ContentType type) {
        FavoritesProvider.FavoriteItem item = new FavoritesProvider.FavoriteItem();
        item.setGuid(guid);
        item.setTitle(title);
        item.setContentType(type);
        return item;
    }

    /**
     * Collects titles in index order from 0 up to getCount, the order the assertions compare.
     */
    private static List<String> titles() {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < FavoritesProvider.getCount(); i++) {
            titles.add(FavoritesProvider.getItem(i).getTitle());
        }
        return titles;
    }
}
