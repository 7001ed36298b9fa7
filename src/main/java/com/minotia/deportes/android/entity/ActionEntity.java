/*
 * Maps an action's image reference to a bundled drawable resource. A static block fills a lookup
 * table once, from image file names to R.drawable ids, and makes it unmodifiable. getDrawableId
 * then scans that table against the instance's mImage, which callers set along with the id and
 * description through plain setters.
 */
package com.minotia.deportes.android.entity;

import com.minotia.deportes.android.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ActionEntity {

	String mDescription;
	String mImage;
	String mId;
	private static final Map<String, Integer> sActionIconMap;
	private static final String sImagePrefix = "http://i2.esmas.com/deportes30/acciones/";

	/**
	 * Returns the id for the first table key found anywhere inside mImage, or -1 when no key
	 * matches. For example, an mImage ending in ic_acc_sale.gif yields R.drawable.action_sale.
	 * mImage must be set before this call, because contains is called on it.
	 */
	public int getDrawableId() {
		int retVal = -1;
		for (String key : sActionIconMap.keySet()) {
			if (mImage.contains(key)) {
				retVal = sActionIconMap.get(key);
				break;
			}
		}
		return retVal;
	}

	public String getImage() {
		return mImage;
	}

	public void setImage(String image) {
		mImage = image;
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	static {
		Map<String, Integer> aMap = new HashMap<String, Integer>();
		aMap.put("ic_acc_comentario.gif", R.drawable.action_comentario);
		aMap.put("ic_acc_iniciapartido.gif", R.drawable.action_iniciapartido);
		aMap.put("ic_acc_inicia2dotiempo.gif",
				R.drawable.action_inicia2dotiempo);
		aMap.put("ic_acc_terminapartido.gif",
				R.drawable.action_terminapartido);
		aMap.put("Gol.gif", R.drawable.action_gol);
		aMap.put("ic_acc_atajada.gif", R.drawable.action_atajada);
		aMap.put("ic_acc_fueralugar.gif", R.drawable.action_fueralugar);
		aMap.put("ic_acc_amonestacion.gif", R.drawable.action_amonestacion);
		aMap.put("ic_acc_2amonestacion.gif", R.drawable.action_2amonestacion);
		aMap.put("ic_acc_expulsion.gif", R.drawable.action_expulsion);
		aMap.put("ic_acc_entra.gif", R.drawable.action_entra);
		aMap.put("ic_acc_sale.gif", R.drawable.action_sale);
		aMap.put("Penal01.gif", R.drawable.action_penal01);
		sActionIconMap = Collections.unmodifiableMap(aMap);
	}
}
