/*
 * Turns a PushMessage into an Android notification and resolves notification sound URIs.
 * createCustomNotification fetches the icon and big-picture images synchronously through Glide and
 * fills a NotificationCompat builder. It then picks the tap action: the app's launch intent, or a
 * view intent for the message URL when one is present. getSoundUri maps a sound name to the system
 * default URI, to null for silence, or to a raw resource in the app package, falling back to the
 * default.
 */
package com.calletro.firebasepushpluginandroid.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.calletro.firebasepushpluginandroid.push.PushMessage
import com.calletro.util.APLogger
import com.calletro.util.StringUtil
import com.bumptech.glide.Glide

class NotificationUtil {

    companion object {

        private val tag = NotificationUtil::class.java.canonicalName

        fun createCustomNotification(context: Context, pushMessage: PushMessage, notificationIconId: Int): Notification {

            val messageText = pushMessage.title
            val messageContent = pushMessage.body
            val sound = pushMessage.sound

            var largeIcon: Bitmap? = null
            var bigPicture: Bitmap? = null
            val imageUrl = pushMessage.imageUrl

            pushMessage.data

            // Both image fetches block the calling thread until Glide finishes or fails. A failed
            // fetch leaves the bitmap null, and the notification is still built without it.
            if (imageUrl.isNotEmpty()) {
                largeIcon = fetchImage(context, imageUrl)
            }
            if (pushMessage.bigPictureUrl != null) {
                bigPicture = fetchImage(context, pushMessage.bigPictureUrl.toString())
            }

            val builder = NotificationCompat.Builder(context, pushMessage.channelId)
            builder.setSmallIcon(notificationIconId)
            builder.setLargeIcon(largeIcon)

            builder.setAutoCancel(true)
            builder.setOnlyAlertOnce(true)
            builder.setDefaults(-0x1)

            builder.setSound(sound)
            builder.setContentTitle(messageText)
            builder.setContentText(messageContent)

            builder.setContentIntent(getContentIntent(context))

            // When a big picture exists, it replaces the large icon set earlier from imageUrl and
            // is also shown expanded through BigPictureStyle.
            if (bigPicture != null) {
                builder.setLargeIcon(bigPicture)
                builder.setStyle(NotificationCompat.BigPictureStyle(builder)
                        .bigPicture(bigPicture) as NotificationCompat.Style)
            }

            // This runs after the launch intent was set, so a non-empty URL replaces it and
            // tapping opens the URL in a viewer instead of the app.
            if (!TextUtils.isEmpty(pushMessage.url)) {
                val resultIntent: Intent
                resultIntent = Intent(Intent.ACTION_VIEW, Uri.parse(pushMessage.url))
                val pendingIntent = PendingIntent.getActivity(context, 0,
                        resultIntent, 0)
                builder.setContentIntent(pendingIntent)
            }

            return builder.build()
        }

        /**
         * Returns null instead of throwing: any load error, including a bad URL, is logged and
         * swallowed.
         */
        private fun fetchImage(context: Context, imageURL: String): Bitmap? {
            var res: Bitmap? = null
            try {
                res = Glide.with(context.applicationContext)
                        .asBitmap()
                        .load(imageURL)
                        .submit()
                        .get()

            } catch (e: Exception) {
                APLogger.error(tag, "Failed to fetch image $imageURL", e)
            }

            return res
        }

        /*
     * Return device's default notification sound or custom notification sound in res/raw resource folder
     */
        @JvmStatic
        fun getSoundUri(sound: String?, context: Context): Uri? {

            var uri: Uri? = null
            // For example, an empty name or "SYSTEM_DEFAULT" gives the default notification URI
            // and "Silent" gives null, meaning no sound. A name like "chime" gives the raw
            // resource URI if res/raw/chime exists, else the default.
            if (StringUtil.isEmpty(sound) || "system_default".equals(sound, ignoreCase = true)) {
                uri = Settings.System.DEFAULT_NOTIFICATION_URI
            } else if ("silent".equals(sound, ignoreCase = true)) {
                uri = null
            } else {
                // check if custom sound exists
                uri = getSoundUriByName(sound!!, context)

                // if custom sound does not exist, set default sound
                if (uri == null) {
                    uri = Settings.System.DEFAULT_NOTIFICATION_URI
                }
            }

            return uri
        }

        private fun getSoundUriByName(soundName: String, context: Context): Uri? {
            var uri: Uri? = null

            if (StringUtil.isEmpty(soundName)) {
                return uri
            }

            // getIdentifier returns 0 when no raw resource with that name exists in the app
            // package, which leaves the result null.
            val resId = context.resources.getIdentifier(soundName, "raw", context.packageName)
            if (resId != 0) {
                uri = Uri.parse("android.resource://" + context.packageName + "/" + resId)
            }

            return uri
        }

        private fun getContentIntent(context: Context): PendingIntent {
            val pm = context.packageManager
            val startActivityIntent = pm.getLaunchIntentForPackage(context.packageName)
            // The launch intent is null when the package has no launcher activity. The flags start
            // the app in a fresh task, clearing any existing one.
            startActivityIntent?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

            // FLAG_UPDATE_CURRENT keeps an existing pending intent with request code 0 but
            // replaces its extras with this intent's.
            return PendingIntent.getActivity(context, 0, startActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }
}
