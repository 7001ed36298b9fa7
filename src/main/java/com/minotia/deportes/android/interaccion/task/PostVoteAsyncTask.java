package com.minotia.deportes.android.interaccion.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.AndroidUtil;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.interaccion.dataservice.InteractionDataService;
import com.minotia.deportes.android.interaccion.dto.BaseAnswerDto;

/**
 * Realiza el envio de un voto. 
 */
public class PostVoteAsyncTask extends AsyncTask<Void, Void, String> {
	
	private static final String LOG_TAG = PostVoteAsyncTask.class.getSimpleName();
		
	private ProgressDialog progressDialog;
	
	private Context context;
	private InteractionDataService interactionDataService;
	private BaseAnswerDto baseAnswer;
	private OnAcceptResultListener onAcceptResultListener;
	/**
	 * Set only on the background thread when postVote throws; onPostExecute reads it afterwards to
	 * pick the result message, so null means the vote went through.
	 */
	private DataServiceException generatedException;
		
	
	/**
	 * Constructor con parametros.
	 * @param context
	 * 		Activity base.
	 * @param interactionDataService
	 * 		Acceso a datos de interaccion.
	 * @param baseAnswer
	 * 		Respuesta a enviar como voto.
	 * @param onAcceptResultListener
	 * 		Evento al accionar el boton aceptar.
	 */
	public PostVoteAsyncTask(Context context, InteractionDataService interactionDataService, BaseAnswerDto baseAnswer,
			OnAcceptResultListener onAcceptResultListener) {
		this.context = context;
		this.interactionDataService = interactionDataService;
		this.baseAnswer = baseAnswer;
		this.onAcceptResultListener = onAcceptResultListener;
	}
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog has an empty title and stays up until onPostExecute dismisses it.
		progressDialog = ProgressDialog.show(context, "", context.getString(R.string.msg_dialog_interaction_vote_sending));
	}

	@Override
	protected String doInBackground(Void... params) {
		// Stays null when the service throws, so onPostExecute receives null on failure.
		String result = null;
		try {
			// Runs off the UI thread; any DataServiceException is kept for the UI step instead of
			// being rethrown.
			result = interactionDataService.postVote(baseAnswer);
			Log.d(LOG_TAG, "Respuesta del voto: " + result);
		} catch (DataServiceException e) {
			//Se toma el status como en error
			generatedException = e;
			Log.e(LOG_TAG, "Error al postear el voto", e);
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		int msgResId;
		if (generatedException != null) {
			msgResId = R.string.msg_dialog_interaction_vote_error;
		} else {
			msgResId = R.string.msg_dialog_interaction_vote_success;
		}
		
		if (msgResId != -1) {
			// The listener fires only when the user accepts the result dialog, and gets the stored
			// exception, or null on success.
			AndroidUtil.showDialog(context, msgResId, new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onAcceptResultListener.onAccept(generatedException);					
				}
			});
		}
		// Dismissed after the result dialog is shown, so the progress message is replaced without
		// a visible gap.
		progressDialog.dismiss();
	}
	
	
	/**
	 * Evento de la accion realizada sobre el boton aceptar al mostrar resultado del envio
	 * del voto.
	 */
	public interface OnAcceptResultListener {
		
		/**
		 * Evento al accionar el boton aceptar.
		 * @param commentError
		 * 		Excepcion generada en el envio, o null si no hubo error.
		 */
		public void onAccept(DataServiceException commentError);
	}
}
