/*
 * Shows a list of image URLs as swipeable full-screen pages. launchActivity packs the URLs and the
 * start position into the intent. onCreate wraps each URL in an ImageLoader.ImageHolder for a
 * FullScreenImageAdapter that feeds a ViewPager built in code.
 */
package com.calletro.crossmates.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.crossmates.adapters.FullScreenImageAdapter;
import com.calletro.loader.image.ImageLoader;

import java.util.ArrayList;

/**
 * Shows the images of a crossmates message full screen, one page per image.
 */
public class CrossmatesFullScreenImageActivity extends APBaseActivity {

	public static final String IMAGE_URLS_KEY = "image_urls";
	public static final String POSITION_KEY = "position";

	/**
	 * The pager is built in code, so it is given an explicit id; Android saves and restores a
	 * view's state only for views that have an id.
	 */
	private static final int PAGER_ID = 0x0c056;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<ImageLoader.ImageHolder> holders = new ArrayList<ImageLoader.ImageHolder>();
		// When the URL extra is missing, the holder list stays empty and the pager simply shows no
		// pages.
		ArrayList<String> urls = getIntent().getStringArrayListExtra(IMAGE_URLS_KEY);
		if (urls != null) {
			for (String url : urls) {
				holders.add(new ImageLoader.ImageHolder(url));
			}
		}
		ViewPager pager = new ViewPager(this);
		pager.setId(PAGER_ID);
		pager.setAdapter(new FullScreenImageAdapter(this, holders));
		// Without a position extra, the pager opens on the first page.
		pager.setCurrentItem(getIntent().getIntExtra(POSITION_KEY, 0));
		setContentView(pager);
	}

	/** Opens the images at imageUrls in the given activity class, starting with the one at position. */
	public static void launchActivity(Context context, ArrayList<String> imageUrls, int position, Class<?> activityClass) {
		Intent intent = new Intent(context, activityClass);
		intent.putStringArrayListExtra(IMAGE_URLS_KEY, imageUrls);
		intent.putExtra(POSITION_KEY, position);
		// startActivity from a context that is not an Activity, such as the application context,
		// requires FLAG_ACTIVITY_NEW_TASK, or it throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
