/*
 * Builds grid rows for a list of feeds on top of the base class's image-loading row. The currently
 * selected feed, read from FeedPersistentUtil, gets its own view type and is switched to recommend
 * styling with the friend indicator shown. A ViewHolder cached under a keyed tag saves the child
 * lookups, and listeners are rebuilt on each bind.
 */
package com.calletro.crossmates.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletro.feed.util.FeedPersistentUtil;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.TextUtil;
import com.calletro.util.ui.APUIUtils;

import java.util.List;

import proguard.annotation.Keep;

import unnamed.GridInfoClickListener;
import unnamed.GridBefriendClickListener;
import unnamed.GridFeedImageTouchListener;

@Keep
public class SelectFeedAdapter extends ImageBaseAdapter {
	public final static String TAG = "SelectFeedAdapter";
	
	/**
	 * Caches child lookups so findViewById runs once per created row rather than on every bind.
	 */
	final class ViewHolder {
		TextView feedName;
		TextView befriendButton;
		ImageView infoImage;
		ImageView feedImage;
		ImageView friendIndicator;
		ImageView befriendIcon;
		View befriendContainer;
		ProgressBar progressBar;
	}
	
	public SelectFeedAdapter(Context context,
	                          List<ImageLoader.ImageHolder> holders, Mapper mapper) {
		super(context, holders, mapper);
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position){
		String id = mHolders.get(position).getImageId();
		// Type 0 is the selected feed and 1 is any other feed, matching getViewTypeCount of 2;
		// with three feeds where the second is selected, the types are 1, 0, 1.
		return id.equals(FeedPersistentUtil.getSelectedFeedId()) ? 0 : 1 ;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		ViewHolder holder;

		// The plain tag holds the item's feed_tag extension, while the holder lives under a
		// separate keyed tag, so the two don't overwrite each other.
		row.setTag(mHolders.get(position).getExtension("feed_tag"));

		// Only freshly inflated rows are resized, scaled by screen width against 480; recycled
		// rows keep the size they already got.
		if (convertView == null)
			APUIUtils.adjustLayoutHeightSize(row, APUIUtils.calculateWidthSizeFactorByScreen((Activity) mContext, 480));

		holder = (ViewHolder) row.getTag(OSUtil.getStringResourceIdentifier("view_holder_tag"));
		// A null holder means this row was never set up; the lookups and Roboto typefaces are
		// applied once and the holder is stored under view_holder_tag.
		if (holder == null){
			holder = new ViewHolder();
			holder.feedName = (TextView) row.findViewById(OSUtil.getResourceId("feed_name"));
			holder.befriendButton = (TextView) row.findViewById(OSUtil.getResourceId("befriend_btn"));
			TextUtil.setRobotoTypeFace(holder.feedName, TextUtil.TextType.REGULAR);
			TextUtil.setRobotoTypeFace(holder.befriendButton, TextUtil.TextType.REGULAR);
			holder.feedImage = (ImageView) row.findViewById(OSUtil.getResourceId("feed_image"));
			holder.friendIndicator = (ImageView) row.findViewById(OSUtil.getResourceId("friend_indicator"));
			holder.infoImage = (ImageView) row.findViewById(OSUtil.getResourceId("info_image"));
			holder.befriendContainer = (View) row.findViewById(OSUtil.getResourceId("befriend_container"));
			holder.befriendIcon = (ImageView) row.findViewById(OSUtil.getResourceId("befriend_icon"));
			row.findViewById(OSUtil.getResourceId("progress_bar"));

			row.setTag(OSUtil.getStringResourceIdentifier("view_holder_tag"), holder);
		}

		// When the row carries the converted-view tag, which this class never sets, it is reset to
		// the befriend look with the indicator hidden and no image padding, clearing styling from
		// an earlier bind.
		if (row.getTag(OSUtil.getStringResourceIdentifier("converted_view_custom_tag")) != null) {
			holder.befriendContainer.setBackgroundDrawable(mContext.getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("befriend_btn_s_selector")));
			holder.befriendButton.setText(mContext.getResources().getString(OSUtil.getStringResourceIdentifier("befriend")));
			holder.befriendButton.setTextColor(Color.WHITE);
			holder.friendIndicator.setVisibility(View.GONE);
			holder.befriendIcon.setImageResource(OSUtil.getDrawableResourceIdentifier("befriend_icon_s"));

			holder.feedImage.setPadding(0, 0, 0, 0);
		}

		// Uses the same test as getItemViewType, so this branch applies exactly to rows of type 0.
		if (mHolders.get(position).getImageId().equals(FeedPersistentUtil.getSelectedFeedId())){
			
			holder.befriendContainer.setBackgroundDrawable(mContext.getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("recommend_btn_s_selector")));
			holder.befriendButton.setText(mContext.getResources().getString(OSUtil.getStringResourceIdentifier("recommend")));
			holder.befriendIcon.setImageResource(OSUtil.getDrawableResourceIdentifier("recommend_icon_s"));
			holder.friendIndicator.setVisibility(View.VISIBLE);
		}
		
		holder.feedName.setText(mHolders.get(position).getTitle());
		
		// New listeners on every bind carry this row's current position rather than one from an
		// earlier use of the view.
		holder.infoImage.setOnClickListener(new GridInfoClickListener(this, position));
		
		holder.befriendContainer.setOnClickListener(new GridBefriendClickListener(this, position));
		
		holder.feedImage.setOnTouchListener(new GridFeedImageTouchListener(this, position));
		
		return row;
	}
}
