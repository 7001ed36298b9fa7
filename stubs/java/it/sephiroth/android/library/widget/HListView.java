// Stand-in for HListView (it.sephiroth.android.library.widget), a horizontal list view: here a
// HorizontalScrollView that lays out all of its adapter's item views in one row.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal list: one row holding a view per adapter item, rebuilt when the adapter's data
 * changes. A tap on an item goes to the item click listener.
 */
public class HListView extends AdapterView<ListAdapter> {

	private final LinearLayout row;
	private ListAdapter adapter;
	private int pendingPosition = -1;
	private int pendingOffset;
	private float downX;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRow();
		}

		@Override
		public void onInvalidated() {
			fillRow();
		}
	};

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		row.removeAllViews();
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillRow();
	}

	/** Scrolls so that the item at the position is at the left edge. */
	public void setSelection(int position) {
		scrollToItem(position, 0, false);
	}

	/** Scrolls smoothly so that the item at the position starts offset pixels from the left edge. */
	public void smoothScrollToPositionFromLeft(int position, int offset) {
		scrollToItem(position, offset, true);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pendingPosition >= 0) {
			int position = pendingPosition;
			pendingPosition = -1;
			scrollToItem(position, pendingOffset, false);
		}
	}

	private void scrollToItem(int position, int offset, boolean smooth) {
		if (position < 0 || position >= row.getChildCount()) {
			return;
		}
		if (row.getWidth() == 0) {
			// Not laid out yet: scroll once the item positions are known.
			pendingPosition = position;
			pendingOffset = offset;
			return;
		}
		int x = row.getChildAt(position).getLeft() - offset;
		if (smooth) {
			smoothScrollTo(x, 0);
		} else {
			scrollTo(x, 0);
		}
	}

	/** As in the library, the list takes the touches itself, so a touch listener set on it hears every one. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	/** A tap (no drag) clicks the item under it. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP
				&& Math.abs(event.getX() - downX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			int x = (int) event.getX() + getScrollX();
			for (int i = 0; i < row.getChildCount(); i++) {
				View item = row.getChildAt(i);
				if (x >= item.getLeft() && x < item.getRight()) {
					item.performClick();
				}
			}
		}
		return super.onTouchEvent(event);
	}

	private void fillRow() {
		int count = adapter == null ? 0 : adapter.getCount();
		boolean reuse = adapter != null && adapter.getViewTypeCount() == 1;
		View[] old = new View[row.getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = row.getChildAt(i);
		}
		row.removeAllViews();
		// Every item view is built at once, unlike the library, which creates only the items on
		// screen and recycles the rest.
		for (int i = 0; i < count; i++) {
			View convertView = reuse && i < old.length ? old[i] : null;
			final View item = adapter.getView(i, convertView, row);
			final int position = i;
			// an item view with a click listener of its own takes the tap itself, as in the library
			if (!item.hasOnClickListeners()) {
				item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						performItemClick(item, position, adapter.getItemId(position));
					}
				});
			}
			row.addView(item);
		}
	}
}
