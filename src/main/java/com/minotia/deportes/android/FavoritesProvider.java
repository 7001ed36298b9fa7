/*
 * Keeps the user's favorites as a static list and a guid-keyed map that always change together,
 * with new entries placed at index 0. load reads the list from a private app file as Gson JSON,
 * rebuilds the map, then merges in video favorites taken from the end-user profile. Video entries
 * are never written to the file: save strips them first, and updateVodFavorites removes and
 * re-adds them. Because the profile may load asynchronously, video entries can arrive after load
 * has returned.
 */
package com.minotia.deportes.android;

import android.content.Context;
import android.util.Log;

import com.calletro.loader.json.APEndUserProfileLoader;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.FavoritesUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minotia.deportes.android.consts.Enums.ContentType;
import com.minotia.deportes.android.entity.Article;
import com.minotia.deportes.android.entity.PhotoAlbum;
import com.minotia.deportes.android.loaders.PodcastsLoader.PodcastItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class FavoritesProvider
{

	private static final String APP_DATA_TAG = "FavoritesProvider";

	/**
	 * Index from guid to the same instances held in sItems, used for lookups and duplicate checks.
	 */
	static LinkedHashMap<String, FavoritesProvider.FavoriteItem> sItemsMap = new LinkedHashMap<String, FavoritesProvider.FavoriteItem>();
	/**
	 * Display order of favorites; position 0 is the most recently added.
	 */
	static ArrayList<FavoritesProvider.FavoriteItem> sItems = new ArrayList<FavoritesProvider.FavoriteItem>();

	public static void load(Context context)
	{

		// The list is replaced before reading, so a missing or unreadable file leaves an empty
		// list rather than stale entries.
		sItems = new ArrayList<FavoritesProvider.FavoriteItem>();
		InputStream inputStream = null;
		try
		{
			inputStream = new BufferedInputStream(context.openFileInput(APP_DATA_TAG));

			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

			TypeToken<ArrayList<FavoritesProvider.FavoriteItem>> typeToken = new TypeToken<ArrayList<FavoritesProvider.FavoriteItem>>()
			{
			};
			Gson gson = new Gson();
			// An empty file yields null here, which the check below treats as no saved favorites.
			ArrayList<FavoritesProvider.FavoriteItem> adsItemsFromJson = gson.fromJson(reader, typeToken.getType());
			if (adsItemsFromJson != null)
			{
				for (FavoritesProvider.FavoriteItem file : adsItemsFromJson)
				{
					sItems.add(file);
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (inputStream != null)
				try
				{
					inputStream.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
		}

		// Rebuilt from the list; if two saved items share a guid, both stay in the list but the
		// map keeps only the later one.
		sItemsMap = new LinkedHashMap<String, FavoritesProvider.FavoriteItem>();
		for (FavoriteItem item : sItems)
		{
			sItemsMap.put(item.getGuid(), item);
		}

		try
		{
			addVodFavorites();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * With a cached profile the video items are added at once; otherwise the profile is fetched
	 * for the "accountId" property and they are added only when the task completes, or not at all
	 * if it fails.
	 */
	private static void addVodFavorites()
	{
		if (AppData.getUserProfile() != null)
		{
			addUserProfileFavorites();
		}
		else
		{
			APEndUserProfileLoader endUserProfileLoader = new APEndUserProfileLoader(new AsyncTaskListener<APEndUserProfile>()
			{

				@Override
				public void onTaskStart()
				{}

				@Override
				public void handleException(Exception e)
				{
					Log.d("TAG", "End user profile loading failed");
					e.printStackTrace();
				}

				@Override
				public void onTaskComplete(APEndUserProfile result)
				{
					// Caching the profile lets later calls take the synchronous path.
					AppData.setUserProfile(result);
					addUserProfileFavorites();
				}
			}, AppData.getProperty("accountId"));
			endUserProfileLoader.loadBean();
		}
	}

	/**
	 * Each profile favorite becomes a VIDEO item whose guid is its title and whose content URL is
	 * its vod id; removeItem later uses that id. Each is inserted at 0, so profile favorites [A,
	 * B] end up at the front as B, A.
	 */
	private static void addUserProfileFavorites()
	{
		if (AppData.getUserProfile() != null)
		{
			ArrayList<APVodItem> vodFavorites = FavoritesUtil.getFavorites();
			if (vodFavorites != null)
			{
				for (APVodItem fav : vodFavorites)
				{
					FavoritesProvider.FavoriteItem item = new FavoritesProvider.FavoriteItem();
					item.setGuid(fav.getTitle());
					item.setContentType(ContentType.VIDEO);
					item.setContentUrl(fav.getId());
					item.setTitle(fav.getTitle());
					item.setDescription(fav.getDescription());
					sItems.add(0, item);
					sItemsMap.put(item.getGuid(), item);
				}
			}
		}
	}

	/**
	 * Drops every VIDEO item from both collections; the iterator's remove avoids a
	 * ConcurrentModificationException while looping.
	 */
	private static void removeVodFavorites()
	{
		if (sItems != null)
		{
			Iterator<FavoriteItem> iter = sItems.iterator();
			while (iter.hasNext())
			{
				FavoriteItem item = iter.next();
				if (item.getContentType() == ContentType.VIDEO)
				{
					sItemsMap.remove(item.getGuid());
					iter.remove();
				}
			}
		}
	}

	/**
	 * Removing first keeps the re-added profile favorites from appearing twice.
	 */
	public static void updateVodFavorites()
	{
		removeVodFavorites();
		addVodFavorites();
	}

	public static void save(Context context)
	{
		// This also removes video items from memory, so they stay absent until updateVodFavorites
		// or load runs again.
		removeVodFavorites();
		try
		{
			OutputStream stream = new BufferedOutputStream(context.openFileOutput(APP_DATA_TAG, Context.MODE_PRIVATE));
			Gson gson = new Gson();
			String json = gson.toJson(sItems);
			Log.d(APP_DATA_TAG, json);
			Log.d(APP_DATA_TAG, String.valueOf(json.length()));
			// Bytes use the platform default charset, matching the default-charset reader in load.
			stream.write(json.getBytes());
			stream.flush();
			stream.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static int getCount()
	{
		return sItems.size();
	}

	public static FavoriteItem getItem(int position)
	{
		// Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
		return sItems.get(position);
	}

	public static FavoriteItem getItem(String guid)
	{
		return sItemsMap.get(guid);
	}

	public static void addItem(FavoriteItem item)
	{
		// A guid already present is ignored, so adding the same favorite twice keeps the first
		// instance.
		if (getItem(item.getGuid()) == null)
		{
			sItemsMap.put(item.getGuid(), item);
			sItems.add(0, item);
		}
	}

	/**
	 * The guid must be present, since an unknown guid leaves item null and the content-type check
	 * throws. For VIDEO items the vod id is also toggled in the user profile.
	 */
	public static void removeItem(String guid)
	{
		FavoriteItem item = sItemsMap.get(guid);
		if (item.getContentType() == ContentType.VIDEO)
		{
			FavoritesUtil.toggleFavoriteState(item.getContentUrl());
		}
		sItems.remove(item);
		sItemsMap.remove(guid);
	}

	/**
	 * Unlike removeItem, toggling a VIDEO item here does not change its state in the user profile.
	 */
	public static void toggleItem(FavoriteItem item)
	{
		String guid = item.getGuid();
		if (sItemsMap.containsKey(guid))
		{
			// Removal uses the stored instance, since the list's equals is identity and the given
			// item may be a different instance with the same guid.
			sItems.remove(sItemsMap.get(guid));
			sItemsMap.remove(guid);
		}
		else
		{
			sItems.add(0, item);
			sItemsMap.put(guid, item);
		}
	}

	/**
	 * Persisted by Gson through its fields, so renaming or retyping a field changes the stored
	 * JSON and older saved data will no longer fill it.
	 */
	public static class FavoriteItem
	{
		String mGuid;
		String mThumbnailUrl;
		String mContentUrl;
		ContentType mContentType;
		Date mDate;
		String mDescription;
		private Article mArticle;
		ArrayList<PodcastItem> mPodcastList;
		String mTitle;
		String mSectionTitle;
		String mCategoryId;

		public ContentType getContentType()
		{
			return mContentType;
		}

		public void setContentType(ContentType contentType)
		{
			mContentType = contentType;
		}

		public String getGuid()
		{
			return mGuid;
		}

		public void setGuid(String guid)
		{
			mGuid = guid;
		}

		public String getThumbnailUrl()
		{
			return mThumbnailUrl;
		}

		public void setThumbnailUrl(String thumbUrl)
		{
			mThumbnailUrl = thumbUrl;
		}

		public String getContentUrl()
		{
			return mContentUrl;
		}

		public void setContentUrl(String contentUrl)
		{
			mContentUrl = contentUrl;
		}

		public Date getDate()
		{
			return mDate;
		}

		public void setDate(Date date)
		{
			mDate = date;
		}

		public String getDescription()
		{
			return mDescription;
		}

		public void setDescription(String description)
		{
			mDescription = description;
		}

		public Article getArticle()
		{
			return mArticle;
		}

		public void setArticle(Article article)
		{
			mArticle = article;
		}

		public ArrayList<PodcastItem> getPodcastList()
		{
			return mPodcastList;
		}

		public void setPodcastList(ArrayList<PodcastItem> podcastList)
		{
			mPodcastList = podcastList;
		}

		public String getTitle()
		{
			return mTitle;
		}

		public void setTitle(String title)
		{
			mTitle = title;
		}

		public PhotoAlbum getPhotoAlbum()
		{
			return mPhotoAlbum;
		}

		public void setPhotoAlbum(PhotoAlbum photoAlbum)
		{
			mPhotoAlbum = photoAlbum;
		}

		public String getSectionTitle()
		{
			return mSectionTitle;
		}

		public String getCategoryId()
		{
			return mCategoryId;
		}

		public void setCategoryId(String mCategoryId)
		{
			this.mCategoryId = mCategoryId;
		}

		public void setSectionTitle(String mSectionTitle)
		{
			this.mSectionTitle = mSectionTitle;
		}

		/**
		 * Serialized like the other fields, so a saved photo album is restored by load.
		 */
		private PhotoAlbum mPhotoAlbum;
	}

}
