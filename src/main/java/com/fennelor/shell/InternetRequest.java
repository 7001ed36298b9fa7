/*
 * Fetches a URL on a background pool thread, parses the entire body as one JSON object, and hands
 * the result to a ShellMainView on the main thread. Callers construct a task and call run.
 * doInBackground opens the connection and getJsonFromStream reads and parses the body.
 * onPostExecute then routes the result to onRequestResponse or onRequestError. The view and the
 * activity are both held weakly, and displayConnectionError can show an alert on that activity.
 */
package com.fennelor.shell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class InternetRequest extends AsyncTask<Void,Void,JSONObject>
{
	
	private URL mUrl;
	private WeakReference<ShellMainView> mCb;
	
	private static final String TAG = "com.fennelor.shell.InternetRequest";
	
	private WeakReference<Activity> act;
	
	
	public InternetRequest(String url, ShellMainView ev, Activity activity)
	{
		super();
		// A bad URL is only printed, leaving mUrl null; running the task after that
		// reports a request error.
		try {
			act = new WeakReference<Activity>(activity);
			mCb = new WeakReference<ShellMainView>(ev);
			mUrl = new URL(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected JSONObject doInBackground(Void... args) 
	{
		HttpURLConnection urlConnection = null;
		// Any failure, such as a missing URL, a connection or read error, or a body that is not
		// JSON, leaves null, which onPostExecute turns into onRequestError.
		JSONObject ret = null;
		if (mUrl == null)
			return null;
		
        try
        {
            urlConnection = (HttpURLConnection) mUrl.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            ret = getJsonFromStream(in);
        }
        catch (MalformedURLException e)
        {
            ShellUtils.ShellLog(TAG,"MalformedURLException: " + e);
            e.printStackTrace();
        }
        catch (IOException e) {
            ShellUtils.ShellLog(TAG,"IOException: " + e);
            e.printStackTrace();
		}
        finally{
            // Disconnecting in finally releases the connection even when reading or parsing fails.
            if (urlConnection != null)
                urlConnection.disconnect();
		}
		return ret;
	}
	
	@Override
	protected void onPreExecute() {
		ShellUtils.ShellLog(TAG, "PRE EXECUTE");
	}

	@Override
	protected void onPostExecute(JSONObject result) 
	{
		// If the view has been collected, the result is dropped silently.
		final ShellMainView sv = mCb.get();
		if(sv != null)
		{
			if (result != null)
				sv.onRequestResponse(result);
			else
				sv.onRequestError( "Request failed for " + mUrl);
	        
		}
		
       
    }

	/**
	 * THREAD_POOL_EXECUTOR lets several requests run in parallel rather than queuing them on the
	 * default serial executor; a task can be executed only once, so each fetch needs a new
	 * instance.
	 */
	public void run(){
		this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	public static JSONObject getJsonFromStream(InputStream stream) 
	{
	    JSONObject ret = null;
	    StringBuilder sb = new StringBuilder();
	    try
	    {
	        // Line breaks are dropped when lines are joined, which JSON tolerates because it
	        // treats them as whitespace.
	        BufferedReader buf = new BufferedReader(new InputStreamReader(stream,"UTF-8"));
	        while(true)
	        {
	            String s = buf.readLine();
	            if (s == null)
	                break;
	            sb.append(s);
	        }
	        ShellUtils.ShellLog(TAG, "File string: " + sb.toString());
	        // The top level must be an object, so a body holding a JSON array fails to parse and
	        // returns null.
	        ret = new JSONObject(sb.toString());
	        
	    }
	    catch (Exception e)
	    {
            ShellUtils.ShellLog(TAG, "Exception putting stream into JSON: " + e);
            e.printStackTrace();
	    }
		return ret;
	}

	public void displayConnectionError()
	{
		ShellUtils.ShellLog(TAG, "displayConnectionError");

		Activity a = act.get();
		if(a != null)
		{
			final AlertDialog.Builder adb = new AlertDialog.Builder(a);
			// The dialog is set up and shown on the activity's UI thread.
			a.runOnUiThread(new Thread()
			{
				public void run()
				{
					adb.setTitle("Alert");
					adb.setMessage("Check you're connexion internet!");
					adb.setPositiveButton("OK", new DialogInterface.OnClickListener(){
					    public void onClick(DialogInterface dialog, int which){
					        dialog.cancel();
					    }
					});
					adb.show();
				}
			});
		}
	}

	@Override
    protected void finalize() throws Throwable 
	{
		ShellUtils.ShellLog(TAG, "finalize");
		super.finalize();
    }	
}
