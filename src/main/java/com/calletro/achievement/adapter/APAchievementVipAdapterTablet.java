/*
 * Binds one VIP cell on top of the base image adapter's view. A newly created cell gets a fixed
 * width and height. Items with no widgetType extension show their description text and a play
 * icon, while other items hide both and show only the image.
 */
package com.calletro.achievement.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;

import java.util.List;

public class APAchievementVipAdapterTablet extends ImageBaseAdapter{
	
	private double widthRatio;
	private double heightRatio;
	private double marginRatio;
	private int itemHeight = 0;
	
	public APAchievementVipAdapterTablet(Context context, List<ImageLoader.ImageHolder> pictures, Mapper mapper,int heightInpx, String widgetType) {
		super(context, pictures, mapper, widgetType);
		itemHeight = heightInpx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean calledFromList = false;
		if(convertView != null){
			calledFromList = true;
		}
		convertView = super.getView(position, convertView, parent);
		if(!calledFromList){
			final double itemHeightMaximumRatio = 0.5588235294117647d;
			// Width is derived from the height; an itemHeight of 100 gives 100 / 0.5588... ≈
			// 178.9, truncated to 178 pixels.
			int achievementWidth = (int) (itemHeight / itemHeightMaximumRatio);
			
			// Set only on a newly created cell, so a recycled cell keeps its earlier size.
			convertView.setLayoutParams(new RelativeLayout.LayoutParams(achievementWidth,itemHeight));
		}
		
		TextView title = (TextView) convertView.findViewById(OSUtil.getResourceId("achievement_title"));
		ImageView playImage = (ImageView) convertView.findViewById(OSUtil.getResourceId("achievement_vip_play_img"));
		
		ImageLoader.ImageHolder item = (ImageLoader.ImageHolder) getItem(position);
		
		
		/*
		 * If program, show description with play icon. 
		 * Otherwise show only the image
		 */
		String widgetType = item.getExtension("widgetType");
		boolean isProgram = widgetType == null;
		if (isProgram) {
			// The text comes from the vodItemDescription extension rather than from the item
			// title.
			String programDescription = item.getExtension("vodItemDescription");
			title.setText(programDescription);
			title.setVisibility(View.VISIBLE);
			playImage.setVisibility(View.VISIBLE);
		} else {
			playImage.setVisibility(View.GONE);
			title.setVisibility(View.GONE);

		}

		return convertView;
	}

}
