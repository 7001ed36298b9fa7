package unnamed;

import com.calletro.activities.UGCActivity;

/** On the UI thread, after the UGC form was submitted: offers to send the mail or attach media. */
public class FormSubmitRunnable implements Runnable {

	private final UGCActivity activity;

	public FormSubmitRunnable(UGCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A screen that is already closing gets no dialog.
		if (!activity.isFinishing()) {
			activity.showDialog(UGCActivity.DIALOG_SEND_MAIL);
		}
	}
}
