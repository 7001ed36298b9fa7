// Stand-in for AndroidX Core's NotificationCompat (androidx.core.app): builds the notification with
// the platform's Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Notification builder and styles on top of the platform ones.
 */
public class NotificationCompat {

	/** Builds a notification for a channel. */
	public static class Builder {

		private final Notification.Builder builder;

		public Builder(Context context, String channelId) {
			builder = new Notification.Builder(context, channelId);
		}

		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		public Builder setLargeIcon(Bitmap icon) {
			builder.setLargeIcon(icon);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		public Builder setOnlyAlertOnce(boolean onlyAlertOnce) {
			builder.setOnlyAlertOnce(onlyAlertOnce);
			return this;
		}

		public Builder setDefaults(int defaults) {
			builder.setDefaults(defaults);
			return this;
		}

		public Builder setSound(Uri sound) {
			builder.setSound(sound);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		public Builder setStyle(Style style) {
			builder.setStyle(style.platformStyle());
			return this;
		}

		public Notification build() {
			return builder.build();
		}
	}

	/** An expanded look of a notification. */
	public abstract static class Style {

		abstract Notification.Style platformStyle();
	}

	/** Shows a big picture when the notification is expanded. */
	public static class BigPictureStyle extends Style {

		private final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

		/**
		 * The builder is ignored: unlike AndroidX, which attaches the style to it here, the style
		 * takes effect only through setStyle.
		 */
		public BigPictureStyle(Builder builder) {
		}

		public BigPictureStyle bigPicture(Bitmap picture) {
			style.bigPicture(picture);
			return this;
		}

		@Override
		Notification.Style platformStyle() {
			return style;
		}
	}
}
