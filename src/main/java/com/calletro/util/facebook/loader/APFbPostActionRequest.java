/*
 * Sends an Open Graph action request through APLoader. The constructor builds queryUrl from the
 * action URL, the stored token, an object type/URL pair and any extra parameters, and doPost
 * starts the load. When it finishes, handleLoadResult wraps the loader's id in an
 * APFbPostActionResponse, which getBean returns.
 */
package com.calletro.util.facebook.loader;

import android.util.Log;

import com.calletro.app.CustomApplication;
import com.calletro.loader.json.APLoader;
import com.calletro.model.APModel;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.APFbPostActionResponse;
import com.calletro.util.facebook.model.FBToken;
import com.calletro.util.facebook.model.opengraph.actions.OpenGraphAction;
import com.calletro.util.facebook.model.opengraph.objects.OpenGraphObject;

import java.util.Map;

public class APFbPostActionRequest extends APLoader {

	protected String id;
	
	public APFbPostActionRequest(AsyncTaskListener<APFbPostActionResponse> listener,
			OpenGraphAction action, OpenGraphObject object) {
		super(listener, true);

		queryUrl = action.getAction_url();
		FBToken fbToken = new FBToken(CustomApplication.getAppContext());
		queryUrl += "?access_token=" + fbToken.getToken();
		// Example: og_type movie with og_url U appends &movie=U; none of these values are
		// URL-encoded here.
		queryUrl += "&" + object.getOg_type() + "=" + object.getOg_url();
		Map<String, String> extraParams = action.getExtraParams();
		if (extraParams != null) {
			// Extra parameters follow the map's keySet iteration order.
			for (String key: extraParams.keySet()) {
				queryUrl += "&" + key + "=" + extraParams.get(key);
			}
		}
		// the access token is masked so that it does not end up in the log
		Log.d("APFbPostActionRequest", queryUrl.replaceAll("access_token=[^&]*", "access_token=***"));
	}

	public void doPost() {
		super.loadBean();
	}
	
	private APFbPostActionResponse response;

	@Override
    protected void handleLoadResult(APLoader loader) {
		// Reads id from the loader passed in rather than from this, and stores the response on
		// that loader.
		String result = ((APFbPostActionRequest) loader).id;
		((APFbPostActionRequest) loader).response = new APFbPostActionResponse(result);
    }

	@Override
	public APModel getBean() {
		return response;
	}
}
