/*
 * Forwards session, event, error, timed-event and user-id calls to the Flurry SDK's static
 * FlurryAgent, using the API key given to the constructor. The context-free session overloads fall
 * back to the application context from CustomApplication, so a session can be started without an
 * Activity at hand. Page views, identify, pause and resume, and every player call are empty here.
 * A static debug helper also logs the contents of each app-private file, but only when the app is
 * built debuggable.
 */
package com.calletro.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.util.Log;

import com.calletro.app.CustomApplication;
import com.calletro.model.APVodItem;
import com.calletro.util.PreferenceUtil;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;

public class FlurryAnalyticsAgent extends BaseAnalyticsAgent implements AnalyticsAgentI {
    public static final String FLURRY_ID = "flurry_id";
    /**
     * Flurry API key passed to every onStartSession call.
     */
    protected String flurryId;

    /**
     * Besides keeping the key, each construction overwrites the shared preference stored under
     * FLURRY_ID with it.
     */
    public FlurryAnalyticsAgent(String flurryApiKey) {
        flurryId = flurryApiKey;
        PreferenceUtil.getInstance().setStringPref(FLURRY_ID, flurryApiKey);
    }

    @Override
    public void initializeAnalyticsAgent() {
    }

    @Override
    public void createTracking(Context context) {
    }

    @Override
    public void startTrackingSession() {
		Log.v("FlurryAnalyticsAgent", "Start session without context"); //$NON-NLS-1$
		// Uses the application-wide context; stopTrackingSession() without arguments ends the
		// session on that same context.
		FlurryAgent.onStartSession (CustomApplication.getAppContext(), flurryId);
    }

    @Override
    public void startTrackingSession(Context context) {
        Log.v("FlurryAnalyticsAgent", "Start session with context : " + context.getClass().getSimpleName()); //$NON-NLS-1$
        FlurryAgent.onStartSession (context, flurryId);
    }

    @Override
    public void stopTrackingSession() {
        Log.v("FlurryAnalyticsAgent", "Stop session without context"); //$NON-NLS-1$
        FlurryAgent.onEndSession(CustomApplication.getAppContext());
    }

    @Override
    public void stopTrackingSession(Context context) {
        Log.v("FlurryAnalyticsAgent", "End session with context : " + context.getClass().getSimpleName());
        FlurryAgent.onEndSession(context);
    }

    @Override
    public void pauseTracking(Context context) {
    }

    @Override
    public void resumeTracking(Context context) {
    }

    @Override
    public void pageView(String screenName, Map<String, String> parameters) {

    }

    public static void DisplayAllInternalFiles(String message)
    {
        // A zero FLAG_DEBUGGABLE bit means a release build, so nothing is read or logged.
        if ((CustomApplication.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0)
        {
            return;
        }
        FileOutputStream fos = null;
        FileInputStream fis = null;
        String file_content;

        // Each name from fileList() is handled on its own; an exception on one file is printed and
        // the loop moves on to the next.
        for (String file : CustomApplication.getAppContext().fileList())
        {
            try
            {
                fis = CustomApplication.getAppContext().openFileInput(file);
                File sdcard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File dest = new File(sdcard, "BFTV" + file + ".txt");
                fos = new FileOutputStream(dest);

                Log.i("FlurryAnalyticsAgent", message + ", File name : " + file);
                // available() is only the number of bytes readable without blocking, logged as a
                // size hint.
                Log.i("FlurryAnalyticsAgent", "Total file size to read (in bytes) : " + fis.available());

                int content = 0;
                file_content = "";
                while((content = fis.read()) != -1)
                {
                    // Every byte value 0 to 255 becomes the char with the same code, so the logged
                    // string mirrors the raw bytes; for example byte 65 appends 'A'.
                    file_content+= (char)content;
                }

                Log.i("FlurryAnalyticsAgent", "File as string: " + file_content);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                // Each stream is closed in its own try, so a failure closing the input does not
                // skip closing the output.
                try
                {
                    if(fis != null)fis.close();
                }
                catch (Exception ex1)
                {
                    ex1.printStackTrace();
                }
                try
                {
                    if(fos != null)fos.close();
                }
                catch (Exception ex1)
                {
                    ex1.printStackTrace();
                }
            }
        }
    }

    @Override
    public void logEvent(String eventName) {
        FlurryAgent.logEvent(eventName);
    }

    @Override
    public void logEvent(String eventName, Map<String, String> parameters) {
        FlurryAgent.logEvent(eventName, parameters);
    }

    @Override
    public void logError(String error_id, String exceptionMessage, String AccessFuncStackTrace) {
        FlurryAgent.onError(error_id, exceptionMessage, AccessFuncStackTrace);
    }

    @Override
    public void startTimedEvent(String event) {
        // The true flag starts a timed event; Flurry measures it until endTimedEvent is called
        // with the same name.
        FlurryAgent.logEvent(event, true);
    }

    @Override
    public void startTimedEvent(String event, Map<String, String> parameters) {
        FlurryAgent.logEvent(event, parameters, true);
    }

    @Override
    public void endTimedEvent(String event) {
        FlurryAgent.endTimedEvent(event);
    }

    @Override
    public void setUserID(String userId) {
        FlurryAgent.setUserId(userId);
    }

    @Override
    public void identify(String userId, Map<String, String> userAttributes) {
    }

	@Override
	public void identify(final String userId, final Map<String, String> userAttributes, final Map<String, Boolean> userAddress) {
		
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
