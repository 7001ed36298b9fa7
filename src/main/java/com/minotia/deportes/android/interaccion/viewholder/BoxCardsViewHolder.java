/*
 * Shows a boxing-card interaction: it loads round results, lets the user vote for the home or
 * visiting fighter in each round, and keeps that selection stored through the data service.
 * executeGetBoxCardsResults starts a background task that fetches the results from the
 * interaction's URL and merges any stored selection into them. It then fills the fight view and
 * points the comment dialog at the result's comments URL. A vote click asks for confirmation; on
 * acceptance the chosen fighter is recorded on the round, the vote is posted, and when that task
 * reports back the results object is saved and the round list redrawn. The boxCardsResults field
 * is shared by the fetch, the vote listener and the save task, so voting and saving depend on a
 * fetch having completed first.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.dataservice.CommentsDataService;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.AndroidUtil;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.interaccion.dataservice.InteractionDataService;
import com.minotia.deportes.android.interaccion.dto.BaseAnswerDto;
import com.minotia.deportes.android.interaccion.dto.BoxCardsDto;
import com.minotia.deportes.android.interaccion.dto.BoxcardsRoundAnswerDto;
import com.minotia.deportes.android.interaccion.dto.EventDto;
import com.minotia.deportes.android.interaccion.dto.InteraccionDto;
import com.minotia.deportes.android.interaccion.task.PostVoteAsyncTask;

public class BoxCardsViewHolder extends BaseInteractionTypeViewHolder {

	private static final String LOG_TAG = BoxCardsViewHolder.class.getSimpleName();

	/**
	 * Child indexes within the base class's view flipper: the fight screen is shown on
	 * construction, and the comments index is handed to the base class through getCommentsChildId.
	 */
	private static final int VIEW_FLIP_POS_FIGHT = 0;
	private static final int VIEW_FLIP_POS_COMMENTS = 1;

	private BoxCardsFightViewHolder boxCardsFightViewHolder;

	/**
	 * Handles to the running tasks, kept so cancelAllPendingTasks can reach them; each is replaced
	 * whenever a new task of that kind starts.
	 */
	private GetBoxCardsResults currentGetBoxCardsResults;
	private PostVoteAsyncTask currentPostVoteAsyncTask;
	private SaveSelectionAsyncTask currentSaveSelectionAsyncTask;

	/**
	 * Result of the last fetch, written by GetBoxCardsResults and read by the vote listener for
	 * fighter names and by SaveSelectionAsyncTask as the object to store.
	 */
	private BoxCardsDto boxCardsResults;

	/**
	 * Shared by both vote buttons of every round; the clicked button's tag must hold its
	 * BoxcardsRoundAnswerDto, and the button id decides which fighter is chosen.
	 */
	private View.OnClickListener btnVoteOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			BoxcardsRoundAnswerDto boxcardsRoundAnswer = (BoxcardsRoundAnswerDto) v.getTag();
			BaseAnswerDto answerToSend = null;
			// Fighter codes stored on the round are 1 for home and 2 for visiting; 0 remains only
			// if the clicked view is neither vote button.
			int selectedFighter = 0;
			String selectedFighterName = "";

			if (v.getId() == R.id.btnLocalVote) {
				answerToSend = boxcardsRoundAnswer.getHomeFighterAnswer();
				selectedFighter = 1;
				selectedFighterName = boxCardsResults.getHomeFighterName();
			} else if (v.getId() == R.id.btnVisitingVote) {
				answerToSend = boxcardsRoundAnswer.getVisitingFighterAnswer();
				selectedFighter = 2;
				selectedFighterName = boxCardsResults.getVisitingFighterName();
			}

			// Nothing is sent here; the confirm dialog's listener carries the round, the fighter
			// code and the answer, and acts only if the user accepts.
			AndroidUtil.showDialog(
					context,
					String.format(
							context.getString(R.string.msg_dialog_interaction_boxcards_select_confirm),
							selectedFighterName), 1,
					new SendVoteConfirmOnClickListener(boxcardsRoundAnswer, selectedFighter,
							answerToSend));
		}
	};

	public BoxCardsViewHolder(Activity activity, InteractionDataService interactionDataService,
			CommentsDataService commentsDataService, EventDto currentEvent,
			InteraccionDto currentInteraction) {
		super(activity, interactionDataService, commentsDataService, currentEvent, currentInteraction);

		getImgInteracIcon().setImageResource(R.drawable.interaction_icon_boxcards);
		getLblInteracName().setText(R.string.lbl_interaction_boxcards);

		// The fight view holder receives the vote listener for the round buttons, which must be
		// tagged with their round answer for onClick to work.
		boxCardsFightViewHolder = new BoxCardsFightViewHolder(context, btnVoteOnClickListener);
		viewFlipperSreens.setDisplayedChild(VIEW_FLIP_POS_FIGHT);
	}

	/**
	 * Must be called to fill the screen, since the constructor only sets the icon, label and
	 * flipper position; each call starts a new fetch and replaces the stored handle.
	 */
	public void executeGetBoxCardsResults() {
		currentGetBoxCardsResults = new GetBoxCardsResults();
		currentGetBoxCardsResults.execute();
	}

	@Override
	protected int getCommentsChildId() {
		return VIEW_FLIP_POS_COMMENTS;
	}

	/**
	 * Cancels the fetch, the vote post and the save, each only if it exists and is not already
	 * cancelled.
	 */
	@Override
	public void cancelAllPendingTasks() {

		// Cancel current task
		if (currentGetBoxCardsResults != null && !currentGetBoxCardsResults.isCancelled()) {
			currentGetBoxCardsResults.cancel(true);
		}

		// Cancel post asynctask
		if ((currentPostVoteAsyncTask != null) && !currentPostVoteAsyncTask.isCancelled()) {
			currentPostVoteAsyncTask.cancel(true);
		}

		// Cancel save asynctask
		if (currentSaveSelectionAsyncTask != null && !currentSaveSelectionAsyncTask.isCancelled()) {
			currentSaveSelectionAsyncTask.cancel(true);
		}
	}

	private class GetBoxCardsResults extends AsyncTask<Void, Void, BoxCardsDto> {

		/**
		 * The two failures are tracked apart: a failed fetch shows the error dialog, while a
		 * failed selection load still lets the fetched results be shown.
		 */
		private DataServiceException getBoxCardsResultsException;
		private DataServiceException loadBoxCardsSelectionException;

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.lbl_default_progress_msg));
		}

		@Override
		protected BoxCardsDto doInBackground(Void... params) {
			try {
				// Assigns the shared field directly, so later votes and the save task work on the
				// same object that is displayed.
				boxCardsResults = interactionDataService
						.getBoxCardsResults(currentInteraction.getUrl());
			} catch (DataServiceException e) {
				Log.e(LOG_TAG, "Error al recuperar informacion de boxcards", e);
				getBoxCardsResultsException = e;
			}

			// The stored selection is merged only into results that were actually fetched; on a
			// fetch error the field keeps its previous value, which is returned but ignored by
			// onPostExecute because the exception is set.
			if ((getBoxCardsResultsException == null) && (boxCardsResults != null)) {
				try {
					interactionDataService.loadBoxCardsSelection(boxCardsResults);
				} catch (DataServiceException e) {
					Log.e(LOG_TAG, "Error al cargar la seleccion de boxcards", e);
					loadBoxCardsSelectionException = e;
				}
			}

			return boxCardsResults;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			progressDialog.dismiss();
		}

		@Override
		protected void onPostExecute(BoxCardsDto result) {
			super.onPostExecute(result);

			if ((getBoxCardsResultsException == null) && (result != null)) {

				if (loadBoxCardsSelectionException != null) {

				}

				// Populates the rounds from the results, whose stored selection was merged in
				// doInBackground when that load succeeded.
				boxCardsFightViewHolder.populate(result);

				getCommentDialogViewHolder().setUrlComments(result.getCommentsUrl());

			} else {
				BaseActivityBehavior.showDefaultDataAccessErrorDialog(context);
			}

			// Dismissed on both branches, after the error dialog has been shown in the failure
			// case.
			progressDialog.dismiss();
		}
	}

	/**
	 * Handles the vote confirmation, holding the round, fighter code and answer captured at click
	 * time.
	 */
	private class SendVoteConfirmOnClickListener implements DialogInterface.OnClickListener {

		private BoxcardsRoundAnswerDto boxcardsRoundAnswer;
		private int selectedFighter;
		private BaseAnswerDto answerToSend;

		public SendVoteConfirmOnClickListener(BoxcardsRoundAnswerDto boxcardsRoundAnswer,
				int selectedFighter, BaseAnswerDto answerToSend) {
			super();
			this.boxcardsRoundAnswer = boxcardsRoundAnswer;
			this.selectedFighter = selectedFighter;
			this.answerToSend = answerToSend;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			if (which == DialogInterface.BUTTON_POSITIVE) {

				// The fighter code is written onto the round object before posting; the post task
				// itself receives only answerToSend.
				boxcardsRoundAnswer.setSelectedFighter(selectedFighter);

				Log.d(LOG_TAG,
						"Voto a enviar: round=" + boxcardsRoundAnswer.getRoundNumber()
								+ ", fighter=" + boxcardsRoundAnswer.getSelectedFighter());

				// When the post task reports back, its listener saves the selection and refreshes
				// the round list; the exception argument is not examined, so this happens whatever
				// the post's outcome.
				currentPostVoteAsyncTask = new PostVoteAsyncTask(context, interactionDataService,
						answerToSend, new PostVoteAsyncTask.OnAcceptResultListener() {

							@Override
							public void onAccept(DataServiceException generatedException) {
								currentSaveSelectionAsyncTask = new SaveSelectionAsyncTask();
								currentSaveSelectionAsyncTask.execute();

								boxCardsFightViewHolder.refreshRoundList();
							}
						});

				currentPostVoteAsyncTask.execute();
			}
		}
	}

	/**
	 * Writes the shared boxCardsResults object through the data service while a progress dialog is
	 * shown.
	 */
	private class SaveSelectionAsyncTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progress = ProgressDialog.show(context, "",
					context.getString(R.string.msg_interaction_boxcards_save_progress));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// A failure is only logged; the dialog is still dismissed and the user sees no
				// error dialog.
				interactionDataService.storeBoxCardsSelection(boxCardsResults);

				Log.d(LOG_TAG, "Seleccion almacenada");
			} catch (DataServiceException e) {
				Log.e(LOG_TAG, "Error al guardar la seleccion de boxcards", e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			progress.dismiss();
		}
	}
}
