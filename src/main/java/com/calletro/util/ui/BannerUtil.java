/*
 * Sizes a WebView for a 320 by 50 banner. It is scaled by screen density when the chosen screen
 * dimension fits 320 density-scaled pixels, and otherwise set to 320x50 raw pixels with a 100
 * percent initial scale.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.calletro.util.OSUtil;

public class BannerUtil
{
	public static final int MOBLIN_HEIGHT = 50;
	public static final int MOBLIN_WIDTH = 320;
	
	public static void setMoblinBannerLayoutParams(WebView webView, Context context, boolean useWidth)
	{
		LinearLayout.LayoutParams layoutParams;
		float density = OSUtil.getScreenDensity(context);
		int screenSize;
		if (useWidth)
			screenSize = OSUtil.getScreenWidth(context);
		else
			screenSize = OSUtil.getScreenHeight(context);
		
		// With density 2.0, a 720-pixel dimension passes (720 ≥ 640) and gives 640x100. A
		// 600-pixel dimension fails and falls back to 320x50 at scale 100.
		if (screenSize>=320.0F * density)
		{
			layoutParams = new LinearLayout.LayoutParams((int)(density * 320.0F), (int)(density * 50.0F));
		}
		else
		{
			layoutParams = new LinearLayout.LayoutParams(320, 50);
			webView.setInitialScale(100);
		}
		
		webView.setLayoutParams(layoutParams);
	}
}
