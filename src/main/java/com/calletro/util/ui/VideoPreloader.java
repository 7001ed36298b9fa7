/*
 * Shows and hides a loading overlay whose progress image plays a frame animation. start makes the
 * overlay and its indicator visible and runs the animation; the String overload sets a caption
 * first. pause hides only the indicator, while stop halts the animation and hides the whole
 * overlay. The indicator is looked up again on every call, but its AnimationDrawable is fetched
 * once and cached.
 */
package com.calletro.util.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.util.OSUtil;

public class VideoPreloader extends RelativeLayout
{
    protected Activity mActivity;
    protected ImageView progressIndicator;
    private AnimationDrawable animation;

    public VideoPreloader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The cast needs the context to be an Activity; any other context makes construction throw
        // ClassCastException.
        mActivity = (Activity) context;
    }

    private ImageView findProgressIndicator(){
        progressIndicator = (ImageView) this.findViewById(OSUtil.getResourceId("progress_indicator"));

        return progressIndicator;
    }

    private AnimationDrawable getProgressAnimation(){
        if(animation == null) {
            // Assumes the indicator's drawable is an AnimationDrawable, and keeps the first one
            // found for all later calls.
            animation = (AnimationDrawable) findProgressIndicator().getDrawable();
        }

        return animation;
    }

    public void pause(){
        if(findProgressIndicator() != null){
            progressIndicator.setVisibility(View.GONE);
            getProgressAnimation().stop();
        }
    }

    public void start(){
        this.setVisibility(VISIBLE);
        if(findProgressIndicator() != null){
            findProgressIndicator().setVisibility(View.VISIBLE);
            getProgressAnimation().start();

        }
    }

    public void start(String text){
        TextView preloaderText = (TextView) findViewById(OSUtil.getResourceId("preloader_text"));
        if(preloaderText !=null)
        {
            preloaderText.setText(text);
        }
        start();
    }

    public void stop(){
        if(findProgressIndicator() != null){
            getProgressAnimation().stop();
            findProgressIndicator().setVisibility(View.GONE);
        }
        this.setVisibility(View.GONE);
    }
}
