/*
 * Likes or unlikes a Graph API object on a background thread. The first execute() argument chooses
 * the action: true sends DELETE and false sends POST to the object's /likes endpoint, with the
 * stored access token as a parameter. The listener gets onTaskStart before the work and then
 * exactly one of handleException or onTaskComplete afterwards, both on the UI thread.
 */
package com.calletro.util.facebook.loader;

import android.os.AsyncTask;

import com.calletro.app.CustomApplication;
import com.calletro.util.FacebookUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;

public class ApFbLikeRequest extends AsyncTask<Boolean, Void, Boolean> 
{
    private AsyncTaskListener<Boolean> listener;
    private String objectId;
    /**
     * Written in doInBackground and read in onPostExecute; a non-null value means the request
     * failed.
     */
    private Exception exception = null;
    
    public ApFbLikeRequest(String objectId, AsyncTaskListener<Boolean> listener)
    {
        this.objectId = objectId;
        this.listener = listener;
    }
                                
    protected Boolean doInBackground(Boolean... params) 
    {
    	String url = "https://graph.facebook.com/"+objectId+"/likes";
    	// The caller must pass one non-null Boolean, because execute() with no arguments fails at
    	// params[0].
    	boolean isDelete = params[0];
    	boolean ans = false;
    	
    	HashMap<String, String> postParams = new HashMap<String, String>(1);
    	postParams.put("access_token", FacebookUtil.getFBAuthToken(CustomApplication.getAppContext()));
    	
        try
        {
        	if (isDelete)
        	{
        		ans = ServerUtil.doDelete(url, postParams);
        	}
        	else
        	{
        		String response = ServerUtil.doPost(url, postParams);
        		// Boolean.parseBoolean returns true only for the text "true", ignoring case; any
        		// other body, such as JSON, gives false.
        		ans = Boolean.parseBoolean(response);
        	}        	
        }
        catch(APException.APConnectionException e)
        {
            exception = e;
        }
        catch(Exception e)
        {
            // Any failure other than a connection error, including a parse failure, is wrapped as
            // APJsonParseException.
            exception = new APException.APJsonParseException(e);
        }

        return ans;
    }
    
    protected void onPreExecute() 
    {
        listener.onTaskStart();
    }

    protected void onPostExecute(Boolean ans)
    {
        if (exception != null) 
        {
            listener.handleException(exception);
        }
        else 
        {
        	listener.onTaskComplete(ans);
        }
    }
}
