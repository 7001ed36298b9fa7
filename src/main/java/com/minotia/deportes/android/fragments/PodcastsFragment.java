/*
 * Shows the podcast screen: a searchable list, a header and transport buttons that drive the
 * player in the shared static DeportesActivity.sPodcastPlayerService. The list comes from one of
 * two sources. When a "category_id" argument is present, PodcastsLoader loads it asynchronously.
 * Otherwise a favorites list passed in the arguments is shown and its first item plays at once.
 * playPodcast marks the chosen row, fills the header and hands the item's Uri to the player. The
 * player's progress and state callbacks repaint mView. These callbacks are attached in onAttach,
 * in onCreateView, and again when the service-connected broadcast arrives, and they are removed in
 * onDestroyView.
 */
package com.minotia.deportes.android.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.PodcastsListAdapter;
import com.minotia.deportes.android.consts.AnalyticsEvents;
import com.minotia.deportes.android.loaders.PodcastsLoader;
import com.minotia.deportes.android.services.PodcastPlayerService;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Fragment to show screen of the Podcast section with search box, podcast list and podcast player up front
 */
public class PodcastsFragment extends DeportesFragment
{
	/**
	 * Formats as two-digit pairs for position and duration, each value split by 60. For example,
	 * 125 and 3600 render as "02:05 / 60:00".
	 */
	static final String PROGRESS_TIME_FORMAT = "%02d:%02d / %02d:%02d";
	static final String FAVORITE_PODCAST_KEY = "favorite";

	static final float SEEK_VALUE = 0.1f;

	String mBanner;
	ProgressBar mProgress;

	/**
	 * This is the list position of the podcast last passed to playPodcast. It starts at -1 until
	 * something is played.
	 */
	int mCurrentPodcastId = -1;
	int mQueuedPodcast = -1;
	View mView = null;

	/**
	 * Creates and returns the view hierarchy associated with the fragment.
	 *
	 * @return  the view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		int selectedPosition = 0;

		// The root is kept in mView because the listeners and helpers look up their views through
		// it long after this method returns.
		mView = inflater.inflate(R.layout.podcasts_fragment, null);

		Bundle bundle = getArguments();

		if(bundle != null && bundle.getBoolean("started_from_menu"))
			AnalyticsEvents.Flurry.logEvent("Side Menu: Podcasts Was Clicked");

		if(bundle != null)
		{
			if(bundle.containsKey("category_id"))
			{
				//when we have a category reload it podcast list

				final FrameLayout empty = (FrameLayout) mView.findViewById(android.R.id.empty);
				// A spinner replaces the empty-view contents while the category loads. Both the
				// success callback and the error callback clear it again.
				empty.removeAllViews();
				
				ProgressBar p = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyle);
				
				empty.addView(p);
				
				PodcastsLoader.getInstance().load(bundle.getString("category_id"), new PodcastsLoader.OnDataLoadedListener()
				{

					@Override
					public void OnDataLoaded(String banner)
					{					
						//adjust list of podcasts

						empty.removeAllViews();

						// The adapter is created from the loader singleton's current podcasts only
						// after loading completes. Until then the list has no adapter and no click
						// handler.
						PodcastsListAdapter adapter = new PodcastsListAdapter(getActivity(), PodcastsLoader.getInstance().getPodcasts()); 
						
						ListView lv = (ListView) mView.findViewById(R.id.lvPodcasts);
						lv.setAdapter(adapter);
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id)
							{
								//play selected podcast
								playPodcast(position);
							}
						});
					}

					@Override
					public void OnException(Exception exception)
					{
						empty.removeAllViews();
					}

				});
			}
			else
			{
				//lets indicate we comming from the favorites button
				ArrayList<PodcastsLoader.PodcastItem> podcastItems = bundle.getParcelableArrayList(FAVORITE_PODCAST_KEY);
				// In this branch no item click listener is set, so playback starts only through
				// the automatic call below.
				PodcastsListAdapter adapter = new PodcastsListAdapter(getActivity(), podcastItems); 

				ListView lv = (ListView) mView.findViewById(R.id.lvPodcasts);
				lv.setAdapter(adapter);

				//start first podcast from the list automatically
				playPodcast(selectedPosition);
			}
		}

		EditText edSearchView = (EditText) mView.findViewById(R.id.edPodcastsSearchBox);
		edSearchView.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The adapter is looked up on every keystroke because it may be set later by the
				// category load. The null check covers typing before the load finishes.
				ListView lv = (ListView) mView.findViewById(R.id.lvPodcasts);
				PodcastsListAdapter adapter = (PodcastsListAdapter) lv.getAdapter();
				if(adapter != null)
				{
					adapter.setFilter(s.toString());
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		mProgress = (ProgressBar) mView.findViewById(R.id.pbPodcastProgress);

		ImageButton btnPlay = (ImageButton) mView.findViewById(R.id.btnPodcastPlay);
		btnPlay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(DeportesActivity.sPodcastPlayerService != null)
					DeportesActivity.sPodcastPlayerService.getPlayer().togglePlaying();
			}
		});

		ImageButton btnRewind = (ImageButton) mView.findViewById(R.id.btnPodcastRewind);
		btnRewind.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(DeportesActivity.sPodcastPlayerService != null)
					DeportesActivity.sPodcastPlayerService.getPlayer().rewind();
			}
		});

		ImageButton btnForward = (ImageButton) mView.findViewById(R.id.btnPodcastForward);
		btnForward.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(DeportesActivity.sPodcastPlayerService != null)
					DeportesActivity.sPodcastPlayerService.getPlayer().forward();
			}
		});

		// If the service already exists, the header and listeners are restored now. Otherwise this
		// setup waits for the service-connected broadcast.
		if(DeportesActivity.sPodcastPlayerService != null)
		{
			updatePlayer(DeportesActivity.sPodcastPlayerService.getPlayer().getTitle(), DeportesActivity.sPodcastPlayerService.getPlayer().getDescription());
			attachListeners(DeportesActivity.sPodcastPlayerService);

			//update current playing state
			DeportesActivity.sPodcastPlayerService.getPlayer().updateCurrentState();
		}

		return mView;
	}

	/**
	 * Called when the view previously created by onCreateView has been detached from the fragment.
	 * Next call to onCreateView is expected to create a new view hierarchy
	 */
	@Override
	public void onDestroyView()
	{
		if(DeportesActivity.sPodcastPlayerService != null)
		{
			// The listeners write into mView, so they are removed before the view hierarchy goes
			// away.
			DeportesActivity.sPodcastPlayerService.getPlayer().setOnUpdateProgressListener(null);
			DeportesActivity.sPodcastPlayerService.getPlayer().setOnStateChangedListener(null);
		}

		super.onDestroyView();
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// On first attach sPodcastPlayerService may still be null. attachListeners then does
		// nothing, and the broadcast receiver registered next does the attach later.
		attachListeners(DeportesActivity.sPodcastPlayerService);

		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_PODCAST_SERVICE_CONNECTED");

		getActivity().registerReceiver(mPodcastServiceConnectedReceiver, filter);
	}

	@Override
	public void onDetach()
	{
		// This unregisters the receiver registered in onAttach, keeping the registration and
		// removal paired across the attach lifecycle.
		getActivity().unregisterReceiver(mPodcastServiceConnectedReceiver);

		super.onDetach();
	}

	/**
	 * Plays podcast at the position specified
	 *
	 * @param podcastId  Position of the podcast in list
	 */
	public void playPodcast(int podcastId)
	{
		// podcastId is a list position, not a podcast identifier. It indexes both the ListView
		// selection and adapter.getItem.
		mCurrentPodcastId = podcastId;

		ListView lv =  (ListView) mView.findViewById(R.id.lvPodcasts);
		lv.setSelection(mCurrentPodcastId);

		PodcastsListAdapter adapter = (PodcastsListAdapter) lv.getAdapter();
		adapter.setSelectedItem(mCurrentPodcastId);
		adapter.notifyDataSetChanged();
		lv.smoothScrollToPosition(mCurrentPodcastId);

		// The header is updated even when no player service exists. Playback starts only if the
		// service is present.
		PodcastsLoader.PodcastItem podcastItem = (PodcastsLoader.PodcastItem) adapter.getItem(mCurrentPodcastId);
		updatePlayer(podcastItem.getTitle(), podcastItem.getDescription());

		if(DeportesActivity.sPodcastPlayerService != null)
		{
			Uri uri = podcastItem.getUri();
			DeportesActivity.sPodcastPlayerService.getPlayer().playNewItem(podcastItem.getTitle(), podcastItem.getDescription(), uri);
		}
	}

	/**
	 * Updates the player with title and subtitle.
	 *
	 * @param title  Title.
	 * @param description  Subtitle.
	 */
	private void updatePlayer(String title, String description)
	{
		TextView tvHeadetTitle = (TextView) mView.findViewById(R.id.tvPodcastHeader);
		TextView tvHeadetSubText = (TextView) mView.findViewById(R.id.tvPodcastSubText);

		tvHeadetTitle.setText(title);
		tvHeadetSubText.setText(description);
	}

	/**
	 * Attaches listeners to the podcast player.
	 *
	 * @param podcastService  Podcast Player service.
	 */
	public void attachListeners(PodcastPlayerService podcastService)
	{
		if(podcastService != null)
		{
			podcastService.getPlayer().setOnUpdateProgressListener(mOnPodcastPlayerUpdateProgressListener);
			podcastService.getPlayer().setOnStateChangedListener(mOnPodcastPlayerStateChangedListener);
		}
	}

	/**
	 * Pauses the playing.
	 */
	public static void stopPlaying()
	{
		if(DeportesActivity.sPodcastPlayerService != null)
			DeportesActivity.sPodcastPlayerService.getPlayer().pause();
	}

	private final PodcastPlayerService.PodcastPlayer.OnPodcastPlayerUpdateProgressListener mOnPodcastPlayerUpdateProgressListener =
			new PodcastPlayerService.PodcastPlayer.OnPodcastPlayerUpdateProgressListener()
			{
		@Override
		public void OnUpdateProgress(boolean isPlaying, int currentPosition, int duration)
		{
			TextView tvProgress = (TextView) mView.findViewById(R.id.tvPodcastProgress);
			tvProgress.setText(
					String.format(
							Locale.US,
							PROGRESS_TIME_FORMAT,
							currentPosition / 60, currentPosition % 60,
							duration / 60, duration % 60
					)
					);

			ProgressBar pb = (ProgressBar) mView.findViewById(R.id.pbPodcastProgress);
			// The bar's maximum is reset on every update, so a new item with a different duration
			// rescales the bar.
			pb.setMax(duration);
			pb.setProgress(currentPosition);
		}      
			};

			private final PodcastPlayerService.PodcastPlayer.OnPodcastPlayerStateChangedListener mOnPodcastPlayerStateChangedListener =
					new PodcastPlayerService.PodcastPlayer.OnPodcastPlayerStateChangedListener()
					{
				@Override
				public void OnStateChanged(PodcastPlayerService.PodcastPlayer.PlayerState state)
				{
					ImageButton playButton = (ImageButton) mView.findViewById(R.id.btnPodcastPlay);

					switch(state)
					{
					// A playing player shows the pause image. Stopped or paused shows the play
					// image, and other states leave the button unchanged.
					case PLAYING:
						playButton.setImageResource(R.drawable.podcast_pause_btn);
						break;

					case STOPED:
					case PAUSED:
						playButton.setImageResource(R.drawable.podcast_play_btn);
						break;

					default:
						break;
					}
				}        
					};

					private final BroadcastReceiver mPodcastServiceConnectedReceiver = new BroadcastReceiver()
					{
						@Override
						public void onReceive(Context context, Intent intent)
						{
							// This receives the broadcast registered in onAttach. It repeats the
							// onCreateView setup for the case where the service connects after the
							// view was created.
							if(intent.getAction().equalsIgnoreCase("ACTION_PODCAST_SERVICE_CONNECTED"))
							{
								updatePlayer(DeportesActivity.sPodcastPlayerService.getPlayer().getTitle(), DeportesActivity.sPodcastPlayerService.getPlayer().getDescription());
								attachListeners(DeportesActivity.sPodcastPlayerService);

								//update current playing state
								DeportesActivity.sPodcastPlayerService.getPlayer().updateCurrentState();
							}
						}
					};
}
