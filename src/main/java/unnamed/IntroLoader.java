package unnamed;

import com.calletro.activities.base.AppIntroActivity;
import com.calletro.loader.json.APAccountLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APBroadcaster;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.achievements.Achievement;
import com.calletro.util.achievements.loader.APAchievementsLoader;
import com.calletro.util.asynctask.APAccountLoaderListener;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.List;

/** Loads the account the application needs before the preloader runs and reports back to the intro. */
public class IntroLoader {

	private final AppIntroActivity introActivity;

	public IntroLoader(AppIntroActivity activity) {
		this.introActivity = activity;
	}

	/**
	 * Loads the account named by the "accountId" property, then its achievements; the intro gets
	 * onApplicationDataLoaded once they are stored in AppData, or onApplicationDataLoadFailed.
	 */
	public void load() {
		// The account id comes from the app's properties, and the intro is reported to by the
		// listeners below.
		APAccountLoader accountLoader = new APAccountLoader(new AccountLoadListener(), AppData.getProperty("accountId"));
		accountLoader.loadBean();
	}

	/** Once the account is stored in AppData, settles the broadcaster in use and loads the achievements. */
	private class AccountLoadListener extends APAccountLoaderListener {

		AccountLoadListener() {
			super(introActivity);
		}

		@Override
		protected void handleApplicationDataLoaded(APAccount account) {
			// Without a configured broadcaster, the account's first one is used
			List<APBroadcaster> broadcasters = account.getBroadcasters();
			// A configured broadcaster id is never overwritten; an empty list, or a null first
			// entry, leaves it unset.
			if (StringUtil.isEmpty(AppData.getProperty("broadcasterId")) && !broadcasters.isEmpty()
					&& broadcasters.get(0) != null) {
				AppData.setProperty("broadcasterId", broadcasters.get(0).getId());
			}
			// The achievement center reads the account's achievements that the loader keeps
			new APAchievementsLoader(new AchievementsLoadListener()).doQuery();
		}

		/**
		 * An account failure ends loading here, and the achievements are never asked for.
		 */
		@Override
		public void handleException(Exception e) {
			introActivity.onApplicationDataLoadFailed(e);
		}
	}

	/** With the account's achievements kept (or none to be had), tells the intro. */
	private class AchievementsLoadListener implements AsyncTaskListener<List<Achievement>> {

		@Override
		public void onTaskStart() {
		}

		@Override
		public void onTaskComplete(List<Achievement> achievements) {
			// The achievements themselves are not handled here; the intro only learns that loading
			// is done.
			introActivity.onApplicationDataLoaded();
		}

		@Override
		public void handleException(Exception e) {
			// Failing to get achievements still lets the intro go on, as with a successful load.
			introActivity.onApplicationDataLoaded();
		}
	}
}
