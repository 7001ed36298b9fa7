package com.calletro.util.ui.ap2dlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.calletro.util.OSUtil;
import com.calletro.util.ui.HorizontalScrollableListView;

import java.lang.ref.WeakReference;

/**
 * Vertical list whose rows each contain a horizontal list found by horizontalListResId.
 */
public class AP2DListView extends HorizontalScrollableListView {

    private int horizontalListResId;
    private AP2DListViewAdapter adapter;

    /**
     * This constructor skips attribute parsing, so horizontalListResId stays 0 until
     * setHorizontalListResId is called.
     */
    public AP2DListView(Context context) {
        super(context, null, 0);
    }

    public AP2DListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AP2DListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    new int[]{OSUtil.getAttributeResourceIdentifier("horizontallist_id")}, 0, 0);

            // Falls back to the ap2dlist_horizontal_listview id; the exception below fires only
            // when that fallback also resolves to 0.
            int hListId = typedArray.getResourceId(0, OSUtil.getResourceId("ap2dlist_horizontal_listview"));
            setHorizontalListResId(hListId);
            if (getHorizontalListResId() == 0) {
                throw new IllegalArgumentException("You didn't supply the 'ap2dlistview_horizontallist_id' attribute for this list. " +
                        "You may instead use the id '@+id/ap2dlist_horizontal_listview' for your horizontal list as well");
            }
            typedArray.recycle();
        }
    }

    @Override
    public AP2DListViewAdapter getAdapter() {
        return adapter;
    }

    public int getHorizontalListResId() {
        return horizontalListResId;
    }

    /**
     * This function refreshes the data of a row in the list (a row is a cell that also has list inside).
     * If the adapter is viewing this row - the row is notified on a data change. This is the function to
     * call when you want to refresh a row in the list.
     *
     * @param rowNumber The row index to refresh
     */
    public void refreshCellsInRow(int rowNumber) {
        // Converts an adapter row into a child index. Example: row 7, first visible position 5,
        // one header gives child 3.
        int index = rowNumber - (getFirstVisiblePosition() - getHeaderViewsCount());

        if ((index < 0) || (index >= getChildCount())) {
            // Not visible
            return;
        }
        AdapterView listView = (AdapterView) getChildAt(index).findViewById(horizontalListResId);
        if (listView != null) {
            // Assumes the row's inner list was given its adapter by AP2DListViewAdapter.getView.
            AP2DListHorizontalListAdapter futureAdapter = (AP2DListHorizontalListAdapter) listView.getAdapter();
            futureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rejects plain adapters so every row is sure to get the id and the back-reference set below.
     */
    @Override
    public void setAdapter(ListAdapter ignore) {
        throw new IllegalArgumentException(AP2DListView.class.getSimpleName() + " supports only " + AP2DListViewAdapter.class.getSimpleName());
    }

    /**
     * The id and back-reference must be set before super.setAdapter, which can lay out rows at
     * once.
     */
    public void setAdapter(AP2DListViewAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setHorizontalListResId(getHorizontalListResId());
        this.adapter.setAP2DListView(new WeakReference<AP2DListView>(this));
        super.setAdapter(adapter);
    }

    public void setHorizontalListResId(int horizontalListResId) {
        this.horizontalListResId = horizontalListResId;

        if(adapter != null){
            adapter.setHorizontalListResId(horizontalListResId);
            adapter.notifyDataSetChanged();
        }
    }
}
