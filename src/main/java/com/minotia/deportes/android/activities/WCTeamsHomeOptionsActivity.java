/*
 * Shows a team's menu of seven sections and opens the matching screen when one is tapped. onCreate
 * titles the screen from the intent, shows a spinner and calls loadCategory. loadCategory either
 * reads cached section data from PreferenceUtil, or fetches the category through CategoryLoader,
 * downloads the linked JSON and caches it. Both paths end in setContent, which builds the rows and
 * posts the adapter to the main thread through the shared handler. The click listener relies on
 * row positions 0 to 6 matching the order in which setContent adds the rows.
 */
package com.minotia.deportes.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.calletro.model.APCategory;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.WCTeamsOptionsAdapter;
import com.minotia.deportes.android.loaders.CategoryLoader;
import com.minotia.deportes.android.loaders.listeners.IContentCategoryLoaderListener;
import com.minotia.deportes.android.utils.PreferenceUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Handles the WC Teams Options Menu Actions
 */
public class WCTeamsHomeOptionsActivity extends DeportesActivity {

    /**
     * Gets its adapter only when setContent's posted runnable runs, so until data arrives the list
     * is empty.
     */
    private ListView teamsOptionsList;
    /**
     * Pairs a row label with the value the chosen screen needs: a section link taken from the
     * downloaded JSON or, for the video row, the video category id.
     */
    public class DataHolder{
        public String name;
        public String link;

        public DataHolder(String _name, String _link){
            this.name = _name;
            this.link = _link;
        }
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper; code
     * running on other threads posts its view changes through it.
     */
    private Handler handler = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wc_teams_options_activity);
        createLoadingView();

        // Final because the click listener below captures it to build each section title, e.g.
        // team "X" and the news row give "X, " followed by the news string.
        final String teamName = getIntent().getStringExtra("team_name");
        String teamId = getIntent().getStringExtra("team_id");
        preroll = getIntent().getStringExtra("preroll");

        // The title TextView sits inside an included header view, so it is looked up within that
        // container.
        TextView mTitle = (TextView) findViewById(R.id.wcTeamsOptionsTitle).findViewById(R.id.tvWorldCupTitle);
        mTitle.setText(teamName.toUpperCase(Locale.getDefault()));
        setBanner(getIntent().getExtras().getString("banner"));

        // Loading starts before the list field is assigned; on the cached path setContent only
        // posts the adapter, and that runnable runs after onCreate returns, by which time
        // teamsOptionsList is set.
        loadCategory(teamId);

        teamsOptionsList = (ListView) findViewById(R.id.lvWCOptions);
        teamsOptionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i alone selects the target screen, matching the fixed row order from
                // setContent: 0 noticias, 1 videos, 2 plantilla, 3 ficha_tecnica_and_jugador, 4
                // ficha_entenador, 5 figura, 6 historia.
                WCTeamsOptionsAdapter optAdapter = (WCTeamsOptionsAdapter) adapterView.getAdapter();
                DataHolder dh = optAdapter.getItem(i);
                Intent mIntent = null;
                switch (i) {
                    // The news row reuses the video/news screen, flags its link to be read as XML,
                    // and passes no banner or preroll.
                    case 0:
                        mIntent = new Intent(WCTeamsHomeOptionsActivity.this, WCVideoNoticiasActivity.class);
                        mIntent.putExtra("world_cup_sections_id", dh.link);
                        mIntent.putExtra("world_cup_sections_id_is_xml", true);
                        mIntent.putExtra("world_cup_section_name", teamName + ", " + getString(R.string.world_cup_tri_noticias));
                        mIntent.putExtra("analytics_action", "equipos");
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        break;
                    // This row's link is mVideoCategoryId rather than a JSON field, and it is the
                    // only row that forwards the preroll extra.
                    case 1:
                        mIntent = new Intent(WCTeamsHomeOptionsActivity.this, WCVideoNoticiasActivity.class);
                        mIntent.putExtra("world_cup_sections_id", dh.link);
                        mIntent.putExtra("banner", getIntent().getExtras().getString("banner"));
                        mIntent.putExtra("world_cup_section_name", teamName + ", " + getString(R.string.world_cup_tri_videos));
                        mIntent.putExtra("analytics_action", "equipos");
                        mIntent.putExtra("preroll", preroll);
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        break;
                    // Rows 2 to 6 go through startSectionActivity, which adds the name, link and
                    // banner under the keys the section screens read; row 3 adds no
                    // analytics_action extra.
                    case 2:
                        mIntent = new Intent(WCTeamsHomeOptionsActivity.this, WorldCupPlantillaActivity.class);
                        mIntent.putExtra("analytics_action", "equipos");
                        startSectionActivity(mIntent,
                                teamName + ", " + getString(R.string.world_cup_tri_plantilla),
                                dh.link,
                                getIntent().getExtras().getString("banner"));
                        break;
                    case 3:
                        mIntent = new Intent(WCTeamsHomeOptionsActivity.this, WCTeamsPlayersActivity.class);
                        startSectionActivity(mIntent,
                                teamName + ", " + getString(R.string.world_cup_tri_ficha_tecnica_x_jugador),
                                dh.link,
                                getIntent().getExtras().getString("banner"));
                        break;
                    case 4:
                        mIntent = new Intent(WCTeamsHomeOptionsActivity.this, WorldCupTriFichaEntrenadorActivity.class);
                        mIntent.putExtra("analytics_action", "equipos");
                        startSectionActivity(mIntent,
                                teamName + ", " + getString(R.string.world_cup_tri_ficha_entrenador),
                                dh.link,
                                getIntent().getExtras().getString("banner"));
                        break;
                    case 5:
                        mIntent = new Intent(WCTeamsHomeOptionsActivity.this, WorldCupTriFiguraActivity.class);
                        mIntent.putExtra("analytics_action", "equipos");
                        startSectionActivity(mIntent,
                                teamName + ", " + getString(R.string.world_cup_tri_figura),
                                dh.link,
                                getIntent().getExtras().getString("banner"));
                        break;
                    case 6:
                        mIntent = new Intent(WCTeamsHomeOptionsActivity.this, WorldCupTriHistoryActivity.class);
                        mIntent.putExtra("analytics_action", "equipos");
                        startSectionActivity(mIntent,
                                teamName + ", " + getString(R.string.world_cup_tri_historia),
                                dh.link,
                                getIntent().getExtras().getString("banner"));
                        break;
                }
            }
        });
    }

    /**
     * Filled from the cache or from the loader's video child before setContent runs, because
     * setContent copies it into the videos row.
     */
    private String mVideoCategoryId;
    private String preroll;

    /**
     * Uses cached JSON only when PreferenceUtil reports no update is due and the cached content is
     * non-empty; otherwise loads the category tree. For id "12" the keys are
     * "teams_generic_content_12" and "teams_generic_video_12".
     */
    private void loadCategory(String id){
        final String id_ = id;
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(getApplicationContext());
        if(!preferenceUtil.isShouldUpdate("teams_generic_content_"+id_) && !TextUtils.isEmpty(preferenceUtil.getValue("teams_generic_content_"+id_))){
            String data = preferenceUtil.getValue("teams_generic_content_"+id_);
            mVideoCategoryId = preferenceUtil.getValue("teams_generic_video_"+id_);
            try {
                // A cached string that cannot be parsed is only logged here.
                setContent(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CategoryLoader categoryLoader = new CategoryLoader(new IContentCategoryLoaderListener() {
                @Override
                public void onLoadingFinished(APCategory aCategory) {
                    APCategory mData = null;
                    // Each child whose ui_tag contains "videos" supplies the video category id;
                    // any other child becomes the data category, so with several such children the
                    // last one wins.
                    for (APCategory _category : aCategory.getChildren()) {
                        if(_category.getUi_tag() != null && _category.getUi_tag().contains("videos")) {
                            mVideoCategoryId = _category.getId();
                        } else {
                            mData = _category;
                        }
                    }
                    if(mData != null) {
                        // Spaces in the link are escaped as %20 before the GET request is built;
                        // other characters are passed unchanged.
                        String apiURL = mData.getLink_url().replaceAll(" ","%20");
                        if(!TextUtils.isEmpty(apiURL)) {
                            String content = "";
                            try{
                                HttpClient httpClient = new DefaultHttpClient();
                                HttpGet httpGet = new HttpGet(apiURL);
                                HttpResponse httpResponse = httpClient.execute(httpGet);
                                InputStream inputStream = httpResponse.getEntity().getContent();
                                InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
                                StringBuilder builder = new StringBuilder();
                                BufferedReader bReader = new BufferedReader(reader);
                                String line = "";
                                // readLine drops line terminators, so lines are joined with no
                                // separator; for JSON this only removes whitespace between tokens.
                                while ((line = bReader.readLine()) != null){
                                    builder.append(line);
                                }
                                inputStream.close();
                                content = builder.toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if(!TextUtils.isEmpty(content)){
                                // setContent runs before the saves, so JSON it cannot parse throws
                                // and nothing is cached. The timestamp write (flag true) and the
                                // content write (flag false) share one key, matching the
                                // isShouldUpdate and getValue reads above.
                                try {
                                    setContent(content);
                                    preferenceUtil.saveValue("teams_generic_content_"+id_, String.valueOf(System.currentTimeMillis()), true);
                                    preferenceUtil.saveValue("teams_generic_content_"+id_, content, false);
                                    preferenceUtil.saveValue("teams_generic_video_"+id_, mVideoCategoryId, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // After a parse failure the spinner is removed through the
                                    // handler, leaving the list without rows.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            removeLoadingView();
                                        }
                                    });
                                }
                            }
                        }
                    }

                }

                @Override
                public void onLoadingError(Exception e) {

                }
            }, id);
            categoryLoader.loadBean();
        }
    }

    /**
     * Builds the seven rows in the order the click listener's switch expects. getString throws
     * when any of the six JSON keys is absent, so partial data produces no rows and the exception
     * reaches the caller.
     */
    private void setContent(String data) throws Exception{
        JSONObject mJSONData = new JSONObject(data);
        List<DataHolder> mOptions = new ArrayList<DataHolder>();
        mOptions.add(new DataHolder(getString(R.string.world_cup_tri_noticias), mJSONData.getString("noticias")));
        mOptions.add(new DataHolder(getString(R.string.world_cup_tri_videos), mVideoCategoryId));
        mOptions.add(new DataHolder(getString(R.string.world_cup_tri_plantilla), mJSONData.getString("plantilla")));
        mOptions.add(new DataHolder(getString(R.string.world_cup_tri_ficha_tecnica_x_jugador), mJSONData.getString("ficha_tecnica_and_jugador")));
        mOptions.add(new DataHolder(getString(R.string.world_cup_tri_ficha_entrenador), mJSONData.getString("ficha_entenador")));
        mOptions.add(new DataHolder(getString(R.string.world_cup_tri_figura), mJSONData.getString("figura")));
        mOptions.add(new DataHolder(getString(R.string.world_cup_tri_historia), mJSONData.getString("historia")));
        // The adapter is built on the calling thread but attached on the main thread, in the same
        // runnable that removes the spinner.
        final WCTeamsOptionsAdapter optionsAdapter = new WCTeamsOptionsAdapter(WCTeamsHomeOptionsActivity.this, mOptions);
        handler.post(new Runnable() {
            @Override
            public void run() {
                removeLoadingView();
                teamsOptionsList.setAdapter(optionsAdapter);
            }
        });
    }


    /**
     * Fills the extras the section screens read (display name, link, banner), then starts the
     * screen with the forward slide that onBackPressed mirrors.
     */
    private void startSectionActivity(Intent mIntent, String teamName, String sectionLink, String banner){
        mIntent.putExtra("world_cup_tri_section_name", teamName);
        mIntent.putExtra("world_cup_tri_section_link", sectionLink);
        mIntent.putExtra("banner", banner);
        startActivity(mIntent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Clearing the container first means repeated calls still leave exactly one spinner;
     * removeLoadingView empties the same container.
     */
    private void createLoadingView(){
        FrameLayout mLoadingView = (FrameLayout)findViewById(R.id.empty);
        mLoadingView.removeAllViews();
        ProgressBar p = new ProgressBar(this, null, android.R.attr.progressBarStyle);
        mLoadingView.addView(p);
    }

    private void removeLoadingView(){
        FrameLayout mLoadingView = (FrameLayout)findViewById(R.id.empty);
        mLoadingView.removeAllViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides in the opposite direction to the forward transition used when sections are
        // opened.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void homeAsUpIndicatorClick(View v) {
        super.homeAsUpIndicatorClick(v);
        onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inherited flag is cleared before the superclass builds the menu, so that call sees
        // it as false.
        isWorldCupEnable = false;
        return super.onCreateOptionsMenu(menu);
    }
}
