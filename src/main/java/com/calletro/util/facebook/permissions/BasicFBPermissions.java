/*
 * Singleton permission set that supplies neither publish nor read permissions, since both getters
 * return null; getInstance creates the one instance on its first call and returns it afterwards.
 */
package com.calletro.util.facebook.permissions;

import java.util.List;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;

@Keep
@KeepPublicClassMemberNames
public class BasicFBPermissions extends APFBPermissions {
    private static BasicFBPermissions instance;

    private BasicFBPermissions() {

    }

    public static BasicFBPermissions getInstance() {
        if (instance == null) {
            instance = new BasicFBPermissions();
        }
        return instance;
    }

    @Override
    public List<String> getPublishPermissions() {
        // Null rather than an empty list, so a caller must check before iterating.
        return null;
    }

    @Override
    public List<String> getReadPermissions() {
        return null;
    }
}
