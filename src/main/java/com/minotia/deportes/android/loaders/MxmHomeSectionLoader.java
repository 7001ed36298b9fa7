/*
 * Fetches match data in two steps, synchronously on the calling thread. getMxmHomeSectionXml reads
 * the account's mxm_json_url extension, downloads that JSON into MxmJsonEntity with Gson, and
 * passes its widget_mxm URL on. loadMatches then downloads that URL, cuts the body down to its
 * outermost braces, parses it as Matches and reports to the listener. An empty URL at either step
 * reports onLoadingFailed with a null exception, and any thrown exception is passed to
 * onLoadingFailed.
 */
package com.minotia.deportes.android.loaders;

import android.text.TextUtils;

import com.calletro.util.AppData;
import com.google.gson.Gson;
import com.minotia.deportes.android.entity.Matches;
import com.minotia.deportes.android.entity.MxmJsonEntity;
import com.minotia.deportes.android.loaders.listeners.IMxmHomeSectionLoaderListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MxmHomeSectionLoader {

	/**
	 * Private callback linking the URL lookup to the match download.
	 */
	private interface IMxmHomeSectionUrlLoaderListener {
		public void onUrlLoadingFailed(Exception e);
		public void onUrlLoaded(String url);
	}
	
	private IMxmHomeSectionLoaderListener listener;
	
	public MxmHomeSectionLoader(IMxmHomeSectionLoaderListener listener) {
		this.listener = listener;
	}
	
	public void loadMatches() {
		getMxmHomeSectionXml(new IMxmHomeSectionUrlLoaderListener() {
			
			@Override
			public void onUrlLoadingFailed(Exception e) {
				MxmHomeSectionLoader.this.listener.onLoadingFailed(e);
			}
			
			@Override
			public void onUrlLoaded(String url) {
				if (TextUtils.isEmpty(url)) {
					MxmHomeSectionLoader.this.listener.onLoadingFailed(null);
				} else {
					try {
						HttpClient httpClient = new DefaultHttpClient();
						HttpGet httpGet = new HttpGet(url);
						HttpResponse httpResponse = httpClient.execute(httpGet);
						
						InputStream inputStream = httpResponse.getEntity().getContent();
						InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
						StringBuilder sb = new StringBuilder();
						BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
						String line;
						// readLine strips line breaks, so the lines are joined with no separator.
						while ((line = bufferedReader.readLine()) != null) {
							sb.append(line);
						}
						
						inputStream.close();
						
						// Trims any wrapper around the JSON: for cb({"a":1}); start is 3 and end
						// is 9, giving {"a":1}. With no brace at all, start is -1, substring
						// throws, and the catch reports the failure.
						int start = sb.indexOf("{");
						int end = sb.lastIndexOf("}");
						
						String stringJson;
						if (start != 0 || end != sb.length() - 1)
							stringJson = sb.substring(start, end + 1);
						else
							stringJson = sb.toString();
						
						Gson gson = new Gson();
						Matches matches = gson.fromJson(stringJson, Matches.class);
						MxmHomeSectionLoader.this.listener.onLoadingFinished(matches);
					} catch (Exception e) {
						e.printStackTrace();
						MxmHomeSectionLoader.this.listener.onLoadingFailed(e);
					}
				}
			}
		});
	}
	
	
	public void getMxmHomeSectionXml(IMxmHomeSectionUrlLoaderListener listener) {
		String jsonUrl = (String) AppData.getAPAccount().getExtension("mxm_json_url");
		// Without a configured URL, no request is made and the failure carries a null exception.
		if (TextUtils.isEmpty(jsonUrl)) {
			listener.onUrlLoadingFailed(null);
			return;
		}

		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(jsonUrl);
			
			HttpResponse httpResponse = httpClient.execute(httpGet);
			Gson gson = new Gson();
		    MxmJsonEntity jsonUrlEntity = gson.fromJson(new InputStreamReader(httpResponse.getEntity().getContent()), MxmJsonEntity.class);
		    
		    listener.onUrlLoaded(jsonUrlEntity.getWidget_mxm());
		} catch (Exception e) {
			e.printStackTrace();
			listener.onUrlLoadingFailed(e);
		}
}


}
