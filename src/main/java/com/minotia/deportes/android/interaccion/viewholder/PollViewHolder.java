/*
 * Runs the poll screen. It loads the poll in the background, shows the question screen, posts the
 * chosen vote with PostVoteAsyncTask and then switches to the results screen. The pollResult field
 * is shared: GetPollResultsAsyncTask fills it, and after the vote the results view is filled from
 * that same object without a new fetch. Flipper children are the question at 0, results at 1 and
 * comments at 2.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.dataservice.CommentsDataService;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.AndroidUtil;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.interaccion.dataservice.InteractionDataService;
import com.minotia.deportes.android.interaccion.dto.EventDto;
import com.minotia.deportes.android.interaccion.dto.InteraccionDto;
import com.minotia.deportes.android.interaccion.dto.PollDto;
import com.minotia.deportes.android.interaccion.task.PostVoteAsyncTask;

/**
 * Clase para controlar la vista de votaciones
 * 
 */
public class PollViewHolder extends BaseInteractionTypeViewHolder {
	// CONST
	private static final String LOG_TAG = PollViewHolder.class.getSimpleName();
	/**
	 * Indexes of the three screens in the inherited view flipper; VIEW_FLIP_POS_COMMENTS reaches
	 * the base class via getCommentsChildId.
	 */
	private static final int VIEW_FLIP_POS_QUESTION = 0,
			VIEW_FLIP_POS_RESULTS = 1, VIEW_FLIP_POS_COMMENTS = 2;
	// PROPS
	private PollQuestionViewHolder pollQuestionViewHolder;
	private PollResultsViewHolder pollResultsViewHolder;
	private GetPollResultsAsyncTask currentGetPollResultsAsyncTask;
	private PostVoteAsyncTask currentPostVoteAsyncTask;
	private PollDto pollResult;
	private View.OnClickListener btnSendOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// If no option has been tapped, nothing is posted and a dialog asks the user to choose
			// one.
			if (pollQuestionViewHolder.getCurrentSelectedOption() != null) {
				Log.d(LOG_TAG, "Voto a enviar: "
						+ pollQuestionViewHolder.getCurrentSelectedOption()
								.getValueLabel());
				// TASK PARA ENVIAR EL VOTO
				currentPostVoteAsyncTask = new PostVoteAsyncTask(context, interactionDataService, pollQuestionViewHolder.getCurrentSelectedOption(),
						new PostVoteAsyncTask.OnAcceptResultListener() {

							// Runs once the user accepts the vote outcome; the results screen
							// opens whether or not generatedException is set.
							@Override
							public void onAccept(
									DataServiceException generatedException) {
								pollResultsViewHolder.populate(pollResult);
								viewFlipperSreens
										.setDisplayedChild(VIEW_FLIP_POS_RESULTS);
								// lastInteractionScreen follows the flipper, so it points at the
								// results screen from now on.
								lastInteractionScreen = VIEW_FLIP_POS_RESULTS;
							}
						});
				currentPostVoteAsyncTask.execute(new Void[] {});
			} else {
				AndroidUtil
						.showDialog(context,
								R.string.msg_dialog_interaction_poll_no_option_selected);
			}
		}
	};
	

	// METODOS DE INST
	public PollViewHolder(Activity pContext,
			InteractionDataService pInteractionDataService,
			CommentsDataService pCommentsDataService,
			EventDto pCurrentEvent,
			InteraccionDto pCurrentInteraction) {
		super(pContext, pInteractionDataService, pCommentsDataService,
				pCurrentEvent, pCurrentInteraction);
		getImgInteracIcon().setImageResource(R.drawable.interaction_icon_poll);
		getLblInteracName().setText(R.string.lbl_interaction_poll);
		pollQuestionViewHolder = new PollQuestionViewHolder(pContext,
				btnSendOnClickListener);
		pollResultsViewHolder = new PollResultsViewHolder(pContext);
		viewFlipperSreens.setDisplayedChild(VIEW_FLIP_POS_QUESTION);
		lastInteractionScreen = VIEW_FLIP_POS_QUESTION;
	}

	/**
	 * Each call builds a new task because an AsyncTask runs only once; the previous reference is
	 * replaced, not cancelled.
	 */
	public void executeGetPollResults() {
		currentGetPollResultsAsyncTask = new GetPollResultsAsyncTask();
		currentGetPollResultsAsyncTask.execute(new Void [] {});
	}

	@Override
	protected int getCommentsChildId() {
		return VIEW_FLIP_POS_COMMENTS;
	}

	@Override
	public void cancelAllPendingTasks() {
		// Only tasks that exist and are not yet cancelled are cancelled; a cancelled task skips
		// onPostExecute.
		if (currentGetPollResultsAsyncTask != null && !currentGetPollResultsAsyncTask.isCancelled()) {
			currentGetPollResultsAsyncTask.cancel(true);
		}
		if (currentPostVoteAsyncTask != null && !currentPostVoteAsyncTask.isCancelled()) {
			currentPostVoteAsyncTask.cancel(true);
		}
	}

	// CLASES INTERNAS
	// ASYNCTASK PARA CONSULTAR LOS RESULTADOS DE LA VOTACION
	private class GetPollResultsAsyncTask extends AsyncTask<Void, Void, PollDto> {
		// PROPS
		private ProgressDialog progressDialog;
		private DataServiceException generatedException;

		// METODOS DE INST
		public GetPollResultsAsyncTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.lbl_default_progress_msg));
		}

		@Override
		protected PollDto doInBackground(Void... params) {

			try {
				// If the fetch throws, pollResult keeps its previous value, but generatedException
				// still sends onPostExecute to the error dialog.
				pollResult = interactionDataService.getPollResults(currentInteraction.getUrl());
			} catch (DataServiceException e) {
				generatedException = e;
				Log.e(LOG_TAG, "Error al recuperar los resultados del poll", e);
			}

			return pollResult;
		}

		@Override
		protected void onPostExecute(PollDto result) {
			super.onPostExecute(result);
			// A null result with no exception is also treated as an access error, and in that case
			// neither the comments URL nor the question is set.
			if (generatedException != null || result == null) {
				BaseActivityBehavior.showDefaultDataAccessErrorDialog(context);
			} else {
				getCommentDialogViewHolder().setUrlComments(result.getCommentsUrl());
				pollQuestionViewHolder.populate(result);
			}
			progressDialog.dismiss();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Needed because onPostExecute is not called after cancel, so the progress dialog
			// would otherwise stay open.
			progressDialog.dismiss();
		}
	}
}
