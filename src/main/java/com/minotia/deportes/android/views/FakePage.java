/*
 * Slides a stored bitmap in from the right edge so part of it peeks onto the screen, then slides
 * it back out. createFakePage must supply a non-null bitmap first, or showFakePage does nothing.
 * hideFakePage reads the container saved by showFakePage, so it must follow a show. When the show
 * animation ends, a hide is scheduled one second later and runs only if no hide has happened
 * since.
 */
package com.minotia.deportes.android.views;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class FakePage {
	
	private static final int FAKE_PAGE_TIMEOUT = 1000;
	
	private Bitmap page;
	
	private ViewGroup fakeContainer;
	
	private int screenWidth;
	private int fakeScreenWidth;
	
	/**
	 * This flag is set by hideFakePage so the delayed auto-hide does nothing once a hide has
	 * already happened. It is reset by showFakePage, so auto-hide fires again for each show.
	 */
	private volatile boolean isCancelled;
	
	public FakePage(int screenWidth, int fakeScreenWidth) {
		this.screenWidth = screenWidth;
		this.fakeScreenWidth = fakeScreenWidth;
	}
	
	public void showFakePage(ImageView image, ViewGroup container) {
		if (this.page != null) {
	      
            this.fakeContainer = container;
            isCancelled = false;
            image.setImageBitmap(page);
            image.getLayoutParams().width = screenWidth;
            // Moves the container from x offset screenWidth to screenWidth - fakeScreenWidth; with
            // 1080 and 200 it ends at 880, leaving 200 px of the page visible.
            TranslateAnimation anim = new TranslateAnimation(screenWidth, screenWidth - fakeScreenWidth, 0, 0);
            anim.setDuration(FAKE_PAGE_TIMEOUT);
            // Keeps the container at its end offset after the animation instead of snapping back
            // to its start.
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					fakeContainer.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The Handler is created on the thread running this callback and posts the
					// auto-hide there after another FAKE_PAGE_TIMEOUT.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if (!isCancelled) {
								hideFakePage(true);
							}
						}
					}, FAKE_PAGE_TIMEOUT);
				}
			});
	                    
            fakeContainer.startAnimation(anim);
	    }
		
	}
	
	public void hideFakePage(boolean isAnimate) {
		isCancelled = true;
        
		// Only a visible container is animated out, so a hide that comes after an earlier hide has
		// ended and set it GONE does nothing.
		if (fakeContainer.getVisibility() == View.VISIBLE) {
			
            TranslateAnimation anim = new TranslateAnimation(screenWidth - fakeScreenWidth, screenWidth, 0, 0);
            anim.setDuration(FAKE_PAGE_TIMEOUT);
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
			
		public void onAnimationStart(Animation animation) {
			
		}
		
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		public void onAnimationEnd(Animation animation) {
			fakeContainer.setVisibility(View.GONE);		
			}
	    });
            // With isAnimate false the duration is zero, so the container leaves and becomes GONE
            // without sliding.
            if (isAnimate) {
            	anim.setDuration(FAKE_PAGE_TIMEOUT);
            } else {
            	anim.setDuration(0);
            }
            
            fakeContainer.startAnimation(anim);
        }
	}
	
	public void createFakePage(Bitmap page) {
		this.page = page;
	}
}
