package com.calletro.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.calletro.activities.APFacebookAuthoriziation;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.CustomApplication;
import com.calletro.util.facebook.DialogListeners;
import com.calletro.util.facebook.loader.APFbPostActionRequest;
import com.calletro.util.facebook.model.FBAction;
import com.calletro.util.facebook.model.FBPreLoginData;
import com.calletro.util.facebook.model.opengraph.actions.OpenGraphAction;
import com.calletro.util.facebook.model.opengraph.objects.OpenGraphObject;
import com.calletro.util.facebook.permissions.APFBPermissions;
import com.calletro.util.facebook.permissions.BasicFBPermissions;
import com.calletro.util.facebook.permissions.OpenGraphPermissions;
import com.facebook.AccessToken;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.android.Facebook;
import com.facebook.widget.WebDialog;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;

import unnamed.DefaultActionListener;
import unnamed.DefaultFeedListener;
import unnamed.FeedDialogCompleteListener;
import unnamed.PostActionListenerAdapter;
import unnamed.AuthorizationListenerAdapter;

/**
 * Static helpers around one active Facebook Session plus the token, expiry, app id and permissions
 * stored in PreferenceUtil. Every call that reads or replaces the active session goes through
 * Session.getActiveSession.
 */
public class FacebookUtil {
	
	public static final String ACTION_ID_KEY = "actionId";
	
	public static final List<String> PUBLISH_PERMISSIONS=Arrays.asList("publish_actions","publish_stream","manage_pages");
    public static final List<String> EXTENDED_READ_PERMISSIONS=Arrays.asList("friends_online_presence","xmpp_login");
	
	/**
	 * Data of a Facebook feed post.
	 *
	 */
	@Keep()
	@KeepPublicClassMemberNames()
	public static class FBFeed {

        /** The name. */
        private String name;
        
        /** The caption. */
        private String caption;
        
        /** The description. */
        private String description;
        
        /** The link. */
        private String link;
        
        /** The picture. */
        private String picture;
        
        /** The to. */
        private String to;

        /**
         * Instantiates a new fB feed.
         *
         * @param name the name
         * @param description the description
         * @param caption the caption
         * @param picture the picture
         * @param link the link
         */
        public FBFeed(String name, String description, String caption, String picture, String link){
        	this(name, description, caption, picture, link,null);
        }
        
        /**
         * Instantiates a new fB feed.
         *
         * @param name the name
         * @param description the description
         * @param caption the caption
         * @param picture the picture
         * @param link the link
         * @param to the to
         */
        public FBFeed(String name, String description, String caption, String picture, String link,String to){
            this.to=to;
            this.name=name;
            this.caption=caption;
            this.description=description;
            this.picture=picture;
            this.link=link;
        }
        
        /**
         * Instantiates a new fB feed.
         *
         * @param extensions the extensions
         */
        public FBFeed(Map<String, Object> extensions){
        	to = (String)extensions.get("to");
        	name = (String)extensions.get("fb-name");
            caption = (String)extensions.get("fb-caption");
            description = (String)extensions.get("fb-description");
            picture = (String)extensions.get("fb-picture-url");
            link = (String)extensions.get("fb-link");
        }
        

		/**
		 * Gets the caption.
		 *
		 * @return the caption
		 */
		public String getCaption(){
			return caption;
		}
        
        /**
         * Gets the description.
         *
         * @return the description
         */
        public String getDescription(){
        	return description;
        }
        
        /**
         * Gets the link.
         *
         * @return the link
         */
        public String getLink(){
        	return link;
        }
        
        /**
         * Gets the name.
         *
         * @return the name
         */
        public String getName(){
        	return name;
        }
        
        /**
         * Gets the picture.
         *
         * @return the picture
         */
        public String getPicture(){
        	return picture;
        }
        
        /**
         * Gets the to.
         *
         * @return the to
         */
        public String getTo(){
        	return to;
        }
    }
	
	/**
	 * Checks if is fb token valid.
	 *
	 * @param permissions the permissions
	 * @return true, if is fb token valid
	 */
	public static boolean isTokenValid(APFBPermissions permissions) {
		// Valid only when a session is open, the stored app id matches the current one, and every
		// permission in the request has already been granted. One missing permission is enough to
		// make it invalid.
		Session session = Session.getActiveSession();
		return (session != null && session.isOpened() && !hasAppIdChanged() && isSubset(permissions.getAllPermissions(), session.getPermissions()));
	}
	
	/**
	 * An empty subset always returns true. The superset must not be null, so calling this with a
	 * session that has no permission list fails.
	 */
	private static boolean isSubset(Collection<String> subset, Collection<String> superset) {
		
		for (String string : subset) {
	        if (!superset.contains(string)) {
	            return false;
	        }
	    }
		
	    return true;
	}
	
	/**
	 * Also true when only one permission is missing. It is the check handleFBAction uses to throw
	 * the session away.
	 */
	public static boolean permissionRequestHasChanged(Session session,APFBPermissions permissions){
		return (!isSubset(permissions.getAllPermissions(), session.getPermissions()));
	}
	
	public static boolean readPermissionRequestHasChanged(Session session,APFBPermissions permissions){
		// A null read list means "nothing requested" and never counts as changed.
		return (permissions.getReadPermissions() != null && 
				!isSubset(permissions.getReadPermissions(), session.getPermissions()));
	}

	public static boolean publishPermissionRequestHasChanged(Session session,APFBPermissions permissions){
		return (permissions.getPublishPermissions() != null && 
				!isSubset(permissions.getPublishPermissions(), session.getPermissions()));
	}
	
	/**
	 * Checks if is facebook app installed.
	 *
	 * @return true, if is facebook app installed
	 */
	public static boolean isFacebookAppInstalled() {
		// Checks only whether the package is installed, not whether it is logged in or up to date.
		return OSUtil.isApplicationInstalled("com.facebook.katana");
	}
	
	/**
	 * Clear fb token.
	 *
	 * @param context the context
	 */
	public static void clearFBToken(Context context){
		// Token and expiry are reset before the session is closed, so a close callback that reads
		// preferences already sees them empty. An expiry of 0 means "none", and createToken reads
		// it back that way.
		setFBAuthToken(context, null);
		setFBTokenExpiration(context, 0l);
	
		Session session = Session.getActiveSession();
	    if (session != null) {
	        session.close();
	    }
	}
	
	public static String getFBAuthToken(Context context) {
		String token = PreferenceUtil.getInstance().getStringPref("facebookAccessToken", null);
		return token;
    }
    
	public static void setFBAuthToken(Context context, String token) {
		PreferenceUtil.getInstance().setStringPref("facebookAccessToken", token);
    }
	
    /**
     * The default is returned only when nothing is stored yet. hasAppIdChanged passes "", so an
     * install that never stored an id counts as changed.
     */
    public static String getOldFBAppId(Context context, String appId){
    	return PreferenceUtil.getInstance().getStringPref("facebookAppId", appId);
    }
    
	public static void setOldFBAppId(Context context, String appId){
		PreferenceUtil.getInstance().setStringPref("facebookAppId", appId);
    }
	
    public static long getFBTokenExpiration(Context context) {
    	long expirationDate =  PreferenceUtil.getInstance().getLongPref("facebookAccessExpiration", 0l);
    	
		return expirationDate;
    }
    
	public static void setFBTokenExpiration(Context context, long expirationDate) {
		PreferenceUtil.getInstance().setLongPref("facebookAccessExpiration", expirationDate);
    }
	
	/**
	 * Gets the fB pemissions requested.
	 *
	 * @param context the context
	 * @return the fB pemissions requested
	 */
	public static String[] getFBPemissionsRequested(Context context) {
		String[] permissions = PreferenceUtil.getInstance().getStringArrayPref("facebookPermission", new String[0]);
    	return permissions;
    }
	
	public static void setFBPemissionsRequested(Context context, String[] permissions) {
		PreferenceUtil.getInstance().setStringArrayPref("facebookPermission", permissions);
    }
	
	public static String getCurrentFBAppId(Context context){
		// Needs a string resource named fb_app_id. The identifier is looked up at runtime, so a
		// missing resource shows up here and not at build time.
		int stringId = OSUtil.getStringResourceIdentifier("fb_app_id");
		String appId = context.getString(stringId);
		return appId;
	}
	
	/**
	 * Compares the stored id with the resource id. Nothing in this class ever stores the id, so
	 * the result stays true until setOldFBAppId is called elsewhere.
	 */
	public static boolean hasAppIdChanged(){
		Context context = CustomApplication.getAppContext();
		String currentFBAppId = getCurrentFBAppId(context);
		String oldAppId = getOldFBAppId(context, "");
		
		boolean changed = !oldAppId.equals(currentFBAppId);
		
		return changed;
	}
	
	/**
	 * Get APFBToken.
	 *
	 * @param applicationId the application id
	 * @param context the context
	 * @param preLoginData the pre login data
	 * @param forceClear the force clear
	 * @param authListener the auth listener
	 * @param permissions the permissions
	 */
	public static void getFBToken(final String applicationId, final Activity context, FBPreLoginData preLoginData, boolean forceClear, final DialogListeners.APFBAuthorizationListener authListener, APFBPermissions permissions){
		// forceClear drops the stored token and closes the active session. handleFBAction then
		// always builds a fresh session and asks for login again.
		if (forceClear)	{
			clearFBToken(context);
		}
		
		FBPreLoginData loginData = null;
		// The copy is built field by field, so changes made later to the caller's object do not
		// reach the action.
		if(preLoginData != null)
		{
			loginData = new FBPreLoginData(preLoginData.getTitle(), preLoginData.getDescription1(),
					preLoginData.getDescription2(), preLoginData.getDescription3(), preLoginData.getDescription4(),
					preLoginData.getImage(), preLoginData.getResourceNum());
		}

		FBAction action = new FBAction(context, loginData, new AuthorizationListenerAdapter(authListener, context),
				permissions);

		// requireLogin is always true here, so a closed session always opens the auth activity.
		handleFBAction(applicationId, context, true, action);
	}

	public static void getFBToken(String applicationId, Activity context, boolean forceClear, DialogListeners.APFBAuthorizationListener authListener,APFBPermissions permissions)
	{
		getFBToken(applicationId, context, null, forceClear, authListener, permissions);
	}

	/**
	 * Post feed.
	 *
	 * @param applicationId the application id
	 * @param context the context
	 * @param feed the feed
	 */
	@Deprecated
	public static void postFeed(String applicationId, Activity context, FBFeed feed) {
		postFeed(applicationId, context, feed, new DefaultFeedListener());
	}
	
	/**
	 * Post feed.
	 *
	 * @param applicationId the application id
	 * @param context the context
	 * @param feed the feed
	 * @param listener the listener
	 */
	public static void postFeed(String applicationId, Activity context, FBFeed feed, DialogListeners.APFacebookDialogListener listener) {
		FBAction action = new FBAction(context, feed, listener, BasicFBPermissions.getInstance());
		handleFBAction(applicationId, context, true, action);
	}
	
	/**
	 * Post feed.
	 *
	 * @param facebook the facebook
	 * @param context the context
	 * @param feed the feed
	 * @param listener the listener
	 */
	@Deprecated
	public static void postFeed(Facebook facebook, Context context, FBFeed feed, DialogListeners.APFBDialogAuthListener listener) {
		postFeed(context, feed, listener);
	}
	
	/**
	 * Post feed.
	 *
	 * @param context the context
	 * @param feed the feed
	 * @param listener the listener
	 */
	public static void postFeed(Context context, FBFeed feed, final DialogListeners.APFBDialogAuthListener listener) {
		// Any failure while building or showing the dialog, including a null feed or no active
		// session, is reported as a cancel and not as an error.
		try {
	        Bundle bundle = new Bundle();
	        String name = feed.getName();
	        // Empty strings are left out of the bundle, the same as null, so the dialog never gets
	        // blank parameters.
	        if (name != null && name.length() > 0)
	        {
	        	bundle.putString("name", name);
	        }
	 
	        String caption = feed.getCaption();
	        if (caption != null && caption.length() > 0)
	        {
	        	bundle.putString("caption", caption);
	        }
	        
	        String description = feed.getDescription();
	        if (description != null && description.length() > 0)
	        {
	        	bundle.putString("description", description);
	        }
	        
	        String link = feed.getLink();
	        if (link != null && link.length() > 0)
	        {
	        	bundle.putString("link", link);
	        }
	        
	        String picture = feed.getPicture();
	        if (picture != null && picture.length() > 0)
	        {
	        	bundle.putString("picture", picture);
	        }
	        
	        String to = feed.getTo();
	        if (to != null && to.length() > 0)
	        {
	        	bundle.putString("to", to);
	        }
	        
	        WebDialog.FeedDialogBuilder feedDialogBuilder = new WebDialog.FeedDialogBuilder(context, Session.getActiveSession(), bundle);
	        feedDialogBuilder.setOnCompleteListener(new FeedDialogCompleteListener(context, listener));
	        
	 
	        feedDialogBuilder.build().show();
		} catch (Exception e) {
			listener.onCancel();
		}
	}
	
	/**
	 * Posts an Open Graph action on Facebook.
	 */
	public static void postAction(Context context, String applicationId, OpenGraphAction action,OpenGraphObject openObject) {
		postAction(context, applicationId, action, openObject, new DefaultActionListener());
	}
	
	/**
	 * Posts an Open Graph action on Facebook.
	 * @param context
	 * @param applicationId
	 * @param action
	 * @param openObject
	 * @param listener
	 */
	public static void postAction(Context context, String applicationId, OpenGraphAction action,OpenGraphObject openObject, DialogListeners.APFacebookDialogListener listener) {
		FBAction fbAction = new FBAction(action, openObject, listener, OpenGraphPermissions.getInstance());
		handleFBAction(applicationId, context, true, fbAction);
	}

	/**
	 * Handle facebook action.
	 *
	 * @param applicationId the application id
	 * @param context the context
	 * @param requireLogin the require login
	 * @param action the action
	 */
	public static void handleFBAction(String applicationId, Context context, boolean requireLogin, FBAction action) {
		// The order matters. The session is rebuilt and made active before the stored token is
		// read, so a cleared token cannot leak into the new session.
		Session session = Session.getActiveSession();
		boolean appIdChanged = hasAppIdChanged();
		
		//if change of app id, or change of permissions requested, close session, remove old values.
		if (session == null ||
				appIdChanged ||
				permissionRequestHasChanged(session, action.permissions))
		{
			// This wipes the stored token. On a rebuild, oldToken below is therefore always empty
			// and the user has to log in again.
			clearFBToken(context);
			session = buildSession(applicationId);
		}
		String oldToken = getFBAuthToken(context);
		long tokenExpiration = getFBTokenExpiration(context);
		Log.d("FacebookUtil", "token::  " + (StringUtil.isEmpty(oldToken) ? "none" : "present"));
		
    	Session.setActiveSession(session);
    	
    	AccessToken accessToken = null;
    	// The stored token is only offered when login is required. An expiry of 0 becomes a token
    	// with no expiry date.
    	if (!StringUtil.isEmpty(oldToken) && requireLogin) {
    		accessToken = createToken(oldToken, tokenExpiration);
    	}

    	// With requireLogin false, the action runs even on a closed session.
    	if (requireLogin && !session.isOpened()) {

    		APFacebookAuthoriziation.startAPAuthActivity(context, applicationId, action, session, accessToken);
			
		}else{
			action.execute();
		}

	}
	
	/**
	 * Builds the session.
	 *
	 * @param applicationId the application id
	 * @return the session
	 */
	public static Session buildSession(String applicationId){
		// Built on the application context so the session does not keep an activity alive.
		return new Session.Builder(CustomApplication.getAppContext()).setApplicationId(applicationId).build();
	}

	private static AccessToken createToken(String oldToken, long tokenExpiration){
		Date expirationDate = null;
		// 0 is the "not set" value written by clearFBToken. It maps to a null expiry instead of
		// the 1970 epoch.
		if (tokenExpiration!=0l)
		{
			expirationDate = new Date(tokenExpiration);
		}

		AccessToken accessToken = AccessToken.createFromExistingAccessToken(oldToken, expirationDate,  null, null, null);
		
		return accessToken;
	}
	
    /**
     * Logs state changes and saves the token and expiry once the session is OPENED, then always
     * forwards to the wrapped callback, which may be null.
     */
    public static class SessionStatusCallback implements Session.StatusCallback {
 
        private Session.StatusCallback callback;
        private Context context;
 
        public SessionStatusCallback(Context context, Session.StatusCallback callback) {
            this.context = context;
            this.callback = callback;
        }
 
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            if (exception == null)
            {
            	switch (state){
            		case OPENING:
            			
            			Log.d("APFacebookAuth", "session OPENING");
            			break;
            			
	            	case CREATED:
            			
	            		Log.d("APFacebookAuth", "session CREATED");
	            	
	            		break;
	            		
	            	case CREATED_TOKEN_LOADED:
	            		
	            		Log.d("APFacebookAuth", "session CREATED_TOKEN_LOADED");
	            	
	            		break;
	            		
	            	case OPENED_TOKEN_UPDATED:
	            		
	            		Log.d("APFacebookAuth", "session OPENED_TOKEN_UPDATED");
	            		
	            		break;
	            		
	            	case OPENED:
	            		
	            		Log.d("APFacebookAuth", "session OPENED");
	                    
	            		Log.d("APFacebookAuth", "onComplete ");
	                    Log.d("APFacebookAuth", "permissions " + session.getPermissions());
	                    
	                    AnalyticsAgentUtil.logEvent("Facebook Login Succeeded");
	                    
	                    // Only OPENED saves the token. OPENED_TOKEN_UPDATED only logs, so a
	                    // refreshed token is not saved to preferences.
	                    setFBAuthToken(context, session.getAccessToken());
	                    
	                    Log.d("APFacebookAuth", "access token is set");
	                    
	        			// Assumes an opened session always has an expiration date; a null date
	        			// would throw here.
	        			setFBTokenExpiration(context, session.getExpirationDate().getTime());
	                    
	                    break;
	                    
	            	case CLOSED:
	            		
	            		Log.d("APFacebookAuth", "session CLOSED");
	            		
	            		break;
	            }
            }
            else 
            {
            	switch (state){
            	
            		// Errors in any other state are only forwarded to the wrapped callback,
            		// without logging or analytics.
            		case CLOSED_LOGIN_FAILED:
	            		Log.d("APFacebookAuth", "CLOSED_LOGIN_FAILED state " + exception.getMessage());
	            	
	            		AnalyticsAgentUtil.logEvent("Facebook Login Failed");
	            		break;
	            		
	            	
            	}
            }
            if (callback!=null)
            {
            	callback.call(session, state, exception);
            }
        }
    }

	public static void doPostAction(OpenGraphAction action, OpenGraphObject object, DialogListeners.APFacebookDialogListener listener){
 		APFbPostActionRequest request = new APFbPostActionRequest(new PostActionListenerAdapter(listener), action, object);
 		request.doPost();
	}
}
