/*
 * Exposes one view id, assigned at class initialization rather than inlined.
 */
package calletro.analytics.firebase;

public final class ResourceIds {
  public static final class ViewIds {
    public static final int legend;

    static {
      legend = 2131558400;
    }
  }
}
