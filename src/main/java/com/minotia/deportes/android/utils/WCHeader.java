/*
 * Sets a title's padding after layout so its text sits vertically within the header height left
 * over after a top band that is 35% of that height.
 */
package com.minotia.deportes.android.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.minotia.deportes.android.R;

public class WCHeader {
    private static final float wcTopTitleFactor = 0.4f;
    private static final float teamsTopTitleFactor = 0.35f;

    public static void makeTeamsHeader(final Activity activity, final View view, final TextView mTitle) {

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // With a height of 100 px and a text size of 20 px, the calculation is 100 − 35 −
                // 20 = 45, and integer division halves it to 22 px of top padding.
                final int height = activity.getResources().getDimensionPixelSize(R.dimen.world_cup_title_height);
                int textSize = (int) mTitle.getTextSize();
                int topPadding = height - (int) topTitleSize(height) - textSize;
                topPadding = topPadding / 2;
                int leftPadding = activity.getResources().getDimensionPixelSize(R.dimen.world_cup_margin_left);

                mTitle.setPadding(leftPadding, topPadding, 0, 0);

                // The listener removes itself after the first callback so the padding is set only
                // once. Below API 16, the older method name is used.
                if (Build.VERSION.SDK_INT < 16) {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }

            private float topTitleSize(int height) {
                return height * teamsTopTitleFactor;
            }
        });
    }
}
