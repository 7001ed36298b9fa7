/*
 * Shows a World Cup team's technical sheet as a list of players. The intent extra gives a category
 * id, which CategoryLoader resolves on a worker thread into a category whose children hold the
 * feed link and per-player images. Players come either from the PreferenceUtil cache for that link
 * or from CategoryParser, which is then given the child images and cached as a JSON array.
 * setContent attaches the list adapter through the main-thread handler.
 */
package com.minotia.deportes.android.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.calletro.model.APCategory;
import com.google.gson.Gson;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.WorldCupTriFichaTecnikaListAdapter;
import com.minotia.deportes.android.consts.Preferences;
import com.minotia.deportes.android.entity.TeamPlayerEntity;
import com.minotia.deportes.android.loaders.CategoryLoader;
import com.minotia.deportes.android.loaders.listeners.IContentCategoryLoaderListener;
import com.minotia.deportes.android.parsers.CategoryParser;
import com.minotia.deportes.android.parsers.parser_handler.TeamsPlayersHandler;
import com.minotia.deportes.android.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WorldCupTriFichaTecnikaActivity extends DeportesActivity {

    private Handler handler = new Handler();
    private Gson gson = new Gson();
    /**
     * categoryId is read from the intent's link extra and drives the loader; url is only known
     * after the loader reports its category.
     */
    private String categoryId, url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.world_cup_tri_ficha_tecnika_activity);

        createLoadingView();

        final PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(getApplicationContext());
        TextView title = (TextView) findViewById(R.id.tvWorldCupTitle);

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            String titlestr = bundle.getString("world_cup_tri_section_name");
            if (!TextUtils.isEmpty(titlestr)) {
                title.setText(titlestr.toUpperCase(Locale.getDefault()));
            }
            categoryId = bundle.getString("world_cup_tri_section_link");
            setBanner(bundle.getString("banner"));
        }

        final ListView listView = (ListView) findViewById(R.id.lvWorldCupTriFichaTecnika);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final CategoryLoader fichaTecnikaLoader = new CategoryLoader(new IContentCategoryLoaderListener() {
                    @Override
                    public void onLoadingFinished(APCategory category) {
                        if (category != null && category.getChildren() != null) {
                            // The feed url is taken from the first child that has one
                            for (APCategory children : category.getChildren()) {
                                // The link comes from the first child that has one; if no child
                                // has one, url ends up null.
                                url = children.getLink_url();
                                if (url != null) {
                                    break;
                                }
                            }
                            final String content = preferenceUtil.getValue(url, false);
                            // The cache is used only when isShouldUpdate reports false and the
                            // stored text is non-empty; otherwise the feed is parsed again.
                            if (!preferenceUtil.isShouldUpdate(url) && !TextUtils.isEmpty(content)) {
                                Log.d(Preferences.TAG, getClass().getSimpleName() + " update " + url);
                                TeamPlayerEntity[] teamPlayerEntities = gson.fromJson(content, TeamPlayerEntity[].class);
                                List<TeamPlayerEntity> datalist = Arrays.asList(teamPlayerEntities);
                                setContent(listView, datalist);
                            }
                            else {
                                Log.d(Preferences.TAG, getClass().getSimpleName() + " load " + url);
                                // Maps each child's ui_tag, which is matched against player ids,
                                // to its "worldcup_image_android" image, because the parsed
                                // players do not carry that image themselves.
                                final Map<String, String> playerImages = new HashMap<String, String>();
                                for (APCategory children : category.getChildren()) {
                                    String playerId = children.getUi_tag();
                                    if (playerId != null && !TextUtils.isEmpty(playerId))
                                        playerImages.put(playerId, children.getImage_json("worldcup_image_android"));
                                }

                                CategoryParser categoryParser = new CategoryParser();
                                // This runs on the loader's callback thread, and setContent posts
                                // its view work to the main thread.
                                categoryParser.parse(new TeamsPlayersHandler(), url, new CategoryParser.ICategoryParserListener() {
                                    @Override
                                    public void loaded(List<?> data) {
                                        final List<TeamPlayerEntity> datalist = (List<TeamPlayerEntity>) data;
                                        // Only a null list is skipped here. An empty list is still
                                        // cached as "[]" with a fresh timestamp and shown as an
                                        // empty list.
                                        if (datalist != null) {
                                            List<String> list = new ArrayList<String>();
                                            for (int i = 0; i < datalist.size(); i++) {
                                                TeamPlayerEntity contentEntity = datalist.get(i);
                                                // Images are set before each entity is serialized,
                                                // so the cached JSON already holds them and the
                                                // cache path needs no map. A player whose id has no
                                                // matching ui_tag gets a null image.
                                                contentEntity.setPlayerImage(playerImages.get(contentEntity.getPlayerId()));
                                                list.add(gson.toJson(contentEntity));
                                            }
                                            String[] array = new String[list.size()];
                                            list.toArray(array);
                                            String joinedJson = Arrays.toString(array);

                                            preferenceUtil.saveValue(url, joinedJson, false);
                                            // Written under the same link with the true flag, this
                                            // timestamp is what isShouldUpdate checks on the next
                                            // visit. It is stored only after a parse that returned
                                            // a list.
                                            preferenceUtil.saveValue(url, String.valueOf(System.currentTimeMillis()), true);
                                            setContent(listView, datalist);
                                        }
                                    }
                                });

                            }
                        }
                        else {
                            // This runs on the loader's callback thread, so the view updates are
                            // posted through the handler, like those in setContent.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    removeLoadingView();
                                    findViewById(R.id.tvNoInfo).setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoadingError(Exception e) {

                    }
                }, categoryId);

                // The loader is driven from this worker thread, and its result arrives in
                // onLoadingFinished.
                fichaTecnikaLoader.loadBean();
            }
        });
        thread.start();
    }

    /**
     * Builds the adapter on the calling worker thread, then removes the spinner and attaches the
     * adapter on the main thread.
     */
    private void setContent(final ListView listView, final List<TeamPlayerEntity> datalist) {
        final WorldCupTriFichaTecnikaListAdapter worldCupTriFichaTecnikaListAdapter =
                new WorldCupTriFichaTecnikaListAdapter(this, datalist, listView);

        handler.post(new Runnable() {
            @Override
            public void run() {
                removeLoadingView();
                listView.setAdapter(worldCupTriFichaTecnikaListAdapter);
            }
        });

    }

    private void createLoadingView() {
        FrameLayout mLoadingView = (FrameLayout) findViewById(R.id.empty);
        mLoadingView.removeAllViews();
        ProgressBar pg = new ProgressBar(this, null, android.R.attr.progressBarStyle);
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
        // The transition is set after the activity has been finished by super.onBackPressed,
        // giving a left-to-right slide on exit.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void homeAsUpIndicatorClick(View view) {
        super.homeAsUpIndicatorClick(view);
        // The up button reuses onBackPressed so it gets the same exit animation.
        onBackPressed();
    }
}
