package com.calletro.util.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An android {@link SimpleAdapter} implementation which enables assigning a different image to its list items asynchronously
 *
 */
public class ImageListAdapter extends SimpleAdapter implements AsyncTaskListener<ImageLoader.ImageHolder[]>
{
    /**
     * Enables assigning the resource view identifiers to different purposes
     */
	public static class Mapper
	{
		/**
		 * progressBarId 0 shows the animated "image_loading" drawable while loading. -1 shows no
		 * indicator, and a positive value names a progress bar view in the row.
		 */
		public Mapper(int itemId, int imageViewId, int urlId)
		{
			this(itemId, imageViewId, urlId, 0);
		}

		public Mapper(int itemId, int imageViewId, int urlId, int progressBarId)
		{
			super();
			this.itemId = itemId;
			this.imageViewId = imageViewId;
			this.urlId = urlId;
			this.progressBarId = progressBarId;
		}

		public int itemId;
		public int imageViewId;
		public int urlId;
		public int progressBarId;
	}

	protected Context mContext;
	/**
	 * A key mapped to null means a load is in flight. That stops a second load for the same id.
	 */
	protected HashMap<String, Drawable> imageId2Image = new HashMap<String, Drawable>();
	/**
	 * This keeps the last row bound to each id, so a finished load updates the view that currently
	 * shows that id.
	 */
	protected HashMap<String, View> imageId2Row = new HashMap<String, View>();
	protected View.OnClickListener itemClickListener;
	protected ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
	protected Mapper idMapper;
	protected HashMap<Integer, View.OnClickListener> viewId2Listener;
	protected View.OnClickListener imageClickListener;
	protected Typeface mTypeface;

	public ImageListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to, Mapper idMapper)
	{
		super(context, data, resource, from, to);
		mContext = context;
		this.idMapper = idMapper;
	}

	private void setRowImage(String imageId, Drawable image)
	{
		View row = imageId2Row.get(imageId);
		if (row != null && imageId.equals(row.findViewById(idMapper.imageViewId).getTag())) {
            ImageView imageView = ((ImageView) row.findViewById(idMapper.imageViewId));
            imageView.setScaleType(scaleType);
            imageView.setImageDrawable(image);
            // Only a positive id refers to a real view. The bar stays visible while the drawable
            // is null.
            if (idMapper.progressBarId > 0) {
                row.findViewById(idMapper.progressBarId).setVisibility(image == null ? View.VISIBLE : View.GONE);
            }
        }
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = super.getView(position, convertView, parent);

		row.setOnClickListener(itemClickListener);

		// The id and URL are read back from bound TextViews, so from/to must bind them to itemId
		// and urlId.
		String imageId = (String) ((TextView) row.findViewById(idMapper.itemId)).getText();
        ImageView iv = (ImageView)row.findViewById(idMapper.imageViewId);
        iv.setTag(imageId);

        if (imageClickListener != null) {
            iv.setOnClickListener(imageClickListener);
        }

		imageId2Row.put(imageId, row);

		if ( !imageId2Image.containsKey(imageId))
		{
			String imageUrl = (String) ((TextView) row.findViewById(idMapper.urlId)).getText();
			// The placeholder is stored before loading, so later getView calls for this id skip a
			// new load.
			imageId2Image.put(imageId, null);

			if (idMapper.progressBarId != -1) {

                if (idMapper.progressBarId == 0) {
                    iv.setScaleType(ImageView.ScaleType.CENTER);
                    // The resource must be an AnimationDrawable, otherwise the cast on the next
                    // line throws.
                    iv.setImageResource(OSUtil.getDrawableResourceIdentifier("image_loading"));
                    ((AnimationDrawable)iv.getDrawable()).start();
                } else {
                    iv.setImageDrawable(null);
                    row.findViewById(idMapper.progressBarId).setVisibility(View.VISIBLE);
                }
            }

			// The title is unused here. Only the id and URL drive the load and the callback.
			loadImage(new ImageLoader.ImageHolder("", imageId, imageUrl));
		}
		else
		{
			setRowImage(imageId, imageId2Image.get(imageId));
		}

		if (viewId2Listener != null)
		{
			for (Integer viewId : viewId2Listener.keySet())
			{
				View v = row.findViewById(viewId);
				if (v != null)
				{
					v.setTag(imageId);
					v.setOnClickListener(viewId2Listener.get(viewId));
				}
			}
		}

		if (mTypeface != null)
		{
			StringUtil.recursiveSetTextviewsTypeface((ViewGroup) row, mTypeface);
		}

		// The row, the image and the extra views are all tagged with imageId so click listeners
		// can identify the item.
		row.setTag(imageId);

		return row;
	}

	@Override
	public void handleException(Exception e)
	{
        //ignore
	}

	protected void loadImage(final ImageLoader.ImageHolder holder)
	{
		new ImageLoader(new AsyncTaskListener<ImageLoader.ImageHolder[]>()
		{
			@Override
			public void onTaskComplete(ImageLoader.ImageHolder[] result)
			{
				ImageListAdapter.this.onTaskComplete(result);
			}

			@Override
			public void onTaskStart()
			{
				ImageListAdapter.this.onTaskStart();
			}

			@Override
			public void handleException(Exception e)
			{
				// A failed load is forgotten so the next bind of this id requests it again.
				imageId2Image.remove(holder.getImageId());
				ImageListAdapter.this.handleException(e);
			}
		}, holder).loadImages();
	}

	@Override
	public void onTaskComplete(ImageLoader.ImageHolder[] result)
	{
		// Only the first element is read, because loadImage always passes a single holder.
		String imageId = result[0].getImageId();
		Drawable image = result[0].getDrawable();
		imageId2Image.put(imageId, image);
		setRowImage(imageId, image);
	}

	@Override
	public void onTaskStart()
	{
        //do nothing
	}

	/**
	 * Adds additional listeners which are not related to the list item click as a whole, but rather to a specific view inside it
	 * Keep in mind the key's integer value refers to a resource identifier, and not the view itself
	 *
	 * @param viewId2Listener an hash of a unique view key, matching a {@link View.OnClickListener} target (the actual click implementation)
	 */
	public void setAdditionalClickListeners(HashMap<Integer, View.OnClickListener> viewId2Listener)
	{
		this.viewId2Listener = viewId2Listener;
	}

	/**
	 * Implements a generic list item click
	 *
	 * @param itemClickListener the click implementation
	 */
	public void setItemClickListener(View.OnClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}

    /**
     * Implements a generic list item image (view) click
     *
     * @param clickListener the click implementation
     */
    public void setOnImageClickListener(View.OnClickListener clickListener)
    {
        this.imageClickListener = clickListener;
    }

	/**
	 * Sets the list items typeface
	 *
	 * @param typeface the typeface applied to the text views of each row
	 */
	public void setTypeface(Typeface typeface)
	{
		mTypeface = typeface;
	}
}
