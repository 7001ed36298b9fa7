/*
 * Holds the views of one news list row and fills them from a NewsDto. An ad item shows a
 * DoubleClick banner whose key is built from the item's title. A regular news item shows an image,
 * a title and a description.
 */
package com.minotia.deportes.android.noticias.viewholder;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.google.ads.DoubleClickSpec;
import com.google.ads.GoogleAdView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.noticias.dto.NewsDto;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;

/**
 * ViewHolder
 * 
 */
public class NoticiasListItemViewHolder {

	private WebImageView imgNew;
	private TextView lblNewTitle;
	private TextView lblNewPreview;
	private GoogleAdView imgBanner;

	public NoticiasListItemViewHolder(final WebImageView imgNew,
			final TextView lblNewTitle, final TextView lblNewPreview,
			final GoogleAdView imgBanner) {
		super();
		this.imgNew = imgNew;
		this.lblNewTitle = lblNewTitle;
		this.lblNewPreview = lblNewPreview;
		this.imgBanner = imgBanner;
	}

	/**
	 * Looks up the views inside the given row view. The banner view may be absent from the row,
	 * because populate checks it for null.
	 */
	public NoticiasListItemViewHolder(final View v) {
		this((WebImageView) v.findViewById(R.id.imgNew), 
				(TextView) v.findViewById(R.id.lblNewTitle),
				(TextView) v.findViewById(R.id.lblNewPreview),
				(GoogleAdView) v.findViewById(R.id.imgBanner));
	}

	public void populate(final NewsDto noticia, final int position, 
			final PublicidadDto publicidad, Animation animRotateDefault) {
		if (noticia.isAd()) {
			if (imgBanner != null) {
				// The item's title fills the placeholder of the g_ads format string to build the
				// banner key.
				String key = String.format(
						imgBanner.getContext().getString(R.string.g_ads),
						noticia.getTitulo());
				final DoubleClickSpec mySpec = new DoubleClickSpec(key);

				imgBanner.showAds(mySpec);
			}
		} else {
			// The first row shows the main image and every other row shows the thumbnail.
			if (position == 0) {
				imgNew.setImageUrl(noticia.getMainNewImageUrl());
			} else {
				imgNew.setImageUrl(noticia.getUrlThumbnail());
			}
			// Starts loading the image from the URL just set.
			imgNew.loadImage();
			lblNewTitle.setText(noticia.getTitulo());
			lblNewPreview.setText(noticia.getDescripcion());
		}
	}
}
