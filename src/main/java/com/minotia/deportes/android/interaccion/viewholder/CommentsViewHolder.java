/*
 * Shows a comments-only interaction, whose comments view is the first child of the base class's
 * flipper. executeGetCommentsResults starts a background fetch of the interaction detail from the
 * interaction's URL. On success the first detail item's results URL becomes the comment dialog's
 * source, the comment image container is hidden and the published comments are shown; otherwise
 * the standard data-access error dialog appears. cancelAllPendingTasks cancels the fetch if it is
 * still live.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.dataservice.CommentsDataService;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.interaccion.dataservice.InteractionDataService;
import com.minotia.deportes.android.interaccion.dto.BaseInteractionDetailDto;
import com.minotia.deportes.android.interaccion.dto.BaseInteractionDetailItem;
import com.minotia.deportes.android.interaccion.dto.EventDto;
import com.minotia.deportes.android.interaccion.dto.InteraccionDto;

public class CommentsViewHolder extends BaseInteractionTypeViewHolder {

	private static final String LOG_TAG = CommentsViewHolder.class.getSimpleName();

	/**
	 * Returned by getCommentsChildId, so the base class uses the first flipper child for comments.
	 */
	private static final int VIEW_FLIP_POS_COMMENTS = 0;

	private GetCommentsResultsAsyncTask currentGetCommentsResultsAsyncTask;

	public CommentsViewHolder(Activity activity, InteractionDataService interactionDataService,
			CommentsDataService commentsDataService, EventDto currenEvent,
			InteraccionDto currentInteraction) {
		super(activity, interactionDataService, commentsDataService, currenEvent, currentInteraction);

		getImgInteracIcon().setImageResource(R.drawable.interaction_icon_comment);
		getLblInteracName().setText(R.string.lbl_interaction_comment);
	}

	/**
	 * Must be called after construction to load anything; each call replaces the stored task
	 * handle, so only the latest fetch can be cancelled.
	 */
	public void executeGetCommentsResults() {
		currentGetCommentsResultsAsyncTask = new GetCommentsResultsAsyncTask();
		currentGetCommentsResultsAsyncTask.execute();
	}

	@Override
	protected int getCommentsChildId() {
		return VIEW_FLIP_POS_COMMENTS;
	}

	@Override
	public void cancelAllPendingTasks() {

		// Cancel current asyncTask
		if (currentGetCommentsResultsAsyncTask != null
				&& !currentGetCommentsResultsAsyncTask.isCancelled()) {
			currentGetCommentsResultsAsyncTask.cancel(true);
		}
	}

	private class GetCommentsResultsAsyncTask extends
			AsyncTask<Void, Void, BaseInteractionDetailDto> {

		/**
		 * Set only when the data service throws; onPostExecute checks it before touching the
		 * result.
		 */
		private DataServiceException generatedException;

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.lbl_default_progress_msg));
		}

		@Override
		protected BaseInteractionDetailDto doInBackground(Void... params) {
			// Stays null on failure, which onPostExecute handles the same way as an exception.
			BaseInteractionDetailDto interactionDetail = null;
			try {
				interactionDetail = interactionDataService.getInteractionDetail(currentInteraction
						.getUrl());
			} catch (DataServiceException e) {
				Log.e(LOG_TAG, "Error al recuperar la informacion de la interaccion de comentarios",
						e);
				generatedException = e;
			}

			return interactionDetail;
		}

		@Override
		protected void onPostExecute(BaseInteractionDetailDto result) {
			super.onPostExecute(result);

			if ((generatedException == null) && (result != null)) {
				// Only the first item is read, cast to BaseInteractionDetailItem; its results URL
				// is passed to the comment dialog before the published comments are shown.
				getCommentDialogViewHolder().setUrlComments(
						((BaseInteractionDetailItem) result.getItems().get(0)).getUrlResults());
				lyoImgComentarContainer.setVisibility(View.GONE);
				getCommentDialogViewHolder().showPublishedComments();
			} else {
				BaseActivityBehavior.showDefaultDataAccessErrorDialog(context);
			}

			progressDialog.dismiss();
		}

		/**
		 * Cancellation skips onPostExecute, so the progress dialog is dismissed here instead.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			progressDialog.dismiss();
		}
	}
}
