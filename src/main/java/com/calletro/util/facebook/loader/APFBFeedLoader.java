/*
 * Builds an FQL multi-query that loads a feed: stream posts whose post_id equals the identifier,
 * or whose source_id equals it and which carry text or media; then comments on those posts, the
 * users and pages who wrote either, and the page's name. Each sub-query is a named string inside
 * one JSON-style object, and later ones refer to earlier ones by #name, so posts must come before
 * comments, and both before users and pages. The constructors only assemble fqlQuery; ApFQLQuery
 * turns it into the request URL.
 */
package com.calletro.util.facebook.loader;

import android.util.Log;

import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FBPosts;

public class APFBFeedLoader extends ApFQLQuery {

	public final static String POSTS_QUERY_NAME = "posts";
	/**
	 * replace substitutes both {{identifier}} occurrences. Clauses appended after this text join
	 * only the second OR branch, since AND binds tighter than OR, so a post whose post_id equals
	 * the identifier matches regardless of them.
	 */
	private final static String postsQuery = "SELECT post_id,created_time,actor_id,message,comments,likes, attachment  FROM stream WHERE post_id='{{identifier}}'"+
	" OR ((message != '' OR attachment.media > 0) AND source_id='{{identifier}}')";
	private final static String friendsOnlyClause = "AND (actor_id IN (SELECT uid2 FROM friend WHERE uid1 = me()) or actor_id = me())";
	private final static String createdBeforeClause = "AND created_time < ";
	private final static String createdAfterClause = "AND created_time > ";
	private final static String limitClause = "LIMIT ";
	public final static String COMMENTS_QUERY_NAME = "comments";
	private final static String commentsQuery = "SELECT id,post_id,fromid,text,time,likes FROM comment WHERE post_id IN (SELECT post_id FROM #" + POSTS_QUERY_NAME + ")";
	public final static String USERS_QUERY_NAME = "users";
	private final static String usersQuery = "SELECT uid,name,pic_small FROM user WHERE uid IN (SELECT actor_id FROM #" + POSTS_QUERY_NAME +
			") OR uid IN (SELECT fromid FROM #" + COMMENTS_QUERY_NAME + ")";
	public final static String PAGES_QUERY_NAME = "pages";
	/**
	 * Ends in page_id= so that the caller appends the page id; the first constructor appends it
	 * bare, and the last one wraps it in single quotes.
	 */
	private final static String pagesQuery = 
			"SELECT page_id,name,pic_small FROM page WHERE page_id IN (SELECT actor_id FROM #" + POSTS_QUERY_NAME + ") OR page_id IN (SELECT fromid FROM #" 
			+ COMMENTS_QUERY_NAME + ") OR page_id=";
	public final static String PAGE_NAME_QUERY_NAME = "pageName";
	private final static String pageNameQuery = 
		"SELECT name FROM page WHERE page_id=";

	/**
	 * @param identifier	replaces the {{identifier}} part in postsQuery and is used as the page id
	 * @param fbPostId		the post id that the posts query is additionally filtered by
	 * @param friendsOnly	restricts the posts to the user's and the user's friends' posts
	 */
	public APFBFeedLoader(
			String identifier, String fbPostId,
			boolean friendsOnly, AsyncTaskListener<FBModel> listener) {
		super(identifier, listener, FBPosts.class);

		StringBuilder sb = new StringBuilder();
		sb.append("{\"");
		sb.append(POSTS_QUERY_NAME + "\":\"");
		sb.append(postsQuery.replace("{{identifier}}", identifier));
		// Example: identifier 123 and fbPostId 123_456 give ... source_id='123') AND
		// post_id='123_456'.
		sb.append(" AND post_id='" + fbPostId + "'");		
		if (friendsOnly) {
			sb.append(" " + friendsOnlyClause);
		}
		sb.append("\"");
		sb.append(",\"" + COMMENTS_QUERY_NAME + "\":\"");
		sb.append(commentsQuery);
		sb.append("\"");
		sb.append(",\"" + USERS_QUERY_NAME + "\":\"");
		sb.append(usersQuery);
		sb.append("\"");
		sb.append(",\"" + PAGES_QUERY_NAME + "\":\"");
		sb.append(pagesQuery+ identifier);
		sb.append("\"");
		sb.append(",\"" + PAGE_NAME_QUERY_NAME + "\":\"");
		sb.append(pageNameQuery + identifier);
		sb.append("\"");
		sb.append("}");

		fqlQuery = sb.toString();

		Log.d("APFBFeedLoader", fqlQuery);
	}

	public APFBFeedLoader(String identifier, boolean friendsOnly, AsyncTaskListener<FBModel> listener) {
		// Delegates with null time bounds, and the next constructor adds a null limit; each
		// optional clause is appended only when StringUtil.isEmpty reports its value absent.
		this(identifier, friendsOnly, null, null, listener);
	}

	public APFBFeedLoader(String identifier, boolean friendsOnly, String createdAfter, String createdBefore, AsyncTaskListener<FBModel> listener) {
		this(identifier, friendsOnly, createdAfter, createdBefore, null, listener);
	}

	public APFBFeedLoader(String identifier, boolean friendsOnly, String createdAfter, String createdBefore, String limit, AsyncTaskListener<FBModel> listener) {
		super(identifier, listener, FBPosts.class);

		StringBuilder sb = new StringBuilder();
		sb.append("{\"");
		sb.append(POSTS_QUERY_NAME + "\":\"");
		sb.append(postsQuery.replace("{{identifier}}", identifier));
		// Order is fixed: time bounds, then the friends filter, then LIMIT last. For example,
		// createdAfter 1000 with limit 25 yields ... AND created_time > 1000 LIMIT 25.
		if (!StringUtil.isEmpty(createdAfter)) {
			sb.append(" " + createdAfterClause).append(createdAfter);
		}
		if (!StringUtil.isEmpty(createdBefore)) {
			sb.append(" " + createdBeforeClause).append(createdBefore);
		}
		if (friendsOnly) {
			sb.append(" " + friendsOnlyClause);
		}
		if (!StringUtil.isEmpty(limit)) {
			sb.append(" " + limitClause).append(limit);
		}
		sb.append("\"");
		sb.append(",\"" + COMMENTS_QUERY_NAME + "\":\"");
		sb.append(commentsQuery);
		sb.append("\"");
		sb.append(",\"" + USERS_QUERY_NAME + "\":\"");
		sb.append(usersQuery);
		sb.append("\"");
		sb.append(",\"" + PAGES_QUERY_NAME + "\":\"");
		// Quoted here, so the pages and pageName sub-queries compare page_id with a string
		// literal.
		sb.append(pagesQuery + "'" + identifier + "'");
		sb.append("\"");
		sb.append(",\"" + PAGE_NAME_QUERY_NAME + "\":\"");
		sb.append(pageNameQuery + "'" + identifier + "'");
		sb.append("\"");
		sb.append("}");

		fqlQuery = sb.toString();

		Log.d("APFBFeedLoader", fqlQuery);
	}
}
