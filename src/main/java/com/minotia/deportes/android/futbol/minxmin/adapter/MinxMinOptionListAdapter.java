/*
 * Supplies the rows of a menu backed by a fixed array of MinxMinOption, each row showing a left
 * icon, a text, a right icon and a count wrapped in two symbol strings. There is no view holder
 * here: each getView looks up the four child views again on the reused or newly inflated row.
 */
package com.minotia.deportes.android.futbol.minxmin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.futbol.minxmin.dto.MinxMinOption;

public class MinxMinOptionListAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Held by reference; getCount is its length and getOptions returns this same array.
	 */
	private MinxMinOption[] options;
	
	public MinxMinOptionListAdapter(Context context, MinxMinOption[] options) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.options = options;
	}
	public int getCount() {
		return options.length;
	}

	public Object getItem(int index) {
		return options[index];
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		
		// Any non-null convertView is reused as is, since this adapter sets no tag to check.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.futbol_minxmin_menu_item, null);
		}
		
		MinxMinOption option = options[index];

		ImageView imgOptLeft = (ImageView) view.findViewById(R.id.imgLeft);
		TextView lblOptText = (TextView) view.findViewById(R.id.lblCenter);
		ImageView imgOptRight = (ImageView) view.findViewById(R.id.imgRight);
		TextView lblCountTipoPartido = (TextView) view.findViewById(R.id.lblCountTipoPartido);
		
		// getImgLeft, getText and getImgRight are used as resource ids, passed to setImageResource
		// and Context.getString.
		imgOptLeft.setImageResource(option.getImgLeft());
		lblOptText.setText(context.getString(option.getText()));
		imgOptRight.setImageResource(option.getImgRight());
		// The count sits between two string resources, e.g. a count of 3 gives the left symbol,
		// then "3", then the right symbol.
		lblCountTipoPartido.setText(
				new StringBuilder(context.getString(R.string.lbl_futbol_minxmin_count_partidos_left_symbol))
	 			.append(option.getLblCountTipoPartido())
	 			.append(context.getString(R.string.lbl_futbol_minxmin_count_partidos_right_symbol))
	 			.toString()
		);
		
		return view;
	}

	public MinxMinOption[] getOptions ( ) {
		return options;
	}
	
}
