/*
 * Binds one row of the top-voted players list for a gameplayer interaction. It adds a club logo, a
 * vote percentage and a vote count to the base player row. The caller passes the row's rank, and
 * populate first lets the parent class fill its own views. Then it loads the logo and styles the
 * percentage label so that first, second and third place differ in size and color.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.interaccion.dto.GameplayerAnswerDto;

/**
 * Clase que representa el control para cada elemento de 
 * jugadores con mas votos para una interaccion de tipo gameplayer.
 *         
 */
public class GamePlayerTopListItemViewHolder extends GamePlayerListItemViewHolder {

	private static final String LOG_TAG = GamePlayerTopListItemViewHolder.class.getSimpleName();
	private static final String PERCENT_FORMAT = "0.00";
	
	/**
	 * Rank values accepted by populate. Any other value leaves the percentage label's size and
	 * color as they were, which may be a style set by an earlier call on the same holder.
	 */
	public static final int FIRST = 0;
	public static final int SECOND = 1;
	public static final int THIRD = 2;
	
	private Context context;
	private WebImageView imgTeam;
	private TextView lblPercent;
	private TextView lblVotes;
	
	public GamePlayerTopListItemViewHolder(View rootView) {
		super(rootView);
		
		this.imgTeam = (WebImageView) rootView.findViewById(R.id.imgTeam);
		this.lblPercent = (TextView) rootView.findViewById(R.id.lblPercent);
		this.lblVotes = (TextView) rootView.findViewById(R.id.lblVotes);
		
		// Kept so populate can read dimension and color resources.
		this.context = rootView.getContext();
	}

	public WebImageView getImgTeam() {
		return imgTeam;
	}

	public TextView getLblPercent() {
		return lblPercent;
	}

	public TextView getLblVotes() {
		return lblVotes;
	}
	
	/**
	 * Metodo que llena la vista con los datos de una posicion especifica de los jugadores con mas votos.
	 * @param gameplayerAnswer respuesta de un jugador
	 * @param position posicion 0, 1 o 2. Favor de utilizar las constantes <code>FIRST</code>, <code>SECOND</code>, <code>THIRD</code>
	 */
	public void populate(final GameplayerAnswerDto gameplayerAnswer, final int position) {
		super.populate(gameplayerAnswer);
		
		imgTeam.setImageUrl(gameplayerAnswer.getClubImageUrl());
		imgTeam.loadImage();
		
		Log.d(LOG_TAG, "First Level Title: " + context.getResources().getDimensionPixelSize(R.dimen.FirstLevelTitle));
		if(position == FIRST) {
			// getDimensionPixelSize already returns pixels, so the size is set with
			// COMPLEX_UNIT_PX. The default unit would treat the number as scaled pixels and scale
			// it a second time.
			lblPercent.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.FirstLevelTitle));
			lblPercent.setTextColor(context.getResources().getColor(R.color.gold));
		} else if(position == SECOND) {
			lblPercent.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.SecondLevelTitle));
			lblPercent.setTextColor(context.getResources().getColor(R.color.gray_20));
		} else if(position == THIRD) {
			// Third place uses the FourthLevelTitle dimension, so its label is sized from that
			// resource rather than a third-level one.
			lblPercent.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.FourthLevelTitle));
			lblPercent.setTextColor(context.getResources().getColor(R.color.orange));
		}
		
		// The percentage is formatted with the PERCENT_FORMAT pattern, and a percent sign is added
		// after the formatted number.
		lblPercent.setText(new StringBuilder(String.valueOf(StringUtil.format(gameplayerAnswer.getPercent(), PERCENT_FORMAT)))
				.append("%").toString());
		lblVotes.setText(String.valueOf(gameplayerAnswer.getCount()));
	}
	
}
