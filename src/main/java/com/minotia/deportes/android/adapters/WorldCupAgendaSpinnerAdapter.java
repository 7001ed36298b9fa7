/*
 * Spinner adapter over a String array. The closed spinner shows a freshly inflated text view with
 * the selected entry. Each dropdown row is inflated anew; on API levels above 10 the first row
 * gets its own background and top padding, below 11 the text fills its row with the container
 * padding removed, and the row at pressedItemPosition is highlighted.
 */
package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minotia.deportes.android.R;

public class WorldCupAgendaSpinnerAdapter extends ArrayAdapter<String> {
	private Context context;
	private String[] data;
	private LayoutInflater layoutInflater;

	private int mTrianglePaddingPx;
	/**
	 * Public and read on each dropdown build; callers set it directly to move the highlight, which
	 * starts at row 1.
	 */
	public int pressedItemPosition = 1;

	public WorldCupAgendaSpinnerAdapter(Context context, String[] data) {
		// Passes -1 as the layout id because both view methods below inflate their own layouts.
		super(context, -1, data);

		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.data = data;
		
		// Top padding applied only to the first dropdown row.
		mTrianglePaddingPx = context.getResources().getDimensionPixelSize(R.dimen.wc_agenda_item_flag_margin);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row.
		View view = layoutInflater.inflate(R.layout.world_cup_agenda_spinner_dropdown, null);
		TextView textView = (TextView) view.findViewById(R.id.tvSpinnerText);
		textView.setText(data[position]);

		if (position == 0 && Build.VERSION.SDK_INT > 10) {
			View rlFirstItem = view.findViewById(R.id.rlFirstItem);
			rlFirstItem.setBackgroundResource(R.drawable.wc_android_agenda_dropdown_menu);
			rlFirstItem.setPadding(0, mTrianglePaddingPx, 0, 0);
		}

		if (Build.VERSION.SDK_INT < 11) {
			ViewGroup.LayoutParams params = textView.getLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			
			RelativeLayout itemContainer = (RelativeLayout) view.findViewById(R.id.itemContainer);
			itemContainer.setPadding(0, 0, 0, 0);
		}

		if (position == pressedItemPosition) {
			textView.setBackgroundColor(context.getResources().getColor(R.color.gallery_menu_item_bg));
		}

		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = layoutInflater.inflate(R.layout.world_cup_agenda_spinner, null);
		String data = this.data[position];
		
		// The layout's root must be a TextView; any other root throws ClassCastException on this
		// cast.
		TextView textView = (TextView) view;
		textView.setText(data);

		return view;
	}

}
