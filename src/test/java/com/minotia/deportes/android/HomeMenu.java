package com.minotia.deportes.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.minotia.deportes.android.activities.HomeScreenActivity;
import com.minotia.deportes.android.adapters.SideMenuListAdapter;
import com.minotia.deportes.android.launch.AppLauncher;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Opens the home screen on the stand-in's data and taps its side-menu items, for the tests. */
public final class HomeMenu {
    private HomeMenu() {}

    /** Follows the app from the launcher to the home screen and waits for the loaded menu sections. */
    public static Activity open() throws Exception {
        // The launcher's screens are followed through to the home screen.
        final Activity home = AppLauncher.follow(AppLauncher.launch(), HomeScreenActivity.class, null);
        if (!idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // "Podcasts" is taken as the sign that the menu sections have arrived. They come
                // from background loads after the screen starts.
                return position(home, "Podcasts") >= 0;
            }
        })) {
            throw new AssertionError("the side menu sections did not load on " + home);
        }
        return home;
    }

    /** Taps the side-menu item with the given title. */
    public static void tap(Activity home, String title) {
        int position = position(home, title);
        if (position < 0) {
            throw new AssertionError("no side-menu item " + title);
        }
        ListView list = (ListView) home.findViewById(R.id.lvSideMenuItems);
        // No row view is passed, only the position and the adapter's id for it.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        // Runs what the tap posted, so the caller sees the new screen state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (its clock too) while background loads post back, until the condition holds (true) or 20 s pass. */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        // Unlike Await.until, this idles before the first check. It also uses idleFor, which moves
        // the looper clock 50 ms per round so delayed posts come due. The limit is 20 s of
        // wall-clock time.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Waits (as idleUntil) until a shown TextView with the id says the text; fails when none does. */
    public static void awaitText(final View root, final int id, final String text) throws Exception {
        if (!idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Views.texts(root, id).contains(text);
            }
        })) {
            throw new AssertionError("no " + text + " in " + Views.texts(root, id));
        }
    }

    /** The shown list with the id under root, or null (the screens a screen covers keep their lists). */
    public static ListView shownList(View view, int id) {
        // A hidden view's whole subtree is skipped. Screens covered by another keep their lists in
        // the tree but are not shown.
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id && view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = shownList(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page a pager shows (its other pages are laid out beside it, off screen). */
    public static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset.
            // Mid-scroll, no child matches and this fails.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page at " + pager.getScrollX());
    }

    private static int position(Activity home, String title) {
        ListAdapter adapter = ((ListView) home.findViewById(R.id.lvSideMenuItems)).getAdapter();
        // A null adapter means the menu is not filled yet. The result is -1, so idleUntil keeps
        // waiting.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Rows of other types never match a title.
            if (item instanceof SideMenuListAdapter.SideMenuItem
                    && title.equals(((SideMenuListAdapter.SideMenuItem) item).getTitle())) {
                return i;
            }
        }
        return -1;
    }
}
