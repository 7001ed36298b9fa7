/*
 * Shows one friend from an FBFriendWatching record as a tile with a profile picture, a
 * message-count badge and a settable background. setFriend stores the friend and starts an
 * asynchronous picture load that reports back to this view. onTaskComplete shows the loaded
 * picture and handleException falls back to a default avatar, and both mark the picture as loaded.
 * createWatchingNewMessageView raises the badge count and pops up a short toast bubble.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.opengraph.json.FBFriendWatching;

public class WatchingFriendView extends FrameLayout implements AsyncTaskListener<ImageLoader.ImageHolder[]> {

    /**
     * Inflates the tile layout into itself. friend stays null until setFriend runs, so isChatting
     * and setIsChatting depend on that call.
     */
    public WatchingFriendView(Context context){
        super(context);

        setClickable(true);
        LayoutInflater.from(context).inflate(OSUtil.getLayoutResourceIdentifier("watching_friend_view"), this, true);
        messageView = (TextView) findViewById(OSUtil.getResourceId("watching_friend_message_image"));
        background = (RelativeLayout) findViewById(OSUtil.getResourceId("watching_friend_bg"));
    }

    /**
     * This constructor inflates the layout through the context constructor, then applies the
     * friend.
     */
    public WatchingFriendView(Context context, FBFriendWatching friend) {
        this(context);

        setFriend(friend);

    }

    public FBFriendWatching getFriend(){
        return friend;
    }

    public Drawable getPorfileDrawable(){
        if(profileImage == null)
            return null;

        return profileImage.getDrawable();
    }

    @Override
    public void handleException(Exception e) {
        // On a failed load the default avatar is stretched to fill the image view, and
        // profileLoaded is set so a later setFriend does not request the picture again.
        Log.v("FBChat","FAILED LOADING PROFILE");

        profileImage = (ImageView) findViewById(OSUtil.getResourceId("watching_friend_profile_image"));
        profileImage.setScaleType(ImageView.ScaleType.FIT_XY);
        profileImage.setImageResource(OSUtil.getDrawableResourceIdentifier("avatar_friends_m"));

        profileLoaded = true;
    }

    public boolean isChatting(){
        return friend.isChatting();
    }

    @Override
    public void onTaskComplete(ImageLoader.ImageHolder[] result) {
        // An empty result leaves profileLoaded false, so the next setFriend tries again. Only the
        // first holder's drawable is shown, center-cropped.
        Log.v("FBChat","LOADED " + result.length + " PROFILE");

        if(result.length>0){
            profileImage = (ImageView) findViewById(OSUtil.getResourceId("watching_friend_profile_image"));

            Log.v("WatchingFriendView",result[0].getDrawable().toString());
            profileImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            profileImage.setImageDrawable(result[0].getDrawable());
            profileLoaded = true;
        }


    }


    @Override
    public void onTaskStart() {
    }

    public void setBg(int resId){
        background.setBackgroundResource(resId);
    }

    public void setFriend(FBFriendWatching friend){
        this.friend = friend;

        // setMessageNumber runs after setIsChatting, so a count of zero hides the badge even when
        // the friend is chatting.
        setIsChatting(friend.isChatting());
        setMessageNumber(messageCount);

        // profileLoaded is set only when a load finishes, so a second setFriend call before then
        // starts another load.
        if(!profileLoaded){

            ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(friend.getPic_square());
            ImageLoader imageLoader = new ImageLoader(this,holder);

            imageLoader.loadImages();
        }

    }

    /**
     * A new chat message from this friend: the badge counts it and a bubble with the friend's
     * picture and the message shows briefly.
     */
    public void createWatchingNewMessageView(Drawable profileDrawable, String message) {
        // The message is counted first, and because the count is then above zero the badge becomes
        // visible.
        setMessageNumber(messageCount + 1);
        LinearLayout bubble = new LinearLayout(getContext());
        bubble.setOrientation(LinearLayout.HORIZONTAL);
        bubble.setGravity(Gravity.CENTER_VERTICAL);
        if (profileDrawable != null) {
            ImageView picture = new ImageView(getContext());
            picture.setImageDrawable(profileDrawable);
            // Converts 40 dp to pixels: at a density of 2.0 this gives 80, and the cast truncates
            // any fraction.
            int size = (int) (40 * getResources().getDisplayMetrics().density);
            bubble.addView(picture, new LinearLayout.LayoutParams(size, size));
        }
        TextView text = new TextView(getContext());
        text.setText(message);
        // This padding is in raw pixels and is not scaled by density.
        text.setPadding(12, 0, 12, 0);
        bubble.addView(text);
        Toast toast = new Toast(getContext());
        toast.setView(bubble);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void setIsChatting(boolean isChatting){

        friend.setChatting(isChatting);

        if(isChatting)
            messageView.setVisibility(View.VISIBLE);
        else
            messageView.setVisibility(View.GONE);

    }

    /**
     * A positive count shows its number on the badge, and zero or less clears and hides it. The
     * stored count is what setFriend and new messages build on.
     */
    public void setMessageNumber(int count){
        messageCount = count;

        if(count>0){
            messageView.setText(String.valueOf(count));
            messageView.setVisibility(View.VISIBLE);
        }
        else{
            messageView.setText("");
            messageView.setVisibility(View.GONE);
        }


    }

    private ImageView profileImage;
    private TextView messageView;
    private RelativeLayout background;
    private Context context;
    protected FBFriendWatching friend;
    private boolean profileLoaded;
    private int messageCount = 0;

}
