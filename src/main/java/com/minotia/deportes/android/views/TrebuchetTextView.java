/*
 * Text view that uses bundled Trebuchet font assets for all four style combinations, shortens text
 * to a line budget with an ellipsis, and reports when a marquee scroll stops. Font loading and
 * shortening are skipped in the layout editor's edit mode. onDraw reads TextView's private marquee
 * state by reflection on each draw and calls the listener when that state changes to zero.
 */
package com.minotia.deportes.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

public class TrebuchetTextView extends TextView {
	private int maxLines;
	private boolean isEllipsized;

	private IMarqueeFinishedListener marqueeFinishedListener;
	/**
	 * Last marquee status byte seen by onDraw. It starts at zero, so the listener fires only after
	 * the status has left zero and then returned to it.
	 */
	private byte marqueeStatus;

	public TrebuchetTextView(Context context) {
		super(context);
		init(context, 0);
	}

	public TrebuchetTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			if (attrs != null) {
				int defaultStyle = attrs.getAttributeIntValue(
						"http://schemas.android.com/apk/res/android",
						"textStyle", Typeface.NORMAL);
				init(context, defaultStyle);
				this.maxLines = attrs.getAttributeIntValue(
						"http://schemas.android.com/apk/res/android",
						"maxLines", 0);
			} else {
				init(context, 0);
			}
		}
	};

	/**
	 * Keeps the local copy in step so onMeasure also shortens text for limits set in code, not
	 * only those from XML.
	 */
	@Override
	public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
		this.maxLines = maxlines;
	}

	public TrebuchetTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (!isInEditMode()) {
			if (attrs != null) {
				int defaultStyle = attrs.getAttributeIntValue(
						"http://schemas.android.com/apk/res/android",
						"textStyle", Typeface.NORMAL);
				init(context, defaultStyle);
			} else {
				init(context, 0);
			}
		}
	}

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
		case Typeface.ITALIC:
			setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/trebuchet_ms_italic.ttf"));
			break;
		case Typeface.BOLD_ITALIC:
			setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/trebuchet_ms_bold_italic.ttf"));
			break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (!isInEditMode()) {
			if (isEllipsized || maxLines <= 0)
				return;

			float paddingLeft = getPaddingLeft() * maxLines;
			float paddingRight = getPaddingRight() * maxLines;
			float paddingDiff = paddingLeft + paddingRight;
			long avail = (int) (getMeasuredWidth() * maxLines * 0.95 - paddingDiff);
			CharSequence text = TextUtils.ellipsize(getText(), getPaint(),
					avail, TextUtils.TruncateAt.END);
			// The text is set back even when ellipsize returned it unchanged. The flag is set only
			// when an ellipsis character is present.
			setText(text);
			if (getText().toString().contains("\u2026")) {
				setText(getText().toString().replaceAll("\u2026", "\u2026 "));
				isEllipsized = true;
			}
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only views using marquee ellipsizing inspect the scroll state.
		if (getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
			try {
				// Reflection targets the direct superclass, which is TextView only while this
				// class is not itself subclassed. Any failed lookup ends in the catch below, which
				// prints the exception and skips the listener.
				Class Marquee = stealNamedInnerClass(this.getClass()
						.getSuperclass());

				Field mMarquueField = this.getClass().getSuperclass()
						.getDeclaredField("mMarquee");
				mMarquueField.setAccessible(true);
				Object mMarquee = mMarquueField.get(this);

				// A null marquee object leaves the stored status unchanged.
				if (mMarquee != null) {
					Field mStatusField = Marquee.getDeclaredField("mStatus");
					mStatusField.setAccessible(true);
					// If one draw reads a nonzero status and a later draw reads zero, the stored
					// byte follows each change and the listener fires on the drop to zero.
					if (mStatusField.getByte(mMarquee) != marqueeStatus) {
						marqueeStatus = mStatusField.getByte(mMarquee);
						if (marqueeStatus == 0 && marqueeFinishedListener != null) {
							marqueeFinishedListener.onMarqueeFinished();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setMarqueeFinishedListener(
			IMarqueeFinishedListener marqueeFinishedListener) {
		this.marqueeFinishedListener = marqueeFinishedListener;
	}

	/**
	 * Returns the first non-anonymous class named Marquee declared directly in clazz, or null when
	 * there is none.
	 */
	@SuppressWarnings("rawtypes")
	public static Class stealNamedInnerClass(final Class<?> clazz) {
		final Class<?>[] innerClazzes = clazz.getDeclaredClasses();
		if (innerClazzes != null) {
			for (final Class<?> inner : innerClazzes) {
				if (!inner.isAnonymousClass()
						&& inner.getSimpleName().equals("Marquee")) {
					return inner;
				}
			}
		}

		return null;
	}
}
