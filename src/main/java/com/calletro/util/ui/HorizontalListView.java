package com.calletro.util.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its adapter's items out in one row and scrolls sideways (drag and fling).
 * Only the items in view are attached; items scrolled out are reused. A tap on an item goes to
 * the OnItemClickListener. The horizontal scroll offset can be read and restored
 * ({@link #getCurrentXOffset()}, {@link #scrollTo(int, boolean)}).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/** Scroll offset: the content x shown at the view's left edge. */
	private int currentX;
	/**
	 * Scroll limits in content x. maxX stays MAX_VALUE until the last item has been attached;
	 * setSelection also opens minX until position 0 is attached.
	 */
	private int minX;
	private int maxX = Integer.MAX_VALUE;
	/** Adapter position and content x of the first attached child. */
	private int firstPosition;
	private int firstLeft;
	private final Queue<View> recycled = new LinkedList<View>();
	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	private final Runnable relayout = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any running fling.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the previous x minus the current x, so dragging left is positive
				// and moves the content left.
				currentX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated because content moving left means currentX grows. The
				// fling is bounded by the limits known so far.
				scroller.fling(currentX, 0, (int) -velocityX, 0, minX, maxX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Children sit left to right in adapter order, so child i is at position
					// firstPosition + i.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						int position = firstPosition + i;
						performItemClick(child, position, adapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Views recycled for the old adapter may not suit the new one, so they are discarded.
		recycled.clear();
		currentX = 0;
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Scrolls so that the item at position is the first one shown. */
	@Override
	public void setSelection(int position) {
		removeAllViewsInLayout();
		firstPosition = Math.max(0, position);
		// The chosen item is placed at the current offset. The limits stay open until the ends are
		// attached again.
		firstLeft = currentX;
		minX = Integer.MIN_VALUE;
		maxX = Integer.MAX_VALUE;
		requestLayout();
	}

	/** The current horizontal scroll offset in pixels. */
	public int getCurrentXOffset() {
		return currentX;
	}

	/** Scrolls to the horizontal offset x, smoothly if animate is set. */
	public void scrollTo(int x, boolean animate) {
		scroller.forceFinished(true);
		if (animate) {
			// The scroller is stepped in onLayout, which keeps reposting layout until the scroll
			// ends.
			scroller.startScroll(currentX, 0, x - currentX, 0);
		} else {
			currentX = x;
		}
		requestLayout();
	}

	private void reset() {
		for (int i = 0; i < getChildCount(); i++) {
			// Attached views are kept so the same adapter can reuse them after a data change.
			recycled.offer(getChildAt(i));
		}
		removeAllViewsInLayout();
		firstPosition = 0;
		firstLeft = 0;
		minX = 0;
		maxX = Integer.MAX_VALUE;
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// Children still receive the event, but the gesture detector also sees every event. Either
		// one handling it marks the event handled.
		return gestureDetector.onTouchEvent(ev) || handled;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		// The data has shrunk below the first shown item, so the list starts over at position 0.
		if (firstPosition >= count) {
			reset();
			return;
		}
		if (scroller.computeScrollOffset()) {
			currentX = scroller.getCurrX();
		}

		// Fill towards the right, from the first attached child on.
		int position = firstPosition + getChildCount();
		// edge is the content x just to the right of the last attached child.
		int edge = getChildCount() > 0 ? firstLeft + childrenWidth() : firstLeft;
		while (edge < currentX + getWidth() && position < count) {
			View child = obtainView(position, -1);
			edge += child.getMeasuredWidth();
			position++;
		}
		if (position >= count) {
			// Once the last item is attached, maxX is the offset that puts its right edge at the
			// view's right edge, e.g. 500 px of items in a 300 px view gives 200. It is never
			// below minX, so a short list does not scroll.
			maxX = Math.max(minX, edge - getWidth());
		}
		// Fill towards the left.
		while (firstLeft > currentX && firstPosition > 0) {
			firstPosition--;
			View child = obtainView(firstPosition, 0);
			firstLeft -= child.getMeasuredWidth();
		}
		if (firstPosition == 0) {
			// minX becomes the left edge of position 0. That is 0 after reset, and can be negative
			// after setSelection.
			minX = firstLeft;
		}
		// Clamping after both fills stops a drag or fling past either end at the limit.
		currentX = Math.max(minX, Math.min(currentX, maxX));

		// Drop the children scrolled out on either side.
		while (getChildCount() > 1 && firstLeft + getChildAt(0).getMeasuredWidth() <= currentX) {
			View child = getChildAt(0);
			firstLeft += child.getMeasuredWidth();
			firstPosition++;
			removeViewInLayout(child);
			recycled.offer(child);
		}
		// Drops the last child while the children before it already reach the right edge.
		while (getChildCount() > 1 && firstLeft + childrenWidth() - getChildAt(getChildCount() - 1).getMeasuredWidth() >= currentX + getWidth()) {
			View child = getChildAt(getChildCount() - 1);
			removeViewInLayout(child);
			recycled.offer(child);
		}

		// Children are placed at content x minus the offset, e.g. firstLeft 400 and currentX 450
		// puts the first child at -50.
		int x = firstLeft - currentX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		if (!scroller.isFinished()) {
			// While a fling or animated scroll is running, another layout pass is queued to
			// advance it.
			post(relayout);
		}
	}

	private int childrenWidth() {
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			width += getChildAt(i).getMeasuredWidth();
		}
		return width;
	}

	/** Gets the item's view from the adapter (reusing a dropped one), measures and attaches it. */
	private View obtainView(int position, int index) {
		// Any dropped view may be offered for any position, so the adapter has to rebind it.
		View child = adapter.getView(position, recycled.poll(), this);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// With no params, the item takes its content's width and the list's full height.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		// A width that is not fixed is measured unbounded, so the item takes its natural width in
		// the row.
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec;
		if (params.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
			heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
		} else {
			// A WRAP_CONTENT height is capped at the list's height.
			heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
		}
		child.measure(widthSpec, heightSpec);
		return child;
	}
}
