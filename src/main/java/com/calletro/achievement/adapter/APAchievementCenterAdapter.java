/*
 * Feeds one list whose rows are fixed by position: rows 0 and 2 are section headers, row 1 holds a
 * horizontal list of achievements with its own adapter, and each row from 3 on shows one VIP item.
 * Headers are re-bound on every call. The achievement row is built once at inflation and left
 * alone on reuse. VIP rows go through the base image adapter with the three-row offset removed.
 */
package com.calletro.achievement.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.APUIUtils;
import com.calletro.util.ui.HorizontalListView;

import java.util.List;

public class APAchievementCenterAdapter extends ImageBaseAdapter{

	private AdapterView.OnItemClickListener achievementClickListener;
	
	private List<ImageLoader.ImageHolder> achievements;
	private List<ImageLoader.ImageHolder> vipItems;
	private HorizontalListView horizontalList;
	private float itemSize;	
	
	private static final int TYPE_TITLE = 0;
	private static final int TYPE_LIST = 1;
	
	private String secondSectionTitle;
	private String firstSectionTitle;
	
	/**
	 * vipItems back the base adapter, while achievements are kept only for the nested adapter
	 * built when row 1 is inflated.
	 */
	public APAchievementCenterAdapter(Context context, List<ImageLoader.ImageHolder> achivements, List<ImageLoader.ImageHolder> vipItems, Mapper mapper,String firstSectionTitle, String secondSectionTitle,float size,String widgetType) {
		super(context, vipItems,  mapper, widgetType);
		this.achievements = achivements;
		this.vipItems = vipItems;
		this.itemSize = size;
		
		this.secondSectionTitle = secondSectionTitle;
		this.firstSectionTitle = firstSectionTitle;
	}

	@Override
	public int getCount() {
		// Three fixed rows plus one per VIP item; with two VIP items the count is 5, and positions
		// 3 and 4 map to VIP indexes 0 and 1.
		return 3 + vipItems.size();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		if(position == 1){
			return TYPE_LIST;
		}
		if(position == 0 || position == 2){
			return TYPE_TITLE;
		}
		// Type 2 covers every VIP row, which is why three view types are reported.
		return 2;
	}

	/**
	 * Must be called before the achievement row is first inflated, because the listener reaches
	 * the horizontal list only at that moment.
	 */
	public void setOnAchivementClickListener(AdapterView.OnItemClickListener listener){
		this.achievementClickListener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int type = getItemViewType(position);
		if(convertView == null){
			switch (type) {
				case TYPE_TITLE:
					convertView = inflater.inflate(OSUtil.getLayoutResourceIdentifier("achievements_title_item"),parent, false);
					updateSeperatedRow(convertView,position);
					
					break;
				case TYPE_LIST:
					convertView = inflater.inflate(OSUtil.getLayoutResourceIdentifier("achievement_item_list"),parent, false);
					// Holds the most recently inflated achievement list.
					horizontalList = (HorizontalListView) convertView.findViewById(OSUtil.getResourceId("achievement_list"));
					APUIUtils.adjustLayoutHeightSize(horizontalList, itemSize);
					Mapper mapper = new Mapper("achivement_item",OSUtil.getResourceId("achievement_img"));
					APAchievementItemsAdapter achievementAdapter = new APAchievementItemsAdapter(mContext, achievements, mapper, this.itemSize);
					horizontalList.setOnItemClickListener(achievementClickListener);
					horizontalList.setAdapter(achievementAdapter);
					break;
				default:
					int index = position - 3;
					
					if(vipItems.size() > 0){
						// Inflating view
						convertView = super.getView(index, convertView, parent);
						// Height is set only on a newly inflated VIP row; reused rows keep theirs.
						APUIUtils.adjustLayoutHeightSize(convertView, this.itemSize);
						// Adding text and images
						updateUnlockVipItem(convertView,vipItems.get(index));
					}
					break;
			}	
		}else{
			switch (type) {
				case TYPE_TITLE:
					updateSeperatedRow(convertView, position);
					break;
				case TYPE_LIST:
					// A reused achievement row keeps the nested adapter and listener it received
					// when inflated.
					break;
				default:
					
					int index = position - 3;

					// Only if there are unlock vip items, add them to adapter
					if(vipItems.size() > 0){
						// No need to inflate view - only setting the text and images
						convertView = super.getView(index, convertView, parent);
						updateUnlockVipItem(convertView, vipItems.get(index));

					}
					break;
			}	
		}
		
		return convertView;
		
	}

	/**
	 * Method will set actual text in the header row view
	 * @param convertView view to update the text
	 * @param position position of the row
	 */
	protected void updateSeperatedRow(View convertView, int position){
		TextView titelText = (TextView) convertView.findViewById(OSUtil.getResourceId("achievement_titel_text"));
		// Any position other than 0, in practice row 2, gets the second title.
		titelText.setText(position == 0?firstSectionTitle:secondSectionTitle);		
	}

	/**
	 * Method will update regular row
	 * @param convertView view to update
	 * @param imageHolder item shown in the row
	 */
	protected void updateUnlockVipItem(View convertView, ImageLoader.ImageHolder imageHolder){
		TextView description = (TextView) convertView.findViewById(OSUtil.getResourceId("achievement_vip_description"));
		ImageView playImg = (ImageView) convertView.findViewById(OSUtil.getResourceId("achievement_vip_play_img"));
		
		
		String widgetType = imageHolder.getExtension("widgetType");
		// Items without a widgetType extension show their title and play icon; any other item
		// hides both.
		boolean isVodItem = widgetType == null;
		if(isVodItem){
			description.setText(imageHolder.getTitle());
			description.setVisibility(View.VISIBLE);
			playImg.setVisibility(View.VISIBLE);
		}else{
			playImg.setVisibility(View.GONE);
			description.setVisibility(View.GONE);
		}

	}

}
