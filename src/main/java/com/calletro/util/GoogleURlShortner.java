/*
 * Shortens a URL through the Google URL shortener REST service on a background thread and passes
 * the short URL to the listener on the UI thread. doInBackground calls shorten up to three times
 * with a 100 ms pause after each failed try. shorten posts the long URL as JSON, parses the reply
 * into a GooGlResult and returns its id.
 */
package com.calletro.util;

import android.os.AsyncTask;
import android.util.Log;

import com.calletro.model.GooGlResult;
import com.calletro.model.GsonGooGl;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

public class GoogleURlShortner extends AsyncTask<String, Void, String> {

	private static final String TAG = "GoogleURlShortner";
	public static final String URL_GOOGL_SERVICE = "https://www.googleapis.com/urlshortener/v1/url";

	private AsyncTaskListener<String> listener;
	
	public GoogleURlShortner(AsyncTaskListener<String> listener){
		this.listener = listener;
	}  
	
	@Override
	protected String doInBackground(String... vals) {
		String shortUrl = "";
		
		// A try fails when the result is empty by StringUtil.isEmpty or contains "error"; after
		// three failed tries the last result is returned as is.
		for (int i = 0; i < 3;i++){
			shortUrl = shorten(vals[0]);
			
			if (!StringUtil.isEmpty(shortUrl) && !shortUrl.contains("error")){
				break;
			}
			Log.e(TAG,"doInBackground result contains error");
			try {
				// An interrupt during the pause is ignored and the next try starts at once.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				
			}
		}
		
		return shortUrl;
	}
	
    @Override
    protected void onPostExecute(String result) {
    	listener.onTaskComplete(result);
    }
    
    public String shorten(String url) {
    	Gson gson = new Gson();
    	String set = new String();
    	GsonGooGl modelGoogl = new GsonGooGl(url);
		try
		{
			URL googleurl = new URL(URL_GOOGL_SERVICE);
		
			URLConnection connection = googleurl.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type", "application/json");
			
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
			wr.writeBytes(gson.toJson(modelGoogl));
			wr.flush();
			wr.close();
			
			DataInputStream s = new DataInputStream(connection.getInputStream());
			Scanner scanner = new Scanner(s);
			GooGlResult result;
			
			// reads the tokens of the result.
			while(scanner.hasNext()) {
				// Scanner splits on whitespace and tokens are joined with no separator, so all
				// whitespace, even inside string values, is dropped: {"id": "x"} becomes
				// {"id":"x"}.
				set += scanner.next();
			}
			
			result = gson.fromJson(set, GooGlResult.class);
			android.util.Log.d(TAG, "result is: " + set);
	
			return result.getId();
        }
        catch (Exception ex)
		{
			// Any failure, including a null parse result that throws on getId, is logged and
			// yields null, which counts as a failed try above.
			Log.e(TAG,String.valueOf(ex.getMessage()));
			Log.e(TAG,ex.getClass().getName());
			Log.e(TAG,ex.toString());
				return null;
        }
    }
}
