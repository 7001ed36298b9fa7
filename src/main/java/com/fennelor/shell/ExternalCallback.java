/*
 * Holds a named callback that, when onActivated receives a JSON string, parses it and passes the
 * resulting object to a registered listener. The listener and the shell view are both held through
 * weak references, so this object keeps neither of them alive.
 */
package com.fennelor.shell;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalCallback
{
	@SuppressWarnings("unused")
	private static final String TAG = ExternalCallback.class.getName();
	
	protected String mJSName;
	private WeakReference<ShellMainView> mShellView;
	private WeakReference<ExternalCallbackListener> mListener;
		
	protected ExternalCallback(String JSName, ShellMainView shellView)
	{
		mJSName = JSName;
		mShellView = new WeakReference<ShellMainView>(shellView);
	}

	protected String getName() {
		return mJSName;
	}		
	
	public void setListener(ExternalCallbackListener listener) {
		mListener = new WeakReference<ExternalCallbackListener>(listener);
	}
	
	protected void onActivated(String jsonparams) {
		// If no listener was ever set or it has been collected, the string is not even parsed.
		ExternalCallbackListener cb = mListener != null ? mListener.get() : null;
		if (cb != null) {
			try {
				JSONObject json = new JSONObject(jsonparams);
				cb.onActivated(json);
			} catch (JSONException e) {
				// Malformed JSON is only printed and never reaches the listener.
				e.printStackTrace();
			}
		}		
	}
	
	@Override
	protected void finalize() throws Throwable {
		ShellUtils.ShellLog(TAG, "finalize");		
		super.finalize();
	}
	
}
