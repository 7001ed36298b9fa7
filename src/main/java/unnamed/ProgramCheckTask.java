package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.calletro.util.ui.NextProgramHandler;

import java.util.TimerTask;

/** Daily check of a channel whose guide had no programs: reloads the guide (on the UI thread) and works out the state again. */
public class ProgramCheckTask extends TimerTask {
	private NextProgramHandler handler;

	public ProgramCheckTask(NextProgramHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// The timer thread has no looper, so the Handler is bound explicitly to the main looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// A fresh NoProgramsTask works out the state again once this load finishes.
				NextProgramHandler.loadGuideFor(handler, new NoProgramsTask(handler));
			}
		});
	}
}
