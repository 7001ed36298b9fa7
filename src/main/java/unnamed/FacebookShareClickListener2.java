/*
 * Builds a FacebookUtil.FBFeed from the event's name, description, caption, picture and link, then
 * posts it with the app's Facebook app id, using the display's context as the activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.calletro.model.APSequencedEvent;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.eventsuquence.ui.SequencedEventDisplay;

/** The Facebook button of a sequenced event posts the event (name, description, image, link) to the user's feed. */
public class FacebookShareClickListener2 implements View.OnClickListener {
	private SequencedEventDisplay display;
	private APSequencedEvent event;

	public FacebookShareClickListener2(SequencedEventDisplay display, APSequencedEvent event) {
		this.display = display;
		this.event = event;
	}

	@Override
	public void onClick(View v) {
		// The full image is preferred; when its URL is empty, the preview image URL is used
		// instead.
		String picture = StringUtil.isEmpty(event.getImage_url()) ? event.getPreview_image_url() : event.getImage_url();
		FacebookUtil.FBFeed feed = new FacebookUtil.FBFeed(event.getName(), event.getDescription(), event.getCaption(),
				picture, event.getLinkUrl());
		// The display's context must be an Activity, or this cast throws ClassCastException.
		FacebookUtil.postFeed(AppData.getFacebookAppId(), (Activity) display.getContext(), feed);
	}
}
