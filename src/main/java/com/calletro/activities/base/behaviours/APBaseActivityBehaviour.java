/*
 * Shared static lifecycle logic that activities forward their callbacks to, with each step applied
 * only when the activity implements the matching interface (common, Facebook, achievement, push,
 * EPG or base). Start and stop are paired: onStart registers the push and EPG receivers and pushes
 * a listener URL onto a shared stack, and onStop unregisters the receivers and pops the stack. The
 * takeover listener is removed only once that stack empties. onSaveInstanceState writes a
 * timestamp that onCreate reads back to work out how long a restored activity was in the
 * background. Achievement banners are shown one at a time, guarded by a single static timer that
 * all activities share.
 */
package com.calletro.activities.base.behaviours;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.calletro.activities.APFacebookAuthoriziation;
import com.calletro.activities.base.interfaces.APBaseActivityAchievementI;
import com.calletro.activities.base.interfaces.APBaseActivityCommonI;
import com.calletro.activities.base.interfaces.APBaseActivityEPGI;
import com.calletro.activities.base.interfaces.APBaseActivityFacebookI;
import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.activities.base.interfaces.APBaseActivityPushI;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.app.CustomApplication;
import com.calletro.model.APAccount;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.APRater;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.achievements.Achievement;
import com.calletro.util.achievements.AchievementCenter;
import com.calletro.util.takeover.TakeoverManager;
import com.facebook.UiLifecycleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;

import unnamed.AchievementHideTask;
import unnamed.InAppEPGReminderReceiver;
import unnamed.InAppPushReceiver;

/**
 * This is the default base activity behaviour to be used for all activities
 */
public class APBaseActivityBehaviour {

	/**
	 * Log tag used by the background-duration messages in onCreate and onSaveInstanceState.
	 */
	public static final String TAG = "APBaseActivityI";
	
	/**
	 * Shared by all activities: each onStart that finds an account pushes one URL and each onStop
	 * pops one, so its size counts started activities. For example, A starts (1), B starts (2), A
	 * stops (1), B stops (0, so the takeover listener is removed).
	 */
	private static Stack<String> listenerUrlStack = new Stack<String>();
	
	/**
	 * Non-null while an achievement banner is on screen and its hide task is pending;
	 * updateAchievementNotification shows nothing new while it is set.
	 */
	private static Timer notificationTimer;
	/**
	 * How long a banner stays visible before AchievementHideTask is scheduled to run.
	 */
	private static int notificationDurationMs = 8000;

	private static UiLifecycleHelper getFacebookHelper(
			APBaseActivityFacebookI activity) {
		// For an APFacebookAuthoriziation activity this returns null, so every lifecycle forward
		// below skips its helper.
		return activity instanceof APFacebookAuthoriziation ? null : activity
				.getFacebookSessionLifecycleHelper();
	}

	public static Timer getNotificationTimer() {
		return notificationTimer;
	}

	public static void showAchievementInView(Activity activity, View view) {
		updateAchievementNotification(activity, view);
	}

	private static void registerPushReceiver(Context context, BroadcastReceiver broadcast) {
	
		// Matches broadcasts with the push action and this app's package name as category;
		// priority 5 orders this receiver among others for ordered broadcasts.
		Log.d("Push Receiver", "registered to reciever");
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addCategory(OSUtil.getPackageName());
		intentFilter.addAction("com.calletro.intent.PUSH");
		intentFilter.setPriority(5);
		
		context.registerReceiver(broadcast, intentFilter);
	}
	private static void registerEPGReminderReceiver(Context context, BroadcastReceiver broadcast){
		Log.d("EPGReminder Receiver", "registered to reciever");
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addCategory(OSUtil.getPackageName());
		intentFilter.addAction("com.calletro.intent.EPG_REMAINDER");
		intentFilter.setPriority(5);
		
		context.registerReceiver(broadcast, intentFilter);
	}
	
	/**
	 * Resets the shared timer so the next updateAchievementNotification call may show another
	 * queued achievement.
	 */
	public static void clearNotificationTimer(Timer notificationTimer) {
		APBaseActivityBehaviour.notificationTimer = null;
	}

	private static void updateAchievementNotification(final Activity activity,
			View view) {
		// A null view or a running timer returns without change, so a second banner never replaces
		// one already showing.
		if (view != null && notificationTimer == null) {
			APBaseActivityI baseActivityI = (APBaseActivityI) activity;
			AchievementCenter achievementCenter = AchievementCenter
					.getInstance(baseActivityI);
			ArrayList<Achievement> queue = achievementCenter
					.getUnhandledAchievedQueue();

			if (queue.size() > 0) {

				// Takes the oldest unhandled achievement, logs it to analytics, then fills the
				// title and description views when the layout has them.
				view.setVisibility(View.VISIBLE);

				Achievement achievement = queue.get(0);

				Map<String, String> prop = new HashMap<String, String>(1);
				prop.put("Badge Name", achievement.getAchievementTitle());
				AnalyticsAgentUtil.logEvent("Badge Received", prop);

				TextView txtNotificationTitle = (TextView) view
						.findViewById(OSUtil
								.getResourceId("achievement_notification_title"));
				if (txtNotificationTitle != null) {
					txtNotificationTitle.setText(achievement.getName());
				}
				TextView txtNotificationDescription = (TextView) view
						.findViewById(OSUtil
								.getResourceId("achievement_notification_description"));
				if (txtNotificationDescription != null) {
					txtNotificationDescription.setText(achievement
							.getOnAchiveMessage());
				}

				// Removing the entry marks it handled, so the next call shows the following
				// achievement in the queue.
				queue.remove(0);

				// The timer is created before scheduling so that concurrent calls see it as
				// non-null and wait.
				notificationTimer = new Timer();
				notificationTimer.schedule(new AchievementHideTask(activity,
						view), notificationDurationMs);
			} else {
				// With the queue empty, the banner is hidden and any leftover timer is cancelled
				// and cleared.
				view.setVisibility(View.GONE);
				if (notificationTimer != null) {
					notificationTimer.cancel();
					notificationTimer=null;
				}
			}
		}
	}

	public static BroadcastReceiver getInAppEPGReminderReciever(Context context) {
		return new InAppEPGReminderReceiver();
	}
	
	public static BroadcastReceiver getInAppPushReciever(Context context) {
		return new InAppPushReceiver();
	}

	/**
	 * Passes activity results to the Facebook session helper so that login and dialog results
	 * reach its session.
	 */
	public static void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		if (activity instanceof APBaseActivityFacebookI) {
			UiLifecycleHelper helper = getFacebookHelper((APBaseActivityFacebookI) activity);
			if (helper != null) {
				helper.onActivityResult(requestCode, resultCode, data);
			}
		}
		
	}
	
	public static void onCreate(Activity activity,
			Bundle savedInstanceState) {

		// Restore handling runs only when the AppData singleton exists; recoverAppDataIfNeeded is
		// called before the restored flag is set.
		if (AppData.getInstace() != null) {
		
			AppData.recoverAppDataIfNeeded(activity);
			
			// A non-null bundle means the activity is being recreated from saved state.
			if (savedInstanceState != null
					&& (activity instanceof APBaseActivityCommonI)) {
				APBaseActivityCommonI activityAbstract = (APBaseActivityCommonI) activity;
				activityAbstract.setIsActivityRestored(true);
				
				long backgroundTimestamp =
						savedInstanceState.getLong("onSaveInstanceStateTimestamp", 0);
				// A missing timestamp reads as 0 and stays 0. Otherwise the elapsed time is
				// computed: saved at 1,000,000 ms and now 1,030,000 ms gives 30,000 ms, which the
				// log prints as 30 seconds.
				long backgroundDuration = backgroundTimestamp;
				if (backgroundTimestamp > 0) {
					backgroundDuration = System.currentTimeMillis() - backgroundTimestamp;
				}
				
				activityAbstract.setBackgroundDuration(backgroundDuration);
				Log.d(TAG, activityAbstract.getClass().getSimpleName()+"::BackFromBackground::"+(backgroundDuration / 1000));
			}
		
		} 
		
		if (activity instanceof APBaseActivityFacebookI) {

			UiLifecycleHelper helper = getFacebookHelper((APBaseActivityFacebookI) activity);
			if (helper != null) {
				helper.onCreate(savedInstanceState);
			}

		}
		// Tracking is created for every activity, whether or not AppData exists.
		AnalyticsAgentUtil.createTracking(activity);
		
	}

	public static void onDestroy(Activity activity) {
	
		if (activity instanceof APBaseActivityFacebookI) {
			UiLifecycleHelper helper = getFacebookHelper((APBaseActivityFacebookI) activity);
			if (helper != null) {
				helper.onDestroy();
			}
		}
		
	}

	public static void onPause(Activity activity) {
	
		// App data is persisted on every pause, so it can be restored if the process is ended in
		// the background.
		AppData.persistAppData(activity);
		
		AnalyticsAgentUtil.pauseTracking(activity);

		if (activity instanceof APBaseActivityFacebookI) {
			UiLifecycleHelper helper = getFacebookHelper((APBaseActivityFacebookI) activity);
			if (helper != null) {
				helper.onPause();
			}
		}
	}
	
	/**
	 * Forwards the restart to the configured custom lifecycle listener, if there is one.
	 */
	public static void onRestart(Activity activity) {
		if ((activity instanceof APBaseActivityI)) {
			if (APDynamicConfiguration.getCustomActivityLifeCycleListener() != null) {
				APDynamicConfiguration.getCustomActivityLifeCycleListener()
						.onActivityRestarted((APBaseActivityI) activity);
			}
		}		
	}

	public static void onResume(Activity activity) {
	
		AnalyticsAgentUtil.resumeTracking(activity);

		if (activity instanceof APBaseActivityFacebookI) {
			UiLifecycleHelper helper = getFacebookHelper((APBaseActivityFacebookI) activity);
			if (helper != null) {
				helper.onResume();
			}
		}
	}

	public static void onSaveInstanceState(Activity activity, Bundle outState) {

		// Read back under the same key by onCreate to compute the background duration.
		long backgroundTimestamp = System.currentTimeMillis();
		outState.putLong("onSaveInstanceStateTimestamp", backgroundTimestamp);
		Log.d(TAG, activity.getClass().getSimpleName()+"::onSaveInstanceState::"+backgroundTimestamp);
		
		if (activity instanceof APBaseActivityFacebookI) {
			UiLifecycleHelper helper = getFacebookHelper((APBaseActivityFacebookI) activity);
			if (helper != null) {
				helper.onSaveInstanceState(outState);
			}
		}

	}

	public static void onStart(Activity activity) {

		// Achievement activities refresh the Facebook-friends achievement each time they start.
		if (activity instanceof APBaseActivityAchievementI) {
			APBaseActivityAchievementI baseActivityAchievementInterface = (APBaseActivityAchievementI) activity;
			AchievementCenter achievementCenter = AchievementCenter
					.getInstance(baseActivityAchievementInterface);
			achievementCenter.updateFacebokFriendsAchievement();
		}

		// Fires the message broker's start notification type; onStop fires a matching type.
		APMessageBroker.getInstance().fireNotificationsByType(
				268435477, null);
	
		AnalyticsAgentUtil.startActivityTrackingSessions(activity);

		if ((activity instanceof APBaseActivityI)) {
			if (APDynamicConfiguration.getCustomActivityLifeCycleListener() != null) {
				APDynamicConfiguration.getCustomActivityLifeCycleListener()
						.onActivityStarted((APBaseActivityI) activity);
			}
		}
		// The push receiver is registered only when the internal push handler property is enabled;
		// onStop unregisters it again.
		if( activity instanceof APBaseActivityPushI && AppData.getBooleanProperty( "isInternalPushHandlerEnabled" ) ) {
			BroadcastReceiver broadcast = ((APBaseActivityPushI) activity).initInAppPushReceiver();
			registerPushReceiver(activity, broadcast);
		}
			
		if(activity instanceof APBaseActivityEPGI ){
			APBaseActivityEPGI baseActivityEPGIntent = (APBaseActivityEPGI) activity;
			// The EPG reminder receiver is registered only when the EPG handler property is
			// enabled.
			if(AppData.getBooleanProperty( "isEPGHandlerEnabled" )){
				BroadcastReceiver epgReminder = baseActivityEPGIntent.initInAppEPGRemiderReceiver();
				registerEPGReminderReceiver((Activity) baseActivityEPGIntent, epgReminder);
			}
		}
		
		/*
		 *  If data is not valid(App is in background and was terminated) 
		 *  we need to recover it
		 */
		if ((AppData.getInstace() != null) && (AppData.getAPAccount() != null)) {
			
			// Recovery uses the application context rather than the activity, before the account
			// is read again.
			AppData.recoverAppDataIfNeeded(CustomApplication.getAppContext());
			
			APAccount account = AppData.getAPAccount();
			String listener_url = account.getActivities_listener_url();
			
			// Pushed before the takeover listener starts, so the stack size reflects this activity
			// while the listener is active.
			listenerUrlStack.push(listener_url);
			
			TakeoverManager.launchTakeoverListener(activity, listener_url);

			// Each start with an account reports an app launch to the rater.
			APRater rater = new APRater(activity);
			rater.appLaunched(true);
		
		}

	}

	public static void onStop(Activity activity) {
		
		// Fires the broker's stop notification type, the counterpart of the one fired in onStart.
		APMessageBroker.getInstance().fireNotificationsByType(268435478, null);
	
		AnalyticsAgentUtil.stopActivityTrackingSessions(activity);

		if ((activity instanceof APBaseActivityI)) {
			if (APDynamicConfiguration.getCustomActivityLifeCycleListener() != null) {
				APDynamicConfiguration.getCustomActivityLifeCycleListener()
						.onActivityStopped((APBaseActivityI) activity);
			}
		}	
		
		// Pops only when the stack is non-empty, so extra stops cannot drive it below zero.
		if (!listenerUrlStack.isEmpty()) {
			listenerUrlStack.pop();
			Log.v("APBaseActivity", String.valueOf(listenerUrlStack.size()));
		}
		
		// When the last started activity stops, the takeover listener is removed and a broker
		// notification of another type is fired.
		if (listenerUrlStack.isEmpty()) {
			TakeoverManager.removeTakeOverListener(activity);			
			APMessageBroker.getInstance().fireNotificationsByType(268435479, null);
		}
		
		// Precondition: Context.unregisterReceiver throws IllegalArgumentException for a receiver
		// that was never registered, so getInAppPushReceiver must return null, or a registered
		// receiver, when registration was skipped.
		if( activity instanceof APBaseActivityPushI ) {
			BroadcastReceiver inAppPush = ((APBaseActivityPushI) activity).getInAppPushReceiver();
			unregisterFromInAppReceiver(activity, inAppPush);
		}
		
		if( activity instanceof APBaseActivityEPGI ) {
			BroadcastReceiver inAppPush = ((APBaseActivityEPGI) activity).getInAppEPGReceiver();
			unregisterFromInAppReceiver(activity, inAppPush);
		}	

		if (activity instanceof APBaseActivityFacebookI) {
			UiLifecycleHelper helper = getFacebookHelper((APBaseActivityFacebookI) activity);
			if (helper != null) {
				helper.onStop();
			}
		}	
		
	}

	public static void onWindowFocusChanged(Activity activity, boolean hasFocus, boolean isNewInstance) {
		
		// Each time the activity gains focus, any achievements still queued are shown.
		if (hasFocus && activity instanceof APBaseActivityI) {
			APBaseActivityAchievementI activityI = (APBaseActivityAchievementI) activity;
			// show the achievements that were not handled yet
			AchievementCenter.getInstance(activityI).showUnhandledAchievementNotifications();
		}
		
	}
	
	/**
	 * Synchronized on the class so two activities cannot inflate and fill the banner at the same
	 * time.
	 */
	public synchronized static void showAchievementNotifications(
			Activity activity) {

		View vsView = null;
		ViewStub viewStub = (ViewStub) activity.findViewById(OSUtil
				.getResourceId("achievement_notification_view_stub"));
		// Making the stub visible inflates its layout the first time; later calls find no stub and
		// skip this step.
		if (viewStub != null) {
			viewStub.setVisibility(View.VISIBLE);
		}
		// Once inflated, the stub is gone and its container stands in its place.
		vsView = activity.findViewById(OSUtil
				.getResourceId("achievement_notification_container"));

		updateAchievementNotification(activity, vsView);
	}
	
	/**
	 * A null receiver is ignored, which covers activities that never created one.
	 */
	public static void unregisterFromInAppReceiver(Context context, BroadcastReceiver broadcast) {
		if(broadcast != null){
			Log.d("Push Receiver", "unregistered from receiver");
			context.unregisterReceiver(broadcast);
		}
		
	}
	

}
