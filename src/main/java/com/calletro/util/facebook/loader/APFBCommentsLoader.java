/*
 * Fetches the comments of one Graph API object with a GET to the base URL plus the identifier plus
 * /comments, with the stored auth token appended as access_token, and parses the reply into
 * FBComments through the inherited loader.
 */
package com.calletro.util.facebook.loader;

import com.calletro.app.CustomApplication;
import com.calletro.util.FacebookUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FBComments;

public class APFBCommentsLoader extends APFbModelLoader{

	public APFBCommentsLoader(String identifier,
			AsyncTaskListener<FBModel> listener) {
		super(identifier, listener, FBComments.class);
	}

	@Override
	protected StringUtil.UrlParseResult getUrl() {
		return new StringUtil.UrlParseResult(OPEN_GRAPH_BASE_URL + path+"/comments" + "?access_token=" + FacebookUtil.getFBAuthToken(CustomApplication.getAppContext()), null);
	}

}
