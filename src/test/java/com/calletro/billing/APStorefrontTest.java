/*
 * Before each test, clears the cached voucher templates, loads paid item 1050 through
 * APVodItemLoader and waits for it, then each test opens APStorefront for that item. One test
 * binds a billing service that reports support, owns nothing and returns a buy intent, clicks the
 * buy button and answers the purchase request with RESULT_CANCELED. The other binds nothing and
 * expects the unavailability dialog. The waits go through HomeMenu.idleUntil because the item
 * load, the template fetch and the billing bind finish off the test's own call path.
 */
package com.calletro.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.android.vending.billing.IInAppBillingService;
import com.calletro.loader.json.APVodItemLoader;
import com.calletro.model.APModel;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.minotia.deportes.android.Account;
import com.minotia.deportes.android.HomeMenu;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.StandIn;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import unnamed.BillingUtils;

/**
 * The storefront of a paid item. Its voucher templates come from the account server's stand-in; Google
 * Play is not here, and a buy that is not paid unlocks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class APStorefrontTest {

    private StandIn standIn;
    private Activity from;
    private APVodItem paidItem;

    @Before
    public void startServers() throws Exception {
        standIn = StandIn.start();
        from = Account.load();
        // With the cache empty, a template found later by getVoucherTemplate("901") must have been
        // fetched during this test rather than left over from an earlier one.
        AppData.setVoucherTemplates(null);
        final APVodItem[] loaded = new APVodItem[1];
        // The listener only records the loaded item and ignores exceptions, so a failed load shows
        // up as the wait below returning false.
        new APVodItemLoader(new AsyncTaskListener<APModel>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(APModel item) {
                loaded[0] = (APVodItem) item;
            }

            @Override
            public void handleException(Exception e) {
            }
        }, "1050", "1", "2").loadBean();
        // The one-element array lets the anonymous listener hand its result back to this method;
        // the wait ends once it is set.
        assertTrue(HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded[0] != null;
            }
        }));
        paidItem = loaded[0];
    }

    @After
    public void stopServers() {
        standIn.stop();
    }

    @Test
    public void storefrontSellsTheItemsVoucherAndAnUnpaidBuyUnlocksNothing() throws Exception {
        // this test's own Play billing: billing works, nothing is owned, and the buy screen comes back unpaid
        bindPlayBilling(new UnpaidPlayBilling());
        // The billing service is registered before open(), so the storefront's bind request finds
        // it.
        final APStorefront storefront = open();
        assertTrue(HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting on the menu's visibility keeps the text checks below from reading views
                // before setup has filled them.
                return storefront.findViewById(R.id.storefrontMenu).getVisibility() == View.VISIBLE;
            }
        }));
        assertEquals("Final del torneo", AppData.getVoucherTemplate("901").getName());
        // The title is the word Comprar followed by the name of template 901, the voucher template
        // checked just above.
        assertEquals("Comprar Final del torneo", text(storefront, R.id.storefrontItemTitle));
        assertEquals(View.VISIBLE, storefront.findViewById(R.id.storefrontItemGroup).getVisibility());
        assertEquals(View.GONE, storefront.findViewById(R.id.storefrontShowGroup).getVisibility());

        storefront.findViewById(R.id.btnItem).performClick();
        // Clicking buy hides the menu while the purchase is pending and records an unfinished
        // history entry under the voucher domain id vod_1050.
        assertEquals(View.INVISIBLE, storefront.findViewById(R.id.storefrontMenu).getVisibility());
        assertNotNull(APStorefront.getPurchaseHistoryHandler(storefront)
                .getUnfinishedPurchaseHistoryEntryByVoucherDomainId("vod_1050"));
        // Delivers the buy screen's answer as a user who leaves unpaid: RESULT_CANCELED with no
        // data, under the request code the storefront's purchase uses.
        shadowOf(storefront).callOnActivityResult(BillingUtils.PURCHASE_REQUEST_CODE, Activity.RESULT_CANCELED, null);

        // not paid: the menu is back and the started purchase is forgotten (nothing goes to verification)
        assertEquals(View.VISIBLE, storefront.findViewById(R.id.storefrontMenu).getVisibility());
        assertNull(APStorefront.getPurchaseHistoryHandler(storefront)
                .getUnfinishedPurchaseHistoryEntryByVoucherDomainId("vod_1050"));
        // A cancelled buy does not close the storefront.
        assertFalse(storefront.isFinishing());
    }

    @Test
    public void withoutPlayBillingTheStorefrontSaysSoAndSellsNothing() throws Exception {
        // Nothing is registered for the billing bind intent in this test.
        final APStorefront storefront = open();
        assertTrue(HomeMenu.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }));
        // The dialog title is matched exactly, so a changed string in the app fails here.
        assertEquals("Compras no disponibles", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(View.INVISIBLE, storefront.findViewById(R.id.storefrontMenu).getVisibility());
        // Templates still load without billing, so the failure seen comes from billing and not
        // from missing data.
        assertNotNull(AppData.getVoucherTemplate("901"));
    }

    private APStorefront open() {
        APStorefront.launchStorefront(from, AppData.getAPAccount(), paidItem);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(APStorefront.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric hands the given binder to any bindService call whose intent matches this action
     * and package, reporting the given component name.
     */
    private static void bindPlayBilling(IInAppBillingService.Stub billing) {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
    }

    /** Play's billing as a test sees it: supported, nothing owned, a buy screen that the user leaves unpaid. */
    private static final class UnpaidPlayBilling extends IInAppBillingService.Stub {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // 0 is the In-app Billing OK response code, so billing counts as supported for every
            // product type.
            return 0;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            Bundle answer = new Bundle();
            // RESPONSE_CODE and BUY_INTENT are the keys the billing API reads from a getBuyIntent
            // answer.
            answer.putInt("RESPONSE_CODE", 0);
            // The pending intent is never run here; the test supplies the screen's result itself
            // through callOnActivityResult.
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            // An empty purchase data list means nothing is owned, so there is no earlier purchase
            // for the storefront to restore.
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            return answer;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return 0;
        }
    }
}
