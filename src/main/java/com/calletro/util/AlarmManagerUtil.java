/*
 * Schedules reminders as wake-up alarms that broadcast back to this same receiver, and builds the
 * notification a reminder shows. Each add method tags the broadcast intent with the reminder id,
 * schedules it with AlarmManager, stores a true preference under that id, and fires a broker
 * event. The alarm arrives in onReceive, which passes it to the program reminder handler.
 * createNewNotification reads the extras written by whichever add method was used, clears the
 * preference and posts the notification. removeIfExistsInReminder undoes an add by looking up the
 * same PendingIntent again. Every path turns the id into an int with Integer.valueOf, so ids must
 * be numeric.
 */
package com.calletro.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.loader.image.ImageLoader;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.stream.StreamUtil;
import com.google.gson.Gson;

public class AlarmManagerUtil extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) { 
		Log.i(AlarmManagerUtil.class.getSimpleName(), "onReceive: " + context.getClass().getName() + ", ContentText: ");
		PowerManager pm = (PowerManager)context.getSystemService(android.content.Context.POWER_SERVICE); 
		// A partial wake lock keeps the CPU running while the handler works, even if the device
		// would otherwise sleep; it is released only after the handler call returns.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ""); 
		wl.acquire(); 
		Log.i(AlarmManagerUtil.class.getSimpleName(), "onReceive: " + intent.getExtras().toString() + ", id: " + (intent.getStringExtra("alarmManegerNotificationID")));
		
		
		// Only this handler call decides what the alarm does; the receiver adds nothing but the
		// wake lock and logging around it.
		APDynamicConfiguration.getProgramRemainderHandler().onAlarmReceived(context, intent);
		
		wl.release();
	}
	
	public static void addToReminder(Context context, String contentText, String id, long time) { 
		
		Log.i(AlarmManagerUtil.class.getSimpleName(), "Add Reminder: " + context.getClass().getName() + ", ContentText: " + contentText + "ID:" + id + "Time:" + time);
		AlarmManager am= (AlarmManager)context.getSystemService(Context.ALARM_SERVICE); 
		
		// This intent has no action or category, which is the first form findReminder looks up.
		Intent intent = new Intent(context, AlarmManagerUtil.class);
		intent.putExtra("alarmManegerNotificationID", id);
		intent.putExtra("alarmManegerNotificationContentText", contentText);
		
        // The numeric id is the request code, so one id maps to one PendingIntent;
        // FLAG_UPDATE_CURRENT rewrites its extras, and AlarmManager.set with an equal
        // PendingIntent replaces the earlier alarm rather than adding another.
        PendingIntent sender = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, time, sender);
        // The true flag under the id records a pending reminder; createNewNotification and
        // removeIfExistsInReminder clear it again.
        PreferenceUtil.getInstance().setBooleanPref(id, true);
        
        // Fires the broker event with no payload once the alarm is set; all three add methods fire
        // the same event.
        APMessageBroker.getInstance().fireNotificationsByType(268435474, null);

	}
	
	public static void addProgramToReminder(Context context, String contentText, String id, String channelID, boolean toPlayChannel, long time) { 
		
		Log.i(AlarmManagerUtil.class.getSimpleName(), "Function:addProgramToReminder - Add Reminder: " + context.getClass().getName() + ", ContentText: " + contentText + ", ID:" + id + ", Time:" + time);
		AlarmManager am= (AlarmManager)context.getSystemService(Context.ALARM_SERVICE); 
		
		Intent intent = new Intent(context, AlarmManagerUtil.class);
		// The action and category make this intent differ from the plain one in addToReminder, so
		// the same id can hold two separate PendingIntents.
		intent.setAction("com.calletro.intent.EPG_REMAINDER");
        intent.addCategory(OSUtil.getPackageName());
		intent.putExtra("alarmManegerNotificationID", id);
		intent.putExtra("alarmManegerNotificationContentText", contentText);
		intent.putExtra("alarmManegerNotificationChannelID", channelID);
		// Stored as "true"/"false" text, which createNewNotification parses back with
		// Boolean.parseBoolean.
		intent.putExtra("alarmManegerNotificationToPlayChannel", toPlayChannel+"");
		
        PendingIntent sender = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, time, sender);
        PreferenceUtil.getInstance().setBooleanPref(id, true);
        
        APMessageBroker.getInstance().fireNotificationsByType(268435474, null);

	}
	
	/**
	 * Only the JSON travels with the alarm; createNewNotification later takes the notification id,
	 * title and channel from that JSON, not from the id argument.
	 */
	public static void addProgramToReminder(Context context, String id, String programJson, long time) { 
		
		Log.i(AlarmManagerUtil.class.getSimpleName(), "Function:addProgramToReminder - Add Reminder: " + context.getClass().getName() + ", json: " + programJson);
		AlarmManager am= (AlarmManager)context.getSystemService(Context.ALARM_SERVICE); 
		
		Intent intent = new Intent(context, AlarmManagerUtil.class);
		intent.setAction("com.calletro.intent.EPG_REMAINDER");
        intent.addCategory(OSUtil.getPackageName());
		intent.putExtra("alarmManegerProgramJson", programJson);
		
        PendingIntent sender = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, time, sender);
        PreferenceUtil.getInstance().setBooleanPref(id, true);
        
        APMessageBroker.getInstance().fireNotificationsByType(268435474, null);

	}
	
	/**
	 * Finds the reminder's broadcast PendingIntent without creating one. PendingIntent matching
	 * compares action and category, so the plain intent is tried first and then the one tagged as
	 * an EPG reminder, as set by addProgramToReminder.
	 */
	private static PendingIntent findReminder(Context context, String id){
		Intent intent = new Intent(context, AlarmManagerUtil.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent, PendingIntent.FLAG_NO_CREATE);
		if(pendingIntent == null) {
			intent.setAction("com.calletro.intent.EPG_REMAINDER");
			intent.addCategory(OSUtil.getPackageName());
			pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent, PendingIntent.FLAG_NO_CREATE);
		}
		return pendingIntent;
	}

	/** Checks whether the reminder's PendingIntent exists, without creating one. */
	public static boolean notificationExists(Context context, String id){
        PendingIntent pendingIntent = findReminder(context, id);
        if(pendingIntent != null) {
            return true;
        } else {
            return false;
        }
	}
	
	/**
	 * Returns true only when a PendingIntent was found and cancelled; when both the plain and the
	 * EPG form exist for one id, only the plain one is removed.
	 */
	public static boolean removeIfExistsInReminder(Context context, String program){
		Log.i(AlarmManagerUtil.class.getSimpleName(), "removeIfExistsInReminder Reminder: " + context.getClass().getName() + ", program: " + program);
		boolean didRemove = false;
		PendingIntent pendingIntent = findReminder(context, program);
        if(pendingIntent == null) {
            Log.w(AlarmManagerUtil.class.getSimpleName() , "pennding intent, the program isn't exists, program id: " + program);
        } else {
			// cancel the scheduled alarm and drop the program from the stored reminders
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
			// Cancelling the PendingIntent itself makes later FLAG_NO_CREATE lookups return null,
			// so notificationExists then reports false.
			pendingIntent.cancel();
			PreferenceUtil.getInstance().removePref(String.valueOf(program));
			didRemove = true;
		}
        // Runs on both branches after any removePref, so the key always ends up stored as false.
        PreferenceUtil.getInstance().setBooleanPref(program, false);
        return didRemove;
	}
	
	public static void createNewNotification(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String notificationID;
		String contentText;
		String channelID;
		boolean toPlayChannel = false;
		Bundle bundle = intent.getExtras();
		// A non-empty JSON extra takes precedence; otherwise the separate extras written by the
		// other two add methods are read.
		String programJson = (String) bundle.get("alarmManegerProgramJson");
		if(!StringUtil.isEmpty(programJson)){
			ImageLoader.ImageHolder imageHolder =  new Gson().fromJson(programJson, ImageLoader.ImageHolder.class);
			notificationID = imageHolder.getImageId();
			contentText = imageHolder.getTitle();
			channelID = imageHolder.getExtension("program_item_channel_id");
			toPlayChannel = Boolean.parseBoolean(imageHolder.getExtension("program_item_should_play"));
		} else {
			notificationID = bundle.getString("alarmManegerNotificationID");
			contentText = bundle.getString("alarmManegerNotificationContentText");
			channelID = bundle.getString("alarmManegerNotificationChannelID");
			// The toPlayChannel flag was stored as text, so it is read as a string and parsed.
			toPlayChannel = Boolean.parseBoolean(bundle.getString("alarmManegerNotificationToPlayChannel"));
		}
		
		// Removing the preference marks this reminder as fired, so it no longer counts as pending.
		PreferenceUtil.getInstance().removePref(notificationID);
		
		
		Intent notificationIntent = APDynamicConfiguration.getProgramRemainderHandler().getReminderNotificationTargetIntent(context);
		
		// In the separate-extras case programJson is null, so the target intent receives a null
		// extra.
		notificationIntent.putExtra("alarmManegerProgramJson", programJson);
		
		// A play link is added only when the reminder asked for it and live streams are supported.
		// For channel id 42 the data becomes the app's scheme prefix followed by
		// "://play?channelid=42".
		if(toPlayChannel && StreamUtil.isLiveSupported()) {
			Uri linkDestUri = Uri.parse(context.getString(OSUtil.getStringResourceIdentifier("scheme_url_prefix")) + "://play?channelid=" + channelID);
			
			Log.i(AlarmManagerUtil.class.getSimpleName(), "createNewNotification: add scheme to data, URI =  " + linkDestUri.toString());
			notificationIntent.setData(linkDestUri);
		}
		
		// The request code comes from the reminder id, so each reminder notification keeps its own
		// PendingIntent and extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, Integer.valueOf(notificationID), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		String applicationName = context.getString(OSUtil.getStringResourceIdentifier("app_name"));
		
		Notification notification = new Notification();
		notification.icon = OSUtil.getDrawableResourceIdentifier("ic_launcher");
		notification.setLatestEventInfo(context, applicationName, contentText, pendingIntent);
		
		// FLAG_AUTO_CANCEL removes the notification from the shade when the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		// The notification id matches the request code used above, so a second reminder with the
		// same id replaces the notification already shown.
		notificationManager.notify(Integer.valueOf(notificationID), notification);
		Log.i("NotificationManager", "Created new notification notificationID: " + notificationID + ", contentText: " + contentText);
	}
}
