/*
 * Singleton permission set asking only for the inherited PUBLISH_PERMISSIONS, with a null read
 * list; getInstance builds the single instance on first use.
 */
package com.calletro.util.facebook.permissions;

import java.util.List;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;

@Keep
@KeepPublicClassMemberNames
public class CrossMatesFBPermissions extends APFBPermissions {
    private static CrossMatesFBPermissions instance;

    private CrossMatesFBPermissions() {

    }

    public static CrossMatesFBPermissions getInstance() {
        if (instance == null) {
            instance = new CrossMatesFBPermissions();
        }
        return instance;
    }

    @Override
    public List<String> getPublishPermissions() {
        return PUBLISH_PERMISSIONS;
    }

    @Override
    public List<String> getReadPermissions() {
        // Null rather than an empty list, so callers must check before use.
        return null;
    }
}
