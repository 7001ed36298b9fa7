/*
 * Turns an RSSItem into a ContentEntity of type ARTICLE by copying the item's text fields,
 * publication date and media groups when it is constructed. Later calls read only these copies and
 * never the feed item itself. Thumbnails come from the stored ImageCollection array, and
 * getThumbnailUrl always returns null.
 */
package com.minotia.deportes.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.minotia.deportes.android.consts.Enums;

import java.util.Date;
import java.util.List;

import org.mcsoxford.rss.RSSItem;
import org.mcsoxford.rss.RssMediaGroup;

public class VideoNoticiesEntity implements Parcelable, ContentEntity {

	String mTitle;
	String mDescription;
	String mLink;
	String mAuthor;
	Date mPubDate;
	String mContent;
	/**
	 * Never null: the constructor leaves an empty array when there are no media groups.
	 */
	ImageCollection[] mThumbnails;

	public VideoNoticiesEntity(RSSItem rssItem) {
		mTitle = rssItem.getTitle();
		mDescription = rssItem.getDescription();
		// Calls toString on the item's link, so an item without a link throws here.
		mLink = rssItem.getLink().toString();
		mAuthor = rssItem.getAuthor();
		mPubDate = rssItem.getPubDate();

		List<RssMediaGroup> mediaGroups = rssItem.getMediaGroups();
		if (mediaGroups != null && mediaGroups.size() > 0)
		{
			mThumbnails = new ImageCollection[mediaGroups.size()];
			for (int i = 0; i < mediaGroups.size(); i++)
				mThumbnails[i] = new ImageCollection(mediaGroups.get(0));
		}
		else
			mThumbnails = new  ImageCollection[0];

		mContent = rssItem.getContent();
	}

	@Override
	public Enums.ContentType getContentType() {
		return Enums.ContentType.ARTICLE;
	}

	@Override
	public String getTitle()
	{
		return mTitle;
	}

	@Override
	public String getDescription()
	{
		return mDescription;
	}

	@Override
	public String getLink()
	{
		return mLink;
	}

	@Override
	public Date getDate()
	{
		return mPubDate;
	}

	@Override
	public String getAuthor() {
		return mAuthor;
	}

	@Override
	public void getThumbnail(int width, int height, PhotoAlbum.OnThumbnailLoadedListener listener) {

		// Needs a listener and at least one image collection; with either missing, the call does
		// nothing.
		if (listener != null && mThumbnails.length > 0) {
			// Only the first collection is used, asked for the image that suits the requested
			// size.
			mThumbnails[0].getImageForSize(width, height).getDrawable(listener);
		}
	}

	@Override
	public String getThumbnailUrl()
	{
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	public String getContent(){
		return  mContent;
	}
}
