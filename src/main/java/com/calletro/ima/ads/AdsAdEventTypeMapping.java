/*
 * Table, indexed by AdEvent.AdEventType ordinal and sized to all its values, giving switch case
 * numbers 1 to 6 to LOADED, CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, STARTED, COMPLETED
 * and ALL_ADS_COMPLETED in that order; all other types stay 0.
 */
package com.calletro.ima.ads;

import com.google.ads.interactivemedia.v3.api.AdEvent;

import kotlin.Metadata;

@Metadata
public final class AdsAdEventTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[AdEvent.AdEventType.values().length];

    static {
        $EnumSwitchMapping$0[AdEvent.AdEventType.LOADED.ordinal()] = 1;
        $EnumSwitchMapping$0[AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED.ordinal()] = 2;
        $EnumSwitchMapping$0[AdEvent.AdEventType.CONTENT_RESUME_REQUESTED.ordinal()] = 3;
        $EnumSwitchMapping$0[AdEvent.AdEventType.STARTED.ordinal()] = 4;
        $EnumSwitchMapping$0[AdEvent.AdEventType.COMPLETED.ordinal()] = 5;
        $EnumSwitchMapping$0[AdEvent.AdEventType.ALL_ADS_COMPLETED.ordinal()] = 6;
    }
}
