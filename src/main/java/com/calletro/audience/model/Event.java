/*
 * Holds one audience event's details as plain strings, written only through the nested Builder.
 * Builder fills a single Event in place and hands it out from build(). The document's EventBatch
 * takes a list of these events.
 */
package com.calletro.audience.model;

/**
 * One audience event (e.g. "app_presented"): what happened, when, and the application and device
 * it happened on. Built with {@link Builder}; serialized as JSON by its field names.
 */
public class Event {
	/**
	 * The fields have no setters of their own. They are set only through Builder, and any field it
	 * never sets stays null.
	 */
	private String name;
	private String uuid;
	private String timeStamp;
	private String accountId;
	private String releaseId;
	private String appFamilyId;
	private String bundleId;
	private String appVersion;
	private String sdkVersion;
	private String platform;
	private String brand;
	private String os;
	private String osVersion;
	private String udid;

	/** Sets the event's fields one by one. */
	public static class Builder {
		/**
		 * One Event is created per builder, and every setter writes into it. build() hands back
		 * this same object, so setters called after build() still change the built event, and a
		 * second build() returns the same instance.
		 */
		private final Event event = new Event();

		/**
		 * Each setter stores the value as given, null included, and returns this builder so calls
		 * can be chained.
		 */
		public Builder name(String name) {
			event.name = name;
			return this;
		}

		public Builder uuid(String uuid) {
			event.uuid = uuid;
			return this;
		}

		public Builder timeStamp(String timeStamp) {
			event.timeStamp = timeStamp;
			return this;
		}

		public Builder accountId(String accountId) {
			event.accountId = accountId;
			return this;
		}

		public Builder releaseId(String releaseId) {
			event.releaseId = releaseId;
			return this;
		}

		public Builder appFamilyId(String appFamilyId) {
			event.appFamilyId = appFamilyId;
			return this;
		}

		public Builder bundleId(String bundleId) {
			event.bundleId = bundleId;
			return this;
		}

		public Builder appVersion(String appVersion) {
			event.appVersion = appVersion;
			return this;
		}

		public Builder sdkVersion(String sdkVersion) {
			event.sdkVersion = sdkVersion;
			return this;
		}

		public Builder platform(String platform) {
			event.platform = platform;
			return this;
		}

		public Builder brand(String brand) {
			event.brand = brand;
			return this;
		}

		public Builder os(String os) {
			event.os = os;
			return this;
		}

		public Builder osVersion(String osVersion) {
			event.osVersion = osVersion;
			return this;
		}

		public Builder udid(String udid) {
			event.udid = udid;
			return this;
		}

		public Event build() {
			return event;
		}
	}
}
