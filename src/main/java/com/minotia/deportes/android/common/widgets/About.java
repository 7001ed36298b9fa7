/*
 * Builds a dialog whose title and text come from string resources, showing the all-rights-reserved
 * message in one centered, padded text view.
 */
package com.minotia.deportes.android.common.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minotia.deportes.android.R;

public class About extends Dialog {

	@SuppressWarnings("unused")
	private Context mContext;

	public About(Context context) {
		super(context);
		mContext = context;
		setTitle(R.string.about_title);

		TextView tv = new TextView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		tv.setLayoutParams(params);
		tv.setPadding(5, 5, 5, 5);

		// Populate text view with data.
		String copyRightMessage = context
				.getString(R.string.all_rights_reserved_message);

		tv.setText(copyRightMessage);
		// This call replaces the 5-pixel padding set above, so the text ends up with 10 pixels on
		// each side.
		tv.setPadding(10, 10, 10, 10);
		setContentView(tv);

	}

}
