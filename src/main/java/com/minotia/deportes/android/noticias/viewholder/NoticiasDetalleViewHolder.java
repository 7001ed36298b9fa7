/*
 * Holds the views of the news detail screen, fills them from a NewsDto and provides bounds for the
 * content text size. The Activity constructor finds every view by id and passes them to the field
 * constructor. The field constructor also derives the minimum and maximum text size from the
 * content view's size at that moment. populate writes the texts, date, image and HTML content. It
 * also attaches two caller listeners: one shared by both font buttons, and one shared by the share
 * and comment buttons. Each listener must therefore tell its buttons apart itself, for example by
 * the clicked view.
 */
package com.minotia.deportes.android.noticias.viewholder;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.noticias.dto.NewsDto;

public class NoticiasDetalleViewHolder {

	/**
	 * Offsets applied to TextView.getTextSize, which is measured in pixels.
	 */
	private static final float SUBSTRACT_FOR_MIN_TEXT_SIZE = 7;
	private static final float ADD_FOR_MAX_TEXT_SIZE = 10;
	
	private TextView lblTitulo;
	private TextView lblResenia;
	private TextView lblAutor;
	private TextView lblFuente;
	private TextView lblFechaPub;
	private WebImageView imgDetalle;
	private TextView lblContenido;
	private ImageButton imgFontMin;
	private ImageButton imgFontPlus;
	private ImageButton imgCompartir;
	private ImageButton imgComentar;
	
	private float textMinSize;
	private float textMaxSize;
	
	public NoticiasDetalleViewHolder(final TextView lblTitulo,
			final TextView lblResenia, final TextView lblAutor,
			final TextView lblFuente, final TextView lblFechaPub,
			final WebImageView imgDetalle, final TextView lblContenido,
			final ImageButton imgFontMin, final ImageButton imgFontPlus,
			final ImageButton imgCompartir, final ImageButton imgComentar) {
		
		super();
		this.lblTitulo = lblTitulo;
		this.lblResenia = lblResenia;
		this.lblAutor = lblAutor;
		this.lblFuente = lblFuente;
		this.lblFechaPub = lblFechaPub;
		this.imgDetalle = imgDetalle;
		this.lblContenido = lblContenido;
		this.imgFontMin = imgFontMin;
		this.imgFontPlus = imgFontPlus;
		this.imgCompartir = imgCompartir;
		this.imgComentar = imgComentar;
		
		// The bounds are computed once, from the size at construction. For example, a 20 px
		// content text gives a minimum of 13 and a maximum of 30, and later size changes don't
		// move them.
		this.textMinSize = this.lblContenido.getTextSize() - SUBSTRACT_FOR_MIN_TEXT_SIZE;
		this.textMaxSize = this.lblContenido.getTextSize() + ADD_FOR_MAX_TEXT_SIZE; 
	}
	
	/**
	 * The layout must already be set on the activity. A missing content view leaves lblContenido
	 * null, which fails when the sizes are computed, and a view of another type fails the cast.
	 */
	public NoticiasDetalleViewHolder(final Activity activity){
		this((TextView)activity.findViewById(R.id.lblTitulo), 
				(TextView)activity.findViewById(R.id.lblResenia),
				(TextView)activity.findViewById(R.id.lblAutor),
				(TextView)activity.findViewById(R.id.lblFuente),
				(TextView)activity.findViewById(R.id.lblFechaPub),
				(WebImageView)activity.findViewById(R.id.imgDetalle),
				(TextView)activity.findViewById(R.id.lblContenido),
				(ImageButton)activity.findViewById(R.id.imgFontMin),
				(ImageButton)activity.findViewById(R.id.imgFontPlus),
				(ImageButton)activity.findViewById(R.id.imgCompartir),
				(ImageButton)activity.findViewById(R.id.imgComentar));
	}

	public TextView getLblTitulo() {
		return lblTitulo;
	}

	public TextView getLblResenia() {
		return lblResenia;
	}

	public TextView getLblAutor() {
		return lblAutor;
	}

	public TextView getLblFuente() {
		return lblFuente;
	}

	public TextView getLblFechaPub() {
		return lblFechaPub;
	}

	public WebImageView getImgDetalle() {
		return imgDetalle;
	}

	public TextView getLblContenido() {
		return lblContenido;
	}

	public ImageButton getImgFontMin() {
		return imgFontMin;
	}

	public ImageButton getImgFontPlus() {
		return imgFontPlus;
	}

	public ImageButton getImgCompartir() {
		return imgCompartir;
	}

	public ImageButton getImgComentar() {
		return imgComentar;
	}

	public float getTextMaxSize() {
		return textMaxSize;
	}

	public float getTextMinSize() {
		return textMinSize;
	}

	/**
	 * Fills every view from the news item and attaches the listeners; it doesn't touch the size
	 * bounds.
	 */
	public void populate(final NewsDto noticia, final View.OnClickListener changeFontSizeClickListener, 
			final View.OnClickListener shareCommentClickListener) {
		lblTitulo.setText(noticia.getTitulo());
		lblResenia.setText(noticia.getDescripcion());
		lblAutor.setText(noticia.getAutorAbreviado());
		lblFuente.setText(noticia.getAutorAbreviado());
		// The date pattern comes from a string resource, so the displayed format can vary by
		// resource configuration.
		lblFechaPub.setText(DateUtil.formatDate(noticia.getFechaPublicacion(), lblFechaPub.getContext().getString(R.string.dd_de_mmmm_de_yyyy_date_format)));
		// The URL must be set before loadImage, which starts loading the image from that URL.
		imgDetalle.setImageUrl(noticia.getMainNewImageUrl());
		imgDetalle.loadImage();
		// The content is HTML; Html.fromHtml turns basic tags into styled text instead of showing
		// them literally.
		lblContenido.setText(Html.fromHtml(noticia.getContenido()));
		// Both font buttons share one listener, so that listener decides from the clicked view
		// whether to shrink or enlarge the text.
		imgFontMin.setOnClickListener(changeFontSizeClickListener);
		imgFontPlus.setOnClickListener(changeFontSizeClickListener);
		imgCompartir.setOnClickListener(shareCommentClickListener);
		imgComentar.setOnClickListener(shareCommentClickListener);
	}
	
}
