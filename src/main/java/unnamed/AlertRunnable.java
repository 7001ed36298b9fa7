package unnamed;

import android.app.AlertDialog;

import com.calletro.util.epg.JSInterface;

/** Shows a web page's "alert" message in a dialog with an OK button, on the UI thread. */
public class AlertRunnable implements Runnable {
	private JSInterface jsInterface;
	private String message;

	public AlertRunnable(JSInterface jsInterface, String message) {
		this.jsInterface = jsInterface;
		this.message = message;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(jsInterface.context).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
