package com.minotia.deportes.android.views;

import android.content.Context;
import android.util.AttributeSet;

import com.actionbarsherlock.internal.widget.IcsSpinner;

/**
 * Spinner de la action bar que avisa tambi\u00e9n cuando se elige otra vez la opci\u00f3n ya
 * seleccionada (los men\u00fas de compartir y de filtro usan el spinner como bot\u00f3n).
 */
public class ReselectableSpinner extends IcsSpinner {

	public ReselectableSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setSelection(int position) {
		boolean sameSelected = position == getSelectedItemPosition();
		super.setSelection(position);
		// IcsSpinner no avisa si la selecci\u00f3n no cambia, as\u00ed que se avisa aqu\u00ed.
		if (sameSelected && getOnItemSelectedListener() != null) {
			getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
		}
	}
}
