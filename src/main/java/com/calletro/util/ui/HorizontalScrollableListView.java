package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that declines to take over touch events whose movement is mainly horizontal, so
 * horizontally scrolling children keep them.
 */
public class HorizontalScrollableListView extends ListView 
{
    /**
     * Detects horizontal fling and scroll gestures
     */
    private GestureDetector gestureDetector = new GestureDetector( new HorizontalGestureListener() );

    /*****************************************************************************************************
     * Construction
     *****************************************************************************************************/

    public HorizontalScrollableListView( Context context )
    {
        super ( context );
    }

    public HorizontalScrollableListView( Context context, AttributeSet attributeSet )
    {
        super ( context, attributeSet );
    }

    public HorizontalScrollableListView( Context context, AttributeSet attributeSet, int defaultStyle )
    {
        super ( context, attributeSet, defaultStyle );
    }


    /*******************************************************************************************************
     * Touch interceptor
     *
     *  <p>
     *  Determines that we should propagate the event to our gesture detector in order
     *  to properly detect flings.
     *  </p>
     *  
     *******************************************************************************************************/

    @Override
    public boolean onInterceptTouchEvent( MotionEvent event )
    {
        boolean result = false;

        // The detector sees every event before the list decides; a true result means the last
        // fling or scroll step moved more sideways than up or down, and returning false leaves the
        // event with the child so it can scroll horizontally.
        if ( this.gestureDetector.onTouchEvent( event ) == true )
            result = false;      // This is a horizontal gesture so don't intercept it ...
        else
            result = super.onInterceptTouchEvent( event );

        return (result);
    }  // onInterceptTouchEvent


    /***************************************************************************************
     *
     * Horizontal Gesture Listener
     *
     * <p>
     * Ensures that we don't interfere with fling gestures
     *
     * </p> 
     *
     ***************************************************************************************/

    final class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {

        /*****************************************************************************************************
         * Fling
         *
         * <p>
         * If the fling is <b>horizontal</b> called when a fling gesture is detected.
         * </p> 
         *
         *****************************************************************************************************/
        @Override 
        public final boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
        {
            // Consume this if not a vertical gesture

            boolean result = ( Math.abs( velocityX ) > Math.abs( velocityY ) ) ? true : false;

            // Equal magnitudes count as vertical, so a purely diagonal fling is still intercepted.
            return( result );
        } // onFling

        /*****************************************************************************************************
         * Scroll
         *
         * <p>
         * If the Scroll is <b>horizontal</b> called during user scrolling
         * </p> 
         *
         *****************************************************************************************************/
        @Override 
        public final boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY )
        {
            // Consume this if not a vertical gesture

            boolean result = ( Math.abs( distanceX ) > Math.abs( distanceY ) ) ? true : false;

            // Distances are per step since the previous scroll event, so the decision can change
            // mid-gesture, e.g. dx 5 / dy 3 is horizontal, the next step dx 2 / dy 6 is not.
            return( result );
        } // onScroll
    } // HorizontalGestureListener

} // HorizontalScrollableListView
