/*
 * Displays one photo album, passed as the "photo_album" intent extra, as swipeable pages with a
 * row of dot indicators. The action bar offers a favorite toggle and a Facebook, Twitter or email
 * share menu. onCreate builds the pager and one dot per page, and the page-change listener then
 * keeps the dots and the favorite icon in step with the current page. A page's favorite state is
 * looked up in FavoritesProvider by the key from getImageGuid, so the listener, the menu setup and
 * the click handler must all derive the key the same way.
 */
package com.minotia.deportes.android.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.facebook.DialogListeners;
import com.calletro.util.facebook.model.FBToken;
import com.calletro.util.facebook.permissions.BasicFBPermissions;
import com.facebook.FacebookException;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.FavoritesProvider;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.ImageAdapter;
import com.minotia.deportes.android.adapters.PhotoAlbumPagerAdapter;
import com.minotia.deportes.android.consts.AnalyticsEvents;
import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.entity.ImageCollection;
import com.minotia.deportes.android.entity.PhotoAlbum;
import com.minotia.deportes.android.views.IMarqueeFinishedListener;
import com.minotia.deportes.android.views.ReselectableSpinner;
import com.minotia.deportes.android.views.TrebuchetTextView;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PhotoAlbumActivity extends DeportesActivity {
    /**
     * Album read from the intent in onCreate; every page, favorites key and share text is derived
     * from it.
     */
    PhotoAlbum mPhotoAlbum;
    /**
     * Favorite action item. It is assigned only in onCreateOptionsMenu, and only when the album
     * has items, and the page-change listener re-icons it on every page switch.
     */
    MenuItem mFavoriteMenuItem;
    private ViewPager mViewPager;

    /**
     * Builds the favorites key for page pos from the album title, the item title and, when one
     * exists, the URL of the item's image for size 0,0. For example, album "Final" and item "Gol"
     * give "Final - Gol - " followed by that URL, or just "Final - Gol" when there is no image.
     * Items with the same titles and image URL share a key.
     */
    private String getImageGuid(int pos) {
        String guid = mPhotoAlbum.getTitle() + " - " + mPhotoAlbum.getItem(pos).getTitle();
        ImageCollection.Image firstImage = mPhotoAlbum.getItem(pos).getImageForSize(0, 0);
        if(firstImage != null) {
            guid += " - " + firstImage.getUrl();
        }
        return guid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_album_activity);

        Intent intent = getIntent();

        mPhotoAlbum = intent.getParcelableExtra("photo_album");

        final TrebuchetTextView tvHeader = (TrebuchetTextView)findViewById(R.id.tvGalleryHeader);
        tvHeader.setText(mPhotoAlbum.getTitle());
        // Selecting the view starts the marquee scroll; once the scroll finishes, the listener
        // switches the header to end ellipsis, so a long title stays truncated instead of
        // scrolling.
        tvHeader.setSelected(true);
        tvHeader.setMarqueeFinishedListener(new IMarqueeFinishedListener() {

            @Override
            public void onMarqueeFinished() {
                tvHeader.setEllipsize(TextUtils.TruncateAt.END);
            }
        });

        final LinearLayout llDots = (LinearLayout)findViewById(R.id.llDots);

        // Clears any existing dots so the loop below leaves exactly one per page.
        llDots.removeAllViews();

        mViewPager = (ViewPager)findViewById(R.id.vpGalleryAlbumContent);
        final PhotoAlbumPagerAdapter adapter = new PhotoAlbumPagerAdapter(this, mPhotoAlbum);
        mViewPager.setAdapter(adapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {
                // Child i of llDots is the dot for page i. This holds because onCreate adds one
                // dot per adapter page, in order. Only the current item's dot is drawn as on.
                for (int i = 0; i < adapter.getCount(); i++) {
                    ImageView imageView = (ImageView)llDots.getChildAt(i);
                    if (mViewPager.getCurrentItem() == i) {
                        imageView.setImageResource(R.drawable.general_indicator_on);
                    } else {
                        imageView.setImageResource(R.drawable.general_indicator_off);
                    }
                }

                // Reflects whether the newly selected page is already a favorite; this needs
                // mFavoriteMenuItem, which exists only after the options menu is built.
                String guid = getImageGuid(position);
                if (FavoritesProvider.getItem(guid) != null) {
                    mFavoriteMenuItem.setIcon(R.drawable.general_add_to_favorites_on);
                } else {
                    mFavoriteMenuItem.setIcon(R.drawable.general_add_to_favorites);
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            public void onPageScrollStateChanged(int state) { }
        });

        // The pager starts at item 0, so a 4-page album yields the dots on, off, off, off.
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.photo_album_viewpager_indicator_item, null);
            if (mViewPager.getCurrentItem() == i) {
                imageView.setImageResource(R.drawable.general_indicator_on);
            } else {
                imageView.setImageResource(R.drawable.general_indicator_off);
            }
            llDots.addView(imageView);
        }

        // Banner value from the caller, handed to setBanner unchanged.
        String banner = getIntent().getStringExtra("banner");
        setBanner(banner);
    }

    /**
     * Selection events the share spinner has absorbed so far; reset to 0 each time the menu is
     * built.
     */
    private int mSpinnerInitializedCount;

    /**
     * Number of leading selection events to ignore. It is set to 1, so the first event, fired
     * while the spinner sets up, is not treated as a share.
     */
    private int mSpinnerCount;

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // isWorldCupEnable is the inverse of the "is_world_cup" extra, which defaults to false, so
        // it is true when the extra is absent.
        boolean isWorldCup = getIntent().getExtras().getBoolean("is_world_cup", false);
        if (isWorldCup) {
            isWorldCupEnable = false;
        } else {
            isWorldCupEnable = true;
        }

        if (!TextUtils.isEmpty(mWorldCupCategory)) {
            addWorldCupItem(menu);
        }

        // An empty album gets no favorite or share items, since both act on the current page; the
        // World Cup item has already been added above.
        if (mPhotoAlbum.getItemsCount()==0)
            return true;



        // The menu is first built while page 0 is showing, so the initial icon reflects that
        // page's favorite state.
        String guid = getImageGuid(0);
        int resId = FavoritesProvider.getItem(guid) != null ? R.drawable.general_add_to_favorites_on : R.drawable.general_add_to_favorites;
        mFavoriteMenuItem = menu.add(getResources().getString(R.string.favorites_hint))
                .setIcon(resId)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                // The icon is first set to on; the branches below then set the final icon for an
                // add or a remove.
                item.setIcon(R.drawable.general_add_to_favorites_on);
                ImageCollection image = mPhotoAlbum.getItem(mViewPager.getCurrentItem());
                String guid = getImageGuid(mViewPager.getCurrentItem());

                FavoritesProvider.FavoriteItem favoriteImage = new FavoritesProvider.FavoriteItem();
                favoriteImage.setGuid(guid);

                // Toggle: an absent key adds a favorite and a present key removes it, and each
                // branch logs the new state to Flurry.
                if (FavoritesProvider.getItem(guid) == null) {
                    Map<String, String> analyticsParams = new HashMap<String, String>();
                    analyticsParams.put("Item Name", mPhotoAlbum.getTitle());
                    analyticsParams.put("State", "Activate");
                    AnalyticsEvents.Flurry.logEvent("Gallery Screen: Favorites Button Was Clicked", analyticsParams);

                    favoriteImage.setContentType(Enums.ContentType.PHOTO);
                    favoriteImage.setDate(mPhotoAlbum.getPubDate());
                    favoriteImage.setTitle(mPhotoAlbum.getTitle());
                    favoriteImage.setDescription(image.getTitle());
                    favoriteImage.setThumbnailUrl(null);
                    favoriteImage.setContentUrl(mPhotoAlbum.getLink());
                    // The stored favorite carries a new album with the same metadata but holding
                    // only the current image, not the whole album.
                    PhotoAlbum pa = new PhotoAlbum(mPhotoAlbum.getTitle(), mPhotoAlbum.getDescription(), mPhotoAlbum.getPubDate(), mPhotoAlbum.getLink());
                    pa.addItem(image);
                    favoriteImage.setPhotoAlbum(pa);

                    FavoritesProvider.addItem(favoriteImage);
                    item.setIcon(R.drawable.general_add_to_favorites_on);
                } else {
                    Map<String, String> analyticsParams = new HashMap<String, String>();
                    analyticsParams.put("Item Name", mPhotoAlbum.getTitle());
                    analyticsParams.put("State", "Deactivate");
                    AnalyticsEvents.Flurry.logEvent("Gallery Screen: Favorites Button Was Clicked", analyticsParams);

                    FavoritesProvider.removeItem(guid);
                    item.setIcon(R.drawable.general_add_to_favorites);
                }
                return true;
            }
        });
        mFavoriteMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem shareItem = menu.add(getResources().getString(R.string.share_hint));
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Dropdown positions 0, 1 and 2 map to Facebook, Twitter and email in the selection switch
        // below, so reordering this array must be matched there.
        Integer [] bits={R.drawable.share_facebook_app, R.drawable.share_twitter_app, R.drawable.share_mail_app};
        ImageAdapter adp=new ImageAdapter(this, R.layout.photo_album_spinner_layout, R.id.icon, bits);
        adp.setDropDownResource(R.layout.photo_album_menu_item_view);
        int[] attrs = new int[] { R.attr.actionBarItemBackground };
        TypedArray ta = getTheme().obtainStyledAttributes(attrs);
        ta.getResourceId(0, 0);
        ta.recycle();

        // The spinner serves as the share item's action view, so the share button opens the
        // dropdown of icons supplied by adp.
        IcsSpinner spinner = new ReselectableSpinner(this, null);
        spinner.setClickable(true);
        shareItem.setActionView(spinner);
        spinner.setBackgroundResource(R.drawable.action_bar_button_background_selector);
        spinner.setAdapter(adp);
        spinner.setPadding(0, 0, 0, 0);
        spinner.setOnItemSelectedListener(new IcsAdapterView.OnItemSelectedListener() {

            public void onNothingSelected(IcsAdapterView<?> parent) { }

            public void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id) {

                // the first selection events come from the spinner being set up, not from the user
                if (mSpinnerInitializedCount < mSpinnerCount) {
                    mSpinnerInitializedCount++;
                } else {
                    // Shares the image on the pager's current page at the moment of selection. The
                    // Facebook callback captures ic, so a token obtained later still posts that
                    // same image.
                    ImageCollection ic = mPhotoAlbum.getItem(mViewPager.getCurrentItem());
                    Map<String,String> analyticsParams;
                    switch (position){
                        case 0:
                            analyticsParams = new HashMap<String, String>();
                            analyticsParams.put("Item Name", mPhotoAlbum.getTitle());
                            analyticsParams.put("Share type", "Facebook");
                            AnalyticsEvents.Flurry.logEvent("Gallery Screen: Share Button Was Clicked", analyticsParams);

                            // With a valid token the post goes out at once. Otherwise a token is
                            // requested, stored together with its expiry, and the post follows in
                            // onComplete; errors and cancellation post nothing.
                            if(FacebookUtil.isTokenValid(BasicFBPermissions.getInstance())){
                                postFacebookFeed(ic);

                            }else{
                                FacebookUtil.getFBToken(AppData.getFacebookAppId(), PhotoAlbumActivity.this, true, new DialogListeners.APFBAuthorizationListener() {

                                    public void onError(FacebookException error) {
                                    }

                                    public void onComplete(FBToken token) {
                                        FacebookUtil.setFBAuthToken(PhotoAlbumActivity.this, token.getToken());
                                        FacebookUtil.setFBTokenExpiration(PhotoAlbumActivity.this, token.getExpires());
                                        postFacebookFeed(ic);
                                    }

                                    public void onComplete(Bundle bundle) {
                                    }

                                    public void onCancel() {
                                    }
                                }, BasicFBPermissions.getInstance());
                            }
                            break;
                        case 1:

                            analyticsParams = new HashMap<String, String>();
                            analyticsParams.put("Item Name", mPhotoAlbum.getTitle());
                            analyticsParams.put("Share type", "Twitter");
                            AnalyticsEvents.Flurry.logEvent("Gallery Screen: Share Button Was Clicked", analyticsParams);

                            // The tweet is the Spanish text with the album title, followed by " -
                            // " and the album link.
                            StringBuilder textToShare = new StringBuilder(String.format("Estoy viendo el album de %s", mPhotoAlbum.getTitle()));
                            String link = " - " + mPhotoAlbum.getLink();
                            if ((textToShare.length() + link.length() > 140)
                                    && (textToShare.length() < 140 - link.length() - 4)) {
                                textToShare = new StringBuilder(textToShare.substring(0, 140 - link.length() - 4)).append("...");
                            }

                            TwitterUtil.tweet(PhotoAlbumActivity.this, (new StringBuilder(String.valueOf(textToShare))).append(link).toString(), new TwitterUtil.TweetListener() {

                                public void onCancel() {
                                }

                                public void onError() {
                                    Toast.makeText(PhotoAlbumActivity.this, getResources().getString(R.string.twitter_failedtweet), Toast.LENGTH_SHORT).show();
                                }

                                public void onSuccess() {
                                    Toast.makeText(PhotoAlbumActivity.this, getResources().getString(R.string.twitter_succeedtweet), Toast.LENGTH_SHORT).show();
                                }}
                            );
                            break;
                        case 2:
                            analyticsParams = new HashMap<String, String>();
                            analyticsParams.put("Item Name", mPhotoAlbum.getTitle());
                            analyticsParams.put("Share type", "Email");
                            AnalyticsEvents.Flurry.logEvent("Gallery Screen: Share Button Was Clicked", analyticsParams);

                            // The email body is the album title, the image title and the album
                            // link, joined by " - ".
                            String bodyFormat = "%s - %s - %s";
                            OSUtil.launchMail(PhotoAlbumActivity.this, "Estoy compartiendo un album de Canal Ejemplo", String.format(bodyFormat, mPhotoAlbum.getTitle(), ic.getTitle(), mPhotoAlbum.getLink()), false);
                            break;
                    }
                }
            }

            // Picks the image of ic that matches the pager adapter's image size. Both the picture
            // URL and the album link are URL-decoded before posting, with the album title as name
            // and the image title as description.
            private void postFacebookFeed(ImageCollection ic) {
                PhotoAlbumPagerAdapter adapter = (PhotoAlbumPagerAdapter)mViewPager.getAdapter();
                String name = mPhotoAlbum.getTitle();
                String caption = "Canal Ejemplo";
                String description = ic.getTitle();
                ImageCollection.Image firstImage = ic.getImageForSize(adapter.getImageWidth(), adapter.getImageHeight());

                String picture = URLDecoder.decode(firstImage.getUrl());
                String link = URLDecoder.decode(mPhotoAlbum.getLink());

                FacebookUtil.FBFeed feed = new FacebookUtil.FBFeed(name, description, caption, picture, link);
                FacebookUtil.postFeed(AppData.getFacebookAppId(), PhotoAlbumActivity.this, feed);
            }
        });
        // These are set after the listener is attached but read only when a selection event
        // arrives. Rebuilding the menu therefore re-arms the skip of the first event.
        mSpinnerInitializedCount = 0;
        mSpinnerCount = 1;

        return true;
    }
}
