/*
 * Drives the gameplayer interaction through four screens of an inherited view flipper: choose a
 * team, choose a player, see the three most voted players, and comments.
 * executeGetGamePlayerResult loads the results on a background thread into gamePlayerResult, which
 * every later step reads, and a team tap does nothing until that load succeeds. Choosing a team
 * fills the player screen from the stored results and keeps that list in currentGamePlayerList. A
 * player tap asks for confirmation and posts the vote, and the vote's accept callback shows the
 * top three. Each screen change also records lastInteractionScreen.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.dataservice.CommentsDataService;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.AndroidUtil;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.interaccion.dataservice.InteractionDataService;
import com.minotia.deportes.android.interaccion.dto.EventDto;
import com.minotia.deportes.android.interaccion.dto.GamePlayerResultDto;
import com.minotia.deportes.android.interaccion.dto.GameplayerAnswerDto;
import com.minotia.deportes.android.interaccion.dto.InteraccionDto;
import com.minotia.deportes.android.interaccion.dto.TeamDto;
import com.minotia.deportes.android.interaccion.task.PostVoteAsyncTask;

import java.util.List;

/**
 * Clase que representa el control para el tipo de interaccion gameplayer.
 *         
 */
public class GamePlayerViewHolder extends BaseInteractionTypeViewHolder {

	private static final String LOG_TAG = GamePlayerViewHolder.class.getSimpleName();
	
	/**
	 * Child indexes of viewFlipperSreens, which must match the order of the flipper's children in
	 * the layout. VIEW_FLIP_POS_COMMENTS reaches the base class through getCommentsChildId.
	 */
	private static final int VIEW_FLIP_POS_SELECT_TEAM = 0;
	private static final int VIEW_FLIP_POS_SELECT_PLAYER = 1;
	private static final int VIEW_FLIP_POS_TOP_THREE = 2;
	private static final int VIEW_FLIP_POS_COMMENTS = 3;
	
	private GamePlayerSelectTeamViewHolder gamePlayerSelectTeamViewHolder;
	private GamePlayerSelectPlayerViewHolder gamePlayerSelectPlayerViewHolder;
	private GamePlayerTopThreeViewHolder gamePlayerTopThreeViewHolder;
	
	/**
	 * Results of the last successful load, written from the background thread and read by the
	 * click listeners and the vote callback. It is null until the first load succeeds.
	 */
	private GamePlayerResultDto gamePlayerResult;
	
	/**
	 * Players of the last chosen team. Item positions in the player list index into this list.
	 */
	private List<GameplayerAnswerDto> currentGamePlayerList;
	
	/**
	 * The most recently started tasks, kept so cancelAllPendingTasks can stop them.
	 */
	private GetGamePlayerResultsAsyncTask currentGetGamePlayerResultsAsyncTask;
	private PostVoteAsyncTask currentPostVoteAsyncTask;	
	
	public GamePlayerViewHolder(Activity activity, InteractionDataService interactionDataService, CommentsDataService commentsDataService, EventDto currentEvent, InteraccionDto currentInteraction) {
		super(activity, interactionDataService, commentsDataService, currentEvent, currentInteraction);
		
		this.getImgInteracIcon().setImageResource(R.drawable.interaction_icon_gameplayer);
		this.getLblInteracName().setText(R.string.lbl_interaction_gameplayer);
		
		// The listener fields used here are declared below the constructor, but as instance
		// initializers they are already set when the constructor body runs.
		this.gamePlayerSelectTeamViewHolder = new GamePlayerSelectTeamViewHolder(activity, selectTeamOnClickListener);
		this.gamePlayerSelectTeamViewHolder.populate(currentEvent);

		this.gamePlayerSelectPlayerViewHolder = new GamePlayerSelectPlayerViewHolder(activity, selectPlayerOnItemClickListener);
		
		this.gamePlayerTopThreeViewHolder = new GamePlayerTopThreeViewHolder(activity);
		
		this.viewFlipperSreens.setDisplayedChild(VIEW_FLIP_POS_SELECT_TEAM);
		this.lastInteractionScreen = VIEW_FLIP_POS_SELECT_TEAM;
	}
	
	/**
	 * Metodo para obtener los resultados de la interaccion.
	 */
	public void executeGetGamePlayerResult() {
		currentGetGamePlayerResultsAsyncTask = new GetGamePlayerResultsAsyncTask();
		currentGetGamePlayerResultsAsyncTask.execute();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void cancelAllPendingTasks() {
		// Se cancelan los task activos
		if(currentGetGamePlayerResultsAsyncTask != null && !currentGetGamePlayerResultsAsyncTask.isCancelled()) {
			// A task that has already finished is not affected by cancel. A cancelled results task
			// dismisses its progress dialog in onCancelled.
			currentGetGamePlayerResultsAsyncTask.cancel(true);
		}
		
		if(currentPostVoteAsyncTask != null && !currentPostVoteAsyncTask.isCancelled()) {
			currentPostVoteAsyncTask.cancel(true);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int getCommentsChildId() {
		return VIEW_FLIP_POS_COMMENTS;
	}
	
	/**
	 * Puts the home or visiting team logo on each answer whose club equals that team's id, and
	 * answers matching neither team keep their current image URL. It runs inside doInBackground,
	 * so the URLs are set before any list is built from the answers.
	 */
	private void setPlayersTeam() {
		
		for(GameplayerAnswerDto player : gamePlayerResult.getAnswers()) {
			if( player.getClub().equals(currentEvent.getHome().getId()) ) {
				player.setClubImageUrl(currentEvent.getHome().getUrlLogo());
			} else if( player.getClub().equals(currentEvent.getVisiting().getId())) {
				player.setClubImageUrl(currentEvent.getVisiting().getUrlLogo());
			}
		}
	}
	
	// Clases de adaptador o Listener //
	
	private View.OnClickListener selectTeamOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			TeamDto selectedTeam = null;
			
			// Obtenemos la informacion sobre el equipo seleccionado
			if(view.getId() == R.id.btnLocal) {
				selectedTeam = currentEvent.getHome();
			} else if(view.getId() == R.id.btnVisit) {
				selectedTeam = currentEvent.getVisiting();
			}
			
			// Nothing happens if the tap came from another view or the results are not loaded yet.
			if(selectedTeam != null && gamePlayerResult != null) {
				//Obtenemos el listado de jugadores de este equipo
				currentGamePlayerList = gamePlayerResult.getGamePlayerList(selectedTeam.getId());
				gamePlayerSelectPlayerViewHolder.populate(selectedTeam.getName(), currentGamePlayerList);
				
				viewFlipperSreens.setDisplayedChild(VIEW_FLIP_POS_SELECT_PLAYER);
				lastInteractionScreen = VIEW_FLIP_POS_SELECT_PLAYER;
			}
		}
		
	};
	
	private AdapterView.OnItemClickListener selectPlayerOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View selectedPlayerView, int position,
				long id) {

			// The tapped position is used directly as an index into currentGamePlayerList, so the
			// player screen must show that same list in the same order.
			final GameplayerAnswerDto gamePlayerSelected = currentGamePlayerList.get(position);
			String strConfirmPlayerSelection = 
					String.format(
							context.getString(R.string.msg_dialog_interaction_gameplayer_select_confirm), 
							gamePlayerSelected.getName(), 
							gamePlayerSelected.getPosition(), 
							gamePlayerSelected.getNumber());
			
			// Desplegamos el cuadro de dialogo de confirmacion
			AndroidUtil.showDialog(context, 1, 
								strConfirmPlayerSelection, 
								context.getString(R.string.lbl_btn_dialog_vote), 
								context.getString(R.string.lbl_dialog_cancel_button), null, 
								new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Only the positive button posts the vote; any other
										// button sends nothing.
										if(which == DialogInterface.BUTTON_POSITIVE) {// Se confirma el envio del voto
											
											// Enviamos el voto
											currentPostVoteAsyncTask = new PostVoteAsyncTask(context, interactionDataService, gamePlayerSelected, onAcceptSendVoteResultListener);
											currentPostVoteAsyncTask.execute();
										}
									}
								});
		}
		
	};
	
	private class GetGamePlayerResultsAsyncTask extends AsyncTask<Void, Void, GamePlayerResultDto> {

		private ProgressDialog progressDialog;
		private DataServiceException generatedException;
		
		public GetGamePlayerResultsAsyncTask() {
			super();
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(context, "", context.getString(R.string.lbl_default_progress_msg));
		}
		
		@Override
		protected GamePlayerResultDto doInBackground(Void... params) {
			try {
				// The field is written here directly. If the call throws, the field keeps its
				// previous value and only generatedException marks the failure.
				gamePlayerResult = interactionDataService.getGamePlayerAnswers(currentInteraction.getUrl());
				setPlayersTeam();
			} catch (DataServiceException e) {
				Log.e(LOG_TAG, "Error al recuperar los resultados de gameplayer", e);
				this.generatedException = e;
			}
			return gamePlayerResult;
		}
		
		@Override
		protected void onPostExecute(GamePlayerResultDto result) {
			super.onPostExecute(result);
			
			// The stored field is checked rather than result, which holds the same reference. An
			// error or a missing result shows the default data error dialog; otherwise the
			// comments screen receives the comments URL from the results.
			if(generatedException != null || gamePlayerResult == null) {
				BaseActivityBehavior.showDefaultDataAccessErrorDialog(context);
			} else {
				getCommentDialogViewHolder().setUrlComments(gamePlayerResult.getCommentsUrl());
			}
			
			progressDialog.dismiss();
		}

		@Override
		protected void onCancelled() {
			// onPostExecute is not called for a cancelled task, so the progress dialog has to be
			// dismissed here as well.
			super.onCancelled();
			progressDialog.dismiss();
		}
	}

	private PostVoteAsyncTask.OnAcceptResultListener onAcceptSendVoteResultListener = new PostVoteAsyncTask.OnAcceptResultListener() {
		
		@Override
		public void onAccept(DataServiceException generatedException) {
			// The top three shown are taken from the results stored before the vote was sent.
			gamePlayerTopThreeViewHolder.populate(gamePlayerResult.getTopThree());
			
			viewFlipperSreens.setDisplayedChild(VIEW_FLIP_POS_TOP_THREE);
			lastInteractionScreen = VIEW_FLIP_POS_TOP_THREE;
		}
	};
}
