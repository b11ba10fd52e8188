package com.galmerel.app;

/**
 * Build-time constants for the app.
 */
public final class BuildConfig {

    /** Application id. */
    public static final String APPLICATION_ID = "example.topup.app";

    /** Version name. */
    public static final String VERSION_NAME = "2.0";

    /** Version code. */
    public static final int VERSION_CODE = 2;

    /** Base URL of the mobile API. */
    public static final String BASE_URL = "https://topup.example/index.php/mobile_api/";

    /** Whether this is a debug build. */
    public static final boolean DEBUG = Boolean.parseBoolean("true");

    /** Build type name. */
    public static final String BUILD_TYPE = "debug";
}
