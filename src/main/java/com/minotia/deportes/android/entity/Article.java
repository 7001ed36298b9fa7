/*
 * Represents one RSS feed item as a Parcelable list entry, exposed through the ContentEntity
 * interface. Each media group of the item becomes an ImageCollection. Thumbnail requests pick an
 * image from the first collection and load it asynchronously through a listener. writeToParcel and
 * CREATOR must write and read the fields in the same order.
 */
package com.minotia.deportes.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.minotia.deportes.android.consts.Enums;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.mcsoxford.rss.RSSItem;
import org.mcsoxford.rss.RssMediaGroup;

/**
 * Base article to show in an article list.
 */
public class Article implements Parcelable, ContentEntity {
	String mTitle;
	String mDescription;
	String mLink;
	String mAuthor;
	Date mPubDate;
	ImageCollection[] mThumbnails;
	String mContent;
	int mSportSectionPosition;
	boolean mIsPromoted;
	String mBannerId;

	private static final int FACEBOOK_IMAGE_SIZE = 100;

	public static final int MAX_RELATED_ARTICLES_COUNT = 7;

	public Article() {

	}

	/**
	 * Copies the scalar fields from the item, and the link must be non-null because toString is
	 * called on it. A null or empty media-group list gives an empty thumbnail array rather than
	 * null, which is what getThumbnail's length test relies on.
	 */
	public Article(RSSItem rssItem) {
		mTitle = rssItem.getTitle();
		mDescription = rssItem.getDescription();
		mLink = rssItem.getLink().toString();
		mAuthor = rssItem.getAuthor();
		mPubDate = rssItem.getPubDate();
		List<RssMediaGroup> mediaGroup = rssItem.getMediaGroups();
		if (mediaGroup != null && mediaGroup.size() > 0) {
			mThumbnails = new ImageCollection[mediaGroup.size()];
			for(int i = 0; i < mediaGroup.size(); i++) {
				mThumbnails[i] = new ImageCollection(mediaGroup.get(i));
			}
		} else {
			mThumbnails = new ImageCollection[0];
		}
		mContent = rssItem.getContent();
	}
	
	/**
	 * Delegates first so the RSS fields are filled, then adds the banner id and promoted flag; the
	 * single-argument form leaves these null and false.
	 */
	public Article(RSSItem rssItem, String bannerId, boolean isPromoted) {
		this(rssItem);
		mBannerId = bannerId;
		mIsPromoted = isPromoted;
	}

	/**
	 * Get eye catching title for the article
	 * 
	 * @return the article title
	 */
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
	public String getAuthor() {
		return mAuthor;
	}

	public ImageCollection[] getThumbnailCollection() {
		return mThumbnails;
	}

	public String getContent() {
		return mContent;
	}
	
	public int getCurrentPosition() {
		return mSportSectionPosition;
	}
	
	public void setCurrentPosition(int position) {
		mSportSectionPosition = position;
	}
	
    /**
     * Fixed instance of CREATOR for this class
     */
    public static final Creator<Article> CREATOR
            = new Creator<Article>() {

        public Article createFromParcel(Parcel in) {
        	Article article = new Article();
        	article.mTitle = in.readString();
        	article.mDescription = in.readString();
        	article.mLink = in.readString();
        	article.mAuthor = in.readString();
        	article.mPubDate = new Date(in.readLong());
        	// readParcelableArray returns Parcelable[], so the elements are copied into an
        	// ImageCollection[]. A null array leaves mThumbnails null.
        	Parcelable[] thumbnails = in.readParcelableArray(ImageCollection.class.getClassLoader());
        	if (thumbnails != null) {
        		article.mThumbnails = Arrays.copyOf(thumbnails, thumbnails.length, ImageCollection[].class);
        	}
        	article.mContent = in.readString();
        	article.mSportSectionPosition = in.readInt();
        	article.mBannerId = in.readString();
        	// The flag travels as the text "true" or "false", matching the string built in
        	// writeToParcel.
        	article.mIsPromoted = Boolean.parseBoolean(in.readString());
            return article;
        }

        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    
	@Override
    public int describeContents() {
        return 0;
    }
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mTitle);
		dest.writeString(mDescription);
		dest.writeString(mLink);
		dest.writeString(mAuthor);
		// mPubDate must be non-null here, since getTime is called on it. The long is turned back
		// into a Date in createFromParcel.
		dest.writeLong(mPubDate.getTime());
		dest.writeParcelableArray(mThumbnails, flags);
		dest.writeString(mContent);
		dest.writeInt(mSportSectionPosition);
		dest.writeString(mBannerId);
		dest.writeString("" + mIsPromoted);
    }

	@Override
	public Enums.ContentType getContentType() {
		return Enums.ContentType.ARTICLE;
	}

	@Override
	public Date getDate() {
		return mPubDate;
	}

	/**
	 * Uses only the first image collection and asks it for the image best suited to width and
	 * height. The listener is called later, once the download completes. Nothing happens when the
	 * listener is null or there are no thumbnails.
	 */
	@Override
	public void getThumbnail(int width, int height, PhotoAlbum.OnThumbnailLoadedListener listener) {
		if (listener != null && mThumbnails.length > 0) {
			mThumbnails[0].getImageForSize(width, height).getDrawable(listener);
		}
	}
	
	@Override
	public String getThumbnailUrl() {
		return null;
	}

	/**
	 * Requires at least one thumbnail collection and picks its image for a 100 by 100 square.
	 */
	public String getFacebookTargetedImage() {
		return ((ImageCollection)getThumbnailCollection()[0]).getImageForSize(FACEBOOK_IMAGE_SIZE, FACEBOOK_IMAGE_SIZE).getUrl();
	}

	public String getBannerId() {
		return mBannerId;
	}

	public boolean getIsPromoted() {
		return mIsPromoted;
	}

}
