/*
 * Supplies the share-menu rows, built in code, each a horizontal layout with an icon and a text.
 * It fills each row from the option list through a view holder kept in the row's tag, so recycled
 * rows are refilled without being built again.
 */
package com.ixrerel.androidutil.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.R;
import com.ixrerel.androidutil.ui.dto.ImgTextItemDto;
import com.ixrerel.androidutil.ui.util.ImgTextItemViewHolder;

import java.util.List;

/**
 * The rows of the share menu: an icon and a text per option.
 */
public class ShareOptionsAdapter extends ArrayAdapter<ImgTextItemDto> {

	public ShareOptionsAdapter(Context context, List<ImgTextItemDto> options) {
		// Resource id 0, because rows come from createRow rather than a layout resource.
		super(context, 0, options);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ImgTextItemViewHolder holder;
		if (row == null) {
			row = createRow(getContext());
			holder = new ImgTextItemViewHolder(row);
			row.setTag(holder);
		} else {
			holder = (ImgTextItemViewHolder) row.getTag();
		}
		holder.populate(getItem(position));
		return row;
	}

	private static View createRow(Context context) {
		// 12 dp in pixels, e.g. 24 at a density of 2.0, truncated to an int; it is used around the
		// row and between the icon and the text.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(padding, padding, padding, padding);
		ImageView icon = new ImageView(context);
		icon.setId(R.id.imgIcon);
		row.addView(icon);
		TextView text = new TextView(context);
		text.setId(R.id.tvText);
		text.setPadding(padding, 0, 0, 0);
		row.addView(text);
		return row;
	}
}
