package unnamed;

import android.content.DialogInterface;

import com.calletro.activities.UGCActivity;

/** The UGC send dialog: send the mail as it is, or first attach a picture or a video. */
public class SendOptionsClickListener implements DialogInterface.OnClickListener {

	/** Ids of the picture and video dialogs, as UGCActivity numbers them. */
	private static final int PICTURE_DIALOG = 1;
	private static final int VIDEO_DIALOG = 2;

	private final UGCActivity activity;

	public SendOptionsClickListener(UGCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// These indexes must follow the order of the dialog's options: 0 sends, 1 adds a picture,
		// any other value adds a video.
		switch (which) {
		case 0:
			// Option 0 sends the mail with nothing attached.
			activity.openEmail(null);
			break;
		case 1:
			activity.showDialog(PICTURE_DIALOG);
			break;
		default:
			activity.showDialog(VIDEO_DIALOG);
			break;
		}
	}
}
