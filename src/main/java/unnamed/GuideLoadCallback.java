package unnamed;

import android.util.Log;

import com.calletro.model.APProgram;
import com.calletro.model.APProgramsGuide;
import com.calletro.util.DateUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.NextProgramHandler;

import java.util.ArrayList;
import java.util.List;

/** Hands a reloaded channel guide to NextProgramHandler (its programs that are not over yet) and tells the waiting listener. */
public class GuideLoadCallback implements AsyncTaskListener<APProgramsGuide> {
	private NextProgramHandler handler;
	private NextProgramHandler.OnLoadFinishListener listener;

	public GuideLoadCallback(NextProgramHandler handler, NextProgramHandler.OnLoadFinishListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(APProgramsGuide guide) {
		// Finished programs are left out: a list of only those would make the handler reload at once.
		List<APProgram> upcoming = new ArrayList<APProgram>();
		// A null guide or program list hands over an empty list, not null; only a failed load
		// passes null.
		if (guide != null && guide.getPrograms() != null) {
			for (APProgram program : guide.getPrograms()) {
				if (!DateUtil.isProgramOver(program)) {
					upcoming.add(program);
				}
			}
		}
		finish(upcoming);
	}

	@Override
	public void handleException(Exception e) {
		Log.e(NextProgramHandler.NEXT_PROGRAM_HANDLER, "Guide load failed: " + e);
		// With no programs the handler checks again after a day instead of reloading at once.
		finish(null);
	}

	/**
	 * Programs are set before the load is marked finished and before the listener runs.
	 */
	private void finish(List<APProgram> programs) {
		NextProgramHandler.setProgramsFor(handler, programs);
		// Marked finished on success and failure alike, so waiting code is not left pending.
		NextProgramHandler.markLoadFinished(handler, true);
		if (listener != null) {
			listener.onLoadFinish();
		}
	}
}
