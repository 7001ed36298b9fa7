package com.calletro.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.calletro.util.internalserver.ServerRunner;
import com.calletro.util.server.InternalWebServer;

import java.io.File;

public class InternalServerService extends Service {
	public static final String LOCAL_HOST = "127.0.0.1";
	public static final String TAG = "InternalServerService";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// The system passes a null intent when it restarts the service; no server is started then.
		if (intent == null) {
			return;
		}
		String intentPath = intent.getStringExtra("PATH");
		// If PATH is absent, string concatenation gives the directory "null/testDir".
		InternalWebServer internalWebServer = new InternalWebServer(this, LOCAL_HOST, 8080, new File(intent.getStringExtra("PATH") + "/testDir"));
		ServerRunner.executeInstance(internalWebServer);
		Log.d(TAG, "internal server started");
	}
}
