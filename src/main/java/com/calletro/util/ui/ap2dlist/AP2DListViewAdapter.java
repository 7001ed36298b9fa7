package com.calletro.util.ui.ap2dlist;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.calletro.util.ui.HorizontalListView;

import java.lang.ref.WeakReference;

/**
 * Base adapter for a list of rows, each holding a horizontal list; subclasses give rows and cells,
 * and this class wires the inner lists.
 */
public abstract class AP2DListViewAdapter extends BaseAdapter {
    private int horizontalListResId;

    /**
     * This implementation will return the number of rows that your list will have,
     * NOT AN ITEM IN THE ROWS.
     *
     * @return int The number of rows in the list
     */
    public abstract int getNumOfRows();

    /**
     * This returns an item of a row.
     *
     * @param position the position of the row
     * @return {@link Object} The row item at the given position
     */
    public abstract Object getRowItem(int position);

    /**
     * This returns the amount of cells in the horizontal list.
     *
     * @param rowNum The position of the row inside the vertical list
     * @return int The number of cells in this row
     */
    public abstract int getNumOfItemsInRow(int rowNum);

    /**
     * This returns the item of the {@code cellPos} of the {@code rowPos} .
     *
     * @param rowPos  The position of the row.
     * @param cellPos The position of the cell in the row.
     * @return Object The item of the cell
     */
    public abstract Object getCellItem(int rowPos, int cellPos);

    /**
     * Creates or recycles the view of a single cell in a row.
     *
     * @param rowPos  The position of the desired row
     * @param cellPos The position of the desired cell in the row
     * @return View The cell's view
     */

    public abstract View getCell(int rowPos, int cellPos, View convertView, ViewGroup parent);

    /**
     * This is where you get and recycle a new view after you have done your "designing" on it.
     *
     * @param position The position of the wanted row
     * @return View The created or recycled view that represents a row, ready to go inside a vertical list
     */
    public abstract View getRow(int position, View convertView, ViewGroup parent);

    /**
     * Null until setAP2DListView runs; notifyDataSetChangedForCellsInRow throws
     * NullPointerException before that.
     */
    public WeakReference<AP2DListView> _weak2DListView;
    private AdapterView.OnItemClickListener itemClickListener;

    // horizontal scroll offset of each row, so a recycled row keeps its position
    private SparseIntArray offsets;

    /**
     * Capacity hint only; also discards every saved offset.
     */
    private void initOffsets() {
        offsets = new SparseIntArray(getCount());
    }

    @Override
    public final int getCount() {
        return getNumOfRows();
    }

    public int getHorizontalListResId() {
        return horizontalListResId;
    }

    @Override
    public final Object getItem(int position) {
        return getRowItem(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // Created lazily because getCount is abstract and may not be ready during construction.
        if (offsets == null) {
            initOffsets();
        }

        // Save the scroll offset of the row being recycled
        if (convertView != null) {
            HorizontalListView actualList = (HorizontalListView) convertView.findViewById(horizontalListResId);
            if (actualList != null && actualList.getAdapter() != null) {
                AP2DListHorizontalListAdapter innerAdapter = (AP2DListHorizontalListAdapter) actualList.getAdapter();
                offsets.put(innerAdapter.getRowNumber(), actualList.getCurrentXOffset());
            }
        }

        View row = getRow(position, convertView, parent);

        HorizontalListView innerList = (HorizontalListView) row.findViewById(horizontalListResId);


        if (innerList != null) {
            innerList.setOnItemClickListener(itemClickListener);

            // Reuses the inner adapter of a recycled row so the inner list keeps its own state.
            AP2DListHorizontalListAdapter innerAdapter = (AP2DListHorizontalListAdapter) innerList.getAdapter();

            if (innerAdapter == null) {
                innerAdapter = new AP2DListHorizontalListAdapter(new WeakReference(this));
            }
            // Must be set before the notify or setAdapter below, so the inner list reads the new
            // row's cells.
            innerAdapter.setRowNumber(position);

            if (innerList.getAdapter() == null) {
                innerList.setAdapter(innerAdapter);
            } else {
                innerAdapter.notifyDataSetChanged();
            }

            // Rows never scrolled start at 0.
            innerList.scrollTo(offsets.get(position, 0), false);
        }
        return row;
    }

    /**
     * Offsets are dropped on every change because row numbers may no longer match the same data.
     */
    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        initOffsets();
    }

    /**
     * Call this to notify the list that the content of a row should be refreshed
     */
    public void notifyDataSetChangedForCellsInRow(int rowNumber) {
        if (_weak2DListView.get() != null) {
            _weak2DListView.get().refreshCellsInRow(rowNumber);
        }
    }

    public void setAP2DListView(WeakReference<AP2DListView> _2DListViewRef) {
        this._weak2DListView = _2DListViewRef;
    }

    public void setHorizontalItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final void setHorizontalListResId(int horizontalListResId) {
        this.horizontalListResId = horizontalListResId;
    }
}
