/*
 * Builds a session-creation request whose query carries login credentials, runs it through the
 * inherited loader via post, and turns the returned document and signature into a Session. The
 * constructor fixes the whole URL, so post only triggers loading, and handleLoadResult then fills
 * the session that getBean returns.
 */
package com.calletro.identityservice.loader;

import android.net.Uri;
import android.util.Log;

import com.calletro.loader.json.APLoader;
import com.calletro.model.APModel;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.HashMap;
import java.util.Map;

import unnamed.DeviceUuidProvider;
import unnamed.LoginType;
import unnamed.Session;

public class APCreateSessionRequest extends APLoader {

    private transient Session session;

    public static final String SESSION_CREATE_URI = "buckets/{{bucket_id}}/sessions.json";

    protected String signature;
    protected String document;

    // Initialisation //////////////////////////////////////////////////////////////////////////////

    public APCreateSessionRequest(AsyncTaskListener<Session> asyncTaskListener,
                                  String bucketId,
                                  String identifier,
                                  String token,
                                  LoginType loginType) {
        super(asyncTaskListener, true);
        this.queryUrl = DeviceUuidProvider.getHostUrl() + SESSION_CREATE_URI;
        // The bucket id goes into the path unencoded, so for bucket "b1" the path becomes
        // buckets/b1/sessions.json.
        this.queryUrl = this.queryUrl.replace("{{bucket_id}}", bucketId);
        String identifierName="";
        // Only the identifier and token are percent-encoded, so "a b" becomes "a%20b" and a
        // DEVICE_ID login gives "?device[id]=a%20b&device[token]=...".
        identifier = Uri.encode(identifier);
        token = Uri.encode(token);

        Map<String, String> headerMap = new HashMap<String, String>();

        // A login type that matches none of the three branches leaves the URL without a query.
        if (LoginType.DEVICE_ID.equals(loginType)) {
            identifierName = "device";
            this.queryUrl += "?"+identifierName+"[id]="+identifier;
            this.queryUrl += "&"+identifierName+"[token]="+token;

        } else if (LoginType.EMAIL.equals(loginType)) {
            identifierName = "user";
            this.queryUrl += "?"+identifierName+"[email]="+identifier;
            this.queryUrl += "&"+identifierName+"[password]="+token;

        } else if (LoginType.FACEBOOK_ACCOUNT.equals(loginType)) {
            identifierName = "user";
            this.queryUrl += "?"+identifierName+"[facebook_id]="+identifier;
            this.queryUrl += "&"+identifierName+"[facebook_access_token]="+token;
        }

        // Credentials are part of the query, so only the part before it is logged
        int queryStart = this.queryUrl.indexOf('?');
        Log.d(APCreateSessionRequest.class.getSimpleName(), "queryUrl: "
                + (queryStart < 0 ? this.queryUrl : this.queryUrl.substring(0, queryStart)));
    }

    // IAPLoader interface implementation //////////////////////////////////////////////////////////

    @Override
    public APModel getBean() {
        return this.session;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        // The document and signature are read from the loader passed in, not from this instance.
        this.session = new Session(((APCreateSessionRequest) loader).document, ((APCreateSessionRequest) loader).signature);
    }

    // Public interface implementation //////////////////////////////////////////////////////////////////////////////
    public void post() {
        this.loadBean();
    }


}
