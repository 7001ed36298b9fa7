/*
 * Builds a photo album from an RSS item: title, description, publication date, link and one
 * ImageCollection for each media group. The album also serves as ContentEntity with type PHOTO. It
 * sorts newest first through compareTo and can be sent between components as a Parcelable.
 * Thumbnails come from the first ImageCollection. The static scaleCenterCrop helper fits a bitmap
 * to exact dimensions by covering them and trimming the overflow.
 */
package com.minotia.deportes.android.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.minotia.deportes.android.consts.Enums;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.mcsoxford.rss.RSSItem;
import org.mcsoxford.rss.RssMediaGroup;

public class PhotoAlbum implements Comparable<PhotoAlbum>, Parcelable, ContentEntity
{
	/**
	 * Kept only by the no-argument constructor. The RSS constructor overwrites it with the item's
	 * title, and the four-argument constructor with the given title.
	 */
	String mTitle = "No Title";
	
	@Override
	public String getAuthor() {
		return null;
	}

	/**
	 * Scales by the larger of the two ratios so the result fully covers the target, then centres
	 * it, so the overflow falls outside the new bitmap. Example: a 200x100 source cropped to
	 * 100x100 gives xScale 0.5 and yScale 1.0, so scale is 1.0. The scaled size stays 200x100,
	 * left is -50 and top is 0, so the middle 100 columns are kept. The new bitmap uses the
	 * source's config.
	 */
	public static Bitmap scaleCenterCrop(Bitmap source, int newWidth, int newHeight) {
	    int sourceWidth = source.getWidth();
	    int sourceHeight = source.getHeight();

	    // Compute the scaling factors to fit the new height and width, respectively.
	    // To cover the final image, the final scaling will be the bigger 
	    // of these two.
	    float xScale = (float) newWidth / sourceWidth;
	    float yScale = (float) newHeight / sourceHeight;
	    float scale = Math.max(xScale, yScale);

	    // Now get the size of the source bitmap when scaled
	    float scaledWidth = scale * sourceWidth;
	    float scaledHeight = scale * sourceHeight;

	    // Let's find out the upper left coordinates if the scaled bitmap
	    // should be centered in the new size give by the parameters
	    float left = (newWidth - scaledWidth) / 2;
	    float top = (newHeight - scaledHeight) / 2;

	    // The target rectangle for the new, scaled version of the source bitmap
	    RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

	    // Finally, we create a new bitmap of the specified size and draw our new,
	    // scaled bitmap onto it.
	    Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
	    Canvas canvas = new Canvas(dest);
	    canvas.drawBitmap(source, null, targetRect, null);

	    return dest;
	}	
	
	/**
	 * Items keep the order in which they were added, and index 0 is the one used for thumbnails.
	 */
	ArrayList<ImageCollection> mItems = new ArrayList<ImageCollection>();
	String mDescription;
	Date mPubDate;
	String mLink;
	String mThumbnailUrl;
	String mBanner;
	boolean mIsPromoted;
	
	public PhotoAlbum()
	{}

	/**
	 * Each media group of the item becomes one ImageCollection, added in iteration order. The
	 * item's link must be non-null, because toString is called on it.
	 */
	public PhotoAlbum(RSSItem rssItem)
	{
		mTitle = rssItem.getTitle();
		mDescription = rssItem.getDescription();
		mPubDate = rssItem.getPubDate();
		mLink = rssItem.getLink().toString();
		
		Iterator<RssMediaGroup> it = rssItem.getMediaGroups().iterator();
		
		while (it.hasNext())
		{
			RssMediaGroup rssMediaGroup = it.next();

			ImageCollection imageCollection 
			                = new ImageCollection(rssMediaGroup);

			addItem(imageCollection);
		}
		
	}
	
	/**
	 * Runs the RSS constructor first, then records the banner id and the promoted flag on top of
	 * it.
	 */
	public PhotoAlbum(RSSItem rssItem, String bannerId, boolean isPromoted) {
		this(rssItem);
		mBanner = bannerId;
		mIsPromoted = isPromoted;
	}

	/**
	 * Adds no images, so getThumbnail does nothing until addItem has been called.
	 */
	public PhotoAlbum(String title, String description, Date pubDate, String link)
	{
		mTitle		= title;
		mDescription	= description;
		mPubDate		= pubDate;
		mLink			= link;
	}

	public Date getPubDate()
	{
		return mPubDate;
	}

	@Override
	public Enums.ContentType getContentType() {
		return Enums.ContentType.PHOTO;
	}
	
	@Override
	public String getTitle() {
		return mTitle;
	}
	
	@Override
	public String getDescription() {
		return mDescription;
	}

	@Override
	public String getLink() {
		return mLink;
	}
	
	@Override
	public Date getDate() {
		return mPubDate;
	}
	
	public void getThumbnail(OnThumbnailLoadedListener listener) {
		// Passes -1 for both dimensions to the sized variant.
		getThumbnail(-1, -1, listener);
	}
	
	@Override
	public void getThumbnail(int width, int height, final OnThumbnailLoadedListener listener) {
		// With no listener or no images, the method returns without calling anything, so the
		// listener is never notified.
		if (listener == null || mItems.isEmpty()) {
			return;
		}
		
		// The drawable is delivered to the listener by the image object chosen for the requested
		// size from the first collection.
		mItems.get(0).getImageForSize(width, height).getDrawable(listener);
	}
	
	public interface OnThumbnailLoadedListener {
		public void onThumbnailLoaded(Drawable drawable);
	}
	
	@Override
	public String getThumbnailUrl() {
		return mThumbnailUrl;
	}
	
	public void setThumbnailUrl(String url) {
		mThumbnailUrl = url;
	}
	
	public int getItemsCount()
	{
		return mItems.size();
	}

	public void addItem(ImageCollection item)
	{
		mItems.add(item);
	}

	public ImageCollection getItem(int whichItem)
	{
		return mItems.get(whichItem);
	}
	
	/**
	 * Compares the other album's date against this one, which reverses the natural order so
	 * sorting puts newer albums first. Example: if this album is dated 1 March and the other 5
	 * March, the result is positive, so this album sorts after the other. A null publication date
	 * on either album throws a NullPointerException.
	 */
	@Override
	public int compareTo(PhotoAlbum anotherItem) {
		return anotherItem.getPubDate().compareTo(getPubDate());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here must match the read order in CREATOR exactly. A null date is written as
	 * 0, and the boolean is written as the text "true" or "false".
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mTitle);
		dest.writeString(mDescription);
		dest.writeLong(mPubDate == null ? 0 : mPubDate.getTime());
		dest.writeString(mLink);
		
		dest.writeString(mThumbnailUrl);
		dest.writeTypedList(this.mItems);
		
		dest.writeString(mBanner);
		dest.writeString("" + mIsPromoted);
		
	}
	
	public static final Parcelable.Creator<PhotoAlbum> CREATOR
    		= new Parcelable.Creator<PhotoAlbum>() {
		     public PhotoAlbum createFromParcel(Parcel in) {
		         PhotoAlbum result = new PhotoAlbum();
		         
		         result.mTitle = in.readString();
		         result.mDescription = in.readString();
		         // A date that was null when written comes back as the epoch (0 ms), not as null.
		         result.mPubDate = new Date(in.readLong());
		         result.mLink = in.readString();
		         
		         result.mThumbnailUrl = in.readString();
		         // Fills the list that the new album already holds, so the items are appended to
		         // an empty list.
		         in.readTypedList(result.mItems, ImageCollection.CREATOR);
		         
		         result.mBanner = in.readString();
		         // Reads back the "true" or "false" text written by writeToParcel.
		         result.mIsPromoted = Boolean.parseBoolean(in.readString());
		         
		         return result;
		     }

		     public PhotoAlbum[] newArray(int size) {
		         return new PhotoAlbum[size];
		     }
		};

	public String getBannerId() {
		return mBanner;
	}
	
	public boolean getIsPromoted() {
		return mIsPromoted;
	}

}
