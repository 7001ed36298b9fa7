package com.minotia.deportes.android.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.minotia.deportes.android.Await;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;

/** For the World Cup tests: opens screens, reads the rows of their lists. */
final class WorldCupScreens {
    private WorldCupScreens() {}

    /** Creates, starts and shows the screen for the intent. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create through resume. visible() attaches the window so views lay out as on
        // a device.
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** Waits for the list (or grid) with the given id on the screen to get its adapter: the screen's load is shown. */
    static <T extends AbsListView> T loaded(Activity screen, int listId) throws Exception {
        // With erasure, a wrong view type surfaces as a ClassCastException where the caller
        // assigns the result.
        @SuppressWarnings("unchecked")
        final T list = (T) screen.findViewById(listId);
        Await.until("the list of " + screen, new Await.Condition() {
            @Override
            public boolean holds() {
                // The screen sets its adapter once its load is done, so a non-null adapter stands
                // for "loaded". If the id is not on the screen, list is null and this throws.
                return list.getAdapter() != null;
            }
        });
        return list;
    }

    /** Taps the row of the list and opens the screen it starts. */
    static Activity tap(ListView list, int position) throws Exception {
        // The position is also passed as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent next = nextStarted((Activity) list.getContext());
        // Opens the class the intent names, so the next screen runs for real with the extras it
        // was given.
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** The next screen the activity started (after letting the main looper run). */
    static Intent nextStarted(Activity activity) {
        // Posted work runs first, so starts queued by click handlers are recorded. Each call
        // consumes one started intent and returns null when none is left.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of the visible TextViews with the given ids in each row the adapter makes (shown or scrolled off). */
    static List<String> rowTexts(AbsListView list, int... ids) {
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<String>();
        // A list with no adapter yields an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A fresh view is made for each row (no convertView), so rows scrolled off screen are
            // read as well.
            collect(adapter.getView(i, null, list), ids, texts);
        }
        return texts;
    }

    private static void collect(View view, int[] ids, List<String> texts) {
        // Invisible and gone views are skipped together with their children.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts come in depth-first order. An id given twice adds the same text twice.
        for (int id : ids) {
            if (view instanceof TextView && view.getId() == id) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), ids, texts);
            }
        }
    }
}
