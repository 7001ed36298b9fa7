/*
 * Wraps an APVodItem so that a video can be shown through the ContentEntity interface, adding a
 * preroll string that is passed in at construction. Most getters pass through to the wrapped item,
 * and getAuthor always returns null. getThumbnail loads the image at getThumbnailUrl
 * asynchronously and reports the result through the listener.
 */
package com.minotia.deportes.android.entity;

import android.text.TextUtils;

import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APVodItem;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.minotia.deportes.android.consts.Enums;

import java.util.Date;

public class VideoItem implements ContentEntity
{
	APVodItem mVodItem;
	String mPreroll;

	public VideoItem(APVodItem vodItem, String preroll)
	{
		mVodItem = vodItem;
		mPreroll = preroll;
	}

	@Override
	public Enums.ContentType getContentType()
	{
		return Enums.ContentType.VIDEO;
	}

	@Override
	public String getTitle()
	{
		return mVodItem.getTitle();
	}

	@Override
	public String getDescription()
	{
		// Falls back to the summary only when the description is null; an empty description is
		// still returned as it is.
		return mVodItem.getDescription() == null ? mVodItem.getSummary() : mVodItem.getDescription();
	}

	@Override
	public String getLink()
	{
		// The link is the item's id rather than a URL.
		return mVodItem.getId();
	}

	@Override
	public Date getDate()
	{
		Date d = null;
		return new Date(d != null ? d.getTime() : 0);
	}

	@Override
	public String getAuthor()
	{
		return null;
	}

	@Override
	public void getThumbnail(int width, int height, final PhotoAlbum.OnThumbnailLoadedListener listener)
	{
		// With a null listener nothing is loaded at all.
		if (listener != null)
		{
			ImageLoader imageLoader = new ImageLoader(new AsyncTaskListener<ImageLoader.ImageHolder[]>()
			{
				@Override
				public void onTaskStart()
				{

				}

				@Override
				public void onTaskComplete(ImageLoader.ImageHolder[] imageHolders)
				{
					// Only one holder is passed to the loader, so index 0 is that thumbnail.
					listener.onThumbnailLoaded(imageHolders[0].getDrawable());
				}

				// Load errors are swallowed, so on failure the listener is never called.
				@Override
				public void handleException(Exception e)
				{
				}
			}, new ImageLoader.ImageHolder(getThumbnailUrl()));

			imageLoader.loadScaledImages(width, height);
		}
	}

	@Override
	public String getThumbnailUrl()
	{
		String image_json = mVodItem.getImage_json("item_big");
		// Picks the "item_big" image if it is non-empty, otherwise "640x360" if that is non-empty,
		// and otherwise "795x310" whatever its value, which may be empty or null.
		return TextUtils.isEmpty(image_json) ? !TextUtils.isEmpty(mVodItem.getImage_json("640x360")) ? mVodItem.getImage_json("640x360") : mVodItem.getImage_json("795x310") : image_json;
	}

	public String getPreroll()
	{
		return mPreroll;
	}

	public void setPreroll(String value)
	{
		mPreroll = value;
	}
}
