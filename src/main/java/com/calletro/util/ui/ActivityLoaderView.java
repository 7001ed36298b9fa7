/*
 * Shows a frame-animation loading indicator inflated from the preloader_anim layout. start makes
 * the view visible and runs the animation. hide and stop both halt the animation and differ only
 * in the visibility they set.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calletro.util.OSUtil;

public class ActivityLoaderView extends LinearLayout
{
    private AnimationDrawable   animation;
    
    public ActivityLoaderView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        
        LayoutInflater.from(context).inflate(OSUtil.getLayoutResourceIdentifier("preloader_anim"), this, true);
        ImageView preloaderImage = (ImageView)this.findViewById(OSUtil.getResourceId("preloader_image"));
        // The layout's image must hold an AnimationDrawable, or this cast throws
        // ClassCastException.
        this.animation = (AnimationDrawable)preloaderImage.getDrawable();
    }

    public void hide()
    {
        // INVISIBLE keeps the view's layout space, while stop uses GONE and frees it.
        this.setVisibility(View.INVISIBLE);
        this.animation.stop();
    }

    public void start()
    {
        this.setVisibility(View.VISIBLE);
        this.animation.start();
    }
    
    public void stop()
    {
        this.setVisibility(View.GONE);
        this.animation.stop();
    }
}
