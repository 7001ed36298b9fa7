/*
 * Checks banner fallback and rotation. On the home screen, the banner slot ends up with a single
 * APLocalBannerView showing an image. A controller built by hand on a plain FrameLayout is then
 * run with DFP as the only provider, then with the local provider moved to the front. The order is
 * changed on the list returned by AppData's loaded account, so the controller reads the edited
 * order.
 */
package com.calletro.util.ui.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.calletro.model.APAdProvider;
import com.calletro.util.AppData;
import com.google.ads.doubleclick.DfpAdView;
import com.minotia.deportes.android.Account;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Banner slots ask the account's ad providers in order; DFP has no ad, so the app's own banners show. */
@RunWith(RobolectricTestRunner.class)
public class APBannerViewControllerTest {

    /**
     * Local servers that the account and ad requests go to.
     */
    private StandIn standIn;

    @Before
    public void startServers() throws Exception {
        standIn = StandIn.start();
        // Called statically before each test, so APLocalBannerView's class-level state does not
        // carry over between tests.
        APLocalBannerView.clear();
    }

    @After
    public void stopServers() {
        standIn.stop();
    }

    @Test
    public void homeBannerFallsBackFromTheEmptyDfpAdToTheAppsOwnBanners() throws Exception {
        Activity home = HomeMenu.open();
        final ViewGroup slot = (ViewGroup) home.findViewById(R.id.flBanner);
        assertTrue(HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the slot to swap the failed DFP view for the local banner, and for
                // that banner's image to load.
                return slot.getChildCount() == 1 && slot.getChildAt(0) instanceof APLocalBannerView
                        && shownImage((APLocalBannerView) slot.getChildAt(0)) != null;
            }
        }));
        assertTrue(slot.getChildAt(0).isShown());
    }

    @Test
    public void lastProvidersFailureLeavesTheSlotAndLocalBannersRotate() throws Exception {
        Activity screen = Account.load();
        List<APAdProvider> providers = AppData.getAPAccount().getAdProviders();
        // remove(1) takes out the second provider, the local one, and keeps it to put back later,
        // leaving DFP alone.
        APAdProvider local = providers.remove(1);

        // DFP alone: its failure has no provider to go on to
        FrameLayout slot = new FrameLayout(screen);
        // The null, epg and %@ arguments are the same in both runs. Only the provider order
        // differs.
        new APBannerViewController(screen, slot, null, null, "epg", "%@").displayBanner();
        // One idle pass lets the failed request be handled. The DFP view stays as the only child,
        // since no provider follows it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof DfpAdView);

        // the app's own banners first: no DFP request; each refresh shows the next banner, round the list
        providers.add(0, local);
        // The same slot is reused, and the local banner now sits at child 0.
        new APBannerViewController(screen, slot, null, null, "epg", "%@").displayBanner();
        final APLocalBannerView banner = (APLocalBannerView) slot.getChildAt(0);
        assertTrue(HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownImage(banner) != null;
            }
        }));
        String first = banner.getCurrentImageHolder().getImageId();
        banner.showNextBanner();
        String second = banner.getCurrentImageHolder().getImageId();
        banner.showNextBanner();
        // With the two banners 210 and 802, two advances return to the first.
        assertEquals("210", first);
        assertEquals("802", second);
        assertEquals(first, banner.getCurrentImageHolder().getImageId());
        // Stops the refresh timer so it does not keep advancing after the test.
        banner.stopRefreshTimer();
    }

    private static Object shownImage(APLocalBannerView banner) {
        return ((ImageView) banner.getCurrentView()).getDrawable();
    }
}
