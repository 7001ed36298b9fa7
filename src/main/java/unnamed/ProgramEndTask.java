package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.calletro.util.ui.NextProgramHandler;

import java.util.TimerTask;

/** Fires when the running program ends (ProgramStartTask: when the next one starts): moves the handler to its next state on the UI thread, where its listeners update views. */
public class ProgramEndTask extends TimerTask {
	private NextProgramHandler handler;

	public ProgramEndTask(NextProgramHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// The timer thread has no looper, so the Handler is bound explicitly to the main looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread, so the listeners scheduleFor notifies may update views.
				NextProgramHandler.scheduleFor(handler);
			}
		});
	}
}
