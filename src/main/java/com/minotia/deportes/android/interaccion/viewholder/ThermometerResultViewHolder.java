/*
 * Shows thermometer results: the total votes, the average under a one-decimal pattern, and a
 * mercury column whose height is the average's share of the tube. The column starts invisible and
 * becomes visible when its scale animation begins, so it appears growing from the bottom of the
 * tube.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.interaccion.dto.ThermometerResultDto;

/**
 * Clase para pintar el area de resultados de la interaccion, incluyendo las
 * cifras numericas y la animacion de la columna central
 * 
 */
public class ThermometerResultViewHolder {

	// CONST
	private static final String AVG_FORMAT = "0.0";
	/**
	 * Animation length and delay before it starts, both in milliseconds.
	 */
	private static final int SCALE_ANIM_DURATION = 2000, SCALE_ANIM_START_OFFSET = 300;
	// PROPS
	private ScaleAnimation mercuryScaleAnimation;
	private RelativeLayout lyoThermoMercuryTube;
	private RelativeLayout lyoThermoMercury;
	private TextView lblTotalVotes;
	private TextView lblAvgTemperature;
	private Animation.AnimationListener scaleAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation pAnimation) {
			lyoThermoMercury.setVisibility(View.VISIBLE);		
		}

		@Override
		public void onAnimationRepeat(Animation pAnimation) {
		}

		@Override
		public void onAnimationEnd(Animation pAnimation) {
		}
	};

	// METODOS DE INST
	public ThermometerResultViewHolder(Activity pContext) {
		lyoThermoMercuryTube = (RelativeLayout) pContext.findViewById(R.id.lyoThermoMercuryTube);
		lyoThermoMercury = (RelativeLayout) pContext
				.findViewById(R.id.lyoThermoMercury);
		lblTotalVotes = (TextView) pContext.findViewById(R.id.lblTotalVotes);
		lblAvgTemperature = (TextView) pContext
				.findViewById(R.id.lblAvgTemperature);
		// The X scale stays at 1 while Y goes from 0 to 1 around a pivot at the view's own bottom
		// edge, so the column rises upward.
		mercuryScaleAnimation = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
		mercuryScaleAnimation.setDuration(SCALE_ANIM_DURATION);
		mercuryScaleAnimation.setAnimationListener(scaleAnimationListener);
		mercuryScaleAnimation.setStartOffset(SCALE_ANIM_START_OFFSET);
		// HACER INVISIBLE EL LAYOUT DE LA COLUMNA
		lyoThermoMercury.setVisibility(View.INVISIBLE);
	}

	// GETTERS Y SETTERS
	public RelativeLayout getLyoThermoMercuryTube() {
		return lyoThermoMercuryTube;
	}

	public RelativeLayout getLyoThermoMercury() {
		return lyoThermoMercury;
	}

	public TextView getLblTotalVotes() {
		return lblTotalVotes;
	}

	public TextView getLblAvgTemperature() {
		return lblAvgTemperature;
	}

	// METODO DE INST
	public void populate(ThermometerResultDto pThermometerResult) {
		int thermometerMaxCount = pThermometerResult.getAnswers().size();
		// altura medida del contenedor de columna
		int mercuryTubeHeight = lyoThermoMercuryTube.getMeasuredHeight(); 
		double temperatureAvg = pThermometerResult.getSummary().getAvg();
		lblTotalVotes.setText(String.valueOf(pThermometerResult.getSummary()
				.getConteo()));
		lblAvgTemperature.setText(StringUtil.format(temperatureAvg,
				AVG_FORMAT));

		// CALCULAR ALTURA DE LA COLUMNA
		double heightInPixelsForMercuryHeight = 0;
		// The column fills the tube in proportion to the average over the answer count: a 400 px
		// tube with average 3.5 and 5 answers gives 280 px, and no answers gives 0 instead of a
		// division by zero.
		heightInPixelsForMercuryHeight = (thermometerMaxCount == 0 ? 0
				: mercuryTubeHeight
						* temperatureAvg / thermometerMaxCount);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) Math.round(heightInPixelsForMercuryHeight));
		// Anchored to the parent's bottom so the column sits at the foot of the tube, matching the
		// animation pivot.
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.lyoThermoMercury.setLayoutParams(rlp);
		// Restarting the same animation object on each populate replays the rise from zero.
		this.lyoThermoMercury.startAnimation(mercuryScaleAnimation);
	}

}
