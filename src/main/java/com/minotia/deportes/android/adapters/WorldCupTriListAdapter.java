/*
 * Builds the tiles of the tri section list from APCategory items. Each tile shows a name and an
 * image, and a tap opens the activity chosen by the item's ui_tag, with title, link or id, banner
 * and analytics action as extras. Five tags go through startSubActivity, which uses the
 * "world_cup_tri_section_*" keys. The noticias, videos and photos tags build intents with
 * "world_cup_section*" keys instead. A tag that matches no branch does nothing on tap.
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
import com.calletro.model.APCategory;
import com.calletro.util.ui.APUIUtils;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.WCVideoNoticiasActivity;
import com.minotia.deportes.android.activities.WorldCupPhotoActivity;
import com.minotia.deportes.android.activities.WorldCupPlantillaActivity;
import com.minotia.deportes.android.activities.WorldCupTriFichaEntrenadorActivity;
import com.minotia.deportes.android.activities.WorldCupTriFichaTecnikaActivity;
import com.minotia.deportes.android.activities.WorldCupTriFiguraActivity;
import com.minotia.deportes.android.activities.WorldCupTriHistoryActivity;
import com.minotia.deportes.android.loaders.CustomImageLoader;

import java.util.List;
import java.util.Locale;

public class WorldCupTriListAdapter extends BaseAdapter {

	/**
	 * Held as given, not copied.
	 */
	private List<APCategory> triList;
	private Activity activity;
	private LayoutInflater layoutInflater;
	/**
	 * Ends with a space and is prepended to section names to form screen titles.
	 */
	private String mTriSectionName;

	public WorldCupTriListAdapter(Activity activity, List<APCategory> makeTriList) {
		this.activity = activity;
		this.triList = makeTriList;
		layoutInflater = LayoutInflater.from(activity);
		mTriSectionName = activity.getString(R.string.world_cup_tri) + " ";
	}

	@Override
	public int getCount() {
		return triList.size();
	}

	@Override
	public APCategory getItem(int position) {

		return triList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View retVal = convertView;
		// A new holder is made each call but replaced by the tag when a view is recycled.
		ViewHolder viewHolder = new ViewHolder();

		if (retVal == null) {
			retVal = layoutInflater.inflate(R.layout.world_cup_home_section_item, parent, false);

			viewHolder.name = (TextView) retVal.findViewById(R.id.tvWorldCupItemTitle);
			viewHolder.imageView = (ImageView) retVal.findViewById(R.id.ivWorldCupMediaItemImage);
			viewHolder.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.placeholder_l));
			retVal.setTag(viewHolder);

			View mediaType = retVal.findViewById(R.id.ivWorldCupMediaItemType);
			mediaType.setVisibility(View.GONE);

			// Scaling runs only when a view is inflated, so recycled rows are not scaled again.
			float factor = APUIUtils.calculateWidthSizeFactorByScreen(activity, 460);
			APUIUtils.adjustLayoutHeightSize(retVal, factor);
		} else {
			viewHolder = (ViewHolder) retVal.getTag();
		}

		// The ficha técnica tile shows a fixed string instead of the category name; the other
		// tiles show the name upper-cased in the default locale.
		if (getItem(position).getUi_tag().equals("mexico_ficha_tecnica")) {

			viewHolder.name.setText("    " + activity.getResources().getString(R.string.world_cup_tri_ficha_tecnica_x_jugador));
		} else {
			viewHolder.name.setText("    " + triList.get(position).getName().toUpperCase(Locale.getDefault()));
		}

		// Reset on every bind so a recycled tile does not show the previous item's image while the
		// new one loads.
		viewHolder.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.placeholder_l));

		CustomImageLoader loader = new CustomImageLoader(viewHolder.imageView, new ImageLoader.ImageHolder(
				triList.get(position).getImage_json("worldcup_image")));

		loader.loadImage();

		retVal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The item is looked up at tap time from the position captured at bind.
				APCategory item = getItem(position);
				if (item.getUi_tag().equals("mexico_figura")) {

					Intent i = new Intent(activity, WorldCupTriFiguraActivity.class);
					i.putExtra("analytics_action", "tri");
					startSubActivity(i, mTriSectionName + triList.get(position).getName(), item.getLink_url(),(String)item.getExtension("banner"));

				}

				else if (item.getUi_tag().equals("mexico_ficha_tecnica")) {

					// Unlike the other startSubActivity callers, this passes the item id rather
					// than the link URL as the section link.
					startSubActivity(new Intent(activity, WorldCupTriFichaTecnikaActivity.class), mTriSectionName
							+ activity.getResources().getString(R.string.world_cup_tri_ficha_tecnica_x_jugador), item.getId(),(String)item.getExtension("banner"));
				}

				else if (item.getUi_tag().equals("mexico_plantilla")) {

					startSubActivity(new Intent(activity, WorldCupPlantillaActivity.class), mTriSectionName + triList.get(position).getName(),
							item.getLink_url(),(String)item.getExtension("banner"));

				}

				else if (item.getUi_tag().equals("mexico_ficha_entenador")) {
					Intent intent = new Intent(activity, WorldCupTriFichaEntrenadorActivity.class);
					intent.putExtra("analytics_action", "tri");
					startSubActivity(intent, mTriSectionName + triList.get(position).getName(), item.getLink_url(),(String)item.getExtension("banner"));
				}

				else if (item.getUi_tag().equals("mexico_historia")) {
					Intent intent = new Intent(activity, WorldCupTriHistoryActivity.class);
					intent.putExtra("analytics_action", "tri");
					// Builds the same prefix as mTriSectionName from the string resource.
					startSubActivity(intent, activity.getString(R.string.world_cup_tri) + " " + item.getName(), item.getLink_url(),(String)item.getExtension("banner"));
				}

				else if (item.getUi_tag().equals("mexico_noticias")) {
					Intent intent = new Intent(activity, WCVideoNoticiasActivity.class);
					intent.putExtra("world_cup_sections_id", item.getLink_url());
					// Only noticias passes its link URL with the XML flag; videos passes the item
					// id without it.
					intent.putExtra("world_cup_sections_id_is_xml", true);
					intent.putExtra("world_cup_section_name", mTriSectionName + item.getName());
					intent.putExtra("banner",(String)item.getExtension("banner"));
					intent.putExtra("analytics_action", "tri");
					activity.startActivity(intent);
					// The same slide-in transition that startSubActivity applies.
					activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
				
				else if (item.getUi_tag().equals("mexico_videos")) {
					Intent intent = new Intent(activity, WCVideoNoticiasActivity.class);
					intent.putExtra("world_cup_sections_id", item.getId());
					intent.putExtra("world_cup_section_name", mTriSectionName + item.getName());
					intent.putExtra("banner",(String)item.getExtension("banner"));
					intent.putExtra("analytics_action", "tri");
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
				
				else if (item.getUi_tag().equals("mexico_photos")) {
					Intent intent = new Intent(activity, WorldCupPhotoActivity.class);
					intent.putExtra("world_cup_sections_id", item.getLink_url());
					intent.putExtra("world_cup_section_name", mTriSectionName + item.getName());
					intent.putExtra("banner",(String)item.getExtension("banner"));
					intent.putExtra("analytics_action", "tri");
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}

			}
		});

		return retVal;
	}

	/**
	 * categoryID receives either a link URL or an item id, depending on the caller.
	 */
	private void startSubActivity(Intent i, String title, String categoryID, String bannerUrl) {
		i.putExtra("world_cup_tri_section_name", title);
		i.putExtra("banner",bannerUrl);
		i.putExtra("world_cup_tri_section_link", categoryID);
		activity.startActivity(i);
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

	}

	/**
	 * Stored as the row's tag so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {

		ImageView imageView;
		TextView name;
	}
}
