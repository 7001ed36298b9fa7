/*
 * Posts a comment: with doPost set, the base loader sends a POST to base URL plus identifier plus
 * /comments, with the stored token and message as request parameters, and parses the reply as a
 * plain FBModel.
 */
package com.calletro.util.facebook.loader;

import com.calletro.app.CustomApplication;
import com.calletro.util.FacebookUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.opengraph.json.FBModel;

import java.util.HashMap;

public class ApFbCommentRequest extends APFbModelLoader {

	private String message;

	public ApFbCommentRequest(String identifier, String message,
			AsyncTaskListener<FBModel> listener) {
		super(identifier, listener, FBModel.class);
		this.message = message;
		doPost = true;
	}

	@Override
	protected StringUtil.UrlParseResult getUrl() {
		HashMap<String, String> params = new HashMap<String, String>(2);
		params.put("access_token", FacebookUtil.getFBAuthToken(CustomApplication.getAppContext()));
		params.put("message", message);
		return new StringUtil.UrlParseResult(OPEN_GRAPH_BASE_URL + path + "/comments", params);
	}

}
