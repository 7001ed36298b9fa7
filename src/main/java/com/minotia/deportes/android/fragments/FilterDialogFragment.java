/*
 * Shows a titled single-choice list in a dialog and reports the tapped index. onCreateDialog reads
 * the title, items and preselected index from the arguments, fills the inner adapter, builds a
 * title-less Dialog and then hands that dialog to the adapter. A row click dismisses the dialog
 * and then passes the row's position to the listener set through setOnItemSelectedListener.
 */
package com.minotia.deportes.android.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.minotia.deportes.android.R;

import java.util.ArrayList;
import java.util.List;

public class FilterDialogFragment extends DialogFragment {

	public static String TAG = "FilterDialogFragment";
	
	/**
	 * Argument keys. EXTRA_ITEMS must hold a string array list, since setItems copies it with
	 * addAll. EXTRA_SELECTED reads as 0 when absent.
	 */
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_ITEMS = "items";
	public static final String EXTRA_SELECTED = "selected";
	
	public FilterDialogFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		AlertDialogAdapter alertDialogAdapter = new AlertDialogAdapter();
		alertDialogAdapter.setSelectedItem(getArguments().getInt(EXTRA_SELECTED));
		alertDialogAdapter.setItems(getArguments().getStringArrayList(EXTRA_ITEMS));
		
		View dialogView = getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);
		TextView tvDialogTitle = (TextView)dialogView.findViewById(R.id.tvFilterDialogTitle);
		tvDialogTitle.setText(getArguments().getString(EXTRA_TITLE));
		ListView dialogContent = (ListView)dialogView.findViewById(R.id.lvFilterDialogContent);
		dialogContent.setAdapter(alertDialogAdapter);
		
		Dialog dialog = new Dialog(getActivity(), R.style.FilterDialogFragment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);
		
		// Set after the dialog exists; while mDialog is null, row clicks do nothing.
		alertDialogAdapter.setDialog(dialog);
		
		return dialog;
	}
	
	public interface OnItemSelectedListener {
		void OnItemSelected(int item);
	}
	
	/**
	 * Held only in this field and not in the arguments, so every new instance needs it set again.
	 */
	private OnItemSelectedListener mOnItemSelectedListener;

	public OnItemSelectedListener getOnItemSelectedListener() {
		return mOnItemSelectedListener;
	}

	public void setOnItemSelectedListener(
			OnItemSelectedListener onItemSelectedListener) {
		mOnItemSelectedListener = onItemSelectedListener;
	}

	class AlertDialogAdapter extends BaseAdapter {
		
		/**
		 * Index of the checked row; -1 checks no row, but onCreateDialog always replaces it with
		 * the argument value.
		 */
		private int mSelectedItem = -1;
		private Dialog mDialog;
		List<String> mItems = new ArrayList<String>();

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reused rows are cast back to CompoundButton, so the root of the list item layout
			// must be one.
			CompoundButton v = (CompoundButton)convertView;

			if (v == null) {
				LayoutInflater vi = LayoutInflater.from(getActivity());
				v = (CompoundButton)vi.inflate(R.layout.filter_dialog_list_item, parent, false);
			}
			
			v.setText(mItems.get(position));
			v.setChecked(position == mSelectedItem);
			// The position is stored in the tag so the click handler can report which row was
			// tapped.
			v.setTag(position);
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mDialog != null) {
						int index = (Integer)v.getTag();
						mDialog.dismiss();
						
						if (mOnItemSelectedListener != null) {
							mOnItemSelectedListener.OnItemSelected(index);
						}
					}
				}
			});

			return v;
		}
		
		public Dialog getDialog() {
			return mDialog;
		}

		public void setDialog(Dialog dialog) {
			mDialog = dialog;
		}

		/**
		 * Copies the items into the adapter's own list, replacing any previous ones.
		 */
		public void setItems(List<String> items) {
			mItems.clear();
			mItems.addAll(items);
		}
		
		public int getSelectedItem() {
			return mSelectedItem;
		}

		public void setSelectedItem(int selectedItem) {
			mSelectedItem = selectedItem;
		}
	};

}
