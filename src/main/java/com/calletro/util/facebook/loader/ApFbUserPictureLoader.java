/*
 * Loads one Facebook user's picture in two stages. ApFbActorLoader fetches the user with this
 * object as its listener. onTaskComplete then takes the first actor, picks the picture URL that
 * matches the chosen size, and starts an ImageLoader that reports the image directly to the
 * caller's listener. Errors from the first stage are forwarded to the same listener.
 */
package com.calletro.util.facebook.loader;

import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.opengraph.json.FBActor;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FBActorWrapper;

/**
 * How to use:
 * 
 *  new ApFbUserPictureLoader(type,userId,listener).load(); * type can be small , medium and big  (if type is not passed small is the default)
 * 
 */
public class ApFbUserPictureLoader implements AsyncTaskListener<FBModel>
{
	
	/**
	 * Chooses which actor URL is used: small uses getSmall_pic, medium uses getPic, and big uses
	 * getBig_Pic.
	 */
	public enum eAPFbUserPictureSize
	{
		small,
		medium,
		big
	}
	
	private String userId;
	private AsyncTaskListener<ImageHolder[]> listener;
	private eAPFbUserPictureSize size;
	
	public ApFbUserPictureLoader(eAPFbUserPictureSize size,String userId , AsyncTaskListener<ImageHolder[]> listener)
	{
		this.userId =  userId;
		this.listener = listener;
		this.size = size;
	}
	
	public ApFbUserPictureLoader(String userId , AsyncTaskListener<ImageHolder[]> listener)
	{
	    // Defaults to the small size.
	    this(eAPFbUserPictureSize.small, userId, listener);
	}
	
	@Override
	public void handleException(Exception e) 
	{
		listener.handleException(e);
		
	}

	public void load() 
	{
		new ApFbActorLoader(userId,this).execute();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskComplete(FBModel result) 
	{
		// Expects an FBActorWrapper with at least one entry and uses only the first; an empty list
		// throws IndexOutOfBoundsException.
		FBActor actor = (FBActor) ((FBActorWrapper)result).getData().get(0); 
		ImageHolder imageHolder = null;
		
		// Switching on a null size throws NullPointerException.
		switch(size)
		{
			case small:
				 imageHolder = new ImageHolder(actor.getSmall_pic());
				 break;
			case medium:
			    imageHolder = new ImageHolder(actor.getPic());
			    break;
			
			case big:
			    imageHolder = new ImageHolder(actor.getBig_Pic());
			    break;
		}
		
		// The image result and errors go straight from ImageLoader to the caller's listener, not
		// through this class.
		new ImageLoader(listener, imageHolder).loadImages();
	}

	@Override
	public void onTaskStart() 
	{
		listener.onTaskStart();		
	}



}
