/*
 * Plain LinearLayout subclass that adds nothing beyond the framework constructor taking a Context.
 */
package com.calletro.util.ui.banner;

import android.content.Context;
import android.widget.LinearLayout;

public class APBannerViewContainer extends LinearLayout {

	public APBannerViewContainer(Context context) {
		super(context);
	}

}
