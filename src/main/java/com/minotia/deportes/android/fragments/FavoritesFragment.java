/*
 * Shows saved favorites in a grid and opens each one in the viewer that fits its content type.
 * onCreateView tracks the visit, picks the banner, trims the explanation text once it is laid out,
 * sizes the grid images from the screen width and wires item clicks. Clicked items are read by
 * grid position from the static FavoritesProvider. Both returning from an opened item and resuming
 * make the adapter call notifyDataSetChanged again.
 */
package com.minotia.deportes.android.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calletro.activities.IMAPlayerActivity;
import com.calletro.util.AppData;
import com.google.gson.Gson;
import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.FavoritesProvider;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.ArticleActivity;
import com.minotia.deportes.android.activities.PhotoAlbumActivity;
import com.minotia.deportes.android.activities.PodcastsActivity;
import com.minotia.deportes.android.adapters.FavoritesListAdapter;
import com.minotia.deportes.android.analytics.AnalyticsTracker;
import com.minotia.deportes.android.consts.AnalyticsEvents;
import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.entity.Article;
import com.minotia.deportes.android.loaders.PodcastsLoader;
import com.minotia.deportes.android.views.TrebuchetTextView;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends DeportesFragment {
	
	/**
	 * Request code passed to startActivityForResult; onActivityResult does not check it, so any
	 * returning result refreshes the grid.
	 */
	private static final int REQUEST_CODE = 10000;
	
	private View mView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getAnalyticsTracker().track("favoritos","home","");
		Bundle b = getArguments();
		if (b != null) {
			// The menu event is logged only when arguments exist and carry this flag as true; a
			// missing key reads as false.
			boolean hamburger = b.getBoolean("started_from_menu");
			if (hamburger) {
				AnalyticsEvents.Flurry.logEvent("Side Menu: Favorites Was Clicked");
			}
		}
		
		setBanner((String)AppData.getAPAccount().getExtension("ad_banner_favoritos"));
		
		mView = inflater.inflate(R.layout.favorites_fragment, null);
		final TrebuchetTextView tvExpl = (TrebuchetTextView)mView.findViewById(R.id.tvFavoritesExpl);
		ViewTreeObserver vto = tvExpl.getViewTreeObserver(); 
		// Line counts are only known after layout, so truncation waits for a global layout pass.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() 
			{
				// When the fragment is no longer attached, the listener stays registered and just
				// returns, leaving the text untouched.
				if (!isAdded()) {
					return;
				}
				// The listener is removed on its first useful run, so the setText below, which
				// triggers another layout, does not truncate again. API levels below 16 only offer
				// the older removal method.
				if (Build.VERSION.SDK_INT < 16) {
					tvExpl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					tvExpl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}

				int position = 3;

				// cut the explanation text after three lines
				if (tvExpl.getLineCount() > position) {
					// getLineEnd(3) gives the offset just past the line with zero-based index 3,
					// which exists because more than three lines were counted. Three characters
					// are dropped there to make room for "...". If that offset is 150, the result
					// is characters 0 to 146 plus "...", still 150 long.
					int lineEndIndex = tvExpl.getLayout().getLineEnd(position);
					String text = tvExpl.getText().subSequence (0, lineEndIndex - 3) + "...";
					tvExpl.setText(text);
				}
			}
		});
		
		FavoritesListAdapter adapter = new FavoritesListAdapter(getSherlockActivity());
		
		Display display = getSherlockActivity().getWindowManager().getDefaultDisplay(); 
		// Screen width minus three margins, halved. On a 720 px display with a 16 px margin this
		// gives (720 - 48) / 2 = 336 px per image.
		int width = (display.getWidth() - getResources().getDimensionPixelSize(R.dimen.favorites_margin) * 3) / 2;
		
		adapter.setImageWidth(width);
		GridView gv = (GridView)mView.findViewById(R.id.grid);
		gv.setAdapter(adapter);
		
		View empty = mView.findViewById(android.R.id.empty);
		gv.setEmptyView(empty);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The clicked grid position is used directly as the provider index.
				FavoritesProvider.FavoriteItem item = FavoritesProvider.getItem(position);
				Intent intent = null;
				String contentTitle = item.getTitle();
				
				AnalyticsTracker at = getAnalyticsTracker();
				switch (item.getContentType()) {
				case PODCAST:
					@SuppressWarnings("unused")
					String title = ((PodcastsLoader.PodcastItem)item.getPodcastList().get(0)).getTitle();
					intent = new Intent(getActivity(), PodcastsActivity.class);
					intent.putExtra("favorite", item.getPodcastList());
					break;
				case PHOTO:
					at.track("favoritos", "fotos", contentTitle);
					intent = new Intent(getActivity(), PhotoAlbumActivity.class);
					intent.putExtra("photo_album", item.getPhotoAlbum());
					intent.putExtra("banner", getBanner());
					break;
				case VIDEO:
					at.track("favoritos", "videos", contentTitle);
					// Videos start the player directly and leave intent null, so nothing is
					// launched for a result and no refresh follows from this path.
					IMAPlayerActivity.startIMAPlayerActivity(getSherlockActivity(), item.getContentUrl(), false, false, "", true);
					break;
				case ARTICLE:
					at.track("favoritos", "notas", contentTitle);
					intent = new Intent(getSherlockActivity(),ArticleActivity.class);
					// The article viewer receives a JSON list, so the single favorite is wrapped
					// in a one-element list before Gson serializes it.
					List<Article> list = new ArrayList<Article>();
					list.add(item.getArticle());
					intent.putExtra("articles_list", new Gson().toJson(list));
					intent.putExtra("article_section_title", item.getSectionTitle());
					intent.putExtra("article_favorites", true);
					intent.putExtra("category_id", item.getCategoryId());
					intent.putExtra("banner", getBanner());
					intent.putExtra("article_title", item.getTitle());
					break;
				default:
					break;
				}
				if(intent != null) {
					startActivityForResult(intent, REQUEST_CODE);
				}
			}
		});
		
		View ll = mView.findViewById(R.id.llFavoritesExplanation);
		// An empty click listener makes the explanation area clickable, so taps on it are consumed
		// there.
		ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		return mView;
	}
	
	@Override
	public void onResume() {
		// Provider data is updated before the adapter is notified, so the redraw sees the updated
		// favorites. getView() is available here because onCreateView has already returned.
		FavoritesProvider.updateVodFavorites();
		
		GridView gv = (GridView)getView().findViewById(R.id.grid);
		FavoritesListAdapter adapter = (FavoritesListAdapter)gv.getAdapter();
		adapter.notifyDataSetChanged();
		
		super.onResume();
	}
	
	/**
	 * requestCode and resultCode are ignored; any return only redraws the grid from the adapter's
	 * current data.
	 */
	@Override
	public void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		
		GridView gv = (GridView)getView().findViewById(R.id.grid);
		FavoritesListAdapter adapter = (FavoritesListAdapter)gv.getAdapter();
		adapter.notifyDataSetChanged();
	}
}
