package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.util.facebook.DialogListeners;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;

/** Turns the Facebook feed dialog's result into the complete / cancel / error callbacks of the post listener. */
public class FeedDialogCompleteListener implements com.facebook.widget.WebDialog.OnCompleteListener {
	private Context context;
	private DialogListeners.APFBDialogAuthListener listener;

	public FeedDialogCompleteListener(Context context, DialogListeners.APFBDialogAuthListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onComplete(Bundle values, FacebookException error) {
		if (error == null) {
			// The dialog returns a post_id only when the story was published; closing it gives none.
			if (values != null && (values.getString("post_id") != null || values.toString().contains("OAuthException"))) {
				// The analytics event is logged only for listeners that ask for it, and it is
				// logged before they are told.
				if (listener.isShouldPostAnalyticLog()) {
					AnalyticsAgentUtil.logEvent("Facebook Feed Posted");
				}
				listener.onComplete(values);
			} else {
				listener.onCancel();
			}
		} else if (error instanceof FacebookOperationCanceledException) {
			listener.onCancel();
		} else {
			listener.onError(error);
		}
	}
}
