/*
 * Fills a sequenced event display's preview image with the first loaded drawable, shows its
 * container and, for video events, its play button, then sets what a tap on the preview does. The
 * video flag given at construction decides both what is shown and what the tap does. Any of the
 * display's views may be absent, so each one is checked before use.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.calletro.activities.FullScreenImageActivity;
import com.calletro.activities.Player;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APSequencedEvent;
import com.calletro.util.eventsuquence.ui.SequencedEventDisplay;

/** Shows a sequenced event's loaded preview; tapping it plays the event's video or opens its image full screen. */
public class ImageLoadCallback2 implements ImageLoader.APImageListener {
	private SequencedEventDisplay display;
	private boolean video;
	private APSequencedEvent event;

	public ImageLoadCallback2(SequencedEventDisplay display, boolean video, APSequencedEvent event) {
		this.display = display;
		this.video = video;
		this.event = event;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onRequestSent(ImageLoader.ImageHolder holder) {
	}

	@Override
	public void onTaskComplete(ImageLoader.ImageHolder[] holders) {
		// A null or empty result still shows the preview, with a null drawable.
		Drawable drawable = holders != null && holders.length > 0 ? holders[0].getDrawable() : null;
		// Without a preview view there is nothing to show or tap, so the container and play button
		// stay as they were.
		if (display.previewImage == null) {
			return;
		}
		display.previewImage.setImageDrawable(drawable);
		display.previewImage.setVisibility(View.VISIBLE);
		if (display.previewContainer != null) {
			display.previewContainer.setVisibility(View.VISIBLE);
		}
		if (video && display.playButton != null) {
			display.playButton.setVisibility(View.VISIBLE);
		}
		// The tap listener is set only here, after a load completes; on failure the preview is
		// hidden and gets no listener.
		display.previewImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (video) {
					if (display.sequenceView != null && display.sequenceView.player != null) {
						display.sequenceView.player.pause();
					}
					// The sequence view's player, when present, is paused first; the display's
					// context must be an Activity for this cast to succeed.
					Player.startPlayerActivity((Activity) display.getContext(), event.getVod_item_id());
				} else {
					FullScreenImageActivity.showImage(display.getContext(), event.getImage_url());
				}
			}
		});
	}

	@Override
	public void handleException(Exception e) {
		// Without a preview the event still shows its title and description.
		if (display.previewImage != null) {
			display.previewImage.setVisibility(View.GONE);
		}
	}
}
