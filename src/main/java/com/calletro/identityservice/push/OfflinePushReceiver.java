/*
 * Turns an incoming push broadcast into a status-bar notification that opens the pushed URL, and
 * logs the push to Flurry when an id for it is stored in preferences. onReceive only delegates to
 * the static createPushNotification, which reads the extras, builds the view intent and
 * notification, records analytics and then posts the notification.
 */
package com.calletro.identityservice.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.calletro.analytics.AnalyticsAgentI;
import com.calletro.analytics.FlurryAnalyticsAgent;
import com.calletro.app.CustomApplication;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.DeviceUuidProvider;

public class OfflinePushReceiver extends BroadcastReceiver {

  public static final String TAG = "OfflinePushReceiver";

  @Override
  public void onReceive(Context context, Intent intent) {

    Log.d(TAG, "onReceive");
    createPushNotification(context, intent);
  }

  /**
   * Create the notification
   *
   * @param context - The app context
   * @param intent  - The push intent
   */
  public static void createPushNotification(Context context, Intent intent) {

    String notifText;
    String eventId;
    String feedId;
    String url;
    String scheme;

    NotificationManager notificationManager =
        (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

    Bundle extras = intent.getExtras();
    // The extras are cast to String, so a non-string value under these keys throws
    // ClassCastException.
    eventId = (String) extras.get("event_id");
    feedId = (String) extras.get("feed_id");
    url = (String) extras.get("url");
    // The suffix is joined with "&" as written, so the url is expected to already carry a query; a
    // missing url gives the text "null&type=crossmates".
    scheme = url + "&type=crossmates";
    extras.get("sound");
    notifText = (String) extras.get("alert");
    String notifTitle = CustomApplication.getAppContext().getResources().getString(OSUtil.getStringResourceIdentifier("app_name"));
    extras.get("from");
    extras.get("collapse_key");

    Intent broadcastIntent = new Intent(Intent.ACTION_VIEW);
    broadcastIntent.setData(Uri.parse(scheme));

    // With request code 0 and FLAG_UPDATE_CURRENT, a PendingIntent matching this intent's action
    // and data is reused with its extras replaced.
    int requestID = 0;
    PendingIntent pi = PendingIntent.getActivity(context, requestID, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    Notification notification = new Notification();
    notification.icon = OSUtil.getDrawableResourceIdentifier("ic_launcher");
    notification.tickerText = CustomApplication.getAppContext().getResources().getString(OSUtil.getStringResourceIdentifier("crossmates_notification_data"));
    notification.when = System.currentTimeMillis();
    notification.setLatestEventInfo(context, notifTitle, notifText, pi);
    // Auto-cancel removes the notification once the user taps it.
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    String flurry_id = PreferenceUtil.getInstance().getStringPref("flurry_id", null);

    // Analytics run only when a non-empty flurry_id is stored; the agent is created, started and
    // stopped within this call, and it logs the event id, feed id and scheme.
    if (!StringUtil.isEmpty(flurry_id)) {
      AnalyticsAgentI analyticsAgent = new FlurryAnalyticsAgent(flurry_id);
      analyticsAgent.initializeAnalyticsAgent();
      analyticsAgent.setUserID(DeviceUuidProvider.getUUID(context));
      analyticsAgent.startTrackingSession(context);

      Map<String, String> params = new HashMap<String, String>(3);
      params.put("EventId", eventId);
      params.put("FeedId", feedId);
      params.put("UrlScheme", scheme);
      analyticsAgent.logEvent("Crossmates - Triggerd from push", params);
      analyticsAgent.stopTrackingSession(context);

    }

    // Notification id 0 is fixed, so each push replaces the one shown before.
    notificationManager.notify(0, notification);

  }
}
