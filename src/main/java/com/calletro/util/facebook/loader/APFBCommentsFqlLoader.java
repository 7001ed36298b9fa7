package com.calletro.util.facebook.loader;

import android.util.Log;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FBPosts;

/**
 * Builds a multi-query FQL request for one post, its comments and every user who wrote either.
 */
public class APFBCommentsFqlLoader extends ApFQLQuery {

    public final static String POSTS_QUERY_NAME = "posts";
    private final static String postsQuery = "SELECT post_id,created_time,actor_id,message,comments,likes, attachment  FROM stream WHERE post_id='{{post_id}}'";
	public final static String COMMENTS_QUERY_NAME = "comments";
	/**
	 * Named subqueries refer back to the posts result by "#posts", so the query names must match
	 * the keys written in the JSON map.
	 */
	private final static String commentsQuery = "SELECT id,post_id,fromid,text,time,likes FROM comment WHERE post_id IN (SELECT post_id FROM #" + POSTS_QUERY_NAME + ")";
	public final static String USERS_QUERY_NAME = "users";
	private final static String usersQuery = "SELECT uid,name,pic_small FROM user WHERE uid IN (SELECT actor_id FROM #" + POSTS_QUERY_NAME +
			") OR uid IN (SELECT fromid FROM #" + COMMENTS_QUERY_NAME + ")";

	/**
	 * @param fbPostId		when we have the post id and we don't have the author id as well.
	 * 						in this case we just replace the {{post_id}} part in postsQuery,
	 * 						and we do not have anything for identifier - since we only use post_id
	 * 						as the filter.
	 */
	public APFBCommentsFqlLoader(String fbPostId, AsyncTaskListener<FBModel> listener) {
		// The post id is passed as the loader identifier, which FQL requests do not otherwise use.
		super(fbPostId, listener, FBPosts.class);

		StringBuilder sb = new StringBuilder();
		sb.append("{\"");
		sb.append(POSTS_QUERY_NAME + "\":\"");
		// The post id is inserted between single quotes as-is, so it must not contain quotes or
		// double quotes, which would break the FQL or the JSON wrapper.
		sb.append(postsQuery.replace("{{post_id}}", fbPostId));
		sb.append("\",\"");
		sb.append(COMMENTS_QUERY_NAME + "\":\"");
		sb.append(commentsQuery);
		sb.append("\"");
		sb.append(",\"" + USERS_QUERY_NAME + "\":\"");
		sb.append(usersQuery);
		sb.append("\"");
		sb.append("}");

		fqlQuery = sb.toString();

		Log.d("APFBFeedLoader", fqlQuery);
	}
}
