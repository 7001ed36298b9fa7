package unnamed;

import android.view.View;

import com.calletro.activities.APFacebookAuthoriziation;

/** The pre-login screen's continue button: goes on to the Facebook log-in. */
public class FacebookLoginClickListener implements View.OnClickListener {

	private final APFacebookAuthoriziation activity;

	public FacebookLoginClickListener(APFacebookAuthoriziation activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Unlike the cancel button, this does not finish the pre-login screen.
		APFacebookAuthoriziation.launchFacebookLogin(activity);
	}
}
