/*
 * Inflates a layout into this container, hands its tweet image button a TweetButtonClickListener
 * that receives this view, and on load fills the title with the current account's hashtag
 * extension.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.util.AppData;
import com.calletro.util.OSUtil;

import unnamed.TweetButtonClickListener;

public class TwitterSearchView extends RelativeLayout {

    public TwitterSearchView(Context context) {
        this(context, null);
        // The delegated constructor's super call has already finished, so the field initializer
        // has run and layoutParams makes the view fill its parent.
        setLayoutParams(layoutParams);
    }

    public TwitterSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        (LayoutInflater.from(context)).inflate(OSUtil.getLayoutResourceIdentifier("twitter_search_view"), this, true);
        findViewById(OSUtil.getResourceId("twitter_search_view_tweet_button_image"))
                .setOnClickListener(new TweetButtonClickListener(this));
    }

    public void load(String url, int color, Typeface typeface) {
        TextView tv = (TextView) findViewById(OSUtil.getResourceId("twitter_search_view_title"));
        tv.setText((CharSequence) AppData.getAPAccount().getExtension("hashtag"));
    }

    private RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
}
