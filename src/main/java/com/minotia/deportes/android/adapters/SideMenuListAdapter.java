/*
 * Backs a reorderable side menu whose entries are SideMenuItem objects of four view types: search
 * box, regular item, sport item and divider. The constructor places the search item at index 0,
 * and insertMenuItem never adds another one. That row is rendered GONE and disabled, and its
 * controls come from the view passed to setSearchView. getView binds each row by type, showing
 * selection, divider lines, icons and edit grips. setEditing and setSelectedItem change that
 * state, and swap exchanges entries for the parent DynamicListAdapter.
 */
package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.consts.AnalyticsEvents;
import com.minotia.deportes.android.views.DynamicListAdapter;

import java.util.ArrayList;

public class SideMenuListAdapter extends DynamicListAdapter {
	ArrayList<SideMenuItem> mItems = new ArrayList<SideMenuItem>();
	Context mContext;
	LayoutInflater mInflater;

	private boolean mEditing = false;
	private boolean mSearchBoxVisible = false;
	private int mSearchBoxMargin = 0;
	private View mSearchBoxView = null;
	private SideMenuItem mSelectedItem = null;
	private OnSearchBoxInflatedListener mOnSearchBoxInflatedListener;
	private IOnEditingFinishedListener onEditingFinishedListener;

	private View mSearchView;

	// Represents the types of elements in the list
	public static final int VIEW_TYPE_SEARCH = 0;
	public static final int VIEW_TYPE_REGULAR_ITEM = 1;
	public static final int VIEW_TYPE_SPORT_ITEM = 2;
	public static final int VIEW_TYPE_DIVIDER = 3;

	// Required to return layout id by item type
	private static final int[] LAYOUT_IDS = { R.layout.side_menu_search_item,
			R.layout.side_menu_regular_item, R.layout.side_menu_sport_item,
			R.layout.side_menu_divider_item };

	public SideMenuListAdapter(Context context) {
		super();

		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Search box item
		SideMenuItem item = new SideMenuItem();
		item.setType(VIEW_TYPE_SEARCH);
		mItems.add(item);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of view type constants and LAYOUT_IDS entries, because getView
		// indexes LAYOUT_IDS by the item's type (0 to 3).
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		return mItems.get(position).getType();
	}

	@Override
	public boolean isEnabled(int position) {
		// Position 0 is the hidden search row, and dividers only separate rows, so neither can be
		// clicked.
		return (position > 0) && (mItems.get(position).getType() != VIEW_TYPE_DIVIDER);
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final int viewType = getItemViewType(position);

		if (view == null) {
			// This is a new view, we have to inflate it from the corresponding
			// XML layout file
			view = mInflater
					.inflate(LAYOUT_IDS[viewType], parent, false);
		}

		if (position != 0) {
			// A row whose id matches getInvisibleItemId() keeps its place in the layout but is not
			// drawn.
			view.setVisibility(getItemId(position) == getInvisibleItemId()
					? View.INVISIBLE : View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}

		final SideMenuItem item = mItems.get(position);
		// The item keeps the last view bound to it, which is replaced on every getView call for
		// its position.
		item.setView(view);

		switch (viewType) {
		case VIEW_TYPE_SEARCH:
			// Reads from mSearchView rather than the row view, so setSearchView must be called
			// before the search row is first rendered.
			final TextView tvEdit = (TextView) mSearchView.findViewById(R.id.tvSideMenuItemsEdit);

			mSearchBoxView = mSearchView.findViewById(R.id.rlSearchBox);

			tvEdit.setText(mContext.getString( mEditing
							? R.string.side_menu_search_done
							: R.string.side_menu_search_edit));

			// Notify the listener that the search box has been inflated
			if (convertView == null && mOnSearchBoxInflatedListener != null) {
				// Fires only when the row was freshly inflated, not when a recycled view is
				// rebound.
				mOnSearchBoxInflatedListener
						.OnSearchBoxInflated(mSearchBoxView);
			}
			break;

		case VIEW_TYPE_REGULAR_ITEM:
		case VIEW_TYPE_SPORT_ITEM: {
			view.setBackgroundResource(!item.isSelected()
					? R.drawable.side_menu_item_background_selector
					: R.color.side_menu_item_background_selected);

			// Hides the row's bottom line when the row is last or the next entry is a divider;
			// with [search, A, divider, B], both A at 1 and B at 3 hide it.
			boolean isDividerVisible = (position < (mItems.size() - 1))
					&& (mItems.get(position + 1).getType()
							!= SideMenuListAdapter.VIEW_TYPE_DIVIDER);

			View divider = view.findViewById(R.id.divider);
			divider.setVisibility(isDividerVisible ? View.VISIBLE
					: View.INVISIBLE);

			final ImageView ivIcon = (ImageView) view
					.findViewById(R.id.ivSideMenuItemIcon);
			ivIcon.setImageDrawable(null);
			// The position tag lets the asynchronous callback tell whether this recycled view
			// still shows the same row.
			ivIcon.setTag(Integer.valueOf(position));
			if (item.getIconUrl() != null && item.getIconUrl().length() > 0) {
				// Load image from URL
				ImageLoader loader = new ImageLoader(
						new AsyncTaskListener<ImageLoader.ImageHolder[]>() {
							@Override
							public void onTaskStart() {
							}

							@Override
							public void onTaskComplete(ImageLoader.ImageHolder[] holders) {
								// If the view was reused for another row before the image arrived,
								// the result is dropped; for example, tag 7 against captured
								// position 4.
								if (((Integer) ivIcon.getTag()).intValue() == position) {
									ivIcon.setImageDrawable(holders[0]
											.getDrawable());
								}
							}

							@Override
							public void handleException(Exception exception) {
							}
						}, new ImageLoader.ImageHolder(item.getIconUrl()));
				loader.loadImages();

			} else if (item.getIconDrawable() != null) {
				// Load image from drawable
				ivIcon.setImageDrawable(item.getIconDrawable());
			} else {
				ivIcon.setImageDrawable(null);
			}

			TextView tvTitle = (TextView) view
					.findViewById(R.id.tvSideMenuItemTitle);
			tvTitle.setText(item.getTitle());

			// The drag grip is shown on sport items only while editing.
			if (viewType == VIEW_TYPE_SPORT_ITEM) {
				ImageView grip = (ImageView) view.findViewById(R.id.ivSideMenuItemGripIcon);
				grip.setVisibility(mEditing ? View.VISIBLE : View.INVISIBLE);
			}
		}
			break;
		}

		return view;
	}

	public void toggleEditing() {
		setEditing(!mEditing);
	}

	public void setEditing(boolean editing) {
		// Does nothing when the state is unchanged, so repeated calls do not refresh the list or
		// fire the listener or analytics event again.
		if (mEditing != editing) {
			mEditing = editing;
			notifyDataSetChanged();

			if (!mEditing) {
				if (onEditingFinishedListener != null)
					onEditingFinishedListener.onEditingFinished();
			} else {
				AnalyticsEvents.Flurry.logEvent("Side Menu: Edit Button Was Clicked");
			}
		}
	}

	public boolean isEditing() {
		return mEditing;
	}

	public SideMenuItem insertMenuItem(int position, int type,
			String title, int resId) {
		SideMenuItem item = null;

		// A request of search type adds nothing and returns null, which keeps the single search
		// row at index 0.
		if (type != VIEW_TYPE_SEARCH) {
			item = new SideMenuItem();
			item.setType(type);
			item.setTitle(title);
			if (resId != 0) {
				item.setIconDrawable(mContext.getResources().getDrawable(resId));
			}

			mItems.add(position, item);
		}

		return item;
	}

	public SideMenuItem addMenuItem(int type, String title, int resId) {
		return insertMenuItem(mItems.size(), type, title, resId);
	}

	/**
	 * Returns the adapter's own list, so changes made through it change the menu directly.
	 */
	public ArrayList getAllItems() {
		return mItems;
	}

	@Override
	public void swap(int firstIndex, int secondIndex) {
		// Only exchanges the two entries; it does not call notifyDataSetChanged.
		SideMenuItem tmpItem = mItems.get(firstIndex);
		mItems.set(firstIndex, mItems.get(secondIndex));
		mItems.set(secondIndex, tmpItem);
	}

	public void setSelectedItem(int index) {
		// Remove selection of previous item
		if (mSelectedItem != null) {
			mSelectedItem.setSelected(false);
		}

		// Set new selected item
		if (index >= 0 && index < mItems.size()) {
			mSelectedItem = mItems.get(index);
			mSelectedItem.setSelected(true);
		} else {
			// An index outside 0 to size-1, such as -1, leaves no item selected, and
			// getSelectedItemIndex then returns -1.
			mSelectedItem = null;
		}
	}

	public int getSelectedItemIndex() {
		// SideMenuItem does not override equals, so the lookup is by identity and the index
		// follows the item after swaps or insertions.
		return mItems.indexOf(mSelectedItem);
	}

	public void setSearchBoxVisible(Boolean visible) {
		// Until the search row has been rendered there is no box view, so the call is ignored and
		// the flag is not stored.
		if (mSearchBoxView != null) {
			mSearchBoxVisible = visible;
			mSearchBoxView.setVisibility(mSearchBoxVisible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Set left and right margins for the search edit box
	 */
	public void setSearchBoxMargin(int margin) {
		mSearchBoxMargin = margin;

		// Needs mSearchBoxView, which is set only after the search row has been rendered.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSearchBoxView
				.getLayoutParams();
		// The left and right margins take opposite signs: margin 20 gives left 20 and right -20.
		layoutParams.leftMargin = mSearchBoxMargin;
		layoutParams.rightMargin = -mSearchBoxMargin;
		mSearchBoxView.setLayoutParams(layoutParams);
	}

	public View getSearchBoxView() {
		return mSearchBoxView;
	}

	public void setOnSearchBoxInflatedListener(
			OnSearchBoxInflatedListener listener) {
		mOnSearchBoxInflatedListener = listener;
	}

	public void setOnEditingFinishedListener(
			IOnEditingFinishedListener listener) {
		this.onEditingFinishedListener = listener;
	}

	// ---------------------------------------------
	// Helper classes
	// ---------------------------------------------
	public static class SideMenuItem {
		private String mTitle;
		private Drawable mIconDrawable;
		private int mType;
		private DataHolder<?> mData;
		private String mIconUrl;
		private View mView;
		private boolean mSelected;
		private String mId;

		public String getTitle() {
			return mTitle;
		}

		public void setTitle(String mTitle) {
			this.mTitle = mTitle;
		}

		public int getType() {
			return mType;
		}

		public Drawable getIconDrawable() {
			return mIconDrawable;
		}

		public void setIconDrawable(Drawable mIconDrawable) {
			this.mIconDrawable = mIconDrawable;
		}

		public String getIconUrl() {
			return mIconUrl;
		}

		public void setIconUrl(String mIconUrl) {
			this.mIconUrl = mIconUrl;
		}

		@SuppressWarnings("unchecked")
		public <T> T getData() {
			return (T) (mData != null ? mData.getData() : null);
		}

		public <T> void setData(T mData) {
			this.mData = new DataHolder<T>(mData);
		}

		public void setType(int mType) {
			this.mType = mType;
		}

		public View getView() {
			return mView;
		}

		public void setView(View view) {
			mView = view;
		}

		public boolean isSelected() {
			return mSelected;
		}

		public void setSelected(boolean selected) {
			mSelected = selected;
		}

		public String getId() {
			return mId;
		}

		public void setId(String id) {
			mId = id;
		}

		/**
		 * Wraps the payload so that SideMenuItem can hold a value of any type in one field.
		 */
		private static final class DataHolder<T> {
			private final T mData;

			public DataHolder(T data) {
				mData = data;
			}

			public T getData() {
				return mData;
			}
		}
	}

	public void setSearchView(View searchView) {
		// Supplies the views for the search row; getView takes the edit label and rlSearchBox from
		// it.
		this.mSearchView = searchView;
	}

	public interface OnSearchBoxInflatedListener {
		/**
		 * Receives the search box view when the search row is first inflated.
		 */
		public void OnSearchBoxInflated(View searchBox);
	}

	public interface IOnEditingFinishedListener {
		void onEditingFinished();
	}

}
