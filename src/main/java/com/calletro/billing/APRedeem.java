/*
 * Activity that shows a redeem-code page in a WebView and, when destroyed, notifies listeners
 * through the message broker. The page URL comes from the redeemCodeUrl intent extra with the app
 * locale appended. The close button gets a listener built with this activity. On destroy, the
 * vodItemId extra, if present, becomes a channel or VOD item sent with the notification.
 */
package com.calletro.billing;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.app.CustomApplication;
import com.calletro.model.APChannel;
import com.calletro.model.APVodItem;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import unnamed.RedeemCloseClickListener;

public class APRedeem extends com.calletro.activities.base.APBaseActivity {
		
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(OSUtil.getLayoutResourceIdentifier("ap_redeem_layout"));
        
        Button closeButton = (Button)findViewById(OSUtil.getResourceId("redeemCloseBtn"));
        closeButton.setOnClickListener(new RedeemCloseClickListener(this));
        
		// Appends with "&", so the extra is expected to carry a query string already, e.g.
		// "...?code=1" becomes "...?code=1&locale=" plus the locale.
		String redeemCodeUrl = getIntent().getStringExtra("redeemCodeUrl") + "&locale=" + CustomApplication.getApplicationLocaleString();
		WebView webView = (WebView) findViewById(OSUtil.getResourceId("redeemWindow"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(redeemCodeUrl);
       
    }
	
	private void fireRedeemNotification() {
		APMessageBroker broker = APMessageBroker.getInstance();
		APVodItem vod = getVodItemFromIntent();
		// notification type fired when the redeem screen is destroyed
		broker.fireNotificationsByType(268435460, vod);
	}
	
	private APVodItem getVodItemFromIntent() {
		APVodItem vod = null;
		final String vodItemId = getIntent().getExtras().getString("vodItemId");
		// An empty or missing id leaves vod null, so the notification fires with a null item;
		// ITEM_IS_CHANNEL picks APChannel over APVodItem.
		if (!StringUtil.isEmpty(vodItemId)){
			vod = getIntent().getBooleanExtra("ITEM_IS_CHANNEL", false) ? new APChannel() : new APVodItem();
			vod.setId(vodItemId);
		}
		return vod;
	}
	
	@Override
	public void onDestroy() {
		fireRedeemNotification();
		super.onDestroy();
	}
	
	

}
