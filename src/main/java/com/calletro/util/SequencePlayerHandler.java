/*
 * Plays a list of items one after another by launching the Player activity for each one, and moves
 * on when that activity reports that the video ended or failed.
 */
package com.calletro.util;

import android.app.Activity;
import android.content.Intent;

import com.calletro.activities.Player;

import java.util.ArrayList;

public class SequencePlayerHandler {
    public static final int REQUEST_CODE = 21;
    private ArrayList<String> playlist;
    private Activity activity;

    public SequencePlayerHandler(Activity acitivty, ArrayList<String> playlist) {
        this.activity = acitivty;
        this.playlist = playlist;
    }

    private void playNext() {
        if (this.playlist != null && this.playlist.size() > 0) {
            // Removes the item from the front of the caller's own list, so that list shrinks as
            // items play; a null or empty list ends the sequence.
            String data = playlist.remove(0);
            Player.startPlayerActivityForResult(activity, data, REQUEST_CODE);
        }
    }

    public boolean handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        boolean isHandeled = REQUEST_CODE == requestCode;
        if (isHandeled && (Player.RESULT_CODE_VIDEO_ENDED == resultCode
                        || Player.RESULT_CODE_VIDEO_ERROR == resultCode)) {
            playNext();
        }
        return isHandeled;
    }

    public void startPlaying() {
        playNext();
    }

}
