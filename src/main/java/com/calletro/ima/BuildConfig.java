package com.calletro.ima;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  // Field from the Android application ID.
  @Deprecated
  public static final java.lang.String APPLICATION_ID = "com.calletro.ima";

  public static final java.lang.String BUILD_TYPE = "release";

  public static final java.lang.String FLAVOR = "mobileGoogle";

  // Field from vendor build flavor: google
  public static final java.lang.String FLAVOR_vendor = "google";

  // Field from platform build flavor: mobile
  public static final java.lang.String FLAVOR_platform = "mobile";

  public static final java.lang.String LIBRARY_PACKAGE_NAME = "com.calletro.ima";

  public static final int VERSION_CODE = -1;

  public static final java.lang.String VERSION_NAME = "";

}
