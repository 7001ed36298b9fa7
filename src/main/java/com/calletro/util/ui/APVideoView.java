/*
 * A VideoView that always measures itself to the full size of the default display, read once in
 * the constructor, whatever the parent's measure specs or the video's aspect ratio.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.VideoView;

public class APVideoView extends VideoView
{
    private int screenWidth;
    private int screenHeight;

    public APVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // Read only here, so any later change in display size leaves these values as they were.
        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        //Call super method to generate the needed data.
        super.onMeasure(MeasureSpec.AT_MOST, MeasureSpec.AT_MOST);

        //Simply set screen size
        setMeasuredDimension(this.screenWidth, this.screenHeight);
    }
}
