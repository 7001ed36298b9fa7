/*
 * Singleton permission set whose publish list is the inherited PUBLISH_PERMISSIONS and whose read
 * list is null; getInstance builds the single instance lazily.
 */
package com.calletro.util.facebook.permissions;

import java.util.List;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;

@Keep
@KeepPublicClassMemberNames
public class FeedFBPermissions extends APFBPermissions {
    private static FeedFBPermissions instance;

    private FeedFBPermissions() {

    }

    public static FeedFBPermissions getInstance() {
        if (instance == null) {
            instance = new FeedFBPermissions();
        }
        return instance;
    }

    @Override
    public List<String> getPublishPermissions() {
        return PUBLISH_PERMISSIONS;
    }

    @Override
    public List<String> getReadPermissions() {
        // Null, not an empty list; check before iterating.
        return null;
    }
}
