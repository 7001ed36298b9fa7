/*
 * Caches the views of one video list row and fills them from a VideoDto. Ad rows only drive the
 * banner view, while video rows fill the thumbnail, title, date and duration views and leave the
 * banner alone.
 */
package com.minotia.deportes.android.videos.viewholder;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.google.ads.DoubleClickSpec;
import com.google.ads.GoogleAdView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;
import com.minotia.deportes.android.videos.dto.VideoDto;

public class VideosListItemViewHolder {

	private WebImageView imgVideo;

	private TextView lblTitulo;

	private TextView lblFecha;

	private TextView lblDuracion;

	private GoogleAdView imgBanner;


	public VideosListItemViewHolder(WebImageView imgVideo, TextView lblTitulo, TextView lblFecha, TextView lblDuracion, GoogleAdView imgBanner) {
		this.imgVideo = imgVideo;
		this.lblTitulo = lblTitulo;
		this.lblFecha = lblFecha;
		this.lblDuracion = lblDuracion;
		this.imgBanner = imgBanner;
	}


	/**
	 * Looks up the row's child views by id; an id absent from the layout leaves that field null.
	 */
	public VideosListItemViewHolder(View v) {
		this(
				(WebImageView) v.findViewById(R.id.imgVideo),
				(TextView) v.findViewById(R.id.lblTitulo),
				(TextView) v.findViewById(R.id.lblFecha),
				(TextView) v.findViewById(R.id.lblDuracion),
				(GoogleAdView) v.findViewById(R.id.imgBanner)
		);
	}


	public void populate(VideoDto video, PublicidadDto publicidad, Animation animRotateDefault) {
		if (video.isAd()) {
			// A layout without the banner view skips ad display here, but the video branch below
			// has no null checks and needs all four of its views.
			if (imgBanner != null) {
				// The ad key comes from formatting the g_ads string resource with the row title,
				// which is "videos" for ad placeholders.
				String key = String.format(imgBanner.getContext().getString(R.string.g_ads), video.getTitulo());
				DoubleClickSpec mySpec = new DoubleClickSpec(key);
				imgBanner.showAds(mySpec);
			}
		} else {
			imgVideo.setImageUrl(video.getUrlThumbnail());
			imgVideo.loadImage();
			lblTitulo.setText(video.getTitulo());
			// The display pattern comes from a string resource, not from the parser's
			// FORMAT_FECHA.
			lblFecha.setText(DateUtil.formatDate(video.getFecha(), lblFecha.getContext().getString(R.string.dd_mm_yyyy_date_format_2)));
			lblDuracion.setText(video.getDuracion());
		}
	}

}
