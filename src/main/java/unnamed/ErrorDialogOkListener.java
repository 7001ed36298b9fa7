package unnamed;

import android.content.DialogInterface;

import com.calletro.activities.Player;

/** OK on the playback error dialog closes the player with the saved result code. */
public class ErrorDialogOkListener implements DialogInterface.OnClickListener {

	private final Player player;

	public ErrorDialogOkListener(Player player) {
		this.player = player;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		int resultCode = Player.getSavedResultCode(player);
		// A saved code of 0 means none was saved, so RESULT_CODE_VIDEO_ERROR is used; setResult
		// precedes finish.
		player.setResult(resultCode != 0 ? resultCode : Player.RESULT_CODE_VIDEO_ERROR);
		player.finish();
	}
}
