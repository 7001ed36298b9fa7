/*
 * Supplies full-screen pages for an image pager: each page inflates the full_screen_image_activity
 * layout, passes the item's image holder and the page's ImageView to the base class's setImage,
 * and adds the page to the pager's container.
 */
package com.calletro.crossmates.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImagePagerAdapter;
import com.calletro.util.OSUtil;

import java.util.ArrayList;

import proguard.annotation.Keep;

@Keep
public class FullScreenImageAdapter extends ImagePagerAdapter {
	
	
	public FullScreenImageAdapter(Context context,
	                              ArrayList<ImageLoader.ImageHolder> holders) {
		super(context, holders, true);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position){
		ImageLoader.ImageHolder holder = getItem(position);
		ViewGroup v = (ViewGroup) inflater.inflate(OSUtil.getLayoutResourceIdentifier("full_screen_image_activity"), container, false);
		setImage(holder, (ImageView) v.findViewById(OSUtil.getResourceId("image")));
		// PagerAdapter expects instantiateItem to add the page itself and return an object that
		// identifies it, so the same view is returned.
		container.addView(v);
		return v;
	}
	
	@Override
	public void onRequestSent(ImageLoader.ImageHolder holder) {}
}
