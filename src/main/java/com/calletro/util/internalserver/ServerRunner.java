/*
 * Starts an InternalHttpServer, either from a given instance or from a class instantiated by
 * reflection, and only logs or prints failures instead of passing them on.
 */
package com.calletro.util.internalserver;

import android.util.Log;

import java.io.IOException;

public class ServerRunner {
	public static final String TAG = "ServerRunner";

	public static void executeInstance(InternalHttpServer server) {
		try {
			server.start();
		} catch (IOException ioe) {
			Log.d(TAG, "cannot start server");
		}
	}

	public static void run(Class serverClass) {
		try {
			executeInstance((InternalHttpServer) serverClass.newInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
