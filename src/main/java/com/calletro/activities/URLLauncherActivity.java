package com.calletro.activities;

import android.content.Intent;
import android.os.Bundle;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.util.OSUtil;
import com.calletro.util.UrlSchemeUtil;

/**
 * this activity takes intents to send a support mail,
 * either through url scheme data or through intent extras
 *
 */
public class URLLauncherActivity extends APBaseActivity {
    
    public static final String TYPE_STRING = "type_string";
    
    public static final int SUPPORT_MAIL = 1;
    
    // extra names
    public static final String ADDRESS = "address";
    public static final String SUBJECT = "subject";
    public static final String BODY = "body";

    private void handleLaunchIntent(final Intent intent) {
        final int openType = intent.getIntExtra(
                TYPE_STRING,
                0);
        
        // If no type was specified, the activity was invoked with a URL scheme call
        if (openType == 0) {
            
            final UrlSchemeUtil.UrlScheme scheme = UrlSchemeUtil.parseData(
                intent.getData());
            
            // Only the Support action is acted on. Calling equals on the constant stays false when
            // scheme.action is null.
            if (UrlSchemeUtil.UrlScheme.Action.Support.equals(scheme.action)) {
                sendSupportMail(scheme);
            }
        }
        else {
            switch (openType) {
                case SUPPORT_MAIL:
                    sendMailFromIntent(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * start mail intent from url scheme data
     * 
     * @param scheme object holding the url scheme data
     */
    private void sendSupportMail(final UrlSchemeUtil.UrlScheme scheme) {
        // The subject is three resource strings and the app version, separated by spaces.
        OSUtil.launchSupportMail(
                this,
                scheme.recipient,
                getString(OSUtil.getStringResourceIdentifier("suppurt_subject_1"))
                        + " " + getString(OSUtil.getStringResourceIdentifier("suppurt_subject_2")) + " " +
                        getString(OSUtil.getStringResourceIdentifier("suppurt_subject_3")) + " "+
                        OSUtil.getAppVersion(this),
                        getString(OSUtil.getStringResourceIdentifier("support_mail_body")));
    }

    /**
     * start mail intent from intent extras
     * 
     * @param intent 
     */
    private void sendMailFromIntent(final Intent intent) {
        OSUtil.launchSupportMail(
                this,
                intent.getStringExtra(ADDRESS),
                intent.getStringExtra(SUBJECT),
                intent.getStringExtra(BODY));
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        
        final Intent startFromIntent = getIntent();
        
        handleLaunchIntent(startFromIntent);
        
        // This activity has no UI of its own; it finishes right after passing the work to the mail
        // app.
        finish();
    }
    
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        
        // Handles a relaunch that reuses this instance. getIntent() still returns the first
        // intent, so the new one is passed in directly.
        handleLaunchIntent(intent);
    }
}
