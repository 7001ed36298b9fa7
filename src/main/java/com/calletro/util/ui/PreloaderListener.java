package com.calletro.util.ui;

/**
 * Receives the progress of an {@link ApplicationPreloader}: the end of the intro video, the start
 * and the end of the account's preload, and any exception raised while preloading.
 */
public interface PreloaderListener {
	public void onPreloaderStart();

	public void onPreloaderFinish();

	public void handlePreloaderException(Exception e);

	/**
	 * The end of the intro video is reported separately from the preload's start and finish.
	 */
	public void onIntroVideoFinished();
}
