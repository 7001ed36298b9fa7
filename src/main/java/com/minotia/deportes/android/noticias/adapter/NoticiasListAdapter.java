package com.minotia.deportes.android.noticias.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.noticias.dto.NewsDto;
import com.minotia.deportes.android.noticias.viewholder.NoticiasListItemViewHolder;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;

import java.util.List;

/**
 * Adapter for the news list. Row 0 is always the main story; rows flagged as ads use the banner
 * layout; every other row is a normal story.
 */
public class NoticiasListAdapter extends BaseAdapter {

	private Context context;
	private List<NewsDto> noticias;

	private Animation animRotateDefault;
	private LayoutInflater layoutInflater;
	private PublicidadDto publicidad;

	/**
	 * The row type values must stay in 0..ROW_TYPE_COUNT-1, because BaseAdapter uses them to index
	 * its recycled view pools.
	 */
	private static final int ROW_TYPE_MAIN_NEW = 0;
	private static final int ROW_TYPE_NORMAL_NEW = 1;
	private static final int ROW_TYPE_NORMAL_NEW_WITH_BANNER = 2;
	private static final int ROW_TYPE_COUNT = 3;
	public static final int POS_NOTICIA_PRINCIPAL = 0;
	private static final int POS_BANNER = 2;
	
	public NoticiasListAdapter(Context context, List<NewsDto> noticias) {
		this.context = context;
		this.noticias = noticias;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.animRotateDefault = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_default);
	}

	@Override
	public int getCount() {
		return noticias.size();
	}

	@Override
	public Object getItem(int position) {
		return noticias.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Define el tipo de vista que se va a generar para la posicion indicada
	 */
	@Override
	public int getItemViewType(int position) {
		int rowType;
		// Position 0 gets the main layout even when that item is an ad.
		if(position == 0){
			rowType = ROW_TYPE_MAIN_NEW;
		}else{
			// Ad rows are placeholder NewsDto objects that updateNoticias inserts into the list.
			rowType = noticias.get(position).isAd() ? ROW_TYPE_NORMAL_NEW_WITH_BANNER : ROW_TYPE_NORMAL_NEW;
		}
		return rowType;
	}
	/**
	 * Define los diferentes tipos de vistas que se generan
	 * 1.- Unica noticia principal
	 * 2.- Noticia normal
	 * 3.- Noticia normal con publicidad
	 */
	@Override
	public int getViewTypeCount() {
		return ROW_TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View row = convertView;
		NoticiasListItemViewHolder holderNoticia = null;
		
		NewsDto noticia = noticias.get(position);
		int rowType = getItemViewType(position);
		/**
		 * Se infla la vista dependiendo del tipo de vista de acuerdo a la posicion indicada
		 * Se crea un viewHolder y se pone como tag a la vista, el viewHolder se encarga de 
		 * agregar toda la información al XML.
		 */
		if (row == null) {
            if(rowType == ROW_TYPE_MAIN_NEW){
            	row = layoutInflater.inflate(R.layout.noticias_list_main_item, null);
            }else if(rowType == ROW_TYPE_NORMAL_NEW){
            	row = layoutInflater.inflate(R.layout.noticias_list_item, null);
            }else if(rowType == ROW_TYPE_NORMAL_NEW_WITH_BANNER){
            	row = layoutInflater.inflate(R.layout.noticias_list_item_with_banner, null);
            }
            
           
            holderNoticia = new NoticiasListItemViewHolder(row);
            row.setTag(holderNoticia);
        }else {
        	holderNoticia = (NoticiasListItemViewHolder)row.getTag();
        }
        
        // The same PublicidadDto and animation are passed to every row. The holder decides what to
        // do with them from the position and the item.
        holderNoticia.populate(noticia, position, publicidad, animRotateDefault);
		
		return row;
	}
	
	/**
	 * Método para inicializar los valores del adapter y hacer los cambios en la vista 
	 */
	public void updateNoticias(List<NewsDto> newsFeed, PublicidadDto publicidad, String deporte){
		if(newsFeed != null){
			int totalNoticias = newsFeed.size();
			
			//Se añade el banner en todos los deportes
			if(totalNoticias > POS_BANNER){
				// Every inserted slot refers to this same object.
				NewsDto noticiaTemp = new NewsDto(true);
				// deporte must be non-null and at least 2 characters long, or substring throws.
				noticiaTemp.setTitulo(deporte.substring(2));
				newsFeed.add(POS_BANNER, noticiaTemp);
				for (int i = 9; i < newsFeed.size(); i=i+7) {
					newsFeed.add(i, noticiaTemp);
				}
			}
			
			this.noticias = newsFeed;
			this.publicidad = publicidad;
			notifyDataSetChanged();
		}
	}
	
}
