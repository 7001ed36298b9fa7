/*
 * Shows the comments of one news item in a dialog. The constructor only stores the news item and
 * the comments service. onCreate inflates the comments layout and passes its root, the news item,
 * the service and the row layout to a CommentDialogViewHolder, which then shows the published
 * comments. Callers reach that holder through the getter.
 */
package com.minotia.deportes.android.common.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.dataservice.CommentsDataService;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.common.viewholder.CommentDialogViewHolder;
import com.minotia.deportes.android.noticias.dto.NewsDto;

public class CommentDialog extends Dialog {

	public static final String EXTRA_COMMENT_URL = "URL";
	
	private static final String LOG_TAG = CommentDialog.class.getName();

	private ViewGroup mContent;

	private CommentDialogViewHolder commentDialogViewHolder;

	private NewsDto currentNews;
	
	private CommentsDataService commentsDataService;

	public CommentDialog(Context context, NewsDto currentNews, CommentsDataService commentsDataService) {
		super(context);
		this.currentNews = currentNews;
		this.commentsDataService = commentsDataService;
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContent = (ViewGroup) getLayoutInflater().inflate(
				R.layout.comentarios, null);
		setContentView(mContent);

		// currentNews must not be null, since it is dereferenced here before the view holder is
		// built.
		Log.d(LOG_TAG, "Url para obtener los comentarios: " +  this.currentNews.getUrlFeedComentarios());
		
		commentDialogViewHolder = new CommentDialogViewHolder(mContent, currentNews, commentsDataService, R.layout.comments_item);

		commentDialogViewHolder.showPublishedComments();
	}

	/**
	 * Returns null until onCreate has run, because the holder is only created there.
	 */
	public CommentDialogViewHolder getCommentDialogViewHolder() {
		return commentDialogViewHolder;
	}

}
