/*
 * Loads the items of one collection, optionally a single page of them. The constructor fills the
 * account and collection ids into the items path and adds a page parameter only when one is given.
 * fromJson parses the response into an APCollection with a Gson set up for the Collectable
 * interface and returns it in a fresh loader. handleLoadResult copies it into collection.
 */
package com.calletro.loader.json;

import android.util.Log;

import com.calletro.model.APCollection;
import com.calletro.model.APModel;
import com.calletro.model.interfaces.Collectable;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.CollectionInterfaceAdapter;
import com.calletro.util.server.ServerUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

@SuppressWarnings("unused")
public class APCollectionLoader extends APLoader {

    public static final String PAGE   =  "page";
    public static final String URL    =  "v{{api_version}}/accounts/{{account_id}}/collections/{{collection_id}}/items.json";

    /**
     * Creates a new loader for the items of the given collection, optionally for one page.
     */

    public APCollectionLoader(String accountId, String collectionId, String page, AsyncTaskListener listener) {
        super(listener);
        queryUrl = ServerUtil.getHostBaseUrl() + APCollectionLoader.URL;
        queryUrl = queryUrl.replace("{{api_version}}", "12");
        queryUrl = queryUrl.replace("{{account_id}}",  accountId);
        queryUrl = queryUrl.replace("{{collection_id}}",  collectionId);

        Log.d(TAG, "Url "+queryUrl);

        HashMap<String, String> map = new HashMap<String, String>();
        // When StringUtil.isEmpty reports the page empty, the page parameter is left out entirely;
        // page "2" adds page=2.
        if(!StringUtil.isEmpty(page)) map.put(PAGE, page);
        queryUrl = super.prepareQueryURL(queryUrl, map);
    }

    public APCollectionLoader() {
    }

    @Override
    protected APLoader fromJson(String response) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Gson cannot create instances of an interface by itself, so fields declared as
        // Collectable are read through CollectionInterfaceAdapter.
        gsonBuilder.registerTypeAdapter(Collectable.class, new CollectionInterfaceAdapter<Collectable>());
        Gson gson = gsonBuilder.create();
        APCollection collection =  gson.fromJson(response, APCollection.class);
        // Parsing fills a new loader, not this one; handleLoadResult later copies the collection
        // out of the loader it is handed.
        APCollectionLoader loader = new APCollectionLoader();
        loader.collection = collection;
        return loader;
    }

    @Override
    public APModel getBean() {
        return collection;
    }

    @Override
    protected void handleLoadResult(APLoader apLoader) {
        this.collection = (APCollection) apLoader.getBean();
    }


    /* fields */
    protected String mAccountId;
    protected APCollection collection;
}
