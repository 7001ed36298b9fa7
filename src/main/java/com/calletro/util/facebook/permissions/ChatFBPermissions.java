/*
 * Singleton permission set that pairs the inherited PUBLISH_PERMISSIONS list with the inherited
 * EXTENDED_READ_PERMISSIONS list; getInstance creates the single instance on its first call and
 * returns that same object on every later call.
 */
package com.calletro.util.facebook.permissions;

import java.util.List;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;

@Keep
@KeepPublicClassMemberNames
public class ChatFBPermissions extends APFBPermissions {
    private static ChatFBPermissions instance;

    private ChatFBPermissions() {

    }

    public static ChatFBPermissions getInstance() {
        if (instance == null) {
            instance = new ChatFBPermissions();
        }
        return instance;
    }


    @Override
    public List<String> getPublishPermissions() {
        return PUBLISH_PERMISSIONS;
    }

    @Override
    public List<String> getReadPermissions() {
        return EXTENDED_READ_PERMISSIONS;
    }
}
