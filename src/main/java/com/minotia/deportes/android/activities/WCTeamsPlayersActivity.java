/*
 * Lists a team's players and opens a detail screen for the tapped one. onCreate reads the section
 * title and link that the team menu passes in. It then either rebuilds the list from a
 * Gson-serialized cache keyed by the link, or parses the link on a background thread, caches the
 * result and shows it. Both paths go through setContent, which posts the adapter to the main
 * thread and wires the click listener to the same list, so row positions index that list directly.
 */
package com.minotia.deportes.android.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.TeamsPlayersAdapter;
import com.minotia.deportes.android.entity.TeamPlayerEntity;
import com.minotia.deportes.android.parsers.CategoryParser;
import com.minotia.deportes.android.parsers.parser_handler.TeamsPlayersHandler;
import com.minotia.deportes.android.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Displays the players of a world cup team
 */
public class WCTeamsPlayersActivity extends DeportesActivity {
    /**
     * Created in the constructor, so it is bound to the main thread's looper; the parser callback
     * on the worker thread posts view changes through it.
     */
    private Handler handler;
    private Gson gson;
    private String mTeamName;
    /**
     * Serves both as the address handed to the parser and as the PreferenceUtil key for the cached
     * players.
     */
    private String url;
    public WCTeamsPlayersActivity() {
        handler = new Handler();
        gson = new Gson();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teams_players_activity);
        getAnalyticsTracker().track("mundial-2014", "equipos", "ficha-tecnica-por-jugador");

        createLoadingView();
        final PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(getApplicationContext());
        findViewById(R.id.tvTeamName).setVisibility(View.GONE);
        findViewById(R.id.wc_header_container).setVisibility(View.VISIBLE);
        findViewById(R.id.rlTeamsContainer).setBackgroundResource(R.color.mxm_league_item_background);
        TextView title = (TextView) findViewById(R.id.wcTeamsOptionsTitle).findViewById(R.id.tvWorldCupTitle);
        // Without extras url stays null, and the branch below shows the no-info message instead of
        // the list.
        if(getIntent() != null && getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();
            mTeamName = bundle.getString("world_cup_tri_section_name");
            if(!TextUtils.isEmpty(mTeamName)) {
                title.setText(mTeamName.toUpperCase(Locale.getDefault()));
            }
            url = bundle.getString("world_cup_tri_section_link");
        }
        if (url == null) {
            removeLoadingView();
            findViewById(R.id.tvNoInfo).setVisibility(View.VISIBLE);
        } else {
            // Reads the content entry; the timestamp for this key is stored with the flag true.
            String data = preferenceUtil.getValue(url,false);
            final ListView list = (ListView) findViewById(R.id.lvTeamsPlayers);
            list.setDivider(new ColorDrawable(getResources().getColor(R.color.side_menu_item_divider)));
            list.setDividerHeight(1);
            /**
             * Return most recent data if no update is needed
             */
            if (!preferenceUtil.isShouldUpdate(url) && !TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                // The cache holds a JSON array of players, so it deserializes to an array;
                // Arrays.asList wraps it in a fixed-size list.
                TeamPlayerEntity[] items = gson.fromJson(data, TeamPlayerEntity[].class);
                List<TeamPlayerEntity> itemList = Arrays.asList(items);
                setContent(list, itemList);

            } else {
                // Parsing runs on a new thread while onCreate returns, so the spinner stays until
                // setContent's posted runnable removes it.
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        CategoryParser parser = new CategoryParser();
                        parser.parse(new TeamsPlayersHandler(), url, new CategoryParser.ICategoryParserListener() {
                            public void loaded(List<?> data) {
                                List<TeamPlayerEntity> contentList = (List<TeamPlayerEntity>) data;
                                if (contentList != null) {
                                    // Each player becomes its own JSON object, and Arrays.toString
                                    // wraps them in brackets joined by ", ". Two players give
                                    // "[{...}, {...}]" and no players give "[]", both valid JSON
                                    // arrays that the cached path reads back.
                                    List<String> content = new ArrayList<String>();
                                    for (int i = 0; i < contentList.size(); i++) {
                                        TeamPlayerEntity entity = contentList.get(i);
                                        content.add(gson.toJson(entity));
                                    }
                                    String[] array = new String[content.size()];
                                    content.toArray(array);
                                    String value = Arrays.toString(array);
                                    preferenceUtil.saveValue(url, value, false);
                                    // The content is stored before its timestamp, and both are
                                    // written before the list is shown.
                                    preferenceUtil.saveValue(url, String.valueOf(System.currentTimeMillis()), true);
                                    setContent(list, contentList);
                                } else {
                                    //Show error mesage
                                    handler.post(new Runnable() {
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
        }
    }

    /**
     * The adapter and the click listener are built from the same list, so position i selects the
     * entity shown in that row; only the adapter swap and spinner removal are posted to the main
     * thread.
     */
    private void setContent(final ListView listView, final List<TeamPlayerEntity> datalist){
        final TeamsPlayersAdapter teamsAdapter = new TeamsPlayersAdapter(WCTeamsPlayersActivity.this,
                datalist);
        teamsAdapter.setFromWC();
        handler.post(new Runnable() {
            public void run() {
                removeLoadingView();
                listView.setAdapter(teamsAdapter);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (datalist != null) {

                    // The entity is passed as an intent extra, so TeamPlayerEntity must be
                    // Serializable or Parcelable; analytics records the team and player name after
                    // the screen starts.
                    Intent intent = new Intent(WCTeamsPlayersActivity.this, TeamsPlayerDetailedActivity.class);
                    TeamPlayerEntity teamEntity = datalist.get(i);
                    intent.putExtra("player_entity", teamEntity);
                    intent.putExtra("team_name", mTeamName);
                    intent.putExtra("from_world_cup", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    getAnalyticsTracker().track("equipos", mTeamName, teamEntity.getPlayerName());
                }
            }
        });
    }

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
    public void onBackPressed(){
        super.onBackPressed();
        // Slides in the opposite direction to the forward transition used when a player is opened.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void homeAsUpIndicatorClick(View v) {
        super.homeAsUpIndicatorClick(v);
        onBackPressed();
    }
}
