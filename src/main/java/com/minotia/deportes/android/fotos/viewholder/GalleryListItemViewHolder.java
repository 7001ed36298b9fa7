/*
 * Holds the views of one gallery list row so that an adapter can fill the row without looking them
 * up again. populate chooses one of two modes for each item. Ad items request a DoubleClick ad
 * keyed by the item's title. Other items load the thumbnail from its URL and show the title and
 * description.
 */
package com.minotia.deportes.android.fotos.viewholder;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.google.ads.DoubleClickSpec;
import com.google.ads.GoogleAdView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.fotos.dto.GaleriaDto;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;

public class GalleryListItemViewHolder {
	private WebImageView imgThumbnail;
	private TextView lblTitle;
	private TextView lblDescription;
	private GoogleAdView imgBanner;
	
	public GalleryListItemViewHolder(WebImageView imgThumbnail, TextView lblTitle, TextView lblDescription, GoogleAdView adView) {
		this.imgThumbnail = imgThumbnail;
		this.lblTitle = lblTitle;
		this.lblDescription = lblDescription;
		imgBanner = adView;
	}

	/**
	 * A view id missing from the inflated row leaves that field null. Only the banner is checked
	 * for null, and normal rows never touch it, so the ad layout may omit the ad view.
	 */
	public GalleryListItemViewHolder(View v) {
		this((WebImageView)v.findViewById(R.id.imgThumbnail), 
				(TextView)v.findViewById(R.id.lblTitle), 
				(TextView)v.findViewById(R.id.lblDescription),
				(GoogleAdView)v.findViewById(R.id.adview));
	}
	
	public void populate(GaleriaDto gallery, PublicidadDto publicidad, Animation animation) {
		if (gallery.isAd()) {
			if (imgBanner != null) {
				// The g_ads string resource is used as a String.format pattern with the gallery
				// title as its single argument.
				String key = String.format(
						imgBanner.getContext().getString(R.string.g_ads),
						gallery.getTitulo());
				DoubleClickSpec mySpec = new DoubleClickSpec(key);
				imgBanner.showAds(mySpec);
			}
		} else {
            imgThumbnail.setImageUrl(gallery.getUrlThumbnail());
            imgThumbnail.loadImage();
            lblTitle.setText(gallery.getTitulo());
            lblDescription.setText(gallery.getDescripcion());
		}
	}

}
