/*
 * Renders an expandable list of three sections (0 live, 1 past, 2 upcoming, per the code's
 * comments). Each section header shows a pair's key, and the expandable area lists that pair's
 * matches as scrollable rows. updateScores builds these rows, loads team logos, and wires touch
 * handling that passes a Bundle of match data to clickListener, plus a refresh button. The
 * slide-expandable library calls onExpand and onCollapse: the live section runs a 30-second timer
 * of in-place refreshes while open, and past and upcoming sections refresh on expand only after 15
 * minutes. refreshSection fetches matches through MxmParser, keeps those of tournamentId, and
 * either updates existing entries or regroups everything, then redraws the section on the Handler
 * it creates. setMinItemHeight must run before rows are built, and expandFirstItem needs getView
 * to have built position 0 first.
 */
package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.content.CustomKeyValuePair;
import com.minotia.deportes.android.entity.MxmScoresEntity;
import com.minotia.deportes.android.fragments.MxmScoresFragment;
import com.minotia.deportes.android.parsers.MxmParser;
import com.minotia.deportes.android.parsers.Parser;
import com.minotia.deportes.android.views.TrebuchetTextView;
import com.tjerkw.slideexpandable.library.AbstractSlideExpandableListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MxmScoresAdapter extends ArrayAdapter implements AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener {

	private final Context mContext;
	private final LayoutInflater mInflater;
	/**
	 * Each pair's key is a section title and its value is that section's match list. A full
	 * refresh replaces this field, but the list given to super in the constructor is not replaced.
	 */
	private List<CustomKeyValuePair<String, List<?>>> mScoresList;
	private String mTournamentName;
	/**
	 * Gives a two-digit day and month followed by 24-hour time, used for every row's date line.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM HH:mm");
	private String tournamentId;
	private static final String TAG = MxmScoresAdapter.class.getSimpleName();
	private ListView listView;
	private View mxmFade;
	private MxmScoresFragment.iClickListener clickListener;
	/**
	 * Header view of the live section, captured when getView builds position 0; it stays null
	 * until then.
	 */
	private View mFirstItem;
	/**
	 * Non-null only between expanding the live section and stopTimer.
	 */
	private Timer liveMatchesRefreshTimer;
	/**
	 * Set at construction, so expanding past or upcoming within 15 minutes of creating the adapter
	 * does not trigger a reload.
	 */
	private Date pastMatchesLoadingTime;
	private Date upcomingMatchesLoadingTime;
	/**
	 * Lets the first live expansion skip the immediate refresh, since the data was just loaded;
	 * later expansions click refresh.
	 */
	private boolean isFirstExpand;	
	/**
	 * 30,000 ms, i.e. 30 seconds between live refreshes.
	 */
	private static final int LIVE_MATCHES_REFRESH_RATE = 30000;
	/**
	 * 900,000 ms, i.e. 15 minutes.
	 */
	private static final int PAST_UPCOMING_MATCHES_REFRESH_RATE = 900000;
	/**
	 * Zero until setMinItemHeight is called. It sets the expandable area's minimum height and the
	 * scroll container's fixed height.
	 */
	private int minItemHeight;

	public MxmScoresAdapter(Context context, List<CustomKeyValuePair<String, List<?>>> scoresList, String tournamentName, String tournamentId, ListView listView, View mxmFade, MxmScoresFragment.iClickListener clickListener) {
		super(context, R.layout.expandable_list_item, R.id.text, scoresList);
		this.mContext = context;
		this.tournamentId = tournamentId;
		this.mTournamentName = tournamentName;
		this.listView = listView;
		this.mxmFade = mxmFade;
		this.clickListener = clickListener;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mScoresList = scoresList;
		
		pastMatchesLoadingTime = Calendar.getInstance().getTime();
		upcomingMatchesLoadingTime = Calendar.getInstance().getTime();
		
		isFirstExpand = true;
	}

	@Override
	public int getCount() {
		return this.mScoresList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mScoresList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A reused view keeps its old children, and updateScores clears the expandable container
		// before adding new ones.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.expandable_list_item, parent, false);
		}

		TextView tv = (TextView) convertView.findViewById(R.id.text);
		tv.setText(mScoresList.get(position).getKey());

		// Only positions 0 to 2 get content; any other position shows just its title.
		switch (position) {
		case 0:// ENVIVO
			updateScores(convertView, position);
			
			/** Obtaining the first item */
			mFirstItem = convertView.findViewById(R.id.item);
			break;
		case 1:// PASADOS
			updateScores(convertView, position);
			break;
		case 2:// PROXIMOS
			updateScores(convertView, position);
			break;
		}

		return convertView;
	}

	@Override
	public void onExpand(View item, final int position) {

		// item is the expandable part, so the header widgets are looked up through its parent.
		final ViewGroup group = (ViewGroup) item.getParent();

		final TrebuchetTextView githubTextView = (TrebuchetTextView) group.findViewById(R.id.text);
		githubTextView.setTextColor(mContext.getResources().getColor(R.color.mxm_detailed_group_text_pressed));

		ImageView arrow = (ImageView) group.findViewById(R.id.ivArrow);
		arrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mxm_accordion_on));

		View header = (View) group.findViewById(R.id.item);
		header.setBackgroundColor(mContext.getResources().getColor(R.color.mxm_expandable_active));

		if (position == 0) {// En vivo
			group.findViewById(R.id.ivRefresh).setVisibility(View.VISIBLE);
			// TimerTask runs on the Timer's own thread, so each tick posts the refresh onto the
			// group's UI thread. The first tick comes 30 s after expanding, then every 30 s.
			liveMatchesRefreshTimer = new Timer();
			liveMatchesRefreshTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					group.post(new Runnable() {

						@Override
						public void run() {
							// An in-place refresh without the fade overlay updates only matches
							// already listed in the live section.
							refreshSection(group, 0, group.findViewById(R.id.ivRefresh), false, true);
						}
					});
				}
			}, LIVE_MATCHES_REFRESH_RATE, LIVE_MATCHES_REFRESH_RATE);
			Log.d(TAG, "timer started");
			
			/** Refreshing section only when NOT the first time */
			if(!isFirstExpand) {				
				// The click reaches RefreshClickListener, which runs a full refresh with the fade
				// overlay.
				group.findViewById(R.id.ivRefresh).performClick();
			}
			isFirstExpand = false;
		} else if (position == 1) {// Pasados
			// Example: expanding 20 minutes after the last load gives 1,200,000 ms ≥ 900,000, so
			// the section reloads and the timestamp resets. After 10 minutes (600,000 ms) nothing
			// reloads.
			if (Calendar.getInstance().getTime().getTime() - pastMatchesLoadingTime.getTime() >= PAST_UPCOMING_MATCHES_REFRESH_RATE) {
				group.findViewById(R.id.ivRefresh).performClick();
				pastMatchesLoadingTime = Calendar.getInstance().getTime();
			}
		} else if (position == 2) {// Proximos
			if (Calendar.getInstance().getTime().getTime() - upcomingMatchesLoadingTime.getTime() >= PAST_UPCOMING_MATCHES_REFRESH_RATE) {
				group.findViewById(R.id.ivRefresh).performClick();
				upcomingMatchesLoadingTime = Calendar.getInstance().getTime();
			}
		}
		
		// The Handler binds to the looper of the thread running onExpand. After one second it
		// scrolls the list's own content back to the top.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				listView.scrollTo(0, 0);
			}
		}, 1000);		
	}	

	@Override
	public void onCollapse(View item, int position) {
		final ViewGroup group = (ViewGroup) item.getParent();

		final TrebuchetTextView githubTextView = (TrebuchetTextView) group.findViewById(R.id.text);
		githubTextView.setTextColor(mContext.getResources().getColor(R.color.mxm_detailed_group_text_inactive));

		ImageView arrow = (ImageView) group.findViewById(R.id.ivArrow);
		arrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mxm_accordion_off));
		
		View header = (View) group.findViewById(R.id.item);
		header.setBackgroundColor(mContext.getResources().getColor(R.color.mxm_expandable_inactive));

		// Collapsing hides the refresh icon in every section, including live.
		group.findViewById(R.id.ivRefresh).setVisibility(View.GONE);

		if (position == 0) {// En vivo
			// Ends the periodic live refreshes once the section closes.
			stopTimer();
		}
	}

	/**
	 * The field is nulled after cancel, so a second call does nothing.
	 */
	public void stopTimer() {
		if (liveMatchesRefreshTimer != null) {
			liveMatchesRefreshTimer.cancel();
			liveMatchesRefreshTimer = null;
		}
	}
	
	public void expandFirstItem(){
		// Simulates a tap on the live header so the library expands it.
		mFirstItem.performClick();
	}

	/**
	 * Rebuilds section childPos from mScoresList. It is called by getView and again after every
	 * refresh completes.
	 */
	private void updateScores(View convertView, final int childPos) {
		List<MxmScoresEntity> info = (List<MxmScoresEntity>) mScoresList.get(childPos).getValue();
		LinearLayout expView = (LinearLayout) convertView.findViewById(R.id.expandable);
		// Clearing first keeps rows from an earlier bind or refresh from piling up.
		expView.removeAllViews();
		expView.setMinimumHeight(minItemHeight);

		// An empty section gets one centered message chosen by childPos instead of a scroll list.
		if (info.size() == 0) {
			TrebuchetTextView noInfoText = new TrebuchetTextView(mContext);
			noInfoText.setGravity(Gravity.CENTER_HORIZONTAL);
			switch (childPos) {
			case 0:// En Vivo
				noInfoText.setText(Html.fromHtml(mContext.getString(R.string.mxm_scores_no_info_live)));
				break;
			case 1:// Pasados
				noInfoText.setText(Html.fromHtml(mContext.getString(R.string.mxm_scores_no_info_past)));
				break;
			case 2:// Proximos
				noInfoText.setText(Html.fromHtml(mContext.getString(R.string.mxm_scores_no_info_future)));
				break;
			}
			noInfoText.setTextColor(Color.WHITE);
			noInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.mxm_text_scores_names_size));

			LinearLayout.LayoutParams noInfoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			noInfoParams.topMargin = OSUtil.convertDPToPixels(20);
			noInfoParams.rightMargin = OSUtil.convertDPToPixels(30);
			noInfoParams.leftMargin = OSUtil.convertDPToPixels(30);
			noInfoParams.gravity = Gravity.CENTER_HORIZONTAL;

			expView.addView(noInfoText, noInfoParams);
		} else {
			// A ScrollView of height minItemHeight, inside a RelativeLayout, holds a vertical
			// LinearLayout that receives the match rows.
			ViewGroup viewGroup = new ScrollView(mContext);
			viewGroup.setFadingEdgeLength(0);
			viewGroup.setHorizontalScrollBarEnabled(false);
			viewGroup.setVerticalScrollBarEnabled(false);
			// On down, the ListView is asked not to intercept, so drags scroll this inner view
			// instead of the list; up or cancel gives control back. Each event is forwarded to the
			// scroll view and always reported as consumed.
			viewGroup.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						listView.requestDisallowInterceptTouchEvent(true);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						listView.requestDisallowInterceptTouchEvent(false);
						break;
					}
					// handle MotionEvent
					v.onTouchEvent(event);
					return true;
				}
				
			});
			RelativeLayout relativeLayout = new RelativeLayout(mContext);
			relativeLayout.setId(R.id.rlContainer);

			RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, minItemHeight);
			viewGroup.setLayoutParams(scrollViewLayoutParams);

			relativeLayout.addView(viewGroup);
			expView.addView(relativeLayout,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, minItemHeight));

			// The same variable now points to the inner LinearLayout; rows are added to it in the
			// loop below.
			viewGroup = new LinearLayout(mContext);
			viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((LinearLayout) viewGroup).setOrientation(LinearLayout.VERTICAL);
			// the scroll view is the only child of the relative layout
			((ScrollView) relativeLayout.getChildAt(0)).addView(viewGroup);

			LinearLayout listContainer = (LinearLayout) viewGroup;
			View v;
			TrebuchetTextView localName;
			TrebuchetTextView localGoals;
			TrebuchetTextView vistorName;
			TrebuchetTextView visitorGoals;
			TrebuchetTextView dateStatus;
			TrebuchetTextView status;

			for (final MxmScoresEntity item : info) {
				v = mInflater.inflate(R.layout.mxm_scores_item, listContainer, false);
				localName = (TrebuchetTextView) v.findViewById(R.id.tvFirstName);
				localGoals = (TrebuchetTextView) v.findViewById(R.id.tvFirstScore);
				vistorName = (TrebuchetTextView) v.findViewById(R.id.tvSecondName);
				visitorGoals = (TrebuchetTextView) v.findViewById(R.id.tvSecondScore);
				final ImageView localLogo = (ImageView) v.findViewById(R.id.ivFirstItemLogo);
				final ImageView visitorLogo = (ImageView) v.findViewById(R.id.ivSecondItemLogo);
				dateStatus = (TrebuchetTextView) v.findViewById(R.id.tvScoreDateStatus);
				status = (TrebuchetTextView) v.findViewById(R.id.tvScoreStatus);

				ImageLoader.ImageHolder imgHolder = new ImageLoader.ImageHolder(item.getLocalImg());
				ImageLoader.ImageHolder imgVisitorHolder = new ImageLoader.ImageHolder(item.getVisitorImg());

				// Both logos load in one task. Result index 0 is the local holder and index 1 the
				// visitor, matching the argument order.
				new ImageLoader(new AsyncTaskListener<ImageLoader.ImageHolder[]>() {
					@Override
					public void onTaskStart() {
					}

					@Override
					public void onTaskComplete(ImageLoader.ImageHolder[] taskResult) {
						if (taskResult != null) {
							// A URL containing "spacer" or an empty URL shows the placeholder.
							// Otherwise a null drawable leaves the view's current image unchanged.
							if ((taskResult[0].getUrl() != null && taskResult[0].getUrl().contains("spacer")) || TextUtils.isEmpty(taskResult[0].getUrl())) {
								localLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mxm_team_placeholder));
							} else {
								Drawable logo = taskResult[0].getDrawable();
								if (logo != null) {
									localLogo.setImageDrawable(logo);
								}
							}

							if ((taskResult[1].getUrl() != null && taskResult[1].getUrl().contains("spacer")) || TextUtils.isEmpty(taskResult[1].getUrl())) {
								visitorLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mxm_team_placeholder));
							} else {
								Drawable logo = taskResult[1].getDrawable();
								if (logo != null) {
									visitorLogo.setImageDrawable(logo);
								}
							}
						}
					}

					@Override
					public void handleException(Exception exception) {
					}
				}, imgHolder, imgVisitorHolder).loadImages();

				localName.setText(item.getLocalName());
				vistorName.setText(item.getVisitorName());

				// Upcoming matches keep the layout's default score text.
				if (childPos != 2)// Proximos
				{
					String localScoreValue = item.getLocalScore();
					String visitorScoreValue = item.getVisitorScore();
					// Penalties appear only when both sides have them. Example: scores "1" and "1"
					// with penalties "4" and "3" show "(4) 1" and "1 (3)".
					if (!TextUtils.isEmpty(item.getLocalPenalties()) && !TextUtils.isEmpty(item.getVisitorPenalties())) {
						localScoreValue = String.format("(%s) %s", item.getLocalPenalties(), localScoreValue);
						visitorScoreValue = String.format("%s (%s)", visitorScoreValue, item.getVisitorPenalties());
					}
					localGoals.setText(localScoreValue);
					visitorGoals.setText(visitorScoreValue);
				}

				String dateFormatted = dateFormat.format(item.getDate());

				// Live rows append a status label to the date. "1T extra" and "2T extra" are
				// tested before "1T" and "2T", because the shorter checks would also match them.
				// Unmatched values leave an empty label after the dash.
				if (childPos == 0) {
					String tempStatus = item.getStatusAbreviado();
					String finalStatus="";
					if (tempStatus.contains("1T extra")) {						
						finalStatus = mContext.getString(R.string.mxm_scores_status_1t_extra);
					} else if (tempStatus.contains("2T extra")) {						
						finalStatus = mContext.getString(R.string.mxm_scores_status_2t_extra);
					} else if (tempStatus.contains("1T")) {						
						finalStatus = mContext.getString(R.string.mxm_scores_status_1t);
					} else if (tempStatus.contains("MT")) {						
						finalStatus = mContext.getString(R.string.mxm_scores_status_mt);
					} else if (tempStatus.contains("2T")) {						
						finalStatus = mContext.getString(R.string.mxm_scores_status_2t);
					} else if (tempStatus.contains("DTE")) {						
						finalStatus = mContext.getString(R.string.mxm_scores_status_dte);
					} else if (tempStatus.contains("PT")) {						
						finalStatus = mContext.getString(R.string.mxm_scores_status_pt);
					} else if (tempStatus.contains("S")) {						
						finalStatus = mContext.getString(R.string.mxm_scores_status_s);
					}
					dateFormatted = String.format("%s - %s", dateFormatted, finalStatus);
				}

				dateStatus.setText(dateFormatted);

				if (childPos == 0)// En Vivo
				{
					String liveStatus = item.getStatus();
					if (!TextUtils.isEmpty(liveStatus)) {
						try {
							String key = "Min'";
							int index = liveStatus.indexOf(key);
							// The minute is the text after "Min'", e.g. "Min'67" shows "67'". An
							// index of -1 is skipped.
							if (index >= 0) {
								liveStatus = liveStatus.substring(index + key.length(), liveStatus.length());
								liveStatus += "'";
								status.setText(liveStatus);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// A status abbreviation of "F" replaces any minute text with the finished
					// label.
					if (item.getStatusAbreviado().equalsIgnoreCase("F")) {
						status.setText(mContext.getString(R.string.mxm_scores_status_fin));
					}
				} else if (childPos == 1) {// Pasados
					// Every past match shows the finished label.
					status.setText(mContext.getString(R.string.mxm_scores_status_fin));
				}

				View scoreItem = (View) v.findViewById(R.id.rlMxmItemContainer);
				scoreItem.setOnTouchListener(new View.OnTouchListener() {
					// Y position of the last down event, kept per row to measure the drag
					// distance.
					float lastY = 0;					

					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						boolean handled = false;
						switch (motionEvent.getAction()) {
						case MotionEvent.ACTION_DOWN:
							view.getBackground().setState(new int[] { android.R.attr.state_pressed });
							lastY = motionEvent.getY();
							listView.requestDisallowInterceptTouchEvent(true);
							handled = true;
							break;
						case MotionEvent.ACTION_MOVE:
							handled = true;
							// Once movement exceeds the touch slop, the pressed look is dropped
							// and the event is not consumed.
							if (Math.abs(motionEvent.getY() - lastY) > ViewConfiguration.getTouchSlop()) {
								handled = false;
								view.getBackground().setState(new int[] { android.R.attr.state_window_focused });
							}
							break;
						case MotionEvent.ACTION_UP:
							view.getBackground().setState(new int[] { android.R.attr.state_window_focused });
							listView.requestDisallowInterceptTouchEvent(false);
							handled = true;
							// A tap is an up within touch slop of the down point. Matches with
							// status "P" open nothing.
							if (Math.abs(motionEvent.getY() - lastY) < ViewConfiguration.getTouchSlop()) 
							{
								if (!item.getStatusAbreviado().equalsIgnoreCase("P")) 
								{									
									Bundle matchInfo = new Bundle();
									matchInfo.putString("match_id", item.getMatchId());
									matchInfo.putString("tournament_name", mTournamentName);
									matchInfo.putString("tournament_id", item.getTournamentId());
									matchInfo.putString("local", item.getLocalName());
									matchInfo.putString("visitor", item.getVisitorName());
									// True only when the status abbreviation is "F".
									matchInfo.putBoolean("is_finished", item.getStatusAbreviado().equalsIgnoreCase("F"));
									matchInfo.putString("jornada", item.getJornada());
									clickListener.onClick(matchInfo);
								}
							}
							break;
						case MotionEvent.ACTION_CANCEL:
							handled = false;
							view.getBackground().setState(new int[] { android.R.attr.state_window_focused });
							break;
						default:
							break;
						}
						return handled;
					}
				});

				viewGroup.addView(v);
			}
		}

		if (childPos == 0) {// En vivo						
			convertView.findViewById(R.id.ivRefresh).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.ivRefresh).setVisibility(View.GONE);
		}

		// Each rebuild sets a new listener bound to this row view and section.
		convertView.findViewById(R.id.ivRefresh).setOnClickListener(new RefreshClickListener(convertView, childPos));
	}

	/**
	 * Binds the refresh button to one row view and section. A click runs a full reload with the
	 * fade overlay.
	 */
	class RefreshClickListener implements View.OnClickListener {

		private View convertView;
		private int childPos;

		public RefreshClickListener(View convertView, int childPos) {
			this.convertView = convertView;
			this.childPos = childPos;
		}

		@Override
		public void onClick(View v) {
			refreshSection(convertView, childPos, v, true, false);
		}
	}

	public void setMinItemHeight(int itemHeight)
	{
		minItemHeight = itemHeight;
	}

	/**
	 * showFade shows mxmFade, whose empty click listener swallows taps during loading.
	 * refresOnlyDataItems picks an in-place update of the section's listed matches over a full
	 * regroup.
	 */
	private void refreshSection(final View convertView, final int childPos, final View refresh, boolean showFade, final boolean refresOnlyDataItems) {
		refresh.setVisibility(View.VISIBLE);

		// Spins around the icon's center, one turn per second, until clearAnimation runs on
		// completion. The button is disabled in the meantime, so it cannot start a second load.
		Animation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(1000);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.RESTART);

		refresh.startAnimation(anim);
		refresh.setEnabled(false);
		if (showFade) {
			mxmFade.setVisibility(View.VISIBLE);
			mxmFade.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//do nothing, this is just to make the fade not perform any click action
				}
			});
		}

		// Bound to the looper of the thread calling refreshSection, so the completion block below
		// runs there.
		final Handler handler = new Handler();        

        MxmParser.getInstance().getEntity("mxm", new Parser.OnDataEntityLoadedListener() {
			
			@Override
			public void OnDataLoadedEntity(List<?> listOfEntities) {
				// A null result counts as no matches, so the filter and loops still run.
				if (listOfEntities == null) {
					listOfEntities = new ArrayList<MxmScoresEntity>();
				}
				listOfEntities = MxmScoresFragment.filterCurrentTournament(
						(List<MxmScoresEntity>) listOfEntities, tournamentId);
				if (refresOnlyDataItems) {
					List<MxmScoresEntity> tempList = (List<MxmScoresEntity>) mScoresList
							.get(childPos).getValue();
					// Refresh only those items that are currently in the
					// dataset
					for (int i = 0; i < tempList.size(); i++) {
						MxmScoresEntity item = tempList.get(i);
						if (listOfEntities.contains(item)) {
                            tempList.set(i, (MxmScoresEntity) listOfEntities.get(listOfEntities.indexOf(item)));
                        }
					}
				} else {
					// A full refresh replaces all sections. Only section childPos is redrawn
					// below; the others show the new data when getView next binds them.
					mScoresList = MxmScoresFragment.sortGamesByTime(
							(List<MxmScoresEntity>) listOfEntities,
							mContext.getResources());
				}
				handler.post(new Runnable() {

					@Override
					public void run() {
						// on complete method
						if (childPos != 0) {
							refresh.setVisibility(View.GONE);
						}
						refresh.clearAnimation();
						refresh.setEnabled(true);
						mxmFade.setVisibility(View.GONE);

						updateScores(convertView, childPos);
					}
				});
			}
		});
	}
}
