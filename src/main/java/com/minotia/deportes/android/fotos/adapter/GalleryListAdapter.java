/*
 * Turns a list of photo galleries into list rows, mixing ordinary gallery rows with ad rows.
 * updateGallery inserts ad entries into the given list, keeps the ad data and notifies the list to
 * redraw. getItemViewType picks one of two row layouts for each entry. getView reuses recycled
 * rows through the view holder kept in each view's tag, and passes every row the current ad data.
 */
package com.minotia.deportes.android.fotos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.fotos.dto.GaleriaDto;
import com.minotia.deportes.android.fotos.viewholder.GalleryListItemViewHolder;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;

import java.util.List;

public class GalleryListAdapter extends BaseAdapter {

	/**
	 * These view type values must stay within 0 to ROW_TYPE_COUNT - 1, as the adapter's view type
	 * rules require.
	 */
	private static final int ROW_TYPE_NORMAL_GALLERY = 0;
	private static final int ROW_TYPE_NORMAL_GALLERY_WITH_BANNER = 1;
	private static final int ROW_TYPE_COUNT = 2;
	
	/**
	 * Banner publicidad
	 */
	private PublicidadDto publicidad;
	
	/**
	 * Galerias foto
	 */
	private List<GaleriaDto> galerias;

	/**
	 * Contexto donde es contenido el adapter
	 */
	private Context context;

	/**
	 * Crea vistas (filar list)
	 */
	private LayoutInflater layoutInflater;
	/**
	 * Animacion por default para la carga de imagenes
	 */
	private Animation animRotateDefault;
	
	/** posicion en donde se mostrara el banner **/
	private static final int POS_BANNER	= 2;

	public GalleryListAdapter(Context context, List<GaleriaDto> galerias) {
		this.context 	= context;
		this.galerias 	= galerias;
		this.layoutInflater = LayoutInflater.from(this.context);

		// animacion
		this.animRotateDefault = AnimationUtils.loadAnimation(context,
				R.anim.anim_rotate_default);
	}

	@Override
	public int getCount() {
		return galerias.size();
	}

	@Override
	public Object getItem(int position) {
		return galerias.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return galerias.get(position).isAd() ? ROW_TYPE_NORMAL_GALLERY_WITH_BANNER : ROW_TYPE_NORMAL_GALLERY;
	}

	@Override
	public int getViewTypeCount() {
		return ROW_TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// fotogaleria
		GaleriaDto galeria = galerias.get(position);
		
		//get current type of view by adapter
		int rowType = getItemViewType(position);

		
		// crear vista
		GalleryListItemViewHolder holder = null;
		View view = convertView;
		
		// The list only hands back a recycled view of the same view type, so a recycled view's tag
		// always holds a holder built for the matching layout.
		if (view == null) {
			switch(rowType){
				case ROW_TYPE_NORMAL_GALLERY:
					view = this.layoutInflater.inflate(R.layout.gallery_list_item, null);
					break;
				case ROW_TYPE_NORMAL_GALLERY_WITH_BANNER:
					view = this.layoutInflater.inflate(R.layout.gallery_list_item_with_g_ads, null);
					break;
				default:
					break;
			}
			
			holder = new GalleryListItemViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (GalleryListItemViewHolder) view.getTag();
		}

		//populando item
		holder.populate(galeria, this.publicidad, this.animRotateDefault);
		
		return view;
	}

	/**
	 * Actualiza la información del adapter
	 * @param galerias
	 * 			Galería a actualizar
	 * @param publicidad
	 * 			publicidad para el listado de galerias
	 */
	public void updateGallery(List<GaleriaDto> galerias, PublicidadDto publicidad) {
		if (galerias == null)
			return;
		
		// Lists with two or fewer entries get no ads; the inserts change the caller's list, so it
		// must support add.
		if(galerias.size() > 2){
			GaleriaDto galeriaAD = new GaleriaDto(true);
			
			galerias.add(POS_BANNER, galeriaAD);
			// Each insert is made before the next index is checked. With 10 entries, the first
			// insert puts an ad at index 2 (size 11) and the loop puts one at index 9 (size 12).
			// The next index, 16, is past the end, so the loop stops. One shared ad object fills
			// every ad slot.
			for (int i = (POS_BANNER+7); i < galerias.size(); i += 7) {
				galerias.add(i, galeriaAD);
			}
		}

		this.galerias = galerias;
		
		this.publicidad = publicidad;

		this.notifyDataSetChanged();
	}
}
