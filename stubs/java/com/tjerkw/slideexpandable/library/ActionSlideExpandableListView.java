// Stand-in for SlideExpandableListView (com.tjerkw.slideexpandable.library): list items whose
// expandable part opens and closes when their toggle view is clicked, one item at a time.
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list view whose items open and close: in each item the view with id "item" is the toggle and
 * the view with id "expandable" is the part that opens (ids of the app's layouts).
 */
public class ActionSlideExpandableListView extends ListView {

	private AbstractSlideExpandableListAdapter expandableAdapter;
	private AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener listener;

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter == null) {
			expandableAdapter = null;
			super.setAdapter(null);
			return;
		}
		final int toggleId = getResources().getIdentifier("item", "id", getContext().getPackageName());
		final int expandableId = getResources().getIdentifier("expandable", "id", getContext().getPackageName());
		expandableAdapter = new AbstractSlideExpandableListAdapter(adapter) {
			@Override
			protected View getExpandToggleButton(View item) {
				return item.findViewById(toggleId);
			}

			@Override
			protected View getExpandableView(View item) {
				return item.findViewById(expandableId);
			}
		};
		expandableAdapter.setItemExpandCollapseListener(listener);
		super.setAdapter(expandableAdapter);
	}

	public void setCollapseExpandListener(AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener listener) {
		this.listener = listener;
		if (expandableAdapter != null) {
			expandableAdapter.setItemExpandCollapseListener(listener);
		}
	}
}
