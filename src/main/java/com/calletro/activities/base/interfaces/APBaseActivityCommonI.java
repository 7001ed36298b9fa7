package com.calletro.activities.base.interfaces;

/**
 * State every base activity keeps about being restored after the app went to the background.
 */
public interface APBaseActivityCommonI {
	/**
	 * The activity sets these values when it comes back from the background.
	 */
	public long getBackgroundDuration();

	public void setBackgroundDuration(long backgroundDuration);

	public boolean isActivityRestored();

	public void setIsActivityRestored(boolean isActivityRestored);
}
