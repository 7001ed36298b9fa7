/*
 * Lists the calls APBillingService provides; its startActivity comes from Android's Service class.
 */
package com.calletro.billing;

import android.content.Context;
import android.content.Intent;

public interface IAPBillingService {

	public String getAPPackageName();
	
	public Context getAPContext();

	public void startActivity(Intent intent);

	public boolean bindToMarketBillingService();

	public Context getContext();

}
