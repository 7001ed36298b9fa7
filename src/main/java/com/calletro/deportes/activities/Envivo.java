/*
 * Runs the live-TV screen, which shows two channel program panels, a panel for the next program
 * and a paged strip of on-demand video items, plus a menu bar that opens sibling screens. onCreate
 * wires up the views and creates an EnvivoViewLoader that fills the banner and channel logo once.
 * While the activity is started, a Timer calls loader.load() on the UI thread every 30 seconds.
 * The public onChannelProgramsLoaded and onVodCategoryLoaded methods switch the screen between
 * live mode and video mode. They share loader.isShowingVods and the channel2currentProgram map to
 * track which mode is active and what is already drawn.
 */
package com.calletro.deportes.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.R;
import com.calletro.deportes.loaders.EnvivoViewLoader;
import com.calletro.deportes.util.ChannelProgramView;
import com.calletro.deportes.util.TextUtil;
import com.calletro.deportes.utils.NavigationUtil;
import com.calletro.model.APProgram;
import com.calletro.model.APProgramsGuide;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.FacebookUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.ui.DummyPagerAdapter;
import com.minotia.deportes.android.common.activity.BaseActivity;

import java.text.DateFormatSymbols;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class Envivo extends BaseActivity {
	
	

	/**
	 * Each id is set as the tag of its menu label, and the menu click listener matches the tag to
	 * pick the screen to open; ENVIVO_TAB_ID marks the current screen's own item.
	 */
	public static final String RESULTS_TAB_ID = "resultTab";
	public static final String MINUTO_TAB_ID = "minutoTab";
	public static final String VIDEO_TAB_ID = "videoTab";
	public static final String ENVIVO_TAB_ID = "envivoTab";
	public static final String CALENDAR_TAB_ID = "calendarTab";
	public static final String ESTAD_TAB_ID = "estadTab";

	ViewGroup bannerContainer;
	ChannelProgramView channelProgram1;
	ChannelProgramView channelProgram2;
	TextView envivoTitle;
	EnvivoViewLoader loader;
	private LinearLayout lyoMenuOptions;
	private View.OnClickListener menuOptionClickListener;
	/**
	 * A new Timer is made in each onStart because the one cancelled in onStop cannot be scheduled
	 * again.
	 */
	Timer timer;
	View nextLiveProgramContainer;
	View vodItemsContainer;
	ViewPager vodPager;
	/**
	 * Page count of the current video adapter, which is also how many indicator circles
	 * setPagerIndicator draws.
	 */
	int numOfVodItems;
	/**
	 * Key true is the first channel and false is the second; the value is the program last drawn
	 * for that channel, so a refresh carrying the same program id leaves the panel untouched.
	 */
	HashMap<Boolean, APProgram> channel2currentProgram = new HashMap<Boolean, APProgram>(2);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.envivo);
		lyoMenuOptions = (LinearLayout) findViewById(R.id.lyoMenuOptions);
		fillMenu();
		envivoTitle = (TextView) findViewById(R.id.envivoTitle);
		channelProgram1 = (ChannelProgramView) findViewById(R.id.channelProgram1);
		channelProgram2 = (ChannelProgramView) findViewById(R.id.channelProgram2);
		nextLiveProgramContainer = findViewById(R.id.nextLiveProgramContainer);
		vodItemsContainer = findViewById(R.id.vodItemsContainer);
		vodPager = (ViewPager) findViewById(R.id.vodPager);
		// Gives the pager an adapter before any video category arrives; onVodCategoryLoaded
		// replaces it.
		vodPager.setAdapter(new DummyPagerAdapter());
		bannerContainer = (ViewGroup) findViewById(R.id.bannerContainer);
		ImageView channelIcon = (ImageView) findViewById(R.id.envivoLogo);
		loader = new EnvivoViewLoader(this);
		// Banner and logo load only here, while the periodic refresh calls loader.load().
		loader.loadBanner(bannerContainer);
		loader.loadChannelImage(channelIcon);
	}

	@Override
	public void onStart(){
		super.onStart();
		timer = new Timer();
		// Zero delay triggers a load at once, then every 30000 ms (30 s) while the screen is
		// started.
		timer.scheduleAtFixedRate(new ViewStateRefresh(), 0, 30000);
	}
	
	@Override
	public void onStop(){
		super.onStop();
		if(timer != null) timer.cancel();
	}
	
	/**
	 * Redraws a channel panel only when the guide's current program is non-null and differs by id
	 * from the stored one. For example, a refresh with the same program id, or with no current
	 * program, changes nothing and the panel keeps its old content.
	 */
	public void onChannelProgramsLoaded(APProgramsGuide epg, boolean isFirstChannel){
		APProgram newCurrentProgram = epg.getCurrentProgram();
		APProgram currentProgram = channel2currentProgram.get(isFirstChannel);		
		if(newCurrentProgram != null && (currentProgram == null || currentProgram.getId() != newCurrentProgram.getId())){
			// Leaving video mode: the flag is cleared and the video strip is hidden.
			loader.isShowingVods = false;
			channel2currentProgram.put(isFirstChannel, newCurrentProgram);
			vodItemsContainer.setVisibility(View.GONE);
			nextLiveProgramContainer.setVisibility(loader.sholdShowNextProgramInfo() ? View.VISIBLE: View.GONE);
			envivoTitle.setText(getString(R.string.envivo_title).toUpperCase());
			TextUtil.setEnvivoTitleStyle(envivoTitle, true);
			if(isFirstChannel){
				channelProgram1.setVisibility(View.VISIBLE);
				channelProgram1.loadView(loader.firstLiveChannel, newCurrentProgram);
			}else{
				channelProgram2.setVisibility(View.VISIBLE);
				channelProgram2.loadView(loader.secondLiveChannel, newCurrentProgram);
			}
			
			// setNextProgramData may still hide the panel made visible above if the guide has no
			// next program.
			if(loader.sholdShowNextProgramInfo()){
				APProgram nextProgram = epg.getNextProgram();
				setNextProgramData(nextProgram);
			}
		}
		
	}

	/**
	 * Enters video mode. Clearing the map makes the next channel load count as a change, so the
	 * live panels are redrawn when live data returns.
	 */
	public void onVodCategoryLoaded(final EnvivoViewLoader.VodPagerAdapter vodPagerAdapter) {
		loader.isShowingVods = true;
		hideChannelViews(true);
		hideChannelViews(false);
		channel2currentProgram.clear();
		TextView envivoTitle = (TextView) findViewById(R.id.envivoTitle);
		envivoTitle.setText(getString(R.string.vod_title));
		TextUtil.setEnvivoTitleStyle(envivoTitle, false);
		vodItemsContainer.setVisibility(View.VISIBLE);
		vodPager.setAdapter(vodPagerAdapter);
		// Keeps the indicator circles in step with swipes.
		vodPager.setOnPageChangeListener(	new ViewPager.SimpleOnPageChangeListener(){

			@Override
			public void onPageSelected(int position) {
				setPagerIndicator(position);				
			}
			
		});
		// The count must be stored before setPagerIndicator runs, since it draws that many
		// circles; the first page starts selected.
		numOfVodItems = vodPagerAdapter.getCount();
		setPagerIndicator(0);
		vodPagerAdapter.notifyDataSetChanged();
	
	}

	public void hideChannelViews(boolean firstCannel){
		if(firstCannel)
			channelProgram1.setVisibility(View.GONE);
		else
			channelProgram2.setVisibility(View.GONE);
			
	}
	

	
	/**
	 * Each circle's tag is its page index, set in setPagerIndicator, so a tap jumps the pager
	 * straight to that page.
	 */
	View.OnClickListener onCircleClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			vodPager.setCurrentItem(position);							
		}
		
	};
	
	/**
	 * Rebuilds every circle on each call. With 3 items and position 1 it draws unselected,
	 * selected, unselected; with 0 items the container is left empty.
	 */
	private void setPagerIndicator(int position){
		ViewGroup circleIndicatorContainer = (ViewGroup) findViewById(R.id.circleIndicatorContainer);
		circleIndicatorContainer.removeAllViews();
		for(int i=0; i<numOfVodItems; ++i){
			ImageView circle = new ImageView(Envivo.this);
			circle.setPadding(6, 0, 6, 0);
			circle.setOnClickListener(onCircleClickListener);
			circle.setTag(i);
			if(i == position){
				circle.setImageResource(R.drawable.ball_selected_m);
			}else{
				circle.setImageResource(R.drawable.ball_unselected_m);
			}
			circleIndicatorContainer.addView(circle);
		}
	
	}

	public void setNextProgramData(APProgram nextProgram) {
		// A null next program hides the panel and skips filling it.
		nextLiveProgramContainer.setVisibility(nextProgram != null ? View.VISIBLE : View.GONE);
		if(nextProgram != null){
			TextView nextLiveProgramHeader = (TextView) findViewById(R.id.nextLiveProgramHeader);
			TextUtil.setNextProgramsHeaderStyle(nextLiveProgramHeader);
			TextView nextProgramTitle = (TextView) findViewById(R.id.nextLiveProgramTitle);
			TextUtil.setNextProgramsTitleStyle(nextProgramTitle);
			nextProgramTitle.setText(nextProgram.getName());
			Date programDate = DateUtil.getOrderDate(nextProgram.getStarts_at());
			Locale locale = new Locale("es", "MX");
			DateFormatSymbols symbols = new DateFormatSymbols(locale);
			// The string resource is a template whose {{date}}, {{month}} and {{hour}}
			// placeholders are replaced in turn.
			String nextProgramDate = getString(R.string.next_envivo_program_time);
			nextProgramDate = nextProgramDate.replace("{{date}}", ""+programDate.getDate());
			// getMonth() is zero-based and indexes the es-MX month names, so a March start uses
			// getMonths()[2], passed through StringUtil.capitalyzeFirstLetter.
			nextProgramDate = nextProgramDate.replace("{{month}}", StringUtil.capitalyzeFirstLetter(symbols.getMonths()[programDate.getMonth()]));
			nextProgramDate = nextProgramDate.replace("{{hour}}", ""+StringUtil.parseDateTime(programDate, false));
			TextView nextProgramTime = (TextView) findViewById(R.id.nextLiveProgramTime);
			TextUtil.setNextProgramsTimeStyle(nextProgramTime);
			nextProgramTime.setText(nextProgramDate);
		}
	}
	
	private void fillMenu() {
		
		// The listener must exist before the addMenubarItem calls below, since each item attaches
		// it.
		menuOptionClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// The live screen's own tag has no branch because its label is given no listener.
				if(MINUTO_TAB_ID.equals(v.getTag())){
					NavigationUtil.launchMinxMinActivity(Envivo.this);
				}else if(RESULTS_TAB_ID.equals(v.getTag())){
					NavigationUtil.launchResultsActivity(Envivo.this);					
				}else if(CALENDAR_TAB_ID.equals(v.getTag())){
					NavigationUtil.launchCalendarActivity(Envivo.this);					
				}else if(ESTAD_TAB_ID.equals(v.getTag())){
					NavigationUtil.launchEstadActivity(Envivo.this);
				}else if(VIDEO_TAB_ID.equals(v.getTag())){
					NavigationUtil.launchVideosActivity(Envivo.this);
				}
			
			}
		};		
		addMenubarItem(getString(R.string.envivo_title), ENVIVO_TAB_ID);
		addMenubarItem(getString(R.string.lbl_futbol_option_minxmin), MINUTO_TAB_ID);
		addMenubarItem(getString(R.string.lbl_futbol_option_resultados), RESULTS_TAB_ID);
		addMenubarItem(getString(R.string.lbl_futbol_option_calendario), CALENDAR_TAB_ID);
		addMenubarItem(getString(R.string.lbl_futbol_option_estadisticas), ESTAD_TAB_ID);
		addMenubarItem(getString(R.string.lbl_videos_option), VIDEO_TAB_ID);
	}

	private void addMenubarItem(String title, String itemId) {
		LayoutInflater viewInflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and then appended to the menu bar in call order.
		View currentView = viewInflator.inflate(R.layout.noticias_menu_item, null);
		TextView currentLblOpcion = (TextView) currentView.findViewById(R.id.lblOpcion);
		currentLblOpcion.setText(title);
		currentLblOpcion.setTag(itemId);
		// The current screen's item is drawn in an opaque orange ARGB color and left without a
		// click listener.
		if(ENVIVO_TAB_ID.equals(itemId)){
			currentLblOpcion.setTextColor(0xffff9100);
		}else{
			currentLblOpcion.setOnClickListener(menuOptionClickListener);
		}
		lyoMenuOptions.addView(currentView);
	}
	
	/**
	 * Builds the feed from the account's facebook_caption, facebook_description, facebook_picture
	 * and facebook_link extensions. An empty picture or link falls back to a fixed default, and
	 * the feed is posted with the facebookAppId property.
	 */
	public void handleFacebookFeed(View v){
		
		String pictureUrl = (String) loader.account.getExtension("facebook_picture");
		String linkUrl = (String) loader.account.getExtension("facebook_link");
		FacebookUtil.FBFeed feed = new FacebookUtil.FBFeed("Minotia Deportes", 
				(String) loader.account.getExtension("facebook_caption"), 
				(String) loader.account.getExtension("facebook_description"), 
				StringUtil.isEmpty(pictureUrl) ? "http://wpcdn.padgadget.com/wp-content/appsicons/405074767_icon100.png" : pictureUrl,
						StringUtil.isEmpty(linkUrl) ? "http://play.google.com/store/apps/details?id=com.minotia.deportes.android" : linkUrl);
		FacebookUtil.postFeed( AppData.getProperty("facebookAppId") , this, feed);
		
	}
	
	/**
	 * Posts a fixed text that does not depend on account data.
	 */
	public void handleTweet(View v){	
		String defaultTweet = "Minotia Deportes para Android - http://play.google.com/store/apps/details?id=com.minotia.deportes.android";
		TwitterUtil.tweet(this, defaultTweet);
	}

	private class ViewStateRefresh extends TimerTask {

		@Override
		public void run() {
			// The task runs on the Timer's own thread, so the load is posted to the UI thread
			// instead of being called here.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					loader.load();
				}
			});
		}
	}

}
