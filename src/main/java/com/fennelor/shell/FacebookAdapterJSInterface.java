/*
 * Bridges a WebView's JavaScript to the Facebook Android SDK. Script calls login,
 * retrieveUserInfos, share, publish and logout, and results go back as JavaScript command strings
 * through the shell client's reportJS. login opens or reuses the SDK's active Session on the UI
 * thread, with ShellFBCallBack as its status callback. When that session reaches OPENED, the
 * callback fetches the current user and caches the response that retrieveUserInfos later reads.
 * share and publish either show a feed dialog or post to me/feed, and both depend on
 * mFacebookSession having been set by login.
 */
package com.fennelor.shell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.json.JSONObject;

public class FacebookAdapterJSInterface 
{
	/**
	 * Held weakly so this bridge does not keep the view alive; the JavaScript entry points that
	 * use it return without acting once it has been collected.
	 */
	private WeakReference<ShellMainView> mShellMainView;
	/**
	 * Set by login and cleared by logout; share and publish report onError instead of posting
	 * while it is null.
	 */
	private Session mFacebookSession;
	private UiLifecycleHelper mUiHelper;
	private String mApplciationId;
	private String mUserName;
	private GraphUser mUser;
	/**
	 * Graph response for the logged-in user, stored by the OPENED callback; retrieveUserInfos
	 * reports onError while it is null.
	 */
	private Response mMeResponse;
	private ShellFBCallBack mFBCallBack;

	private static final String TAG = "com.fennelor.shell.FacebookAdapterJSInterface";
	
	public FacebookAdapterJSInterface(ShellMainView siv)
	{
		mShellMainView = new WeakReference<ShellMainView>(siv);
		mFBCallBack = new ShellFBCallBack(this);
		// The view is dereferenced immediately here, so it must be non-null and already have a
		// current activity when the bridge is constructed.
		mUiHelper = new UiLifecycleHelper(mShellMainView.get().getCurrentActivity(), mFBCallBack);
	}
	
	/**
	 * JavaScript interface calls do not arrive on the UI thread, so all Session work is posted
	 * there with runOnUiThread and the result arrives later through ShellFBCallBack.
	 */
	@JavascriptInterface
	public void login(String applicationId) 
	{
		// Stored on the field because the posted Runnable reads it through fajsi when it runs, not
		// when login is called.
		mApplciationId = applicationId;
		
		final ShellMainView sv = mShellMainView.get();
		final FacebookAdapterJSInterface fajsi = this;
		if(sv != null)
		{
			final Activity act = sv.getCurrentActivity();
			act.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					// Read again because the view may be collected between posting the Runnable
					// and its running.
					ShellMainView sv = fajsi.mShellMainView.get();
					if(sv != null)
					{
						// Reusing the SDK's active session keeps a session the lifecycle helper
						// already restored instead of replacing it with a fresh one.
						fajsi.mFacebookSession = Session.getActiveSession();
				        if(fajsi.mFacebookSession == null)
	    				{
	        				Session.Builder b = new Session.Builder(sv.getCurrentActivity().getApplicationContext());
	        				b.setApplicationId(fajsi.mApplciationId);
	        				fajsi.mFacebookSession = b.build();
				        	
	    				}
	    						        
				        // Only a session that is neither opened nor closed, such as one just
				        // built, is opened with this explicit request; it is made active first so
				        // the OPENED callback's comparison with Session.getActiveSession() matches
				        // it.
				        if (!fajsi.mFacebookSession.isOpened() && !fajsi.mFacebookSession.isClosed()) 
				        {
				            Session.OpenRequest auth = new Session.OpenRequest(act);
				            String[] permissions = {"publish_stream","user_status"};
				            auth.setPermissions(Arrays.asList(permissions));
				            auth.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
				            auth.setCallback(fajsi.mFBCallBack);
				            Session.setActiveSession(fajsi.mFacebookSession);
				            fajsi.mFacebookSession.openForPublish(auth); //auth calls back via the StatusCallback 
				            
				        } 
				        else 
				        {
				    		// An already opened or closed session goes through openActiveSession
				    		// with login UI allowed, and the session it returns replaces the
				    		// field.
				    		fajsi.mFacebookSession = Session.openActiveSession(act, true, fajsi.mFBCallBack);
				        }
					}
				}
			});
		}


	}
	
	/**
	 * Reports the cached user data rather than querying the Graph API, so before a login has
	 * reached OPENED and its me request has returned a user, JavaScript receives onError.
	 */
	@JavascriptInterface
	public void retrieveUserInfos() 
	{
		final ShellMainView sv = mShellMainView.get();
		final FacebookAdapterJSInterface fajsi = this;
		if(sv != null)
		{
			final Activity act = sv.getCurrentActivity();
			act.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					String jsCommand;
					if(fajsi.mMeResponse != null)
					{
						GraphObject go = fajsi.mMeResponse.getGraphObject();
					
						JSONObject json = go.getInnerJSONObject();

						// The inner JSON object is inserted directly as a JavaScript object
						// literal argument.
						jsCommand = "NativeShell.Facebook.onUserInfoRetrieved(" + json.toString() + ");";

					}
					else
					{
						jsCommand = "NativeShell.Facebook.onError('unable to retrieve user infos');";
					}
					
					sv.getShellClient().reportJS(jsCommand);
				}
			});
		}
	}

	
	/**
	 * Each non-empty argument maps to a feed field: url to link, title to name, subtitle to
	 * caption, image to picture, and texte fills both message and description. With popup a feed
	 * dialog is shown; otherwise the fields are POSTed to me/feed. In both paths only failures are
	 * reported to JavaScript, and a missing or unopened session gives onError at once.
	 */
	@JavascriptInterface
	public void share(final String title, final String subtitle, final String url, final String image, 
  	   		final String texte, final boolean popup) 
	{
		final ShellMainView sv = mShellMainView.get();
		if(sv != null)
		{
			final Bundle params = new Bundle();
			if (!url.isEmpty()) 
			{
		        params.putString("link", url);
		    }
		    if (!title.isEmpty()) 
		    {
		        params.putString("name", title);
		    }
		    if (!subtitle.isEmpty()) 
		    {
		        params.putString("caption", subtitle);
		    }
		    if (!texte.isEmpty()) 
		    {
		        params.putString("message", texte);
		        params.putString("description", texte);
		    }
		    if (!image.isEmpty()) 
		    {
		        params.putString("picture", image);
		    }
		    
		    // The dialog path requires both an SDK active session and this bridge's own session.
		    if(popup == true)
		    {
			    if (Session.getActiveSession() != null && mFacebookSession != null) 
			    {
			    	final Activity act = sv.getCurrentActivity();
			    	act.runOnUiThread(new Runnable() 
			    	{
						@Override
						public void run() 
						{
						    WebDialog feedDialog = (
								        new WebDialog.FeedDialogBuilder(act, Session.getActiveSession(), params))
	
								        		.setOnCompleteListener(new WebDialog.OnCompleteListener() 
								        		{
									   
									        		public void onComplete(Bundle values, FacebookException error) 
									        		{
				        					            // Completion without an error sends nothing back to
				        					            // JavaScript.
				        					            if (error != null) 
				        					            {
												    		String jsCommand = "NativeShell.Facebook.onError('unable to share');"; 
												    		sv.getShellClient().reportJS(jsCommand);
				        					            }
									        			
				        							}
								       
								        		}).build();
						    feedDialog.show();
						    
						}
					});
			    }
			    else
			    {
		    		String jsCommand = "NativeShell.Facebook.onError('unable to share');"; 
		    		sv.getShellClient().reportJS(jsCommand);
			    }
		    }
		    else
		    {
		    	if (mFacebookSession != null) 
		        {         
		            // Openness is checked on this bridge's session, while the request itself is
		            // built on the SDK's active session.
		            if (mFacebookSession.isOpened()) 
		            {
			            Request request = new Request(Session.getActiveSession()
			            		, "me/feed", params, HttpMethod.POST);
			            request.setCallback(new Request.Callback() 
			            {
			                public void onCompleted(Response response) 
			                {
			                	if(response.getError() != null)
			                	{
				    				String jsCommand = "NativeShell.Facebook.onError('unable to share');"; 
				    				sv.getShellClient().reportJS(jsCommand);
			                	}
			                }
			            });
			            request.executeAsync(); 
		            }
		            else
		            {
	    				String jsCommand = "NativeShell.Facebook.onError('unable to share');"; 
	    				sv.getShellClient().reportJS(jsCommand);
		            }
		        }
		        else
		        {
    				String jsCommand = "NativeShell.Facebook.onError('unable to share');"; 
    				sv.getShellClient().reportJS(jsCommand);
		        }
		    }
		}
	}
	
	/**
	 * Non-empty audience values map to a privacy field: onlyme to SELF, everyone to EVERYONE,
	 * friends to ALL_FRIENDS; any other value sends no privacy field. For example, publish("hi",
	 * "friends", false) with an open session POSTs message and description "hi" with ALL_FRIENDS
	 * privacy to me/feed.
	 */
	@JavascriptInterface
	public void publish(final String texte, final String audience, final boolean popup) 
	{
		final ShellMainView sv = mShellMainView.get();
		if(sv != null)
		{
			final Bundle params = new Bundle();
		    if (!texte.isEmpty()) 
		    {
		        params.putString("message", texte);
		        params.putString("description", texte);
		    }		    
		    
		    if(!audience.isEmpty())
		    {
		    	if(audience.equals("onlyme"))
			    {
		    		params.putString("privacy", "{'value' : 'SELF'}");
			    }
		    	else if(audience.equals("everyone"))
		    	{
		    		params.putString("privacy", "{'value' : 'EVERYONE'}");
		    	}
		    	else if(audience.equals("friends"))
		    	{
		    		params.putString("privacy", "{'value' : 'ALL_FRIENDS'}");
		    	}
		    			    	
		    }
		    
		    if(popup == true)
		    {
			    if (Session.getActiveSession() != null && mFacebookSession != null) 
			    {
			    	final Activity act = sv.getCurrentActivity();
			    	act.runOnUiThread(new Runnable() 
			    	{
						@Override
						public void run() 
						{
						    WebDialog feedDialog = (
								        new WebDialog.FeedDialogBuilder(act, Session.getActiveSession(), params))
	
								        		.setOnCompleteListener(new WebDialog.OnCompleteListener() 
								        		{
									   
									        		public void onComplete(Bundle values, FacebookException error) 
									        		{
									        			if (error != null) 
									    			    {
				        								    String jsCommand = "NativeShell.Facebook.onError('unable to publish');"; 
				        								    sv.getShellClient().reportJS(jsCommand);
									        					
				        					            }
				        					            
									        			
				        							}
								       
								        		}).build();
						    feedDialog.show();
						    
						}
					});
			    }
			    else
			    {
		    		String jsCommand = "NativeShell.Facebook.onError('unable to share');"; 
		    		sv.getShellClient().reportJS(jsCommand);
			    }
		    }
		    else
		    {
		    	if (mFacebookSession != null) 
		        {         
		            if (mFacebookSession.isOpened()) 
		            {
			            Request request = new Request(Session.getActiveSession()
			            		, "me/feed", params, HttpMethod.POST);
			            request.setCallback(new Request.Callback() 
			            {
			                public void onCompleted(Response response) 
			                {
			                	if(response.getError() != null)
			                	{
			                		String jsCommand = "NativeShell.Facebook.onError('unable to publish');"; 
					                sv.getShellClient().reportJS(jsCommand);
			                	}
			                }
			            });
			            request.executeAsync(); 
		            }
		            else
		            {
	    				String jsCommand = "NativeShell.Facebook.onError('unable to publish');"; 
	    				sv.getShellClient().reportJS(jsCommand);
		            }
		        }
		        else
		        {
    				String jsCommand = "NativeShell.Facebook.onError('unable to publish');"; 
    				sv.getShellClient().reportJS(jsCommand);
		        }
		    }
		}
	}

	/**
	 * Closes the session and wipes its cached token, then drops the cached user data so
	 * retrieveUserInfos reports onError until the next login; does nothing when login never set a
	 * session.
	 */
	@JavascriptInterface
	public void logout() 
	{
		if(mFacebookSession != null)
		{
			mFacebookSession.closeAndClearTokenInformation();
			mMeResponse = null;
			mUser = null;
			mFacebookSession = null;
		}
	}
	/**
	 * The host activity forwards its lifecycle and results to these methods so the
	 * UiLifecycleHelper can save, restore and finish the session, including the result of the
	 * login activity.
	 */
	protected void onSaveInstanceState(Bundle outState) 
	{
	    mUiHelper.onSaveInstanceState(outState);
	}
	
	public void onResume()
	{
		mUiHelper.onResume();
	}
	
	public void onPause()
	{
		mUiHelper.onPause();	
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		mUiHelper.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Receives state changes for sessions opened by login; only CLOSED_LOGIN_FAILED and OPENED
	 * send anything to JavaScript, and every other state is only logged.
	 */
	private class ShellFBCallBack implements Session.StatusCallback
	{
		private FacebookAdapterJSInterface mFBAdapter;

		public ShellFBCallBack(FacebookAdapterJSInterface adapter) 
		{
			super();
			this.mFBAdapter = adapter;
		}

		@Override
		public void call(final Session session, SessionState state, Exception exception) 
		{
			switch (state) 
			{
				case CREATED:
					ShellUtils.ShellLog(TAG, "session created");
					break;
				case CREATED_TOKEN_LOADED:
					ShellUtils.ShellLog(TAG, "session CREATED_TOKEN_LOADED");
					break;
				case CLOSED_LOGIN_FAILED:
					ShellUtils.ShellLog(TAG, "session CLOSED_LOGIN_FAILED");
					
					final ShellMainView sv = mFBAdapter.mShellMainView.get();
					if(sv != null)
					{
				    	final String jsCommand = "NativeShell.Facebook.onLoginFailed();"; 
				    	sv.getShellClient().reportJS(jsCommand);
					}

					break;
				case CLOSED:
					ShellUtils.ShellLog(TAG, "session closed");
					break;
				case OPENED:
					ShellUtils.ShellLog(TAG, "session opened");
					// Captured so that a response arriving after another session became active,
					// for example after logout and a new login, is ignored.
					final Session fSession = session;
				    Request request = Request.newMeRequest(session, new Request.GraphUserCallback() 
				    {
	
				  	    @Override
				  	    public void onCompleted(GraphUser user, Response response) 
				  	    {
				  	    	if(fSession == Session.getActiveSession())
				  	  		{
					  			// A null user means the me request failed; nothing is reported to
					  			// JavaScript in that case.
					  			if(user != null)
					  			{
					  				mFBAdapter.mMeResponse = response;
	
					  				mFBAdapter.mUserName = user.getName();
	
					  				mFBAdapter.mUser = user;
	
					  			    final ShellMainView sv = mFBAdapter.mShellMainView.get();
	
					  			    if(sv != null)
					  			    {
					  			    	// quoted as a JS string literal so names with quotes stay intact
					  	    			String jsCommand = "NativeShell.Facebook.onLoginSuccess(" + JSONObject.quote(mFBAdapter.mUserName) + ");"; 
					  	    			sv.getShellClient().reportJS(jsCommand);
					  			    }
				  				}
				  	   		}
				  	    }
				    });
				    
				    // Runs the single me request asynchronously, so the cached user is set only
				    // after this callback returns.
				    Request.executeBatchAsync(request);
				    break;
							    
				case OPENED_TOKEN_UPDATED:
					ShellUtils.ShellLog(TAG, "session OPENED_TOKEN_UPDATED");
					break;
				case OPENING:
					ShellUtils.ShellLog(TAG, "session opening");
					break;
			}			
		}
		
		@Override
	    protected void finalize() throws Throwable 
		{
			ShellUtils.ShellLog(TAG, "fb callback finalize");
			super.finalize();
	    }
	}
	
	@Override
    protected void finalize() throws Throwable 
	{
		ShellUtils.ShellLog(TAG, "finalize");
		super.finalize();
    }	
}
