/*
 * Lists the World Cup teams of a category and opens the options screen of the tapped team. The
 * category children and its preroll extension are cached in preferences as JSON. When the cache is
 * empty or due for update they are fetched with CategoryLoader, while a spinner and, on failure, a
 * tap-to-retry message fill the empty frame. Adapter and view changes go through a Handler created
 * with the activity on the main thread, so the loader callbacks can post UI work to it.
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
import com.google.gson.Gson;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.TeamsAdapter;
import com.minotia.deportes.android.loaders.CategoryLoader;
import com.minotia.deportes.android.loaders.listeners.IContentCategoryLoaderListener;
import com.minotia.deportes.android.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class WCTeamsHomeActivity extends DeportesActivity {
	private ListView mTeamsItemList;

	private FrameLayout mLoadingView;

	private TeamsAdapter mTeamsAdapter;

	private Handler handler = new Handler();

	private PreferenceUtil preferenceUtil;

	/**
	 * Category id from the launching intent, passed to CategoryLoader; stays null without extras.
	 */
	private String mCategoryId;
	private Gson gson = new Gson();
	
	/**
	 * Preroll value of the teams category, forwarded to the options screen on each item click;
	 * null when absent.
	 */
	protected String preroll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.world_cup_teams_activity);

		preferenceUtil = PreferenceUtil.getInstance(getApplicationContext());
		mTeamsItemList = (ListView) findViewById(R.id.lvWCTeams);
		TextView title = (TextView) findViewById(R.id.tvWorldCupTitle);
		
		if (getIntent() != null && getIntent().getExtras() != null) {
			String sectionName = getIntent().getExtras().getString(
					"world_cup_section_name");

			if (!TextUtils.isEmpty(sectionName)) {
				title.setText(sectionName.toUpperCase(Locale.getDefault()));
			}

			mCategoryId = getIntent().getStringExtra(
					"world_cup_sections_id");
			setBanner(getIntent().getExtras().getString("banner"));
		}

		loadWCTeamCategory();
	}

	private void createLoadingView() {
		mLoadingView = (FrameLayout) findViewById(R.id.empty);
		mLoadingView.removeAllViews();
		ProgressBar progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyle);
		mLoadingView.addView(progressBar);
	}

	private void loadWCTeamCategory() {

		String json = preferenceUtil.getValue("teams_generic_content");

		// Goes to the network when the cached list is empty or PreferenceUtil reports it as due
		// for update.
		if (preferenceUtil.isShouldUpdate("teams_generic_content")
				|| TextUtils.isEmpty(json)) {
			createLoadingView();
			CategoryLoader loader = new CategoryLoader(
					new IContentCategoryLoaderListener() {

						@Override
						public void onLoadingFinished(APCategory teamsCategory) {
							
							final List<APCategory> list = teamsCategory
									.getChildren();
							// A missing preroll is stored as an empty string and turned back into
							// null when read from the cache below.
							preroll = (String) teamsCategory.getExtension("preroll_android");
							preferenceUtil.saveValue("teams_generic_preroll",
									preroll == null ? "" : preroll, false);
							
							if (list != null) {
								setContent(list);

								// Posted after setContent's own post, so the spinner is removed
								// after the adapter is attached.
								handler.post(new Runnable() {
									@Override
									public void run() {
										mLoadingView = (FrameLayout) findViewById(R.id.empty);
										mLoadingView.removeAllViews();
									}
								});

								List<String> jsonList = new ArrayList<String>();
								
								for (int i = 0; i < list
										.size(); i++) {
									APCategory contentEntity = list.get(i);
									jsonList.add(gson.toJson(contentEntity));
								}

								String[] strTArray = new String[jsonList.size()];
								jsonList.toArray(strTArray);

								// Arrays.toString joins the JSON objects as "[{...}, {...}]", a
								// JSON array that the cache branch parses back into APCategory[].
								String json1 = Arrays.toString(strTArray);
								
								preferenceUtil.saveValue("teams_generic_content",
										json1, false);
								preferenceUtil.saveValue("teams_generic_content",
										String.valueOf(System.currentTimeMillis()),
										true);
							}
						}

						@Override
						public void onLoadingError(Exception e) {
							// Replaces the spinner with an error text; tapping it calls
							// loadWCTeamCategory again, which goes back to the network while the
							// cache is still empty.
							handler.post(new Runnable() {
								@Override
								public void run() {
									mLoadingView.removeAllViews();
									TextView retry = new TextView(WCTeamsHomeActivity.this);
									retry.setText(R.string.loading_error);
									retry.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											loadWCTeamCategory();
										}
									});
									mLoadingView.addView(retry);
								}
							});
						}
					}, mCategoryId);

			loader.loadBean();

		} else {
			// Cached path: the stored JSON array is parsed back into categories and shown without
			// a spinner.
			APCategory[] savedItems = gson.fromJson(json,
					APCategory[].class);
			List<APCategory> entityList = Arrays.asList(savedItems);
			String savedPreroll = preferenceUtil.getValue("teams_generic_preroll");
			preroll = TextUtils.isEmpty(savedPreroll) ? null : savedPreroll;
			setContent(entityList);
		}
	}

	/**
	 * The adapter is filled at once, but attaching it to the list is posted to the handler so this
	 * can be called from the loader callback.
	 */
	private void setContent(final List<?> list) {
		mTeamsAdapter = new TeamsAdapter(this);
		mTeamsAdapter.setTeamsList(list);
		handler.post(new Runnable() {
			@Override
			public void run() {
				mTeamsItemList.setAdapter(mTeamsAdapter);
				mTeamsItemList.setOnItemClickListener(itemClickListener);
			}
		});
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view,
				int position, long id) {
			// The preroll and the item's banner extension travel with the team name and id to
			// WCTeamsHomeOptionsActivity.
			APCategory item = mTeamsAdapter
					.getItem(position);
			Intent intent = new Intent(WCTeamsHomeActivity.this,
					WCTeamsHomeOptionsActivity.class);
			intent.putExtra("team_name", item.getName());
			intent.putExtra("team_id", item.getId());
			intent.putExtra("preroll", preroll);
			intent.putExtra("banner", (String) item.getExtension("banner"));
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clears the inherited isWorldCupEnable flag before the superclass builds the menu.
		isWorldCupEnable = false;
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	@Override
	public void homeAsUpIndicatorClick(View view) {
	  super.homeAsUpIndicatorClick(view);
	  // Routes the up button through onBackPressed so it gets the same slide-out animation.
	  onBackPressed();
	}
}
