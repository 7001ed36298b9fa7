/*
 * Shows a player profile screen with a header holding the name and career text, a statistics list,
 * an image pager and a legend footer. onCreate reads the section title and data URL from the
 * intent. It then either downloads JSON on a worker thread or reuses the text cached in
 * PreferenceUtil under that URL. Both paths go through setContent, which parses the JSON with
 * Gson, builds the list rows and posts every view update through the handler. Failures end in
 * noInfoShow, which replaces the spinner with the no-information text.
 */
package com.minotia.deportes.android.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.ui.APUIUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.WorldCupFiguraListAdapter;
import com.minotia.deportes.android.adapters.WorldCupTriFirstViewPagerAdapter;
import com.minotia.deportes.android.entity.FiguraStadistic;
import com.minotia.deportes.android.entity.WorldCupFiguraEntity;
import com.minotia.deportes.android.utils.PreferenceUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WorldCupTriFiguraActivity extends DeportesActivity{

	/**
	 * Data endpoint taken from the intent extras; it doubles as the PreferenceUtil key for both
	 * the cached JSON and its fetch time.
	 */
	private String url = null;
	private String mTeamName;
	private Gson gson = new Gson();
	/**
	 * Created when the activity is constructed, so posted runnables run on the main thread even
	 * when setContent is called from the download thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.world_cup_tri_figura_activity);
		getAnalyticsTracker().track("mundial-2014",
				getIntent().getStringExtra("analytics_action"), "figura");

		// The spinner goes up before any content path starts, and each later path removes it.
		createLoadingView();
		TextView headerTitle = (TextView) findViewById(R.id.tvWorldCupTitle);

		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			mTeamName = extras.getString("world_cup_tri_section_name");
			if (!TextUtils.isEmpty(mTeamName))
				headerTitle.setText(mTeamName.toUpperCase(Locale.getDefault()));
			url = extras.getString("world_cup_tri_section_link");
			setBanner(extras.getString("banner"));
		}

		final ListView listView = ((ListView) findViewById(R.id.lv_figura_listview));
		final LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.llViewDots);
		final ViewPager viewPager = (ViewPager) findViewById(R.id.vpTriFiguraViewPager);

		View viewpagerCont = findViewById(R.id.viewpager_container);
		// Scales the pager container height by a factor APUIUtils derives from the screen width
		// and the reference value 460.
		float factorByScreen = APUIUtils.calculateWidthSizeFactorByScreen(this,
				460);
		APUIUtils.adjustLayoutHeightSize(viewpagerCont, factorByScreen);

		final PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(getApplicationContext());
		String cachedValue = preferenceUtil.getValue(url, false);

		// Fetches again when isShouldUpdate reports true for this URL or nothing is cached;
		// otherwise the cached JSON is used on the main thread without any network call.
		if (preferenceUtil.isShouldUpdate(url) || TextUtils.isEmpty(cachedValue)) {

			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					String json = "";
					try {
						HttpClient httpClient = new DefaultHttpClient();
						HttpGet httpGet = new HttpGet(url);
						HttpResponse httpResponse = httpClient.execute(httpGet);
						StatusLine statusLine = httpResponse.getStatusLine();
						int statusCode = statusLine.getStatusCode();
						// Only a 200 response is read; any other status shows the no-info view and
						// returns before anything is cached.
						if (statusCode == 200) {
							HttpEntity httpEntity = httpResponse.getEntity();

							InputStream inputStream = httpEntity.getContent();
							InputStreamReader inputStreamReader = new InputStreamReader(
									inputStream, "UTF-8");
							StringBuilder stringBuilder = new StringBuilder();
							BufferedReader bufferedReader = new BufferedReader(
									inputStreamReader);
							String lineIWantToParse = "";
							// readLine strips line breaks, so the lines are joined without
							// separators; JSON still parses because breaks between tokens are
							// insignificant.
							while ((lineIWantToParse = bufferedReader.readLine()) != null) {
								stringBuilder.append(lineIWantToParse);
							}
							inputStream.close();
							json = stringBuilder.toString();
						} else {
							noInfoShow();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
						noInfoShow();
					}

					setContent(json, listView, viewPager, dotsLayout);

					// The same url key is written twice, with the boolean flag telling the JSON
					// body apart from the fetch timestamp.
					preferenceUtil.saveValue(url, json,  false);
					preferenceUtil.saveValue(url, String.valueOf(System.currentTimeMillis()),  true);

				}
			});

			thread.start();

		} else {
			String cachedContent = preferenceUtil.getValue(url,  false);
			setContent(cachedContent, listView, viewPager, dotsLayout);
		}
	}

	/**
	 * Runs on either the worker thread or the main thread, so it touches no view directly and
	 * defers all UI work to handler.post. A null or empty string, or JSON that Gson rejects, shows
	 * the no-info view instead.
	 */
	private void setContent(String json, final ListView listView, final ViewPager viewPager, final LinearLayout dotsLayout){
		if (json != null && !TextUtils.isEmpty(json)) {

			final WorldCupFiguraEntity figuraEntity;
			try {
				figuraEntity = gson.fromJson(json, WorldCupFiguraEntity.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
				noInfoShow();
				return;
			}

			final View view = getLayoutInflater().inflate(
					R.layout.world_cup_tri_figura_listview_header, null);

			final TextView title = (TextView) view
					.findViewById(R.id.tvTriFiguraTitle);
			final TextView desc = (TextView) view
					.findViewById(R.id.tvTriFiguraDescription);

			// The club statistics list receives the national-team rows appended after it. For
			// example, 3 club rows and 2 national rows give 5 entries, and the header row inserted
			// below makes 6, with the header at index 0.
			final List<FiguraStadistic> stadisticSeleccion = figuraEntity.getStadisticClubes();
			stadisticSeleccion.addAll(figuraEntity.getStadisticSeleccion());
			String urlPhotoPlayer=figuraEntity.getUrlPhotoPlayer();
			
			// The pager gets a single image holder built from the player photo URL.
			final ArrayList<ImageLoader.ImageHolder> imageHolders=new ArrayList<ImageLoader.ImageHolder>();
			ImageLoader.ImageHolder holder=new ImageLoader.ImageHolder(urlPhotoPlayer);
			imageHolders.add(holder);
			
			// Synthetic row flagged isHeader that the adapter receives as the first item to label
			// the statistics section.
			FiguraStadistic newItem = new FiguraStadistic();
			newItem.isHeader = true;
			newItem.nameClub = "ESTADISTICAS";
			stadisticSeleccion.add(0, newItem);
			final WorldCupFiguraListAdapter adapter = new WorldCupFiguraListAdapter(getApplicationContext(), 
					stadisticSeleccion);
			
			handler.post(new Runnable() {

				@Override
				public void run() {
					title.setText(figuraEntity.getFichaTecnica()
							.getFullName()
							.toUpperCase(Locale.getDefault()));
					final Spanned descText = Html.fromHtml(figuraEntity.getFichaTecnica()
							.getTrayectoria());
					// Html.fromHtml strips markup from the career text; if the trimmed result is
					// blank, a fallback string resource is shown instead.
					desc.setText(!TextUtils.isEmpty(descText.toString().trim()) ? descText.toString().trim() : getString(R.string.wc_no_info_txt_eng));
					// Header and footer are added before setAdapter, because older ListView
					// versions throw when headers are added after an adapter is set.
					listView.addHeaderView(view);
					listView.addFooterView(createListViewFooter());
					setViewPager(viewPager, dotsLayout,imageHolders);
					removeLoadingView();
					listView.setAdapter(adapter);
				}
			});

		} else {
			noInfoShow();
		}
	}

	private void noInfoShow() {
		handler.post(new Runnable() {			

			@Override
			public void run() {
				removeLoadingView();
				findViewById(R.id.tvNoInfo).setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Builds the legend footer by inflating one item per abbreviation and description pair, in the
	 * fixed order listed, into the footer's root group.
	 */
	private View createListViewFooter() {
		LayoutInflater layoutInflater = getLayoutInflater();
		View footer = layoutInflater.inflate(
				R.layout.world_cup_plantilla_footer_layout, null);
		ViewGroup viewRoot = (ViewGroup) footer
				.findViewById(R.id.worldCupPlantillaFooterRoot);

		List<SimbologiaHolder> simbologia = new ArrayList<SimbologiaHolder>();
		simbologia.add(new SimbologiaHolder(getString(R.string.world_cup_tri_plantolla_text_jj),
				getString(R.string.world_cup_tri_plantolla_text_jj_desc)));
		simbologia.add(new SimbologiaHolder(getString(R.string.world_cup_tri_plantolla_text_mi),
				getString(R.string.world_cup_tri_plantolla_text_mi_desc)));
		simbologia.add(new SimbologiaHolder(getString(R.string.world_cup_tri_plantolla_text_go),
				getString(R.string.world_cup_tri_plantolla_text_go_desc)));
		simbologia.add(new SimbologiaHolder(getString(R.string.world_cup_tri_plantolla_text_ag),
				getString(R.string.world_cup_tri_plantolla_text_ag_desc)));
		simbologia.add(new SimbologiaHolder(getString(R.string.world_cup_tri_plantolla_text_as),
				getString(R.string.world_cup_tri_plantolla_text_as_desc)));
		simbologia.add(new SimbologiaHolder(getString(R.string.world_cup_tri_plantolla_text_am),
				getString(R.string.world_cup_tri_plantolla_text_am_desc)));
		simbologia.add(new SimbologiaHolder(getString(R.string.world_cup_tri_plantolla_text_ex),
				getString(R.string.world_cup_tri_plantolla_text_ex_desc)));

		for (SimbologiaHolder holder : simbologia) {
			View itemOfSimbology = layoutInflater.inflate(
					R.layout.world_cup_plantilla_footer_item, null);
			((TextView) itemOfSimbology
					.findViewById(R.id.world_cup_plantilla_label))
					.setText(holder.simbol);
			((TextView) itemOfSimbology
					.findViewById(R.id.world_cup_plantilla_desc_label))
					.setText(holder.desc);
			viewRoot.addView(itemOfSimbology);
		}
		return footer;
	}

	/**
	 * Binds the photo pager and, only when the adapter's cyclic count exceeds one, shows a row of
	 * dot indicators that follows the selected page.
	 */
	private void setViewPager(ViewPager viewPager, final LinearLayout dotsLayout, ArrayList<ImageLoader.ImageHolder> imageHolders){
		final WorldCupTriFirstViewPagerAdapter worldCupTriFirstViewPagerAdapter = new WorldCupTriFirstViewPagerAdapter(this,imageHolders,true);
		viewPager.setAdapter(worldCupTriFirstViewPagerAdapter);
		if(worldCupTriFirstViewPagerAdapter.getCyclicCount()>1)
		{
			findViewById(R.id.llViewDotsContainer).setVisibility(View.VISIBLE);
			// Clears old dots so that a repeated call does not leave extra indicators behind.
			dotsLayout.removeAllViews();
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int page) {
					for(int i=0;i<worldCupTriFirstViewPagerAdapter.getCyclicCount();i++){
						ImageView ivDot=(ImageView)dotsLayout.getChildAt(i);
						// Page positions may exceed the dot count, so the position is folded with
						// modulo. With 3 dots, page 7 gives 7 % 3 = 1, which lights dot 1 and
						// turns the others off.
						if(page%worldCupTriFirstViewPagerAdapter.getCyclicCount()==i){
							ivDot.setImageResource(R.drawable.general_indicator_on);
						}
						else{
							ivDot.setImageResource(R.drawable.general_indicator_off);
						}

					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});

			LayoutInflater inflater = LayoutInflater.from(this);

			for(int i=0;i<worldCupTriFirstViewPagerAdapter.getCyclicCount();i++){
				ImageView ivDot = (ImageView) inflater.inflate(R.layout.photo_album_viewpager_indicator_item, null);
				// The initial dot state matches the pager's current item before any page change
				// fires.
				if(viewPager.getCurrentItem()==i)
					ivDot.setImageResource(R.drawable.general_indicator_on);
				else
					ivDot.setImageResource(R.drawable.general_indicator_off);
				dotsLayout.addView(ivDot);
			}
		}
	}
	/**
	 * The frame with id empty holds only the spinner; clearing it first keeps a second call from
	 * stacking spinners.
	 */
	private void createLoadingView()
	{
		FrameLayout mLoadingView= (FrameLayout) findViewById(R.id.empty);
        mLoadingView.removeAllViews();
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
        mLoadingView.addView(progressBar);
	}
	private void removeLoadingView(){
        FrameLayout mLoadingView= (FrameLayout) findViewById(R.id.empty);
        mLoadingView.removeAllViews();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

    	// Clears the inherited isWorldCupEnable flag before the base class builds the menu.
    	isWorldCupEnable=false;
    
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so the slide-out animation replaces the default close transition.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	@Override
	public void homeAsUpIndicatorClick(View v) {
		super.homeAsUpIndicatorClick(v);
		// Up navigation goes through onBackPressed so it uses the same exit animation.
		onBackPressed();
	}
	
}
