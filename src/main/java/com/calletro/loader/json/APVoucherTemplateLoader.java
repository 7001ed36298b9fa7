/*
 * Fetches an account's voucher templates. The overridden fromJson reads the response, after the
 * base task has stripped the question marks after permanent, time_balance, free and trial, as a
 * list and wraps it in a list wrapper on a fresh loader. handleLoadResult stores that wrapper, and
 * getBean returns the first non-null single-template field or else the wrapper.
 */
package com.calletro.loader.json;

import android.util.Log;

import com.calletro.model.APModel;
import com.calletro.model.APVoucherTemplate;
import com.calletro.model.APvoucherTemplateListWrapper;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ServerUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.VoucherTemplateListType;

public class APVoucherTemplateLoader extends APLoader {
    public static final String TEMPLATES_URI = "v{{api_version}}/accounts/{{account_id}}/voucher_templates.json";
    protected APVoucherTemplate permanent_voucher_template;
    protected APVoucherTemplate sk_subscription_voucher_template;
    protected APVoucherTemplate time_balance_voucher_template;
    protected APVoucherTemplate daily_trial_voucher_template;
    public APvoucherTemplateListWrapper voucherTemplateListWrapper;
    public APVoucherTemplate voucherTemplate;

    public APVoucherTemplateLoader() {}

    public APVoucherTemplateLoader(AsyncTaskListener loaderListener, String accountId){
        super(loaderListener);
        queryUrl = ServerUtil.getHostBaseUrl() + TEMPLATES_URI;
        queryUrl = queryUrl.replace("{{api_version}}", "" + APIMajorVersion + APIMinorVersion);
        queryUrl = queryUrl.replace("{{account_id}}", accountId);
        Log.d(TAG, "Url " + queryUrl);
        queryUrl = super.prepareQueryURL(queryUrl, null);
    }

    @Override
    protected APLoader fromJson(String jsonStr) {
        final Gson gson = new Gson();
        final Type typeOfSrc = new VoucherTemplateListType(this).getType();
        final APVoucherTemplateLoader loader = new APVoucherTemplateLoader();
        final List<APVoucherTemplate> templates = gson.fromJson(jsonStr, typeOfSrc);
        loader.voucherTemplateListWrapper = new APvoucherTemplateListWrapper();
        loader.voucherTemplateListWrapper.setVoucherTemplateList(templates);
        return loader;
    }

    @Override
    public APModel getBean() {
        // Priority is permanent, subscription, daily trial, time balance, then the wrapper, which
        // differs from the field declaration order.
        APModel result = permanent_voucher_template;
        if (result == null) result = sk_subscription_voucher_template;
        if (result == null) result = daily_trial_voucher_template;
        if (result == null) result = time_balance_voucher_template;
        if (result == null) result = voucherTemplateListWrapper;

        return result;
    }

    @Override
    public String toString() {
        return "APVoucherTemplateLoader [voucherTemplate=" + getBean() + "]";
    }

    @Override
    protected void handleLoadResult(APLoader loadedLoader) {
        APModel model = loadedLoader.getBean();
        // With this class's list-based fromJson the parsed bean is always the wrapper, so the else
        // branch is the one taken.
        if (model instanceof APVoucherTemplate) voucherTemplate = (APVoucherTemplate) model;
        else voucherTemplateListWrapper = (APvoucherTemplateListWrapper) model;
    }
}
