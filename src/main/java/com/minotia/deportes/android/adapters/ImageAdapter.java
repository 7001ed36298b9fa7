package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

/**
 * Adaptador de im\u00e1genes (ids de drawables) para los spinners de compartir: cada rengl\u00f3n infla
 * el layout dado y pone la imagen en su ImageView. La lista desplegada puede usar otro layout
 * (setDropDownResource).
 */
public class ImageAdapter extends ArrayAdapter<Integer> {

	private final LayoutInflater mInflater;
	private final int mResource;
	private final int mImageViewResourceId;
	private int mDropDownResource;

	public ImageAdapter(Context context, int resource, int imageViewResourceId, Integer[] images) {
		super(context, resource, imageViewResourceId, images);
		mInflater = LayoutInflater.from(context);
		mResource = resource;
		// The drop-down list uses the row layout until setDropDownResource is called.
		mDropDownResource = resource;
		mImageViewResourceId = imageViewResourceId;
	}

	/** Layout de los renglones de la lista desplegada. */
	public void setDropDownResource(int resource) {
		mDropDownResource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createView(position, convertView, parent, mResource);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createView(position, convertView, parent, mDropDownResource);
	}

	/**
	 * Both layouts must contain a view with mImageViewResourceId, because reused and new rows are
	 * looked up the same way.
	 */
	private View createView(int position, View convertView, ViewGroup parent, int resource) {
		// attachToRoot is false because the spinner adds the row to itself.
		View view = convertView != null ? convertView : mInflater.inflate(resource, parent, false);
		ImageView imageView = (ImageView) view.findViewById(mImageViewResourceId);
		// Each array entry must be a non-null drawable id; it is unboxed here.
		imageView.setImageResource(getItem(position));
		return view;
	}
}
