/*
 * Serves one row's horizontal list by forwarding count, item and view requests to the outer
 * AP2DListViewAdapter for the row held in rowNumber. The outer adapter's getView reuses one
 * instance per recycled row view and resets rowNumber each time, so rowNumber must be set before
 * the list asks for data.
 */
package com.calletro.util.ui.ap2dlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;

public class AP2DListHorizontalListAdapter extends BaseAdapter {

    private WeakReference<AP2DListViewAdapter> adapterRef;

    private int rowNumber;

    public AP2DListHorizontalListAdapter(WeakReference<AP2DListViewAdapter> adapterRef) {
        this.adapterRef = adapterRef;
    }

    @Override
    public int getCount() {
        return adapterRef.get().getNumOfItemsInRow(rowNumber);
    }

    @Override
    public Object getItem(int position) {
        return adapterRef.get().getCellItem(rowNumber, position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapterRef.get().getCell(rowNumber, position, convertView, parent);
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }
}
