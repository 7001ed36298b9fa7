/*
 * Image view that draws its bitmap with rounded corners. On each draw it scales the bitmap to the
 * view's size when the two differ, or copies it otherwise, then masks it through a rounded
 * rectangle and draws the result. Any exception falls back to plain ImageView drawing. Until
 * layout, the bitmap's own size stands in for the view size.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.calletro.util.OSUtil;

/*
	xmlns:app="http://schemas.android.com/apk/res-auto"
	
	app:corner_radius="10dp"
	app:scaleBitmap="true"
*/
public class RoundedCornerImageView extends ImageView {
	private boolean bitmapScaled;
	/**
	 * Radius in pixels: read from corner_radius in XML with a default of 4, and 0 when the view is
	 * built in code.
	 */
	private int cornerRadius;

	public RoundedCornerImageView(Context context) {
		super(context);
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			// Attribute ids are resolved by name at run time; only index 0, the radius, is read.
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, (new int[] {
				OSUtil.getAttributeResourceIdentifier("corner_radius"), OSUtil.getAttributeResourceIdentifier("scaleBitmap") }), 0, 0);
			cornerRadius = typedArray.getDimensionPixelSize(0, 4);
		}
	}
	
	private boolean isBitmapSizeMismatched(){
		int viewWidth = getViewWidth();
		int viewHeigth = getViewHeight();
		Drawable drawable = getDrawable();
		boolean isBitmapSizeMismatched = false;
		if (drawable != null) {
			// Expects a BitmapDrawable; any other drawable throws ClassCastException, which onDraw
			// catches.
			Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
			if (bitmap != null) {
				isBitmapSizeMismatched = (bitmap.getHeight() != viewHeigth || bitmap.getWidth() != viewWidth);
			}
		}
		return isBitmapSizeMismatched;
	}

	public static Bitmap getRoundedCornerBitmap(Context context, Bitmap bitmap, int radiusInPixels, int viewWidth, int viewHeight) {
		
		// The round rectangle is painted opaque first, then SRC_IN keeps only the bitmap pixels
		// inside it, so the corners stay transparent. The bitmap is drawn unscaled at 0,0, and
		// anything beyond viewWidth by viewHeight is cut off.
		Bitmap output = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, viewWidth, viewHeight);
		final RectF roundRect = new RectF(rect);
		final float roundPx = radiusInPixels;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(roundRect, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);

		return output;
	}

	public int getRadius() {
		return cornerRadius;
	}

	protected int getViewHeight() {
		int viewHeigth = getHeight();
		// Before layout, getHeight() returns 0, so the bitmap's height is used instead; with no
		// bitmap it stays 0.
		if(viewHeigth == 0){
			Drawable drawable = getDrawable();
			if (drawable != null && ((BitmapDrawable)drawable).getBitmap() != null) {
				viewHeigth = ((BitmapDrawable)drawable).getBitmap().getHeight();
			}
		}
		return viewHeigth;
	}
	
	protected int getViewWidth(){
		int viewWidth = getWidth();
		if(viewWidth == 0){
			Drawable drawable = getDrawable();
			if (drawable != null && ((BitmapDrawable)drawable).getBitmap() != null) {
				viewWidth = ((BitmapDrawable)drawable).getBitmap().getWidth();
			}
		}
		return viewWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();

		try {
			Bitmap original = ((BitmapDrawable)drawable).getBitmap();
			int viewWidth = getViewWidth();
			int viewHeight = getViewHeight();
			Bitmap bitmap = null;
			 
			// Scaling yields a new bitmap at view size, and a matching bitmap is copied as
			// RGB_565. Either way, the recycle step below never frees the drawable's own bitmap.
			if(isBitmapSizeMismatched()){
				bitmap = Bitmap.createScaledBitmap(original, viewWidth, viewHeight, true);				
			}else{
				bitmap = original.copy(Bitmap.Config.RGB_565, true);
			}

			Bitmap rounded = getRoundedCornerBitmap(getContext(), bitmap, cornerRadius, viewWidth, viewHeight);
			canvas.drawBitmap(rounded, 0, 0, null);
			
			if(bitmap != original){
				try{
					bitmap.recycle();
				} catch(Throwable t){
					Log.d(getClass().getName(), t.getMessage());
				}
				
			}
		} catch (Exception e) {
			// Reached on a null or non-bitmap drawable, and on a zero view size, which
			// Bitmap.createBitmap rejects.
			super.onDraw(canvas);
		}
	}

	public void setRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
	}
}
