/*
 * Loads the list of collections of an account. The constructor builds the URL with no query
 * parameters of its own. fromJson parses the response as a JSON list through the
 * CollectionListType type token, wraps it in an APCollectionListWrapper and returns it in a fresh
 * loader. handleLoadResult copies the wrapper out of that loader.
 */
package com.calletro.loader.json;

import android.util.Log;

import com.calletro.model.APCollectionListWrapper;
import com.calletro.model.APModel;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ServerUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.CollectionListType;

public class APCollectionListLoader extends APLoader {

    public static final String URL = "v{{api_version}}/accounts/{{account_id}}/collections.json";

    /*
    Constructors
     */

    public APCollectionListLoader() {}

    public APCollectionListLoader(String accountId, AsyncTaskListener listener) {
        super( listener);
        queryUrl = ServerUtil.getHostBaseUrl() + URL;
        queryUrl = queryUrl.replace("{{api_version}}", "12");
        queryUrl = queryUrl.replace("{{account_id}}", accountId);

        Log.d(TAG, "Url "+queryUrl);
        queryUrl = super.prepareQueryURL(queryUrl,null);
    }

    @Override
    protected APLoader fromJson(String response) {
        Gson gson = new Gson();
        // Gson needs the full generic type of the list to build typed elements; with a raw List it
        // would produce generic maps instead.
        Type wrapperType = new CollectionListType(this).getType();
        APCollectionListWrapper collectionListWrapper = new APCollectionListWrapper();
        collectionListWrapper.setCollectionsList((List) gson.fromJson(response,wrapperType));
        // A new no-argument loader carries the result, so parsing leaves this loader's URL and
        // listener untouched.
        APCollectionListLoader loader = new APCollectionListLoader();
        loader.collectionsList = collectionListWrapper;

        return loader;
    }

    /*
    AsyncTask loader methods
     */

    @Override
    public APModel getBean() {
        return collectionsList;
    }

    @Override
    protected void handleLoadResult(APLoader apLoader) {
        collectionsList = (APCollectionListWrapper) apLoader.getBean();
    }


    /* fields */
    protected String accountId;
    protected APCollectionListWrapper collectionsList;
}
