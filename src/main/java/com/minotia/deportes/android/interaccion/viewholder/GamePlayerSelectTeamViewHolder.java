/*
 * Drives the team-selection screen from the activity's layout. The home and visiting buttons share
 * one click listener, so the caller has to tell them apart by the clicked view, for example
 * against getBtnLocal or getBtnVisit. populate fills each side's logo and button text from the
 * event's home and visiting teams.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.github.droidfu.widgets.WebImageView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.dto.EventDto;

public class GamePlayerSelectTeamViewHolder {

	private WebImageView imgLocal;

	private WebImageView imgVisit;

	private Button btnLocal;

	private Button btnVisit;

	public GamePlayerSelectTeamViewHolder(Activity activity,
			View.OnClickListener selectTeamOnClickListener) {
		super();
		this.imgLocal = (WebImageView) activity.findViewById(R.id.imgLocal);
		this.imgVisit = (WebImageView) activity.findViewById(R.id.imgVisit);
		this.btnLocal = (Button) activity.findViewById(R.id.btnLocal);
		this.btnVisit = (Button) activity.findViewById(R.id.btnVisit);

		this.btnLocal.setOnClickListener(selectTeamOnClickListener);
		this.btnVisit.setOnClickListener(selectTeamOnClickListener);
	}

	public WebImageView getImgLocal() {
		return imgLocal;
	}

	public WebImageView getImgVisit() {
		return imgVisit;
	}

	public Button getBtnLocal() {
		return btnLocal;
	}

	public Button getBtnVisit() {
		return btnVisit;
	}

	public void populate(EventDto event) {

		// Each logo URL is set before loadImage starts fetching it; the event must have both home
		// and visiting teams set.
		imgLocal.setImageUrl(event.getHome().getUrlLogo());
		imgLocal.loadImage();
		btnLocal.setText(event.getHome().getName());

		imgVisit.setImageUrl(event.getVisiting().getUrlLogo());
		imgVisit.loadImage();
		btnVisit.setText(event.getVisiting().getName());
	}
}
