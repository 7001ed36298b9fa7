/*
 * Shows a history page built from the first item of an RSS feed: a title, plain-text content and
 * an image chosen to fit the screen. onCreate reads the section name and feed URL from the intent.
 * It then either loads the feed on a worker thread or fills the views from values cached in
 * PreferenceUtil under keys made of the URL, an underscore and a fixed suffix. The worker posts
 * every view change through the handler and stores the title, content and fetch time. The image
 * URL is stored only once a drawable actually loads.
 */
package com.minotia.deportes.android.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.APUIUtils;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.entity.ImageCollection;
import com.minotia.deportes.android.entity.PhotoAlbum;
import com.minotia.deportes.android.loaders.CustomImageLoader;
import com.minotia.deportes.android.utils.PreferenceUtil;

import java.util.List;
import java.util.Locale;

import org.mcsoxford.rss.RSSFeed;
import org.mcsoxford.rss.RSSItem;
import org.mcsoxford.rss.RSSReader;
import org.mcsoxford.rss.RSSReaderException;
import org.mcsoxford.rss.RssMediaGroup;

public class WorldCupTriHistoryActivity extends DeportesActivity {
	Handler handler = new Handler();
	String url = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getAnalyticsTracker().track("mundial-2014",
				getIntent().getStringExtra("analytics_action"), "historia");
		setContentView(R.layout.world_cup_tri_history_activity);
		createLoadingView();


		// Screen dimensions are captured once and later passed to getImageForSize to pick a
		// fitting image variant.
		final int neededWidth = OSUtil.getScreenWidth(getApplicationContext());
		final int neededHeight = OSUtil.getScreenHeight(getApplicationContext());

		final TextView titleMain = (TextView) findViewById(R.id.tvTriHistoryTitle);
		final TextView description = (TextView) findViewById(R.id.tvTriHistoryDescription);
		final ImageView imageView = (ImageView) findViewById(R.id.ivTriHistoryLogo);

		// Same height scaling as the other tri screens, using a factor APUIUtils derives from the
		// screen width and the reference value 460.
		float factorByScreen = APUIUtils.calculateWidthSizeFactorByScreen(this,
				460);
		APUIUtils.adjustLayoutHeightSize(imageView, factorByScreen);

		final TextView titleHeader = (TextView) findViewById(R.id.tvWorldCupTitle);

		if (getIntent() != null && getIntent().getExtras() != null) {
			final Bundle extras = getIntent().getExtras();
			String sectionName = extras.getString("world_cup_tri_section_name");
			if (!TextUtils.isEmpty(sectionName))
				titleHeader.setText(sectionName.toUpperCase(Locale.getDefault()));
			url = extras.getString("world_cup_tri_section_link");
			setBanner(extras.getString("banner"));
		}
		// Without a URL there is nothing to load or look up, so the no-info text is shown
		// immediately.
		if (url != null && !TextUtils.isEmpty(url)) {

			final PreferenceUtil preferenceUtil = PreferenceUtil
					.getInstance(getApplicationContext());
			String desc = preferenceUtil.getValue(url + "_"
					+ "world_cup_update_tri_history_description" ,false);
			String title = preferenceUtil.getValue(url + "_"
					+ "world_cup_update_tri_history_title", false);
			String image = preferenceUtil.getValue(url + "_"
					+ "world_cup_update_tri_history_image", false);

			// A cached image is optional; only a missing title or description, or isShouldUpdate
			// reporting true, forces a fetch.
			if (preferenceUtil.isShouldUpdate(url)
					|| TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {

				Thread updateThread = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							final RSSReader rssReader = new RSSReader();
							RSSFeed rssFeed = rssReader.load(url);
							// An empty feed is treated like a failure: the reader is closed and
							// the no-info view replaces the spinner.
							if (rssFeed.getItems().isEmpty()) {
								rssReader.close();
								handler.post(new Runnable() {

									@Override
									public void run() {
										removeLoadingView();
										findViewById(R.id.tvNoInfo).setVisibility(View.VISIBLE);
									}
								});
								return;
							}
							final RSSItem rssItem = rssFeed.getItems().get(0);
							// Html.fromHtml converts the item body to plain text; only the first
							// feed item is used.
							final String content = Html.fromHtml(rssItem.getContent()).toString();
							final String rssTitle = rssItem.getTitle();
							handler.post(new Runnable() {

								@Override
								public void run() {
									removeLoadingView();
									titleMain.setText(rssTitle.toUpperCase(Locale.getDefault()));

									description.setText(content);

									// The placeholder stays visible until a media drawable arrives
									// asynchronously.
									imageView.setImageResource(R.drawable.placeholder_l);
									List<RssMediaGroup> mediaGroups = rssItem.getMediaGroups();
									// Each media group starts its own load into the same
									// ImageView, so the last drawable to arrive is the one shown
									// and its URL is the one cached.
									for (RssMediaGroup rssMediaGroup : mediaGroups) {
										ImageCollection imageCollection = new ImageCollection(rssMediaGroup);
										final ImageCollection.Image imageForSize = imageCollection.getImageForSize(neededWidth, neededHeight);
										imageForSize.getDrawable(new PhotoAlbum.OnThumbnailLoadedListener() {

											@Override
											public void onThumbnailLoaded(
													Drawable drawable) {
												if (drawable != null) {
													imageView.setImageDrawable(drawable);
													// Clearing the background removes any backdrop
													// behind the loaded drawable.
													imageView.setBackgroundResource(0);

													String imageUrl = imageForSize.getUrl();
													preferenceUtil.saveValue(url + "_"
															+ "world_cup_update_tri_history_image", imageUrl, false);

												}

											}
										});
										
									}

								}
							});
							// These writes run on the worker thread right after posting, without
							// waiting for the posted UI update. The fetch timestamp goes under the
							// bare url key with the true flag, and the text goes under the
							// suffixed keys.
							preferenceUtil.saveValue(url, String.valueOf(System.currentTimeMillis()) ,  true);
							preferenceUtil.saveValue(url + "_"
									+ "world_cup_update_tri_history_title", rssTitle,  false);
							preferenceUtil.saveValue(url + "_"
									+ "world_cup_update_tri_history_description", content,  false);

							rssReader.close();
						} catch (RSSReaderException e) {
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
				updateThread.start();

			} else {


				// The cached path runs on the main thread, so views are set directly. The image is
				// loaded from the stored URL only when one was saved.
				removeLoadingView();
				titleMain.setText(title.toUpperCase(Locale.getDefault()));

				description.setText(desc);
				if (!TextUtils.isEmpty(image)) {
					imageView.setBackgroundResource(0);
					CustomImageLoader imageLoader = new CustomImageLoader(
							imageView, new ImageLoader.ImageHolder(image));
					imageLoader.loadImage();
				}
			}
		} else {
			removeLoadingView();
			findViewById(R.id.tvNoInfo).setVisibility(View.VISIBLE);

		}


	}

	/**
	 * The frame with id empty holds only the spinner; clearing it first keeps repeated calls from
	 * stacking spinners.
	 */
	private void createLoadingView() {
		FrameLayout mLoadingView = (FrameLayout) findViewById(R.id.empty);
		mLoadingView.removeAllViews();
		ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
		mLoadingView.addView(progressBar);
	}

	private void removeLoadingView() {
		FrameLayout mLoadingView = (FrameLayout) findViewById(R.id.empty);
		mLoadingView.removeAllViews();

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Clears the inherited isWorldCupEnable flag before the base menu setup runs.
		isWorldCupEnable = false;

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Overrides the default close transition with a slide to the right.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	@Override
	public void homeAsUpIndicatorClick(View v) {
		super.homeAsUpIndicatorClick(v);
		// Up navigation reuses onBackPressed and so gets the same exit animation.
		onBackPressed();
	}
}
