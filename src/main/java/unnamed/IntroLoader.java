package unnamed;

import com.calletro.activities.base.AppIntroActivity;
import com.calletro.loader.json.APAccountLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APBroadcaster;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.APAccountLoaderListener;

import java.util.List;

/** Loads the account the application needs before the preloader runs and reports back to the intro. */
public class IntroLoader {

	private final AppIntroActivity introActivity;

	public IntroLoader(AppIntroActivity activity) {
		this.introActivity = activity;
	}

	/**
	 * Loads the account named by the "accountId" property; the intro gets
	 * onApplicationDataLoaded once it is stored in AppData, or onApplicationDataLoadFailed.
	 */
	public void load() {
		APAccountLoader accountLoader = new APAccountLoader(new AccountLoadListener(), AppData.getProperty("accountId"));
		accountLoader.loadBean();
	}

	/** Once the account is stored in AppData, settles the broadcaster in use and tells the intro. */
	private class AccountLoadListener extends APAccountLoaderListener {

		AccountLoadListener() {
			super(introActivity);
		}

		@Override
		protected void handleApplicationDataLoaded(APAccount account) {
			// Without a configured broadcaster, the account's first one is used
			List<APBroadcaster> broadcasters = account.getBroadcasters();
			if (StringUtil.isEmpty(AppData.getProperty("broadcasterId")) && !broadcasters.isEmpty()
					&& broadcasters.get(0) != null) {
				AppData.setProperty("broadcasterId", broadcasters.get(0).getId());
			}
			introActivity.onApplicationDataLoaded();
		}

		@Override
		public void handleException(Exception e) {
			introActivity.onApplicationDataLoadFailed(e);
		}
	}
}
