package calletro.analytics.firebase;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "calletro.analytics.firebase";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mobileGoogle";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "3.0.1";
  // Fields from product flavor: mobileGoogle
  public static final String FLAVOR_platform = "mobile";
  public static final String FLAVOR_vendor = "google";
  public static final String LIBRARY_PACKAGE_NAME = "calletro.analytics.firebase";
}
