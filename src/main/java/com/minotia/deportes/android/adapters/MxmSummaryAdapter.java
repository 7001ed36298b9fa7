/*
 * Fills a three-row expandable match screen: row 0 shows the score summary, row 1 the list of
 * match actions and row 2 the two team line-ups side by side. Each row is rebuilt from mContent,
 * which holds four key/list pairs: summary, actions, local line-up and visitor line-up, the last
 * two both read by row 2. Expanding a row styles its header, sends an analytics event and, after
 * the first expansion, reloads the whole match from MxmParser before rebuilding that row. While
 * the actions row is open on a live match, a Timer and the refresh icon call refreshActions, which
 * swaps in new data only when the action count grew. setMinItemHeight must be called before rows
 * are drawn, because every section sizes itself from that value.
 */
package com.minotia.deportes.android.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImageLoader.APImageListener;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.analytics.AnalyticsTracker;
import com.minotia.deportes.android.content.CustomKeyValuePair;
import com.minotia.deportes.android.entity.ActionEntity;
import com.minotia.deportes.android.entity.AlignmentEntity;
import com.minotia.deportes.android.entity.PlayerEntity;
import com.minotia.deportes.android.entity.SummaryEntity;
import com.minotia.deportes.android.entity.TeamEntity;
import com.minotia.deportes.android.parsers.MxmParser;
import com.minotia.deportes.android.parsers.Parser;
import com.minotia.deportes.android.views.MxmActionsView;
import com.minotia.deportes.android.views.TrebuchetTextView;
import com.tjerkw.slideexpandable.library.AbstractSlideExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also serves as the expand/collapse listener of the slide-expandable list, so it styles headers
 * and starts or stops the refresh timer as rows open and close.
 */
@SuppressLint("InflateParams")
public class MxmSummaryAdapter extends ArrayAdapter implements
		AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener {

	/********************* Fields **************************************/
	private List<CustomKeyValuePair<String, List<?>>> mContent;
	/**
	 * Used for inflating, strings, resources and building views.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Minimum height in pixels of every expanded section, and the base from which the line-up and
	 * actions scroll heights are derived; it stays 0 until setMinItemHeight is called.
	 */
	private int minItemHeight;
	private String mTournamentName;
	private String mLocalTeam;
	private String mVisitorTeam;
	private AnalyticsTracker mAnalyticsTracker;
	private String mJornada;
	private ListView listView;
	private String tournamentId;
	private String matchId;
	/**
	 * Overlay shown during reloads; giving it a no-op click listener makes it swallow taps on the
	 * content below.
	 */
	private View mxmSummaryFade;
	/**
	 * When true, the actions row never gets a refresh timer or a visible refresh icon, and
	 * analytics use the past-match category.
	 */
	private boolean isFinished;
	/**
	 * True until the first onExpand finishes, so the first expansion shows the data passed to the
	 * constructor without reloading it.
	 */
	private boolean isFirstExpand;
	/**
	 * Non-null only while the actions row is expanded on a live match; cleared by
	 * stopRefreshTimer.
	 */
	private Timer actionsRefreshTimer;
	/**
	 * Header view of row 0, captured in getView so expandFirstItem can click it.
	 */
	private View mFirstItem;
	/********************* CTOR **************************************/

	public MxmSummaryAdapter(Context context, List<CustomKeyValuePair<String, List<?>>> content,
			String tournamentName, String localTeam, String visitorTeam, AnalyticsTracker analyticsTracker,
			ListView listView, String tournamentId, String matchId, View mxmSummaryFade, boolean isFinished,
			String jornada) {
		// The list is handed to ArrayAdapter, but getCount, getItem and getView below read
		// mContent directly, and mContent is later replaced by reloaded data.
		super(context, R.layout.expandable_list_item, R.id.text, content);
		mContext = context;
		mTournamentName = tournamentName;
		mLocalTeam = localTeam;
		mVisitorTeam = visitorTeam;
		mAnalyticsTracker = analyticsTracker;
		this.listView = listView;
		this.tournamentId = tournamentId;
		this.matchId = matchId;
		this.mxmSummaryFade = mxmSummaryFade;
		this.isFinished = isFinished;
		mJornada = jornada;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContent = content;
		isFirstExpand = true;

	}

	/********************* PUBLIC Methods **************************************/
	@Override
	public int getCount() {
		// Fixed at three sections even though mContent has four entries; the fourth, the visitor
		// line-up, is only read by row 2.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		// Returns the key/list pair for the section; position 3 is never asked for because the
		// count is 3.
		return mContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled; every section method below starts by clearing its container, so a
		// reused row never keeps the views of another section.
		View row = convertView;
		if (row == null) {
			row = mInflater.inflate(R.layout.expandable_list_item, parent, false);
		}

		TextView title = ((TextView) row.findViewById(R.id.text));
		title.setText(mContent.get(position).getKey());
		// Position decides which builder fills the row's expandable container; each builder casts
		// the list of its own mContent entry.
		switch (position) {
			case 0:
				updateSummaryScreen(row, position);
				// Kept so expandFirstItem can simulate a tap on the summary header later.
				mFirstItem = row.findViewById(R.id.item);
				break;
			case 1:
				updateActionsScreen(row, position, false);
				break;
			case 2:
				updateLineUpScreen(row, position);
				break;
			default:
				break;
		}

		return row;
	}

	@SuppressWarnings("unchecked")
	private void updateLineUpScreen(View convertView, final int childPos) {
		// The line-up row reads two entries: the local team at childPos (2) and the visitor team
		// at childPos + 1 (3).
		List<AlignmentEntity> localItem = (List<AlignmentEntity>) mContent.get(childPos).getValue();
		List<AlignmentEntity> visitorItem = (List<AlignmentEntity>) mContent.get(childPos + 1).getValue();

		LinearLayout container = ((LinearLayout) convertView.findViewById(R.id.expandable));

		// The whole line-up is rebuilt on every call, including the logo row and every player row.
		container.removeAllViews();
		container.setMinimumHeight(minItemHeight);
		// If either team has no players, the table is replaced by a single centered no-info
		// message.
		if (localItem.size() == 0 || visitorItem.size() == 0) {
			TrebuchetTextView noItems = new TrebuchetTextView(mContext);
			noItems.setText(Html.fromHtml(mContext.getString(R.string.mxm_summary_no_info)));
			noItems.setGravity(Gravity.CENTER_HORIZONTAL);
			noItems.setTextColor(Color.WHITE);
			noItems.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					mContext.getResources().getDimensionPixelSize(R.dimen.mxm_text_scores_names_size));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.topMargin = OSUtil.convertDPToPixels(20);
			params.rightMargin = OSUtil.convertDPToPixels(30);
			params.leftMargin = OSUtil.convertDPToPixels(30);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			container.addView(noItems, params);
		} else {
			// Adding the team logos
			View newItem = mInflater.inflate(R.layout.view_mxm_lineup_teams_row, null, false);
			// Logos come from the TeamEntity items in the summary list: the first team found fills
			// ivTeam1 and every later one fills ivTeam2.
			List<SummaryEntity> info = (List<SummaryEntity>) mContent.get(0).getValue();
			int teamCount = 0;
			for (SummaryEntity item : info) {
				if (item instanceof TeamEntity) {
					// Declared final so the image callback can set the drawable once the download
					// completes.
					final ImageView team = teamCount == 0 ? (ImageView) newItem.findViewById(R.id.ivTeam1)
							: (ImageView) newItem.findViewById(R.id.ivTeam2);
					ImageHolder holder = new ImageHolder(((TeamEntity) item).getImage1());
					ImageLoader loader = new ImageLoader(holder, new APImageListener() {

						@Override
						public void onTaskStart() {
							// nothing to do here
						}

						@Override
						public void onTaskComplete(ImageHolder[] imageHolder) {
							team.setImageDrawable(imageHolder[0].getDrawable());
						}

						@Override
						public void onRequestSent(ImageHolder imageHolder) {
							// not interesting here...
						}

						@Override
						public void handleException(Exception arg0) {
						}
					});

					loader.loadImages();
					// Counts only team items, so player entries in the summary list don't shift
					// which slot the next logo goes to.
					teamCount++;
				}
			}
			container.addView(newItem);

			// Adding players table
			ViewGroup scrollView = new ScrollView(mContext);
			scrollView.setFadingEdgeLength(0);
			scrollView.setHorizontalScrollBarEnabled(false);
			scrollView.setVerticalScrollBarEnabled(false);
			// The table scrolls inside a list row, so on touch down the ListView is told not to
			// steal the gesture and on touch up it may again; the event is then passed to the
			// ScrollView itself and always consumed.
			scrollView.setOnTouchListener(new OnTouchListener() {
				
				@Override
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// Keep the list from intercepting touch events while scrolling.
							listView.requestDisallowInterceptTouchEvent(true);
							break;
	
						case MotionEvent.ACTION_UP:
							// Let the list intercept touch events again.
							listView.requestDisallowInterceptTouchEvent(false);
							break;
					}
					v.onTouchEvent(event);
					return true;
				}
			});
			// The table height is the section height minus the logo row, taken as two 9.3dp
			// paddings plus a 34.7dp logo; if these convert to 28 and 104 px and minItemHeight is
			// 600, the table gets 600 - 56 - 104 = 440 px.
			int topBottomTeamPadding = OSUtil.convertDPToPixels(9.3f);
			int logoSize = OSUtil.convertDPToPixels(34.7f);
			scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, minItemHeight
					- topBottomTeamPadding * 2 - logoSize));
			container.addView(scrollView);
			
			LinearLayout linear = new LinearLayout(mContext);
			linear.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			linear.setOrientation(LinearLayout.VERTICAL);
			scrollView.addView(linear);
			// A ScrollView holds one child, so from here on every header and player row goes into
			// this vertical LinearLayout.
			scrollView = linear;

			newItem = mInflater.inflate(R.layout.view_mxm_lineup_table_header, null, false);
			((TrebuchetTextView) newItem.findViewById(R.id.tvTableHeader))
					.setText(R.string.mxm_lineup_titulares);
			scrollView.addView(newItem);
			// Ensures the substitutes header is inserted only once, before the first non-starter
			// of the team that drives the loop.
			boolean isNeedToCheckSuplentesHeader = true;
			// The loop runs over the longer list, so each index makes one table row; the shorter
			// team's cells stay as inflated once its players run out.
			if (localItem.size() > visitorItem.size()) {
				for (int i = 0, size = localItem.size(); i < size; i++) {
					AlignmentEntity localPlayer = localItem.get(i);
					AlignmentEntity visitorPlayer = null;
					// A size of at least i + 1 means the visitor list still has a player at index
					// i.
					if (visitorItem.size() >= i + 1) {
						visitorPlayer = visitorItem.get(i);
					}

					// For example, with 11 starters followed by substitutes, the header goes in
					// just before index 11.
					if (isNeedToCheckSuplentesHeader && !localPlayer.isMainPlayer()) {
						isNeedToCheckSuplentesHeader = false;
						newItem = mInflater.inflate(R.layout.view_mxm_lineup_table_header, null, false);
						((TrebuchetTextView) newItem.findViewById(R.id.tvTableHeader))
								.setText(R.string.mxm_lineup_suplentes);
						scrollView.addView(newItem);
					}

					newItem = mInflater.inflate(R.layout.view_mxm_lineup_table_row, null, false);
					((TrebuchetTextView) newItem.findViewById(R.id.tvPlayerNumber1)).setText(localPlayer
							.getNumber());
					((TrebuchetTextView) newItem.findViewById(R.id.tvPlayerName1)).setText(localPlayer
							.getName());
					((TrebuchetTextView) newItem.findViewById(R.id.tvPlayerPosition1))
							.setText(getPlayerPositionText(localPlayer));
					showSubstitution(newItem, R.id.llPlayerSubContainer1, R.id.ivPlayerSubstitution1,
							R.id.tvPlayerSubstitutionMinute1, localPlayer);

					// Visitor cells are filled only while the visitor list still has a player at
					// this index.
					if (visitorPlayer != null) {
						((TrebuchetTextView) newItem.findViewById(R.id.tvPlayerNumber2)).setText(visitorPlayer
								.getNumber());
						((TrebuchetTextView) newItem.findViewById(R.id.tvPlayerName2)).setText(visitorPlayer
								.getName());
						((TrebuchetTextView) newItem.findViewById(R.id.tvPlayerPosition2))
								.setText(getPlayerPositionText(visitorPlayer));
						showSubstitution(newItem, R.id.llPlayerSubContainer2, R.id.ivPlayerSubstitution2,
								R.id.tvPlayerSubstitutionMinute2, visitorPlayer);
					}

					scrollView.addView(newItem);
				}
			} else {
				// Equal sizes also land here, so in that case it is the visitor's first
				// non-starter that places the substitutes header.
				for (int i = 0, size = visitorItem.size(); i < size; i++) {
					AlignmentEntity visitorPlayer = visitorItem.get(i);

					AlignmentEntity localPlayer = null;
					if (localItem.size() >= i + 1) {
						localPlayer = localItem.get(i);
					}
					if (isNeedToCheckSuplentesHeader && !visitorPlayer.isMainPlayer()) {
						isNeedToCheckSuplentesHeader = false;
						newItem = mInflater.inflate(R.layout.view_mxm_lineup_table_header, null, false);
						((TrebuchetTextView) newItem.findViewById(R.id.tvTableHeader))
								.setText(R.string.mxm_lineup_suplentes);
						scrollView.addView(newItem);
					}
					newItem = mInflater.inflate(R.layout.view_mxm_lineup_table_row, null, false);

					if (localPlayer != null) {
						((TrebuchetTextView) newItem.findViewById(R.id.tvPlayerNumber1)).setText(localPlayer
								.getNumber());
						((TrebuchetTextView) newItem.findViewById(R.id.tvPlayerName1)).setText(localPlayer
								.getName());
						((TrebuchetTextView) newItem.findViewById(R.id.tvPlayerPosition1))
								.setText(getPlayerPositionText(localPlayer));
						showSubstitution(newItem, R.id.llPlayerSubContainer1, R.id.ivPlayerSubstitution1,
								R.id.tvPlayerSubstitutionMinute1, localPlayer);
					}

					((TrebuchetTextView) newItem.findViewById(R.id.tvPlayerNumber2))
							.setText(visitorPlayer.getNumber());
					((TrebuchetTextView) newItem.findViewById(R.id.tvPlayerName2))
							.setText(visitorPlayer.getName());
					((TrebuchetTextView) newItem.findViewById(R.id.tvPlayerPosition2))
							.setText(getPlayerPositionText(visitorPlayer));
					showSubstitution(newItem, R.id.llPlayerSubContainer2, R.id.ivPlayerSubstitution2,
							R.id.tvPlayerSubstitutionMinute2, visitorPlayer);

					scrollView.addView(newItem);
				}
			}
		}

	}

	/**
	 * Maps the position code case-insensitively to a localized label; the position must be
	 * non-null, because equalsIgnoreCase is called on it.
	 */
	private String getPlayerPositionText(AlignmentEntity localPlayer) {
		String result = "";
		String playerPosition = localPlayer.getPosition();
		if (playerPosition.equalsIgnoreCase("GK")) {
			result = mContext.getString(R.string.mxm_lineup_pos_gk);
		} else if (playerPosition.equalsIgnoreCase("D")) {
			result = mContext.getString(R.string.mxm_lineup_pos_d);
		} else if (playerPosition.equalsIgnoreCase("MF")) {
			result = mContext.getString(R.string.mxm_lineup_pos_mf);
		} else if (playerPosition.equalsIgnoreCase("F")) {
			result = mContext.getString(R.string.mxm_lineup_pos_f);
		}
		// Any code other than GK, D, MF or F yields an empty label.
		return result;
	}

	/**
	 * Shows the substitution icon and minute for a starter who left the field
	 * or a substitute who came in.
	 */
	private void showSubstitution(View newItem, int containerId, int imgId, int minId,
			AlignmentEntity alignmentEntity) {
		// A starter with getEncancha() == 0 gets the red icon and a substitute with getEncancha()
		// == 1 the green one; every other player leaves the container as inflated.
		if ((alignmentEntity.isMainPlayer() && alignmentEntity.getEncancha() == 0)
				|| (!alignmentEntity.isMainPlayer() && alignmentEntity.getEncancha() == 1)) {
			newItem.findViewById(containerId).setVisibility(View.VISIBLE);
			((TrebuchetTextView) newItem.findViewById(minId)).setText(alignmentEntity.getMinute() + "'");
			ImageView ivSubstitution = (ImageView) newItem.findViewById(imgId);
			if (alignmentEntity.isMainPlayer()) {
				ivSubstitution.setImageResource(R.drawable.substitute_red);
			} else {
				ivSubstitution.setImageResource(R.drawable.substitute_green);
			}
		}
	}

	/**
	 * The force flag lets refresh paths rebuild unconditionally; a normal getView call passes
	 * false and may return early at the check below.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void updateActionsScreen(View convertView, final int groupPos, boolean force) {
		final LinearLayout container = ((LinearLayout) convertView.findViewById(R.id.expandable));
		if (!force) {
			if (container.getChildCount() > 0
					&& container.getChildAt(0) instanceof MxmActionsView)
				return;
		}
		List<ActionEntity> actionList = (List<ActionEntity>) mContent.get(groupPos).getValue();
		container.removeAllViews();
		// Both the empty message and the scroll view are sized against minItemHeight.
		container.setMinimumHeight(minItemHeight);
		if (actionList.size() == 0) {
			TrebuchetTextView noItems = new TrebuchetTextView(mContext);
			noItems.setText(Html.fromHtml(mContext.getString(R.string.mxm_summary_no_info)));
			noItems.setGravity(Gravity.CENTER_HORIZONTAL);
			noItems.setTextColor(Color.WHITE);
			noItems.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					mContext.getResources().getDimensionPixelSize(R.dimen.mxm_text_scores_names_size));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.topMargin = OSUtil.convertDPToPixels(20);
			params.rightMargin = OSUtil.convertDPToPixels(30);
			params.leftMargin = OSUtil.convertDPToPixels(30);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			container.addView(noItems, params);
		} else {
			ScrollView scrollView = new ScrollView(mContext);

			MxmActionsView actionsView;

			scrollView.setFadingEdgeLength(0);
			scrollView.setHorizontalScrollBarEnabled(false);
			scrollView.setVerticalScrollBarEnabled(false);

			// Same touch hand-off as the line-up table: the ListView stops intercepting while the
			// finger is down, and the event is consumed after the ScrollView handles it.
			scrollView.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// Keep the list from intercepting touch events while scrolling.
							listView.requestDisallowInterceptTouchEvent(true);
							break;
	
						case MotionEvent.ACTION_UP:
							// Let the list intercept touch events again.
							listView.requestDisallowInterceptTouchEvent(false);
							break;
					}
					v.onTouchEvent(event);
					return true;
				}
			});

			actionsView = new MxmActionsView(mContext, actionList);
			// The ids on the actions view and its RelativeLayout are looked up in refreshActions
			// to measure the scroll offset and to find where the new-data banner goes.
			actionsView.setId(R.id.mxmActionsView);
			int paddingDp = OSUtil.convertDPToPixels(21.3f);
			int paddinTopDp = OSUtil.convertDPToPixels(8);
			RelativeLayout relativeLayout = new RelativeLayout(mContext);
			relativeLayout.setId(R.id.rlContainer);
			scrollView.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			actionsView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			relativeLayout.addView(scrollView);
			scrollView.addView(actionsView);
			// The RelativeLayout is the section height minus the top and bottom padding set just
			// below, so padding plus content fills minItemHeight.
			container.addView(relativeLayout, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, minItemHeight - paddinTopDp * 2));
			container.setPadding(paddingDp, paddinTopDp, paddingDp, paddinTopDp);

			// The refresh icon gets a fresh listener each time the section is built, bound to this
			// row and its new RelativeLayout.
			View refresh = convertView.findViewById(R.id.ivRefresh);
			refresh.setOnClickListener(new RefreshAction(relativeLayout, convertView, groupPos));
		}
	}

	/**
	 * Click handler for the refresh icon that keeps the row, group position and RelativeLayout
	 * needed to reload and redraw the actions.
	 */
	class RefreshAction implements View.OnClickListener {

		ViewGroup expandableContainer;
		private View convertView;
		private int groupPos;

		public RefreshAction(ViewGroup container, View convertView, int groupPos) {
			expandableContainer = container;
			this.convertView = convertView;
			this.groupPos = groupPos;
		}

		@Override
		public void onClick(View v) {
			// Manual refresh shows the fade overlay, and the clicked icon is the view that spins
			// and is disabled.
			refreshActions(true, v, expandableContainer, convertView, groupPos);
		}
	}

	/**
	 * Reloads the match and decides how to show new actions; showFade is true for a tap on the
	 * icon and false for the periodic timer.
	 */
	private void refreshActions(boolean showFade, final View refresh,
			final ViewGroup expandableContainer, final View convertView, final int groupPos) {
		// Disabled and spinning once a second until the load returns, so repeated taps don't start
		// more loads.
		refresh.setEnabled(false);
		Animation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		refresh.startAnimation(animation);
		if (showFade) {
			mxmSummaryFade.setVisibility(View.VISIBLE);
			mxmSummaryFade.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// nothing to do here...
				}
			});
		}
		// Created on the calling thread, the UI thread here, so the parser callback can post its
		// view work back to it.
		final Handler handler = new Handler();
		loadSummary(new ISummaryLoaderListener() {

			@Override
			public void summaryLoaded(final List<CustomKeyValuePair<String, List<?>>> values) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						refresh.clearAnimation();
						refresh.setEnabled(true);
						mxmSummaryFade.setVisibility(View.GONE);

						// Only a longer actions list counts as new data: with 12 actions shown, 14
						// loaded causes a redraw, while 12 only restores the icon and hides the
						// fade.
						if (values.get(1).getValue().size() > mContent.get(1).getValue()
								.size()) {
							// The whole content is replaced, summary and line-ups included, though
							// only the actions row is redrawn here.
							mContent = values;

							// No actions view was shown yet, so just build it
							if (expandableContainer == null) {
								updateActionsScreen(convertView, groupPos, true);
								return;
							}

							// A second child is the new-data banner left from an earlier refresh;
							// removing it keeps at most one banner.
							if (expandableContainer.getChildCount() == 2) {
								expandableContainer.removeViewAt(1);
							}
							int[] actionViewLocation = new int[2];
							int[] contaierLocation = new int[2];
							expandableContainer.findViewById(R.id.mxmActionsView).getLocationOnScreen(
									actionViewLocation);
							expandableContainer.findViewById(R.id.rlContainer).getLocationOnScreen(
									contaierLocation);
							// When the actions view is scrolled, its top moves above the container
							// top. If the container is at y 300 and the actions view at 180, the
							// gap is 120 px, so a banner is shown rather than jumping the user
							// back to the top; under 5 px the list is redrawn at once.
							if (contaierLocation[1] - actionViewLocation[1] < 5) {
								updateActionsScreen(convertView, groupPos, true);
							} else {

								// Clickable banner centered at the top of the RelativeLayout,
								// drawn over the scrolled actions.
								TrebuchetTextView noItems = new TrebuchetTextView(mContext);
								noItems.setText(Html.fromHtml(mContext
										.getString(R.string.mxm_results_new_data)));
								noItems.setGravity(Gravity.CENTER_HORIZONTAL);
								noItems.setTextColor(mContext.getResources().getColor(
										R.color.mxm_text_scores_status));
								noItems.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
										.getResources().getDimensionPixelSize(
												R.dimen.mxm_text_scores_names_size));
								noItems.setBackgroundResource(R.drawable.update_feedback_mxm_results_selector);
								noItems.setClickable(true);
								int sidePadding = OSUtil.convertDPToPixels(12);
								int topPadding = OSUtil.convertDPToPixels(8);
								noItems.setPadding(sidePadding, topPadding, sidePadding, topPadding);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
								params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
								params.topMargin = OSUtil.convertDPToPixels(6.7f);
								noItems.setLayoutParams(params);

								expandableContainer.addView(noItems);
								noItems.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// Tapping the banner removes it and then rebuilds the
										// actions from the already stored mContent, with no new
										// load.
										expandableContainer.removeView(v);

										updateActionsScreen(convertView, groupPos, true);
									}
								});
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Receives the content list after loadSummary has reordered it or built the empty fallback.
	 */
	private interface ISummaryLoaderListener {
		public void summaryLoaded(List<CustomKeyValuePair<String, List<?>>> values);
	}

	/**
	 * Loads match detail through the shared MxmParser instance; the link args are set on that
	 * singleton just before getEntity, so they must be set first in this order.
	 */
	private void loadSummary(final ISummaryLoaderListener listener) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("idMatch", matchId);
		args.put("idTournament", tournamentId);
		MxmParser.getInstance().setLinkArgs(args);
		MxmParser.getInstance().getEntity("match_detail", new Parser.OnDataEntityLoadedListener() {

			@Override
			public void OnDataLoadedEntity(List<?> entities) {
				if (entities != null) {
					// A parser result of exactly four entries is reordered. Any other size falls
					// back to empty content. With parser order a, b, c, d: d's list is reversed in
					// place, inserting get(3) twice gives c, d, a, b, c, d, and the two removals
					// at index 4 leave c, d, a, b.
					if (entities.size() == 4) {
						Collections.reverse(((List<SummaryEntity>) ((CustomKeyValuePair<String, List<?>>) entities
								.get(3)).getValue()));
						((List<CustomKeyValuePair<String, List<?>>>) entities).add(0,
								(CustomKeyValuePair<String, List<?>>) entities.get(3));
						((List<CustomKeyValuePair<String, List<?>>>) entities).add(0,
								(CustomKeyValuePair<String, List<?>>) entities.get(3));
						entities.remove(4);
						entities.remove(4);
					} else {
						// Any other size is treated like a null result and replaced by the
						// fallback below.
						entities = null;
					}
				}
				// The fallback has four keyed entries with empty lists, so every section shows its
				// no-info message and the index reads elsewhere still find an entry.
				if (entities == null) {
					entities = new ArrayList<CustomKeyValuePair<String, List<?>>>();
					((List) entities).add(new CustomKeyValuePair<String, List<?>>("RESUMEN",
							new ArrayList<CustomKeyValuePair<String, List<?>>>()));
					((List) entities).add(new CustomKeyValuePair<String, List<?>>("ACCIONES",
							new ArrayList<CustomKeyValuePair<String, List<?>>>()));
					((List) entities).add(new CustomKeyValuePair<String, List<?>>("ALINEACIÓN",
							new ArrayList<CustomKeyValuePair<String, List<?>>>()));
					((List) entities).add(new CustomKeyValuePair<String, List<?>>("ALINEACIÓN",
							new ArrayList<CustomKeyValuePair<String, List<?>>>()));
				}
				// Called on whatever thread the parser uses to deliver results; refreshActions
				// posts to its Handler before touching views.
				listener.summaryLoaded((List<CustomKeyValuePair<String, List<?>>>) entities);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void updateSummaryScreen(View convertView, int childPos) {
		// Summary items are drawn in list order: a TeamEntity becomes a team row and every other
		// item must be a PlayerEntity, because it is cast as one.
		List<SummaryEntity> items = (List<SummaryEntity>) mContent.get(childPos).getValue();

		LinearLayout container = ((LinearLayout) convertView.findViewById(R.id.expandable));

		container.removeAllViews();
		container.setMinimumHeight(minItemHeight);
		if (items.size() == 0) {
			TrebuchetTextView noItems = new TrebuchetTextView(mContext);
			noItems.setText(Html.fromHtml(mContext.getString(R.string.mxm_summary_no_info_resumen)));
			noItems.setGravity(Gravity.CENTER_HORIZONTAL);
			noItems.setTextColor(Color.WHITE);
			noItems.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					mContext.getResources().getDimensionPixelSize(R.dimen.mxm_text_scores_names_size));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.topMargin = OSUtil.convertDPToPixels(20);
			params.rightMargin = OSUtil.convertDPToPixels(30);
			params.leftMargin = OSUtil.convertDPToPixels(30);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			container.addView(noItems, params);
		} else {

			for (SummaryEntity item : items) {
				final View newItem;
				// Team rows show the logo, name and score; the logo loads asynchronously into the
				// already added row.
				if (item instanceof TeamEntity) {
					newItem = mInflater.inflate(R.layout.view_mxm_summary_team,
							null, false);
					ImageHolder holder = new ImageHolder(
							((TeamEntity) item).getImage1());
					ImageLoader loader = new ImageLoader(
							new AsyncTaskListener<ImageHolder[]>() {

								@Override
								public void onTaskStart() {
								}

								@Override
								public void onTaskComplete(
										ImageHolder[] imageHolders) {
									// A real logo is used only when the URL is non-empty and has
									// no spacer in it; an empty or spacer URL, or a load error,
									// shows the placeholder.
									if (imageHolders[0] != null) {
										if (!TextUtils
														.isEmpty(imageHolders[0]
																.getUrl())
												&& !imageHolders[0].getUrl().contains(
												"spacer"))
											((ImageView) newItem
													.findViewById(R.id.ivComandIcon))
													.setImageDrawable(imageHolders[0]
															.getDrawable());
										else
											((ImageView) newItem
													.findViewById(R.id.ivComandIcon))
													.setImageDrawable(mContext
															.getResources()
															.getDrawable(
																	R.drawable.mxm_team_placeholder));
									}
								}

								@Override
								public void handleException(Exception e) {
									((ImageView) newItem
											.findViewById(R.id.ivComandIcon))
											.setImageDrawable(mContext
													.getResources()
													.getDrawable(
															R.drawable.mxm_team_placeholder));
								}
							}, holder);
					loader.loadImages();
					((TextView) newItem.findViewById(R.id.tvComandName))
							.setText(item.getName());
					((TextView) newItem.findViewById(R.id.tvComandGoals))
							.setText(((TeamEntity) item).getScore());
				} else {
					// A non-team item is drawn as an event row with its minute, such as 23', and
					// the player name.
					newItem = mInflater.inflate(
							R.layout.view_mxm_summary_goaltime, null, false);
					((TextView) newItem.findViewById(R.id.tvEventTime))
							.setText(((PlayerEntity) item).getMinute() + "'");
					((TextView) newItem.findViewById(R.id.tvPlayerName))
							.setText(item.getName());
				}

				container.addView(newItem);
			}
		}
	}

	@Override
	public void onExpand(View itemView, final int position) {
		// The passed view's parent is the whole row, so header text, arrow, background and refresh
		// icon are all found from it.
		final ViewGroup group = (ViewGroup) itemView.getParent();

		((TrebuchetTextView) group.findViewById(R.id.text)).setTextColor(mContext
				.getResources().getColor(R.color.mxm_detailed_group_text_pressed));
		((ImageView) group.findViewById(R.id.ivArrow)).setImageDrawable(mContext.getResources()
				.getDrawable(R.drawable.mxm_accordion_on));
		group.findViewById(R.id.item).setBackgroundColor(mContext.getResources()
				.getColor(R.color.mxm_expandable_active));

		// Periodic refresh exists only for the actions row of a live match: first run after 30 s,
		// then every 30 s.
		if (position == 1 && !isFinished) {
			group.findViewById(R.id.ivRefresh).setVisibility(View.VISIBLE);
			actionsRefreshTimer = new Timer();
			actionsRefreshTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					// TimerTask runs on the timer thread, so the refresh is posted to the row to
					// run on the UI thread; rlContainer is null when no actions view was built,
					// which refreshActions handles by rebuilding.
					group.post(new Runnable() {

						@Override
						public void run() {
							refreshActions(false, group.findViewById(R.id.ivRefresh),
									(ViewGroup) group.findViewById(R.id.rlContainer), group, position);
						}
					});
				}
			}, 30000, 30000);
		}
		switch (position) {
			case 0:
				// Event label is local-visitor-round-section, filed under a past or live category
				// by isFinished.
				mAnalyticsTracker.track(mTournamentName, isFinished ? "mxm-partidos-pasado"
						: "mxm-partidos-en-vivo",
						String.format("%s-%s-%s-resumen", mLocalTeam, mVisitorTeam, mJornada));
				break;
			case 1:
				mAnalyticsTracker.track(mTournamentName, isFinished ? "mxm-partidos-pasado"
						: "mxm-partidos-en-vivo",
						String.format("%s-%s-%s-acciones", mLocalTeam, mVisitorTeam, mJornada));
				break;
			case 2:
				mAnalyticsTracker.track(mTournamentName, isFinished ? "mxm-partidos-pasado"
						: "mxm-partidos-en-vivo",
						String.format("%s-%s-%s-alineacion", mLocalTeam, mVisitorTeam, mJornada));
				break;
			default:
				break;
		}
		// After a second the list is scrolled back to its origin, once the expansion has had time
		// to lay out.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				listView.scrollTo(0, 0);
			}
		}, 1000);

		// From the second expansion on, the row reloads after 700 ms with the refresh icon
		// spinning and the fade blocking input.
		if (!isFirstExpand) {
			new Handler().postDelayed(new Runnable() {
	
				@Override
				public void run() {
					final ImageView refresh = (ImageView) group.findViewById(R.id.ivRefresh);
					refresh.setVisibility(View.VISIBLE);
					Animation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(1000);
					animation.setRepeatCount(Animation.INFINITE);
					animation.setRepeatMode(Animation.RESTART);
					refresh.startAnimation(animation);
					mxmSummaryFade.setVisibility(View.VISIBLE);
					mxmSummaryFade.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// nothing to do here...
						}
					});
					loadSummary(new ISummaryLoaderListener() {
	
						@Override
						public void summaryLoaded(
								final List<CustomKeyValuePair<String, List<?>>> values) {
							refresh.clearAnimation();
							// The icon stays visible only for the actions row of a live match,
							// matching where the timer runs.
							if ((position == 1 && isFinished) || position != 1) {
								refresh.setVisibility(View.GONE);
							}
							mxmSummaryFade.setVisibility(View.GONE);
							// Unlike refreshActions, the reloaded content replaces mContent
							// unconditionally and the expanded section is rebuilt, forced for
							// actions.
							mContent = values;
							if (position == 0) {
								updateSummaryScreen(group, position);
							} else if (position == 1) {
								updateActionsScreen(group, position, true);
							} else if (position == 2) {
								updateLineUpScreen(group, position);
							}
	
						}
					});
				}
			}, 700);
		}
		// Cleared for every position, so any first expansion disables the skip for all rows.
		isFirstExpand = false;
	}

	@Override
	public void onCollapse(View itemView, int position) {
		ViewGroup group = (ViewGroup) itemView.getParent();

		((TrebuchetTextView) group.findViewById(R.id.text)).setTextColor(mContext
				.getResources().getColor(R.color.mxm_detailed_group_text_inactive));
		((ImageView) group.findViewById(R.id.ivArrow)).setImageDrawable(mContext.getResources()
				.getDrawable(R.drawable.mxm_accordion_off));
		group.findViewById(R.id.item).setBackgroundColor(mContext.getResources()
				.getColor(R.color.mxm_expandable_inactive));

		// Closing the actions row hides its refresh icon and ends periodic reloads.
		if (position == 1) {
			group.findViewById(R.id.ivRefresh).setVisibility(View.GONE);
			stopRefreshTimer();
		}
	}

	/**
	 * Cancelling stops future runs; nulling the field makes later calls no-ops.
	 */
	public void stopRefreshTimer() {
		if (actionsRefreshTimer != null) {
			actionsRefreshTimer.cancel();
			actionsRefreshTimer = null;
		}
	}

	public void expandFirstItem() {
		// Requires getView to have built row 0 first; until then mFirstItem is null.
		mFirstItem.performClick();		
	}

	public void setMinItemHeight(int minHeight) {
		// Set before the list draws rows, since each section reads this value while building.
		minItemHeight = minHeight;
	}
}
