package unnamed;

import android.content.DialogInterface;

import com.calletro.activities.UGCActivity;

/** Cancelling a UGC choice dialog closes the UGC screen. */
public class UgcCancelListener implements DialogInterface.OnCancelListener {

	private final UGCActivity activity;

	public UgcCancelListener(UGCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Without a choice the UGC screen has nothing to do, so it closes.
		activity.finish();
	}
}
