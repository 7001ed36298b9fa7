/*
 * Controls whether the feed button shows, which icon it carries and what a tap does. The button is
 * either an ImageView found under the resource name "feed_button" or an action-bar MenuItem. The
 * state lives in statics: an enabled flag set from broker message ids, a firstTime flag, cached
 * icons and lazily created click listeners. setFeedButtonBrokerListener registers the activity
 * with the broker, then either starts the controller's load timer or asks the controller to set
 * the button. A broker message id goes through setFeedButton(Integer, ...), which sets the flag
 * and posts a FeedButtonUiRunnable on the UI thread. A tap opens CombinedFeedActivity for the
 * first timeline and its current episode.
 */
package com.calletro.feed.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.calletro.activities.CombinedFeedActivity;
import com.calletro.crossmates.utils.FeedUtil;
import com.calletro.feed.controller.FeedSyncButtonController;
import com.calletro.feed.model.APEpisode;
import com.calletro.loader.image.ImageLoader;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;

import unnamed.FeedButtonUiRunnable;
import unnamed.FeedIconsLoadCallback;

public class FeedLoadingUtil {

    /**
     * Created once from the first Context passed to its getter and reused after that, unless
     * setFeedIconImageViewClickListener replaces it.
     */
    public static View.OnClickListener imageViewListener;

    public static MenuItem.OnMenuItemClickListener menuItemListener;

    public static class FeedIcons {
        public StateListDrawable stateListIcons;
        public Drawable feedDisabledIcon;
    }

    public static FeedIcons feedStaticIcons;

    /**
     * Set from broker message ids or from setFeedButtonEnable. It decides at apply time and again
     * at click time whether a tap does anything.
     */
    public static boolean isFeedButtonEnabled = false;

    private static String feedIconOnExtension = "feed_icon_image_on";
    /**
     * Used verbatim as the extension key, including its leading space.
     */
    private static String feedIconOffExtension = " feed_icon_image_off";
    private static String feedIconTitle;
    private static String hideFeedButtonKey = "hideFeedButton";

    /**
     * Stays true until the first broker message reaches setFeedButton(Integer, Activity,
     * MenuItem).
     */
    private static boolean firstTime = true;

    /**
     * Always applies the visible branch, whatever isEnable holds.
     */
    public static void updateFeedButton(FeedIcons feedStaticIcons, Activity activity, MenuItem menuItem, boolean isEnable) {
        applyFeedButtonState(feedStaticIcons, activity, menuItem, true);
    }

    private static boolean shouldShowFeedButton() {
        // The enabled flag overrides the hide setting. With hideFeedButton true and the flag false
        // the result is false; with both true it is true.
        return !AppData.getBooleanProperty(hideFeedButtonKey) || isFeedButtonEnabled;
    }

    // Only the null state of the passed icons is checked; the drawables come from the cached feedStaticIcons.
    private static void applyFeedButtonState(FeedIcons icons, Activity activity, MenuItem menuItem, boolean isEnable) {
        ImageView feedImage = null;
        if (isEnable) {
            if (menuItem == null) {
                // The ImageView is looked up only when no menu item is given; a menu item takes
                // precedence.
                feedImage = (ImageView) activity.findViewById(OSUtil.getResourceId("feed_button"));
                if (feedImage != null) {
                    feedImage.setVisibility(View.VISIBLE);
                    // When the button is disabled it stays visible but its listener is cleared, so
                    // a tap does nothing.
                    if (isFeedButtonEnabled)
                        feedImage.setOnClickListener(getFeedIconImageViewClickListener(activity));
                    else
                        feedImage.setOnClickListener(null);
                }
            } else {
                menuItem.setVisible(true);
                if (isFeedButtonEnabled)
                    menuItem.setOnMenuItemClickListener(getFeedMenuIconClickListener(activity));
                else
                    menuItem.setOnMenuItemClickListener(null);
            }
            if (isFeedButtonEnabled) {
                // With null icons, enabling changes visibility and listener but leaves the current
                // icon as it is.
                if (icons != null) {
                    // A cached state list is used when one exists; otherwise the bundled
                    // "feed_button_selector" drawable is used.
                    if (feedStaticIcons != null && feedStaticIcons.stateListIcons != null) {
                        if (menuItem != null) {
                            menuItem.setIcon(feedStaticIcons.stateListIcons);
                        } else if (feedImage != null) {
                            feedImage.setImageDrawable(feedStaticIcons.stateListIcons);
                        }
                    } else {
                        if (menuItem != null) {
                            menuItem.setIcon(OSUtil.getDrawableResourceIdentifier("feed_button_selector"));
                        } else if (feedImage != null) {
                            feedImage.setImageResource(OSUtil.getDrawableResourceIdentifier("feed_button_selector"));
                        }
                    }
                }
            } else {
                // The disabled look comes from the cached disabled icon, or else from the bundled
                // "feed_button_selected" drawable.
                if (feedStaticIcons.feedDisabledIcon != null) {
                    if (menuItem != null) {
                        menuItem.setIcon(feedStaticIcons.feedDisabledIcon);
                    } else if (feedImage != null) {
                        feedImage.setImageDrawable(feedStaticIcons.feedDisabledIcon);
                    }
                } else {
                    if (menuItem != null) {
                        menuItem.setIcon(OSUtil.getDrawableResourceIdentifier("feed_button_selected"));
                    } else if (feedImage != null) {
                        feedImage.setImageResource(OSUtil.getDrawableResourceIdentifier("feed_button_selected"));
                    }
                }
            }
        } else {
            // Hiding only changes visibility; the listener and icon set earlier stay attached.
            if (menuItem == null) {
                feedImage = (ImageView) activity.findViewById(OSUtil.getResourceId("feed_button"));
                if (feedImage != null) {
                    feedImage.setVisibility(View.GONE);
                }
            } else {
                menuItem.setVisible(false);
            }
        }
    }

    /**
     * A later call with a different activity gets the listener built with the first context.
     */
    public static View.OnClickListener getFeedIconImageViewClickListener(Context cxt) {
        if (imageViewListener == null) {
            imageViewListener = new FeedIconClickListener(cxt);
        }
        return imageViewListener;
    }

    public static MenuItem.OnMenuItemClickListener getFeedMenuIconClickListener(Context cxt) {
        if (menuItemListener == null) {
            menuItemListener = new FeedMenuItemClickListener(cxt);
        }
        return menuItemListener;
    }

    static final class FeedMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
        private Context context;

        FeedMenuItemClickListener(Context cxt) {
            this.context = cxt;
        }

        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            // The flag is checked again at click time, so a listener attached while the button was
            // enabled does nothing once the flag turns false.
            if (isFeedButtonEnabled) {
                // The episode may be null when nothing is live for that timeline.
                String feedId = FeedUtil.getFeedFirstTimeLine().getId();
                APEpisode episode = EpisodeUtil.getCurrentEpisode(feedId);
                CombinedFeedActivity.launchCombinedFeedActivity(context, feedId, episode);
            }
            // Returning false leaves the click unconsumed, so other menu handling still runs.
            return false;
        }
    }

    static final class FeedIconClickListener implements View.OnClickListener {
        FeedIconClickListener(Context cxt) {
            this.context = cxt;
        }

        @Override
        public final void onClick(View v) {
            if (isFeedButtonEnabled) {
                String feedId = FeedUtil.getFeedFirstTimeLine().getId();
                APEpisode episode = EpisodeUtil.getCurrentEpisode(feedId);
                CombinedFeedActivity.launchCombinedFeedActivity(context, feedId, episode);
            }
        }

        private Context context;
    }

    public static boolean isFirstTime() {
        return firstTime;
    }

    public static void setFeedButton(Activity activity, MenuItem menuItem) {
        // The button shows only when the first timeline is live and shouldShowFeedButton allows
        // it; otherwise it is hidden.
        if (FeedUtil.getFeedFirstTimeLine().isLive() && shouldShowFeedButton()) {
            if (feedStaticIcons == null) {
                // Index 0 holds the account's "on" icon URL and index 1 the "off" icon URL. The
                // same two holders go to the loader in that order.
                ImageLoader.ImageHolder[] feedIconHolders = new ImageLoader.ImageHolder[]{new ImageLoader.ImageHolder((String) AppData.getAPAccount().getExtension(feedIconOnExtension)),
                        new ImageLoader.ImageHolder((String) AppData.getAPAccount().getExtension(feedIconOffExtension))};
                ImageLoader imageLoader = new ImageLoader(new FeedIconsLoadCallback(activity, menuItem), new ImageLoader.ImageHolder[]{feedIconHolders[0], feedIconHolders[1]});
                imageLoader.loadImages();
            } else {
                // Icons are already cached, so the state is applied right away with no loading.
                applyFeedButtonState(feedStaticIcons, activity, menuItem, true);
            }
        } else {
            // Null icons with false take the hide branch.
            applyFeedButtonState(null, activity, menuItem, false);
        }

    }

    public static void setFeedButton(Integer messageId, Activity activity) {
        setFeedButton(messageId, activity, null);
    }

    public static void setFeedButton(Integer messageId, Activity activity, MenuItem menuItem) {
        // Only message id 268435488 enables the button. Any other id disables it, including
        // 268435498, which setFeedButtonBrokerListener also registers.
        if (268435488 == messageId.intValue()) {
            FeedLoadingUtil.isFeedButtonEnabled = true;
        } else {
            FeedLoadingUtil.isFeedButtonEnabled = false;
        }
        // Once a message has arrived, later calls to setFeedButtonBrokerListener set the button
        // directly instead of starting the load timer.
        firstTime = false;
        if (activity != null) {
            // The view changes run on the UI thread through the activity. A null activity updates
            // only the flags.
            activity.runOnUiThread(new FeedButtonUiRunnable(activity, menuItem));
        }
    }

    public static void setFeedButtonBrokerListener(Activity activity) {
        // The cast requires the activity to implement IAPBrokerListener; otherwise it throws
        // ClassCastException.
        APMessageBroker.getInstance().addListener(268435488, (IAPBrokerListener) activity);
        APMessageBroker.getInstance().addListener(268435498, (IAPBrokerListener) activity);
        if (FeedLoadingUtil.isFirstTime()) {
            FeedSyncButtonController.getInstance().startLoadTimer();
        } else {
            FeedSyncButtonController.getInstance().setFeedButton();
        }
    }

    public static void setFeedButtonEnable(boolean isEnable) {
        FeedLoadingUtil.isFeedButtonEnabled = isEnable;
    }

    public static void setFeedIconImageViewClickListener(View.OnClickListener listener) {
        imageViewListener = listener;
    }

    public static void setFirstTime(boolean firstTime) {
        FeedLoadingUtil.firstTime = firstTime;
    }

    public static void setMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        menuItemListener = listener;
    }
}
