/*
 * Turns a multi-query response into typed feed data: each getter finds items in the inherited data
 * list by name, converts their generic rows with Gson through a JSON round trip, and caches the
 * result so later calls skip parsing. Actors come from users and pages items, comments from
 * comments, posts from posts and the page name from pageName. A getter whose field is already
 * non-null never reads data.
 */
package com.calletro.util.facebook.model.opengraph.json.wrappers;

import com.calletro.util.facebook.model.opengraph.json.FBActor;
import com.calletro.util.facebook.model.opengraph.json.FBComment;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.model.opengraph.json.FBPost;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicProtectedClassMemberNames;
import proguard.annotation.KeepPublicProtectedClassMembers;

import unnamed.ActorListType;
import unnamed.CommentListType;
import unnamed.PageNameListType;
import unnamed.PostListType;

@Keep
@KeepPublicProtectedClassMemberNames
@KeepPublicProtectedClassMembers
public class FBPosts extends FBFqlMultiQuery {
	protected List<FBActor> actors;
	protected List<FBComment> comments;
	protected List<FBPost> post;
	protected String pageName;

	/**
	 * Because the three lists start non-null, the lazy branches in getActors, getComments and
	 * getPost are skipped, so this container works without data; pageName stays null, so
	 * getPageName would still scan data.
	 */
	public static FBPosts initFeedDataContainer() {
		FBPosts out = new FBPosts();

		out.setActors(new ArrayList<FBActor>());
		out.setComments(new ArrayList<FBComment>());
		out.setPost(new ArrayList<FBPost>());
		return out;
	}

	@SuppressWarnings("serial")
	public List<FBActor> getActors() {
		// Rows from users and pages items are appended in the order the items appear in data; for
		// example a users item with 2 rows followed by a pages item with 3 gives 5 actors.
		if (actors == null) {
			for (FBFqlMultiQueryItem tmpFbFqlMultiQueryItem : data) {
				Gson gson = new Gson();
				Type type = new ActorListType(this).getType();
				List<FBActor> tmpActors = null;
				if ("users".equals(tmpFbFqlMultiQueryItem.name)) {
					tmpActors = gson.fromJson(gson.toJson(tmpFbFqlMultiQueryItem.fql_result_set), type);
					if (actors == null) {
						actors = tmpActors;
					} else {
						// Later items are added into the list Gson created for the first matching
						// item.
						actors.addAll(tmpActors);
					}
				}
				if ("pages".equals(tmpFbFqlMultiQueryItem.name)) {
					tmpActors = gson.fromJson(gson.toJson(tmpFbFqlMultiQueryItem.fql_result_set), type);
					if (actors == null) {
						actors = tmpActors;
					} else {
						actors.addAll(tmpActors);
					}
				}
			}
		}
		return actors;
	}

	@SuppressWarnings("serial")
	public List<FBComment> getComments() {
		if (comments == null) {
			for (FBFqlMultiQueryItem tmpFbFqlMultiQueryItem : data) {
				if ("comments".equals(tmpFbFqlMultiQueryItem.name)) {
					Gson gson = new Gson();
					Type type = new CommentListType(this).getType();
					comments = gson.fromJson(gson.toJson(tmpFbFqlMultiQueryItem.fql_result_set), type);
				}
			}
		}
		return comments;
	}

	public String getPageName() {
		if (pageName == null) {
			// Writes the raw item list to standard output on each call made while pageName is
			// still null.
			System.out.println(data);
			for (FBFqlMultiQueryItem tmpFbFqlMultiQueryItem : data) {
				if ("pageName".equals(tmpFbFqlMultiQueryItem.name)) {
					@SuppressWarnings("serial")
					Gson gson = new Gson();
					Type type = new PageNameListType(this).getType();
					List<FBModel> list = gson.fromJson(gson.toJson(tmpFbFqlMultiQueryItem.fql_result_set), type);
					// Takes the name of the first row, or an empty string when the result set is
					// empty; a later pageName item overwrites an earlier one.
					pageName = list.size() > 0 ? list.get(0).getName() : "";
				}
			}
		}
		return pageName;
	}

	public List<FBPost> getPost() {

		if (post == null) {
			for (FBFqlMultiQueryItem tmpFbFqlMultiQueryItem : data) {
				if ("posts".equals(tmpFbFqlMultiQueryItem.name)) {
					Gson gson = new Gson();
					Type type = new PostListType(this).getType();
					post = gson.fromJson(gson.toJson(tmpFbFqlMultiQueryItem.fql_result_set), type);
				}
			}
		}
		return post;
	}

	public void setActors(List<FBActor> actors) {
		this.actors = actors;
	}

	public void setComments(List<FBComment> comments) {
		this.comments = comments;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public void setPost(List<FBPost> post) {
		this.post = post;
	}
}
