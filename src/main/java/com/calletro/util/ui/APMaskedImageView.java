/*
 * Draws the view's bitmap through an alpha mask loaded from a resource that a styled attribute
 * names. The constructor decodes the mask once and allocates an ARGB_8888 target of the mask's
 * size. On the first draw after the image changes, onDraw scales the drawable's bitmap to that
 * size, keeps only the pixels the mask covers, and gives the result back to the view. The
 * maskApplied flag, which every image setter clears, limits this masking to once per image.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calletro.util.OSUtil;

public class APMaskedImageView extends ImageView
{
    private boolean     maskApplied     = false; // True if we already created the bitmap
    private int         maskResId;
    private Bitmap      maskBitmap;
    private Canvas      maskCanvas;
    private Bitmap      maskedBitmap;
    private Paint       maskPaint;
	
	public APMaskedImageView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, new int[] { OSUtil.getAttributeResourceIdentifier("maskId") }, 0, 0);
        // Falls back to -1 when the layout does not set the attribute.
        this.maskResId = a.getResourceId(0, -1); 
        
        this.maskBitmap = BitmapFactory.decodeResource(this.getContext().getResources(), this.maskResId);
        this.maskCanvas = new Canvas();
        // The target takes the mask's size, so every masked image is shown at the mask's
        // dimensions whatever the source size.
        this.maskedBitmap = Bitmap.createBitmap(this.maskBitmap.getWidth(), this.maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        this.maskPaint = new Paint();

        a.recycle();
	}
	
    @Override
    protected void onDraw(Canvas canvas) 
    {
        if (this.maskApplied) 
        {
            super.onDraw(canvas);
        } 
        else 
        {
        	// First scale the bitmap of the drawable
            Drawable drawable = this.getDrawable();
            // Only a BitmapDrawable can be masked. Other drawable types, or no drawable at all,
            // are drawn as they are.
            if (!(drawable instanceof BitmapDrawable))
            {
                super.onDraw(canvas);
                return;
            }
            Bitmap originalBitmap = ((BitmapDrawable)drawable).getBitmap();
            // Scaling to the mask's size lines the two bitmaps up pixel for pixel from the origin.
            // For example, a 200x100 image under a 50x50 mask becomes a stretched 50x50 bitmap.
            Bitmap workingBitmap = Bitmap.createScaledBitmap(originalBitmap, this.maskBitmap.getWidth(), this.maskBitmap.getHeight(), false);
                    
            this.maskPaint.setFilterBitmap(false);
            // DST_IN keeps the already drawn image only where the mask has alpha, multiplying its
            // alpha by the mask's alpha.
            this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            
            this.maskCanvas.setBitmap(this.maskedBitmap);
            
            this.maskCanvas.drawBitmap(workingBitmap, 0, 0, null);
            this.maskCanvas.drawBitmap(this.maskBitmap, 0, 0, this.maskPaint);
            
            // Clears the transfer mode once both draws are done.
            this.maskPaint.setXfermode(null);
     
            // Calls super so the overridden setter does not clear maskApplied. The new bitmap
            // triggers another draw, and that draw takes the plain branch because the flag is set
            // on the next line.
            super.setImageBitmap(this.maskedBitmap);
            this.maskApplied = true;
        }
    }
    
    @Override
    public void setImageBitmap(Bitmap bm) 
    {
        // Clearing the flag makes the next onDraw mask the new image.
        this.maskApplied = false;
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) 
    {
        this.maskApplied = false;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageURI(Uri uri) 
    {
        this.maskApplied = false;
        super.setImageURI(uri);
    }
}
