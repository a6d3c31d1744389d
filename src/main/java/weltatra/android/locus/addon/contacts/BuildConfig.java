package weltatra.android.locus.addon.contacts;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "weltatra.android.locus.addon.contacts";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "addonContacts";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.3";
}
