/*
 * Lists teams with a club logo and name, reusing row views through a holder stored in each row's
 * tag. Each bind resets the logo to a placeholder and loads the club logo asynchronously, applying
 * it only if the image view still carries the same position tag.
 */
package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.entity.statistics.DataEstadisticaGeneral;

import java.util.List;

public class EquiposTeamsAdapter extends BaseAdapter {

	private List<DataEstadisticaGeneral> list;
	private LayoutInflater inflater;
	
	public EquiposTeamsAdapter(Context context, List<DataEstadisticaGeneral> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DataEstadisticaGeneral getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		EquiposTeamHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.equipos_teams_item, parent, false);
			holder = new EquiposTeamHolder(view);
			view.setTag(holder);
		} else {
			holder = (EquiposTeamHolder) view.getTag();
		}
		
		DataEstadisticaGeneral teamStatistic = getItem(position);
		
		// The placeholder hides a logo from the row this view showed before; the tag on the image
		// view, not on the row, records which position the pending load is for.
		holder.logo.setImageResource(R.drawable.mxm_team_placeholder);
		holder.logo.setTag(position);
		loadImage(teamStatistic.getUrlLogoClub(), holder.logo, position);
		holder.name.setText(teamStatistic.getNameTeam());
		
		return view;
	}
	
	private void loadImage(String url, final ImageView imageView, final int pos) {
		ImageLoader imageLoader = new ImageLoader(new ImageLoader.ImageHolder(url), new ImageLoader.APImageListener() {
			@Override public void onTaskStart() { }

			@Override
			public void onTaskComplete(ImageLoader.ImageHolder[] imageHolders) {
				if (imageHolders != null) {
					// Only set the image if the view still shows the same row
					if (imageHolders.length > 0 && ((Integer) imageView.getTag()).equals(pos)) {
						ImageLoader.ImageHolder imageHolder = imageHolders[0];
						imageView.setImageDrawable(imageHolder.getDrawable());
					}
				}
			}

			@Override
			public void onRequestSent(ImageLoader.ImageHolder holder) { }

			@Override
			public void handleException(Exception e) { }
		});
		imageLoader.loadImages();
	}
	
	/**
	 * Holds the logo and name views, looked up once per inflated row.
	 */
	private static class EquiposTeamHolder {
		private ImageView logo;
		private TextView name;
		
		public EquiposTeamHolder(View view) {
			logo = (ImageView) view.findViewById(R.id.ivEquiposTeamLogo);
			name = (TextView) view.findViewById(R.id.tvEquiposTeamName);
		}
	}
}
