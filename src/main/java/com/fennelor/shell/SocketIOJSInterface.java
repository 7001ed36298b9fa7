/*
 * Bridges a socket.io client to page JavaScript. The page names its handlers through the setOn*
 * methods and then calls connect, and the inner SharedCallback turns socket events into JavaScript
 * call strings passed to the client's reportJS. Handler names are read as each event fires, so
 * setClient and the handlers should be set before connect for the first events to reach the page.
 * Only one socket is held, and each connect replaces the previous one.
 */
package com.fennelor.shell;

import android.webkit.JavascriptInterface;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketIOJSInterface {
	private static final String TAG = "com.fennelor.shell.SocketIOJSInterface";
	private ShellClient mClient;
	private SocketIO mSocket;
	private String mServerUrl;
	private SharedCallback mSharedCallback;
	
	private String onConnectJSCallback;
	private String onMessageJSCallback;
	private String onDisconnectJSCallback;

	public SocketIOJSInterface()
	{
		ShellUtils.ShellLog(TAG, "Init SocketIOJSInterface");
	}
	
	public void setClient(ShellClient client)
	{
		mClient = client;
	}
	
	@JavascriptInterface
	public boolean connect(String address, boolean withCookie)
	{
		ShellUtils.ShellLog(TAG, "CALL connect SocketIOJSInterface");
		mServerUrl = address;
		// A previous socket is torn down first. Its callback is deactivated before disconnect so
		// that its disconnect event is not forwarded to the page.
		if (mSocket != null )
		{
			ShellUtils.ShellLog(TAG, "should never be possible but manage it");
			
			if ( mSharedCallback != null )
			{
				mSharedCallback.deactivate();
			}
			
			mSocket.disconnect();
			mSharedCallback = null;
			mSocket = null;
		}
		try {
			// On a malformed URL the method returns false and mSocket stays null, so a later
			// disconnect also returns false.
			mSocket = new SocketIO(mServerUrl);
		} catch (MalformedURLException e) {
			ShellUtils.ShellLog(TAG, "MalformedURLException");
			return false;
		}
		mSharedCallback = new SharedCallback();
		mSocket.connect(mSharedCallback);
		// True only means the URL was accepted and connect was called; the page learns of the
		// actual connection through its onConnect handler.
		return true;
	}
	

	
	@JavascriptInterface
	public boolean disconnect()
	{
		if (mSocket == null)
		{
			return false;
		}
		// The socket and its callback are kept and stay active, so the resulting disconnect event
		// reaches the page's onDisconnect handler.
		mSocket.disconnect();
		return true;
	}
	
	@JavascriptInterface
	public boolean setOnConnect(String instance, String callback)
	{
		ShellUtils.ShellLog(TAG, "setOnConnect : " + instance + " " + callback + "()");
		// Stored as instance.callback. For example, "app" and "opened" give "app.opened", which is
		// later invoked as "app.opened()".
		onConnectJSCallback = instance + "." + callback;
		return true;
	}
	
	@JavascriptInterface
	public boolean setOnMessage(String instance, String callback)
	{
		ShellUtils.ShellLog(TAG, "setOnMessage : " + instance + " " + callback + "()");
		onMessageJSCallback = instance + "." + callback;
		return true;
	}
	
	@JavascriptInterface
	public boolean setOnDisconnect(String instance, String callback)
	{
		ShellUtils.ShellLog(TAG, "setOnDisconnect : " + instance + " " + callback + "()");
		onDisconnectJSCallback = instance + "." + callback;
		return true;
	}

	// not yet implemented
	@JavascriptInterface
	public boolean setOnConnectionFailed(String instance, String callback)
	{
		return true;
	}
	
	@Override
	protected void finalize() throws Throwable {
		ShellUtils.ShellLog(TAG, "finalize");
		super.finalize();
	}

	// Forwards socket events to the JS callbacks until deactivated
	private class SharedCallback implements IOCallback {
		/**
		 * Cleared by deactivate; every handler checks it first, so a replaced callback stays
		 * silent.
		 */
		private Boolean mActive = true;
		
		protected Boolean isActive() {
			return mActive;
		}

		protected void activate() {
			mActive = true;
		}

		protected void deactivate() {
			mActive = false;
		}
		
		public SharedCallback() {
		}

		@Override
		public void onMessage(JSONObject json, IOAcknowledge ack) {
			if ( mActive ) {
				try {
					// Pretty-printed with a two-space indent and then quoted into a JavaScript
					// string literal, so the handler receives text rather than an object: {"a":1}
					// arrives as "{\n  \"a\": 1\n}".
					String data = json.toString(2);
					ShellUtils.ShellLog(TAG, "Server said : " + data);
					mClient.reportJS(onMessageJSCallback+"("+JSONObject.quote(data)+")");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onMessage(String data, IOAcknowledge ack) {
			if ( mActive ) {
				ShellUtils.ShellLog(TAG, "Server said : " + data);
				mClient.reportJS(onMessageJSCallback+"("+JSONObject.quote(data)+")");
			}
		}

		@Override
		public void onError(SocketIOException socketIOException) {
			if ( mActive ) {
				ShellUtils.ShellLog(TAG, "onError : " + socketIOException.getMessage());
				// Errors are reported to the page through the disconnect handler, with no
				// arguments.
				mClient.reportJS(onDisconnectJSCallback+"()");
			}
		}

		@Override
		public void onDisconnect() {
			if ( mActive ) {
				ShellUtils.ShellLog(TAG, "onDisconnect");
				mClient.reportJS(onDisconnectJSCallback+"()");
			}
		}

		@Override
		public void onConnect() {
			if ( mActive ) {
				ShellUtils.ShellLog(TAG, "onConnect");
				mClient.reportJS(onConnectJSCallback+"()");
			}
		}

		/**
		 * Named socket events are dropped; only plain messages reach the page.
		 */
		@Override
		public void on(String event, IOAcknowledge ack, Object... args) {

		}

	}
	
}
