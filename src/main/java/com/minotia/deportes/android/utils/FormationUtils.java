/*
 * Builds a 4-3-3 line-up by placing eleven player views into three rows added to the activity's
 * llRootLayout container. buildFormation first converts the base sizes from dp to pixels in static
 * fields, and every row builder reads those fields, so the builders must run after initViewSize.
 * The player list is read by fixed index: 0 is the goalkeeper, 1–4 the first row, 5–7 the second
 * and 8–10 the third. For any other formation type, no views are added.
 */
package com.minotia.deportes.android.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.consts.FormationType;

import java.util.List;

public abstract class FormationUtils {

    /**
     * These sizes are in dp until initViewSize turns them into pixels, and every row builder
     * shares them.
     */
    private static int mWidthHeight = 50;
    private static int mBottomMargin = 30;
    private static int mLeftRight = 25;

    private static void initViewSize(Context context) {
        // The fields are reset to dp before each conversion so repeated calls don't compound. At
        // density 2.0, 50 dp becomes 100 px on every call, not 200 and then 400.
        mWidthHeight = 50;
        mBottomMargin = 30;
        mLeftRight = 25;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        mWidthHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) mWidthHeight, dm);
        mBottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mBottomMargin, dm);
        mLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) mLeftRight, dm);
    }

    public static void buildFormation(Context context, List<View> players, FormationType type) {
        initViewSize(context);

        // Only FOUR_THREE_THREE is handled. For any other type nothing is added, though the sizes
        // are still converted.
        switch (type) {
            case FOUR_THREE_THREE:
                fourThreeThree(context, players, type);
                break;
            default:
                break;
        }
    }

    private static void fourThreeThree(Context context, List<View> players, FormationType type) {


        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        RelativeLayout firstRow = new RelativeLayout(context);
        RelativeLayout secondRow = new RelativeLayout(context);
        RelativeLayout thirdRow = new RelativeLayout(context);


        // context must be an Activity whose content holds llRootLayout, or the cast or the lookup
        // fails.
        LinearLayout rootLayout = (LinearLayout) ((Activity) context).findViewById(R.id.llRootLayout);

        // The rows are added third, second, first, so the goalkeeper's row is the root's last
        // child. Each row has MATCH_PARENT and weight 1, so the rows share the space equally.
        rootLayout.addView(thirdRow, rootLayoutParams);
        rootLayout.addView(secondRow, rootLayoutParams);
        rootLayout.addView(firstRow, rootLayoutParams);

        // The goalkeeper shares the first row's RelativeLayout and is pinned to its bottom centre
        // with a bottom margin. The other four players sit in a strip at the top of that row.
        setGoalKeeper(players.get(0), firstRow);

        // The list needs at least 11 views. subList end indices are exclusive, so the slices hold
        // 4, 3 and 3 players.
        constructFirstRow(context, firstRow, players.subList(1, 5), type);
        constructSecondRow(context, secondRow, players.subList(5, 8), type);
        constructThirdRow(context, thirdRow, players.subList(8, 11), type);
    }

    private static void setGoalKeeper(View goalKeeper, ViewGroup row) {
        RelativeLayout.LayoutParams goalKeeperParams = new RelativeLayout.LayoutParams(mWidthHeight, mWidthHeight);
        goalKeeperParams.bottomMargin = mBottomMargin;
        goalKeeperParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        goalKeeperParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        row.addView(goalKeeper, goalKeeperParams);
    }


    private static final void constructFirstRow(final Context context, ViewGroup row, List<View> players, FormationType type) {

        LinearLayout linearLayout = new LinearLayout(context);


        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        row.addView(linearLayout, parentParams);

        // One params object with weight 1 is reused for all four views, so each gets an equal
        // share of the spare width.
        LinearLayout.LayoutParams gamersRowParams = new LinearLayout.LayoutParams(mWidthHeight, mWidthHeight, 1);

        for (int i = 0; i < players.size(); i++) {
            linearLayout.addView(players.get(i), gamersRowParams);
        }
    }

    private static final void constructSecondRow(final Context context, ViewGroup row, List<View> players, FormationType type) {

        RelativeLayout.LayoutParams relativePlayerParams = new RelativeLayout.LayoutParams(mWidthHeight, mWidthHeight);
        relativePlayerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        LinearLayout linearLayout = new LinearLayout(context);
        // The id is set so that the BELOW rule further down can point at this strip; the centre
        // player then sits under the two flanking ones.
        linearLayout.setId(R.id.llFootballFieldSecondLayer);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);


        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        row.addView(linearLayout, linearParams);

        LinearLayout.LayoutParams linearPlayerParams = new LinearLayout.LayoutParams(mWidthHeight, mWidthHeight);
        // The opposite margins of mLeftRight leave a gap of twice that width between the two
        // centred players.
        linearPlayerParams.rightMargin = mLeftRight;
        linearLayout.addView(players.get(1), linearPlayerParams);


        LinearLayout.LayoutParams linearPlayerParams1 = new LinearLayout.LayoutParams(mWidthHeight, mWidthHeight);
        linearPlayerParams1.leftMargin = mLeftRight;
        linearLayout.addView(players.get(2), linearPlayerParams1);

        relativePlayerParams.addRule(RelativeLayout.BELOW, linearLayout.getId());
        row.addView(players.get(0), relativePlayerParams);
    }

    private static final void constructThirdRow(final Context context, ViewGroup row, List<View> players, FormationType type) {

        // Two players are pinned to the bottom corners with side margins, and the third is centred
        // in the row, which puts it above the level of the other two.
        RelativeLayout.LayoutParams leftPlayerParams = new RelativeLayout.LayoutParams(mWidthHeight, mWidthHeight);
        leftPlayerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        leftPlayerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        leftPlayerParams.leftMargin = mLeftRight;

        row.addView(players.get(0), leftPlayerParams);

        RelativeLayout.LayoutParams rightPlayerParams = new RelativeLayout.LayoutParams(mWidthHeight, mWidthHeight);
        rightPlayerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rightPlayerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rightPlayerParams.rightMargin = mLeftRight;
        row.addView(players.get(1), rightPlayerParams);

        RelativeLayout.LayoutParams middlePlayerParams = new RelativeLayout.LayoutParams(mWidthHeight, mWidthHeight);
        middlePlayerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        row.addView(players.get(2), middlePlayerParams);
    }
}
