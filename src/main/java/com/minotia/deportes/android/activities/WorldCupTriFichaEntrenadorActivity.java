/*
 * Shows one coach profile for a World Cup section, with the name, a biography and one large photo
 * in a pager. The feed link comes from the launching intent. Entities are fetched from that link
 * by CategoryParser on a worker thread and cached in PreferenceUtil as a JSON array under the same
 * link. The cache is used until it is found stale or empty. Both the feed path and the cache path
 * end in setContent, which posts every view change to the main-thread handler; a missing link or
 * empty feed shows the no-info text instead.
 */
package com.minotia.deportes.android.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.ui.APUIUtils;
import com.google.gson.Gson;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.WorldCupTriFirstViewPagerAdapter;
import com.minotia.deportes.android.consts.Preferences;
import com.minotia.deportes.android.entity.TeamPlayerEntity;
import com.minotia.deportes.android.parsers.CategoryParser;
import com.minotia.deportes.android.parsers.parser_handler.TeamsPlayersHandler;
import com.minotia.deportes.android.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The fields are set in onCreate and read later from worker threads and posted runnables, so url
 * and the views must be assigned before either thread starts.
 */
public class WorldCupTriFichaEntrenadorActivity extends DeportesActivity {

    private String url;
    private ViewPager viewPager;
    private TextView title, desc;
    private Gson gson = new Gson();
    /**
     * The handler is created while the activity is built on the main thread, so runnables posted
     * to it from the worker threads run on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.world_cup_tri_ficha_entrenador_activity);

        getAnalyticsTracker().track("mundial-2014", getIntent()
                .getStringExtra("analytics_action"),
                "ficha-entrenador");

        // The spinner goes up before any checks, and each ending path (no link, empty feed,
        // content shown) calls removeLoadingView to take it down.
        createLoadingView();

        TextView titleheader = (TextView) findViewById(R.id.tvWorldCupTitle);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            String titlestr = bundle.getString("world_cup_tri_section_name");
            if (!TextUtils.isEmpty(titlestr)) {
                titleheader.setText(titlestr.toUpperCase(Locale.getDefault()));
            }
            url = bundle.getString("world_cup_tri_section_link");
            setBanner(bundle.getString("banner"));
        }

        // url stays null when the intent has no extras or no link extra, and then nothing is
        // loaded at all.
        if (url == null) {
            removeLoadingView();
            findViewById(R.id.tvNoInfo).setVisibility(View.VISIBLE);
        }
        else {
            viewPager = (ViewPager) findViewById(R.id.vpTriFiguraViewPager);

            title = (TextView) findViewById(R.id.tvTriFichaEntrenadorTitle);
            desc = (TextView) findViewById(R.id.tvTriFichaEntrenadorDescription);

            View viewpagerCont = findViewById(R.id.viewpager_container);

            // A scale factor is computed from the screen width with 460 as the reference, and it
            // is applied to the pager container's height so the photo area keeps its proportion
            // across screen sizes.
            float factorByScreen = APUIUtils.calculateWidthSizeFactorByScreen(this, 460);
            APUIUtils.adjustLayoutHeightSize(viewpagerCont, factorByScreen);

            final PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(getApplicationContext());
            final String content = preferenceUtil.getValue(url, false);
            // Reload from the feed when the cache is stale or empty, otherwise use the cached JSON
            if (preferenceUtil.isShouldUpdate(url) || TextUtils.isEmpty(content) || "[]".equals(content)) {
                Log.d(Preferences.TAG, getClass().getSimpleName() + " load " + url);

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        CategoryParser categoryParser = new CategoryParser();
                        categoryParser.parse(new TeamsPlayersHandler(), url, new CategoryParser.ICategoryParserListener() {
                            @Override
                            public void loaded(List<?> data) {
                                // The listener hands back an untyped list, which is cast here on
                                // the assumption that TeamsPlayersHandler produces
                                // TeamPlayerEntity items.
                                final List<TeamPlayerEntity> datalist = (List<TeamPlayerEntity>) data;
                                if (datalist != null && !datalist.isEmpty()) {
                                    // Each entity is serialized on its own, and the strings are
                                    // then joined into one array text.
                                    List<String> list = new ArrayList<String>();
                                    for (int i = 0; i < datalist.size(); i++) {
                                        TeamPlayerEntity contentEntity = datalist.get(i);
                                        list.add(gson.toJson(contentEntity));
                                    }
                                    String[] array = new String[list.size()];
                                    list.toArray(array);
                                    // Arrays.toString wraps the elements in brackets and separates
                                    // them with a comma and a space, so two entities give "[{...},
                                    // {...}]", which is valid JSON that gson.fromJson reads back
                                    // as TeamPlayerEntity[] on the cache path.
                                    final String joinedJson = Arrays.toString(array);

                                    preferenceUtil.saveValue(url, joinedJson, false);
                                    // The same url key is written twice, with the boolean flag
                                    // telling the JSON content apart from the timestamp that
                                    // isShouldUpdate checks on the next visit. The timestamp is
                                    // stored only after a successful parse, so a null or empty
                                    // result leaves the old cache and its age untouched.
                                    preferenceUtil.saveValue(url, String.valueOf(System.currentTimeMillis()), true);
                                    // Only the last entity of the list is shown on this screen. An
                                    // empty list shows the no-info text instead.
                                    setContent(datalist.get(datalist.size() - 1));
                                }
                                else {
                                    // The parser callback is not on the main thread, so the
                                    // no-info view is shown through the handler.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            removeLoadingView();
                                            findViewById(R.id.tvNoInfo).setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            }
                        });

                    }
                });
                thread.start();
            }
            else {
                Log.d(Preferences.TAG, getClass().getSimpleName() + " update " + url);
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // content is known here to be non-empty and not "[]", so a well-formed
                        // cache yields at least one entity and the last-index lookup has an
                        // element to read.
                        TeamPlayerEntity[] teamPlayerEntities = gson.fromJson(content, TeamPlayerEntity[].class);
                        List<TeamPlayerEntity> datalist = Arrays.asList(teamPlayerEntities);
                        // The cached JSON is parsed on a worker thread too, keeping Gson off the
                        // main thread. An empty array "[]" is reloaded from the feed instead.
                        setContent(datalist.get(datalist.size() - 1));
                    }
                });
                thread.start();
            }
        }
    }

    /**
     * Builds the adapter on the calling thread, which is a worker thread on both paths, then posts
     * all view changes to the main thread. Only the big player image is used, so the pager always
     * gets exactly one image holder.
     */
    private void setContent(final TeamPlayerEntity teamPlayerEntity) {

        ArrayList<ImageLoader.ImageHolder> imageHolders = new ArrayList<ImageLoader.ImageHolder>();
        String imageUrl = teamPlayerEntity.getPlayerImageBig();
        imageHolders.add(new ImageLoader.ImageHolder(imageUrl));

        final WorldCupTriFirstViewPagerAdapter adapter = new WorldCupTriFirstViewPagerAdapter(this, imageHolders, true);

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Html.fromHtml strips the markup from the bio and trim drops surrounding
                // whitespace, so a bio made only of tags or blanks falls back to the no-info
                // string.
                String descstr = Html.fromHtml(teamPlayerEntity.getPlayerBio()).toString().trim();
                desc.setText(TextUtils.isEmpty(descstr) ? getString(R.string.wc_no_info_txt_eng) : descstr);
                // The name is also passed through Html.fromHtml so entities in the feed text are
                // decoded before the name is upper-cased in the device locale.
                title.setText(Html.fromHtml(teamPlayerEntity.getPlayerName()).toString().toUpperCase(Locale.getDefault()));

                viewPager.setAdapter(adapter);

                // The dots row is built only when the adapter reports more than one cyclic page;
                // otherwise its container keeps its layout visibility.
                if (adapter.getCyclicCount() > 1) {
                    final LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.llViewDots);
                    findViewById(R.id.llViewDotsContainer).setVisibility(View.VISIBLE);
                    // Old dots are cleared first so that a second call does not append a duplicate
                    // row.
                    dotsLayout.removeAllViews();

                    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            for (int i = 0; i < adapter.getCyclicCount(); i++) {
                                ImageView ivDot = (ImageView) dotsLayout.getChildAt(i);
                                // The pager position is reduced modulo the cyclic count to find
                                // the dot to light, so with 3 pages, position 4 lights dot 1 and
                                // turns the other two off.
                                if (position % adapter.getCyclicCount() == i) {
                                    ivDot.setImageResource(R.drawable.general_indicator_on);
                                } else {
                                    ivDot.setImageResource(R.drawable.general_indicator_off);
                                }
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });

                    LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
                    for (int i = 0; i < adapter.getCyclicCount(); i++) {

                        ImageView ivDot = (ImageView) mInflater.inflate(R.layout.photo_album_viewpager_indicator_item, null);
                        // The initial dot state compares the current item with the index directly.
                        if (viewPager.getCurrentItem() == i) {
                            ivDot.setImageResource(R.drawable.general_indicator_on);
                        } else {
                            ivDot.setImageResource(R.drawable.general_indicator_off);
                        }

                        dotsLayout.addView(ivDot);
                    }
                }

                removeLoadingView();
            }
        });
    }

    private void createLoadingView() {
        FrameLayout mLoadingView = (FrameLayout) findViewById(R.id.empty);
        mLoadingView.removeAllViews();
        ProgressBar pg = new ProgressBar(this, null,
                android.R.attr.progressBarStyle);
        mLoadingView.addView(pg);
    }

    private void removeLoadingView() {
        FrameLayout mLoadingView = (FrameLayout) findViewById(R.id.empty);
        mLoadingView.removeAllViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The flag is cleared before the superclass call so that call builds the menu with it
        // already false.
        isWorldCupEnable = false;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after super.onBackPressed has finished the activity, giving a
        // left-to-right slide on exit.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void homeAsUpIndicatorClick(View view) {
        super.homeAsUpIndicatorClick(view);
        // The action-bar up button routes through onBackPressed so it gets the same exit
        // animation.
        onBackPressed();
    }
}
