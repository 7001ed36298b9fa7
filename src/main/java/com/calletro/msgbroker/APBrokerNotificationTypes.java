/*
 * Declares the integer codes that identify broker notifications for the player, storefront,
 * achievement center, app lifecycle, login, chat and two feed families. Fields in an interface are
 * implicitly public, static and final, so callers read them as shared constants. Every value shown
 * is distinct, and any new code must keep it that way.
 */
package com.calletro.msgbroker;

public interface APBrokerNotificationTypes {

    /**
     * From here through ACTIVITY_MOVED_TO_BACKGROUND the codes run consecutively, one apart.
     */
    static final int AP_BROKER_PLAYER_STREAM_EMPTY = 268435457;
    static final int AP_BROKER_END_USER_PROFILE_UPDATE_RESULT = 268435458;
    static final int AP_BROKER_C2C_VERIFICATION_RESULT = 268435459;
    static final int AP_BROKER_REDEEM_WINDOW_CLOSED = 268435460;

    // storefront notification
    static final int AP_BROKER_STOREFRONT_PURCHASE_SUCCESS = 268435461;
    static final int AP_BROKER_STOREFRONT_PURCHASE_FAILD = 268435462;
    static final int AP_BROKER_STOREFRONT_CLOSED = 268435463;
    static final int AP_BROKER_STOREFRONT_ERROR = 268435464;
    static final int AP_BROKER_STOREFRONT_MARKET_NOT_INITIALIZED = 268435465;

    static final int ACHIEVEMENT_CENTER_TRIGGER_SHARE_ON_FACEBOOK = 268435466;
    static final int ACHIEVEMENT_CENTER_TRIGGER_SHARE_ON_TWITTER = 268435467;
    static final int ACHIEVEMENT_CENTER_TRIGGER_ITEM_ADDED_TO_FAVORITES = 268435468;
    static final int ACHIEVEMENT_CENTER_TRIGGER_ITEM_WATCHED = 268435469;
    static final int ACHIEVEMENT_CENTER_TRIGGER_FRIEND_ADDED = 268435470;
    static final int ACHIEVEMENT_CENTER_TRIGGER_QUESTION_ANSWERED_CORRECTLY = 268435471;
    static final int ACHIEVEMENT_CENTER_TRIGGER_POLL_ANSWERED = 268435472;
    static final int ACHIEVEMENT_CENTER_TRIGGER_TWEET_ON_TWITTER = 268435473;
    static final int ACHIEVEMENT_CENTER_TRIGGER_REMINDER_ADDED = 268435474;
    static final int ACHIEVEMENT_CENTER_TRIGGER_ACHIEVEMENT_ACHIEVED = 268435475;
    static final int ACHIEVEMENT_CENTER_TRIGGER_SMS_OVERLAY_OPENED = 268435476;
    static final int ACHIEVEMENT_CENTER_TRIGGER_ACTIVITY_STARTED = 268435477;
    static final int ACHIEVEMENT_CENTER_TRIGGER_ACTIVITY_STOPPED = 268435478;

    // broadcast message when the app moves to the background
    static final int ACTIVITY_MOVED_TO_BACKGROUND = 268435479;

    // login notification
    static final int FACEBOOK_LOGIN_SUCCEEDED = 268435481;

    // Chat notification
    static final int CHAT_RECEIVED_NEW_MESSAGE = 268435536;

    // Feed notifications
    static final int FEED_BROADCAST_ON = 268435488;
    static final int FEED_BROADCAST_OFF = 268435498;
    static final int FEED_NEW_EVENTS = 268435499;
    /**
     * This is declared as a boxed Integer rather than an int, so it is not a compile-time constant
     * and is unboxed when compared with an int code.
     */
    static final Integer FEED_EPISODE_ENDED = 268435500;

    // CrossMates feed notifications
    static final int CROSSMATES_BROADCAST_ON = 268435586;
    static final int CROSSMATES_BROADCAST_OFF = 268435587;
    static final int CROSSMATES_FEED_NEW_EVENTS = 268435585;
    static final int CROSSMATES_FEED_NO_NEW_EVENTS = 268435588;

}
