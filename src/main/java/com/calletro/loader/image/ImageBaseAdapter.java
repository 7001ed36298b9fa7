package com.calletro.loader.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list adapter with one row per {@link ImageLoader.ImageHolder}: each row is inflated from the
 * mapper's layout and its image view shows the holder's image, which is loaded on first display
 * (the default image, when given, shows until then); the row's tag is its holder. Subclasses fill
 * in the rest of the row.
 */
public class ImageBaseAdapter extends BaseAdapter {

	/**
	 * Names the row layout and the image view inside it.
	 */
	public static class Mapper {
		public String layoutName;
		public int imageViewId;

		public Mapper(String layoutName, int imageViewId) {
			this.layoutName = layoutName;
			this.imageViewId = imageViewId;
		}
	}

	protected Context mContext;
	protected List<ImageLoader.ImageHolder> mHolders;
	protected Mapper mapper;
	protected LayoutInflater inflater;
	/** Drawable resource name shown while an image loads, or null for none. */
	protected String defaultImage;
	/**
	 * Each holder is loaded at most once per adapter. Entries are never removed, so even a failed
	 * load is not started again.
	 */
	private final Set<ImageLoader.ImageHolder> loading = new HashSet<ImageLoader.ImageHolder>();

	public ImageBaseAdapter(Context context, List<ImageLoader.ImageHolder> holders, Mapper mapper) {
		this(context, holders, mapper, null);
	}

	public ImageBaseAdapter(Context context, List<ImageLoader.ImageHolder> holders, Mapper mapper, String defaultImage) {
		this.mContext = context;
		this.mHolders = holders;
		this.mapper = mapper;
		this.defaultImage = defaultImage;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return mHolders == null ? 0 : mHolders.size();
	}

	@Override
	public Object getItem(int position) {
		return mHolders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row keeps its old content. Only the tag and the image are reset here;
		// subclasses must reset the rest.
		if (row == null) {
			row = inflater.inflate(OSUtil.getLayoutResourceIdentifier(mapper.layoutName), parent, false);
		}
		ImageLoader.ImageHolder holder = mHolders.get(position);
		// a row click finds its holder in the row's tag
		row.setTag(holder);
		ImageView imageView = (ImageView) row.findViewById(mapper.imageViewId);
		if (imageView != null) {
			// A holder that already has its drawable shows it straight away and starts no load.
			if (holder.getDrawable() != null) {
				imageView.setImageDrawable(holder.getDrawable());
			} else {
				if (defaultImage != null) {
					imageView.setImageResource(OSUtil.getDrawableResourceIdentifier(defaultImage));
				} else {
					// Clears a recycled row's old picture so it does not show for this holder
					// while the image loads.
					imageView.setImageDrawable(null);
				}
				loadImage(holder);
			}
		}
		return row;
	}

	/**
	 * Loads the holder's image once; the rows are redrawn when it arrives.
	 */
	protected void loadImage(final ImageLoader.ImageHolder holder) {
		// add is false when the holder is already in the set. Holders match as the same object, so
		// two holders with one URL each load.
		if (!loading.add(holder)) {
			return;
		}
		new ImageLoader(new AsyncTaskListener<ImageLoader.ImageHolder[]>() {
			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskComplete(ImageLoader.ImageHolder[] result) {
				// Redraws every row. The loader has put the drawable on the holder, so getView now
				// shows it.
				notifyDataSetChanged();
			}

			@Override
			public void handleException(Exception e) {
			}
		}, holder).loadImages();
	}
}
