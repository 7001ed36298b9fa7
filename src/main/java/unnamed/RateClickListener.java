package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calletro.util.APRater;

/** "Rate" on the rating prompt opens the app's store page and marks this version as rated. */
public class RateClickListener implements View.OnClickListener {
	private APRater rater;
	private Dialog dialog;

	public RateClickListener(APRater rater, Dialog dialog) {
		this.rater = rater;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Context context = APRater.getContext(rater);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		// The flag lets the start work from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No store app: open the store's web page instead.
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
			// If no app handles the web link either, this throws and the version is not marked
			// rated.
			context.startActivity(intent);
		}
		// Reached only after a store screen was started; the flag is written to preferences next.
		APRater.setRatedCurrentVersion(rater, true);
		APRater.savePreferences(rater);
		dialog.dismiss();
	}
}
