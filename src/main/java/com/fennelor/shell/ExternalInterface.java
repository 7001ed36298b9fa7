/*
 * Registry that keeps services and callbacks in two separate maps, each keyed by the object's
 * getName value. Registration is protected while lookup is public. Registering a second object
 * under an existing name replaces the first, and looking up an unknown name returns null.
 */
package com.fennelor.shell;

import java.util.HashMap;

public class ExternalInterface
{
	@SuppressWarnings("unused")
	private static final String TAG = ExternalInterface.class.getName();
	
	private HashMap<String, ExternalService> mServices = new HashMap<String, ExternalService>(); 
	private HashMap<String, ExternalCallback> mCallbacks = new HashMap<String, ExternalCallback>();
	
	protected ExternalInterface()
	{
	}
		
	protected void addService(ExternalService service) {
		mServices.put(service.getName(), service);
	}
	
	protected void addCallback(ExternalCallback callback) {
		mCallbacks.put(callback.getName(), callback);
	}

	public ExternalService getService(String name) {
		return mServices.get(name);
	}	

	public ExternalCallback getCallback(String name) {
		return mCallbacks.get(name);
	}
	
	@Override
	protected void finalize() throws Throwable {
		ShellUtils.ShellLog(TAG, "finalize");		
		super.finalize();
	}
	
	
}
