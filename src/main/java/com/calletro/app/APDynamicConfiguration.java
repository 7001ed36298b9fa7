package com.calletro.app;

import android.content.Context;
import android.content.Intent;

import com.calletro.activities.CombinedFeedActivity;
import com.calletro.activities.CombinedFeedTwitterActivity;
import com.calletro.activities.FeedItemActivity;
import com.calletro.activities.Player;
import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.model.APAdProvider;
import com.calletro.player.BasePlayerConfiguration;
import com.calletro.util.AlarmManagerUtil;
import com.calletro.util.UrlScheme.DefaultUrlSchemePolicy;
import com.calletro.util.UrlScheme.UrlSchemePolicyI;
import com.calletro.util.facebook.model.opengraph.OpenGraphConfigurationI;
import com.calletro.util.push.DefaultPushEventsHandler;
import com.calletro.util.push.PushEventsHandlerI;
import com.calletro.util.ui.banner.IAPBannerView;
import com.calletro.util.ui.banner.config.DefaultDoubleClickConfiguration;
import com.calletro.util.ui.banner.config.DoubleClickConfiguraionI;

/**
 * Registry of the app's own policies and classes: the app registers them at start (see the
 * intro activity) and the SDK reads them here. Whatever the app does not register is the SDK's
 * default.
 */
public class APDynamicConfiguration {

	/** Told when an SDK screen starts, restarts or stops. */
	public interface ActivityLifeCycleListenerI {
		void onActivityStarted(APBaseActivityI activity);

		void onActivityRestarted(APBaseActivityI activity);

		void onActivityStopped(APBaseActivityI activity);
	}

	/** Handles a due program reminder (EPG) alarm. */
	public interface ProgramReminderHandlerI {
		void onAlarmReceived(Context context, Intent intent);

		/** The screen the reminder notification opens. */
		Intent getReminderNotificationTargetIntent(Context context);
	}

	/**
	 * The default reminder handler shows the reminder notification, which opens the app.
	 */
	private static final ProgramReminderHandlerI DEFAULT_REMINDER_HANDLER = new ProgramReminderHandlerI() {
		// A due reminder becomes a notification.
		@Override
		public void onAlarmReceived(Context context, Intent intent) {
			AlarmManagerUtil.createNewNotification(context, intent);
		}

		@Override
		public Intent getReminderNotificationTargetIntent(Context context) {
			// This is null when the package has no launcher activity. The fallback is a MAIN
			// intent limited to this package.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			if (intent == null) {
				intent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
			}
			return intent;
		}
	};

	/**
	 * Setters take effect on the next getter call. A getter that makes a default keeps it until it
	 * is replaced.
	 */
	private static UrlSchemePolicyI urlSchemePolicy;
	private static OpenGraphConfigurationI openGraphConfiguration;
	private static DoubleClickConfiguraionI doubleClickConfiguration;
	private static BannersConfigurationI bannerConfiguration;
	private static BasePlayerConfiguration playerConfiguration;
	private static PushEventsHandlerI pushEventsHandler;
	private static ActivityLifeCycleListenerI customActivityLifeCycleListener;
	private static Class<?> playerClass;

	public static UrlSchemePolicyI getUrlSchemePolicy() {
		// A null policy, whether initial or set, is replaced with the default on the next call.
		if (urlSchemePolicy == null) {
			urlSchemePolicy = new DefaultUrlSchemePolicy();
		}
		return urlSchemePolicy;
	}

	public static void setUrlSchemePolicy(UrlSchemePolicyI policy) {
		urlSchemePolicy = policy;
	}

	/**
	 * Null when the app registered none: the default Open Graph actions are used then.
	 */
	public static OpenGraphConfigurationI getOpenGraphConfiguration() {
		return openGraphConfiguration;
	}

	public static void setOpenGraphConfiguration(OpenGraphConfigurationI configuration) {
		openGraphConfiguration = configuration;
	}

	public static DoubleClickConfiguraionI getDoubleClickConfiguration() {
		if (doubleClickConfiguration == null) {
			doubleClickConfiguration = new DefaultDoubleClickConfiguration();
		}
		return doubleClickConfiguration;
	}

	public static void setDoubleClickConfiguration(DoubleClickConfiguraionI configuration) {
		doubleClickConfiguration = configuration;
	}

	public static BannersConfigurationI getBannerConfiguration() {
		// Made on first call; nothing in this class replaces it.
		if (bannerConfiguration == null) {
			bannerConfiguration = new DefaultBannerConfiguration();
		}
		return bannerConfiguration;
	}


	public static BasePlayerConfiguration getPlayerConfiguration() {
		if (playerConfiguration == null) {
			// the defaults of the base configuration
			playerConfiguration = new BasePlayerConfiguration() {
			};
		}
		return playerConfiguration;
	}


	public static PushEventsHandlerI getPushEventsHandler() {
		if (pushEventsHandler == null) {
			pushEventsHandler = new DefaultPushEventsHandler();
		}
		return pushEventsHandler;
	}


	public static ProgramReminderHandlerI getProgramRemainderHandler() {
		// Returns the default handler only; an app cannot register its own here.
		return DEFAULT_REMINDER_HANDLER;
	}


	/**
	 * Null when the app registered none.
	 */
	public static ActivityLifeCycleListenerI getCustomActivityLifeCycleListener() {
		return customActivityLifeCycleListener;
	}

	public static void setCustomActivityLifeCycleListener(ActivityLifeCycleListenerI listener) {
		customActivityLifeCycleListener = listener;
	}

	/**
	 * The app's banner view for a custom ad provider; null, since this app has no custom ad
	 * provider views (the banner factory shows nothing for a null view).
	 */
	public static IAPBannerView getCustomBannerView(Context context, APAdProvider adProvider) {
		return null;
	}


	/**
	 * The activity that plays items: the app's player when it registered one, else the SDK's.
	 */
	public static Class<?> getPlayerClass() {
		// A null class falls back to the SDK's Player. The setter admits only Player or its
		// subclasses.
		return playerClass != null ? playerClass : Player.class;
	}

	public static void setPlayerClass(Class<? extends Player> playerActivityClass) {
		// Passing null brings back the SDK's Player.
		playerClass = playerActivityClass;
	}

	public static Class<?> getFeedActivityClass() {
		// The feed classes are fixed and cannot be registered by the app.
		return CombinedFeedActivity.class;
	}


	public static Class<?> getFeedItemClass() {
		return FeedItemActivity.class;
	}


	public static Class<?> getFeedTwitterClass() {
		return CombinedFeedTwitterActivity.class;
	}

}
