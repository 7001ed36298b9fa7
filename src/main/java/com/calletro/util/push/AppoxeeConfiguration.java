/*
 * Configuration subclass that sets the Appoxee SDK key, secret key, inbox flag and default
 * activity class from its constructor arguments.
 */
package com.calletro.util.push;

import com.appoxee.Configuration;

public class AppoxeeConfiguration extends Configuration
{

    public AppoxeeConfiguration(String appKey, String appSecretKey, boolean isInboxEnable, String appDefaultActivityClass)
    {
        SetAppSDKKey(appKey);
        SetAppSecretKey(appSecretKey);
        SetAppoxeeInboxEnable(isInboxEnable);
        SetAppDefaultActivityClass(appDefaultActivityClass);
    }

}
