/*
 * Fills one poll result row from a PollElementDto: the option label, a progress bar, a percent
 * text and the vote count.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.interaccion.dto.PollElementDto;

/**
 * Clase para pintar un elemento en la lista de resultados de la votacion
 * 
 */
public class PollResultListItemViewHolder {
	// CONSTANTES
	private static final String PERCENT_FORMAT = "0.00";
	// PROPIEDADES
	private TextView lblOptionText, lblPercent, lblVoteCount;
	private ProgressBar progressPercent;

	// METODOS DE INST
	public PollResultListItemViewHolder(View pRow) {
		lblOptionText = (TextView) pRow.findViewById(R.id.lblOptionText);
		progressPercent = (ProgressBar) pRow.findViewById(R.id.progressPercent);
		lblPercent = (TextView) pRow.findViewById(R.id.lblPercent);
		lblVoteCount = (TextView) pRow.findViewById(R.id.lblVoteCount);
	}

	public void populate(PollElementDto pPollElement) {
		lblOptionText.setText(pPollElement.getValueLabel());
		// The bar takes the percent rounded to a whole number, e.g. 33.333 becomes 33, while the
		// text label uses the 0.00 pattern followed by a percent sign.
		progressPercent.setProgress((int) Math.round(pPollElement.getPercent()));
		lblPercent.setText(new StringBuilder(String.valueOf(StringUtil.format(pPollElement
				.getPercent(), PERCENT_FORMAT))).append("%").toString());
		lblVoteCount.setText(String.valueOf(pPollElement.getCount()));
	}
}
