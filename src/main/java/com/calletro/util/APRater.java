/*
 * Tracks launches, significant events and dates in preferences to decide when to offer a
 * rate-the-app dialog. The constructor reads stored state, and the day and use thresholds come
 * from the account data. Each record method compares the installed versionCode with the stored
 * one, resets the counters on a change, and writes everything back with savePreferences. Only then
 * does shouldShowPrompt decide whether showRateDialog opens the dialog. Each button listener gets
 * this rater and the dialog. The static setters, savePreferences(APRater) and getContext give
 * those listeners access to the private state.
 */
package com.calletro.util;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.Date;

import unnamed.CancelClickListener;
import unnamed.RateClickListener;
import unnamed.RemindLaterClickListener;

public class APRater {
	/**
	 * Used when the versionCode lookup fails. The stored version defaults to 0, so the UNSET
	 * checks match only when -1 was saved.
	 */
	private static final int UNSET_VERSION = -1;

	/**
	 * A launch on a new version counts as the first use.
	 */
	private static final int INITIAL_COUNT = 1;

	private static final boolean FLAG_DEFAULT = false;


	/**
	 * Dates are stored as epoch milliseconds, with -1 meaning unset.
	 */
	private static final String PREF_FIRST_USE_DATE = "APPIRATER_FIRST_USE_DATE";

	private static final String PREF_REMINDER_REQUEST_DATE = "APPIRATER_REMINDER_REQUEST_DATE";

	/**
	 * Zero for ratingDays or ratingUses turns that rule off in shouldShowPrompt.
	 */
	private int ratingDays = 0;

	private int ratingUses = 0;

	private static final String PREF_USE_COUNT = "APPIRATER_USE_COUNT";

	private static final String PREF_SIG_EVENT_COUNT = "APPIRATER_SIG_EVENT_COUNT";

	private static final String PREF_CURRENT_VERSION = "APPIRATER_CURRENT_VERSION";

	private static final String PREF_RATED_CURRENT_VERSION = "APPIRATER_RATED_CURRENT_VERSION";

	private static final String PREF_DECLINED_TO_RATE = "APPIRATER_DECLINED_TO_RATE";

	private Context context;

	private Date firstUseDate;

	private Date reminderRequestDate;

	private int useCount;

	private int significantEventCount;

	private int currentVersion;

	private boolean ratedCurrentVersion;

	private boolean declinedToRate;

	/**
	 * Loads the same state as loadPreferences. AppData.getAPAccount() must be non-null here.
	 */
	public APRater(Context context) {
		this.context = context;
		ratingDays  = AppData.getAPAccount().getRater_days();
		ratingUses  = AppData.getAPAccount().getRater_uses();
		PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(context);
		long longFirstUseDate = preferenceUtil.getLongPref(PREF_FIRST_USE_DATE,
				-1);
		if (-1 != longFirstUseDate) {
			firstUseDate = new Date(longFirstUseDate);
		}
		long longReminderRequestDate = preferenceUtil.getLongPref(
				PREF_REMINDER_REQUEST_DATE, -1);
		if (-1 != longReminderRequestDate) {
			reminderRequestDate = new Date(longReminderRequestDate);
		}

		useCount = preferenceUtil.getIntPref(PREF_USE_COUNT, 0);

		significantEventCount = preferenceUtil.getIntPref(
				PREF_SIG_EVENT_COUNT, 0);
		currentVersion = preferenceUtil.getIntPref(PREF_CURRENT_VERSION, 0);

		ratedCurrentVersion = preferenceUtil.getBooleanPref(
				PREF_RATED_CURRENT_VERSION, FLAG_DEFAULT);

		declinedToRate = preferenceUtil.getBooleanPref(PREF_DECLINED_TO_RATE,
				FLAG_DEFAULT);
	}

	private boolean isNetworkAvailable() {
		return OSUtil.hasNetworkConnection(context);
	}

	/**
	 * The app label falls back to an empty string. The title, message and rate button text are
	 * formatted with it from resources looked up by name.
	 */
	private void showRateDialog() {
		final Dialog dialog = new Dialog(context);
		CharSequence applicationName = "";
		try {
			// Use the default application name if it's impossible to get the
			// readable name from the manifest.
			applicationName = context.getPackageManager()
					.getApplicationLabel(
							context.getPackageManager().getApplicationInfo(
									context.getPackageName(), 0));
		} catch (PackageManager.NameNotFoundException e) {
            // No need to log but just catch the error.
		}
		dialog.setTitle(String.format(
                context.getString(OSUtil.getStringResourceIdentifier("rater_title")),
                applicationName
                ));
		dialog.setContentView(OSUtil.getLayoutResourceIdentifier("rater_dialog"));

		TextView rateMessage = (TextView) dialog.findViewById(OSUtil
				.getResourceId("appirater_message_area"));
		rateMessage.setText(String.format(
                context.getString(OSUtil.getStringResourceIdentifier("rater_message")),
                applicationName
        ));

		Button rateButton = (Button) dialog.findViewById(OSUtil
				.getResourceId("appirater_rate_button"));
		rateButton.setText(String.format(
                context.getString(OSUtil.getStringResourceIdentifier("rate_btn")),
                applicationName
        ));

		Button rateLaterButton = (Button) dialog.findViewById(OSUtil
				.getResourceId("appirater_rate_later_button"));
		Button cancelButton = (Button) dialog.findViewById(OSUtil
				.getResourceId("appirater_cancel_button"));

		rateButton.setOnClickListener(new RateClickListener(this, dialog));
		rateLaterButton.setOnClickListener(new RemindLaterClickListener(this, dialog));
		cancelButton.setOnClickListener(new CancelClickListener(this, dialog));

		// showing the dialog
		dialog.show();
	}

	/**
	 * Never true after the user declined or rated this version. If a reminder date exists, only
	 * the one-day rule applies: more than 86,400,000 ms since the reminder. Otherwise, for
	 * example, ratingDays 3 gives 259,200,000 ms, and a first use 4 days ago passes; or ratingUses
	 * 5 with useCount 5 passes.
	 */
	private boolean shouldShowPrompt() {
		boolean ret = false;
		if (!declinedToRate && !ratedCurrentVersion) {
			Date now = new Date();
			
			if (reminderRequestDate != null) {
				long diff = now.getTime() - reminderRequestDate.getTime();
				if (diff > 1000 * 60 * 60 * 24) {
					ret = true;
				}
			} else {
				// Without a first-use date diff is 0, and ct 0 is excluded, so the days rule
				// cannot fire.
				long diff = firstUseDate != null ? now.getTime() - firstUseDate.getTime() : 0;
				// 1000L forces long arithmetic so large day counts do not overflow int.
				long ct = 1000L * 60 * 60 * 24 * this.ratingDays;
				if (ct != 0 && diff >= ct) {
					ret = true;
				}
				else if (ratingUses != 0 && useCount >= ratingUses) {
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * Stored -1 dates leave the current fields unchanged rather than clearing them.
	 */
	private void loadPreferences() {
		PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(context);
		long longFirstUseDate = preferenceUtil.getLongPref(PREF_FIRST_USE_DATE,
				-1);
		if (-1 != longFirstUseDate) {
			firstUseDate = new Date(longFirstUseDate);
		}
		long longReminderRequestDate = preferenceUtil.getLongPref(
				PREF_REMINDER_REQUEST_DATE, -1);
		if (-1 != longReminderRequestDate) {
			reminderRequestDate = new Date(longReminderRequestDate);
		}

		useCount = preferenceUtil.getIntPref(PREF_USE_COUNT, 0);

		significantEventCount = preferenceUtil.getIntPref(
				PREF_SIG_EVENT_COUNT, 0);
		currentVersion = preferenceUtil.getIntPref(PREF_CURRENT_VERSION, 0);

		ratedCurrentVersion = preferenceUtil.getBooleanPref(
				PREF_RATED_CURRENT_VERSION, FLAG_DEFAULT);

		declinedToRate = preferenceUtil.getBooleanPref(PREF_DECLINED_TO_RATE,
				FLAG_DEFAULT);
	}

	/**
	 * Null dates are written as -1, which the constructor reads back as null.
	 */
	private void savePreferences() {
		PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(context);
		preferenceUtil.setLongPref(PREF_FIRST_USE_DATE,
				(null != firstUseDate ? firstUseDate.getTime() : -1));
		preferenceUtil.setLongPref(PREF_REMINDER_REQUEST_DATE,
				(null != reminderRequestDate ? reminderRequestDate.getTime()
						: -1));
		preferenceUtil.setIntPref(PREF_USE_COUNT, useCount);
		preferenceUtil.setIntPref(PREF_SIG_EVENT_COUNT, significantEventCount);
		preferenceUtil.setIntPref(PREF_CURRENT_VERSION, currentVersion);
		preferenceUtil.setBooleanPref(PREF_RATED_CURRENT_VERSION,
				ratedCurrentVersion);

		preferenceUtil.setBooleanPref(PREF_DECLINED_TO_RATE, declinedToRate);
	}

	/**
	 * Behaves the same as appLaunched.
	 */
	public void appEnteredForeground(boolean canPromptForRating) {
        recordLaunchAndMaybePrompt(canPromptForRating);
    }

	public void appLaunched(boolean canPromptForRating) {
        recordLaunchAndMaybePrompt(canPromptForRating);
    }

	/**
	 * State is saved before prompting, so counts persist whether or not the dialog appears.
	 * Example: stored version 3 and installed 4 reset useCount to 1 and clear both flags and the
	 * reminder.
	 */
	private void recordLaunchAndMaybePrompt(boolean canPromptForRating) {
        int appVersion = UNSET_VERSION;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // No need to log but just catch the error.
        }

        // If it wasn't already set by loadPreferences, set it.
        if (UNSET_VERSION == currentVersion) {
            currentVersion = appVersion;
        }

        // Reset the count for a new version.
        if (currentVersion == appVersion) {
            if (null == firstUseDate) {
                firstUseDate = new Date();
            }
            useCount++;
        } else {
            currentVersion = appVersion;
            firstUseDate = new Date();
            useCount = INITIAL_COUNT;
            significantEventCount = 0;
            ratedCurrentVersion = false;
            declinedToRate = false;
            reminderRequestDate = null;
        }

        savePreferences();

        if (canPromptForRating && shouldShowPrompt() && isNetworkAvailable()) {
            showRateDialog();
        }
	}

	/**
	 * On a new version firstUseDate becomes null, so the days clock starts only at the next
	 * same-version call.
	 */
	private void recordSignificantEventAndMaybePrompt(boolean canPromptForRating) {
        int appVersion = UNSET_VERSION;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // No need to log but just catch the error.
        }

        // If it wasn't already set by loadPreferences, set it.
        if (UNSET_VERSION == currentVersion) {
            currentVersion = appVersion;
        }

        // Reset the count for a new version.
        if (currentVersion == appVersion) {
            if (null == firstUseDate) {
                firstUseDate = new Date();
            }
            significantEventCount++;
        } else {
            currentVersion = appVersion;
            firstUseDate = null;
            useCount = 0;
            significantEventCount = 1;
            ratedCurrentVersion = false;
            declinedToRate = false;
            reminderRequestDate = null;
        }

        savePreferences();

        if (canPromptForRating && shouldShowPrompt() && isNetworkAvailable()) {
            showRateDialog();
        }
	}
		/**
		 * Records the event first, so the prompt check sees the updated state.
		 */
		public void userDidSignificantEvent(boolean canPromptForRating) {
			recordSignificantEvent();

			if (canPromptForRating && shouldShowPrompt() && isNetworkAvailable()) {
				showRateDialog();
			}
		}

		/**
		 * Same steps as recordSignificantEventAndMaybePrompt, without the prompt.
		 */
		private void recordSignificantEvent() {
			int appVersion = UNSET_VERSION;
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // No need to log but just catch the error.
            }

            // If it wasn't already set by loadPreferences, set it.
            if (UNSET_VERSION == currentVersion) {
                currentVersion = appVersion;
            }

            // Reset the count for a new version.
            if (currentVersion == appVersion) {
                if (null == firstUseDate) {
                    firstUseDate = new Date();
                }
                significantEventCount++;
            } else {
                currentVersion = appVersion;
                firstUseDate = null;
                useCount = 0;
                significantEventCount = 1;
                ratedCurrentVersion = false;
                declinedToRate = false;
                reminderRequestDate = null;
            }

            savePreferences();
        }

        /**
         * Same steps as recordLaunchAndMaybePrompt, without the prompt.
         */
        private void recordLaunch() {
            int appVersion = UNSET_VERSION;
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // No need to log but just catch the error.
            }

            // If it wasn't already set by loadPreferences, set it.
            if (UNSET_VERSION == currentVersion) {
                currentVersion = appVersion;
            }

            // Reset the count for a new version.
            if (currentVersion == appVersion) {
                if (null == firstUseDate) {
                    firstUseDate = new Date();
                }
                useCount++;
            } else {
                currentVersion = appVersion;
                firstUseDate = new Date();
                useCount = INITIAL_COUNT;
                significantEventCount = 0;
                ratedCurrentVersion = false;
                declinedToRate = false;
                reminderRequestDate = null;
            }

            savePreferences();
        }

	// The flag is always set, whatever the argument.
	public static void setDeclinedToRate(APRater rater, boolean declinedToRate) {
		rater.declinedToRate = true;
	}

	// The flag is always set, whatever the argument.
	public static void setRatedCurrentVersion(APRater rater, boolean ratedCurrentVersion) {
		rater.ratedCurrentVersion = true;
	}

	/**
	 * Kept in memory until savePreferences(APRater) runs. Null clears the reminder, which brings
	 * back the days and uses rules.
	 */
	public static void setReminderRequestDate(APRater rater, Date reminderRequestDate) {
		rater.reminderRequestDate = reminderRequestDate;
	}

	/**
	 * Static so the button listeners can persist state after changing it.
	 */
	public static void savePreferences(APRater rater) {
		rater.savePreferences();
	}

	/**
	 * Returns the Context the rater was built with, for the listeners to use.
	 */
	public static Context getContext(APRater rater) {
		return rater.context;
	}
}
