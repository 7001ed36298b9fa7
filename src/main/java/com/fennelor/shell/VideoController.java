/*
 * Extends the media controller with a full-screen toggle button that enlarges the video's content
 * container and disables the main WebView while it is enlarged. On tablets the container's layout
 * parameters are swapped directly. On phones the toggle only requests an orientation change, and
 * onConfigurationChanged applies or restores the layout once the new orientation arrives.
 * setAnchorView must run before toggling, since it creates the button that the toggle updates.
 */
package com.fennelor.shell;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;

public class VideoController extends MediaController {
    static private final String TAG = "com.fennelor.shell.VideoController";

    /**
     * True between an enlarge and the matching restore; on phones it changes before the rotation
     * has actually completed.
     */
    private Boolean mEnlarged = false;
    private RelativeLayout mContentParent;
    private Button mFullScreenButton;
    private Activity mCurrentActivity;
    /**
     * Read once at construction, so the tablet or phone path is fixed for this controller's
     * lifetime.
     */
    private Boolean isTablet;
    /**
     * Layout parameters saved just before enlarging; cleared once they are restored, so a repeated
     * restore does nothing.
     */
    private FrameLayout.LayoutParams mInitialLayout;
    private ShellMainView mMainView;

    public VideoController(Activity act, ShellMainView shell, RelativeLayout contentViewParent){
        super(act);
        mContentParent = contentViewParent;
        mCurrentActivity = act;
        isTablet = shell.getOptions().isTablet();
        mMainView = shell;
    }

    public boolean isEnlarged(){ return mEnlarged; }

    public void setAnchorView(View view){
        super.setAnchorView(view);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pins the button to the top-right corner of the controller's frame.
        frameParams.gravity = Gravity.RIGHT | Gravity.TOP;
        mFullScreenButton = new Button(mCurrentActivity);
        mFullScreenButton.setBackgroundResource(android.R.drawable.btn_plus);
        final VideoController controller = this;
        mFullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.toggleFullScreen();
            }
        });

        // Each call creates and adds a new button and repoints mFullScreenButton to it.
        addView(mFullScreenButton, frameParams);
    }

    public void toggleFullScreen(){
        if (mEnlarged){
            // back to normal
            if (!isTablet)
            {
                // On phones the restore only asks for portrait; the saved layout is put back later
                // in onConfigurationChanged.
                mCurrentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            else if (mInitialLayout != null)
            {
                mContentParent.setLayoutParams(mInitialLayout);
                mInitialLayout = null;
            }

            mFullScreenButton.setBackgroundResource(android.R.drawable.btn_plus);
            mEnlarged = false;
            mMainView.setWebViewEnabled(true);

        }
        else{
            // enlarge
            mInitialLayout = (FrameLayout.LayoutParams) mContentParent.getLayoutParams();
            // The cast above requires the container to sit in a FrameLayout. Phones request
            // landscape and wait for onConfigurationChanged to fill the screen, while tablets fill
            // it immediately.
            if (!isTablet)
            {
                mCurrentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            else
            {
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mContentParent.setLayoutParams(frameParams);
            }

            mEnlarged = true;
            mFullScreenButton.setBackgroundResource(android.R.drawable.btn_minus);
            // The WebView stays disabled while the video is enlarged and is re-enabled on restore.
            mMainView.setWebViewEnabled(false);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        // Tablets ignore configuration changes because toggleFullScreen has already applied their
        // layout.
        if (!isTablet)
        {
            if (mEnlarged){
                // The parent is filled only once landscape is actually reached, so a rotation
                // request that is refused or still pending leaves the layout unchanged.
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                    FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    mContentParent.setLayoutParams(frameParams);
                }
            }
            else{
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
                    // The null check lets repeated portrait changes, or a portrait change with
                    // nothing saved, pass without effect.
                    if (mInitialLayout != null){
                        mContentParent.setLayoutParams(mInitialLayout);
                        mInitialLayout = null;
                    }
                }
            }
        }
    }

    protected void finalize() throws Throwable {
        ShellUtils.ShellLog(TAG, "finalize");
        super.finalize();
    }
}
