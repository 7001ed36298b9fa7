package unnamed;

import com.calletro.util.ui.NextProgramHandler;

/** After the channel's guide was reloaded for want of an upcoming program, works out the handler's next state. */
public class NoProgramsTask implements NextProgramHandler.OnLoadFinishListener {
	private NextProgramHandler handler;

	public NoProgramsTask(NextProgramHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onLoadFinish() {
		// Runs only after the guide load finishes, so scheduling works on the reloaded programs.
		NextProgramHandler.scheduleFor(handler);
	}
}
