/*
 * Backs a list of podcast items with an optional case-insensitive title filter and a favorite
 * toggle on each row. While the filter is empty, getCount and getItem read the full list;
 * otherwise they read mFilteredItems, which setFilter rebuilds. Each row's toggle adds or removes
 * a favorite through FavoritesProvider, keyed by a string built from the item's title, description
 * and URI.
 */
package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.minotia.deportes.android.FavoritesProvider;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.loaders.PodcastsLoader;

import java.util.ArrayList;

public class PodcastsListAdapter extends BaseAdapter
{
	Context mContext;
	ArrayList<PodcastsLoader.PodcastItem> mPodcastItems;
	
	String mFilter = "";
	ArrayList<PodcastsLoader.PodcastItem> mFilteredItems;
	
	/**
	 * A position in the list currently shown, full or filtered; -1 highlights no row.
	 */
	int mSelectedItem = -1;
	
	public PodcastsListAdapter(Context context, ArrayList<PodcastsLoader.PodcastItem> podcastItems)
	{
		super();
		mContext = context;
		mPodcastItems = podcastItems;
		mFilteredItems = new ArrayList<>();
	}

	@Override
	public int getCount()
	{	
		return (mFilter.length() == 0) ? mPodcastItems.size() : mFilteredItems.size();
	}

	@Override
	public Object getItem(int position)
	{	
		return (mFilter.length() == 0) ? mPodcastItems.get(position) : mFilteredItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		
		if (view == null)
		{
			view = LayoutInflater.from(mContext).inflate(R.layout.podcasts_list_item, parent, false);
		}
		
		// Recycled views keep their old background, so both branches set it.
		if (position == mSelectedItem)
		{
			view.setBackgroundResource(R.color.podcasts_list_item_background_selected);
		}
		else
		{
			view.setBackgroundResource(R.drawable.podcasts_list_item_selector);
		}
		
		final PodcastsLoader.PodcastItem podcastItem = (PodcastsLoader.PodcastItem)getItem(position);
		
		TextView header = (TextView)view.findViewById(R.id.tvPodcastItemHeader);
		header.setText(podcastItem.getTitle());
		
		TextView subText = (TextView)view.findViewById(R.id.tvPodcastItemSubText);
		subText.setText(podcastItem.getDescription());
		
		// Favorite key: title "Match", description "Recap" and URI "u" give "Match - Recap - u",
		// so items equal in all three share one favorite.
		final String guid = podcastItem.getTitle() + " - " + podcastItem.getDescription() + " - " + podcastItem.getUri().toString();
		
		ToggleButton chkFavorite = (ToggleButton)view.findViewById(R.id.chkPodcastFavorite);
		chkFavorite.setChecked(FavoritesProvider.getItem(guid) != null);
		chkFavorite.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				FavoritesProvider.FavoriteItem favoriteItem = new FavoritesProvider.FavoriteItem();
				favoriteItem.setGuid(guid);
				
				// Checks the provider at click time rather than the toggle state, so a tap adds
				// the favorite when it is absent and removes it when it is present.
				if (FavoritesProvider.getItem(guid) == null)
				{
					favoriteItem.setContentType(Enums.ContentType.PODCAST);
					favoriteItem.setDate(podcastItem.getDate());
					favoriteItem.setTitle(podcastItem.getTitle());
					favoriteItem.setDescription(podcastItem.getDescription());
					favoriteItem.setThumbnailUrl(null);
					favoriteItem.setContentUrl(podcastItem.getUri().toString());
					ArrayList<PodcastsLoader.PodcastItem> items = new ArrayList<>();
					items.add(podcastItem);
					favoriteItem.setPodcastList(items);
					FavoritesProvider.addItem(favoriteItem);
				}
				else
				{
					FavoritesProvider.removeItem(guid);
				}
			}
		});
		
		return view;
	}
	
	public void setSelectedItem(int index)
	{
		mSelectedItem = index;
	}
	
	public void setFilter(String filter)
	{
		String newFilter = filter.toString().toLowerCase();
		
		// Because of equalsIgnoreCase, a change only in letter case keeps the existing filtered
		// list; going from "gol" to "GOL" skips the rebuild.
		if (!mFilter.equalsIgnoreCase(newFilter))
		{
			mFilter = newFilter;
			mFilteredItems.clear();
			for (PodcastsLoader.PodcastItem item : mPodcastItems)
			{
				// A substring test on the lowercased title, so "gol" matches "Golazo";
				// descriptions are not searched.
				if (item.getTitle().toLowerCase().contains(mFilter))
				{
					mFilteredItems.add(item);
				}
			}
		}
		
		// Stores the argument as given, after its lowercased copy was used for matching; an empty
		// string sends getCount and getItem back to the full list.
		mFilter = filter;
	}
}
