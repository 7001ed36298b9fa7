/*
 * Captures a thermometer answer with a seek bar. populate sizes the bar to the number of answers
 * and starts it in the middle. Each change then maps the bar position to the answer keyed by that
 * number. populate must run before the bar moves, because the change handler reads
 * thermometerResult.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.dto.ThermometerAnswerDto;
import com.minotia.deportes.android.interaccion.dto.ThermometerResultDto;

/**
 * Se encarga de pintar y controlar el control (seekbar) para capturar la
 * respuesta del usuario a Temperatura
 * 
 */
public class ThermometerInputViewHolder implements SeekBar.OnSeekBarChangeListener {
	// PROPS
	private ThermometerResultDto thermometerResult;
	private SeekBar seekBarThermo;
	private TextView lblSelectedTemperature;
	private Button btnSend;
	private ThermometerAnswerDto currentAnswerSelected;

	// METODOS DE INST
	public ThermometerInputViewHolder(Activity pContext, View.OnClickListener btnSendOnClickListener) {
		seekBarThermo = (SeekBar) pContext.findViewById(R.id.seekBarThermo);
		lblSelectedTemperature = (TextView) pContext
				.findViewById(R.id.lblSelectedTemperature);
		btnSend = (Button) pContext.findViewById(R.id.btnSend);
		btnSend.setOnClickListener(btnSendOnClickListener);
		seekBarThermo.setOnSeekBarChangeListener(this);
	}

	public SeekBar getSeekBarThermo() {
		return seekBarThermo;
	}

	public TextView getLblSelectedTemperature() {
		return lblSelectedTemperature;
	}
	public Button getBtnSend() {
		return btnSend;
	}

	public void populate(ThermometerResultDto pThermometerResult) {

		this.thermometerResult = pThermometerResult;
		// The bar runs from 0 to the answer count, but 0 is pushed back to 1, so the usable
		// positions are 1 to the count.
		seekBarThermo.setMax(pThermometerResult.getAnswers().size());
		// Half the answer count, rounded: 5 answers give round(2.5) = 3, and 4 answers give 2.
		int mediumTemp = (int) Math.round(pThermometerResult.getAnswers()
				.size() / 2d);
		lblSelectedTemperature.setText(String.valueOf(mediumTemp));
		seekBarThermo.setProgress(mediumTemp);
	}

	// SEEKBAR LISTENERS
	@Override
	public void onProgressChanged(SeekBar pSeekBar, int pProgress,
			boolean pIsFromUser) {
		// The position is looked up as a string key; for example, position 3 asks getAnswer for
		// "3", and the label shows the same number.
		if (pProgress > 0) { // SI EL VALOR ES MAYOR A 0
			lblSelectedTemperature.setText(String.valueOf(pProgress));
			this.currentAnswerSelected = thermometerResult
					.getAnswer(String.valueOf(pProgress));
		} else if (pProgress == 0) { 
			// SI EL VALOR ES CERO SE ASIGNA OTRA VEZ EL MINIMO QUE ES 1
			pSeekBar.setProgress(1);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar pSeekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar pSeekBar) {
	}

	public ThermometerAnswerDto getCurrentAnswerSelected() {
		return currentAnswerSelected;
	}
}
