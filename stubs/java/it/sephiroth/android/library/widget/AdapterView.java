// Stand-in for HListView (it.sephiroth.android.library.widget), a horizontal list view: here a
// HorizontalScrollView that lays out all of its adapter's item views in one row.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

/**
 * A scrolling view whose items come from an adapter and report clicks.
 */
public abstract class AdapterView<T extends Adapter> extends HorizontalScrollView {

	/** Hears a click on an item. */
	public interface OnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener onItemClickListener;

	public AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract T getAdapter();

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	/** Tells the click listener that the item was clicked; returns whether there was a listener. */
	public boolean performItemClick(View view, int position, long id) {
		// Unlike the library, no click sound is played before the listener is told.
		if (onItemClickListener == null) {
			return false;
		}
		onItemClickListener.onItemClick(this, view, position, id);
		return true;
	}
}
