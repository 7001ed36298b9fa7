/*
 * Fills one round row of the box cards results with the round number and each fighter's
 * percentage, formatted with the PERCENT_FORMAT pattern and followed by a "%" sign.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.view.View;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.interaccion.dto.BoxcardsRoundAnswerDto;

public class BoxCardsRoundPercentListItemViewHolder {
	
	/**
	 * Pattern passed to StringUtil.format for both percentages; the "%" sign is appended
	 * afterwards and is not part of the pattern.
	 */
	private static final String PERCENT_FORMAT = "0.00";
	
	private TextView lblHomePercent;
	private TextView lblRoundNumber;
	private TextView lblVisitingPercent;
	
	/**
	 * Constructor con parametros.
	 * @param roundItemView
	 * 		Vista del item a manejar.
	 */
	public BoxCardsRoundPercentListItemViewHolder(View roundItemView) {
		// The lookups search only inside the given item view, so each list row keeps its own three
		// labels.
		lblHomePercent = (TextView) roundItemView.findViewById(R.id.lblHomePercent);
		lblRoundNumber = (TextView) roundItemView.findViewById(R.id.lblRoundNumber);
		lblVisitingPercent = (TextView) roundItemView.findViewById(R.id.lblVisitingPercent);
	}
	
	/**
	 * Llena la informacion de la ronda.
	 * @param boxcardsRoundAnswer
	 * 		Informacion de la ronda.
	 */
	public void populate(BoxcardsRoundAnswerDto boxcardsRoundAnswer) {
		lblRoundNumber.setText(String.valueOf(boxcardsRoundAnswer.getRoundNumber()));
		// Home and visiting percentages use the same pattern and suffix, so both sides of the row
		// look the same.
		lblHomePercent.setText(StringUtil.format(boxcardsRoundAnswer.getHomeFighterPercent(), PERCENT_FORMAT)
				+ "%");
		lblVisitingPercent.setText(StringUtil.format(boxcardsRoundAnswer.getVisitingFighterPercent(),
				PERCENT_FORMAT) + "%");
	}
}
