package unnamed;

import android.app.Dialog;
import android.view.View;

import com.calletro.util.APRater;

import java.util.Date;

/** "Remind me later" on the rating prompt: the prompt comes back a day from now. */
public class RemindLaterClickListener implements View.OnClickListener {
	private APRater rater;
	private Dialog dialog;

	public RemindLaterClickListener(APRater rater, Dialog dialog) {
		this.rater = rater;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The rater counts the delay from this date, so it is saved before the dialog goes.
		APRater.setReminderRequestDate(rater, new Date());
		APRater.savePreferences(rater);
		dialog.dismiss();
	}
}
