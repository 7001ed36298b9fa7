package com.minotia.deportes.android.fotos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.widgets.WebImageView0;
import com.minotia.deportes.android.fotos.dto.FotoDto;

import java.util.List;

/**
 * Adaptador para la galería de imagenes grandes de fotos
 *
 */
public class GalleryAdapter extends BaseAdapter {

	/**
	 * fotos a contener por el gallery
	 */
	private List<FotoDto> fotos;
	
	/**
	 * contexto donde es contenido el adapter
	 */
	private Context context;
	
	/**
	 * animación por default para la carga der imagenes
	 */
	private Animation	animRotateDefault;

	/**
	 * constructor
	 * @param context
	 * 		contexto
	 * @param fotos
	 * 		fotos a contener en el gallery
	 */
	public GalleryAdapter(Context context, List<FotoDto> fotos) {
		// The list is kept by reference, not copied, so changes the caller makes to it show up
		// here only after notifyDataSetChanged.
		this.context	= context;
		this.fotos		= fotos;
		
		// cargar animación por default 
		this.animRotateDefault = AnimationUtils.loadAnimation(context,
				R.anim.anim_rotate_default);		
	}

	@Override
	public int getCount() {	
		return fotos.size();
	}

	@Override
	public Object getItem(int position) {
		return fotos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// foto
		FotoDto foto = fotos.get(position);

		// imageview
		WebImageView0 webImageView = new WebImageView0(context);
		webImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		webImageView.setLayoutParams(new Gallery.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		// getDatosFoto never returns null; a photo with no media data gets an empty item, so
		// getUrl runs on that item instead of failing.
		webImageView.setImageUrl(foto.getDatosFoto().getUrl());
		webImageView.setPlaceholderImage(R.drawable.spinner_white_48,
				this.animRotateDefault);
		webImageView.loadImage();

		return webImageView;
	}

	/**
	 * actualiza las fotos dentro del adapter
	 * @param fotos
	 * 		fotos a actualizar
	 */
	public void updateFotos(List<FotoDto> fotos) {
		// A null list is ignored and the adapter keeps showing the previous photos.
		if (fotos == null)
			return;

		this.fotos = fotos;
		this.notifyDataSetChanged();
	}	
}
