/*
 * Binds one cell of the horizontal achievement list, starting from the view the base image adapter
 * returns. A newly created cell first has its image and indicator containers sized to itemSize.
 * Every call then colours the indicator by completion state and fills the progress bar, title and
 * count labels from the item's string extensions. Reused cells skip sizing and keep the dimensions
 * they got when built.
 */
package com.calletro.achievement.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.APUIUtils;

import java.util.List;

public class APAchievementItemsAdapter extends ImageBaseAdapter{

	private float itemSize;
	
	public APAchievementItemsAdapter(Context context, List<ImageLoader.ImageHolder> pictures, Mapper mapper, float size) {
		super(context, pictures, mapper);
		itemSize = size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Must be read before super.getView replaces convertView, since it decides whether sizing
		// runs.
		boolean calledFromList = false;
		if(convertView != null){
			calledFromList = true;
		}
		convertView = super.getView(position, convertView, parent);
		
		if(!calledFromList){
			View imageContainer = convertView.findViewById(OSUtil.getResourceId("achievement_img_container"));
			
			View indegatorConatainer = convertView.findViewById(OSUtil.getResourceId("achievement_idicator_container"));
			
			
			APUIUtils.adjustLayoutHeightSize(imageContainer, itemSize);
			APUIUtils.adjustLayoutWidthSize(imageContainer, itemSize);
			APUIUtils.adjustLayoutWidthSize(indegatorConatainer, itemSize);
		}

		TextView title = (TextView) convertView.findViewById(OSUtil.getResourceId("achievement_title"));
		TextView indicatorAchived = (TextView) convertView.findViewById(OSUtil.getResourceId("achievement_text_indicator_achived"));
		TextView indicatorTotal = (TextView) convertView.findViewById(OSUtil.getResourceId("achievement_text_indicator_total"));
		ProgressBar achievementProgressBar = (ProgressBar) convertView.findViewById(OSUtil.getResourceId("achievement_progress_bar"));
		View indegator = convertView.findViewById(OSUtil.getResourceId("achievement_idicator_container"));

		ImageLoader.ImageHolder item = (ImageLoader.ImageHolder) getItem(position);
		

		/*
		 * Set indicator color to oter color if achievement is done.
		 */
		boolean isAchievementDone =Boolean.parseBoolean(item.getExtension("achievementIsDone"));
		
		// A missing or non-"true" achievementIsDone extension selects the not-achieved colour.
		int backgroundColor = isAchievementDone?OSUtil.getColorResourceIdentifier("achievement_achieved_badge_bg"):OSUtil.getColorResourceIdentifier("achivement_badge_bg");
		indegator.setBackgroundResource(backgroundColor);
		
		/*
		 * Calc achievemnt progress
		 */
		int achived =Integer.parseInt(item.getExtension("achievemenCurrentScore"));
		// Both scores must parse as decimal integers or this throws NumberFormatException; current
		// "7" with required "7" fills the bar and shows 7 and 7.
		int total = Integer.parseInt(item.getExtension("achievementRequireScore"));
		
		achievementProgressBar.setMax(total);
		achievementProgressBar.setProgress(achived);
		title.setText(item.getTitle());
		
		indicatorAchived.setText(achived + "");
		indicatorTotal.setText(total + "");
		
		
		return convertView;
	}

}
