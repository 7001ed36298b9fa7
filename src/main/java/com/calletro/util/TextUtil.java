/*
 * Applies one of three sans-serif weights to a TextView by mapping the TextType to a platform font
 * family and style.
 */
package com.calletro.util;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets the Roboto weights (the platform's sans-serif family) on texts.
 */
public class TextUtil {

	public enum TextType {
		LIGHT, REGULAR, BOLD
	}

	public static void setRobotoTypeFace(TextView textView, TextType type) {
		Typeface typeface;
		switch (type) {
			case LIGHT:
				typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
				break;
			case BOLD:
				typeface = Typeface.create("sans-serif", Typeface.BOLD);
				break;
			// REGULAR lands here and gets the plain sans-serif family at normal style.
			default:
				typeface = Typeface.create("sans-serif", Typeface.NORMAL);
				break;
		}
		textView.setTypeface(typeface);
	}
}
