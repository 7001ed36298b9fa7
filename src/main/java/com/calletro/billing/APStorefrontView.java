/*
 * Shows a purchase storefront inside a LinearLayout. It matches an account's voucher templates to
 * a video item, draws one button per template plus an optional redeem-code button, and runs in-app
 * purchases of those vouchers. Each purchase is tracked in a local purchase history database whose
 * status moves from PURCHASE_STARTED through VERIFICATION_STARTED and VERIFIED to CONSUMED. The
 * inner listener classes write each step as the asynchronous billing, verification and consume
 * callbacks arrive, and the inventory listener resumes interrupted purchases by their stored
 * status. The listeners share the outer view's fields (billing helper, domain ids, templates,
 * progress dialog), so setupVouchers must run before inventory results are handled.
 */
package com.calletro.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletro.billing.v3.handlers.APConsumeFinishedHandler;
import com.calletro.billing.v3.handlers.APPurchaseFinishedHandler;
import com.calletro.billing.v3.handlers.APQueryInventoryFinishedHandler;
import com.calletro.billing.v3.util.IabHelper;
import com.calletro.loader.json.APVoucherTemplateLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APModel;
import com.calletro.model.APVodItem;
import com.calletro.model.APVoucherTemplate;
import com.calletro.model.APvoucherTemplateListWrapper;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.APModelLoaderTaskListener;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.database.APPurchaseHistoryDBHandler;

import java.util.ArrayList;
import java.util.List;

import unnamed.BillingSetupListener;
import unnamed.BillingUtils;
import unnamed.LearnMoreClickListener;
import unnamed.MarketNotInitClickListener;
import unnamed.Purchase;
import unnamed.PurchaseHistoryEntry;
import unnamed.RedeemClickListener;
import unnamed.VoucherClickListener;

/**
 * Registers itself with the message broker so it can react to the event subscribed in the
 * constructor. Every inner listener reads and writes this view's fields through
 * APStorefrontView.this.
 */
public class APStorefrontView extends LinearLayout implements IAPBrokerListener
{
	public static final String TAG  =	APStorefrontView.class.getSimpleName();
	
	/**
	 * Voucher domain ids of the templates currently offered, rebuilt by setupVouchers. The
	 * inventory listener checks unconsumed purchases against this list, and it is null until
	 * setupVouchers has run.
	 */
	private List<String> voucherDomainIds;
	/**
	 * Templates in display order: item, season, show, then subscriptions. The inventory listener
	 * reuses them when the inventory is empty.
	 */
	private ArrayList<APVoucherTemplate> voucherTemplates;
	/**
	 * Shared by the verify listener: onTaskStart assigns it, and the completion or failure
	 * callback dismisses that same dialog.
	 */
	ProgressDialog progressDialog;
	public Activity activity;

	private APPurchaseHistoryDBHandler purchaseHistoryDBHandler;
	/**
	 * Created lazily by setupVouchers and null until then. The static getBillingHelper accessor
	 * returns it as is.
	 */
	private IabHelper billingHelper;
	private boolean showTitle	=	true;
	/**
	 * Top margin given to the redeem button, applied only when greater than zero.
	 */
	private int voucherPadding = 0;
	private APVodItem vodItem;
	private APAccount	account;
	private String accountId;
	private String itemId;
	/**
	 * When not null, renderStorefront shows only this text instead of the title, vouchers and
	 * redeem button.
	 */
	private String expirationText;
	/**
	 * Progress bar created by VoucherLoaderListener. renderStorefront hides it and then removes it
	 * along with all other children.
	 */
	View loadingView;
	
	public APStorefrontView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The two attribute ids are looked up by name at run time, so in the reads below index 0
		// is showTitle and index 1 is redeemVoucherPadding.
		TypedArray attributeValuesArray = getContext().obtainStyledAttributes(attrs, new int[] {
				OSUtil.getAttributeResourceIdentifier("showTitle"),
				OSUtil.getAttributeResourceIdentifier("redeemVoucherPadding") }, 0, 0);

		showTitle	=	attributeValuesArray.getBoolean(0, true);
		// Read as a plain integer and later used unchanged as a layout margin, which layout params
		// take in pixels.
		voucherPadding = attributeValuesArray.getInt(1, 0);
		
		// market not initialized event
		APMessageBroker.getInstance().addListener(268435465, this);
		// The cast throws ClassCastException unless the view is inflated with an Activity context.
		// The activity is needed to show the progress and alert dialogs.
		activity = (Activity) context;
		purchaseHistoryDBHandler = APPurchaseHistoryDBHandler.init(context);
		
		// Recycled only after both values are read, because a recycled TypedArray must not be used
		// again.
		attributeValuesArray.recycle();
	}



	/**
	 * Reads the entry before writing the new status, then hands that earlier lookup to
	 * printCurrentStatus.
	 */
	private void recordPurchaseStatus(String purchaseId, PurchaseHistoryEntry.PurchaseStatus status) {
		PurchaseHistoryEntry entry	=	purchaseHistoryDBHandler.getPurchaseHistoryEntryById(purchaseId);
		purchaseHistoryDBHandler.updatePurchaseStatus(purchaseId, status);
		purchaseHistoryDBHandler.printCurrentStatus(entry);	
	}
	
	private void initialize(APAccount account, APVodItem vodItem, String expirationText) {
		this.account = account;
		this.accountId = account.getId();
		this.vodItem = vodItem;
		this.itemId = vodItem == null ? null : vodItem.getId();
		this.expirationText = expirationText;
		if (!account.isVoucherTemplatesLoaded()) {
			loadVoucherTemplates();
		} else {
			setupVouchers();
		}
	}
	
	/**
	 * Loading is asynchronous; VoucherLoaderListener calls setupVouchers once the templates
	 * arrive.
	 */
	private void loadVoucherTemplates() {
		VoucherLoaderListener voucherLoadlistener	= new VoucherLoaderListener(getContext());
		APVoucherTemplateLoader voucherLoader	= new APVoucherTemplateLoader(voucherLoadlistener,accountId);
		voucherLoader.loadBean();
	}
	
	/**
	 * Callbacks for one purchase verification started by BillingUtils.verifyPurchase. purchaseId
	 * is the local history entry id, not the store order id.
	 */
	public final class VerifyPurchaseListener implements AsyncTaskListener {
		
		private Purchase purchase;
		private String purchaseId;
		private APStorefrontView storefront = APStorefrontView.this;

		public VerifyPurchaseListener(Purchase purchase, String purchaseId){
			this.purchase = purchase;
			this.purchaseId = purchaseId;
		}
		
		@Override
		public void handleException(Exception exception) {
			// purchase verification failed
			storefront.progressDialog.dismiss();
			// The history entry stays at VERIFICATION_STARTED, so the next inventory query finds
			// the purchase unconsumed and starts verification again.
			APMessageBroker.getInstance().fireNotificationsByType(268435464, null);
		}

		@Override
		public void onTaskStart() {
			Log.d(TAG, "APStorefront::BillingListener Start");
			
			// Indeterminate dialog with an empty title. It must be created here, because
			// onTaskComplete or handleException dismisses it.
			storefront.progressDialog = ProgressDialog.show(storefront.activity, "", storefront.activity.getString(OSUtil.getStringResourceIdentifier("verify_purchase")),true);
			recordPurchaseStatus(purchaseId, PurchaseHistoryEntry.PurchaseStatus.VERIFICATION_STARTED);			
		}
		
		@Override
		public void onTaskComplete(Object object) {
			storefront.progressDialog.dismiss();
			
			Log.d(TAG, "APStorefront::BillingListener Success " + purchase);
			recordPurchaseStatus(purchaseId, PurchaseHistoryEntry.PurchaseStatus.VERIFIED);
			// Notifies broker listeners with the current item id, which is null when no item was
			// given. This happens before consuming, so the notification does not wait for the
			// consume result.
			APMessageBroker.getInstance().fireNotificationsByType(268435461, getItemId(storefront));
			
			IabHelper.OnConsumeFinishedListener onConsumeFinishedListener = BillingUtils.getConsumeFinishedListener(new ConsumeFinishedListener(purchaseId));
			// Consuming the purchase lets the same product be bought again;
			// ConsumeFinishedListener then marks the entry CONSUMED.
			APStorefrontView.getBillingHelper(storefront).consumeAsync(purchase, onConsumeFinishedListener);
		}

		private void onVerificationSucceeded() {
			storefront.progressDialog.dismiss();

			Log.d(TAG, "APStorefront::BillingListener Success " + purchase);
			recordPurchaseStatus(purchaseId, PurchaseHistoryEntry.PurchaseStatus.VERIFIED);
			APMessageBroker.getInstance().fireNotificationsByType(268435461, getItemId(storefront));

			IabHelper.OnConsumeFinishedListener onConsumeFinishedListener = BillingUtils.getConsumeFinishedListener(new ConsumeFinishedListener(purchaseId));
			APStorefrontView.getBillingHelper(storefront).consumeAsync(purchase, onConsumeFinishedListener);
		}
	}


	/**
	 * Loads the account's voucher templates and shows a centred spinner while they load.
	 */
	final class VoucherLoaderListener extends APModelLoaderTaskListener {


		private APStorefrontView storefront	= APStorefrontView.this;

		public VoucherLoaderListener(Context context) {
			super(context);
			// Each new loader listener creates a fresh spinner and replaces whatever view
			// loadingView held before.
			loadingView = new ProgressBar(context);
			loadingView.setVisibility(GONE);
		}

		@Override
		public void handleException(Exception exception) {
			super.handleException(exception);
			loadingView.setVisibility(GONE);
		}

		@Override
		public void onTaskStart() {
			super.onTaskStart();
			loadingView.setVisibility(VISIBLE);
			
			LinearLayout.LayoutParams layoutParam =	new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);			layoutParam.gravity=Gravity.CENTER;
			loadingView.setLayoutParams(layoutParam);
			// Appended after any existing children; renderStorefront later removes it along with
			// the rest.
			storefront.addView(loadingView);
		}

		@Override
		public void onTaskComplete(APModel model) {
			// The cast requires the loaded model to be an APvoucherTemplateListWrapper; any other
			// type throws ClassCastException.
			AppData.setVoucherTemplates(((APvoucherTemplateListWrapper) model).getVoucherTemplateList());
			// Continues with template matching and rendering once the list is stored.
			storefront.setupVouchers();
		}

	}

	/**
	 * Completion of a consume started after verification or by the inventory listener. purchaseId
	 * is the local history entry id.
	 */
	final class ConsumeFinishedListener implements APConsumeFinishedHandler {

		private String purchaseId;
		private APStorefrontView storefront = APStorefrontView.this;

		public ConsumeFinishedListener(String purchaseId) {
			this.purchaseId	= purchaseId;
		}
		
		@Override
		public void onIabConsumeFailed() {
			// The status is left unchanged, so the entry stays VERIFIED and a later inventory
			// query consumes it again.
			Log.d(TAG, "Consume Failed");
		}

		@Override
		public void onIabConsumeSucceeded() {
			Log.d(TAG, "Consume Succeeded");
		    recordPurchaseStatus(purchaseId, PurchaseHistoryEntry.PurchaseStatus.CONSUMED);
		}	
	}

	/**
	 * Result of a store purchase flow; purchaseId names the local history entry for this purchase.
	 */
	public final class PurchaseFinishedListener implements APPurchaseFinishedHandler {

		private APStorefrontView storefront = APStorefrontView.this;
		private String purchaseId;

		public PurchaseFinishedListener(String purchaseId) {
			this.purchaseId = purchaseId;
		}

		@Override
		public void onIabPurchaseFailed() {
			// After a failed purchase no history entry is left. flagEndAsync releases the helper
			// so another async operation can start.
			getPurchaseHistoryDBHandler(storefront).deletePurchaseEntry(purchaseId);
			getBillingHelper(storefront).flagEndAsync();
		}

		@Override
		public void onIabPurchaseSucceeded(Purchase purchase) {
			// Stores the store's order id on the entry before verifying, then starts verification
			// for this storefront's account.
			getPurchaseHistoryDBHandler(storefront).updatePurchaseOrderId(purchaseId, purchase.orderId);		
			VerifyPurchaseListener verifyListener = storefront.new VerifyPurchaseListener(purchase, purchaseId);
			BillingUtils.verifyPurchase(verifyListener, purchase, accountId);
		}
	}
	
    /**
     * Handles the result of querying owned purchases, resuming or consuming those left over from
     * earlier sessions.
     */
    public final class InventoryQueryListener implements APQueryInventoryFinishedHandler {

		private APStorefrontView storefront = APStorefrontView.this;
		
		@Override
		public void onInventoryEmpty() {
	        Log.d(TAG, "Inventory is empty");
			// With nothing to resume, the storefront is drawn from the templates prepared by
			// setupVouchers.
			storefront.renderStorefront(account, vodItem,	voucherTemplates);	
		}

		/**
		 * Returns true only when a stored entry is found for a current voucher domain. It returns
		 * false when the payload yields no domain, when a purchase from another domain is
		 * consumed, or when a new entry is inserted.
		 */
		@Override
		public boolean onUnconsumedPurchaseFound(Purchase purchase) {
			// The developer payload holds the voucher parameters, from which the domain id and the
			// timestamp are parsed.
			String productIdentifier = purchase.developerPayload;
			String voucherDomain = BillingUtils.getVoucherDomainIdFromParams(productIdentifier);
			if(voucherDomain != null){
				PurchaseHistoryEntry entry = getPurchaseHistoryDBHandler(storefront).getUnfinishedPurchaseHistoryEntryByVoucherDomainId(voucherDomain);
				if(entry != null){
					// voucherDomainIds must already be built by setupVouchers; otherwise this line
					// throws NullPointerException.
					if(!storefront.voucherDomainIds.contains(voucherDomain)){

						// voucher domain is not among the current vouchers: consume the item
						IabHelper.OnConsumeFinishedListener onConsumeFinishedListener = BillingUtils.getConsumeFinishedListener(new ConsumeFinishedListener(entry.id));
						APStorefrontView.getBillingHelper(storefront).consumeAsync(purchase, onConsumeFinishedListener);
						
						return false;
					}else{
						

						PurchaseHistoryEntry.PurchaseStatus status = entry.status;		
						// This is the local entry id, which the verify and consume listeners
						// expect as purchaseId.
						String orderId = entry.id;
						
						// PURCHASE_STARTED and VERIFICATION_STARTED both run verification again,
						// and VERIFIED only needs consuming. Any other status, such as CONSUMED,
						// takes no action but still returns true.
						switch (status) {
							case PURCHASE_STARTED:{
								processPurchase(purchase, orderId);
								break;
							}
		
							case VERIFICATION_STARTED:{
								processPurchase(purchase, orderId);
								break;
							}
		
							case VERIFIED:{
								IabHelper.OnConsumeFinishedListener onConsumeFinishedListener = BillingUtils.getConsumeFinishedListener(new ConsumeFinishedListener(orderId));
								APStorefrontView.getBillingHelper(storefront).consumeAsync(purchase, onConsumeFinishedListener);
								break;
							}
						}
						return true;
					}
				}else{
					// no local entry for this purchase: record it and verify it
					String timestamp = BillingUtils.getTimeStampFromParams(productIdentifier);
					
					// An unknown purchase starts at PURCHASE_STARTED with the timestamp parsed
					// from its payload, as if it had been bought in this session.
					PurchaseHistoryEntry.PurchaseStatus purchaseStatus = PurchaseHistoryEntry.PurchaseStatus.PURCHASE_STARTED;
					PurchaseHistoryEntry historyEntry = PurchaseHistoryEntry.createPurchaseHistoryEntry(purchase.orderId, purchase.sku, purchaseStatus.toString(), purchase.token, timestamp, voucherDomain, productIdentifier);
					// The inserted row id becomes the local purchase id and is converted to a
					// string for the listeners.
					long purchaseId = getPurchaseHistoryDBHandler(storefront).insert(historyEntry);	
					
					processPurchase(purchase, String.valueOf(purchaseId));	
				}
						
			}		

			return false;
		}
			
		@Override
		public void onInventoryQueryFailed() { 
			Log.d(TAG, "Query Inventory Failed");
		}

		
		/**
		 * Starts the verification of the purchase
		 * @param purchase the purchase to verify
		 * @param purchaseId id of the local purchase history entry
		 */
		private void processPurchase(Purchase purchase, String purchaseId) {
			
			// Uses the outer accountId field, so verification runs against the account of the
			// current storefront.
			VerifyPurchaseListener verifyListener = storefront.new VerifyPurchaseListener(purchase, purchaseId);
			BillingUtils.verifyPurchase(verifyListener, purchase, accountId);
					
		}
	}	   
	   
	/**
	 * renders app storefront views and buttons according to the data
	 * @param account - application account
	 * @param vodItem - vod item
	 * @param vouchers - voucher templates to show: item, season, show and subscription vouchers
	 */
	public final void renderStorefront(final APAccount account, final APVodItem vodItem,
			ArrayList<APVoucherTemplate> vouchers) {
		// loadingView stays null until a voucher load has created it.
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		
		// Clears any previous content, so calling this again replaces the whole storefront.
		removeAllViews();
		
		String showName = vodItem == null ? null : vodItem.getShow_name();
		String title = vodItem == null ? null : vodItem.getTitle();
		// The redeem url is used only when the account reports a redeem code.
		final String redeemUrl = account.hasReedemCode() ? account.getRedeemUrl() : null;
		
		LayoutInflater layoutInflater = OSUtil.getLayoutInflater(getContext());
		
		// The expirationText field, not any parameter, decides between the voucher list and the
		// expiration notice.
		if (expirationText == null) {
			if (showTitle && !StringUtil.isEmpty(showName)) {
				View titleView = layoutInflater.inflate(OSUtil.getLayoutResourceIdentifier("app_storefront_title"), null);
				((TextView) titleView.findViewById(OSUtil.getResourceId("storefront_title"))).setText(showName);
				((TextView) titleView.findViewById(OSUtil.getResourceId("storefront_subtitle"))).setText(title);
				addView(titleView);
			}
			
			// vouchers must not be null on this path; an empty list leaves only the title and the
			// redeem button.
			for (APVoucherTemplate voucher : vouchers) {
				View voucherItem = layoutInflater.inflate(OSUtil.getLayoutResourceIdentifier("ap_storefront_appvoucher_item"), null);
				
				ImageButton voucherBtn = (ImageButton) voucherItem.findViewById(OSUtil.getResourceId("app_voucher_btn"));
				
				// The template's voucher params, set by setupVouchers, serve as the description.
				// The click listener receives both the description and the market identifier
				// twice.
				String description	= voucher.getVoucherParams();
				String marketIdentifier = voucher.getMarket_product_identifier();													
				voucherBtn.setOnClickListener(new VoucherClickListener(this, marketIdentifier, description, description, marketIdentifier));
				
				((TextView)voucherItem.findViewById(OSUtil.getResourceId("app_voucher_title"))).setText(voucher.getName());
				addView(voucherItem);
			}
			
			if (!StringUtil.isEmpty(redeemUrl)) {
				View voucherItem = layoutInflater.inflate(OSUtil.getLayoutResourceIdentifier("ap_storefront_appvoucher_item"), null);
				
				// For example, a padding of 16 gives the redeem button a full-width layout with a
				// 16 pixel top margin; zero keeps the inflated layout.
				if (voucherPadding > 0) {
					MarginLayoutParams p = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					p.topMargin = voucherPadding;
					voucherItem.setLayoutParams(new LinearLayout.LayoutParams(p));
				}
				
				ImageButton voucherBtn = (ImageButton) voucherItem.findViewById(OSUtil.getResourceId("app_voucher_btn"));	
				voucherBtn.setOnClickListener(new RedeemClickListener(this, redeemUrl));
				
				((TextView)voucherItem.findViewById(OSUtil.getResourceId("app_voucher_title"))).setText(OSUtil.getStringResourceIdentifier("storefront_redeem_code_title"));
				
				addView(voucherItem);
			}
		
		} else {
			// An expiration text replaces all buttons, so no purchase or redeem button is offered
			// while it shows.
			View expirationView = layoutInflater.inflate(OSUtil.getLayoutResourceIdentifier("ap_subscription_expiration"), null);
			((TextView)expirationView.findViewById(OSUtil.getResourceId("subscription_exp"))).setText(expirationText);
			addView(expirationView);
		}
	}

	/**
	 * matches the account's voucher templates to the item and renders the storefront,
	 * setting up the billing helper first if needed
	 */
	public final void setupVouchers() {
		
		//Get Item, Season and Show Voucher Ids from vodItem
		
		String itemVoucherId	=	vodItem == null	?	null	:	vodItem.getItem_voucher_template_id();
		String seasonVoucherId = vodItem == null	?	null	:	vodItem.getSeason_voucher_template_id();
		String showVoucherId = vodItem == null	?	null	:	vodItem.getShow_voucher_template_id();
		// Collects every template whose id is among the account's subscription ids, keeping the
		// account's list order.
		ArrayList<APVoucherTemplate> appSubscriptionTemplates = new ArrayList<APVoucherTemplate>();
		
		//Get Application Subscription Ids from account
		List<String> appSubscriptionIds	= account.getSubscription_voucher_template_ids();
		
		APVoucherTemplate itemVoucher		=	null;
		APVoucherTemplate	seasonVoucher	=	null;
		APVoucherTemplate showVoucher	=	null;
		
		List<APVoucherTemplate> vouchers	=	account.getVoucherTemplates();
		
		//Iterate through the account's vouchers and match them with the voucher Ids
		if (vouchers != null) {
			// The else-if chain gives each template at most one role, checked in the order item,
			// season, show, subscription. If two templates share the item, season or show id, the
			// later one wins.
			for (APVoucherTemplate template : vouchers) {
				
				if (template != null) {
					
					String voucherId	=	template.getId();
					
					if (itemVoucherId != null && itemVoucherId.equals(voucherId)) {
						
						// Writes the item's params onto the template object held by the account,
						// so they remain on it after this call.
						template.setVoucherParams(vodItem.getItem_voucher_params_as_string());
						itemVoucher	=	template;
						
					} else if (seasonVoucherId != null && seasonVoucherId.equals(voucherId)) {
						
						template.setVoucherParams(vodItem.getSeason_voucher_params_as_string());
						seasonVoucher	=	template;
						
					} else if (showVoucherId != null && showVoucherId.equals(voucherId)) {
						
						template.setVoucherParams(vodItem.getShow_voucher_params_as_string());
						showVoucher	=	template;
						
					} else if (appSubscriptionIds != null && appSubscriptionIds.contains(voucherId)) {
						
						template.setVoucherParams(account.getSubscription_voucher_paramsJson());
						appSubscriptionTemplates.add(template);						
					}
				}
			}
		}
		
		// Both lists are rebuilt from scratch on every call, dropping the results of any earlier
		// call.
		voucherDomainIds = new ArrayList<String>();
		voucherTemplates = new ArrayList<APVoucherTemplate>();
		
		//Add ordered templates to templates list according to item->season->show	
		if (itemVoucher != null) {
			voucherTemplates.add(itemVoucher);
			String voucherDomainId = BillingUtils.getVoucherDomainIdFromParams(itemVoucher.getVoucherParams());
			voucherDomainIds.add(voucherDomainId);			
		}
		
		if (seasonVoucher != null) {
			voucherTemplates.add(seasonVoucher);			
			String voucherDomainId = BillingUtils.getVoucherDomainIdFromParams(seasonVoucher.getVoucherParams());
			voucherDomainIds.add(voucherDomainId);			
		}
		
		if (showVoucher != null) {
			voucherTemplates.add(showVoucher);			
			String voucherDomainId = BillingUtils.getVoucherDomainIdFromParams(showVoucher.getVoucherParams());
			voucherDomainIds.add(voucherDomainId);			
		}
		
		voucherTemplates.addAll(appSubscriptionTemplates);
		// The subscription domain id is added even when no subscription template matched.
		String voucherDomainId = BillingUtils.getVoucherDomainIdFromParams(account.getSubscription_voucher_paramsJson());
		voucherDomainIds.add(voucherDomainId);
		
		// With no helper yet, this call only starts billing setup and renders nothing. When a
		// helper already exists, the else branch renders the storefront directly.
		if(billingHelper == null){
			billingHelper = BillingUtils.initBillingHelper(getContext(), new BillingSetupListener(this));
		}else
		
		renderStorefront(account, vodItem, voucherTemplates);
	}

	private Dialog createHelpDialog(int titleId, int messageId) {
		String helpUrl = activity.getString(OSUtil.getStringResourceIdentifier("storefront_help_url"));
		final Uri helpUri = Uri.parse(APStorefront.replaceLanguageAndRegion(helpUrl));
		
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(activity);
		builder.setTitle(titleId)
		.setIcon(android.R.drawable.stat_sys_warning)
		.setMessage(messageId)
		.setCancelable(false)
		.setPositiveButton(android.R.string.ok, null)
		.setNegativeButton(OSUtil.getStringResourceIdentifier("storefront_learn_more"), new LearnMoreClickListener(this, helpUri));
		AlertDialog alert = builder.create();
		
		return alert;
	}

	/**
	 * eventType is unboxed for the comparison, so a null event type throws NullPointerException.
	 * Every other event type is ignored.
	 */
	@Override
	public void onBrokerEventOccurred(Integer eventType, Object data) {
		 // market not initialized event
		 if(eventType == 268435465){					

				AlertDialog.Builder builder;
				builder = new AlertDialog.Builder(activity);
				builder.setTitle(OSUtil.getStringResourceIdentifier("market_not_init_title"))
				.setIcon(android.R.drawable.stat_sys_warning)
				.setMessage(OSUtil.getStringResourceIdentifier("market_not_init_message"))
				.setCancelable(false)
				.setNeutralButton(OSUtil.getStringResourceIdentifier("ok_btn"), new MarketNotInitClickListener(this));
				// The dialog cannot be dismissed with the back button; its only button is handled
				// by MarketNotInitClickListener.
				AlertDialog alert = builder.create();
				alert.show();
			}		
	}
	
    private void showProgress(){
        progressDialog = ProgressDialog.show(activity, "", "", true);
    }
    
    private void hideProgress(){
    	progressDialog.dismiss();
    }
    
    /**
     * Static accessors like this one let the listener classes read this view's private fields from
     * a given instance.
     */
    public static APPurchaseHistoryDBHandler getPurchaseHistoryDBHandler(APStorefrontView storefront) {
		
    	APPurchaseHistoryDBHandler purchaseHistoryDBHandler = storefront.purchaseHistoryDBHandler;
			
    	return purchaseHistoryDBHandler;
	}    

    private IabHelper getBillingHelper(){
    	return this.billingHelper;
    }
    
	public static IabHelper getBillingHelper(APStorefrontView storefront) {
    	IabHelper billingHelper = storefront.billingHelper;
		return billingHelper;
	}

	/**
	 * Returns the id stored for the current item, or null when the storefront has no item.
	 */
	public static String getItemId(APStorefrontView storefront) {
		String itemId = storefront.itemId;
		return itemId;
	}
	
}
