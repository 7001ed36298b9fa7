package unnamed;

import android.content.DialogInterface;

import com.calletro.util.epg.DefaultProgramReminderDialogConfiguration;

/** "Back to the guide" on the program reminder dialog closes the dialog. */
public class CloseReminderDialogListener implements DialogInterface.OnClickListener {
	private DefaultProgramReminderDialogConfiguration configuration;

	public CloseReminderDialogListener(DefaultProgramReminderDialogConfiguration configuration) {
		this.configuration = configuration;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissing is the whole action of this choice; the guide behind the dialog is left as it
		// was.
		dialog.dismiss();
	}
}
