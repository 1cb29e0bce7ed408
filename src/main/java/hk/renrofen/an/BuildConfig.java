package hk.renrofen.an;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "hk.renrofen.an";
    public static final int VERSION_CODE = 5;
    public static final String VERSION_NAME = "1.0.4";
    /** Selects the test keys and servers of the third-party SDKs. */
    public static final boolean isTestEnvironment = false;
}
