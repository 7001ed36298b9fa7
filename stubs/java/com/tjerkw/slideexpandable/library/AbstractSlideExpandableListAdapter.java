// Stand-in for SlideExpandableListView (com.tjerkw.slideexpandable.library): list items whose
// expandable part opens and closes when their toggle view is clicked, one item at a time.
package com.tjerkw.slideexpandable.library;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps a list adapter: in each item view, a click on the toggle view shows or hides the
 * expandable view. Opening an item closes the one that was open; both are reported to the
 * listener.
 */
public abstract class AbstractSlideExpandableListAdapter extends BaseAdapter implements WrapperListAdapter {

	/** Hears that an item's expandable view was opened or closed. */
	public interface OnItemExpandCollapseListener {
		void onExpand(View itemView, int position);

		void onCollapse(View itemView, int position);
	}

	private final ListAdapter wrapped;
	private OnItemExpandCollapseListener listener;
	private int expandedPosition = -1;
	private View expandedView;

	AbstractSlideExpandableListAdapter(ListAdapter wrapped) {
		this.wrapped = wrapped;
		wrapped.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	/** The view in an item that opens and closes it. */
	protected abstract View getExpandToggleButton(View item);

	/** The view in an item that is shown when it is open. */
	protected abstract View getExpandableView(View item);

	void setItemExpandCollapseListener(OnItemExpandCollapseListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View item = wrapped.getView(position, convertView, parent);
		View toggle = getExpandToggleButton(item);
		final View expandable = getExpandableView(item);
		if (toggle != null && expandable != null) {
			boolean open = position == expandedPosition;
			expandable.setVisibility(open ? View.VISIBLE : View.GONE);
			if (open) {
				expandedView = expandable;
			}
			toggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(expandable, position);
				}
			});
		}
		return item;
	}

	/**
	 * Opening and closing are immediate here; the library slides them with an animation.
	 */
	private void toggle(View expandable, int position) {
		if (expandedPosition >= 0 && expandedView != null) {
			int closed = expandedPosition;
			View closedView = expandedView;
			closedView.setVisibility(View.GONE);
			expandedPosition = -1;
			expandedView = null;
			if (listener != null) {
				listener.onCollapse(closedView, closed);
			}
			if (closed == position) {
				return;
			}
		}
		expandable.setVisibility(View.VISIBLE);
		expandedPosition = position;
		expandedView = expandable;
		if (listener != null) {
			listener.onExpand(expandable, position);
		}
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return wrapped;
	}

	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrapped.getItemId(position);
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return wrapped.getItemViewType(position);
	}

	@Override
	public boolean hasStableIds() {
		return wrapped.hasStableIds();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return wrapped.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return wrapped.isEnabled(position);
	}
}
