/*
 * Binds one match of a picks round: name, date, team logos, and three buttons for home win, away
 * win and draw that act as a single choice. The holder listens to its own three buttons and writes
 * each tap into the bound PicksEventDto, so the choice lives in the data object, not in the views.
 * Once any match of the round has passed, populate makes the buttons unclickable and shows whether
 * the stored pick was correct.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.interaccion.dto.PicksEventDto;

/**
 * Clase que representa el control para cada evento en la quiniela.         
 */

public class PicksListItemViewHolder implements View.OnClickListener {

	private static final String DATE_TIME_FORMAT = "dd-MM-yyyy HH:mm";
	
	// Control de la vista //
	private PicksEventDto picksEvent;
	
	private TextView lblMatchName;
	private TextView lblDateTime;
	private WebImageView imgLocal;
	private WebImageView imgVisit;
	private TextView lblLocal;
	private TextView lblVisit;
	
	private TextView tglLocal;
	private TextView tglVisit;
	private TextView tglDraw;
	
	private ImageView imgTick;
	
	public PicksListItemViewHolder(View rootView) {
		this.lblMatchName = (TextView) rootView.findViewById(R.id.lblMatchName);
		this.lblDateTime = (TextView) rootView.findViewById(R.id.lblDateTime);
		this.imgLocal = (WebImageView) rootView.findViewById(R.id.imgLocal);
		this.imgVisit = (WebImageView) rootView.findViewById(R.id.imgVisit);
		this.lblLocal = (TextView) rootView.findViewById(R.id.lblLocal);
		this.lblVisit = (TextView) rootView.findViewById(R.id.lblVisit);
		
		this.tglLocal = (TextView) rootView.findViewById(R.id.tglLocal);
		this.tglVisit = (TextView) rootView.findViewById(R.id.tglVisit);
		this.tglDraw = (TextView) rootView.findViewById(R.id.tglDraw);
		
		this.imgTick = (ImageView) rootView.findViewById(R.id.imgTick);
		
		this.tglLocal.setOnClickListener(this);
		this.tglVisit.setOnClickListener(this);
		this.tglDraw.setOnClickListener(this);
	}
	
	/**
	 * Metodo que llena la vista con los datos de un evento de la quiniela.
	 * @param picksEvent evento
	 * @param isAnyEventPassed si existe alguno otro evento anterior a la fecha/hora actual.
	 */
	public void populate(PicksEventDto picksEvent, boolean isAnyEventPassed) {
		// Kept so onClick can write the user's pick into this event. A tap before the first
		// populate has no event to write to.
		this.picksEvent = picksEvent;
		
		lblMatchName.setText(picksEvent.getName());
		lblDateTime.setText(DateUtil.formatDate(picksEvent.getDateTime(), DATE_TIME_FORMAT));
		imgLocal.setImageUrl(picksEvent.getLocal().getUrlLogo());
		imgLocal.loadImage();
		imgVisit.setImageUrl(picksEvent.getVisit().getUrlLogo());
		imgVisit.loadImage();
		lblLocal.setText(picksEvent.getLocal().getName());
		lblVisit.setText(picksEvent.getVisit().getName());
		
		// Redraws the buttons from the stored pick, clearing any highlight left by an earlier
		// event bound to this holder.
		selectAnOptionGraphically(picksEvent.getSelectedResult());
		
		if(isAnyEventPassed) {
			disableAllButtons();
			imgTick.setVisibility(View.VISIBLE);
			if(picksEvent.isSelectionCorrect()) {
				imgTick.setImageResource(R.drawable.trivia_question_correct);
			} else {
				imgTick.setImageResource(R.drawable.trivia_question_error);
			}
			
			// The alpha value is on a 0 to 255 scale, so 100 leaves the tick about 39 percent
			// opaque.
			imgTick.setAlpha(100);
		} else {
			// INVISIBLE rather than GONE keeps the tick's space, so the row layout stays the same.
			imgTick.setVisibility(View.INVISIBLE);
		}
	}
	
	private void disableAllButtons() {
		tglDraw.setClickable(false);
		tglLocal.setClickable(false);
		tglVisit.setClickable(false);
	}
	
	// Opciones: 1 local, 2 visitante, 3 empate
	private void selectAnOptionGraphically(int which) {
		// All three highlights are cleared first, then one is set. A code other than 1, 2 or 3,
		// such as 0, leaves none highlighted.
		unSelectAllOptionsGraphically();
		
		if(1 == which) {
			tglLocal.setBackgroundResource(R.drawable.btn_gold_sel);
		} else if(2 == which) {
			tglVisit.setBackgroundResource(R.drawable.btn_gold_sel);
		} else if(3 == which) {
			tglDraw.setBackgroundResource(R.drawable.btn_gold_sel);
		}
	}
	
	private void unSelectAllOptionsGraphically() {
		tglLocal.setBackgroundResource(R.drawable.btn_gold);
		tglVisit.setBackgroundResource(R.drawable.btn_gold);
		tglDraw.setBackgroundResource(R.drawable.btn_gold);
	}
	
	@Override
	public void onClick(View view) {
		// A view other than the three buttons gives 0, which clears the highlight and stores 0 as
		// the pick. Tapping tglVisit, for example, gives 2: only tglVisit gets btn_gold_sel and
		// the event stores 2.
		int result = 0;
		if(view.getId() == R.id.tglLocal) {
			result = 1;
		} else if (view.getId() == R.id.tglVisit) {
			result = 2;
		} else if (view.getId() == R.id.tglDraw) {
			result = 3;
		}
		selectAnOptionGraphically(result);
		picksEvent.setSelectedResult(result);
	}

} // End class PicksListItemViewHolder
