package com.minotia.deportes.android.common.adapter;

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

import java.util.List;

/**
 * Adaptador de la galer\u00eda de fotos a partir de los urls de las im\u00e1genes: cada imagen se
 * descarga en su vista y mientras tanto se muestra el spinner animado.
 */
public class CustomWebGalleryAdapter extends BaseAdapter {

	/** Urls de las im\u00e1genes de la galer\u00eda. */
	private List<String> imageUrls;

	/** Contexto donde es contenido el adapter. */
	private Context context;

	/** Animaci\u00f3n por default para la carga de im\u00e1genes. */
	private Animation animRotateDefault;

	public CustomWebGalleryAdapter(Context context, List<String> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.animRotateDefault = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_default);
	}

	@Override
	public int getCount() {
		// imageUrls must not be null. The list is held as given, so changes to it appear after
		// notifyDataSetChanged.
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored: every call builds a new view and starts loading its image.
		WebImageView0 webImageView = new WebImageView0(context);
		webImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Gallery.LayoutParams, because the Gallery parent expects its own LayoutParams type.
		webImageView.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webImageView.setImageUrl(imageUrls.get(position));
		// Set before loadImage so the spinner shows during the download. All placeholders share
		// the same Animation instance.
		webImageView.setPlaceholderImage(R.drawable.spinner_white_48, this.animRotateDefault);
		webImageView.loadImage();
		return webImageView;
	}
}
