package com.calletro.util.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

/**
 * An expandable list the user can pull down from its top to refresh it. Pulling past a threshold
 * and letting go shows a progress header and calls the {@link OnRefreshListener}; the owner calls
 * {@link #onRefreshComplete()} once the new data is in.
 */
public class PullToRefreshExpandableListView extends ExpandableListView {

	/** Told when the user asked for a refresh. */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	/** How far (in dp) the list must be pulled down to ask for a refresh. */
	private static final int PULL_THRESHOLD_DP = 80;

	private OnRefreshListener onRefreshListener;
	private final ProgressBar refreshHeader;
	private boolean refreshing;
	/**
	 * Y where the pull began with the list at its top; -1 while no pull is being tracked.
	 */
	private float pullStartY = -1;

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeader = new ProgressBar(context);
		refreshHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		refreshHeader.setIndeterminate(true);
		refreshHeader.setVisibility(View.GONE);
		// Added as a non-selectable header, so it is always row 0 and ignores clicks.
		addHeaderView(refreshHeader, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Starts a refresh as if the user had pulled the list. */
	public void setRefreshing() {
		// A second pull during a refresh does not call the listener again.
		if (refreshing) {
			return;
		}
		refreshing = true;
		refreshHeader.setVisibility(View.VISIBLE);
		setSelection(0);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	/** Ends the refresh: hides the progress header. */
	public void onRefreshComplete() {
		refreshing = false;
		refreshHeader.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pullStartY = isAtTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began mid-list starts counting only once the list reaches its top.
			if (pullStartY < 0 && isAtTop()) {
				pullStartY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// dp to pixels: at density 2.0, 80 dp means a pull of more than 160 pixels.
			float threshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
			if (pullStartY >= 0 && isAtTop() && event.getY() - pullStartY > threshold) {
				setRefreshing();
			}
			pullStartY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			pullStartY = -1;
			break;
		default:
			break;
		}
		// The list still gets every event, so normal scrolling and flinging keep working.
		return super.onTouchEvent(event);
	}

	private boolean isAtTop() {
		// The first row must be shown, with its top not above the top padding; an empty list
		// counts as at the top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}
}
