/*
 * Edit field that loads bundled Trebuchet font assets chosen by the XML textStyle attribute and
 * can shorten its text with a trailing ellipsis to fit a line budget. Only the two-argument
 * constructor reads maxLines from the layout attributes. Elsewhere it stays zero, which disables
 * shortening. onMeasure does the shortening after the normal measurement, and a flag stops it from
 * running again.
 */
package com.minotia.deportes.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

public class TrebuchetEditText extends EditText {
	private int maxLines;
	private boolean isEllipsized;

	public TrebuchetEditText(Context context) {
		super(context);
		init(context, 0);
	}

	public TrebuchetEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			int defaultStyle = attrs.getAttributeIntValue(
					"http://schemas.android.com/apk/res/android", "textStyle",
					Typeface.NORMAL);
			init(context, defaultStyle);
			this.maxLines = attrs.getAttributeIntValue(
					"http://schemas.android.com/apk/res/android", "maxLines", 0);
		} else {
			init(context, 0);
		}
	}

	public TrebuchetEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (attrs != null) {
			int defaultStyle = attrs.getAttributeIntValue(
					"http://schemas.android.com/apk/res/android", "textStyle",
					Typeface.NORMAL);
			init(context, defaultStyle);
		} else {
			init(context, 0);
		}
	}

	/**
	 * Style values other than normal and bold, including italic, keep the default typeface.
	 */
	private void init(Context context, int style) {
		switch (style) {
		case Typeface.NORMAL:
			setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/trebuchet_ms.ttf"));
			break;
		case Typeface.BOLD:
			setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/trebuchet_ms_bold.ttf"));
			break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (isEllipsized || maxLines <= 0) return;

		// Padding is multiplied by maxLines because the width budget treats all lines as laid end
		// to end.
		float paddingLeft = getPaddingLeft() * maxLines;
		float paddingRight = getPaddingRight() * maxLines;
		float paddingDiff = paddingLeft + paddingRight;
		// Example: width 200, maxLines 2 and padding 10 on each side give 200*2*0.95 - 40 = 340
		// pixels.
		long avail = (int) (getMeasuredWidth() * maxLines * 0.95 - paddingDiff);
		CharSequence text = TextUtils.ellipsize(getText(), getPaint(), avail,
				TextUtils.TruncateAt.END);
		if (TextUtils.equals(text, getText())) return;
		setText(text);
		// A space is added after the ellipsis character, and only then is the field marked as
		// shortened.
		if (getText().toString().contains("\u2026")) {
			setText(getText().toString().replaceAll("\u2026", "\u2026 "));
			isEllipsized = true;
		}
	}

}
