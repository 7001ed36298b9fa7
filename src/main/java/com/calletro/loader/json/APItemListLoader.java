/*
 * Loads one item list of a broadcaster by id, reusing APCategoryLoader's URL building with the
 * item-list path. handleLoadResult stores the result in item_list and skips the superclass's
 * "Category Viewed" analytics event.
 */
package com.calletro.loader.json;

import com.calletro.model.APCategory;
import com.calletro.util.asynctask.AsyncTaskListener;

public class APItemListLoader extends APCategoryLoader {
    public static final String ITEM_LIST_URI =
            "v{{api_version}}/accounts/{{account_id}}/broadcasters/{{broadcaster_id}}/"
                    + "item_lists/{{category_id}}.json";

    public APItemListLoader() {}

    public APItemListLoader(
            AsyncTaskListener listener,
            String itemListId,
            String accountId,
            String broadcasterId)
    {
        // Goes through the id-based superclass constructor, so itemListId fills the
        // {{category_id}} placeholder and no name query is added.
        super(listener, itemListId, accountId, broadcasterId);
    }

    @Override
    protected final String getAlternativeBundleId() {
        // The superclass constructor calls this before this object's fields are set. Returning a
        // static constant keeps that call independent of them.
        return ITEM_LIST_URI;
    }


    @Override
    public APCategory getBean() {
        return item_list;
    }

    @Override
    protected void handleLoadResult(APLoader apLoader) {
        this.item_list = (APCategory) apLoader.getBean();
    }


/* fields */
	public APCategory item_list;
}
