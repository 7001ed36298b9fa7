package com.minotia.deportes.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/** Reads what a screen shows, for the tests. */
public final class Views {
    private Views() {}

    /** The texts of the shown TextViews with the given id under root, in view-tree order. */
    public static List<String> texts(View root, int id) {
        // Hidden views and their subtrees are left out, see collect.
        List<String> texts = new ArrayList<String>();
        collect(root, id, texts);
        return texts;
    }

    /** The first view of the type under root (root included), in view-tree order, or null. */
    public static <T> T first(View root, Class<T> type) {
        // Root itself counts. Unlike texts, hidden views are searched too, depth first.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, int id, List<String> texts) {
        // A hidden view hides its subtree, so covered screens contribute no texts.
        if (!view.isShown()) {
            return;
        }
        // A match is added before its children are visited, which keeps the view-tree order.
        if (view instanceof TextView && view.getId() == id) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, texts);
            }
        }
    }
}
