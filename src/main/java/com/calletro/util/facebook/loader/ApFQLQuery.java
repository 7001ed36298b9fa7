/*
 * Base for FQL loaders. Subclasses fill fqlQuery, in the shown ones from their constructor, before
 * the task runs, and getUrl turns it into a GET on the Graph API fql endpoint. The query is
 * URL-encoded and the stored auth token filled in. The identifier passed to the superclass is kept
 * as path but does not appear in this URL.
 */
package com.calletro.util.facebook.loader;

import android.util.Log;

import com.calletro.app.CustomApplication;
import com.calletro.util.FacebookUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.opengraph.json.FBModel;

import java.net.URLEncoder;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicProtectedClassMemberNames;
import proguard.annotation.KeepPublicProtectedClassMembers;

@Keep
@KeepPublicProtectedClassMemberNames
@KeepPublicProtectedClassMembers
public class ApFQLQuery extends APFbModelLoader {

	public static final String FQL_QUERY = "https://graph.facebook.com/fql?q={{fqlQuery}}&access_token={{access_token}}";
	protected String fqlQuery;

	public ApFQLQuery(String identifier,
			AsyncTaskListener<FBModel> listener, Class modelClass) {
		super(identifier, listener, modelClass);
	}
	
	public static String getQueryUrl(String fqlQuery) {
		Log.d("APFbModelLoader", FQL_QUERY.replace("{{fqlQuery}}", fqlQuery));
		// Only the query is encoded, by URLEncoder.encode(String) with the platform default
		// charset; the token is inserted as-is, and a null fqlQuery makes encode throw.
		String result = FQL_QUERY.replace("{{fqlQuery}}", URLEncoder.encode(fqlQuery)).replace("{{access_token}}", FacebookUtil.getFBAuthToken(CustomApplication.getAppContext()));
		// the access token is masked so that it does not end up in the log
		Log.d("APFbModelLoader", result.replaceAll("access_token=[^&]*", "access_token=***"));
		return result;
	}

	@Override
	protected StringUtil.UrlParseResult getUrl() {
		return new StringUtil.UrlParseResult(getQueryUrl(fqlQuery), null);
	}

}
