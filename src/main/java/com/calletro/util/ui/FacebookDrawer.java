/*
 * A drawer that hosts a Facebook post box and resizes its own width with ResizeAnimation. open
 * starts it at width 0 and grows it to semiClosedSize. Horizontal drags caught by the gesture
 * detector either shrink it to semiClosedSize or widen it to the post box width measured in
 * onFinishInflate. close shrinks it toward 0 and hides it. Throughout, the height stays at the
 * post box height.
 */
package com.calletro.util.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.calletro.util.OSUtil;
import com.calletro.util.ui.anim.ResizeAnimation;

import unnamed.ClosePostsClickListener;

public class FacebookDrawer extends RelativeLayout {

    final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private FacebookDrawer owner;

        public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float f, float f1) {
            // A fling is taken only when its vertical velocity is greater than its horizontal one.
            return f1 > f;
        }

        public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float f, float f1) {
            // Only mostly horizontal scrolls are handled. GestureDetector reports the last
            // position minus the current one, so a negative X distance means a drag to the right,
            // which shrinks the drawer to the semi-closed width; a drag to the left widens it to
            // the full post box width.
            if(Math.abs(f) > Math.abs(f1)) {
                if((double)f < 0.0D) {
                    animateToState(owner.getWidth(), semiClosedSize);
                } else
                if((double)f > 0.0D) {
                    animateToState(owner.getWidth(), owner.postBoxWidth);
                }
                return true;
            } else {
                return false;
            }
        }

        GestureListener() {
            super();
            owner = FacebookDrawer.this;
        }
    }


    /**
     * Fed from onInterceptTouchEvent, so drags over child views reach the listener.
     */
    private GestureDetector gestureDetector = new GestureDetector(new GestureListener());

    protected OnDrawerOpenListener mOnDrawerOpenListener;
    protected OnDrawerCloseListener mOnDrawerCloseListener;
    protected OnDrawerScrollListener mOnDrawerScrollListener;

    private boolean drawerOpen;
    private APFacebookPostBox postBox;
    private View.OnTouchListener touchListener;
    private int postBoxHeight;
    /**
     * Read from the semi_closed_content_size attribute in the three-argument constructor; the
     * other constructor leaves it at 0.
     */
    private int semiClosedSize;
    /**
     * Taken from the post box layout width, or from an ancestor or the screen when that width is
     * match-parent.
     */
    private int postBoxWidth;

    public FacebookDrawer(Context context, View view, View view1, int i)
    {
        // Sets no fields, so the post box, the sizes and the gesture setup from inflation stay
        // unset.
        super(context);
    }

    public FacebookDrawer(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public static void openPostsBox(Activity activity, String s)
    {
        // The activity's layout must contain the drawer as "facebox" with a post box inside it.
        FacebookDrawer facebookDrawer = (FacebookDrawer)activity.findViewById(OSUtil.getResourceId("facebox"));
        ((APFacebookPostBox)facebookDrawer.findViewById(OSUtil.getResourceId("fb_post_box"))).loadView(s, false);
        facebookDrawer.setVisibility(View.VISIBLE);
        facebookDrawer.open();

    }

    public void animateToState(float f, float f1)
    {
        // The start width f and the target width f1 are passed with postBoxHeight as both heights,
        // so only the width changes.
        startAnimation(new ResizeAnimation(this, f, postBoxHeight, f1, postBoxHeight));
    }

    public void close()
    {
        // Shrinks from the current layout width toward 0, and the drawer is set invisible right
        // after the animation starts.
        float f = (float)getLayoutParams().width;
        animateToState(f, 0.0F);

        setVisibility(View.INVISIBLE);
    }

    public void loadFBPage(String s)
    {
        postBox.loadView(s, false);
    }

    public void onDraw(Canvas canvas)
    {
        // Draws the content into a layer at alpha 230 of 255, which makes it slightly see-through.
        canvas.saveLayerAlpha(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight(), 230, 4);
        super.onDraw(canvas);
    }

    protected void onFinishInflate()
    {
        postBox = (APFacebookPostBox)findViewById(OSUtil.getResourceId("fb_post_box"));
        postBox.findViewById(OSUtil.getResourceId("close_posts")).setOnClickListener(new ClosePostsClickListener(this));
        setVisibility(View.GONE);
        postBoxHeight = postBox.getLayoutParams().height;
        postBoxWidth = postBox.getLayoutParams().width;
        // Climbs the parents while the width is match-parent (-1) and falls back to the screen
        // width once a parent is not a View. For example, a match-parent post box inside a 480 px
        // parent gets 480.
        ViewParent viewParent = this;
        while(postBoxWidth == -1)
        {
            viewParent = viewParent.getParent();
            if(viewParent instanceof View)
            {
                postBoxWidth = ((View)viewParent).getLayoutParams().width;
            }
            else
            {
                postBoxWidth = OSUtil.getScreenWidth(getContext());
            }
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent)
    {
        // The drawer takes the touch from its children whenever the detector handles it.
        return gestureDetector.onTouchEvent(motionEvent) || super.onInterceptTouchEvent(motionEvent);
    }

    public void open()
    {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Width 0 first, so the drawer grows into view from nothing to semiClosedSize.
        layoutParams.width = 0;
        setLayoutParams(layoutParams);
        setVisibility(View.VISIBLE);
        animateToState(0.0F, semiClosedSize);
    }

    public void setmOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener)
    {
        mOnDrawerCloseListener = onDrawerCloseListener;
    }

    public void setmOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener)
    {
        mOnDrawerOpenListener = onDrawerOpenListener;
    }

    public void setmOnDrawerScrollListener(OnDrawerScrollListener onDrawerScrollListener)
    {
        mOnDrawerScrollListener = onDrawerScrollListener;
    }

    public FacebookDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[] { OSUtil.getAttributeResourceIdentifier("semi_closed_content_size")}, defStyle, 0);
        // The fallback is the screen width divided by 2.1; for example, 1080 px gives 514.
        semiClosedSize = (int) typedArray.getDimension(0, (float) (OSUtil.getScreenWidth(context) / 2.1));
        typedArray.recycle();
    }

    public interface OnDrawerCloseListener {

        void onDrawerClosed();
    }

    public interface OnDrawerOpenListener {

        void onDrawerOpened();
    }

    public interface OnDrawerScrollListener {

        void onScrollEnded();
        void onScrollStarted();
    }
}
