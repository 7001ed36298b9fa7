package com.minotia.deportes.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tira de pesta\u00f1as deslizable para un ViewPager (los d\u00edas de la agenda del Mundial): una pesta\u00f1a
 * por p\u00e1gina con el t\u00edtulo del adaptador. Al tocar una pesta\u00f1a el ViewPager cambia de p\u00e1gina; al
 * cambiar de p\u00e1gina la tira se desplaza hasta la pesta\u00f1a actual, que se muestra en negritas y con
 * el indicador debajo. A lo largo de la tira se dibuja una l\u00ednea inferior.
 */
public class CustomPagerSlidingTabStrip extends HorizontalScrollView {

	private static final int TAB_PADDING_DP = 16;
	private static final int UNDERLINE_HEIGHT_DP = 2;
	private static final int INDICATOR_HEIGHT_DP = 4;

	private final LinearLayout mTabsContainer;
	private final Paint mPaint = new Paint();

	private ViewPager mPager;
	private int mCurrentPosition = 0;

	private int mTextColor = Color.DKGRAY;
	private int mTextSizePx;
	private int mUnderlineColor = Color.LTGRAY;
	private int mIndicatorColor = Color.DKGRAY;
	private int mUnderlineHeight;
	private int mIndicatorHeight;
	private int mTabPadding;

	public CustomPagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public CustomPagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mTabsContainer);

		mTextSizePx = dpToPx(14);
		mUnderlineHeight = dpToPx(UNDERLINE_HEIGHT_DP);
		mIndicatorHeight = dpToPx(INDICATOR_HEIGHT_DP);
		mTabPadding = dpToPx(TAB_PADDING_DP);
	}

	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Enlaza la tira con el ViewPager (que ya debe tener adaptador) y crea las pesta\u00f1as.
	 */
	public void setViewPager(ViewPager pager) {
		mPager = pager;
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setCurrentPosition(position);
			}
		});
		mCurrentPosition = mPager.getCurrentItem();
		notifyDataSetChanged();
	}

	/** Vuelve a crear las pesta\u00f1as con los t\u00edtulos del adaptador del ViewPager. */
	private void notifyDataSetChanged() {
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = mPager == null ? null : mPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(mTabPadding, 0, mTabPadding, 0);
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		updateTabStyles();
		scrollToCurrentTab();
	}

	/** Marca la pesta\u00f1a de la p\u00e1gina dada como la actual. */
	public void setCurrentPosition(int position) {
		mCurrentPosition = position;
		updateTabStyles();
		scrollToCurrentTab();
		invalidate();
	}

	public void setTextColor(int color) {
		mTextColor = color;
		mIndicatorColor = color;
		updateTabStyles();
	}

	public void setUnderlineColor(int color) {
		mUnderlineColor = color;
		invalidate();
	}

	/** Alto del indicador de la pesta\u00f1a actual en pixeles (0 = sin indicador). */
	public void setIndicatorHeight(int heightPx) {
		mIndicatorHeight = heightPx;
		invalidate();
	}

	/** Tama\u00f1o del texto de las pesta\u00f1as en pixeles. */
	public void setTextSize(int sizePx) {
		mTextSizePx = sizePx;
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			tab.setTextColor(mTextColor);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizePx);
			tab.setTypeface(null, i == mCurrentPosition ? Typeface.BOLD : Typeface.NORMAL);
		}
	}

	private void scrollToCurrentTab() {
		final View tab = mTabsContainer.getChildAt(mCurrentPosition);
		if (tab == null) {
			return;
		}
		// Las pesta\u00f1as reci\u00e9n creadas a\u00fan no tienen medidas; se centra despu\u00e9s del layout.
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		mPaint.setColor(mUnderlineColor);
		canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);
		View tab = mTabsContainer.getChildAt(mCurrentPosition);
		if (tab != null && mIndicatorHeight > 0) {
			mPaint.setColor(mIndicatorColor);
			canvas.drawRect(tab.getLeft(), height - mIndicatorHeight, tab.getRight(), height, mPaint);
		}
	}
}
