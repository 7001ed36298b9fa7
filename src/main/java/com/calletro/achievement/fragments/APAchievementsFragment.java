/*
 * Builds the phone achievements screen from the AchievementCenter. onCreateView caches the list,
 * container and progress-bar views that every later step uses, so it must run first.
 * onActivityCreated then splits the available achievements into the entry of type achievements
 * (the VIP entry) and the badge entries, and branches on whether the VIP entry is done. When it is
 * not done, showVipLock loads a lock background, fills the badge list and both titles, and reveals
 * the lock container. When it is done, loadVipPrize either starts an APCategoryLoader for the
 * prize category or goes straight to showVipUnlock with an empty VIP list. The static
 * updateAchievements lets outside code reach showVipUnlock.
 */
package com.calletro.achievement.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletro.achievement.adapter.APAchievementCenterAdapter;
import com.calletro.achievement.adapter.APAchievementItemsAdapter;
import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.achievements.Achievement;
import com.calletro.util.achievements.AchievementCenter;
import com.calletro.util.ui.APUIUtils;
import com.calletro.util.ui.HorizontalListView;
import com.calletro.util.ui.HorizontalScrollableListView;
import com.calletro.util.ui.ImageHolderBuilder;

import java.util.ArrayList;
import java.util.List;

import unnamed.AchievementClickListener;
import unnamed.VipItemClickListener;
import unnamed.VipLockImageCallback;
import unnamed.VipPrizeCallback;

public class APAchievementsFragment  extends Fragment  {

	/**
	 * Reference width handed to calculateWidthSizeFactor; the resulting widthFactor sizes the
	 * badge list and is passed to both adapters.
	 */
	public static final int WIDTH_FACTOR = 480;
	public float widthFactor;
	private HorizontalScrollableListView vipListView;
	private ProgressBar progressBar;
	private HorizontalListView achievementListView;
	private View vipLockContainer;

	/**
	 * Stays false when no VIP-type entry exists, which sends the screen down the lock path.
	 */
	private boolean isVipDone = false;
	
	/**
	 * Both listeners are built with this fragment; the setters below replace a field, but a view
	 * that already received the old listener keeps it.
	 */
	protected AdapterView.OnItemClickListener achivementClickListener = new AchievementClickListener(this);
	protected AdapterView.OnItemClickListener vipItemClickListener = new VipItemClickListener(this);

	/**
	 * vipAchievement may be null when there is no VIP entry; the lock description is then left
	 * unset.
	 */
	private void showVipLock(List imagesList,Achievement vipAchievement,String vipTitle,String achivementListTitle) {
		// The body needs getActivity and the inflated children; when the fragment is detached it
		// is skipped, yet the container is still shown and the progress bar hidden below.
		if (isAdded()) {
			TextView askForVip = (TextView) vipLockContainer.findViewById(OSUtil.getResourceId("achievement_vip_lock_description"));
			ImageView vipLock = (ImageView) vipLockContainer.findViewById(OSUtil.getResourceId("achievement_vip_lock_img"));

			String vipLockBG = AchievementCenter
					.getInstance((APBaseActivityI) getActivity()).getVIPLockBG();

			ImageLoader imageLoader = new ImageLoader(
					new ImageLoader.ImageHolder(vipLockBG),
					new VipLockImageCallback(this,vipLock));

			// Resizes the badge list by widthFactor before its adapter is attached, so items are
			// laid out at the scaled height.
			APUIUtils.adjustLayoutHeightSize(achievementListView, widthFactor);
			imageLoader.loadImages();

			// vipAchievement is null when no VIP entry was found; the description is then left as
			// inflated.
			if (vipAchievement != null) {
				askForVip.setText(vipAchievement.getAchievementDescription());
			}

			ImageBaseAdapter.Mapper mapper = new ImageBaseAdapter.Mapper("achivement_item", OSUtil.getResourceId("achievement_img"));
			APAchievementItemsAdapter itemsAdapter = new APAchievementItemsAdapter(getActivity(), imagesList, mapper, widthFactor);
			achievementListView.setOnItemClickListener(achivementClickListener);
			achievementListView.setAdapter(itemsAdapter);
			
			// add title data
			View acheivementVipTitleContainer = vipLockContainer.findViewById(OSUtil.getResourceId("acheivement_vip_title"));
			TextView vipTitleTV = (TextView) acheivementVipTitleContainer.findViewById(OSUtil.getResourceId("achievement_titel_text"));
			View acheivementListTitleContainer = vipLockContainer.findViewById(OSUtil.getResourceId("acheivement_list_title"));
			TextView listTitleTV = (TextView) acheivementListTitleContainer.findViewById(OSUtil.getResourceId("achievement_titel_text"));
			// vipTitle is "" when there is no VIP entry, which gives an empty upper-cased title.
			vipTitleTV.setText(vipTitle.toUpperCase());
			listTitleTV.setText(achivementListTitle.toUpperCase());
			
		}
		vipLockContainer.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	private void showVipUnlock(List imagesList,List vipImagesList,String vipTitle,String achivementListTitle) {
		if (isAdded()) {
			ImageBaseAdapter.Mapper mapper = new ImageBaseAdapter.Mapper(
					"achievement_vip_unlock", OSUtil
							.getResourceId("achievement_vip_img"));
			// A single adapter receives the badge holders, the VIP holders, both titles
			// upper-cased, widthFactor and a placeholder name, so the unlocked screen is one
			// scrollable list.
			APAchievementCenterAdapter itemsAdapter = new APAchievementCenterAdapter(
					getActivity(), imagesList,vipImagesList, mapper, achivementListTitle.toUpperCase(),vipTitle.toUpperCase(),widthFactor, "achievement_place_holder_vip");
			itemsAdapter.setOnAchivementClickListener(achivementClickListener);
			vipListView.setOnItemClickListener(vipItemClickListener);

			vipListView.setAdapter(itemsAdapter);
			vipListView.setVisibility(View.VISIBLE);

			// Unlike the lock path, the progress bar stays visible when the fragment is not added.
			progressBar.setVisibility(View.GONE);
		}
	}

	private void loadVipPrize(List imagesList, Achievement vipAchievement,String vipTitle,String achivementListTitle) {
		// Needs a non-null vipAchievement; this holds because the method is only called when
		// isVipDone is true, which is set only when a VIP entry is found.
		if(!StringUtil.isEmpty(vipAchievement.getPrize().getId())){
			// The prize id plus the accountId and broadcasterId properties identify the category
			// to load; the callback receives this fragment, the badge holders and both titles, and
			// loadBean starts the request.
			APCategoryLoader categoryLoader = new APCategoryLoader(new VipPrizeCallback(this,imagesList,vipTitle,achivementListTitle),
					vipAchievement.getPrize().getId(),
					AppData.getProperty("accountId"),
					AppData.getProperty("broadcasterId"));
			categoryLoader.loadBean();
		}else{
			Log.d("AchievementFragmant", "Vip is done but not contain prize id.");
			// Without a prize id the unlocked view is built at once, with an empty VIP image list.
			showVipUnlock(imagesList,ImageHolderBuilder.getAchievementHolders(new ArrayList()),vipTitle,achivementListTitle);
		}
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Computed before anything else because every display path reads widthFactor.
		widthFactor = APUIUtils.calculateWidthSizeFactor(getActivity(), WIDTH_FACTOR);

		Achievement vipAchievement = null;
		List<Achievement> achievements = new ArrayList<Achievement>();
		
		// If several entries have the VIP type, the last one wins for both the flag and
		// vipAchievement; for example done, then not done, leaves isVipDone false.
		for (Achievement achievement : AchievementCenter.getInstance((APBaseActivityI) getActivity()).getAvailableAchievements()) {
			if (achievement.getType() == Achievement.AchievementType.achievements) {
				isVipDone = achievement.isDone();
				vipAchievement = achievement;
			} else {
				achievements.add(achievement);
			}
		}
		
		String vipTitle = "";

		if(vipAchievement != null){
			vipTitle = vipAchievement.getAchievementTitle(); 
		}

		String achivementListTitle = AchievementCenter.getInstance((APBaseActivityI) getActivity()).getName();
		// Holders are built only from the non-VIP entries.
		List imageList = ImageHolderBuilder.getAchievementHolders(achievements);

		if (isVipDone) {
			loadVipPrize(imageList,vipAchievement,vipTitle,achivementListTitle);
		} else {
			Log.d("AchievementFragmant", "Vip is not done.");

			showVipLock(imageList,vipAchievement,vipTitle,achivementListTitle);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("AchievementFragmant", "Create achievement fregmant");

		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		View view = inflater.inflate(OSUtil.getLayoutResourceIdentifier(
				"achievements_fragment"), container,false);
		vipListView = (HorizontalScrollableListView) view
				.findViewById(OSUtil.getResourceId("achievements_listview"));
		
		progressBar = (ProgressBar) view.findViewById(OSUtil.getResourceId("achievements_progressBar"));
		
		vipLockContainer = view.findViewById(OSUtil.getResourceId("achivement_vip_lock_container"));

		achievementListView = (HorizontalListView) view.findViewById(OSUtil.getResourceId("achievement_list"));

		return view;
	}
	
	public void setOnAchivementClickListener(AdapterView.OnItemClickListener achivementClickListener) {
		this.achivementClickListener = achivementClickListener;
	}
	
	public void setOnVIPUnlockClickListener(AdapterView.OnItemClickListener vipItemClickListener) {
		this.vipItemClickListener = vipItemClickListener;
	}
	/**
	 * Static entry point that lets code outside this class call the private showVipUnlock on a
	 * given fragment.
	 */
	public static void updateAchievements(APAchievementsFragment fragment, List imagesList,List vipImagesList,String vipTitle,String achivementListTitle){
		fragment.showVipUnlock(imagesList,vipImagesList,vipTitle,achivementListTitle);
	}
}
