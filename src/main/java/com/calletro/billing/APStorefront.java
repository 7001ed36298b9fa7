/*
 * Shows the purchase choices for one video item (single item, show, season, app subscriptions and
 * a redeem code) and takes each in-app purchase through server verification and consumption,
 * recording every step in a purchase history database. launchStorefront packs the item as JSON,
 * its id and a channel flag into the Intent. onCreate then runs setupVouchers, either directly or
 * after the voucher templates are loaded. setupVouchers resolves the templates, writes the display
 * extras back into the activity's own Intent, gathers the item's voucher domain ids, and opens the
 * history database and the billing helper. InventoryListener either binds the screen or resumes
 * unfinished purchases by their recorded status. PurchaseListener, BillingListener and
 * ConsumeListener move an entry through PURCHASE_STARTED, VERIFICATION_STARTED, VERIFIED and
 * CONSUMED, using the activity's billingHelper, purchaseHistoryHandler, accountId and
 * voucherDomainIds.
 */
package com.calletro.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.app.CustomApplication;
import com.calletro.billing.v3.handlers.APConsumeFinishedHandler;
import com.calletro.billing.v3.handlers.APPurchaseFinishedHandler;
import com.calletro.billing.v3.handlers.APQueryInventoryFinishedHandler;
import com.calletro.billing.v3.util.IabHelper;
import com.calletro.loader.json.APVoucherTemplateLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APChannel;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APModel;
import com.calletro.model.APVodItem;
import com.calletro.model.APVoucherTemplate;
import com.calletro.model.APvoucherTemplateListWrapper;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.APModelLoaderTaskListener;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.database.APPurchaseHistoryDBHandler;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AppVoucherClickListener;
import unnamed.BillingInitListener;
import unnamed.BillingUtils;
import unnamed.CancelClickListener;
import unnamed.ItemClickListener;
import unnamed.LearnMoreListener;
import unnamed.Logger;
import unnamed.PurchaseHistoryEntry;
import unnamed.PurchaseHistoryEntry.PurchaseStatus;
import unnamed.Purchase;
import unnamed.RedeemClickListener;
import unnamed.SeasonClickListener;
import unnamed.ShowClickListener;

/**
 * Holds the state the inner listeners read through APStorefront.this. The static getters expose
 * the billing helper, the history handler and the channel flag to code that only holds a
 * storefront reference.
 */
public class APStorefront extends APBaseActivity
{

    private static final String TAG = APStorefront.class.getSimpleName();

    private static Logger logger = new Logger(TAG);

    /**
     * Shared by every storefront instance and set through setTypeface; when non-null, bindIntent
     * applies it to every TextView under the storefront's root group.
     */
    private static Typeface typeface = null;

    /**
     * Receives the outcome of BillingUtils.verifyPurchase for one purchase and the id of its
     * history entry. It updates that entry, starts consumption on success and closes the
     * storefront in both the success and failure paths.
     */
    public final class BillingListener implements AsyncTaskListener
    {
        private APStorefront storefront;

        private Purchase purchase;

        private String entryId;

        public BillingListener(Purchase purchase, String entryId)
        {
            // Captures the enclosing activity so the callbacks can reach its views, Intent and
            // history handler.
            this.storefront = APStorefront.this;
            this.purchase = purchase;
            this.entryId = entryId;
        }

        @Override
        public final void handleException(Exception e)
        {
            logger.log("Enter > ", "BillingListener#handleException: e = " + e.getMessage());

            // Fires notification type 268435464 with no payload and closes the screen. The history
            // entry keeps VERIFICATION_STARTED, which onUnconsumedPurchaseFound verifies again
            // when the purchase turns up unconsumed.
            APMessageBroker.getInstance().fireNotificationsByType(268435464, null);
            storefront.finish();

            logger.log("Exit > ", "BillingListener#handleException");
        }

        @Override
        public final void onTaskComplete(Object obj)
        {
            // The cast expects the verifier to deliver an APEndUserProfile; the result is only
            // logged here.
            APEndUserProfile result = (APEndUserProfile) obj;
            logger.log("Enter > ", "BillingListener#onTaskComplete: result = " + result);

            Log.d("Purchase Lifecycle", "APStorefront::BillingListener Success " + purchase);

            /* Update the purchase history to reflect the item's verification. */
            storefront.updatePurchaseHistory(this.entryId, PurchaseStatus.VERIFIED);

            // Hides the spinner that onTaskStart showed when verification began.
            View progressBar = storefront.findViewById(OSUtil.getResourceId("purchaseProgressBar"));
            progressBar.setVisibility(View.GONE);

            // Read only for the debug log; buildVodItem reads the same extra itself.
            String strVodItemId = storefront.getIntent().getExtras().getString("vodItemId");
            logger.log("Debug > ", "BillingListener#onTaskComplete: strVodItemId = " + strVodItemId);

            // relaunch is false because the activity finishes below instead of rebinding. When
            // consumption succeeds, the entry still moves to CONSUMED through
            // updatePurchaseHistory.
            IabHelper.OnConsumeFinishedListener consumeFinishedListener = BillingUtils.getConsumeFinishedListener(storefront.new ConsumeListener(this.entryId, false));
            getBillingHelper(storefront).consumeAsync(this.purchase, consumeFinishedListener);

            // Fires notification type 268435461 carrying a bare APVodItem or APChannel that holds
            // only the item id, built by buildVodItem.
            APMessageBroker.getInstance().fireNotificationsByType(268435461, storefront.buildVodItem());

            // Finishes at once without waiting for the consume callback started above.
            storefront.finish();

            logger.log("Exit > ", "BillingListener#onTaskComplete");
        }

        @Override
        public final void onTaskStart()
        {
            logger.log("Enter > ", "BillingListener#onTaskStart");

            Log.d("Purchase Lifecycle", "APStorefront::BillingListener Start");

            /* Update the purchase history to reflect that the item's verification has started. */
            storefront.updatePurchaseHistory(this.entryId, PurchaseStatus.VERIFICATION_STARTED);

            View progressBar = storefront.findViewById(OSUtil.getResourceId("purchaseProgressBar"));
            progressBar.setVisibility(View.VISIBLE);

            logger.log("Exit > ", "BillingListener#onTaskStart");
        }
    }

    /**
     * Handles the result of consuming a purchase. relaunch says whether the storefront screen
     * should be bound afterwards: true on the inventory recovery paths, false after a fresh
     * verification that closes the activity.
     */
    final class ConsumeListener implements APConsumeFinishedHandler
    {
        private APStorefront storefront;

        private String entryId;

        private boolean relaunch;

        public ConsumeListener(String entryId, boolean relaunch)
        {
            this.storefront = APStorefront.this;
            this.entryId = entryId;
            this.relaunch = relaunch;
        }

        @Override
        public final void onIabConsumeFailed()
        {
            // Only logged; the entry stays VERIFIED, and onUnconsumedPurchaseFound tries to
            // consume it again the next time the purchase is reported as unconsumed.
            Log.d(TAG, "Consume Failed");
        }

        @Override
        public final void onIabConsumeSucceeded()
        {
            Log.d(TAG, "Consume Succeeded");
            storefront.updatePurchaseHistory(this.entryId, PurchaseStatus.CONSUMED);

            // On the recovery paths the screen has not been bound yet, because onInventoryEmpty
            // was not reached, so consuming the leftover purchase is what finally shows the
            // storefront options.
            if (relaunch) {
                this.storefront.bindIntent(this.storefront.getIntent());
            }
        }
    }

    /**
     * Created at the end of setupVouchers and set to null in onDestroy; the billing listeners
     * reach it through getBillingHelper.
     */
    private IabHelper billingHelper;

    /**
     * Localized "storefront_prefix" text followed by one space, placed before the item, show and
     * season titles; for example, a prefix of "Buy" and a show title of "News" gives "Buy News".
     */
    private String titlePrefix;

    /**
     * Copied from the ITEM_IS_CHANNEL extra in onCreate; buildVodItem uses it to decide between
     * APChannel and APVodItem.
     */
    private boolean isChannel;

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Lets the billing helper take results of the purchase flow it launched; results it does
        // not claim go to the superclass.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Fills the storefront views from the extras that setupVouchers wrote into the Intent, so it
     * needs setupVouchers (and so vodItem) to have run first. It is called from onInventoryEmpty
     * and from ConsumeListener, with the activity's own Intent. Each purchase group is hidden when
     * it lacks a product id or voucher params, but its button listener is attached anyway.
     */
    private void bindIntent(Intent intent)
    {
        // Makes the menu visible again; onCreate hid it so nothing can be tapped before the
        // inventory check ends.
        setMenuHidden(false);
        ImageButton button;
        button = (ImageButton) findViewById(OSUtil.getResourceId("btnCancel"));
        button.setOnClickListener(new CancelClickListener(this));

        String strTitle;
        String strSubTitle;
        boolean hideTitles = AppData.getBooleanProperty("hideTitlesInStoreFront");
        // The key must match the "srotefrontTitle" key that setupVouchers writes, exactly as
        // spelled.
        strTitle = getIntent().getStringExtra("srotefrontTitle");
        strSubTitle = getIntent().getStringExtra("storefrontSubTitle");
        View titleGroup = findViewById(OSUtil.getResourceId("storefrontTitleGroup"));
        // The whole title group hides when the app property asks for it or when both strings are
        // empty. Otherwise each line hides on its own, so a null subtitle (the subscription-only
        // case) leaves only the title.
        if (hideTitles || (StringUtil.isEmpty(strTitle) && StringUtil.isEmpty(strSubTitle))) {
            titleGroup.setVisibility(View.GONE);
        } else {
            TextView titleTextView = (TextView) findViewById(OSUtil.getResourceId("storefrontTitle"));

            if (StringUtil.isEmpty(strTitle)) {
                titleTextView.setVisibility(View.GONE);
            } else {
                titleTextView.setText(strTitle);
            }

            TextView subTitleTextView = (TextView) findViewById(OSUtil.getResourceId("storefrontSubTitle"));

            if (StringUtil.isEmpty(strSubTitle)) {
                subTitleTextView.setVisibility(View.GONE);
            } else {
                subTitleTextView.setText(strSubTitle);
            }
        }

        TextView descriptionTextView = (TextView) findViewById(OSUtil.getResourceId("storefrontDescription"));
        // Comes from launchStorefront's description argument; when that is null, the description
        // view is hidden.
        String strDescription = getIntent().getStringExtra("storefrontDescription");

        if (StringUtil.isEmpty(strDescription)) {
            descriptionTextView.setVisibility(View.GONE);
        } else {
            descriptionTextView.setText(strDescription);
        }

        String _itemVoucherTemplate;

        // These ids are the market product identifiers from setupVouchers, or "" when the matching
        // template was not found.
        _itemVoucherTemplate = intent.getStringExtra("itemVoucherId");

        itemVoucherId = _itemVoucherTemplate;
        System.out.println("_itemVoucherTemplate = " + "XX" + _itemVoucherTemplate + "XX");

        _itemVoucherTemplate = intent.getStringExtra("showVoucherId");

        showVoucherId = _itemVoucherTemplate;
        System.out.println("_showVoucherTemplate = " + "XX" + showVoucherId + "XX");

        _itemVoucherTemplate = intent.getStringExtra("seasonVoucherId");

        seasonVoucherId = _itemVoucherTemplate;
        System.out.println("_seasonVoucherTemplate = " + "XX" + seasonVoucherId + "XX");

        // Computed here rather than in onCreate, because getString needs the activity's resources,
        // which are available at this point.
        titlePrefix = getString(OSUtil.getStringResourceIdentifier("storefront_prefix")) + " ";

        ViewGroup itemGroup = (ViewGroup) findViewById(OSUtil.getResourceId("storefrontItemGroup"));
        TextView itemText = (TextView) findViewById(OSUtil.getResourceId("storefrontItemTitle"));
        itemText.setText(titlePrefix + intent.getStringExtra("itemVoucherTitle"));
        button = (ImageButton) findViewById(OSUtil.getResourceId("btnItem"));
        // The item group shows only when both the product id and the params string are non-empty.
        // For example, a missing item template gives an itemVoucherId of "", which hides the
        // group.
        String strVoucherParams = vodItem.getItem_voucher_params_as_string();
        button.setOnClickListener(new ItemClickListener(this, itemVoucherId, strVoucherParams, strVoucherParams));

        if (StringUtil.isEmpty(itemVoucherId) || StringUtil.isEmpty(strVoucherParams)) {
            itemGroup.setVisibility(View.GONE);
        }

        ViewGroup showGroup = (ViewGroup) findViewById(OSUtil.getResourceId("storefrontShowGroup"));
        TextView showText = (TextView) findViewById(OSUtil.getResourceId("storefrontShowTitle"));
        showText.setText(titlePrefix + intent.getStringExtra("showVoucherTitle"));
        button = (ImageButton) findViewById(OSUtil.getResourceId("btnShow"));
        strVoucherParams = vodItem.getShow_voucher_params_as_string();
        button.setOnClickListener(new ShowClickListener(this, showVoucherId, strVoucherParams, strVoucherParams));

        if (StringUtil.isEmpty(showVoucherId) || StringUtil.isEmpty(strVoucherParams)) {
            showGroup.setVisibility(View.GONE);
        }

        RelativeLayout seasonGroup = (RelativeLayout) findViewById(OSUtil.getResourceId("storefrontSeasonGroup"));
        TextView seasonText = (TextView) findViewById(OSUtil.getResourceId("storefrontSeasonTitle"));
        seasonText.setText(titlePrefix + intent.getStringExtra("seasonVoucherTitle"));
        button = (ImageButton) findViewById(OSUtil.getResourceId("btnSeason"));
        strVoucherParams = vodItem.getSeason_voucher_params_as_string();
        button.setOnClickListener(new SeasonClickListener(this, seasonVoucherId, strVoucherParams, strVoucherParams));

        if (StringUtil.isEmpty(seasonVoucherId) || StringUtil.isEmpty(strVoucherParams)) {
            seasonGroup.setVisibility(View.GONE);
        }

        // The three arrays are parallel, since setupVouchers builds them from the same list in the
        // same order, so index i pairs a title with appVoucherIds[i] and the params at i.
        String[] appVoucherTitle = intent.getStringArrayExtra("appVoucherTitle");
        String[] appVoucherIds = intent.getStringArrayExtra("appVoucherIds");
        ImageButton appVoucherBtn = null;
        TextView appVoucherTxt = null;
        ViewGroup appGroup = (ViewGroup) findViewById(OSUtil.getResourceId("storefrontAppGroup"));

        // A null array or a zero-length one (no subscription templates found) hides the whole
        // subscription section.
        if (appVoucherTitle == null || appVoucherTitle.length <= 0) {
            appGroup.setVisibility(View.GONE);
        } else {
            // The key must match the one setupVouchers writes, character for character.
            String[] appsubVoucherParams = intent.getStringArrayExtra("appSubV/oucherParams");
            appGroup.setVisibility(View.VISIBLE);
            LayoutInflater inflater = OSUtil.getLayoutInflater(this);
            int i = 0;
            for (String title : appVoucherTitle) {
                // Inflated without a parent and then added to appGroup, giving one row per
                // subscription title in array order.
                View appItem = inflater.inflate(OSUtil.getLayoutResourceIdentifier("ap_storefront_appvoucher_item"), null);
                appVoucherBtn = (ImageButton) appItem.findViewById(OSUtil.getResourceId("app_voucher_btn"));
                strVoucherParams = appsubVoucherParams[i];
                appVoucherBtn.setOnClickListener(new AppVoucherClickListener(this, appVoucherIds[i], strVoucherParams, strVoucherParams));
                appVoucherTxt = (TextView) appItem.findViewById(OSUtil.getResourceId("app_voucher_title"));
                appVoucherTxt.setText(title);
                appGroup.addView(appItem);
                // Keeps i aligned with the for-each position so the ids and params match the title
                // of the same row.
                i++;
            }
        }

        // The redeem row shows only when the account reports a redeem code; the listener gets the
        // account's redeem URL either way.
        boolean appOwnsRedeemCode = intent.getBooleanExtra("redeemCodeIndicator", false);
        String strRedeemURL = intent.getStringExtra("redeemCodeUrl");
        RelativeLayout redeemGroup = (RelativeLayout) findViewById(OSUtil.getResourceId("storefrontRedeemGroup"));
        TextView redeemTitle = (TextView) findViewById(OSUtil.getResourceId("storefrontRedeemTitle"));
        redeemTitle.setText(getString(OSUtil.getStringResourceIdentifier("storefront_redeem_code_title")));
        button = (ImageButton) findViewById(OSUtil.getResourceId("btnRedeem"));
        button.setOnClickListener(new RedeemClickListener(this, strRedeemURL, null));
        if (!appOwnsRedeemCode) {
            redeemGroup.setVisibility(View.GONE);
        }

        if (typeface != null) {
            // The parent of the subscription group is used as the root, so the typeface reaches
            // the text views of its sibling sections too.
            ViewGroup rootGroup = (ViewGroup) findViewById(OSUtil.getResourceId("storefrontAppGroup")).getParent();
            StringUtil.recursiveSetTextviewsTypeface(rootGroup, typeface);
        }
    }

    /**
     * Applies the same title rules as the start of bindIntent: hidden group when the property is
     * set or both strings are empty, otherwise each empty line hidden.
     */
    private void bindTitles()
    {
        boolean hideTitles = AppData.getBooleanProperty("hideTitlesInStoreFront");
        String strTitle = getIntent().getStringExtra("srotefrontTitle");
        String strSubTitle = getIntent().getStringExtra("storefrontSubTitle");
        View titleGroup = findViewById(OSUtil.getResourceId("storefrontTitleGroup"));
        if (hideTitles || (StringUtil.isEmpty(strTitle) && StringUtil.isEmpty(strSubTitle))) {
            titleGroup.setVisibility(View.GONE);
        } else {
            TextView titleTextView = (TextView) findViewById(OSUtil.getResourceId("storefrontTitle"));

            if (StringUtil.isEmpty(strTitle)) {
                titleTextView.setVisibility(View.GONE);
            } else {
                titleTextView.setText(strTitle);
            }

            TextView subTitleTextView = (TextView) findViewById(OSUtil.getResourceId("storefrontSubTitle"));

            if (StringUtil.isEmpty(strSubTitle)) {
                subTitleTextView.setVisibility(View.GONE);
            } else {
                subTitleTextView.setText(strSubTitle);
            }
        }
    }

    /**
     * Shows the launch description, or hides the view when it is null or empty.
     */
    private void bindDescription()
    {
        TextView descriptionTextView = (TextView) findViewById(OSUtil.getResourceId("storefrontDescription"));
        String strDescription = getIntent().getStringExtra("storefrontDescription");

        if (StringUtil.isEmpty(strDescription)) {
            descriptionTextView.setVisibility(View.GONE);
        } else {
            descriptionTextView.setText(strDescription);
        }
    }

    /**
     * Builds a minimal model carrying only the id. For example, with isChannel true and vodItemId
     * set to an id, it returns an APChannel whose only field set is that id.
     */
    protected final APVodItem buildVodItem() {
        String strVodItemId = getIntent().getExtras().getString("vodItemId");
        APVodItem vodItem;

        if (isChannel) {
            vodItem = new APChannel();
        } else {
            vodItem = new APVodItem();
        }

        vodItem.setId(strVodItemId);

        return vodItem;
    }

    /**
     * Handles the billing inventory check: it either binds the screen at once or recovers
     * purchases left unconsumed, by looking up their history entries.
     */
    public final class InventoryListener implements APQueryInventoryFinishedHandler
    {
        private APStorefront storefront;

        public InventoryListener()
        {
            this.storefront = APStorefront.this;
        }

        @Override
        public final void onInventoryEmpty()
        {
            Log.d(TAG, "Inventory is empty");
            // Nothing is left to recover, so the storefront options are shown right away.
            storefront.bindIntent(storefront.getIntent());
        }

        @Override
        public final void onInventoryQueryFailed()
        {
            // Only logged; the screen is not bound, so the menu stays hidden as onCreate left it.
            Log.d(TAG, "Query Inventory Failed");
        }

        /**
         * Returns true only when the purchase matches an unfinished history entry whose domain is
         * one of this item's voucher domains. The purchase is identified by the voucher domain id
         * stored in its developer payload; a payload without one is ignored and false is returned.
         */
        @Override
        public final boolean onUnconsumedPurchaseFound(Purchase purchase)
        {
            String purchasePayload = purchase.developerPayload;
            String voucherDomainId;

            voucherDomainId = BillingUtils.getVoucherDomainIdFromParams(purchasePayload);

            if (null != voucherDomainId) {
                String entryId;
                // Looks up an entry that has not finished for this domain; null means this device
                // has no record of the purchase.
                PurchaseHistoryEntry entry = getPurchaseHistoryHandler(storefront).getUnfinishedPurchaseHistoryEntryByVoucherDomainId(voucherDomainId);

                if (null != entry) {
                    /* If the purchase exists in the DB, get its entry id. */
                    entryId = entry.id;

                    /* If this item still belongs to the relevant voucher domains. */
                    if (storefront.voucherDomainIds.contains(voucherDomainId)) {
                        /* Then act on its current status. */
                        switch (entry.status) {
                            // The purchase was made but verification never started, so verify it
                            // with the existing entry id.
                            case PURCHASE_STARTED:
                                BillingUtils.verifyPurchase(storefront.new BillingListener(purchase, entryId),
                                        purchase, storefront.accountId);
                                break;
                            // Verification was interrupted, so it starts again on the same entry;
                            // onTaskStart writes the same status again.
                            case VERIFICATION_STARTED:
                                BillingUtils.verifyPurchase(storefront.new BillingListener(purchase, entryId),
                                        purchase, storefront.accountId);
                                break;
                            // Verification already succeeded, so only consumption remains.
                            // relaunch true binds the screen once it succeeds.
                            case VERIFIED:
                                /* If it has already been verified, try to consume it again. */
                                IabHelper.OnConsumeFinishedListener consumeFinishedListener = BillingUtils.getConsumeFinishedListener(storefront.new ConsumeListener(entryId, true));
                                getBillingHelper(storefront).consumeAsync(purchase, consumeFinishedListener);
                                break;
                            // A consumed entry needs no action, but true is still returned for a
                            // domain of this item.
                            case CONSUMED:
                            default:
                                break;
                        }

                        return true;
                    } else {
                        /* Otherwise, consume it. */
                        IabHelper.OnConsumeFinishedListener consumeFinishedListener = BillingUtils.getConsumeFinishedListener(
                                storefront.new ConsumeListener(entryId, true));
                        getBillingHelper(storefront).consumeAsync(purchase, consumeFinishedListener);
                        return false;
                    }
                } else {
                    // An unknown purchase gets a fresh PURCHASE_STARTED entry built from the
                    // order, sku, token and the payload's timestamp. The id returned by the
                    // insert, turned into a string, becomes the entry id for verification.
                    String timeStamp = BillingUtils.getTimeStampFromParams(purchasePayload);
                    entry = PurchaseHistoryEntry.createPurchaseHistoryEntry(purchase.orderId,
                            purchase.sku, PurchaseStatus.PURCHASE_STARTED.toString(),
                            purchase.token, timeStamp, voucherDomainId, purchasePayload
                    );
                    entryId = String.valueOf(getPurchaseHistoryHandler(storefront).insert(entry));
                    BillingUtils.verifyPurchase(storefront.new BillingListener(
                                    purchase, entryId),
                            purchase, storefront.accountId);
                }
            }

            return false;
        }
    }

    /**
     * Needs purchaseHistoryHandler from setupVouchers. It reads the entry before writing the new
     * status, then passes that object to printCurrentStatus for logging.
     */
    private void updatePurchaseHistory(String entryId, PurchaseStatus status)
    {
        PurchaseHistoryEntry entry = purchaseHistoryHandler.getPurchaseHistoryEntryById(entryId);
        purchaseHistoryHandler.updatePurchaseStatus(entryId, status);
        purchaseHistoryHandler.printCurrentStatus(entry);
    }

    /**
     * Handles the end of a purchase flow for a history entry that must already exist under
     * entryId.
     */
    public final class PurchaseListener implements APPurchaseFinishedHandler
    {
        private APStorefront storefront;
        private String entryId;

        public PurchaseListener(String entryId)
        {
            this.storefront = APStorefront.this;
            this.entryId = entryId;
        }

        @Override
        public final void onIabPurchaseFailed()
        {
            // A failed purchase leaves no trace: its entry is deleted and the menu is shown again
            // so the user can pick another option.
            getPurchaseHistoryHandler(storefront).deletePurchaseEntry(this.entryId);
            storefront.setMenuHidden(false);
        }

        @Override
        public final void onIabPurchaseSucceeded(Purchase purchase)
        {
            String orderId = purchase.orderId;
            APPurchaseHistoryDBHandler handler = getPurchaseHistoryHandler(storefront);
            // Stores the order id from the completed purchase before verification starts, so the
            // entry can be matched to the order.
            handler.updatePurchaseOrderId(this.entryId, orderId);
            BillingUtils.verifyPurchase(storefront.new BillingListener(purchase, this.entryId),
                    purchase, storefront.accountId);
        }
    }

    /**
     * Opened by setupVouchers; every status change in the purchase lifecycle goes through it.
     */
    private APPurchaseHistoryDBHandler purchaseHistoryHandler;

    public static APPurchaseHistoryDBHandler getPurchaseHistoryHandler(APStorefront storefront)
    {
        return storefront.purchaseHistoryHandler;
    }

    /**
     * Turns the Intent's vodItem JSON and the account into the extras bindIntent reads, and fills
     * voucherDomainIds. It then opens the history database and starts the billing helper, whose
     * listener drives the rest of the flow. AppData must already hold the voucher templates, which
     * is why onCreate calls this directly only when they are loaded.
     */
    private void setupVouchers()
    {
        Gson gson = new Gson();
        Intent intent = getIntent();
        String vodItemStr = intent.getStringExtra("vodItem");
        APAccount account = AppData.getAPAccount();
        vodItem = gson.fromJson(vodItemStr, APVodItem.class);

        String itemVoucherDomainId;
        String seasonVoucherDomainId;
        String showVoucherDomainId;

        // A missing params map gives "" instead of null. For example, item params with
        // voucher_domain_id "d1", no season params and show params with "d3" give the list "d1",
        // "", "d3".
        itemVoucherDomainId = vodItem.getItem_voucher_params() != null ?
                (String) vodItem.getItem_voucher_params().get("voucher_domain_id") : "";
        seasonVoucherDomainId = vodItem.getSeason_voucher_params() != null ?
                (String) vodItem.getSeason_voucher_params().get("voucher_domain_id") : "";
        showVoucherDomainId = vodItem.getShow_voucher_params() != null ?
                (String) vodItem.getShow_voucher_params().get("voucher_domain_id") : "";

        voucherDomainIds.add(itemVoucherDomainId);
        voucherDomainIds.add(seasonVoucherDomainId);
        voucherDomainIds.add(showVoucherDomainId);

        String itemVoucherTemplateId = vodItem.getItem_voucher_template_id();
        String showVoucherTemplateId = vodItem.getShow_voucher_template_id();
        String seasonVoucherTemplateId = vodItem.getSeason_voucher_template_id();
        APVoucherTemplate itemVoucher = AppData.getVoucherTemplate(itemVoucherTemplateId);
        APVoucherTemplate seasonVoucher = AppData.getVoucherTemplate(seasonVoucherTemplateId);
        APVoucherTemplate showVoucher = AppData.getVoucherTemplate(showVoucherTemplateId);
        APVoucherTemplate appVoucher = null;
        List<APVoucherTemplate> apps = new ArrayList<APVoucherTemplate>();
        // For each subscription template found, the account-level params JSON is used. Two found
        // template ids therefore add the same domain id twice and give both rows identical params.
        List<String> appsVoucherIds = account.getSubscription_voucher_template_ids();

        if (null != appsVoucherIds) {
            for (String appVoucherTemplateId : appsVoucherIds) {
                String subscriptionParams;
                appVoucher = AppData.getVoucherTemplate(appVoucherTemplateId);

                if (null != appVoucher) {
                    subscriptionParams = account.getSubscription_voucher_paramsJson();
                    itemVoucherDomainId = BillingUtils.getVoucherDomainIdFromParams(subscriptionParams);
                    voucherDomainIds.add(itemVoucherDomainId);
                    appVoucher.setVoucherParams(subscriptionParams);
                    apps.add(appVoucher);
                }
            }
        }

        String itemtitle = (itemVoucher != null ? itemVoucher.getName() : "");
        String itemvoucherId = (itemVoucher != null ? itemVoucher.getMarket_product_identifier() : "");
        String showtitle = (showVoucher != null ? showVoucher.getName() : "");
        String showvoucherId = (showVoucher != null ? showVoucher.getMarket_product_identifier() : "");
        String seasontitle = (seasonVoucher != null ? seasonVoucher.getName() : "");
        String seasonvoucherId = (seasonVoucher != null ? seasonVoucher.getMarket_product_identifier() : "");
        // True only when at least one subscription template was found and no item, show or season
        // template exists. The screen then takes a generic subscription title and a null subtitle,
        // which bindIntent hides.
        boolean noVoucherDefined = apps.size() > 0 && itemVoucher == null && showVoucher == null && seasonVoucher == null;
        String descTitle = null;
        String title;

        if (noVoucherDefined) {
            title = CustomApplication.getAppContext().getString(
                    OSUtil.getStringResourceIdentifier("subscription_purchase_title"));
        } else {
            title = vodItem.getShow_name();
            descTitle = vodItem.getTitle();
        }

        // Written into the activity's own Intent so bindIntent can read them later; a missing
        // template gives "" for both id and title.
        intent.putExtra("itemVoucherId", itemvoucherId);
        intent.putExtra("itemVoucherTitle", itemtitle);
        intent.putExtra("showVoucherId", showvoucherId);
        intent.putExtra("showVoucherTitle", showtitle);
        intent.putExtra("seasonVoucherId", seasonvoucherId);
        intent.putExtra("seasonVoucherTitle", seasontitle);

        List<String> subscriptionTitles = new ArrayList<String>();
        List<String> subscriptionVoucherIds = new ArrayList<String>();
        List<String> subVoucherParams = new ArrayList<String>();

        for (APVoucherTemplate app : apps) {
            subscriptionTitles.add(app.getName());
            subscriptionVoucherIds.add(app.getMarket_product_identifier());
            subVoucherParams.add(app.getVoucherParams());
        }

        // Arrays sized to each list so toArray fills them in place. An empty list gives a
        // zero-length array, which bindIntent treats as no subscriptions.
        String[] subsArray = new String[subscriptionTitles.size()];
        String[] subscriptionVoucherIdsArr = new String[subscriptionVoucherIds.size()];
        String[] subscribeparams = new String[subVoucherParams.size()];
        intent.putExtra("appVoucherTitle", subscriptionTitles.toArray(subsArray));
        intent.putExtra("appVoucherIds", subscriptionVoucherIds.toArray(subscriptionVoucherIdsArr));
        intent.putExtra("appSubV/oucherParams", subVoucherParams.toArray(subscribeparams));

        intent.putExtra("srotefrontTitle", title);
        intent.putExtra("storefrontSubTitle", descTitle);

        intent.putExtra("redeemCodeIndicator", account.hasReedemCode());
        intent.putExtra("redeemCodeUrl", account.getRedeemUrl());

        // Opened before the billing helper starts, since inventory, purchase and verification
        // callbacks all read purchaseHistoryHandler.
        purchaseHistoryHandler = APPurchaseHistoryDBHandler.init(this);
        billingHelper = BillingUtils.initBillingHelper(this, new BillingInitListener(this));
    }

    /**
     * Repeats setupVouchers' parsing, domain-id gathering and Intent extras but opens neither the
     * history database nor the billing helper. Each call appends its domain ids to
     * voucherDomainIds again.
     */
    private void putVoucherExtras()
    {
        Gson gson = new Gson();
        Intent intent = getIntent();
        String vodItemStr = intent.getStringExtra("vodItem");
        APAccount account = AppData.getAPAccount();
        vodItem = gson.fromJson(vodItemStr, APVodItem.class);

        String itemVoucherDomainId;
        String seasonVoucherDomainId;
        String showVoucherDomainId;

        itemVoucherDomainId = vodItem.getItem_voucher_params() != null ?
                (String) vodItem.getItem_voucher_params().get("voucher_domain_id") : "";
        seasonVoucherDomainId = vodItem.getSeason_voucher_params() != null ?
                (String) vodItem.getSeason_voucher_params().get("voucher_domain_id") : "";
        showVoucherDomainId = vodItem.getShow_voucher_params() != null ?
                (String) vodItem.getShow_voucher_params().get("voucher_domain_id") : "";

        voucherDomainIds.add(itemVoucherDomainId);
        voucherDomainIds.add(seasonVoucherDomainId);
        voucherDomainIds.add(showVoucherDomainId);

        String itemVoucherTemplateId = vodItem.getItem_voucher_template_id();
        String showVoucherTemplateId = vodItem.getShow_voucher_template_id();
        String seasonVoucherTemplateId = vodItem.getSeason_voucher_template_id();
        APVoucherTemplate itemVoucher = AppData.getVoucherTemplate(itemVoucherTemplateId);
        APVoucherTemplate seasonVoucher = AppData.getVoucherTemplate(seasonVoucherTemplateId);
        APVoucherTemplate showVoucher = AppData.getVoucherTemplate(showVoucherTemplateId);
        APVoucherTemplate appVoucher = null;
        List<APVoucherTemplate> apps = new ArrayList<APVoucherTemplate>();
        List<String> appsVoucherIds = account.getSubscription_voucher_template_ids();

        if (null != appsVoucherIds) {
            for (String appVoucherTemplateId : appsVoucherIds) {
                String subscriptionParams;
                appVoucher = AppData.getVoucherTemplate(appVoucherTemplateId);

                if (null != appVoucher) {
                    subscriptionParams = account.getSubscription_voucher_paramsJson();
                    itemVoucherDomainId = BillingUtils.getVoucherDomainIdFromParams(subscriptionParams);
                    voucherDomainIds.add(itemVoucherDomainId);
                    appVoucher.setVoucherParams(subscriptionParams);
                    apps.add(appVoucher);
                }
            }
        }

        String itemtitle = (itemVoucher != null ? itemVoucher.getName() : "");
        String itemvoucherId = (itemVoucher != null ? itemVoucher.getMarket_product_identifier() : "");
        String showtitle = (showVoucher != null ? showVoucher.getName() : "");
        String showvoucherId = (showVoucher != null ? showVoucher.getMarket_product_identifier() : "");
        String seasontitle = (seasonVoucher != null ? seasonVoucher.getName() : "");
        String seasonvoucherId = (seasonVoucher != null ? seasonVoucher.getMarket_product_identifier() : "");
        boolean noVoucherDefined = apps.size() > 0 && itemVoucher == null && showVoucher == null && seasonVoucher == null;
        String descTitle = null;
        String title;

        if (noVoucherDefined) {
            title = CustomApplication.getAppContext().getString(
                    OSUtil.getStringResourceIdentifier("subscription_purchase_title"));
        } else {
            title = vodItem.getShow_name();
            descTitle = vodItem.getTitle();
        }

        intent.putExtra("itemVoucherId", itemvoucherId);
        intent.putExtra("itemVoucherTitle", itemtitle);
        intent.putExtra("showVoucherId", showvoucherId);
        intent.putExtra("showVoucherTitle", showtitle);
        intent.putExtra("seasonVoucherId", seasonvoucherId);
        intent.putExtra("seasonVoucherTitle", seasontitle);

        List<String> subscriptionTitles = new ArrayList<String>();
        List<String> subscriptionVoucherIds = new ArrayList<String>();
        List<String> subVoucherParams = new ArrayList<String>();

        for (APVoucherTemplate app : apps) {
            subscriptionTitles.add(app.getName());
            subscriptionVoucherIds.add(app.getMarket_product_identifier());
            subVoucherParams.add(app.getVoucherParams());
        }

        String[] subsArray = new String[subscriptionTitles.size()];
        String[] subscriptionVoucherIdsArr = new String[subscriptionVoucherIds.size()];
        String[] subscribeparams = new String[subVoucherParams.size()];
        intent.putExtra("appVoucherTitle", subscriptionTitles.toArray(subsArray));
        intent.putExtra("appVoucherIds", subscriptionVoucherIds.toArray(subscriptionVoucherIdsArr));
        intent.putExtra("appSubV/oucherParams", subVoucherParams.toArray(subscribeparams));

        intent.putExtra("srotefrontTitle", title);
        intent.putExtra("storefrontSubTitle", descTitle);

        intent.putExtra("redeemCodeIndicator", account.hasReedemCode());
        intent.putExtra("redeemCodeUrl", account.getRedeemUrl());
    }

    /**
     * Launches with no description, so the description view will be hidden.
     */
    public static void launchStorefront(Context context, APAccount account, APVodItem vodItem)
    {
        launchStorefront(context, account, vodItem, null);
    }

    /**
     * Launches the default APStorefront class.
     */
    public static void launchStorefront(Context context, APAccount account, APVodItem vodItem, String description)
    {
        launchStorefront(context, account, vodItem, description, APStorefront.class);
    }

    /**
     * Serializes the item to JSON for the "vodItem" extra, which setupVouchers parses back. The id
     * and the channel flag also travel as separate extras, read by buildVodItem and onCreate.
     */
    public static void launchStorefront(Context context, APAccount account, APVodItem vodItem, String description, Class<?> storefrontClass)
    {
        String vodItemJson = new Gson().toJson(vodItem);
        logger.log("Enter > ", "launchStorefront");
        Intent intent = new Intent(context, storefrontClass);

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("vodItemId", vodItem.getId());
        intent.putExtra("vodItem", vodItemJson);
        intent.putExtra("storefrontDescription", description);
        intent.putExtra("ITEM_IS_CHANNEL", vodItem instanceof APChannel);
        context.startActivity(intent);
        logger.log("Exit > ", "launchStorefront");
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed()
    {
        // Closes the storefront directly instead of calling the superclass.
        finish();
    }

    public static IabHelper getBillingHelper(APStorefront storefront)
    {
        return storefront.billingHelper;
    }

    /**
     * Item product id copied from the Intent in bindIntent and passed to the item button's
     * listener.
     */
    private String itemVoucherId = null;

    private String showVoucherId = null;

    private String seasonVoucherId = null;

    private APVodItem vodItem;

    /**
     * Domain ids treated as belonging to this item: the item, season and show domains, with "" for
     * missing params, plus one per subscription template found. onUnconsumedPurchaseFound checks
     * membership to decide whether to verify or just consume.
     */
    private List<String> voucherDomainIds = new ArrayList<String>();

    /**
     * Read from the "accountId" app property in onCreate; used to load voucher templates and to
     * verify purchases.
     */
    private String accountId = null;

    /**
     * Loads voucher templates when AppData has none yet, showing the loading view while the load
     * runs.
     */
    final class VoucherTemplateLoadListener extends APModelLoaderTaskListener {

        private View progressView;
        private APStorefront storefront;

        public VoucherTemplateLoadListener(Context context)
        {
            super(context);
            storefront = APStorefront.this;
            this.progressView = APStorefront.this.findViewById(OSUtil.getResourceId("progress_loading"));
        }

        @Override
        public final void handleException( Exception exception )
        {
            super.handleException(exception);
            progressView.setVisibility(View.GONE);
        }

        @Override
        public final void onTaskComplete( APModel bean )
        {
            APvoucherTemplateListWrapper voucherWrapper = (APvoucherTemplateListWrapper) bean;
            // Stores the templates in AppData, where setupVouchers looks them up by id, then hides
            // the spinner.
            AppData.setVoucherTemplates(voucherWrapper.getVoucherTemplateList());
            progressView.setVisibility(View.GONE);
            // setupVouchers must run only after the templates are stored, or every template lookup
            // would return null.
            this.storefront.setupVouchers();
        }

        @Override
        public final void onTaskStart() {
            super.onTaskStart();
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        logger.log("Enter > ", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(OSUtil.getLayoutResourceIdentifier("ap_storefront_layout"));
        Intent intent = getIntent();
        // accountId and isChannel are set before either path below, because the template loader
        // and later verification read them.
        this.accountId = AppData.getProperty("accountId");
        isChannel = intent.getBooleanExtra("ITEM_IS_CHANNEL", false);
        // Hidden until bindIntent runs, so no option can be tapped before the inventory check
        // ends.
        setMenuHidden(true);

        // Uses the templates already held in AppData, or loads them first; both paths end in
        // setupVouchers.
        if (AppData.isVoucherTemplatesLoaded()) {
            this.setupVouchers();
        } else {
            VoucherTemplateLoadListener voucherTemplateLoadListener = new VoucherTemplateLoadListener(this);
            APVoucherTemplateLoader loader = new APVoucherTemplateLoader(voucherTemplateLoadListener, this.accountId);
            loader.loadBean();
        }
        logger.log("Exit > ", "onCreate");
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Id 1 builds the cannot-connect dialog and id 2 the billing-not-supported dialog; any
        // other id returns null.
        logger.log("Enter > ", "onCreateDialog");
        Dialog alert = null;

        switch (id) {
            case 1: {
                alert = createDialog(
                        OSUtil.getStringResourceIdentifier("storefront_cannot_connect_title"),
                        OSUtil.getStringResourceIdentifier("storefront_cannot_connect_message")
                );

                break;
            }

            case 2: {
                alert = createDialog(
                        OSUtil.getStringResourceIdentifier("storefront_billing_not_supported_title"),
                        OSUtil.getStringResourceIdentifier("storefront_billing_not_supported_message")
                );

                break;
            }
        }

        logger.log("Exit > ", "onCreateDialog");

        return alert;
    }

    /**
     * id and id2 are string resource ids for the title and message. The dialog cannot be
     * cancelled: OK has no listener, and "learn more" opens the help URL after its language and
     * region placeholders are filled in.
     */
    private Dialog createDialog(int id, int id2)
    {
        logger.log("Enter > ", "createDialog");
        String url = getString(OSUtil.getStringResourceIdentifier("storefront_help_url"));
        url = replaceLanguageAndRegion(url);
        Uri uri = Uri.parse(url);
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
        final int btnOk = android.R.string.ok;
        dlgBuilder
                .setTitle(id)
                .setIcon(android.R.drawable.stat_sys_warning)
                .setMessage(id2)
                .setCancelable(false)
                .setPositiveButton(btnOk, null)
                .setNegativeButton(
                        OSUtil.getStringResourceIdentifier("storefront_learn_more"),
                        new LearnMoreListener(this, uri)
                )
        ;
        logger.log("Exit > ", "createDialog");

        return dlgBuilder.create();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy()
    {
        logger.log("Enter > ", "onDestroy");
        super.onDestroy();

        // Releases the helper by hand: it marks setup as not done, and it unbinds only when both a
        // context and a connected service exist. It then clears the connection, service and
        // purchase listener so no callback reaches this destroyed activity.
        if (billingHelper != null) {
            IabHelper helper = billingHelper;
            helper.logDebug("Disposing.");
            helper.setupDone = false;

            if (helper.serviceConnection != null) {
                helper.logDebug("Unbinding from service.");

                if (helper.context != null && helper.service != null) {
                    helper.context.unbindService(helper.serviceConnection);
                }

                helper.serviceConnection = null;
                helper.service = null;
                helper.purchaseListener = null;
            }
        }

        // Cleared even when it was never created, so getBillingHelper returns null after
        // destruction.
        billingHelper = null;
        logger.log("Exit > ", "onDestroy");
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        logger.log("Enter > ", "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        logger.log("Exit > ", "onRestoreInstanceState");
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        logger.log("Enter > ", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        logger.log("Exit > ", "onSaveInstanceState");
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    public void onStart()
    {
        logger.log("Enter > ", "onStart");
        super.onStart();
        logger.log("Exit > ", "onStart");
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    public void onStop()
    {
        logger.log("Enter > ", "onStop");
        super.onStop();
        logger.log("Exit > ", "onStop");
    }

    /**
     * Fills the placeholders from the default locale in lower case. For example,
     * "help/%lang%/%region%" under English (United States) becomes "help/en/us"; a locale without
     * a country gives "". url must not be null.
     */
    public static String replaceLanguageAndRegion(String url)
    {
        if (url.contains("%lang%") || url.contains("%region%")) {
            Locale local = Locale.getDefault();
            url = url.replace("%lang%", local.getLanguage().toLowerCase());
            url = url.replace("%region%", local.getCountry().toLowerCase());
        }

        return url;
    }

    /**
     * Static, so it affects every storefront bound after this call, not just one instance.
     */
    public static void setTypeface(Typeface typefaceReference)
    {
        typeface = typefaceReference;
    }

    /**
     * INVISIBLE keeps the menu's layout space, so the screen does not shift when it reappears. The
     * view with id storefrontMenu must be a LinearLayout for the cast to succeed.
     */
    public final void setMenuHidden(boolean hidden)
    {
        final int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        logger.log("Enter > ", "setMenuHidden");
        
		final View menu = findViewById(OSUtil.getResourceId("storefrontMenu"));
		((LinearLayout) menu).setVisibility(visibility);

		logger.log("Exit > ", "setMenuHidden");
    }

    /**
     * @return the tag
     */
    public static String getTag()
    {
        return TAG;
    }

    /**
     * Static accessor to the channel flag taken from the launch Intent.
     */
    public static boolean isChannel(APStorefront storefront)
    {
        return storefront.isChannel;
    }
}
