/*
 * Runs the picks screen. A background task fetches the picks list for the current interaction,
 * loads any saved selection into it and fills the picks list view. After a confirmed tap on save,
 * a second task stores that same PicksDto. The two tasks share the picksList field, so
 * executePicksListRetrieve has to complete before a save has anything to send. The view flipper
 * shows the picks list at child 0 and comments at child 1.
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
import com.minotia.deportes.android.interaccion.dto.EventDto;
import com.minotia.deportes.android.interaccion.dto.InteraccionDto;
import com.minotia.deportes.android.interaccion.dto.PicksDto;

/**
 * Clase para controlar la interface grafica (para un tipo de interaccion) de
 * PICKS.
 * 
 */
public class PicksViewHolder extends BaseInteractionTypeViewHolder {
	// CONSTANTES ---------------------------------------------------
	private static final String LOG_TAG = PicksViewHolder.class.getSimpleName();
	/**
	 * Child indexes in the inherited view flipper; the comments index reaches the base class
	 * through getCommentsChildId.
	 */
	private static final int VIEW_FLIP_POS_PICKS_LIST = 0,
			VIEW_FLIP_POS_COMMENTS = 1;
	// PROPIEDADES --------------------------------------------------
	private PicksDto picksList;
	/**
	 * The latest task of each kind is kept so cancelAllPendingTasks can stop it; starting a new
	 * one replaces the reference without cancelling the old one.
	 */
	private GetPicksListAsyncTask currentGetPicksListAsyncTask;
	private PicksListViewHolder picksListViewHolder;
	private SaveSelectionAsyncTask currentSaveSelectionAsyncTask;
	// AL PRESIONAR EL BOTON DE ENVIAR LA ELECCION
	private View.OnClickListener btnSaveOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Asks for confirmation first; only the positive button starts the save, and any other
			// button starts nothing.
			AndroidUtil.showDialog(context, context
					.getString(R.string.msg_interaction_picks_confirm_save),
					1,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int pressedButton) {
							// SI SE PRESIONA SI, ENTONCES ENVIAR SELECCION
							if (pressedButton == DialogInterface.BUTTON_POSITIVE) {
								currentSaveSelectionAsyncTask = new SaveSelectionAsyncTask();
								currentSaveSelectionAsyncTask
										.execute(new Void[] {});
							}
						}
					});
		}
	};

	// METODOS DE INSTANCIA -----------------------------------------
	public PicksViewHolder(Activity pContext,
			InteractionDataService pInteractionDataService,
			CommentsDataService pCommentsDataService,
			EventDto pCurrentEvent,
			InteraccionDto pCurrentInteraction) {
		super(pContext, pInteractionDataService, pCommentsDataService,
				pCurrentEvent, pCurrentInteraction);
		getImgInteracIcon().setImageResource(R.drawable.interaction_icon_picks);
		getLblInteracName().setText(R.string.lbl_interaction_picks);
		// The picks list view receives the save listener, so every tap on its save button goes
		// through the confirmation dialog above.
		picksListViewHolder = new PicksListViewHolder(context,
				btnSaveOnClickListener);
		// VOY A PRIMER SCREEN
		viewFlipperSreens.setDisplayedChild(VIEW_FLIP_POS_PICKS_LIST);
		lastInteractionScreen = VIEW_FLIP_POS_PICKS_LIST;
	}

	/**
	 * Builds a new task on each call because an AsyncTask instance can only be executed once.
	 */
	public void executePicksListRetrieve() {
		currentGetPicksListAsyncTask = new GetPicksListAsyncTask();
		currentGetPicksListAsyncTask.execute(new Void[] {});
	}

	@Override
	public void cancelAllPendingTasks() {
		// Each task is cancelled only if it exists and is not already cancelled; cancel(true) may
		// also interrupt the worker thread, and a cancelled task skips onPostExecute.
		if (currentGetPicksListAsyncTask != null
				&& !currentGetPicksListAsyncTask.isCancelled()) {
			currentGetPicksListAsyncTask.cancel(true);
		}
		if (currentSaveSelectionAsyncTask != null
				&& !currentSaveSelectionAsyncTask.isCancelled()) {
			currentSaveSelectionAsyncTask.cancel(true);
		}
	}

	@Override
	protected int getCommentsChildId() {
		return VIEW_FLIP_POS_COMMENTS;
	}

	// ASYNC TASK PARA RECUPERAR LA LISTA DE PRONOSTICOS
	private class GetPicksListAsyncTask extends AsyncTask<Void, Void, PicksDto> {
		// PROPS ------------------------------------------
		private ProgressDialog progressDialog;
		/**
		 * Kept apart because they lead to different outcomes: a list failure shows the generic
		 * error dialog, while a selection failure only adds a warning and the list is still shown.
		 */
		private DataServiceException getPicksListException, loadPicksSelectionException;

		// METODOS DE INST --------------------------------
		public GetPicksListAsyncTask() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(context, "",
					context.getString(R.string.lbl_default_progress_msg));
		}

		@Override
		protected PicksDto doInBackground(Void... params) {
			try {
				picksList = interactionDataService.getPicksList(currentInteraction.getUrl());
			} catch (DataServiceException e) {
				Log.e(LOG_TAG, "Error al recuperar la lista de picks", e);
				getPicksListException = e;
			}
			// The saved selection is loaded into the same PicksDto only when the list arrived; if
			// getPicksList threw, picksList keeps whatever it held before and this step is
			// skipped.
			if (getPicksListException == null) { // EXITO AL RECUPERAR LA LISTA
													// DE PICKS
				try { // SI FUE EXITOSO, TRAER LA SELECCION SI ES QUE LA HAY
					interactionDataService.loadPicksSelection(picksList);
				} catch (DataServiceException e) {
					Log.e(LOG_TAG, "Error al cargar la seleccion de picks", e);
					loadPicksSelectionException = e;
				}
			}
			return picksList;
		}

		@Override
		protected void onPostExecute(PicksDto result) {
			super.onPostExecute(result);
			if (getPicksListException != null || result == null) {
				BaseActivityBehavior.showDefaultDataAccessErrorDialog(context);
			} else {
				if (loadPicksSelectionException != null) {
					AndroidUtil
							.showDialog(
									context,
									R.string.msg_interaction_picks_load_error);
				}
				// The list is populated and the comments URL set even after a selection-load
				// warning.
				picksListViewHolder.populate(result);
				getCommentDialogViewHolder().setUrlComments(result.getCommentsUrl());
			}

			progressDialog.dismiss();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// onPostExecute is not called for a cancelled task, so the progress dialog is closed
			// here instead.
			progressDialog.dismiss();
		}
	}

	// ASYNC TASK PARA GUARDAR LA SELECCION
	private class SaveSelectionAsyncTask extends AsyncTask<Void, Void, Void> {
		// PROPS ---------------------------------------------------
		private ProgressDialog progress;
		private DataServiceException generatedException;

		// METODOS DE INST ------------------------------------------
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = ProgressDialog
					.show(context, "",
							context.getString(R.string.msg_interaction_picks_save_progress));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Sends the object held in picksList, the same PicksDto that was handed to
				// picksListViewHolder.populate.
				interactionDataService.storePicksSelection(picksList);
			} catch (DataServiceException e) {
				Log.e(LOG_TAG, "Error al guardar la seleccion de picks", e);
				generatedException = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The user always gets a message: the error text if storing threw, otherwise the
			// success text.
			if (generatedException != null) {
				AndroidUtil.showDialog(context,
						R.string.msg_interaction_picks_save_error);
			} else {
				AndroidUtil.showDialog(context,
						R.string.msg_interaction_picks_save_succeed);
			}

			progress.dismiss();
		}
	}

}
