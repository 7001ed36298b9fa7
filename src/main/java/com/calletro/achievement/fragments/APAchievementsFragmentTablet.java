/*
 * Builds the tablet achievements screen, with separate lock and unlock containers instead of one
 * combined list. onCreateView caches the containers, titles, lists and progress bar, and attaches
 * the click listeners straight away. onActivityCreated derives widthFactor, splits the VIP entry
 * from the badge entries, sets both titles, fills the badge list, and then either loads the prize
 * (loadPrize) or shows the lock background and description. setLockVisible is where the lock and
 * unlock containers are swapped, the badge container revealed and the progress bar hidden.
 * populateAchievements and showVipLock repeat parts of this sequence, and the static
 * updateVipUnlock lets outside code reach showVipUnlock.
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

import com.calletro.achievement.adapter.APAchievementBadgeAdapterTablet;
import com.calletro.achievement.adapter.APAchievementVipAdapterTablet;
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
import com.calletro.util.ui.ImageHolderBuilder;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabletAchievementClickListener;
import unnamed.TabletVipItemClickListener;
import unnamed.TabletVipLockImageCallback;
import unnamed.TabletVipPrizeCallback;

public class APAchievementsFragmentTablet extends Fragment {

	/**
	 * Set in onActivityCreated by calculateHeightSizeFactor with a base of 800, then used to size
	 * the badge list and its adapter.
	 */
	public float widthFactor;
	private HorizontalListView vipUnlockListView;
	private HorizontalListView achievementListView;
	private View achievementContainer;
	private View vipLockContainer;
	private View vipUnlockContainer;
	/**
	 * Set from the last VIP-type entry found while scanning the available achievements; false when
	 * none exists.
	 */
	private boolean isVipDone = false;
	private ProgressBar progressBar;
	private int unusedCount;
	private TextView vipTitleView;
	private TextView badgeTitleView;
	
	/**
	 * Both listeners are built with this fragment and attached once in onCreateView, before any
	 * adapter exists.
	 */
	protected AdapterView.OnItemClickListener achivementClickListener = new TabletAchievementClickListener(this);
	protected AdapterView.OnItemClickListener vipItemClickListener = new TabletVipItemClickListener(this);

	/**
	 * Repeats the title, badge-list and lock/unlock steps of onActivityCreated but does not
	 * compute widthFactor, so it relies on a value set earlier and on the views from onCreateView.
	 */
	private void populateAchievements() {
		Achievement vipAchievement = null;
		List<Achievement> achievements = new ArrayList<Achievement>();
		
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
		vipTitleView.setText(vipTitle);
		badgeTitleView.setText(achivementListTitle);

		// The height is scaled before the badge adapter is attached.
		APUIUtils.adjustLayoutHeightSize(achievementListView, widthFactor);

		List imageList = ImageHolderBuilder.getAchievementHolders(achievements);

		ImageBaseAdapter.Mapper itemMapper = new ImageBaseAdapter.Mapper("achivement_item_tablet", OSUtil.getResourceId("achievement_img"));
		APAchievementBadgeAdapterTablet adapter = new APAchievementBadgeAdapterTablet(getActivity(),imageList, itemMapper, widthFactor);
		achievementListView.setAdapter(adapter);

		// Sets the first visibility from the flag; setLockVisible, called on both paths, sets the
		// same pair again.
		vipUnlockContainer.setVisibility(isVipDone ? View.VISIBLE : View.GONE);
		vipLockContainer.setVisibility(isVipDone ? View.GONE : View.VISIBLE);

		if (isVipDone) {
			loadPrize(vipAchievement);
		} else {
			setLockVisible(true);
			ImageView imageView = (ImageView) vipLockContainer.findViewById(OSUtil.getResourceId("vip_lock_bg"));
			TextView description = (TextView) vipLockContainer.findViewById(OSUtil.getResourceId("vip_lock_description"));

			String vipLockBG = AchievementCenter
					.getInstance((APBaseActivityI) getActivity()).getVIPLockBG();

			ImageLoader imageLoader = new ImageLoader(
					new ImageLoader.ImageHolder(vipLockBG),
					new TabletVipLockImageCallback(this,imageView));

			imageLoader.loadImages();
		description.setText(vipAchievement.getAchievementDescription());
		}
	}

	/**
	 * Static entry point that lets outside code call the private showVipUnlock on a given
	 * fragment.
	 */
	public static void updateVipUnlock(APAchievementsFragmentTablet fragment, List imagesList){
		fragment.showVipUnlock(imagesList);
	}

	private void loadPrize( Achievement vipAchievement) {
		// vipAchievement is non-null here because isVipDone only becomes true when a VIP entry is
		// found.
		if (!StringUtil.isEmpty(vipAchievement.getPrize().getId())) {
			// The prize id plus the accountId and broadcasterId properties select the category;
			// the callback is given only this fragment.
			APCategoryLoader categoryLoader = new APCategoryLoader(
					new TabletVipPrizeCallback(this),
					vipAchievement.getPrize().getId(),
					AppData.getProperty("accountId"),
					AppData.getProperty("broadcasterId"));
			categoryLoader.loadBean();
		} else {
			Log.d("AchievementFragmant","Vip is done but not contain prize id.");
			// Without a prize id the unlock list is filled at once from an empty holder list.
			showVipUnlock(ImageHolderBuilder.getAchievementHolders(new ArrayList()));
		}
	}

	private void showVipUnlock(List<ImageLoader.ImageHolder> imagesList) {
		if (isAdded()) {
			ImageBaseAdapter.Mapper mapper = new ImageBaseAdapter.Mapper(
					"achievement_vip_item_tablet", OSUtil
							.getResourceId("achievement_vip_img"));
			// The adapter receives the list's current height, which is 0 if the list has not yet
			// been laid out.
			APAchievementVipAdapterTablet itemsAdapter = new APAchievementVipAdapterTablet(
					getActivity(), imagesList, mapper,
					vipUnlockListView.getHeight(), "achievement_place_holder_vip_tablet");
			vipUnlockListView.setAdapter(itemsAdapter);
		}
		// Runs even when the fragment is detached, so the unlock container is shown and the
		// progress bar hidden whether or not an adapter was set.
		setLockVisible(false);
	}

	/**
	 * Lock and unlock containers are always opposite; the badge container is always shown and the
	 * progress bar always hidden, so this is where loading visibly ends.
	 */
	private void setLockVisible(boolean visible) {
		vipLockContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
		vipUnlockContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
		achievementContainer.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Same steps as the lock branch of onActivityCreated, but it calls getAchievementDescription
	 * without a check, so vipAchievement must be non-null.
	 */
	private void showVipLock(Achievement vipAchievement) {
		setLockVisible(true);
		ImageView imageView = (ImageView) vipLockContainer
				.findViewById(OSUtil.getResourceId("vip_lock_bg"));
		TextView description = (TextView) vipLockContainer
				.findViewById(OSUtil.getResourceId("vip_lock_description"));

		String vipLockBG = AchievementCenter
				.getInstance((APBaseActivityI) getActivity()).getVIPLockBG();

		ImageLoader imageLoader = new ImageLoader(
				new ImageLoader.ImageHolder(vipLockBG),
				new TabletVipLockImageCallback(this,
						imageView));

		imageLoader.loadImages();
		description.setText(vipAchievement
				.getAchievementDescription());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		int baseWidth = 800;
		// Example: a base of 800 is handed to calculateHeightSizeFactor, and the result scales the
		// badge list height and the badge adapter.
		widthFactor = APUIUtils.calculateHeightSizeFactor(getActivity(), baseWidth);

		Achievement vipAchievement = null;
		List<Achievement> achievements = new ArrayList<Achievement>();
		
		// With several VIP-type entries the last one decides both the flag and vipAchievement.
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
		// Titles are set before the branch, so they appear on both the lock and the unlock path;
		// vipTitle is "" when no VIP entry exists.
		vipTitleView.setText(vipTitle);
		badgeTitleView.setText(achivementListTitle);

		APUIUtils.adjustLayoutHeightSize(achievementListView, widthFactor);

		List imageList = ImageHolderBuilder.getAchievementHolders(achievements);

		ImageBaseAdapter.Mapper itemMapper = new ImageBaseAdapter.Mapper("achivement_item_tablet", OSUtil.getResourceId("achievement_img"));
		APAchievementBadgeAdapterTablet adapter = new APAchievementBadgeAdapterTablet(getActivity(),imageList, itemMapper, widthFactor);
		achievementListView.setAdapter(adapter);

		// On the done path with a prize id, only this line and the prize callback affect the
		// containers, so the progress bar stays visible until setLockVisible runs.
		vipUnlockContainer.setVisibility(isVipDone ? View.VISIBLE : View.GONE);
		vipLockContainer.setVisibility(isVipDone ? View.GONE : View.VISIBLE);

		if (isVipDone) {
			loadPrize(vipAchievement);
		} else {
			setLockVisible(true);
			ImageView imageView = (ImageView) vipLockContainer.findViewById(OSUtil.getResourceId("vip_lock_bg"));
			TextView description = (TextView) vipLockContainer.findViewById(OSUtil.getResourceId("vip_lock_description"));

			String vipLockBG = AchievementCenter
					.getInstance((APBaseActivityI) getActivity()).getVIPLockBG();

			ImageLoader imageLoader = new ImageLoader(
					new ImageLoader.ImageHolder(vipLockBG),
					new TabletVipLockImageCallback(this,imageView));

			imageLoader.loadImages();
		// Without a VIP entry the flag is false and this branch runs, so the check keeps the
		// description from being read from a null entry.
		if (vipAchievement != null) {
			description.setText(vipAchievement.getAchievementDescription());
		}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("AchievementFragmant", "Create achievement fregmant");

		// attachToRoot is false because the fragment machinery adds the returned view itself.
		View view = inflater.inflate(OSUtil.getLayoutResourceIdentifier(
				"achievements_fragment_tablet"), container,
				false);
		vipUnlockContainer = view
				.findViewById(OSUtil.getResourceId("achievement_vip_unlock_container"));
		vipLockContainer = view
				.findViewById(OSUtil.getResourceId("achievement_vip_lock_container"));
		vipTitleView = (TextView) view.findViewById(OSUtil.getResourceId("achievement_vip_title"));
		badgeTitleView = (TextView) view.findViewById(OSUtil.getResourceId("achievement_badge_title"));

		vipUnlockListView = (HorizontalListView) view
				.findViewById(OSUtil.getResourceId("achievement_vip_unlock_list"));

		achievementListView = (HorizontalListView) view
				.findViewById(OSUtil.getResourceId("achievement_list"));
		progressBar = (ProgressBar) view.findViewById(OSUtil.getResourceId("progressbar"));

		achievementContainer = view.findViewById(OSUtil.getResourceId("achivement_container"));

		// The listeners are attached here, once, so later changes to the listener fields do not
		// reach these lists.
		vipUnlockListView.setOnItemClickListener(vipItemClickListener);
		achievementListView.setOnItemClickListener(achivementClickListener);

		return view;
	}
}
