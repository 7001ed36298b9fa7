/*
 * Stacks an upper content view over a lower one and slides the upper one right, in steps called
 * sections that each have a fixed pixel width, to uncover the lower layer. mSectionCount and
 * mTranslation together record how many sections are open and the total shift in pixels.
 * showNextSection, hideLastSection, hideAllSections, close and showSection change them from code,
 * while onInterceptTouchEvent, onTouchEvent and finishTouch change them by drag. Each movement
 * goes through moveView, which jumps or animates the upper view via moveViewTo, and moveViewTo
 * reports progress to the OnSectionChangeListener. Sections must be added with addMilestone before
 * anything opens, because bounding and snapping walk that list.
 */
package com.minotia.deportes.android.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds up to two content children, lower then upper, each rewrapped in a CustomSlidingView so the
 * upper one can be scrolled sideways.
 */
public class CustomSlidingLayout extends FrameLayout {

    private static final String TAG = "CustomSlidingLayout";

    private OnSectionChangeListener mOnSectionChangeListener = null;

    // ------ Dragging -------

    private float mPrevTranslation = 0f;
    /**
     * Settled shift of the upper view in pixels; after snapping it equals the summed widths of the
     * open sections, and during a drag it stays at the drag's starting value.
     */
    private float mTranslation = 0f;
    /**
     * Position where the last animated move ended; emitSectionScrolled measures its pixel offsets
     * from here.
     */
    protected float mLastTranslation = 0f;

    /** Whether or not the sliding tab is currently being dragged. */
    private boolean mBeingDragged;
    /** X coordinate where the current touch started. */
    private float mTouchX;
    /** The length of the base animation in milliseconds. */
    private static final int BASE_ANIMATION_DURATION = 300;
    /** The velocity tracker. Used for determining the last dragging speed. */
    private VelocityTracker mVelocityTracker;
    /** Whether a swipe may open the layout while no section is shown. */
    private boolean mCanOpenBySwipe;

    // ------ Sections -------

    private final ArrayList<Section> mMilestones = new ArrayList<>();
    /**
     * Number of open sections, so the last open one has index mSectionCount - 1 and the value is 0
     * when all are closed.
     */
    private int mSectionCount = 0;
    /**
     * Count before the latest change; emitSectionScrolled only reports leftward motion while this
     * is positive.
     */
    private int mPrevSectionCount;
    /** Default offset (in pixels) of a view relative to the left side of the screen */
    private int mDefaultOffset = 0;
    /** Whether or not the tap should close the layout */
    private boolean mCloseOnTap = false;
    /** Width of the margin threshold zone. */
    private int mMarginThreshold = 20;
    /** If true, dragging may open all sections at once. */
    private boolean mAllowFullOpen = false;
    /** True while a drag started by startDraging is in progress. */
    private boolean mTouching;
    /** Currently-dragging section index. */
    private int mDraggingSection;
    /**
     * Section reported by the previous emitSectionScrolled call; -1 means none, so the first
     * report of a new gesture sends no section-crossing callback.
     */
    private int mPrevDraggingSection;
    /**
     * Views whose area changes how a touch-down is intercepted; HListView instances are treated
     * differently from other views.
     */
    private final List<View> mIgnoredViews = new ArrayList<>();
    /**
     * Kept apart from the View enabled state; only onInterceptTouchEvent reads it.
     */
    private boolean enabled = true;

    // ------ Views -------

    private final CustomSlidingView mViewAbove;
    /**
     * The lower wrapper never moves; only the upper one is scrolled.
     */
    private final CustomSlidingView mViewBelow;

    // ------ View Code -------

    public CustomSlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // No children exist yet while the constructor runs, so getChildAt returns null and
        // setContent puts in empty FrameLayout placeholders.
        mViewBelow = new CustomSlidingView(context, null);
        mViewBelow.setContent(getChildAt(0));

        mViewAbove = new CustomSlidingView(context, null);
        mViewAbove.setContent(getChildAt(1));

        // Leaves exactly the two wrappers as children, at indexes 0 and 1.
        removeAllViews();

        // Added first so the lower wrapper is drawn beneath the upper one.
        addView(mViewBelow, layoutParams);
        addView(mViewAbove, layoutParams);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // XML children are added after the constructor, behind the two wrappers.
        View below = getChildCount() > 2 ? getChildAt(2) : null;
        View above = getChildCount() > 3 ? getChildAt(3) : null;
        // Both references are taken before any removal, because removing index 2 shifts the next
        // child down into that slot.
        if (below != null) {
            removeView(below);
            mViewBelow.setContent(below);
        }
        if (above != null) {
            removeView(above);
            mViewAbove.setContent(above);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = right - left;
        int height = bottom - top;

        // The lower layer starts below the top padding that attachToActivity sets; the upper layer
        // is shifted right by mDefaultOffset and keeps the full width.
        mViewBelow.layout(0, getPaddingTop(), width, height);
        mViewAbove.layout(mDefaultOffset, 0, width + mDefaultOffset, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares raw screen coordinates with the view's on-screen origin; points exactly on an edge
     * count as outside.
     */
    private boolean isPointInsideView(float x, float y, View view) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        // point is inside view bounds
        return ((x > viewX && x < (viewX + view.getWidth())) &&
                (y > viewY && y < (viewY + view.getHeight())));
    }

    @Override
    public void setEnabled(boolean _enabled) {
        enabled = _enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled) {
            return false;
        }

        float x = ev.getX();
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // With nothing open, a touch-down on an ignored HListView is left to that list.
                if (mSectionCount == 0) {
                    // Check if any ignored view is touched
                    for (View view : mIgnoredViews) {
                        if (isPointInsideView(ev.getRawX(), ev.getRawY(), view)) {
                            if (view instanceof HListView) {
                                return false;
                            }
                        }
                    }
                }
                mTouchX = x;
                // The layout claims the down only when a section is open and the touch lands on
                // the upper view, right of its left edge at mTranslation + mDefaultOffset; touches
                // on the uncovered strip go to children.
                if (mSectionCount <= 0 || ev.getX() <= mTranslation + mDefaultOffset) {
                    return false;
                }
                boolean onIgnoredView = false;
                // Check if any ignored view is touched
                for (View view : mIgnoredViews) {
                    if (isPointInsideView(ev.getRawX(), ev.getRawY(), view)) {
                        if (!(view instanceof HListView)) {
                            onIgnoredView = true;
                        }
                    }
                }
                // A touch on any ignored view other than an HListView is also left to the
                // children.
                if (onIgnoredView) {
                    return false;
                }
                // Intercepting here sends this same down event to onTouchEvent, which starts drag
                // tracking.
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mBeingDragged = false;
                return false;

            case MotionEvent.ACTION_MOVE:
                // With nothing open, a move more than 10 px to the left has nothing to close, so
                // it is never taken.
                if (mSectionCount == 0) {
                    if (mTouchX - ev.getX() > 10f) {
                        return false;
                    }
                }
                final boolean openWithSwipe = mCanOpenBySwipe || (mSectionCount > 0);
                if (openWithSwipe) {
                    // A drag begins only once a gesture that started on the upper view has moved
                    // more than 10 px either way; startDraging then sets mTouchX to the current x,
                    // so a down at 100 and a move to 112 begins the drag at 112.
                    if (mTouchX > mTranslation + mDefaultOffset) {
                        if (Math.abs(ev.getX() - mTouchX) > 10f) {
                            // disallow list view scrolling.
                            mViewAbove.clearAnimation();
                            mBeingDragged = true;
                            startDraging(ev);
                            return true;
                        }
                    }
                }
                break;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Gestures that began on the uncovered strip are consumed without moving anything.
        if (mTouchX <= mTranslation + mDefaultOffset) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDraging(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves are ignored until startDraging has set mTouching.
                if (mTouching) {
                    ViewParent parent = getParent();
                    if (parent != null)
                        parent.requestDisallowInterceptTouchEvent(true);

                    // Re-derives mSectionCount from mTranslation: counting goes up to the section
                    // holding the offset, and that section is snapped. With widths 200 and 300 and
                    // mTranslation 200, section 0 counts, snaps open and mTranslation stays 200
                    // with a count of 1.
                    float translation = mTranslation;
                    int snappedTo = 0;
                    mPrevSectionCount = mSectionCount;
                    mSectionCount = 0;
                    if (mTranslation > 0) {
                        for (Section milestone : mMilestones) {
                            ++mSectionCount;
                            if (translation <= milestone.getWidth()) {
                                mTranslation = milestone.snap(translation) + snappedTo;
                                break;
                            }
                            translation -= milestone.getWidth();
                            snappedTo += milestone.getWidth();
                        }
                    }

                    // The view follows the finger from the settled shift, clamped by
                    // boundTranslation; mTranslation itself is only committed in finishTouch.
                    float newTranslation = boundTranslation(mTranslation + ev.getX() - mTouchX);
                    moveView(mViewAbove, newTranslation);
                    mVelocityTracker.addMovement(ev);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                finishTouch(ev);
                break;
        }

        return true;
    }

    /**
     * Ends a drag on up or cancel and clears the section-crossing state so the next gesture starts
     * fresh.
     */
    private void finishTouch(MotionEvent event) {
        mDraggingSection = -1;
        mPrevDraggingSection = -1;

        // The user has lifted their finger. Lock the tab in place
        mBeingDragged = false;
        mTouching = false;

        float dragDistance = mTouchX - event.getX();
        // Movement under 10 px counts as a tap and closes the last section, or every section when
        // close-on-tap is set.
        if (Math.abs(dragDistance) < 10f) {
            if (!isCloseOnTap()) {
                // A short tap hides the last section
                hideLastSection();
            } else {
                hideAllSections();
            }
        } else {
            mTranslation = boundTranslation(mTranslation + event.getX() - mTouchX);

            // Calculate the velocity of the last drag action.
            mVelocityTracker.addMovement(event);
            // A unit of 1 gives the velocity in pixels per millisecond; the tracker is then
            // recycled, and the next startDraging obtains a new one.
            mVelocityTracker.computeCurrentVelocity(1);
            float velocity = mVelocityTracker.getXVelocity();
            mVelocityTracker.recycle();
            mVelocityTracker = null;

            finishAnimateToFinalPosition(velocity);
        }
    }

    /**
     * Snaps the committed shift to a section edge and animates there from the current position.
     */
    private void finishAnimateToFinalPosition(float velocity) {
        mPrevTranslation = mTranslation;
        float translation = mTranslation;
        int snappedTo = 0;
        mPrevSectionCount = mSectionCount;
        mSectionCount = 0;
        // Subtracts widths until the remainder fits inside one section, then snaps that section
        // open or closed. With widths 200 and 300 and a release at 320, section 1 gets 120, which
        // is below its open threshold of 150, so mTranslation becomes 200 and the count drops back
        // to 1.
        if (mTranslation > 0) {
            for (Section milestone : mMilestones) {
                ++mSectionCount;
                if (translation <= milestone.getWidth()) {
                    mTranslation = milestone.snap(translation) + snappedTo;
                    if (!milestone.isVisible()) {
                        --mSectionCount;
                    }
                    break;
                }
                translation -= milestone.getWidth();
                snappedTo += milestone.getWidth();
            }
        }

        // Time is distance over release speed: 120 px at 0.6 px/ms gives 200 ms. It is capped at
        // BASE_ANIMATION_DURATION and raised to at least 1 ms, so the animated branch of moveView
        // is always used. A zero velocity gives an infinite quotient that the cap turns into 300.
        int duration = (int) Math.abs((mPrevTranslation - mTranslation) / velocity);
        if (duration == 0) {
            duration = 1;
        }

        moveView(mViewAbove, mPrevTranslation, mTranslation, Math.min(duration, BASE_ANIMATION_DURATION));
    }

    /**
     * Jumps with no animation, as used on each drag move.
     */
    private void moveView(final View view, float newValue) {
        moveView(view, newValue, newValue, 0);
    }

    private void moveView(final View view, float oldValue, float newValue, int animationDuration) {

        final int oldValueInt = (int) oldValue;
        final int newValueInt = (int) newValue;

        // A jump sends no onSectionSelected call and leaves mLastTranslation as it was.
        if (animationDuration == 0) {
            moveViewTo(view, newValueInt);
            mPrevSectionCount = mSectionCount;
        } else {
            Animation anim = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    int dx = (int) (oldValueInt + (newValueInt - oldValueInt) * interpolatedTime);
                    moveViewTo(view, dx);
                }
            };
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override public void onAnimationStart(Animation animation) {
                }

                @Override public void onAnimationRepeat(Animation animation) {
                }

                // At the end the listener gets mSectionCount - 1 as read at that moment, which is
                // -1 when everything is closed, and the final position becomes the base for later
                // scroll offsets.
                @Override public void onAnimationEnd(Animation animation) {
                    if (mOnSectionChangeListener != null) {
                        mOnSectionChangeListener.onSectionSelected(mSectionCount - 1);
                    }
                    mPrevSectionCount = mSectionCount;
                    mLastTranslation = newValueInt;
                }
            });
            anim.setDuration(animationDuration);

            view.startAnimation(anim);
        }
    }

    /**
     * scrollTo with a negative x shifts the content right by newValue pixels; mPrevTranslation is
     * set to the position just drawn.
     */
    private void moveViewTo(View view, int newValue) {
        mPrevTranslation = newValue;
        view.scrollTo(-newValue, 0);

        emitSectionScrolled(newValue);
    }

    /**
     * Finds the section holding newValue and reports its fractional progress. With widths 200 and
     * 300 and newValue 260, section 1 is picked, and (260 - 200) / 300 gives 0.2.
     * positionOffsetPixels is the signed distance from mLastTranslation. While a listener is set,
     * at least one section must exist, or the index below becomes -1.
     */
    private void emitSectionScrolled(int newValue) {
        if (mOnSectionChangeListener != null) {
            int translation = newValue;
            int snapToPrevious = 0;
            int i;

            for (i = 0; i < mMilestones.size() && translation > mMilestones.get(i).getWidth(); ++i) {
                translation -= mMilestones.get(i).getWidth();
                snapToPrevious += mMilestones.get(i).getWidth();
            }
            // Offsets past the total width are clamped to the last section, which is how
            // positionOffset can go above 1.
            mDraggingSection = Math.min(i, mMilestones.size() - 1);

            int positionOffsetPixels = (int)(newValue - mLastTranslation);
            if (newValue > mLastTranslation) {
                // Moving right into a new section first reports the one just left as fully open,
                // at 1.0.
                if (mPrevDraggingSection != -1 && mPrevDraggingSection != mDraggingSection) {
                    int ppo = (int) (mMilestones.get(mPrevDraggingSection).getWidth() - mLastTranslation);
                    mOnSectionChangeListener.onSectionScrolled(mPrevDraggingSection, 1.0f, ppo);
                }
                int ppo = newValue - snapToPrevious;
                float positionOffset = (float)ppo / (float)mMilestones.get(mDraggingSection).getWidth();
                if (positionOffset > 1.0f) {
                    mOnSectionChangeListener.onSectionScrolled(mDraggingSection, 1.0f, positionOffsetPixels);
                    positionOffset = (float)(ppo - mMilestones.get(mDraggingSection).getWidth()) / (float)mMilestones.get(mDraggingSection).getWidth();
                }
                mOnSectionChangeListener.onSectionScrolled(mDraggingSection, positionOffset, positionOffsetPixels);
            } else {
                // Moving left is reported only while sections were open, and the section just left
                // is reported at 0.0.
                if (mPrevSectionCount > 0) {
                    if (mPrevDraggingSection != -1 && mPrevDraggingSection != mDraggingSection) {
                        int ppo = (int) (mMilestones.get(mDraggingSection).getWidth() - mLastTranslation);
                        mOnSectionChangeListener.onSectionScrolled(mPrevDraggingSection, 0.0f, ppo);
                    }
                    int ppo = newValue - snapToPrevious;
                    float positionOffset = (float) ppo / (float) mMilestones.get(mDraggingSection).getWidth();
                    mOnSectionChangeListener.onSectionScrolled(mDraggingSection, positionOffset, positionOffsetPixels);
                }
            }

            mPrevDraggingSection = mDraggingSection;
        }
    }

    /**
     * Without full open, a drag may close the last open section or open the next one, but nothing
     * further. With widths 200, 300 and 250 and two open, it allows 200 to 750; with none open, it
     * allows 0 to 200. With full open, it allows 0 to the sum of all widths.
     */
    private float boundTranslation(float translation) {
        float min_bound = 0;
        float max_bound = 0;

        if (!isAllowFullOpen()) {
            for (int i = 0; i < mSectionCount - 1; ++i) {
                min_bound += mMilestones.get(i).getWidth();
            }
            max_bound = min_bound;
            if (mSectionCount > 0) {
                max_bound += mMilestones.get(mSectionCount - 1).getWidth();
            }
            if (mSectionCount < mMilestones.size()) {
                max_bound += mMilestones.get(mSectionCount).getWidth();
            }
        } else {
            for (Section s : mMilestones) {
                max_bound += s.getWidth();
            }
        }

        return Math.min(Math.max(translation, min_bound), max_bound);
    }

    /**
     * Sets the drag origin and a fresh velocity tracker that finishTouch reads and recycles.
     */
    private void startDraging(MotionEvent event) {
        mTouchX = event.getX();
        mTouching = true;

        // Start tracking the velocity
        mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
    }

    public void addMilestone(final Section milestone) {
        mMilestones.add(milestone);
    }

    public Section getMilestone(int index) {
        return mMilestones.get(index);
    }

    /**
     * Opens the next closed section and marks it visible; it does nothing when all are open.
     */
    public void showNextSection(boolean animated) {
        if (mSectionCount < mMilestones.size()) {
            mPrevTranslation = mTranslation;
            mMilestones.get(mSectionCount).setVisible(true);
            mTranslation += mMilestones.get(mSectionCount).getWidth();
            ++mSectionCount;

            moveView(mViewAbove, mPrevTranslation, mTranslation, animated ? BASE_ANIMATION_DURATION : 0);
        }
    }

    /**
     * Closes the last open section, always with animation; it does nothing when none are open.
     */
    public void hideLastSection() {
        if (mSectionCount > 0) {
            mPrevTranslation = mTranslation;
            mMilestones.get(mSectionCount - 1).setVisible(false);
            mTranslation -= mMilestones.get(mSectionCount - 1).getWidth();
            --mSectionCount;

            moveView(mViewAbove, mPrevTranslation, mTranslation, BASE_ANIMATION_DURATION);
        }
    }

    /**
     * Marks every open section hidden and returns to zero with animation.
     */
    public void hideAllSections() {
        if (mSectionCount > 0) {
            mPrevTranslation = mTranslation;
            for (int i = mSectionCount - 1; i >= 0; --i) {
                mMilestones.get(i).setVisible(false);
                --mSectionCount;
            }
            mSectionCount = 0;
            mTranslation = 0;

            moveView(mViewAbove, mPrevTranslation, mTranslation, BASE_ANIMATION_DURATION);
        }
    }

    /**
     * Same as hideAllSections but jumps at once, so no onSectionSelected call follows.
     */
    public void close() {
        if (mSectionCount > 0) {
            mPrevTranslation = mTranslation;
            for (int i = mSectionCount - 1; i >= 0; --i) {
                mMilestones.get(i).setVisible(false);
                --mSectionCount;
            }
            mSectionCount = 0;
            mTranslation = 0;
            moveView(mViewAbove, mPrevTranslation, mTranslation, 0);
        }
    }

    /**
     * Opens or closes sections until exactly section + 1 are counted. With widths 200, 300 and 250
     * and one open, showSection(2) adds 550, giving 750. Visible flags are left as they were, and
     * snap later picks its threshold from them. Indexes out of range throw.
     */
    public void showSection(int section) {
        if (section < 0 || section >= mMilestones.size()) {
            throw new IllegalArgumentException();
        }

        mPrevTranslation = mTranslation;
        if (section + 1 > mSectionCount) {
            for (int i = mSectionCount; i < section + 1; ++i) {
                mTranslation += mMilestones.get(i).getWidth();
            }
        } else if (section + 1 < mSectionCount) {
            for (int i = section + 1; i < mSectionCount; ++i) {
                mTranslation -= mMilestones.get(i).getWidth();
            }
        }

        if (mSectionCount != section + 1) {
            mSectionCount = section + 1;
            moveView(mViewAbove, mPrevTranslation, mTranslation, BASE_ANIMATION_DURATION);
        }
    }

    public void setViewAbove(View v) {
        mViewAbove.setContent(v);
    }

    /**
     * Moves the window's existing content into the upper layer and puts this layout in its place
     * under the decor view.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decor.removeView(decorChild);
        decor.addView(this);
        setViewAbove(decorChild);

        int statusBarHeight = 0;
        int resourceId = activity.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }

        // Pads the lower layer by the system status bar height so its content starts below the
        // bar; the padding is 0 when that dimension is not found.
        mViewBelow.setPadding(0, statusBarHeight, 0, 0);
    }

    public void setViewBelow(View v) {
        mViewBelow.setContent(v);
    }

    public View getViewAbove() {
        return mViewAbove;
    }

    public View getViewBelow() {
        return mViewBelow;
    }

    public void setOnSectionChangeListener(OnSectionChangeListener l) {
        mOnSectionChangeListener = l;
    }

    public void setOpenBySwipe(boolean shouldition) {
        mCanOpenBySwipe = shouldition;
    }

    public int getDefaultOffset() {
        return mDefaultOffset;
    }

    public void setDefaultOffset(int defaultOffset) {
        this.mDefaultOffset = defaultOffset;

        // A new layout pass is needed so that onLayout applies the new shift.
        requestLayout();
    }

    public boolean isCloseOnTap() {
        return mCloseOnTap;
    }

    public void setCloseOnTap(boolean mCloseOnTap) {
        this.mCloseOnTap = mCloseOnTap;
    }

    public int getSectionCount() {
        return mSectionCount;
    }

    public int getMarginThreshold() {
        return mMarginThreshold;
    }

    public void setMarginThreshold(int mMarginThreshold) {
        this.mMarginThreshold = mMarginThreshold;
    }

    public boolean isAllowFullOpen() {
        return mAllowFullOpen;
    }

    public void setAllowFullOpen(boolean allowFullOpen) {
        this.mAllowFullOpen = allowFullOpen;
    }

    public void addIgnoredView(View v) {
        // Keeps the list free of duplicates.
        if (!mIgnoredViews.contains(v)) {
            mIgnoredViews.add(v);
        }
    }

    public void removeIgnoredView(View v) {
        mIgnoredViews.remove(v);
    }

    public void clearIgnoredViews() {
        mIgnoredViews.clear();
    }

    public boolean isFullyOpened() {
        // Also true when no sections exist, since 0 equals 0.
        return mSectionCount == mMilestones.size();
    }

    // ------ Custom Classes -------

    public interface OnSectionChangeListener {

        /**
         * This method will be invoked when a new section becomes selected and aligned.
         *
         * @param position Position index of the new section
         */
        void onSectionSelected(int position);

        /**
         * Reports a section index, its open fraction and the signed pixel distance from the last
         * settled position, once per drawn step.
         */
        void onSectionScrolled(int position, float positionOffset, int positionOffsetPixels);
    }

    /**
     * Wraps a single content view that fills the wrapper below its top padding.
     */
    private class CustomSlidingView extends ViewGroup {

        private View mContent;

        public CustomSlidingView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;

            mContent.layout(0, getPaddingTop(), width, height);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int widthMode = 0;
            int heightMode = 0;

            int width = getDefaultSize(0, widthMeasureSpec);
            int height = getDefaultSize(0, heightMeasureSpec);
            setMeasuredDimension(width, height);

            int contentWidth = getChildMeasureSpec(widthMeasureSpec, widthMode, width);
            int contentHeight = getChildMeasureSpec(heightMeasureSpec, heightMode, height);
            // The content is measured at exactly the wrapper's width and at its height less the
            // top padding.
            mContent.measure(contentWidth, contentHeight - getPaddingTop());
        }

        public void setContent(View v) {
            if (mContent != null) {
                removeView(mContent);
            }

            // A null argument installs an empty FrameLayout, so measure and layout always have
            // content.
            if (v != null) {
                mContent = v;
            } else {
                mContent = new FrameLayout(getContext());
            }

            addView(mContent);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            float x = ev.getX();
            // Touches at or left of mTranslation, in this wrapper's coordinates, are declined so
            // they fall through to the layer beneath.
            if (x <= mTranslation) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * A slide step with a pixel width, an open flag, and fractions of the width that decide
     * snapping.
     */
    public static class Section {

        private int mWidth;
        private boolean mVisible = false;
        private float mOpenKoeff = 0.5f;
        private float mCloseKoeff = 0.5f;

        public Section(int width, float openKoeff, float closeKoeff) {
            setWidth(width);
            setOpenKoeff(openKoeff);
            setCloseKoeff(closeKoeff);
        }

        public int getWidth() {
            return mWidth;
        }

        public void setWidth(int width) {
            mWidth = width;
        }

        /**
         * The threshold depends on the current state: a closed section uses the open fraction, and
         * an open one uses the close fraction. With width 300 and 0.5, an offset of 120 snaps
         * closed and returns 0, while 160 opens it and returns 300. The visible flag is updated as
         * a side effect.
         */
        public float snap(float offset) {
            float koeff = isVisible() ? mCloseKoeff : mOpenKoeff;
            float half = mWidth * koeff;
            setVisible(offset >= half);
            return isVisible() ? mWidth : 0;
        }

        public boolean isVisible() {
            return mVisible;
        }

        public void setVisible(boolean visible) {
            this.mVisible = visible;
        }

        public float getOpenKoeff() {
            return mOpenKoeff;
        }

        public void setOpenKoeff(float openKoeff) {
            // Clamped into 0 to 1, so 1.5 becomes 1.0 and -0.2 becomes 0.
            if (openKoeff < 0) openKoeff = 0;
            this.mOpenKoeff = openKoeff > 1.0f ? 1.0f : openKoeff;
        }

        public float getCloseKoeff() {
            return mCloseKoeff;
        }

        public void setCloseKoeff(float closeKoeff) {
            // Clamped into 0 to 1 in the same way as the open fraction.
            if (closeKoeff < 0) closeKoeff = 0;
            this.mCloseKoeff = closeKoeff > 1.0f ? 1.0f : closeKoeff;
        }
    }
}
