/*
 * Loads uid, name and three picture sizes for one user by appending actorId unquoted to an FQL
 * WHERE uid= clause, parsed into FBActorWrapper.
 */
package com.calletro.util.facebook.loader;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FBActorWrapper;

public class ApFbActorLoader extends ApFQLQuery {

	private static final String actorQuery = "SELECT uid,name,pic_small,pic,pic_big FROM user WHERE uid=";

	public ApFbActorLoader(String actorId,
			AsyncTaskListener<FBModel> listener) {
		super(actorId, listener, FBActorWrapper.class);
		this.fqlQuery = actorQuery + actorId;
	}

}
