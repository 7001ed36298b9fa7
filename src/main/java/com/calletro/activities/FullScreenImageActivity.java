package com.calletro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import unnamed.ImageLoadCallback;

/**
 * Activity intended for displaying images in a full screen mode.
 * 
 */
public class FullScreenImageActivity extends APBaseActivity {

	private static final String VIDEO_URL_KEY = "videoUrl";

	/**
	 * Activity starter method.
	 * 
	 * @param context
	 *            - context used to start the activity
	 * @param imageUrl
	 *            - string with image url
	 */
	public static void showImage(Context context, String imageUrl) {
		// An empty url starts nothing, so the activity is never shown without an image to load.
		if (!StringUtil.isEmpty(imageUrl)) {
			Intent screenIntent = new Intent(context,
					FullScreenImageActivity.class);
			screenIntent.putExtra(VIDEO_URL_KEY, imageUrl);
			context.startActivity(screenIntent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(OSUtil
				.getLayoutResourceIdentifier("full_screen_image_activity"));
		Intent activityIntent = getIntent();
		// The image url travels under the "videoUrl" key, which both showImage and onCreate share.
		ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder(
				activityIntent.getStringExtra(VIDEO_URL_KEY));
		ImageLoader imageLoader = new ImageLoader(imageHolder,
				new ImageLoadCallback(this));
		imageLoader.loadImages();
	}

}
