package unnamed;

import android.content.DialogInterface;

import com.calletro.activities.UGCActivity;

/** The UGC video dialog: pick a video or record one. */
public class VideoOptionsClickListener implements DialogInterface.OnClickListener {

	private final UGCActivity activity;

	public VideoOptionsClickListener(UGCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Index 0 opens the chooser. Any other index opens the camera.
		if (which == 0) {
			activity.openMediaChooser(true);
		} else {
			activity.openCameraView(true);
		}
	}
}
