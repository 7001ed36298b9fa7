/*
 * Shows one sports category's videos, photo albums and articles in a two-column grid, and opens
 * the matching player or activity when a cell is tapped. newInstance packs the category index, id
 * and name into the arguments. onCreateView reads them, shows a progress bar and builds the
 * adapter. onActivityCreated then starts a loader keyed by the numeric category id, and
 * onLoadFinished either fills the adapter or shows a looping splash animation, then destroys the
 * loader. An action-bar spinner opens a FilterDialogFragment whose chosen index picks a
 * SectionsFilterType from mIncludedTypes. A static flag gives the loading listener only to the
 * first instance created in the process; that listener later receives a screenshot of the grid.
 */
package com.minotia.deportes.android.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.calletro.activities.IMAPlayerActivity;
import com.calletro.model.APCategory;
import com.calletro.util.AppData;
import com.google.gson.Gson;
import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.ArticleActivity;
import com.minotia.deportes.android.activities.PhotoAlbumActivity;
import com.minotia.deportes.android.adapters.SportSectionListAdapter;
import com.minotia.deportes.android.analytics.AnalyticsTracker;
import com.minotia.deportes.android.consts.AnalyticsEvents;
import com.minotia.deportes.android.consts.Enums.SectionsFilterType;
import com.minotia.deportes.android.entity.Article;
import com.minotia.deportes.android.entity.ContentEntity;
import com.minotia.deportes.android.entity.PhotoAlbum;
import com.minotia.deportes.android.entity.SportsCollection;
import com.minotia.deportes.android.entity.VideoItem;
import com.minotia.deportes.android.loaders.SportSectionLoader;
import com.minotia.deportes.android.loaders.listeners.ISectionLoadingListener;
import com.minotia.deportes.android.views.ReselectableSpinner;
import com.minotia.deportes.android.views.TrebuchetTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportSectionsFragment extends DeportesFragment implements LoaderManager.LoaderCallbacks<List<ContentEntity>> {

    /**
     * Shared by all instances: the first newInstance call sets it to false, so only the first
     * fragment created in the process gets a loading listener.
     */
    private static boolean sFirstTime = true;

    private static final String TAG = SportSectionsFragment.class.getSimpleName();
    private GridView mListSports;

    /**
     * Numeric string; Integer.parseInt turns it into the loader id, so a non-numeric id throws
     * NumberFormatException when the loader is started or destroyed.
     */
    private String mCategoryId;
    /**
     * Index of this category in the SportsCollection category list, used again on click to read
     * the category's "banner" extension.
     */
    private int mID;

    private FrameLayout mEmpty;
    /**
     * Non-null only for the first fragment created; set to null after the screenshot is delivered,
     * so onSectionLoaded reaches it at most once.
     */
    private ISectionLoadingListener listener;

    /**
     * Created only when a load returns no items; stopped when a later load brings items and in
     * onPause.
     */
    private AnimationDrawable mNoInternetAnimation;

    /**
     * Filled by addExistedFilterItem just before the filter dialog is shown; the dialog's selected
     * index is used directly as an index into this list.
     */
    private List<SectionsFilterType> mIncludedTypes;
    /**
     * onCreateOptionsMenu resets these to 0 and 1, so the first onItemSelected call after each
     * menu build only counts up and opens no dialog; every later call opens the filter dialog.
     */
    int mSpinnerInitializedCount = 0;
    int mSpinnerCount = 0;

    /**
     * Article limitation count for related news. Related news cannot be more that this count.
     */
    private static final int MAX_RELATED_ARTICLES_COUNT = 7;

    /**
     * To create a instance of this section
     *
     * @param ID       id of section
     * @param listener listener to accept an event when section is loaded
     * @return instance of section
     */
    public static SportSectionsFragment newInstance(int ID, ISectionLoadingListener listener) {
        SportSectionsFragment fragment = new SportSectionsFragment();

        Bundle args = new Bundle();
        args.putInt("category_index", ID);
        // get(ID) on the category list throws IndexOutOfBoundsException when ID is outside the
        // list, so ID must be a valid category index.
        args.putString("category_id",
                SportsCollection.getInstance().getSportsCategories().get(ID).getId());
        args.putString("category_name",
                SportsCollection.getInstance().getSportsCategories().get(ID).getName());

        fragment.setArguments(args);

        // Later instances get no listener even if one is passed, because the flag is already
        // false.
        if (sFirstTime) {
            fragment.setLoadingListener(listener);
        }
        sFirstTime = false;
        return fragment;
    }

    /**
     * To set listener that will reciev an event when section is loaded
     *
     * @param listener some listener
     */
    public void setLoadingListener(ISectionLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreateView has already set mCategoryId by this point. The loader belongs to the
        // activity's LoaderManager and is keyed by category id, so each category gets its own
        // loader.
        getActivity().getSupportLoaderManager().initLoader(
                Integer.parseInt(mCategoryId), null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View mainView = inflater.inflate(R.layout.section_fragment, null);
        setHasOptionsMenu(true);

        // These arguments must be read before onActivityCreated, which parses mCategoryId.
        mID = getArguments().getInt("category_index");
        mCategoryId = getArguments().getString("category_id");

        mEmpty = (FrameLayout) mainView.findViewById(R.id.empty);

        // The progress bar stays in the empty container until onLoadFinished clears it.
        mEmpty.removeAllViews();
        final ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyle);

        mEmpty.addView(progressBar);

        mListSports = (GridView) mainView.findViewById(R.id.grid);
        // The adapter gets a callback only when this fragment holds a listener; with a null
        // listener no screenshot is ever taken.
        final SportSectionListAdapter adapter = new SportSectionListAdapter(getSherlockActivity(),
                (listener == null) ? null : new ISectionLoadingListener() {

                    @Override
                    public void onSectionLoaded(Bitmap screenShot) {

                    }

                    @Override
                    public void onImagesLoaded() {
                        Log.d(TAG, "Visible images loaded");
                        if (listener != null) {
                            // Waits 1000 ms after the visible images report loaded, then copies
                            // the view's drawing cache into a bitmap for the listener. The
                            // getView() check skips the capture if the view is gone by then; the
                            // listener is cleared either way.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (getView() != null) {
                                        getView().setDrawingCacheEnabled(true);
                                        if (listener != null) {
                                            listener.onSectionLoaded((Bitmap.createBitmap(getView().getDrawingCache())));
                                            getView().setDrawingCacheEnabled(false);
                                        }
                                    }
                                    listener = null;
                                }
                            }, 1000);
                        }
                    }
                });
        Display display = getSherlockActivity().getWindowManager().getDefaultDisplay();
        // Three divider widths (left, middle, right) are taken from the screen width and the rest
        // is split between two columns. Example: width 720 and divider 10 give (720 - 30) / 2 =
        // 345 pixels per image.
        int width = (int) ((display.getWidth() - getResources().getDimensionPixelSize(R.dimen.gallery_list_divider_size) * 3) / 2);

        adapter.setImageWidth(width);
        // The grid starts unfiltered; the filter dialog can change this later.
        adapter.filterBy(SectionsFilterType.ALL);

        mListSports.setAdapter(adapter);

        mListSports.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, int position, long itemID) {

                ContentEntity item = adapter.getItem(position);

                Intent intent;

                final AnalyticsTracker tracker = getAnalyticsTracker();
                // The lowercased category name is used as the analytics category for every item
                // type.
                String categoryId = getArguments().getString("category_name").toLowerCase();
                // The category's "banner" extension is the start of the banner value; photos and
                // articles append an account-level extension to it before passing it on.
                String bannerBase = (String) ((APCategory) SportsCollection.getInstance().getSportsCategories()
                        .get(mID)).getExtension("banner");

                Map<String, String> eventParamaters;

                switch (item.getContentType()) {
                    case VIDEO:
                        tracker.track(categoryId, "videos", item.getTitle());
                        eventParamaters = new HashMap<String, String>();

                        eventParamaters.put("Item Name", item.getTitle());
                        eventParamaters.put("Item Type", "Video");

                        AnalyticsEvents.Flurry.logEvent("Section Screen: Item In Section Was Clicked", eventParamaters);

                        // Videos go straight to the player with the item's link and preroll; the
                        // cast assumes every VIDEO item is a VideoItem.
                        IMAPlayerActivity.startIMAPlayerActivity(getSherlockActivity(), item.getLink(), false, false, ((VideoItem) item)
                                .getPreroll(), true);
                        break;
                    case PHOTO:
                        tracker.track(categoryId, "fotos", item.getTitle());
                        eventParamaters = new HashMap<String, String>();

                        eventParamaters.put("Item Name", item.getTitle());
                        eventParamaters.put("Item Type", "Photo");

                        AnalyticsEvents.Flurry.logEvent("Section Screen: Item In Section Was Clicked", eventParamaters);

                        intent = new Intent(getSherlockActivity(), PhotoAlbumActivity.class);
                        // The album is passed as the PhotoAlbum entity itself, not by id.
                        intent.putExtra("photo_album", (PhotoAlbum) item);

                        bannerBase = bannerBase + (String) AppData.getAPAccount().getExtension("ad_banners_albums_third_category");

                        intent.putExtra("banner", bannerBase);

                        startActivity(intent);
                        break;
                    case ARTICLE:
                        tracker.track(categoryId, "notas", item.getTitle());
                        eventParamaters = new HashMap<String, String>();

                        eventParamaters.put("Item Name", item.getTitle());
                        eventParamaters.put("Item Type", "Article");

                        AnalyticsEvents.Flurry.logEvent("Section Screen: Item In Section Was Clicked", eventParamaters);

                        // Position of the clicked article within the adapter's full article list.
                        int pos = ((Article) adapter.getItem(position)).getCurrentPosition();

                        intent = new Intent(getSherlockActivity(), ArticleActivity.class);
                        List<Article> articles = adapter.getArticles();
                        List<Article> ar = new ArrayList<Article>();
                        // Only the first MAX_RELATED_ARTICLES_COUNT articles are passed on.
                        // Example: with 10 articles and a click on position 8, ar holds positions
                        // 0–6, pos becomes 6, and slot 6 is replaced by article 8, so the clicked
                        // article is still shown.
                        ar = (articles.size() > MAX_RELATED_ARTICLES_COUNT) ? articles.subList(0,
                                MAX_RELATED_ARTICLES_COUNT) : articles;

                        if (pos >= ar.size()) {
                            // the selected article lies outside the list: put it in the last slot
                            pos = ar.size() - 1;
                            ar.set(pos, adapter.getArticles().get(((Article) adapter.getItem(position)).getCurrentPosition()));
                        }

                        // The list is sent as a Gson JSON string; article_position indexes into
                        // that short list, while article_position_in_section keeps the index in
                        // the whole section.
                        intent.putExtra("articles_list", new Gson().toJson(ar));
                        intent.putExtra("article_position", pos);
                        intent.putExtra("article_section_title", getArguments().getString("category_name"));
                        intent.putExtra("category_id", getArguments().getString("category_id"));
                        intent.putExtra("article_position_in_section", ((Article) adapter.getItem(position)).getCurrentPosition());

                        bannerBase = bannerBase + (String) AppData.getAPAccount().getExtension("ad_banners_articles_third_category");
                        intent.putExtra("banner", bannerBase);

                        startActivity(intent);
                        break;
                }
            }
        });

        final TrebuchetTextView tvHeader = (TrebuchetTextView) mainView.findViewById(R.id.header);

        tvHeader.setText(getArguments().getString("category_name").toUpperCase());

        return mainView;
    }

    /**
     * Create a menu with "filter" button in action bar
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getSherlockActivity() != null) {

            // remove previous filter button
            if (menu.findItem(9) != null) {
                menu.removeItem(9);
            }

            MenuItem filterButton = menu.add(0, 9, 0, "filter");
            filterButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            // The spinner holds a single label, so every selection has position 0 and the dialog
            // tag always ends in "0".
            String[] navSpinnerItems = {getSherlockActivity().getResources().getString(R.string.sections_action_filter_by)};

            ArrayAdapter<String> navspinnerAdapter = new ArrayAdapter<String>(
                    getSherlockActivity(),
                    R.layout.gallery_spinner_layout,
                    R.id.text,
                    navSpinnerItems);

            navspinnerAdapter.setDropDownViewResource(R.layout.gallery_menu_item_view);

            final int[] attributeResourceIds = new int[]{R.attr.actionBarItemBackground};
            TypedArray ta = getSherlockActivity().getTheme().obtainStyledAttributes(attributeResourceIds);
            ta.recycle();

            // The spinner is the filter button's action view; its selection callback, not a menu
            // click, opens the dialog.
            final IcsSpinner sp = new ReselectableSpinner(getSherlockActivity(), null);
            sp.setClickable(true);

            filterButton.setActionView(sp);
            sp.setBackgroundResource(R.drawable.action_bar_button_background_selector);
            sp.setAdapter(navspinnerAdapter);
            sp.setPadding(0, 0, 0, 0);

            sp.setOnItemSelectedListener(new IcsAdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id) {

                    if (mSpinnerInitializedCount < mSpinnerCount) {
                        mSpinnerInitializedCount++;
                    } else {
                        Bundle args = new Bundle();

                        final FilterDialogFragment dialog = new FilterDialogFragment();

                        args.putString("title", getResources().getString(R.string.gallery_action_filter_by));
                        int currentPosition = 0;
                        // indexOf finds the adapter's current filter in the list kept from the
                        // previous dialog. Before the first dialog the list is null and the
                        // selection stays 0; a filter missing from the list gives -1.
                        if (mIncludedTypes != null) {
                            currentPosition = mIncludedTypes.indexOf(((SportSectionListAdapter) mListSports.getAdapter()).getFilter());

                        }
                        args.putInt("selected", currentPosition);

                        dialog.setOnItemSelectedListener(new FilterDialogFragment.OnItemSelectedListener() {
                            @Override
                            public void OnItemSelected(int index) {
                                ((SportSectionListAdapter) mListSports.getAdapter()).filterBy(mIncludedTypes.get(index));
                            }
                        });

                        args.putStringArrayList("items", addExistedFilterItem());

                        dialog.setArguments(args);
                        dialog.show(getSherlockActivity().getSupportFragmentManager(), FilterDialogFragment.TAG + String.valueOf(position));
                    }
                }

                @Override
                public void onNothingSelected(IcsAdapterView<?> parent) {

                }
            });

            // Resetting these after the listener is attached makes the next selection callback
            // count as the spinner's initial selection.
            mSpinnerInitializedCount = 0;
            mSpinnerCount = 1;

            Log.d("Sections", "Creating menu filter button");
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    private ArrayList<String> addExistedFilterItem() {
        // Keeps the adapter's list in mIncludedTypes for the dialog callback. The labels start
        // with "all", then add one label for each VIDEOS, PHOTOS or ARTICLES entry, and any other
        // type adds no label.
        mIncludedTypes = ((SportSectionListAdapter) mListSports.getAdapter()).getExcludedType();
        final ArrayList<String> menuItems = new ArrayList<String>();

        menuItems.add(getResources().getString(R.string.sections_action_filter_by_all));
        for (SectionsFilterType item : mIncludedTypes) {
            switch (item) {
                case VIDEOS:
                    menuItems.add(getResources().getString(R.string.sections_action_filter_by_videos));
                    break;
                case PHOTOS:
                    menuItems.add(getResources().getString(R.string.sections_action_filter_by_photos));
                    break;
                case ARTICLES:
                    menuItems.add(getResources().getString(R.string.sections_action_filter_by_articles));
                    break;
            }
        }
        return menuItems;
    }

    /**
     * Returns the category index, not the category id string.
     */
    public int getID() {
        return mID;
    }

    @Override
    public Loader<List<ContentEntity>> onCreateLoader(int id, Bundle args) {
        // The loader gets the application context rather than the activity; the category id set
        // here decides which section it loads.
        SportSectionLoader loader = new SportSectionLoader(getActivity().getApplicationContext());
        loader.setCategoryId(mCategoryId);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<List<ContentEntity>> loader, List<ContentEntity> items) {

        // Results that arrive after the fragment has lost its activity are dropped.
        if (getSherlockActivity() != null) {
            mEmpty.removeAllViews();
            if (items.size() > 0) {
                // A non-null animation means an earlier load came back empty, so the splash is
                // hidden before the grid is filled.
                if (mNoInternetAnimation != null) {
                    getView().findViewById(R.id.splash_image_section).setVisibility(View.GONE);
                    mNoInternetAnimation.stop();
                }
                final SportSectionListAdapter adapter = ((SportSectionListAdapter) mListSports
                        .getAdapter());

                adapter.setItems(items);

                adapter.notifyDataSetChanged();

                final ViewTreeObserver observer = mListSports.getViewTreeObserver();

                // Waits for the layout pass after the new items so the first and last visible
                // positions reflect them. The listener removes itself so it runs only once;
                // versions below 16 only have the older method name.
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        if (isAdded()) {
                            if (Build.VERSION.SDK_INT < 16) {
                                mListSports.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                mListSports.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }

                            // Example: first visible 0 and last visible 5 give 5, so the adapter
                            // is told 6 cells are visible.
                            int screens = mListSports.getLastVisiblePosition() - mListSports.getFirstVisiblePosition();
                            adapter.setVisibleRange(screens + 1);
                        }
                    }
                });
            } else {
                // An empty result shows the splash and starts the frame animation from
                // R.anim.loading as the image background.
                if (getView() != null) {
                    getView().findViewById(R.id.splash_image_section).setVisibility(View.VISIBLE);
                    ImageView myImage = (ImageView) getView().findViewById(R.id.loading_animation_section);
                    myImage.setBackgroundResource(R.anim.loading);
                    mNoInternetAnimation = (AnimationDrawable) myImage.getBackground();
                    if (mNoInternetAnimation != null) {
                        mNoInternetAnimation.start();
                    }
                }
            }

            // The loader is abandoned and destroyed after every delivery, so a later initLoader
            // with the same id starts a fresh load instead of reusing this result.
            loader.abandon();
            getSherlockActivity().getSupportLoaderManager().destroyLoader(Integer.parseInt(mCategoryId));
        }
    }

    @Override
    public void onLoaderReset(Loader<List<ContentEntity>> loader) {
        if (getSherlockActivity() != null) {
            // Same teardown as after a delivery; it is skipped when the fragment has no activity.
            loader.abandon();
            getSherlockActivity().getSupportLoaderManager().destroyLoader(Integer.parseInt(mCategoryId));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing in this class restarts the animation except another empty load result.
        if (mNoInternetAnimation != null) {
            mNoInternetAnimation.stop();
        }
    }
}
