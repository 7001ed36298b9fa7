package com.veldalin.flip;

import android.content.Context;
import android.view.MotionEvent;

/**
 * A FlipViewController that can ignore touch input through its own flag.
 */
public class CustomFlipViewController extends FlipViewController{

	/**
	 * Controls interaction with the viewFlip
	 */
	private boolean enabled = true;
	
	/**
	 * User passed in the listener
	 */
	private PageFlipListener pageFlipListener;

	
	public CustomFlipViewController(Context context) {
		super(context);
	}
	
	/**
	 * Whether interaction with the viewFlip is enabled
	 * @return true if touch events are handled
	 */
	@Override
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * While disabled, touches are neither intercepted nor consumed, so they pass to children and
	 * then back up to the parent.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {	
		if(enabled){
			return super.onInterceptTouchEvent(ev);
		}else{
			return false;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	    if(enabled){
	    	return super.onTouchEvent(ev);
	    }else{
	    	return false;
	    }
	}
	
    /**
     * Set the enabled state of this view. The interpretation of the enabled state varies by subclass.
     *
     * @param enabled True if this view is enabled, false otherwise.
     */
	@Override
    public void setEnabled(boolean enabled) {
		// This only stores the flag. super.setEnabled is not called, so View's own enabled state
		// is unchanged.
		this.enabled = enabled;
    }
    
    /**
     * Getter for the pageFlipListener
     */
	private PageFlipListener getPageFlipListener(){
		return pageFlipListener;
	}

	/**
	 * Setter for the page flip listener
	 */
	public void setOnPageFlipListner(PageFlipListener listener){
		this.pageFlipListener = listener;
	}
	
	
    /**
     * Interface notifying on change of a page
     */
    public interface PageFlipListener {
    	
    	public void onFlipStarted();
    	
    	public void onFlipEnded();
    	
        public void onPageChanged();
        
    }
	
	
	@Override
    final void onFlipStart() {
        if(!flipping){
        	if(pageFlipListener!=null){
        		PageFlipListener listener = this.pageFlipListener;
        		int pageIndex = this.currentPageIndex;
        	}
        }
		super.onFlipStart();
    }

    @Override
    final void onPageSelected(int pageIndex) {
        // The superclass handles the selection before the listener is looked up.
        super.onPageSelected(pageIndex);
        if(pageFlipListener!=null){
        	PageFlipListener listener = this.pageFlipListener;
        }
    }
    
    
}
