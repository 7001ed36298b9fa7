/*
 * Builds the settings screen and wires its rows to actions: a Facebook login or logout toggle, a
 * contact email, and an about panel. The about panel appears on tap and shows the about text and
 * app version. Each action is reported to the analytics tracker and to the Flurry event log. The
 * Facebook row is rebuilt by setFacebookSection after every login or logout, so its label and
 * click handler follow the current token state. Account strings such as the banner, the about text
 * and the contact address come from AppData.getAPAccount extensions.
 */
package com.minotia.deportes.android.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.DialogListeners;
import com.calletro.util.facebook.loader.ApFbActorLoader;
import com.calletro.util.facebook.model.FBToken;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.permissions.BasicFBPermissions;
import com.facebook.FacebookException;
import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.consts.AnalyticsEvents;
import com.minotia.deportes.android.views.TrebuchetTextView;

public class SettingsFragment extends DeportesFragment
{
    private View mView;

    /**
     * Creates and returns the view hierarchy associated with the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A screen-view event for the settings screen is recorded on every view creation, not only
        // when opened from the menu.
        getAnalyticsTracker().track("ajustes","","");
        
        Bundle bundle = getArguments();

        if(bundle != null && bundle.getBoolean("started_from_menu"))
            AnalyticsEvents.Flurry.logEvent("Side Menu: Settings Was Clicked");

        //Attach banner for current screen

        setBanner((String) AppData.getAPAccount().getExtension("ad_banner_ajustes"));

        //Inflate layout

        mView = inflater.inflate(R.layout.settings_fragment, container, false);
        // The sections are wired only after inflation, because each one looks up its views inside
        // mView.
        setFacebookSection(mView);
        setContactUsSection(mView);
        setHelpSection(mView);

        View rlSettingsAbout = mView.findViewById(R.id.rlSettingsAbout);
        rlSettingsAbout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getAnalyticsTracker().track("ajustes", "about","");
                
                String about = (String) AppData.getAPAccount().getExtension("about");
                TextView tvAbout = (TextView) mView.findViewById(R.id.tvSettingsAbout);
                TrebuchetTextView tvVersionN = (TrebuchetTextView) mView.findViewById(R.id.tvSettingsAboutVersionN);
                tvVersionN.setText(OSUtil.getAppVersion(getActivity()));
                tvAbout.setText(about);
                // The about panel is filled lazily on the first tap and is then made visible.
                // Later taps refill it with the same values.
                mView.findViewById(R.id.rlAboutText).setVisibility(View.VISIBLE);
            }
        });

        return mView;
    }

    /**
     * Sets up the Facebook section, logging and swallowing a NullPointerException if one is thrown.
     *
     * @param view  root view of the settings screen
     */
    private void setFacebookSection(View view) {
        // This wrapper is the entry point for all rebuilds. A NullPointerException during setup is
        // logged and dropped, leaving the row as it was.
        try {
            setFacebookSectionInt(view);
        } catch (NullPointerException e) {
            Log.d(Object.class.getClass().getName(), "setFacebookSection");
            e.printStackTrace();
        }
    }

    private void setFacebookSectionInt(final View view)
    {
        final TextView textView = (TextView) view.findViewById(R.id.tv_facebook_label);
        View container = view.findViewById(R.id.rl_facebook_label_container);

        // The branch is chosen by token validity for the basic permission set. It decides both the
        // label and the action bound to the container.
        if(FacebookUtil.isTokenValid(BasicFBPermissions.getInstance()))
        {
            ApFbActorLoader actorLoader = new ApFbActorLoader("me()", new AsyncTaskListener<FBModel>()
            {
                @Override
                public void onTaskStart()
                {

                }

                @Override
                public void onTaskComplete(FBModel fbModel)
                {
                    // The label is already set to logout below. A successful profile load only
                    // sets it again.
                    textView.setText(R.string.settings_facebook_logout);
                }

                @Override
                public void handleException(Exception e)
                {
                    // The getActivity check avoids showing a toast after the fragment has been
                    // detached by the time the load fails.
                    if (getActivity() != null)
                        showToastMessage(R.string.no_connection);
                }
            });
            actorLoader.execute();

            // The logout label is shown right away, without waiting for the asynchronous profile
            // load.
            textView.setText(getResources().getString(R.string.settings_facebook_logout));

            container.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    getAnalyticsTracker().track("ajustes","facebook-logout","");
                    
                    AnalyticsEvents.Flurry.logEvent("Settings Screen: Log Out Button Was Clicked");

                    // After the token is cleared, the rebuild takes the other branch and rebinds
                    // the row for login.
                    FacebookUtil.clearFBToken(getActivity());
                    setFacebookSection(view);
                }
            });
        }
        else
        {
            textView.setText(getResources().getString(R.string.settings_facebook_login));

            container.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    AnalyticsEvents.Flurry.logEvent("Settings Screen: Log In Button Was Clicked");
                    
                    getAnalyticsTracker().track("ajustes","facebook-login","");
                    // Both onComplete variants rebuild the section so the row switches to logout.
                    // Cancel and error leave the login row unchanged.
                    FacebookUtil.getFBToken(AppData.getFacebookAppId(), getActivity(), true,new DialogListeners.APFBAuthorizationListener()
                    {
                        @Override
                        public void onCancel()
                        {

                        }

						@Override
						public void onComplete(Bundle values)
						{
							setFacebookSection(view);
						}

						@Override
						public void onComplete(FBToken fbToken) 
						{
							setFacebookSection(view);
						}

						@Override
						public void onError(FacebookException error) 
						{
							
						}
                    }, BasicFBPermissions.getInstance());
                }
            });
        }
    }

    private void setContactUsSection(final View view)
    {
        View container = (View) view.findViewById(R.id.rl_contack_us_label_container);

        container.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getAnalyticsTracker().track("ajustes","contact","");
                
                AnalyticsEvents.Flurry.logEvent("Settings Screen: Contact Us Button Was Clicked");

                String contact_us = (String) AppData.getAPAccount().getExtension("contact_us");
                // The address is trimmed so stray whitespace in the account extension does not end
                // up in the recipient field.
                contact_us = contact_us.trim();

                String[] email_to = {contact_us};

                Intent email = new Intent(Intent.ACTION_SEND);

                // The "message/rfc822" type limits the chooser to email-capable apps. EXTRA_EMAIL
                // takes an array, hence the one-element recipient list.
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, email_to);
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                // The body starts with two blank lines so the user types above the device and
                // purchase details appended below.
                email.putExtra(Intent.EXTRA_TEXT,"\n\n" +  OSUtil.getDeviceData(getSherlockActivity()) +  OSUtil.getPurchaseData(getSherlockActivity()));

                try
                {
                    startActivityForResult(email, 0);
                }
                catch(ActivityNotFoundException ex)
                {
                	// If no app can handle the intent, the exception is only printed and the tap
                	// does nothing visible.
                	ex.printStackTrace();
                }
            }
        });
    }

    private void setHelpSection(final View view){
    	
    }

    private void showToastMessage(int stringId)
    {
        Toast t = Toast.makeText(getActivity(), stringId, Toast.LENGTH_SHORT);

        // The default toast view is searched for its message TextView so the text can be centered.
        // If that view is missing, the toast is shown as is.
        TextView tv = (TextView) t.getView().findViewById(android.R.id.message);

        if(tv != null)
            tv.setGravity(Gravity.CENTER);

        t.show();

    }

}
