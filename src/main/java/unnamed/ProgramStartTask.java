package unnamed;

import com.calletro.util.ui.NextProgramHandler;

/** Fires when the next program starts: like the end of a program, moves the handler to its next state on the UI thread. */
public class ProgramStartTask extends ProgramEndTask {

	public ProgramStartTask(NextProgramHandler handler) {
		// Behaves exactly like ProgramEndTask. Only the type differs.
		super(handler);
	}
}
