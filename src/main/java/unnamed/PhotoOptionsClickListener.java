/*
 * Handles the UGCActivity picture dialog by the index of the item that was tapped.
 */
package unnamed;

import android.content.DialogInterface;

import com.calletro.activities.UGCActivity;

/** The UGC picture dialog: pick a picture or take one. */
public class PhotoOptionsClickListener implements DialogInterface.OnClickListener {

	private final UGCActivity activity;

	public PhotoOptionsClickListener(UGCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Item 0 opens the media chooser. Every other value of which, including negative button
		// codes, opens the camera.
		if (which == 0) {
			activity.openMediaChooser(false);
		} else {
			activity.openCameraView(false);
		}
	}
}
