/*
 * Dumps an activity's visible text to a stream. It writes a header with the short component name
 * and the title, then walks the decor view depth first, then does the same walk over the latest
 * dialog when that dialog is still showing.
 */
package com.minotia.deportes.android.launch;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.PrintStream;
import org.robolectric.shadows.ShadowDialog;

/** Prints what an activity shows: every shown TextView (Buttons included) in view-tree order, and its dialog. */
final class Screen {
    private Screen() {}

    static void print(Activity activity, PrintStream out) {
        out.println("=== " + activity.getComponentName().flattenToShortString()
                + "  title=\"" + activity.getTitle() + "\"");
        walk(activity.getWindow().getDecorView(), out);
        // The latest dialog recorded may already be dismissed, hence the isShowing check before
        // its views are walked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.println("  --- dialog");
            walk(dialog.getWindow().getDecorView(), out);
        }
    }

    private static void walk(View view, PrintStream out) {
        // isShown is false when this view or any ancestor is not visible, so a hidden group cuts
        // off its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // A TextView with empty text, such as an unfilled field, prints nothing, but its
            // children, if it had any, would still be visited.
            if (text != null && text.length() > 0) {
                out.println("  [" + view.getClass().getSimpleName() + idName(view) + "] " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(group.getChildAt(i), out);
            }
        }
    }

    private static String idName(View view) {
        // A view without an id adds nothing to the bracketed label.
        if (view.getId() == View.NO_ID) {
            return "";
        }
        try {
            Resources res = view.getResources();
            return " " + res.getResourcePackageName(view.getId()) + ":id/" + res.getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            // An id with no resource name, such as one set in code, prints as hex.
            return " #" + Integer.toHexString(view.getId());
        }
    }
}
