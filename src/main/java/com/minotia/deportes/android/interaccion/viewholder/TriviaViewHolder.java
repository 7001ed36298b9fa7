/*
 * Drives the trivia screens for one interaction inside a ViewFlipper supplied by the base holder.
 * The intro, question-flow and results child holders are created in the constructor. The results
 * load through executeGetTriviaResults, and the async task stores them in triviaResults, sets the
 * comments URL and fills the intro. The begin button and the after-last-question listener both
 * read that shared triviaResults field to populate the next screen, so they depend on the load
 * having finished first. cancelAllPendingTasks stops the pending load and the question countdown.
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
import com.minotia.deportes.android.interaccion.dto.TriviaDto;

public class TriviaViewHolder extends BaseInteractionTypeViewHolder {

	private static final String LOG_TAG = TriviaViewHolder.class.getSimpleName();
	/**
	 * Child indexes of viewFlipperSreens; they must match the order of the flipper's children,
	 * with the comments screen at index 3.
	 */
	private static final int VIEW_FLIP_POS_INTRO = 0;
	private static final int VIEW_FLIP_POS_QUESTION_FLOW = 1;
	private static final int VIEW_FLIP_POS_RESULTS = 2;
	private static final int VIEW_FLIP_POS_COMMENTS = 3;
	private TriviaIntroViewHolder triviaIntroViewHolder;
	private TriviaQuestionFlowViewHolder triviaQuestionFlowViewHolder;
	private TriviaResultsViewHolder triviaResultsViewHolder;
	/**
	 * Written by the background task and read later by the click and last-question listeners on
	 * the UI thread.
	 */
	private TriviaDto triviaResults;
	private GetTriviaResultsAsyncTask currentGetTriviaResultsAsyncTask;
	
	private View.OnClickListener btnBeginOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Assumes the results have loaded; with zero questions the click does nothing and the
			// intro stays shown.
			if (triviaResults.getQuestions().size() > 0) {
				triviaQuestionFlowViewHolder.populate(triviaResults);
				viewFlipperSreens.setDisplayedChild(VIEW_FLIP_POS_QUESTION_FLOW);
				lastInteractionScreen = VIEW_FLIP_POS_QUESTION_FLOW;
				// The comment entry is hidden while questions are answered and shown again by
				// onAfterLastQuestion.
				lyoImgComentarContainer.setVisibility(View.GONE);
			}
		}
	};
	
	private TriviaQuestionFlowViewHolder.OnAfterLastQuestionListener onAfterLastQuestionListener = new TriviaQuestionFlowViewHolder.OnAfterLastQuestionListener() {
		
		@Override
		public void onAfterLastQuestion() {
			triviaResultsViewHolder.populate(triviaResults);
			viewFlipperSreens.setDisplayedChild(VIEW_FLIP_POS_RESULTS);
			lastInteractionScreen = VIEW_FLIP_POS_RESULTS;
			// Restores the comment entry that btnBeginOnClickListener hid when the question flow
			// started.
			lyoImgComentarContainer.setVisibility(View.VISIBLE);
		}
	};

	public TriviaViewHolder(final Activity activity, final InteractionDataService interactionDataService, final CommentsDataService commentsDataService, final EventDto currentEvent, final InteraccionDto currentInteraction) {
		super(activity, interactionDataService, commentsDataService, currentEvent, currentInteraction);
		getImgInteracIcon().setImageResource(R.drawable.interaction_icon_trivias);
		getLblInteracName().setText(R.string.lbl_interaction_trivias);
		//viewHolders por pantalla
		triviaIntroViewHolder = new TriviaIntroViewHolder(context, btnBeginOnClickListener);
		triviaQuestionFlowViewHolder = new TriviaQuestionFlowViewHolder(context, onAfterLastQuestionListener);
		triviaResultsViewHolder = new TriviaResultsViewHolder(context);
		//la primer pantalla posterior al ViewFlipper es la intro de la trivia, siempre
		viewFlipperSreens.setDisplayedChild(VIEW_FLIP_POS_INTRO);
		lastInteractionScreen = VIEW_FLIP_POS_INTRO;
	}
	
	public void executeGetTriviaResults() {
		// Each call creates a new task and replaces the stored reference, so cancelAllPendingTasks
		// can only cancel the most recent one.
		currentGetTriviaResultsAsyncTask = new GetTriviaResultsAsyncTask();
		currentGetTriviaResultsAsyncTask.execute();
	}

	@Override
	protected int getCommentsChildId() {
		// Supplies the flipper index of the comments screen to the base class.
		return VIEW_FLIP_POS_COMMENTS;
	}

	//ASYNC TASKS	
	private class GetTriviaResultsAsyncTask extends AsyncTask<Void, Void, TriviaDto> {

		private ProgressDialog progressDialog;
		private DataServiceException generatedException;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before doInBackground starts, and closed in onPostExecute or
			// onCancelled.
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.lbl_default_progress_msg));
		}
		
		@Override
		protected TriviaDto doInBackground(Void... params) {
			try {
				// On failure the field keeps whatever it held before, which is null on the first
				// load, so onPostExecute checks generatedException as well as the result.
				triviaResults = interactionDataService.getTriviaResults(currentInteraction.getUrl());
			} catch (DataServiceException e) {
				Log.e(LOG_TAG, "Error al recuperar los resultados de gameplayer", e);
				generatedException = e;
			}
			// Returns the shared field, so the same object reaches onPostExecute and the later
			// listeners.
			return triviaResults;
		}

		@Override
		protected void onPostExecute(TriviaDto result) {
			super.onPostExecute(result);
			// Success requires both no exception and a non-null result; either failure shows the
			// generic data-access error dialog.
			if (generatedException == null && result != null) {
				commentDialogViewHolder.setUrlComments(result.getCommentsUrl());
				triviaIntroViewHolder.populate(result);
			} else {
				BaseActivityBehavior.showDefaultDataAccessErrorDialog(context);
			}
			// The dialog is dismissed on both paths. A cancelled task skips onPostExecute, so in
			// that case onCancelled dismisses it.
			progressDialog.dismiss();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			progressDialog.dismiss();
		}
	}
	
	//HELPERS
	/**
	 * cancela la peticion asincrona pendiente y la cuenta regresiva del flujo de preguntas
	 */
	@Override
	public void cancelAllPendingTasks() {
		// cancel(true) may interrupt the background thread, and the isCancelled check skips a task
		// that is already cancelled; the question countdown is stopped in every case.
		if (currentGetTriviaResultsAsyncTask != null && !currentGetTriviaResultsAsyncTask.isCancelled()) {
			currentGetTriviaResultsAsyncTask.cancel(true);
		}
		triviaQuestionFlowViewHolder.cancelCountDown();
	}
}
