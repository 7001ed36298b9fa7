/*
 * Click handler that tweets a sequenced event: the caption is the text unless it is empty, in
 * which case the name is used, and the event's link URL goes with it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.calletro.model.APSequencedEvent;
import com.calletro.util.StringUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.eventsuquence.ui.SequencedEventDisplay;

/** The Twitter button of a sequenced event tweets its caption (or name) with its link. */
public class TwitterShareClickListener2 implements View.OnClickListener {
	private SequencedEventDisplay display;
	private APSequencedEvent event;

	public TwitterShareClickListener2(SequencedEventDisplay display, APSequencedEvent event) {
		this.display = display;
		this.event = event;
	}

	@Override
	public void onClick(View v) {
		String text = StringUtil.isEmpty(event.getCaption()) ? event.getName() : event.getCaption();
		// The display's context must be an Activity for this cast to succeed.
		TwitterUtil.tweet((Activity) display.getContext(), text, event.getLinkUrl(), null);
	}
}
