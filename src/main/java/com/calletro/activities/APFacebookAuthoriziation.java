/*
 * Runs a Facebook SDK login for an FBAction. The action itself is not put into the intent: it is
 * handed over through a static map, and only its hash code travels in the intent.
 * startAPAuthActivity stores the action and starts the activity, and onCreate looks the action up
 * again. Depending on the action's pre-login data, onCreate either shows an explanatory screen
 * whose buttons continue or cancel, or logs in at once. FacebookSessionCallback follows session
 * state changes: it saves the token and its expiry, asks once each for publish and read
 * permissions, then executes the action. On success or error it finishes the activity.
 */
package com.calletro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.facebook.model.FBAction;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.android.Facebook;

import java.util.HashMap;

import unnamed.FacebookLoginClickListener;
import unnamed.FacebookLoginCancelClickListener;

public class APFacebookAuthoriziation extends APBaseActivity {

	public static final String SESSION_KEY = "SESSION_KEY";
	public static final String ACCESS_TOKEN_KEY = "ACCESS_TOKEN";
	public static final String ACTION_KEY = "ACTION_KEY";
	public static final String APP_ID_KEY = "APP_ID_KEY";
	
	/**
	 * Shared by all instances and keyed by FBAction.hashCode(). An action with the same hash code
	 * as an earlier one replaces it, and the shown code puts entries but never removes them.
	 */
	public static HashMap<Integer, FBAction> fbActionsMap = new HashMap<Integer, FBAction>(0);
	
	/**
	 * Reacts to session state changes for one action. Being an inner class, it keeps a reference
	 * to the enclosing activity, which completeAction and failWithError reset before finishing.
	 */
	final class FacebookSessionCallback implements Session.StatusCallback {

		private FBAction action;
		private boolean publishPending;
		private boolean readPending;
		private Context context;
		
		private APFacebookAuthoriziation outer = APFacebookAuthoriziation.this;
		
		public FacebookSessionCallback(Context context, FBAction action){
			this.action = action;
			this.context = context;
			// Each flag is true only when the action lists permissions of that kind. Each is
			// cleared after its first request, so a later OPENED or OPENED_TOKEN_UPDATED call
			// moves on instead of asking again.
			publishPending = action.permissions.getPublishPermissions() != null;
			readPending = action.permissions.getReadPermissions() !=null;
			
		}
		
		@Override
		public final void call(Session session, SessionState state, Exception exception) {
			if (exception == null) {
				Log.d("APFacebookAuth", "action type is: " + action.getActionType().toString());
				Log.d("APFacebookAuth", "APFacebookAuthorization");
				switch (state) {
				case CREATED:
					Log.d("APFacebookAuth", "session CREATED");
					break;
				case CREATED_TOKEN_LOADED:
					Log.d("APFacebookAuth", "session CREATED_TOKEN_LOADED");
					break;
				case OPENING:
					Log.d("APFacebookAuth", "session OPENING");
					break;
				case OPENED:
					Log.d("APFacebookAuth", "session OPENED");
					Log.d("APFacebookAuth", "onComplete ");
					Log.d("APFacebookAuth", "permissions " + session.getPermissions());
					AnalyticsAgentUtil.logEvent("Facebook Login Succeeded");
					//store access token for later use here
					FacebookUtil.setFBAuthToken(context, session.getAccessToken());
					Log.d("APFacebookAuth", "access token is " + session.getAccessToken());
					FacebookUtil.setFBTokenExpiration(context, session.getExpirationDate().getTime());
					// Publish permissions are asked for first. Read permissions are asked for only
					// when no publish request is made in this call, and the action runs only when
					// neither request is needed. For example, if the action needs both kinds and
					// neither is granted yet, this call requests publish and the read request
					// follows on the next token update.
					if (publishPending && 
						FacebookUtil.publishPermissionRequestHasChanged(session, action.permissions) &&
						session.isOpened()) {
						Session.NewPermissionsRequest newPermissionsRequest = 
								new Session.NewPermissionsRequest((Activity) context, action.permissions.getPublishPermissions());
						session.requestNewPublishPermissions(newPermissionsRequest);
						publishPending = false;
					}
					else if (readPending &&
							FacebookUtil.readPermissionRequestHasChanged(session, action.permissions) &&
							session.isOpened()) {
							Session.NewPermissionsRequest newPermissionsRequest = 
									new Session.NewPermissionsRequest((Activity) context, action.permissions.getReadPermissions());
							session.requestNewReadPermissions(newPermissionsRequest);
							readPending = false;
					}
					else {
						completeAction();
					}
					break;
				case OPENED_TOKEN_UPDATED:
					Log.d("APFacebookAuth", "session OPENED_TOKEN_UPDATED");
					// The SDK reports this state after a permission request completes. Here the
					// fixed FacebookUtil permission lists are requested instead of the action's
					// own, and without the change check used under OPENED; the action runs once
					// both flags are clear.
					if (publishPending || this.readPending) {
						if (publishPending) {
							Session.NewPermissionsRequest newPermissionsRequest = 
								new Session.NewPermissionsRequest((Activity) context, FacebookUtil.PUBLISH_PERMISSIONS);
							session.requestNewPublishPermissions(newPermissionsRequest);
							publishPending = false;
						}
						else if (this.readPending) {
							Session.NewPermissionsRequest newPermissionsRequest = 
									new Session.NewPermissionsRequest((Activity) context, FacebookUtil.EXTENDED_READ_PERMISSIONS);
								session.requestNewReadPermissions(newPermissionsRequest);
								readPending = false;
						}
					} else {
						completeAction();
					}
					break;
				case CLOSED:
					Log.d("APFacebookAuth", "session CLOSED");
					break;
				}
			} else {
				switch (state) {
				case CLOSED_LOGIN_FAILED:
					Log.d("APFacebookAuth", "CLOSED_LOGIN_FAILED state " + exception.getMessage());
					AnalyticsAgentUtil.logEvent("Facebook Login Failed");
					break;
				}
				failWithError(exception);
			}
		}
		
		/**
		 * Executes the action, reloads the activity's action from its intent key, then finishes.
		 * context is cast to Activity, so the callback must be built with an Activity.
		 */
		private void completeAction() {
			action.execute();
			//clean up
			loadActionFromIntent(outer);
			((Activity)context).finish();
		}
		
		/**
		 * When the action has no dialogListener, the error reaches no listener and the activity
		 * simply finishes.
		 */
		private void failWithError(Exception e) {
			if (action.dialogListener!=null)
				action.dialogListener.onError(new FacebookException(e));
			loadActionFromIntent(outer);
			((Activity)context).finish();
		}				
		
		
	}
	
	private FBAction action;
	public View preLoginView;
	private Session session;
	private AccessToken accessToken;
	private String appId;
	private FacebookSessionCallback sessionCallback;
	
	@SuppressWarnings("unused")
	private Facebook facebook;
	
	/**
	 * Works on the process-wide active session, not the one read from the intent, and does nothing
	 * when there is none. With a token from the intent, it opens the session with that token.
	 * Without one, openActiveSession is called with its login UI allowed, and any Throwable it
	 * throws is only logged.
	 */
	private void continueToFacebookLogin () {
		this.session = Session.getActiveSession();
				
		if (session != null) {
			FacebookUtil.setOldFBAppId (this, session.getApplicationId());
			
			Log.d("APFacebookAuth", "continueToFacebookLogin, session != null");
		
			AnalyticsAgentUtil.logEvent("Facebook Login Started");
			if (accessToken != null) {
				Log.d("APFacebookAuth", "continueToFacebookLogin, token != null");
				
				session.open(accessToken, new FacebookSessionCallback(this,action));
			} else {
				try {
					session = Session.openActiveSession(this, true, new FacebookSessionCallback(this, action));
				} catch (Throwable tre) {
					Log.d ("APFacebookAuth", "openActiveSession Exception:" + tre.toString());
				}
			}

		}
	}
	
	/**
	 * Session and token are added as extras only when non-null, so onCreate reads null for those
	 * that are absent. The no-animation flag keeps this pass-through activity from animating in.
	 */
	public static void startAPAuthActivity(Context context, String appId, FBAction action, Session session,
			AccessToken token) {
		int actionID = action.hashCode();
		fbActionsMap.put(actionID, action);
		Intent intent = new Intent(context, APFacebookAuthoriziation.class);
		intent.putExtra(APP_ID_KEY, appId);
		if (session != null) {
			intent.putExtra(SESSION_KEY, session);
		}
		if (token != null) {
			intent.putExtra(ACCESS_TOKEN_KEY, token);
		}
		intent.putExtra(ACTION_KEY, actionID);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent().getStringExtra(APP_ID_KEY);
		session = (Session) getIntent().getSerializableExtra(SESSION_KEY);
		accessToken = (AccessToken) getIntent().getSerializableExtra(ACCESS_TOKEN_KEY);
		getIntent().getStringExtra(APP_ID_KEY);
		// A missing ACTION_KEY yields 0, which finds an action only if one was stored under hash
		// code 0; otherwise the activity finishes at once.
		Integer actionID = getIntent().getIntExtra(ACTION_KEY, 0);
		action = fbActionsMap.get(actionID);
		if (action == null) {
			finish();
		}else {
			sessionCallback = new FacebookSessionCallback(this, this.action);
			// With pre-login data and a non-zero resource number, the explanatory screen is shown
			// and login waits for a button. Without pre-login data, login starts immediately.
			// Pre-login data whose resource number is 0 leads to neither.
			if (action.preLoginData!=null && action.preLoginData.getResourceNum() != 0) {
				OSUtil.setActivityOrientation(this, OSUtil.isXLargeScreen(this));
				preLoginView = getLayoutInflater().inflate(OSUtil.getLayoutResourceIdentifier("pre_facebook_login_screen"), null,false);
				setContentView(preLoginView);
				bindPreLogin(action);
			}
			if (action.preLoginData == null) {
				continueToFacebookLogin();
			}
		}
	}
	
	private void readActionFromIntent() {
		Integer actionID = getIntent().getIntExtra(ACTION_KEY, 0);
		action = fbActionsMap.get(actionID);
	}
	
	/**
	 * Static so that code holding only the activity, such as the pre-login button listeners, can
	 * reset its action from the intent key.
	 */
	public static void loadActionFromIntent(APFacebookAuthoriziation activity) {
		Integer actionID = activity.getIntent().getIntExtra(ACTION_KEY, 0);
		activity.setAction(fbActionsMap.get(actionID));
	}
	
	/**
	 * Lets code outside the class that holds the activity start the login flow.
	 */
	public static void launchFacebookLogin(APFacebookAuthoriziation activity) {
		activity.continueToFacebookLogin();
	}
	
	/**
	 * Fills every text and image view from the action's pre-login data; each view must exist in
	 * the inflated layout, since results are used without null checks. The right button gets the
	 * login listener, and the left button gets the cancel listener together with the action.
	 */
	private void bindPreLogin(final FBAction action) {
		TextView titleView = (TextView) findViewById(OSUtil.getResourceId("facebook_pre_login_title"));
		titleView.setText(action.preLoginData.getTitle());
		
		TextView description1View = (TextView) findViewById(OSUtil.getResourceId("facebook_pre_login_description1"));
		description1View.setText(action.preLoginData.getDescription1());
		
		TextView description2View = (TextView) findViewById(OSUtil.getResourceId("facebook_pre_login_description2"));
		description2View.setText(action.preLoginData.getDescription2());
		
		TextView description3View = (TextView) findViewById(OSUtil.getResourceId("facebook_pre_login_description3"));
		description3View.setText(action.preLoginData.getDescription3());
		
		TextView description4View = (TextView) findViewById(OSUtil.getResourceId("facebook_pre_login_description4"));
		description4View.setText(action.preLoginData.getDescription4());
			
		ImageView imageView = (ImageView) findViewById(OSUtil.getResourceId("facebook_pre_login_image"));
		imageView.setImageDrawable(action.preLoginData.getImage());
		
		ViewGroup rightButton = null;
		ViewGroup leftButton = null;

		rightButton = (ViewGroup) findViewById(OSUtil.getResourceId("right_button"));
		leftButton = (ViewGroup) findViewById(OSUtil.getResourceId("left_button"));
		rightButton.setOnClickListener(new FacebookLoginClickListener(this));

		leftButton.setOnClickListener(new FacebookLoginCancelClickListener(this,action));
	}
	
	/**
	 * Forwards results from the SDK's login or permission screens to the active session so it can
	 * move to its next state and fire the callback; an active session must exist at this point.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public FBAction getAction() {
		return action;
	}
	
	/**
	 * Retrieves a Session.StatusCallback that can be used to request authorization
	 * and check session and token status.
	 */
	@Override
	public Session.StatusCallback initFacebookSessionCallback() {
		return sessionCallback;
	}

	public void setAction(FBAction action) {
		this.action = action;
		
	}

	
}
