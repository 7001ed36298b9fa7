/*
 * Finds the broadcaster in the current account whose id matches the configured broadcasterId,
 * loads that broadcaster's content category and passes the outcome to the listener. Nothing is
 * loaded or reported when AppData has no account or no broadcaster matches.
 */
package com.minotia.deportes.android.loaders;

import com.calletro.loader.json.APCategoryLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APBroadcaster;
import com.calletro.model.APCategory;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.minotia.deportes.android.loaders.listeners.IContentCategoryLoaderListener;

import java.util.List;

public class ContentCategoryLoader {

	private IContentCategoryLoaderListener listener;

	public ContentCategoryLoader(IContentCategoryLoaderListener listener) {
		this.listener = listener;
	}

	public void loadContentCategory() {
		APAccount apAccount = AppData.getAPAccount();

		if (apAccount != null) {
			List<APBroadcaster> broadcasters = apAccount.getBroadcasters();
			String broad_id = AppData.getProperty("broadcasterId");

			// The loop does not stop at a match, so each broadcaster with the configured id starts
			// its own load, and the listener may be called once per match.
			for (int i = 0; i < broadcasters.size(); i++) {
				if (broadcasters.get(i).getId().equals(broad_id)) {
					String category_id = broadcasters.get(i)
							.getContent_category_id();

					String account_id = AppData.getProperty("accountId");

					// The category id comes from the matched broadcaster, while the account id is
					// read from AppData.
					APCategoryLoader apCategoryLoader = new APCategoryLoader(
							new AsyncTaskListener<APCategory>() {

								@Override
								public void onTaskStart() {

								}

								@Override
								public void onTaskComplete(APCategory result) {
									if (listener != null) {
										listener.onLoadingFinished(result);
									}
								}

								@Override
								public void handleException(Exception exception) {
									if (listener != null) {
										listener.onLoadingError(exception);
									}
								}
							}, category_id, account_id, broad_id);
					apCategoryLoader.loadBean();
				}
			}
		}
	}
}
