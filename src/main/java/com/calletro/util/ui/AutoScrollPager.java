/*
 * A ViewPager that can step pages on a timer and scale how long each page slide takes. init uses
 * reflection to swap the pager's private scroller for an AutoScroller, which multiplies every
 * scroll duration by a factor. If that fails, scroller stays null and durations are not scaled.
 * startScrollTimer schedules a ScrollTask after scrollDelay, and the task posts a
 * UiThreadScrollTask to the activity's UI thread. Listeners from callers are wrapped in delegates,
 * and the static accessors expose private state to those helper classes.
 */
package com.calletro.util.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.PageChangeDelegate;
import unnamed.ScrollPageChangeListener;
import unnamed.ScrollTouchListener;
import unnamed.TouchDelegate;
import unnamed.UiThreadScrollTask;

public class AutoScrollPager extends ViewPager
{
	public final class AutoScroller extends Scroller
	{
	    /**
	     * Multiplies every scroll duration; 1.0 leaves it unchanged.
	     */
	    private double 				durationFactor 	= 1.0d;
	    private AutoScrollPager		pager;

	    @SuppressWarnings("unused")
        private AutoScroller(Context context) 
	    {
	    	super(context);
	    }

	    public AutoScroller(Context context, Interpolator interpolator) 
	    {
	    	super(context, interpolator);
	    }

	    public final void setDurationFactor(double durationFactor) 
	    {
	    	this.durationFactor = durationFactor;
	    }

	    @Override
        public final void startScroll(int startX, int startY, int dx, int dy, int duration) 
	    {
	    	// For example, 600 ms with factor 2.5 gives 1500 ms. The int cast truncates, so 4 ms
	    	// at 0.1 becomes 0.
	    	super.startScroll(startX, startY, dx, dy, (int)((double)duration * this.durationFactor));
	    }
	}

	public final class ScrollTask extends TimerTask 
	{
	    /**
	     * Keeps the enclosing pager so the static getPager can return it.
	     */
	    private AutoScrollPager pager = AutoScrollPager.this;

	    private ScrollTask() 
	    {

	    }

	    @Override
	    public final void run() 
	    {
	        ((Activity)this.pager.context).runOnUiThread(new UiThreadScrollTask(this));
	    }
	}
	
	private Context context;
    private long scrollDelay;
    private boolean scrollTimerActive;
    private double userDurationFactor;
    private double autoDurationFactor;
    private Timer timer;
    private AutoScroller scroller = null;
	
	public AutoScrollPager(Context context) 
	{
		super(context);
		this.init(context);
	}
	
	public AutoScrollPager(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.init(context);
	}
	
    private void scheduleNextScroll()
    {
        // Does nothing after stopScrollTimer, so a scroll that runs after stopping does not
        // schedule another.
        if (this.scrollTimerActive)
        {
            if (this.timer != null)
            {
                // Cancelling leaves at most one pending scroll. A new Timer is needed because a
                // cancelled Timer cannot schedule again.
                this.timer.cancel();
            }
    
            this.timer = new Timer();
            this.timer.schedule(new ScrollTask(), this.scrollDelay);
        }
    }

    private void init(Context context) 
    {
    	this.context = context;
        this.setSoundEffectsEnabled(false);
        // Uses super so these internal listeners are not wrapped by the overridden setters below.
        super.setOnTouchListener(new ScrollTouchListener(this));
        super.setOnPageChangeListener(new ScrollPageChangeListener(this));
        
        // Replace the pager's scroller so the scroll duration can be scaled
        try 
        {
			// Depends on the private field names in the support ViewPager. If either is missing,
			// the empty catch leaves scroller null.
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
			sInterpolator.setAccessible(true);
			// Reuses ViewPager's own interpolator, so only the duration changes and not the motion
			// curve.
			this.scroller = new AutoScroller(this.getContext(),(Interpolator)(sInterpolator.get(null)));
			mScroller.set(this,this.scroller);
		} 
        catch (Exception e) 
        {
		}

        // Defaults: 4000 ms between automatic steps, and both factors at 1.0.
        this.scrollDelay = 4000L;
        this.userDurationFactor = 1.0;
        this.autoDurationFactor = 1.0;
        this.scrollTimerActive = false;
    }
    
    public void scrollPager(boolean forward, boolean userInitiated)
    {
        // When userInitiated is true the scroller takes autoDurationFactor; otherwise it keeps its
        // last factor. The non-short-circuit & still gives the right result here.
        if (this.scroller != null & userInitiated)
        {
            this.scroller.setDurationFactor(this.autoDurationFactor);
        }

        int newPosition = this.getCurrentItem();
        int pageCount = this.getAdapter().getCount();

        if (forward)
        {
            // Pre-decrement turns the count into the last index. With 5 pages, item 3 moves to 4
            // and item 4 stays put, so there is no wrap-around. The adapter must be set, or
            // getAdapter() returns null.
            if (newPosition < --pageCount)
            {
                newPosition++;
                this.setCurrentItem(newPosition, true);
            }
        }
        else
        {
            if (newPosition > 0)
            {
                newPosition--;
                this.setCurrentItem(newPosition, true);
            }
        }
    }
    
    /**
     * Same stepping as above, but uses the factor passed in, not the stored one.
     */
    public void scrollPager(boolean forward, boolean userInitiated, double autoDurationFactor)
    {
        if (this.scroller != null & userInitiated)
        {
            this.scroller.setDurationFactor(autoDurationFactor);
        }

        int newPosition = this.getCurrentItem();
        int pageCount = this.getAdapter().getCount();

        if (forward)
        {
            if (newPosition < --pageCount)
            {
                newPosition++;
                this.setCurrentItem(newPosition, true);
            }
        }
        else
        {
            if (newPosition > 0)
            {
                newPosition--;
                this.setCurrentItem(newPosition, true);
            }
        }
    }

    public void setAutoScrollDurationFactor(double durationFactor) 
    {
    	this.autoDurationFactor = durationFactor;
    }
    
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener)
    {
        // The caller's listener is handed to the delegate so the pager keeps its own page-change
        // handling.
        super.setOnPageChangeListener(new PageChangeDelegate(this, listener));
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener)
    {
        super.setOnTouchListener(new TouchDelegate(this, listener));
    }

    public void setScrollDelay(long delay) 
    {
    	// Used from the next scheduling on; a scroll already pending keeps its delay.
    	scrollDelay = delay;
    }

    public void setScrollDurationFactors(double durationFactor, double autoDurationFactor) 
    {
	    this.userDurationFactor = durationFactor;
	    this.autoDurationFactor = autoDurationFactor;
    }

    public void setUserScrollDurationFactor(double durationFactor) 
    {
    	this.userDurationFactor = durationFactor;
    }
    
    public void startScrollTimer()
    {
        this.scrollTimerActive = true;
        this.scheduleNextScroll();
    }

    public void stopScrollTimer()
    {
        // Clearing the flag first stops any scroll already in flight from scheduling another.
        this.scrollTimerActive = false;
        
        if (this.timer != null)
        {
            this.timer.cancel();
        }
    }
    
	/**
	 * These static accessors give the helper classes access to the pager's private fields and
	 * scheduling.
	 */
	public static AutoScroller getScroller(AutoScrollPager pager)
	{
		return pager.scroller;
	}
	
	public static double getAutoDurationFactor(AutoScrollPager pager)
	{
		return pager.autoDurationFactor;
	}
	
	public static void scheduleScroll(AutoScrollPager pager)
	{
		pager.scheduleNextScroll();
	}

	public static double getUserDurationFactor(AutoScrollPager pager)
	{
		return pager.userDurationFactor;
	}

	public static AutoScrollPager getPager(ScrollTask task)
	{
		return task.pager;
	}
}
