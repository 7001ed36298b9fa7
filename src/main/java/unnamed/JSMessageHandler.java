package unnamed;

import android.app.Activity;
import android.content.Context;

import com.calletro.util.eventsuquence.ui.SequencedEventDisplay;

/** Carries out the commands a sequenced event's page sends through JSInterface (Facebook posts, tweets) for the display's activity, as JsHandler does for APWebView. */
public class JSMessageHandler extends JsHandler {

	public JSMessageHandler(SequencedEventDisplay display) {
		// No web view is given, and a context that is not an Activity leaves the activity null, so
		// every command is then dropped.
		super(null, activityOf(display.getContext()));
	}

	private static Activity activityOf(Context context) {
		return context instanceof Activity ? (Activity) context : null;
	}
}
