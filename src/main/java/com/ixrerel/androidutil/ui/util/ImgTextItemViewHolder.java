/*
 * Looks up an icon view and a text view once in a row layout and keeps them, so each later
 * populate call only sets the image and text from an ImgTextItemDto's resource ids.
 */
package com.ixrerel.androidutil.ui.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.R;
import com.ixrerel.androidutil.ui.dto.ImgTextItemDto;

public class ImgTextItemViewHolder {
	
	private ImageView imgIcon;
	private TextView tvText;

	
	/**
	 * The parent must contain views with ids imgIcon and tvText; if either is missing,
	 * findViewById gives null and populate then throws a NullPointerException.
	 */
	public ImgTextItemViewHolder(View parent) {		
		imgIcon = (ImageView)parent.findViewById(R.id.imgIcon);
		tvText = (TextView)parent.findViewById(R.id.tvText);
	}

	
	public void populate(ImgTextItemDto imgTextItem){
		imgIcon.setImageResource(imgTextItem.getImgResId());
		// setText(int) treats the value as a string resource id, so it must name an existing
		// string resource.
		tvText.setText(imgTextItem.getTextResId());
	}

}
