/*
 * Wraps a JavaScript function name and turns each call into a statement sent through the client of
 * the weakly held shell view. Once that view is collected, calls are silently dropped.
 */
package com.fennelor.shell;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ExternalService
{
	@SuppressWarnings("unused")
	private static final String TAG = ExternalService.class.getName();
	
	protected String mJSName;
	private WeakReference<ShellMainView> mShellView;
	
	protected ExternalService(String JSName, ShellMainView shellView)
	{
		mJSName = JSName;
		mShellView = new WeakReference<ShellMainView>(shellView);
	}

	protected String getName() {
		return mJSName;
	}		
	
	public void call(JSONObject params) {
		ShellMainView sv = mShellView.get();
		if (sv != null) {
			// With name foo and params {"a":1}, this builds foo({"a":1});
			String jscommand = mJSName + "(" + params.toString() + ");";
			sv.getShellClient().reportJS(jscommand);
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		ShellUtils.ShellLog(TAG, "finalize");		
		super.finalize();
	}
	
}
