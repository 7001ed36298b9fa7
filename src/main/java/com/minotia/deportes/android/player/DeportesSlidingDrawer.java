package com.minotia.deportes.android.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * Men\u00fa deslizable del player de Deportes (alineaciones y \u00e1ngulos de c\u00e1mara), declarado por
 * nombre en el layout del player. El player lo abre y cierra con animateToggle / animateClose.
 */
public class DeportesSlidingDrawer extends SlidingDrawer {

	/**
	 * The layout inflater calls this constructor, so it must stay for the class to be declared in
	 * XML.
	 */
	public DeportesSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Used when a default style is given.
	 */
	public DeportesSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
