/*
 * Process-wide singleton that loads one podcast RSS feed. load clears the current list and fetches
 * the category through APCategoryLoader to get the feed URL and banner. An AsyncTask then parses
 * the feed in the background, and in onPostExecute replaces mPodcastItems and calls OnDataLoaded
 * with the banner. A null category id finishes at once with an empty banner. A category failure
 * goes to OnException, while feed errors are only logged and deliver the items parsed so far.
 */
package com.minotia.deportes.android.loaders;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import com.calletro.loader.json.APCategoryLoader;
import com.calletro.model.APCategory;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.Date;

import org.mcsoxford.rss.RSSFeed;
import org.mcsoxford.rss.RSSItem;
import org.mcsoxford.rss.RSSReader;

public class PodcastsLoader {

	public interface OnDataLoadedListener {
		public void OnDataLoaded(String banner);
		public void OnException(Exception e);
	}

	/**
	 * Holder idiom: the instance is created on the first getInstance call, and JVM class
	 * initialisation makes that creation happen once.
	 */
	private static class Holder {
		public static final PodcastsLoader INSTANCE = new PodcastsLoader();
	}
	
	public static PodcastsLoader getInstance() {
		return Holder.INSTANCE;
	}

	/**
	 * Overwritten by each category load and passed to OnDataLoaded when the feed is applied.
	 */
	private String mBanner;
			
	/**
	 * One feed entry that can be passed between components as a Parcelable.
	 */
	public static class PodcastItem implements Parcelable {
		private Date mDate;
		String mTitle;
		String mDescription;
		private String mUrl;
		private boolean mFavorite;
		
		public String getTitle() {
			return mTitle;
		}
		
		public void setTitle(String title) {
			mTitle = title;
		}
		
		public String getDescription() {
			return mDescription;
		}
		
		public void setDescription(String description) {
			mDescription = description;
		}
		
		public Uri getUri() {
			return Uri.parse(mUrl);
		}
		
		public void setUrl(String url) {
			mUrl = url;
		}
		
		public boolean isFavorite() {
			return mFavorite;
		}
		
		public void setFavorite(boolean favorite) {
			mFavorite = favorite;
		}
		
		public Date getDate() {
			return mDate;
		}

		public void setDate(Date date) {
			this.mDate = date;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The favorite flag is not parcelled; a missing date is written as Long.MIN_VALUE.
			dest.writeLong(mDate != null ? mDate.getTime() : Long.MIN_VALUE);
			dest.writeString(mTitle);
			dest.writeString(mDescription);
			dest.writeString(mUrl);
		}
		
		/**
		 * Reads fields in the same order writeToParcel writes them (time, title, description,
		 * URL), so a restored item is never a favorite.
		 */
		public static final Parcelable.Creator<PodcastItem> CREATOR =
				new Parcelable.Creator<PodcastItem>()
		{
			@Override
			public PodcastItem[] newArray(int size) {
				return new PodcastItem[size];
			}

			@Override
			public PodcastItem createFromParcel(Parcel source) {
				PodcastItem item = new PodcastItem();
				long time = source.readLong();
				// The sentinel value turns back into a null date.
				item.setDate(time != Long.MIN_VALUE ? new Date(time) : null);
				item.setTitle(source.readString());
				item.setDescription(source.readString());
				item.setUrl(source.readString());
				return item;
			}
		};

	}
	
	ArrayList<PodcastItem> mPodcastItems;
	
	private PodcastsLoader() {
		mPodcastItems = new ArrayList<PodcastItem>();
	}
	
	public void load(String categoryId,
			final OnDataLoadedListener listener) {
		// Cleared at once, so getPodcasts returns an empty list until the feed has been applied.
		mPodcastItems.clear();
		if(categoryId == null)
		{
			if (listener != null)
				listener.OnDataLoaded("");
			return;
		}

		final AsyncTask<String, Long, String> rssTaskParser = new AsyncTask<String, Long, String>() {
			// Parsed into a task-private list, so mPodcastItems is changed only in onPostExecute,
			// on the main thread.
			private final ArrayList<PodcastItem> mParsedItems = new ArrayList<PodcastItem>();
			
			@Override
			protected String doInBackground(String... args) {
				try
				{
					
					RSSReader rssReader = new RSSReader();
					RSSFeed rssFeed = rssReader.load(args[0]);
					
					for(RSSItem elem : rssFeed.getItems()) {
						PodcastItem item = new PodcastItem();
						item.setDate(elem.getPubDate());
						item.setTitle(elem.getTitle());
						item.setDescription(elem.getDescription());
						// Any exception from these calls ends the loop, and the items parsed
						// before it are still delivered.
						item.setUrl(elem.getEnclosure().getUrl().toString());
						mParsedItems.add(item);
					}

					rssReader.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				mPodcastItems.clear();
				mPodcastItems.addAll(mParsedItems);
				if (listener != null)
					listener.OnDataLoaded(mBanner);
			}
		};
		
		
		String broadcasterId = AppData.getProperty("broadcasterId");
		String accountId = AppData.getProperty("accountId");
		
		APCategoryLoader categoryLoader = new APCategoryLoader(new AsyncTaskListener<APCategory>() {
			
			@Override
			public void onTaskStart() {
			}
			
			@Override
			public void onTaskComplete(APCategory category) {
				String url = category.getLink_url();
				mBanner = (String) category.getExtension("banner");
				// A new task is created on every load call, since an AsyncTask instance can be
				// executed only once.
				rssTaskParser.execute(url);
			}
			
			@Override
			public void handleException(Exception e) {
				if (listener != null)
					listener.OnException(e);
			}
		},
		categoryId,
		accountId,
		broadcasterId);
		categoryLoader.loadBean();
		
	}
	
	/**
	 * Returns the loader's own list, which the next load clears and refills.
	 */
	public ArrayList<PodcastItem> getPodcasts() {
		return mPodcastItems;
	}
}
