package unnamed;

import android.view.View;

import com.calletro.activities.APFacebookAuthoriziation;
import com.calletro.util.facebook.model.FBAction;

/** The pre-login screen's cancel button: the action is told it was cancelled and the screen closes. */
public class FacebookLoginCancelClickListener implements View.OnClickListener {

	private final APFacebookAuthoriziation activity;
	private final FBAction action;

	public FacebookLoginCancelClickListener(APFacebookAuthoriziation activity, FBAction action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		// The listener hears of the cancel before the screen closes; an action without a listener
		// just closes it.
		if (action.dialogListener != null) {
			action.dialogListener.onCancel();
		}
		activity.finish();
	}
}
