package com.minotia.deportes.android.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView con espacio extra entre letras (el encabezado del Mundial). Entre cada par de letras se
 * inserta un espacio no separable escalado a lo ancho, as\u00ed funciona en todas las versiones de
 * Android.
 */
public class LetterSpacingTextView extends TextView {

	/** Espacio extra entre letras, en d\u00e9cimas del ancho de un espacio. */
	private int mLetterSpacing;

	/**
	 * Texto sin los espacios agregados. Sin inicializador: el constructor de TextView ya llama a
	 * setText con el texto del layout.
	 */
	private CharSequence mOriginalText;

	public LetterSpacingTextView(Context context) {
		super(context);
	}

	public LetterSpacingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Fija el espacio extra entre letras (en d\u00e9cimas del ancho de un espacio) y vuelve a
	 * aplicarlo al texto actual.
	 */
	public void setLetterSpacing(int letterSpacing) {
		mLetterSpacing = letterSpacing;
		setText(mOriginalText);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		mOriginalText = text == null ? "" : text;
		super.setText(applyLetterSpacing(mOriginalText), BufferType.SPANNABLE);
	}

	private CharSequence applyLetterSpacing(CharSequence text) {
		if (mLetterSpacing <= 0 || text.length() < 2) {
			return text;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for (int i = 0; i < text.length(); i++) {
			builder.append(text.charAt(i));
			if (i < text.length() - 1) {
				int start = builder.length();
				builder.append('\u00A0');
				builder.setSpan(new ScaleXSpan(mLetterSpacing / 10f), start, builder.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}
}
