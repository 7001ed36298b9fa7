/*
 * Shows the world cup home list under a header bar that collapses as the list scrolls. A
 * WCHomeLoader, given the banner view, loads the entries. onLoadFinished removes any promoted
 * image entry, puts a live-program entry first when a live program is on, builds the adapter and
 * list header, and wires the scroll and touch listeners. While scrolling, getScroll rebuilds the
 * scroll offset from cached row heights, and translateBottomHeader uses it to slide the bar up and
 * shrink its text between two dimension sizes. The loader is destroyed once results arrive, so
 * they are delivered only once.
 */
package com.minotia.deportes.android.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.Menu;
import com.calletro.model.APAccount;
import com.calletro.model.APChannel;
import com.calletro.model.APProgram;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.nineoldandroids.view.ViewHelper;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.WorldCupHomeAdapter;
import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.entity.WorldCupHomeEntity;
import com.minotia.deportes.android.loaders.WCHomeLoader;
import com.minotia.deportes.android.views.LetterSpacingTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class WorldCupHomeActivity extends DeportesActivity implements LoaderManager.LoaderCallbacks<List<WorldCupHomeEntity>> {
	
	private FrameLayout mEmpty;
	private View bannerView;
	private ListView lvWorldCupArea;
	private WorldCupHomeAdapter adapter;
	private int mHeaderHeight;
	private LetterSpacingTextView mHeaderText;
	private int minTextSize;
	private int maxTextSize;
	private float distDifference;
	/**
	 * Row heights keyed by adapter position, recorded as each row becomes the first visible one;
	 * getScroll sums them.
	 */
	private Map<Integer, Integer> listViewItemHeights;
	private RelativeLayout mFloatingBarHeader;
	private int smallPadding;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getAnalyticsTracker().track("mundial-2014", "home", "");
		setContentView(R.layout.world_cup_home_activity);
		bannerView = (View) findViewById(R.id.flBanner);
		initProgressLoading();
		// Loader id 0, the same id destroyed in onLoadFinished and onLoaderReset.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	private void initProgressLoading() {
		mEmpty = (FrameLayout) findViewById(R.id.empty);
		mEmpty.removeAllViews();
		ProgressBar p = new ProgressBar(this, null, android.R.attr.progressBarStyle);
		mEmpty.addView(p);
	}

	@Override
	public Loader<List<WorldCupHomeEntity>> onCreateLoader(int i, Bundle bundle) {
		return new WCHomeLoader(this, bannerView);
	}

	@Override
	public void onLoadFinished(Loader<List<WorldCupHomeEntity>> listLoader,List<WorldCupHomeEntity> worldCupHomeEntities) {
		mEmpty.removeAllViews();
		// Must run before the adapter gets the list because it changes the list: it removes a
		// promoted image entry and may insert a live entry at index 0.
		WorldCupHomeEntity promotedStaticImages = getPromotedStaticImages(worldCupHomeEntities);
		if(promotedStaticImages != null){
			worldCupHomeEntities.add(0, promotedStaticImages);
		}
		lvWorldCupArea = (ListView) findViewById(R.id.lvWorldCupArea);
		adapter = new WorldCupHomeAdapter(this);
		adapter.setWorldCupItems(worldCupHomeEntities);
		lvWorldCupArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Position 0 is the header view added in initFloatingHeader, so taps on it are
				// ignored; for other rows the id is passed, not the position, which counts the
				// header.
				if(position != 0){
					adapter.itemClick((int)id);
				}
			}
		});
		// Adds the list header, so it must come before setAdapter; it also sets the sizes and map
		// the scroll listeners read.
		initFloatingHeader();
		lvWorldCupArea.setAdapter(adapter);
		lvWorldCupArea.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				moveTextToCenter();
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				translateBottomHeader();
			}
		});
		// Returning false leaves the touch to the list, so normal scrolling still happens.
		lvWorldCupArea.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_MOVE){
					moveTextToCenter();
				}
				return false;
			}
		});
		listLoader.abandon();
		// The loader is not kept after its single delivery.
		getSupportLoaderManager().destroyLoader(0);
	}
	
	private WorldCupHomeEntity getPromotedStaticImages(List<WorldCupHomeEntity> worldCupHomeEntities){
		WorldCupHomeEntity entity = null;
		int count = 0;
		for (WorldCupHomeEntity item : worldCupHomeEntities) {
			if(item.getType() == Enums.WorldCupType.PROMOTED_IMAGE){
				// Only the first promoted image is removed; the loop breaks right after, so
				// iteration does not continue over the changed list.
				worldCupHomeEntities.remove(count);
				break;
			}
			count++;
		}
		WorldCupHomeEntity cupHomeEntity = new WorldCupHomeEntity(Enums.WorldCupType.LIVE);
		APAccount account = AppData.getAPAccount();
		// The first channel whose next program is running now and has is_live equal to the string
		// "true" fills the entry; with none the method returns null, and the promoted image stays
		// removed.
		for (APChannel channel : account.getChannels()) {
			APProgram p = channel.getNext_program();
			if(p != null && DateUtil.isProgramCurrentlyRunning(p) && p.getIs_live().equals("true")){
				cupHomeEntity.setCategoryId(p.getChannel_id());
				cupHomeEntity.setImageJson(p.getImage_json("android_image"));
				cupHomeEntity.setName(p.getName());
				cupHomeEntity.setDescription(p.getDescription());
				entity = cupHomeEntity;
				break;
			}
		}
		return entity;
	}

	@Override
	public void onLoaderReset(Loader<List<WorldCupHomeEntity>> listLoader) {
		listLoader.abandon();
		getSupportLoaderManager().destroyLoader(0);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		isWorldCupEnable = false;
		return super.onCreateOptionsMenu(menu);
	}
	
	
	/**
	 * Floating Header
	 */
	private void initFloatingHeader() {
		mHeaderText = (LetterSpacingTextView) findViewById(R.id.tvWCHeaderText);
		mHeaderText.setLetterSpacing(2);
		mHeaderText.setText(getString(R.string.world_cup_header_text));
		View wcHeader = getLayoutInflater().inflate(R.layout.world_cup_header, null);
		// Scroll distance over which the bar collapses fully.
		mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.wc_header_offset);
		minTextSize = getResources().getDimensionPixelOffset(R.dimen.wc_header_min_text_size);
		maxTextSize = getResources().getDimensionPixelOffset(R.dimen.wc_header_max_text_size);
		smallPadding = getResources().getDimensionPixelOffset(R.dimen.small_padding_5dp);
		// Range the text size shrinks through while the bar collapses.
		distDifference = maxTextSize-minTextSize;
		listViewItemHeights = new HashMap<Integer, Integer>();
		mFloatingBarHeader = (RelativeLayout) findViewById(R.id.wcHeader);
		mFloatingBarHeader.setVisibility(View.VISIBLE);
		lvWorldCupArea.addHeaderView(wcHeader);
		disableOverScroll();
	}
	
	/**
	 * Method that when is called manages the logic / animations for the bottom header for the scroll
	 * 
	 */
	private void translateBottomHeader() {
		// Example: max 40px, min 20px, offset 100px and scroll 50px give coeff 0.5 and a text size
		// of 40 - 20*0.5 = 30px.
		if (getScroll() < mHeaderHeight) {
			((RelativeLayout.LayoutParams) mFloatingBarHeader.getLayoutParams()).topMargin = getScroll() * -1;
			int center = (mFloatingBarHeader.getBottom() - mHeaderText.getHeight()) / 2 - smallPadding;
			ViewHelper.setY(mHeaderText, center);
			
			float coeff = (float)getScroll()/mHeaderHeight;
			int dist = maxTextSize - (int)(distDifference * coeff);
			mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dist);
			
		} else {
			((RelativeLayout.LayoutParams) mFloatingBarHeader.getLayoutParams()).topMargin = mHeaderHeight * -1;
			int y = (mFloatingBarHeader.getBottom() - mHeaderText.getHeight()) / 2 - smallPadding;
			ViewHelper.setY(mHeaderText, y);
			
			if(mHeaderText.getTextSize() != minTextSize){
				mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
			}
		}
		// The layout params were changed in place, so a layout pass is needed to apply the new
		// margin.
		mFloatingBarHeader.requestLayout();
	}
	
	/**
	 * Method used to calculate the position of the view in spite of recycle logic with adapters
	 * 
	 */
	private int getScroll() {
		int scrollY = 0;
		View c = lvWorldCupArea.getChildAt(0); 
		if (c != null) {
			// Example: first visible position 2 with top -30 and cached heights 200 and 150 for
			// positions 0 and 1 gives 30 + 350 = 380.
			scrollY = -c.getTop();
			listViewItemHeights.put(lvWorldCupArea.getFirstVisiblePosition(), c.getHeight());
			// Positions never yet recorded add nothing, so the total counts only rows already seen
			// as first visible.
			for (int i = 0; i < lvWorldCupArea.getFirstVisiblePosition(); i++) {
				if (listViewItemHeights.get(i) != null) {
					scrollY += listViewItemHeights.get(i);
				}
			}
		}
		return scrollY;
	}
	
	/**
	 * Method used to animate the down header
	 * 
	 */
	private void moveTextToCenter(){
		// Acts only when the bar's bottom is at least its height, that is when it is not shifted
		// above its parent's top; the text is then recentered in it.
		if(mFloatingBarHeader != null && mFloatingBarHeader.getBottom() >= mFloatingBarHeader.getHeight()){
			int center = (mFloatingBarHeader.getBottom() - mHeaderText.getHeight()) / 2 - smallPadding;
			ViewHelper.setY(mHeaderText, center);
		}
	}
	
	/**
	 * Solves the "bounce back" problem
	 * 
	 */
	private void disableOverScroll(){
		// Over-scroll is turned off only on API levels above 10.
		if(Build.VERSION.SDK_INT > 10){
			lvWorldCupArea.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Relaunches with getIntent(), the intent this instance was started with, not the new one,
		// then closes this instance.
		startActivity(getIntent());
		finish();
	}

}
