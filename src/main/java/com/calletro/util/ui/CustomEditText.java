package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Text box of the search view: the back key, while the soft keyboard is up, takes the focus away
 * from the box (closing the keyboard) instead of leaving the screen.
 */
public class CustomEditText extends EditText {

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// onKeyPreIme sees the back key before the keyboard does. Acting only on ACTION_UP handles
		// each press once, and only while the box has focus.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && hasFocus()) {
			clearFocus();
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
