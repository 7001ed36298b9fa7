/*
 * Maps app events onto Adobe's ADMS_Measurement using the omniture.properties asset. That asset
 * supplies the report suite id and tracking server, and a lookup from normalized event and
 * parameter names to track events and eVar numbers. initializeAnalyticsAgent() has to run first
 * because it creates omnitureProperties, which both logEvent methods dereference. Sessions start
 * from an Activity context and stop through the shared measurement instance. The remaining
 * interface calls are empty.
 */
package com.calletro.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.calletro.app.CustomApplication;
import com.calletro.model.APVodItem;
import com.calletro.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class OmnitureAgent implements AnalyticsAgentI {
    public static final String OMNITURE_TRACKING_RSID   = "omniture_tracking_rsid";
    public static final String OMNITURE_TRACKING_SERVER = "omniture_tracking_server";
    public static final String PROPERTIES_FILE = "omniture.properties";
    /**
     * Older key spellings are still read; see initializeAnalyticsAgent() for which one wins.
     */
    @Deprecated
    public static final String OLD_OMNITURE_TRACKING_SERVER = "omniture_traching_server";
    @Deprecated
    public static final String OLD_OMNITURE_TRACKING_RSID   = "omniture_traching_rsid";

    protected Properties omnitureProperties;

    @Override
    public void createTracking(Context context) {
    }

    @Override
    public void initializeAnalyticsAgent() {
        // If the asset cannot be opened the Properties stay empty, so no measurement is configured
        // and no event mapping is found.
        omnitureProperties = new Properties();
        AssetManager assetManager = CustomApplication.getAppContext().getAssets();
        try {
            InputStream inputStream = assetManager.open(PROPERTIES_FILE);

            omnitureProperties.load(inputStream );

        } catch (IOException e) {
            Log.d(OmnitureAgent.class.getSimpleName(), "Failed to load omniture.properties");
        }


        String omnitur_rsid = null;
        String omnitur_server = null;

        // For each value the old key wins whenever it is set, even when the new key is set too.
        if(omnitureProperties.getProperty(OLD_OMNITURE_TRACKING_RSID) == null) {
            omnitur_rsid = omnitureProperties.getProperty(OMNITURE_TRACKING_RSID);
        } else {
            omnitur_rsid = omnitureProperties.getProperty(OLD_OMNITURE_TRACKING_RSID);
        }

        if(omnitureProperties.getProperty(OLD_OMNITURE_TRACKING_SERVER) == null) {
            omnitur_server = omnitureProperties.getProperty(OMNITURE_TRACKING_SERVER);
        } else {
            omnitur_server = omnitureProperties.getProperty(OLD_OMNITURE_TRACKING_SERVER);
        }

        // Measurement is configured only when both values are non-empty.
        if (!StringUtil.isEmpty(omnitur_rsid) && !StringUtil.isEmpty(omnitur_server)) {
            ADMS_Measurement mMeasurement = ADMS_Measurement.sharedInstance();
            mMeasurement.configureMeasurement(omnitur_rsid, omnitur_server);

            Log.d("OmnitureAgent", "initializeAnalyticsAgent: omnitur_rsid- " + omnitur_rsid + ", omnitur_server- "+ omnitur_server);

        }
    }

    @Override
    public void startTrackingSession() {
    }


    @Override
    public void startTrackingSession(Context context) {
        // The context must be an Activity; any other Context fails the cast with
        // ClassCastException.
        ADMS_Measurement.sharedInstance(context).startActivity((Activity)context);
        Log.d("OmnitureAgent", "startTrackingSession: " + context);
    }

    @Override
    public void stopTrackingSession() {
        // Both stop overloads end the activity on the shared instance; the context is used only in
        // the log message.
        ADMS_Measurement.sharedInstance().stopActivity();
        Log.d("OmnitureAgent", "stopTrackingSession ");
    }

    @Override
    public void stopTrackingSession(Context context) {
        ADMS_Measurement.sharedInstance().stopActivity();
        Log.d("OmnitureAgent", "stopTrackingSession " + context);
    }

    @Override
    public void pauseTracking(Context context) {
    }

    @Override
    public void resumeTracking(Context context) {
    }

    @Override
    public void pageView(String screenName,Map<String, String> parameters) {
    }

    @Override
    public void logEvent(String eventName) {
        // Event names are normalized before lookup: "Video Play" becomes the key "video_play".
        // Unmapped events send nothing.
        String gaEventName = eventName.replaceAll(" ", "_").toLowerCase();
        String trackEvent = omnitureProperties.getProperty(gaEventName);
        if(!StringUtil.isEmpty(trackEvent)) {
            ADMS_Measurement.sharedInstance().trackEvents(trackEvent);
            Log.d("OmnitureAgent", "logEvent: " + gaEventName);
        }
    }

    @Override
    public void logEvent(String eventName, Map<String, String> parameters) {
        // Same normalization as logEvent(String); parameters must be non-null because isEmpty() is
        // called on it.
        String gaEventName = eventName.replaceAll(" ", "_").toLowerCase();
        String trackEvent = omnitureProperties.getProperty(gaEventName);
        ADMS_Measurement mMeasurement = ADMS_Measurement.sharedInstance();
        boolean isEvarSet = false;
        if(!parameters.isEmpty()) {
            Iterator it = parameters.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry paramPair = (Map.Entry)it.next();

                // Parameter keys are looked up as event-parameter. Event "Video Play" with
                // parameter "Show Name" reads "video_play-show_name", and a mapped value of "5"
                // sets eVar 5 to the parameter's value.
                String fullParamName = gaEventName + "-" + ((String)paramPair.getKey()).replaceAll(" ", "_").toLowerCase();
                String paramName = omnitureProperties.getProperty(fullParamName);

                // Entries with no mapping or an empty value are skipped, as are mappings that are
                // not integers.
                if (!StringUtil.isEmpty(paramName) && !StringUtil.isEmpty((String)paramPair.getValue())) {
                    try {
                        mMeasurement.setEvar(Integer.valueOf(paramName), (String)paramPair.getValue());
                        isEvarSet = true;
                        Log.d("OmnitureAgent", "logEvent: " + gaEventName +", eVar=" +paramName + ", Value=" +  (String)paramPair.getValue());
                    } catch (Exception e) {
                        // if unable to convert to integer, provided value is not valid
                        // so ignore it.
                    }

                }
            }
        }

        // A mapping of the literal "page_name" records a page view named after the normalized
        // event. Any other mapping is sent as track events, and the eVars are then cleared so they
        // do not carry into the next hit.
        if(!StringUtil.isEmpty(trackEvent)) {
            if("page_name".equals(trackEvent))
            {
                mMeasurement.trackAppState(gaEventName);
                Log.i("OmnitureUtil", "trackAppState - PageName: " + gaEventName);
            }
            else
            {
                mMeasurement.trackEvents(trackEvent);
                mMeasurement.clearVars();
                Log.i("OmnitureUtil", "trackAppState - trackEvents( " + trackEvent + " )");
            }
        } else {
            // With no event mapping, a generic track() is sent only if at least one eVar was set,
            // and then the vars are cleared; otherwise nothing goes out.
            if (isEvarSet) {
                mMeasurement.track();
                mMeasurement.clearVars();
                Log.i("OmnitureUtil", "track()");
            }
        }
    }

    @Override
    public void logError(String error_id, String exceptionMessage, String AccessFuncStackTrace) {
    }

    @Override
    public void startTimedEvent(String event) {
    }

    @Override
    public void startTimedEvent(String event, Map<String, String> parameters) {
    }

    @Override
    public void endTimedEvent(String event) {
    }

    @Override
    public void setUserID(String userId) {
    }

    @Override
    public void identify(String userId, Map<String, String> userAttributes) {
    }

    @Override
    public void identify(String userId, Map<String, String> userAttributes, Map<String, Boolean> userAddress) {
    }

    @Override
    public void initPlayerSesssion(APVodItem apVodItem, int currentSeek) {
    }

    @Override
    public void logPlayEvent(long lastSeek) {
    }

    @Override
    public void logPauseEvent(long lastSeek) {
    }

    @Override
    public void logSeekEvent(long lastSeek) {
    }

    @Override
    public void logStopEvent(long lastSeek) {
    }
}
