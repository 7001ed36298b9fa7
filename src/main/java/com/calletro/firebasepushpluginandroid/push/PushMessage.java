package com.calletro.firebasepushpluginandroid.push;

import android.net.Uri;

import java.util.Map;

/**
 * A push message received from Firebase, as the notification shows it: title and text, sound,
 * icon and big picture images, notification channel, the link opened on tap, and the message's
 * raw data.
 */
public class PushMessage {
	private final String title;
	private final String body;
	private final Uri sound;
	private final String imageUrl;
	private final String bigPictureUrl;
	private final String channelId;
	private final String url;
	/**
	 * Held as passed in, not copied, so later changes to the caller's map show through getData.
	 */
	private final Map<String, String> data;

	/**
	 * Nothing is checked: any argument may be null. Only getImageUrl replaces a null on read.
	 */
	public PushMessage(String title, String body, Uri sound, String imageUrl, String bigPictureUrl, String channelId,
			String url, Map<String, String> data) {
		this.title = title;
		this.body = body;
		this.sound = sound;
		this.imageUrl = imageUrl;
		this.bigPictureUrl = bigPictureUrl;
		this.channelId = channelId;
		this.url = url;
		this.data = data;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	public Uri getSound() {
		return sound;
	}

	/** The large icon's address; "" when the message has none. */
	public String getImageUrl() {
		return imageUrl == null ? "" : imageUrl;
	}

	/** The big picture's address; null when the message has none. */
	public String getBigPictureUrl() {
		return bigPictureUrl;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getData() {
		return data;
	}
}
