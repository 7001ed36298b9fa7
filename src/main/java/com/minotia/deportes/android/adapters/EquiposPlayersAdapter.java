/*
 * Shows an array of players as list rows with a photo, the getPlayera value as text and a display
 * name, reusing rows through a holder kept in each row's tag. Each bind shows a placeholder first
 * and loads the photo asynchronously, keeping the result only if the image view still belongs to
 * the same position.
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
import com.minotia.deportes.android.entity.DataPlayerElement;

public class EquiposPlayersAdapter extends BaseAdapter {
	
	/**
	 * Backing array held as passed in; getListItems returns this same array.
	 */
	private DataPlayerElement[] list;
	private LayoutInflater inflater;
	
	public EquiposPlayersAdapter(Context context, DataPlayerElement[] list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public DataPlayerElement getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		EquiposPlayerHolder holder = null;
		
		if (view == null) {
			view = inflater.inflate(R.layout.equipos_players_item, parent, false);
			holder = new EquiposPlayerHolder(view);
			view.setTag(holder);
		} else {
			holder = (EquiposPlayerHolder) view.getTag();
		}
		
		DataPlayerElement playerItem = getItem(position);
		
		// The placeholder hides a photo left from the row this view showed before; the position
		// tag on the image view, separate from the holder tag on the row, marks which row the
		// pending load is for.
		holder.image.setImageResource(R.drawable.players_list_placeholder);
		holder.image.setTag(position);
		loadImage(playerItem.getPhotoPlayer(), holder.image, position);
		holder.position.setText(String.valueOf(playerItem.getPlayera()));
		holder.name.setText(playerItem.getDisplayName());
		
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
	
	public DataPlayerElement[] getListItems() {
		return list;
	}
	
	/**
	 * Caches the three child views so each bind skips findViewById.
	 */
	private static final class EquiposPlayerHolder {
		private ImageView image;
		private TextView position;
		private TextView name;
		
		public EquiposPlayerHolder(View view) {
			image = (ImageView) view.findViewById(R.id.ivEquiposPlayerLogo);
			position = (TextView) view.findViewById(R.id.tvEquiposPlayerPosition);
			name = (TextView) view.findViewById(R.id.tvEquiposPlayerName);
		}
	}
}
