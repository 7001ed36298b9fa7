package com.minotia.deportes.android.loaders.listeners;

import com.calletro.model.APChannel;
import com.calletro.model.APProgram;

import java.util.List;
import java.util.Map;

/**
 * Interface that notify the event for loading the guide.
 */
public interface IEpgLoaderListener {
	/**
	 * Interface that notify the event for loading the programs finished
	 * successfully.
	 * 
	 * @param guideLoadedMapping
	 *            The programs mapping <code>Map<APChannel, List<APProgram>></code>
	 */
	public void onProgramsLoaded(Map<APChannel, List<APProgram>> guideLoadedMapping);

	/**
	 * Respond when there is an error loading the programs.
	 * 
	 * @param exception
	 */
	public void onLoadingError(Exception exception);
}
