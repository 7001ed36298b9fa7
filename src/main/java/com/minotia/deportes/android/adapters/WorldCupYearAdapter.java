/*
 * Shows one row per World Cup year entry, each with a poster image and an upper-cased title built
 * from a fixed prefix and the entry's category name. Rows are recycled through a ViewHolder kept
 * in the view tag. The poster's height is scaled for the screen only when a row is first inflated.
 * A static helper opens the video screen for a chosen category.
 */
package com.minotia.deportes.android.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.ui.APUIUtils;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.WorldCupMundialVideoActivity;
import com.minotia.deportes.android.entity.WorldCupYearEntity;
import com.minotia.deportes.android.loaders.CustomImageLoader;

import java.util.List;
import java.util.Locale;

public class WorldCupYearAdapter extends BaseAdapter {

	private List<WorldCupYearEntity> mList;
	private Activity mActivity;
	private LayoutInflater mInflater;
	private String mTitleName;

	public WorldCupYearAdapter(Activity activity, List<WorldCupYearEntity> worldCupEntities, String titleName){
		mActivity = activity;
		mList = worldCupEntities;
		mTitleName = titleName;
		mInflater = mActivity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public WorldCupYearEntity getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View workingView = convertView;
		ViewHolder viewHolder = new ViewHolder();

		if(workingView == null){
			workingView = mInflater.inflate(R.layout.world_cup_year_item, parent, false);
			// The factor compares screen width to a 480-wide design. Scaling happens once per
			// inflated view, so recycled rows keep the adjusted height.
			float mSizeFactor = APUIUtils.calculateWidthSizeFactorByScreen(mActivity, 480);
			APUIUtils.adjustLayoutHeightSize(workingView.findViewById(R.id.ivWorldCupMediaItemImage), mSizeFactor);
			viewHolder.posterImage = (ImageView) workingView.findViewById(R.id.ivWorldCupMediaItemImage);
			viewHolder.posterName = (TextView)workingView.findViewById(R.id.posterId);
			workingView.setTag(viewHolder);	
		}
		else{
			viewHolder = (ViewHolder) workingView.getTag();	
		}
		
		// Builds the prefix, a space and the category name, upper-cased in the default locale; a
		// null prefix shows as "null".
		viewHolder.posterName.setText(new StringBuilder(String.valueOf(mTitleName)).append(" ").append(mList.get(position).getApCategory().getName()).toString().toUpperCase(Locale.getDefault()));
		// A new loader starts on every bind, using the poster_image field from the category's
		// image JSON.
		CustomImageLoader loader = new CustomImageLoader(viewHolder.posterImage, new ImageLoader.ImageHolder(getItem(position).getApCategory().getImage_json("poster_image")));
		loader.loadImage();
		return workingView;
	}
	
	private class ViewHolder{
		ImageView posterImage;
		TextView posterName;
	}

	/**
	 * Starts WorldCupMundialVideoActivity with the category id, name and preroll as extras, then
	 * plays a slide-in-from-right transition.
	 */
	public static void onClickItem(Activity activity, String id, String name, String Preroll){
		Intent worldCupSinglevideoScreenIndent = new Intent(activity,
				WorldCupMundialVideoActivity.class);
		worldCupSinglevideoScreenIndent.putExtra("category_id", id);
		worldCupSinglevideoScreenIndent.putExtra("category_name", name);
		worldCupSinglevideoScreenIndent.putExtra("preroll", Preroll);
		activity.startActivity(worldCupSinglevideoScreenIndent);
		activity.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}
	
	
}
