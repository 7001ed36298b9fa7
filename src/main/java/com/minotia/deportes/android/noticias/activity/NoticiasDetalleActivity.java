/*
 * Shows the news item currently selected in the app context and wires the content font buttons and
 * the comment and share buttons to it. onCreate collects the comments data service, the view
 * holder, the selected news and a comment dialog built on them. onResume fills the view, or
 * finishes the activity if no news is selected. onPause dismisses any progress dialog and, when
 * the activity is finishing, cancels the comment dialog's pending tasks. Sharing wraps the current
 * news in an inner Shareable that builds the email, Facebook and Twitter payloads only when the
 * sharer asks for them.
 */
package com.minotia.deportes.android.noticias.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.ixrerel.androidutil.common.dao.UrlShorteningDao;
import com.ixrerel.androidutil.share.dao.TwitterTask;
import com.ixrerel.androidutil.share.dto.EmailDto;
import com.ixrerel.androidutil.share.dto.FacebookPostDto;
import com.ixrerel.androidutil.share.util.ShareUtil;
import com.ixrerel.androidutil.share.util.Shareable;
import com.ixrerel.androidutil.share.util.TwitterUtil;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.BaseActivity;
import com.minotia.deportes.android.common.dataservice.CommentsDataService;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.common.widgets.CommentDialog;
import com.minotia.deportes.android.noticias.dto.NewsDto;
import com.minotia.deportes.android.noticias.viewholder.NoticiasDetalleViewHolder;

public class NoticiasDetalleActivity extends BaseActivity {

	private static final String LOG_TAG = NoticiasDetalleActivity.class.getName();

	/**
	 * Both action names are built from the class name, so they cannot collide with actions defined
	 * by other classes.
	 */
	public static final String ACTION_TWITTER = NoticiasDetalleActivity.class.getName() + "_ACTION_TWITTER";
	public static final String ACTION_FACEBOOK =
			NoticiasDetalleActivity.class.getName() + "_ACTION_FACEBOOK";

	private NoticiasDetalleViewHolder noticiasDetalleViewHolder;

	private CommentDialog commentsDialog;

	private NewsDto currentNews;

	private ProgressDialog progressDialog;

	private CommentsDataService commentsDataService;

	/**
	 * Both font buttons share this listener, and the helper tells them apart by view id.
	 */
	private View.OnClickListener changeFontSizeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NoticiasDetalleHelper.changeFontSize(v, noticiasDetalleViewHolder);
		}
	};

	/**
	 * A single listener serves the comment and share images, chosen by view id; clicks from any
	 * other view do nothing.
	 */
	private View.OnClickListener shareCommentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.imgComentar) {
				commentsDialog.show();
			} else if (v.getId() == R.id.imgCompartir) {
				// The Shareable is built from currentNews at click time, so it holds the news
				// shown by the most recent resume.
				ShareUtil.getSharer(NoticiasDetalleActivity.this).share(new ShareableNews(currentNews));
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed to the Facebook object from ShareUtil so that its authorization
		// callback can see the result of its login request.
		ShareUtil.getFacebook(this).authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.noticias_detalle);

		commentsDataService = BaseActivityBehavior.getTdAppCtx(this).getCommentsDataService();

		noticiasDetalleViewHolder = new NoticiasDetalleViewHolder(this);

		// This may be null; the comment dialog is still created with it, and the null case is
		// handled in onResume.
		currentNews = BaseActivityBehavior.getTdAppCtx(this).getCurrentSelectedNew();

		commentsDialog = new CommentDialog(this, currentNews, commentsDataService);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Checking here rather than in onCreate ends the activity before populate is ever called
		// with a null news.
		if (currentNews == null) {
			Log.d(LOG_TAG, "La noticia actual es nula, cerrando actividad...");
			finish();
		} else {
			Log.d(LOG_TAG, "Detalle de la noticia - noticia actual: "
							+ currentNews);
			// Runs on every resume, so the view and its listeners are bound again after each
			// pause.
			noticiasDetalleViewHolder.populate(currentNews,
					changeFontSizeClickListener, shareCommentClickListener);
			registerBroadcastReceivers(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		cancelAllPendingTasks();
		registerBroadcastReceivers(false);
		if (progressDialog != null)
			progressDialog.dismiss();

		// The comment dialog's tasks are cancelled only when the activity is really closing, not
		// on an ordinary pause. Its view holder can be null, hence the check.
		if (isFinishing()) {
			// Comment dialog
			if (commentsDialog.getCommentDialogViewHolder() != null)
				commentsDialog.getCommentDialogViewHolder().cancelAllPendingTasks();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void cancelAllPendingTasks() {
	}

	private void registerBroadcastReceivers(boolean registerReceivers) {
	}

	/**
	 * This is a non-static inner class, which lets it use NoticiasDetalleActivity.this as the
	 * context for the email body and for getString.
	 */
	private class ShareableNews implements Shareable {

		private NewsDto lNews;
		
		public ShareableNews(NewsDto lNews) {
			super();
			this.lNews = lNews;
		}

		@Override
		public EmailDto getEmailData() {
			EmailDto email = new EmailDto(lNews.getTitulo(), NoticiasDetalleHelper.getEmailBody(NoticiasDetalleActivity.this, lNews), true);
			return email;
		}

		@Override
		public FacebookPostDto getFacebookData() {
			FacebookPostDto facebookData = new FacebookPostDto(lNews.getUrlNoticia(), lNews.getUrlThumbnail(), lNews.getTitulo(), getString(R.string.lbl_facebook_share_link_caption), lNews.getDescripcion());
			return facebookData;
		}

		@Override
		public TwitterTask.Tweetable getTweetable() {
			// The tweet text is built lazily with the shortening DAO that the caller supplies, and
			// the work is delegated to TwitterUtil.
			TwitterTask.Tweetable tweetable = new TwitterTask.Tweetable() {
				
				@Override
				public String getTextToTweet(UrlShorteningDao urlShorteningDao) {
					return TwitterUtil.getTextToTweet(lNews.getTitulo(), lNews.getDescripcion(), lNews.getUrlNoticia(), urlShorteningDao);
				}
			};
			return tweetable;
		}
	}
}
