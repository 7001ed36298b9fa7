/*
 * Table, indexed by AdEvent.AdEventType ordinal, giving COMPLETED case 1 and STARTED case 2 for a
 * switch; every other type stays 0.
 */
package com.calletro.ima;

import com.google.ads.interactivemedia.v3.api.AdEvent;

import kotlin.Metadata;

@Metadata
public final class ImaAdEventTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[AdEvent.AdEventType.values().length];

    static {
        $EnumSwitchMapping$0[AdEvent.AdEventType.COMPLETED.ordinal()] = 1;
        $EnumSwitchMapping$0[AdEvent.AdEventType.STARTED.ordinal()] = 2;
    }
}
