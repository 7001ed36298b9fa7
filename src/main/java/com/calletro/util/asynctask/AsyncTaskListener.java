package com.calletro.util.asynctask;

/**
 * Callbacks of an asynchronous task: it started, it finished with a result, or it failed.
 *
 * @param <T> the type of the result
 */
public interface AsyncTaskListener<T> {

	public void onTaskStart();

	/**
	 * The result may be null. APAccountLoaderListener reports a null result as a failure.
	 */
	public void onTaskComplete(T result);

	public void handleException(Exception e);
}
