/*
 * Radio button that draws its label in bundled Trebuchet font assets and shortens long labels with
 * an ellipsis to fit a line budget. Both init and the overridden two-argument setTypeface map the
 * normal, bold and italic styles to asset files. Shortening runs in onMeasure after the normal
 * measurement and records the shortened label. The same label is then left alone, while a
 * different label set later is shortened again.
 */
package com.minotia.deportes.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class TrebuchetRadioButton extends RadioButton {
	private int maxLines;
	private boolean isEllipsized;
	private String ellipsizedText;

	public TrebuchetRadioButton(Context context) {
		super(context);
		init(context, 0);
	}

	public TrebuchetRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			int defaultStyle = attrs.getAttributeIntValue(
					"http://schemas.android.com/apk/res/android", "textStyle",
					Typeface.NORMAL);
			init(context, defaultStyle);
			// Only this constructor reads maxLines. With the other constructors it stays zero and
			// labels are never shortened.
			this.maxLines = attrs.getAttributeIntValue(
					"http://schemas.android.com/apk/res/android", "maxLines", 0);
		} else {
			init(context, 0);
		}
	}

	public TrebuchetRadioButton(Context context, AttributeSet attrs, int defStyle) {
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

	private void init(Context context, int style) {
		switch (style) {
		case Typeface.NORMAL:
			setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/trebuchet_ms.ttf"));
			break;
		case Typeface.BOLD:
			setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/trebuchet_ms_bold.ttf"));
			break;
		case Typeface.ITALIC:
			setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/trebuchet_ms_italic.ttf"));
			break;
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.TextView#setTypeface(android.graphics.Typeface, int)
	 */
	@Override
	public void setTypeface(Typeface tf, int style) {
		// The tf argument is never used; the typeface always comes from the asset matching style.
		// Any other style value, such as bold italic, leaves the current typeface unchanged.
		switch (style) {
		case Typeface.NORMAL:
			setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/trebuchet_ms.ttf"));
			break;
		case Typeface.BOLD:
			setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/trebuchet_ms_bold.ttf"));
			break;
		case Typeface.ITALIC:
			setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/trebuchet_ms_italic.ttf"));
			break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Skips when the current label is the one already trimmed or no line limit, because
		// setText below causes another measure and would otherwise repeat.
		if (maxLines <= 0 || (isEllipsized && getText().toString().equals(ellipsizedText))) return;

		// Example: width 200, maxLines 2 and padding 10 on each side give 20 + 20 = 40 and a
		// budget of 400*0.95 - 40 = 340 pixels.
		float paddingLeft = getPaddingLeft() * maxLines;
		float paddingRight = getPaddingRight() * maxLines;
		float paddingDiff = paddingLeft + paddingRight;
		long avail = (int) (getMeasuredWidth() * maxLines * 0.95 - paddingDiff);
		CharSequence text = TextUtils.ellipsize(getText(), getPaint(), avail,
				TextUtils.TruncateAt.END);
		// When the label already fits, returning here avoids a setText and the new layout pass it
		// would request.
		if (TextUtils.equals(text, getText())) return;
		setText(text);
		if (getText().toString().contains("\u2026")) {
			// The added space changes the label, so the remembered value is read after this
			// replacement rather than taken from the ellipsize result.
			setText(getText().toString().replaceAll("\u2026", "\u2026 "));
			isEllipsized = true;
			ellipsizedText = getText().toString();
		}
	}

}
