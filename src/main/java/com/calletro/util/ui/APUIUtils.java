package com.calletro.util.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Scales layouts designed for a base screen size to the device: a size factor is the device's
 * size divided by the design's base size, and the adjust methods multiply a view's fixed layout
 * width or height by such a factor.
 */
public class APUIUtils {

	/** Current display width (in the current orientation) divided by baseWidth. */
	public static float calculateWidthSizeFactor(Context context, int baseWidth) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// e.g. 1080 px wide with baseWidth 360 gives 3.0, and the result changes when the device
		// rotates. A baseWidth of 0 gives Infinity or NaN rather than an exception.
		return (float) metrics.widthPixels / baseWidth;
	}

	/** Current display height (in the current orientation) divided by baseHeight. */
	public static float calculateHeightSizeFactor(Context context, int baseHeight) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (float) metrics.heightPixels / baseHeight;
	}

	/**
	 * The screen's portrait width (its shorter side) divided by baseWidth, so the factor does not
	 * change with the orientation.
	 */
	public static float calculateWidthSizeFactorByScreen(Context context, int baseWidth) {
		Point size = getScreenSize(context);
		// e.g. a 1080x1920 screen held in landscape still gives 1080 / 360 = 3.0.
		return (float) Math.min(size.x, size.y) / baseWidth;
	}

	/** The screen's portrait height (its longer side) divided by baseHeight. */
	public static float calculateHeightSizeFactorByScreen(Context context, int baseHeight) {
		Point size = getScreenSize(context);
		return (float) Math.max(size.x, size.y) / baseHeight;
	}

	/** Multiplies the view's fixed layout height by factor; match/wrap heights stay as they are. */
	public static void adjustLayoutHeightSize(View view, float factor) {
		ViewGroup.LayoutParams params = view == null ? null : view.getLayoutParams();
		// Only positive values are fixed pixel sizes. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
		// negative and are skipped, as is 0.
		if (params != null && params.height > 0) {
			// Rounded to the nearest pixel, e.g. 45 * 1.5 = 67.5 becomes 68.
			params.height = Math.round(params.height * factor);
			// Setting the params again makes the view take the new size on the next layout.
			view.setLayoutParams(params);
		}
	}

	/** Multiplies the view's fixed layout width by factor; match/wrap widths stay as they are. */
	public static void adjustLayoutWidthSize(View view, float factor) {
		ViewGroup.LayoutParams params = view == null ? null : view.getLayoutParams();
		if (params != null && params.width > 0) {
			params.width = Math.round(params.width * factor);
			view.setLayoutParams(params);
		}
	}

	private static Point getScreenSize(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		// getSize leaves out system decorations such as the navigation bar, so the result can be
		// smaller than the physical screen.
		display.getSize(size);
		return size;
	}
}
