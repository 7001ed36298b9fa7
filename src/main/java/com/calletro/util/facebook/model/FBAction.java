/*
 * Describes one Facebook action and runs it later through execute(). The constructor that is
 * called sets the action type. The feed constructor sets Post, the OpenGraph constructor sets
 * OpenGraph, and the other two leave the default Authorization. execute() then sends a feed post
 * through FacebookUtil.postFeed, posts an Open Graph action, or completes the dialog listener at
 * once. The permissions and pre-login data are public fields for other code to read.
 */
package com.calletro.util.facebook.model;

import android.content.Context;

import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.facebook.DialogListeners;
import com.calletro.util.facebook.model.opengraph.actions.OpenGraphAction;
import com.calletro.util.facebook.model.opengraph.objects.OpenGraphObject;
import com.calletro.util.facebook.permissions.APFBPermissions;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;

@Keep
@KeepPublicClassMemberNames
public class FBAction 
{
	public enum FBActionType
	{
		Authorization,Post,OpenGraph
	}
	
	/**
	 * Stays Authorization unless the feed or Open Graph constructor changes it.
	 */
	private FBActionType actionType = FBActionType.Authorization;
	private FacebookUtil.FBFeed feed;
	private Context context;
	public DialogListeners.APFacebookDialogListener dialogListener;
	public APFBPermissions permissions;
	public FBPreLoginData preLoginData;
	private OpenGraphAction openGraphAction;
	private OpenGraphObject openGraphObject;
	
	/**
	 * Sets up context, listener and permissions through the three-argument constructor, then adds
	 * the feed and switches the type to Post.
	 */
	public FBAction(Context context,FacebookUtil.FBFeed feed,DialogListeners.APFacebookDialogListener dialogListener,APFBPermissions permissions)
	{
		this(context, dialogListener, permissions);
		this.feed = feed;
		actionType = FBActionType.Post;
	}
	
	public FBAction(Context context,DialogListeners.APFacebookDialogListener dialogListener,APFBPermissions permissions) 
	{
		this.context = context;
		this.dialogListener = dialogListener;
		this.permissions = permissions;		
	}
	
	/**
	 * Leaves the type as Authorization; only the pre-login data is added.
	 */
	public FBAction(Context context,FBPreLoginData data,DialogListeners.APFacebookDialogListener dialogListener,APFBPermissions permissions) 
	{
		this.context = context;
		this.dialogListener = dialogListener;
		this.permissions = permissions;
		preLoginData = data;
	}
	
	/**
	 * context and feed stay null here, which is allowed because the OpenGraph branch of execute()
	 * uses neither.
	 */
	public FBAction(OpenGraphAction openGraphAction,OpenGraphObject openGarpgObject,DialogListeners.APFacebookDialogListener dialogListener,APFBPermissions permissions)
	{
		this.openGraphAction = openGraphAction;
		this.openGraphObject = openGarpgObject;
		this.dialogListener = dialogListener;
		this.permissions =  permissions;
		actionType = FBActionType.OpenGraph;
	}
	
	
	public void execute()
	{
		switch (actionType)
		{
		case Post:			
			// The auth listener receives the app id, the context and this action, along with the
			// feed.
			FacebookUtil.postFeed(context, feed, new DialogListeners.APFBDialogAuthListener(AppData.getFacebookAppId(), context, this));
			break;

		case OpenGraph:
			FacebookUtil.doPostAction(openGraphAction, openGraphObject, dialogListener);
			break;
			
		// Authorization sends no request; the listener completes immediately with null.
		default:
			dialogListener.onComplete(null);
			break;
		}
	}

	public FBActionType getActionType() {return actionType;}	
}
