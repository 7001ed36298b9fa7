/*
 * Once the category arrives, picks its large thumbnail, or else its icon URL, and puts a new
 * ImageView in place of the layout's children. The picture then loads into that view
 * asynchronously. A missing layout, category or picture URL leaves the layout as it was. The click
 * handler is attached only when the category has a link URL; the web view is opened allowing both
 * orientations.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calletro.activities.OrientedWebView;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APCategory;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Shows the feed's right banner from its category: the category's picture, opening the
 * category's link (in the browser when its "open_in_browser" extension is true).
 */
public class RightBannerLoadCallback implements AsyncTaskListener<APCategory> {

	private final ViewGroup layout;
	private final Context context;

	public RightBannerLoadCallback(ViewGroup layout, Context context) {
		this.layout = layout;
		this.context = context;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(final APCategory category) {
		if (layout == null || category == null) {
			return;
		}
		// An empty large thumbnail falls back to the icon URL; if both are empty, nothing is
		// shown.
		String imageUrl = !StringUtil.isEmpty(category.getLarge_thumbnail()) ? category.getLarge_thumbnail() : category.getIcon_url();
		if (StringUtil.isEmpty(imageUrl)) {
			return;
		}
		final ImageView banner = new ImageView(context);
		// Clearing first keeps a single banner in the layout if the callback runs again.
		layout.removeAllViews();
		layout.addView(banner);
		new ImageLoader(new ImageLoader.ImageHolder(imageUrl), new AsyncTaskListener<ImageLoader.ImageHolder[]>() {
			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskComplete(ImageLoader.ImageHolder[] holders) {
				if (holders.length > 0 && holders[0] != null) {
					banner.setImageDrawable(holders[0].getDrawable());
				}
			}

			@Override
			public void handleException(Exception e) {
				// A failed image load takes the just-added view out again, so no blank image stays
				// in the banner area.
				layout.removeView(banner);
			}
		}).loadImages();
		final String link = category.getLink_url();
		if (!StringUtil.isEmpty(link)) {
			banner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// String.valueOf turns a missing extension into "null", so only a value whose
					// text is exactly "true" opens the browser. Anything else uses the in-app web
					// view.
					if ("true".equals(String.valueOf(category.getExtension("open_in_browser")))) {
						OSUtil.launchBrowswer(context, link);
					} else {
						OrientedWebView.launchOrientedWebView(context, link, OrientedWebView.Orientation.BOTH);
					}
				}
			});
		}
	}

	@Override
	public void handleException(Exception e) {
		// Without its category the banner area stays empty
	}
}
