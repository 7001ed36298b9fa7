/*
 * Drives the thermometer interaction card: it loads the thermometer results in the background,
 * fills the input screen from them, posts the chosen vote and then flips to the results screen.
 * GetThermometerResultsAsyncTask, started through executeGetThermometerResults, stores its answer
 * in the shared thermometerResults field. The vote listener later hands that same object to the
 * result holder, so the results shown after voting are the ones fetched earlier, not a fresh read.
 * Both tasks are kept in fields so cancelAllPendingTasks can stop them.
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
import com.minotia.deportes.android.interaccion.dto.EventDto;
import com.minotia.deportes.android.interaccion.dto.InteraccionDto;
import com.minotia.deportes.android.interaccion.dto.ThermometerResultDto;
import com.minotia.deportes.android.interaccion.task.PostVoteAsyncTask;

public class ThermometerViewHolder extends BaseInteractionTypeViewHolder {
	// ---------------------------------------------------------------
	public static final int VIEW_FLIP_INPUT_POS = 0;
	/**
	 * Child indices inside viewFlipperSreens: 0 is the answer input, 1 the results and 2 the
	 * comment screen that getCommentsChildId returns.
	 */
	public static final int VIEW_FLIP_RESULT_POS = 1;
	public static final int VIEW_FLIP_COMMENT_POS = 2;
	// ---------------------------------------------------------------
	private static final String LOG_TAG = ThermometerViewHolder.class
			.getSimpleName();
	private ThermometerInputViewHolder thermometerInputViewHolder;
	private ThermometerResultViewHolder thermometerResultViewHolder;

	/**
	 * Written by the results task on its background thread and read by the vote listener on the UI
	 * thread; holds the last successful fetch, or null before any.
	 */
	private ThermometerResultDto thermometerResults;
	/**
	 * Latest task of each kind, kept so cancelAllPendingTasks can reach it; starting a new task
	 * replaces the reference without cancelling the old one.
	 */
	private GetThermometerResultsAsyncTask currentGetThermometerResultsAsyncTask;
	private PostVoteAsyncTask currentPostVoteAsyncTask;
	// ---------------------------------------------------------------
	// listeners
	private View.OnClickListener btnSendVoteOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Nothing is sent until an answer has been picked in the input holder; a tap with no
			// selection is ignored.
			if (thermometerInputViewHolder.getCurrentAnswerSelected() != null) {
				Log.d(LOG_TAG,
						"Voto a enviar: "
								+ thermometerInputViewHolder
										.getCurrentAnswerSelected().getValue());
				currentPostVoteAsyncTask = new PostVoteAsyncTask(context,
						interactionDataService,
						thermometerInputViewHolder.getCurrentAnswerSelected(),
						new PostVoteAsyncTask.OnAcceptResultListener() {

							@Override
							public void onAccept(
									DataServiceException generatedException) {
								// The exception argument is not consulted, so the screen flips to
								// results after any completed post, and lastInteractionScreen
								// records the child now shown.
								viewFlipperSreens.setDisplayedChild(VIEW_FLIP_RESULT_POS);
								lastInteractionScreen = VIEW_FLIP_RESULT_POS;
								
								// Shows the results loaded by the earlier fetch, not a re-read
								// after this vote.
								thermometerResultViewHolder
										.populate(thermometerResults);
							}

						});

				currentPostVoteAsyncTask.execute();
			}
		}

	};

	// ========================================================================
	// Class code
	// ========================================================================
	private class GetThermometerResultsAsyncTask extends
			AsyncTask<Void, Void, ThermometerResultDto> {
		private ProgressDialog progressDialog;
		private DataServiceException generatedException;

		public GetThermometerResultsAsyncTask() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Empty title with the default progress message; it is dismissed in onPostExecute or,
			// after a cancel, in onCancelled.
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.lbl_default_progress_msg));
		}

		@Override
		protected ThermometerResultDto doInBackground(Void... params) {
			try {
				// Assigns the shared field directly, so a failed call leaves the previous results
				// in place and returns them.
				thermometerResults = interactionDataService
						.getThermometerResults(currentInteraction.getUrl());

			} catch (DataServiceException e) {
				Log.e(LOG_TAG,
						"Error al recuperar los resultados del termometro", e);
				generatedException = e;
			}

			return thermometerResults;
		}

		@Override
		protected void onPostExecute(ThermometerResultDto result) {
			super.onPostExecute(result);

			// Both checks are needed: after a failure the result can still be an older non-null
			// value, so the stored exception is what decides on the error dialog.
			if (generatedException == null && result != null) {
				thermometerInputViewHolder.populate(result);

				// Points the comment dialog at the comments URL carried by the results.
				getCommentDialogViewHolder().setUrlComments(
						result.getCommentsUrl());

			} else {
				BaseActivityBehavior.showDefaultDataAccessErrorDialog(context);
			}

			progressDialog.dismiss();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			progressDialog.dismiss();
		}

	}

	public ThermometerViewHolder(Activity activity,
			InteractionDataService interactionDataService,
			CommentsDataService commentsDataService, EventDto currentEvent,
			InteraccionDto currentInteraction) {
		super(activity, interactionDataService, commentsDataService,
				currentEvent, currentInteraction);
		// The input holder gets the vote listener so its send button triggers the post.
		thermometerInputViewHolder = new ThermometerInputViewHolder(activity,
				btnSendVoteOnClickListener);
		thermometerResultViewHolder = new ThermometerResultViewHolder(activity);

		getImgInteracIcon().setImageResource(
				R.drawable.interaction_icon_thermometer);
		getLblInteracName().setText(R.string.lbl_interaction_thermometer);
		// Starts on the input screen; the result screen is reached only once a vote post
		// completes.
		viewFlipperSreens.setDisplayedChild(VIEW_FLIP_INPUT_POS);
		lastInteractionScreen = VIEW_FLIP_INPUT_POS;
	}

	// ---------------------------------------------------------------
	// getters and setters
	// ---------------------------------------------------------------

	public ThermometerInputViewHolder getThermometerInputViewHolder() {
		return thermometerInputViewHolder;
	}

	public ThermometerResultViewHolder getThermometerResultViewHolder() {
		return thermometerResultViewHolder;
	}

	// ---------------------------------------------------------------
	// other methods
	// ---------------------------------------------------------------

	public void executeGetThermometerResults() {
		// A new task on every call, since an AsyncTask instance can be executed only once.
		currentGetThermometerResultsAsyncTask = new GetThermometerResultsAsyncTask();
		currentGetThermometerResultsAsyncTask.execute();
	}

	@Override
	protected int getCommentsChildId() {
		return VIEW_FLIP_COMMENT_POS;
	}

	@Override
	public void cancelAllPendingTasks() {
		// Cancelling with interruption stops onPostExecute from running, so the progress dialog
		// from onPreExecute is dismissed in onCancelled instead.
		if (currentGetThermometerResultsAsyncTask != null && !currentGetThermometerResultsAsyncTask.isCancelled()) {
			// Passing true lets a running background call be interrupted.
			currentGetThermometerResultsAsyncTask.cancel(true);
		}
		
		// Same guard for the vote task, which exists only after a vote has been sent.
		if (currentPostVoteAsyncTask != null && !currentPostVoteAsyncTask.isCancelled()) {
			currentPostVoteAsyncTask.cancel(true);
		}
	}
	// ---------------------------------------------------------------
}
