/*
 * Binds group and child rows of an expandable list through SimpleExpandableListAdapter, then
 * attaches a remotely loaded image to each row, keyed by the text of an id view in that row.
 * getView records the row for each id. The first time an id is seen, it marks the id as pending,
 * shows a loading indicator and starts an ImageLoader; later binds reuse the cached drawable. When
 * a load completes, onTaskComplete caches the drawable, pushes it into the row last recorded for
 * that id, and asks the list to rebind.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageExpandableListAdapter extends SimpleExpandableListAdapter implements AsyncTaskListener<ImageLoader.ImageHolder[]>
{

	protected List<? extends List<? extends Map<String, ?>>> _childData;
	protected List<? extends Map<String, ?>> _groupData;
	protected Context mContext;
	protected ImageListAdapter.Mapper idMapper;

	/**
	 * Holds the row view bound most recently for each id; every bind overwrites the entry, and
	 * applyImage uses it to find where a finished image goes.
	 */
	protected HashMap<String, View> imageId2Row;
	/**
	 * Image cache per id, where a key mapped to null means a load is in flight, so containsKey
	 * rather than get decides whether to start a load.
	 */
	protected HashMap<String, Drawable> imageId2Image;
	
	protected View.OnClickListener itemClickListener;
	protected View.OnClickListener imageClickListener;
	
	/**
	 * Scale type for finished images, set to FIT_XY in the constructor; the loading animation uses
	 * CENTER instead and is replaced by this once the image arrives.
	 */
	protected ImageView.ScaleType scaleType;
	protected HashMap<Integer, View.OnClickListener> viewId2Listener;
	
	public ImageExpandableListAdapter(
			Context context,
			List<? extends Map<String, ?>> groupData, 
			int groupLayout, 
			String[] groupFrom, 
			int[] groupTo, 
			List<? extends List<? extends Map<String, ?>>> childData,
			int childLayout, 
			String[] childFrom, 
			int[] childTo,
			ImageListAdapter.Mapper _mapper)
	{
		super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout, childFrom, childTo);
		this.imageId2Image = new HashMap<String, Drawable>();
		this.imageId2Row = new HashMap<String, View>();
		this.scaleType = ImageView.ScaleType.FIT_XY;
		this.mContext = context;		
		this.idMapper = _mapper;
		this._groupData = groupData;
		this._childData = childData;
	}

	public List<? extends List<? extends Map<String, ?>>> get_childData() 
	{
		return _childData;
	}

	public List<? extends Map<String, ?>> get_groupData() 
	{
		return _groupData;
	}

	public void set_childData(List<? extends List<? extends Map<String, ?>>> _childData) 
	{
		this._childData = _childData;
	}

	public void set_groupData(List<? extends Map<String, ?>> _groupData) 
	{
		this._groupData = _groupData;
	}

	/**
	 * Does nothing if no row was recorded for the id; a null drawable clears the image and shows
	 * the progress bar when one is configured (id greater than zero), while a real drawable hides
	 * it with GONE.
	 */
	private void applyImage(String uID, Drawable drawable)
	{
		View viewToUpdate = imageId2Row.get(uID);
		if (viewToUpdate != null)
		{
			ImageView view = (ImageView) viewToUpdate.findViewById(idMapper.imageViewId);
			view.setScaleType(scaleType);
			view.setImageDrawable(drawable);
			
			if (idMapper.progressBarId > 0)
			{
				viewToUpdate.findViewById(idMapper.progressBarId).setVisibility((drawable == null ? View.VISIBLE : View.GONE));
			}
			
		}
		
	} // applyImage
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
	{
		// The superclass binds the mapped text fields first, so the id and url TextViews are
		// filled before getView reads them; getGroupView works the same way for group rows.
		return getView(super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent));
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
	{
		return getView(super.getGroupView(groupPosition, isExpanded, convertView, parent));
	}

	public View getView(View _view) 
	{
		final TextView itemID = (TextView) _view.findViewById(idMapper.itemId);
		final String uID = (String) itemID.getText();
		ImageView icon = (ImageView) _view.findViewById(idMapper.imageViewId);
		icon.setTag(uID);
		
		if(imageClickListener!=null)
		{
			icon.setOnClickListener(imageClickListener);			
		}
		
		imageId2Row.put(uID, _view);
		
		// The null placeholder is stored before loadImage, so binding the same id again while it
		// loads goes to applyImage instead of starting a second load.
		if (!imageId2Image.containsKey(uID))
		{
			TextView urlView = (TextView) _view.findViewById(idMapper.urlId);
			String url = (String) urlView.getText();
			
			imageId2Image.put(uID, null);				
			// A progressBarId of 0 means the layout has no progress bar, so the animated
			// "image_loading" drawable is shown and started instead; the cast requires that
			// resource to be an AnimationDrawable.
			if (idMapper.progressBarId == 0)
			{
				icon.setScaleType(ImageView.ScaleType.CENTER);
				icon.setImageResource(OSUtil.getDrawableResourceIdentifier("image_loading"));
				((AnimationDrawable)icon.getDrawable()).start();
			}
			else
			{
				icon.setImageDrawable(null);
				_view.findViewById(idMapper.progressBarId).setVisibility(View.VISIBLE);
			}
			
			loadImage(new ImageLoader.ImageHolder("",  uID, url));
		}
		else
		{
			applyImage(uID, imageId2Image.get(uID));
		}
		
				
		// Each extra listener's view gets the id as its tag, so a shared listener can tell which
		// row was clicked.
		if (viewId2Listener != null)
		{
			for (Integer viewId : viewId2Listener.keySet()) 
			{
				View _foundView = _view.findViewById(viewId);
				if (_foundView != null)
				{
					// set the tag here so we grab it later in the click event...
					_foundView.setTag(uID);
					_foundView.setOnClickListener(viewId2Listener.get(viewId));
				}
			}
		}
		
		// set the tag here so we grab it later in the click event...
		_view.setTag(uID);
		
		return (_view);
	} // getView

	protected void loadImage(ImageLoader.ImageHolder imageHolder)
	{
		// Captured as final so the failure callback below can remove this id from the cache.
		final String uID = imageHolder.getImageId();
		ImageLoader loader = new ImageLoader(new AsyncTaskListener<ImageLoader.ImageHolder[]>()
		{
			@Override
			public void onTaskComplete(ImageLoader.ImageHolder[] result)
			{
				ImageExpandableListAdapter.this.onTaskComplete(result);
			}

			@Override
			public void onTaskStart()
			{
				ImageExpandableListAdapter.this.onTaskStart();
			}

			@Override
			public void handleException(Exception e)
			{
				// A failed load is forgotten so the next bind of this id requests it again.
				imageId2Image.remove(uID);
				ImageExpandableListAdapter.this.handleException(e);
			}
		}, imageHolder);
		loader.loadImages(); 		
	} // loadImage

	@Override
	public void onTaskComplete(ImageLoader.ImageHolder[] result) 
	{
		// Only the first holder is read, since each loader here is built with a single holder.
		String uID = result[0].getImageId();
		Drawable drawable = result[0].getDrawable();
		imageId2Image.put(uID, drawable);		
		applyImage(uID, drawable);
		// Rebinding runs getView again, whose else branch applies the cached drawable to whichever
		// row now shows this id.
		notifyDataSetChanged();
		
	}

	
	@Override
	public void onTaskStart() 
	{
	}

	public void setOnImageClickListener(View.OnClickListener imageClickListener)
	{
		this.imageClickListener = imageClickListener;
	}
	
	public void setItemClickListener(View.OnClickListener itemListener)
	{
		this.itemClickListener = itemListener;
	}
	
	public void setAdditionalClickListeners(HashMap<Integer, View.OnClickListener> ids2Listeners)
	{
		viewId2Listener = ids2Listeners;
	}

	@Override
	public void handleException(Exception e) {
	}
}
