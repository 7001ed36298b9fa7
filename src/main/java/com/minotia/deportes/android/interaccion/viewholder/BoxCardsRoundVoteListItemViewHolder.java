package com.minotia.deportes.android.interaccion.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.dto.BoxcardsRoundAnswerDto;

/**
 * Controla el item de Ronda para la votacion.
 */
public class BoxCardsRoundVoteListItemViewHolder {
	
	private Button btnLocalVote;
	private TextView lblRoundNumber;
	private Button btnVisitingVote;
	
	/**
	 * Constructor con parametros.
	 * @param roundItemView
	 * 		Vista del item a manejar.
	 * @param btnVoteOnClickListener
	 * 		Evento al accionar un boton de votacion.
	 */
	public BoxCardsRoundVoteListItemViewHolder(View roundItemView,
			View.OnClickListener btnVoteOnClickListener) {
		btnLocalVote = (Button) roundItemView.findViewById(R.id.btnLocalVote);
		lblRoundNumber = (TextView) roundItemView.findViewById(R.id.lblRoundNumber);
		btnVisitingVote = (Button) roundItemView.findViewById(R.id.btnVisitingVote);
		// One listener is shared by both buttons and by every row; it tells home from visiting by
		// the view that was clicked.
		this.btnLocalVote.setOnClickListener(btnVoteOnClickListener);
		this.btnVisitingVote.setOnClickListener(btnVoteOnClickListener);
	}
	
	/**
	 * Llena la informacion de la ronda.
	 * @param boxcardsRoundAnswer
	 * 		Informacion de la ronda.
	 */
	public void populate(BoxcardsRoundAnswerDto boxcardsRoundAnswer) {
		lblRoundNumber.setText(String.valueOf(boxcardsRoundAnswer.getRoundNumber()));
		// Both buttons carry the same round DTO as their tag, so the listener reads the round from
		// the clicked view. Rows are refilled through populate, so the tag must be set there each
		// time to match the current round.
		btnLocalVote.setTag(boxcardsRoundAnswer);
		btnVisitingVote.setTag(boxcardsRoundAnswer);
	}
}
