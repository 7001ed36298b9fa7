package com.minotia.deportes.android.interaccion.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.util.AndroidUtil;
import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.interaccion.adapter.BoxCardsRoundListAdapter;
import com.minotia.deportes.android.interaccion.dto.BoxCardsDto;

public class BoxCardsFightViewHolder {
	
	/**
	 * Day first with a 24-hour clock, for example 05-03-2012 21:30.
	 */
	private static final String DATE_TIME_FORMAT = "dd-MM-yyyy HH:mm";
	
	private Context context;
	private TextView lblTournamentTitle;
	private TextView lblDateTime;
	private WebImageView webImgHomeFighter;
	private WebImageView webImgVisitingFighter;
	private TextView lblHomeFighterName;
	private TextView lblVisitingFighterName;
	private ListView listViewRounds;
	private View.OnClickListener btnVoteOnClickListener;
	
	/**
	 * Constructor con parametros.
	 * @param activity
	 * 		Activity referente.
	 * @param btnVoteOnClickListener
	 * 		Evento al accionar el boton de votacion de cada ronda.
	 */
	public BoxCardsFightViewHolder(Activity activity, View.OnClickListener btnVoteOnClickListener) {
		this.context = activity;
		lblTournamentTitle = (TextView) activity.findViewById(R.id.lblTournamentTitle);
		lblDateTime = (TextView) activity.findViewById(R.id.lblDateTime);
		webImgHomeFighter = (WebImageView) activity.findViewById(R.id.webImgHomeFighter);
		webImgVisitingFighter = (WebImageView) activity.findViewById(R.id.webImgVisitingFighter);
		lblHomeFighterName = (TextView) activity.findViewById(R.id.lblHomeFighterName);
		lblVisitingFighterName = (TextView) activity.findViewById(R.id.lblVisitingFighterName);
		listViewRounds = (ListView) activity.findViewById(R.id.listViewRounds);
		this.btnVoteOnClickListener = btnVoteOnClickListener;
		// The titles stay hidden until populate has data, so empty labels are not shown.
		hideTitles();
	}
	
	/**
	 * Oculta los componentes titulo.
	 */
	private void hideTitles() {
		// INVISIBLE rather than GONE keeps the layout space, so the screen does not shift when the
		// titles appear.
		setTitlesVisibility(View.INVISIBLE);
	}
	
	/**
	 * Muestra los componentes titulo.
	 */
	private void showTitles() {
		setTitlesVisibility(View.VISIBLE);
	}
	
	/**
	 * Establece el modo de visualizacion de los componentes titulo.
	 * @param visibility
	 * 		Modo de visualizacion.
	 */
	private void setTitlesVisibility(int visibility) {
		lblTournamentTitle.setVisibility(visibility);
		lblDateTime.setVisibility(visibility);
		lblHomeFighterName.setVisibility(visibility);
		lblVisitingFighterName.setVisibility(visibility);
	}
	
	/**
	 * Llena las rondas de la interaccion por informacion.
	 * @param boxCards
	 * 		DTO con la informacion.
	 */
	public void populate(BoxCardsDto boxCards) {
		// Titles are made visible before their text is set; both happen on the same call.
		showTitles();
		lblTournamentTitle.setText(boxCards.getTournament());
		lblDateTime.setText(DateUtil.formatDate(boxCards.getDateTime(), DATE_TIME_FORMAT));
		webImgHomeFighter.setImageUrl(boxCards.getHomeFighterImageUrl());
		webImgHomeFighter.loadImage();
		webImgVisitingFighter.setImageUrl(boxCards.getVisitingFighterImageUrl());
		webImgVisitingFighter.loadImage();
		lblHomeFighterName.setText(boxCards.getHomeFighterName());
		lblVisitingFighterName.setText(boxCards.getVisitingFighterName());
		// A new adapter is created on each populate call; refreshRoundList only notifies the
		// adapter that is already attached.
		listViewRounds.setAdapter(new BoxCardsRoundListAdapter(context, boxCards, btnVoteOnClickListener));
		
		//Ajusta el tamaño y la alineacion de las imagenes de los peleadores
		AndroidUtil.adjustWebImageView(webImgHomeFighter,
				AndroidUtil.WEBIMG_WRAP_CONTENT_FILL_PARENT, ImageView.ScaleType.FIT_START);
		AndroidUtil.adjustWebImageView(webImgVisitingFighter,
				AndroidUtil.WEBIMG_WRAP_CONTENT_FILL_PARENT, ImageView.ScaleType.FIT_END);
	}

	/**
	 * Refresca la informacion de las rondas.
	 */
	public void refreshRoundList() {
		BoxCardsRoundListAdapter boxCardsRoundListAdapter = 
				(BoxCardsRoundListAdapter) listViewRounds.getAdapter();
		// Does nothing if populate has not yet attached an adapter.
		if (boxCardsRoundListAdapter != null) {
			boxCardsRoundListAdapter.notifyDataSetChanged();
		}
	}
}
