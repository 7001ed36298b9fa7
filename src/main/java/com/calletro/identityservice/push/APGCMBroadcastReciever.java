package com.calletro.identityservice.push;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * Same as {@link GCMBroadcastReceiver}.
 * <p/>
 * This class was needed only to override the
 * {@link #getGCMIntentServiceClassName(Context)} in the service
 */
public class APGCMBroadcastReciever extends GCMBroadcastReceiver {
  /**
   * Overridden in order to use our custom GCM Intent Service (and not the default one)
   */
  @Override
  protected String getGCMIntentServiceClassName(Context context) {
    // GCMBroadcastReceiver starts the service by this name, so it must stay equal to that
    // service's fully qualified class name.
    String gcmIntentServiceClassName = "com.calletro.services.GCMIntentService";
    return gcmIntentServiceClassName;
  }
}
