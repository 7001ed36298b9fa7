/*
 * Holds the photo, name, position and number views of one player row and fills them from a player
 * answer. populate sets the photo URL, starts its load and writes the three texts.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.view.View;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.dto.GameplayerAnswerDto;

public class GamePlayerListItemViewHolder {

	private WebImageView imgPlayer;
	private TextView lblName;
	private TextView lblPosition;
	private TextView lblNumber;

	public GamePlayerListItemViewHolder(View parent) {
		imgPlayer = (WebImageView) parent.findViewById(R.id.imgPlayer);
		lblName = (TextView) parent.findViewById(R.id.lblName);
		lblPosition = (TextView) parent.findViewById(R.id.lblPosition);
		lblNumber = (TextView) parent.findViewById(R.id.lblNumber);
	}

	public WebImageView getImgPlayer() {
		return imgPlayer;
	}

	public TextView getLblName() {
		return lblName;
	}

	public TextView getLblPosition() {
		return lblPosition;
	}

	public TextView getLblNumber() {
		return lblNumber;
	}

	public void populate(GameplayerAnswerDto gamePlayer) {

		imgPlayer.setImageUrl(gamePlayer.getPhoto());
		imgPlayer.loadImage();
		lblName.setText(gamePlayer.getName());
		lblPosition.setText(gamePlayer.getPosition());
		// The number goes through String.valueOf so it is shown as text; a numeric argument to
		// setText would be read as a string resource id.
		lblNumber.setText(String.valueOf(gamePlayer.getNumber()));
	}
}
