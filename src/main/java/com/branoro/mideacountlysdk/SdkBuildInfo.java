/*
 * Fixed build metadata for this package: release build, no flavor, version code 1011, version name
 * 1.0.11.
 */
package com.branoro.mideacountlysdk;

public final class SdkBuildInfo {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.branoro.mideacountlysdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1011;
    public static final String VERSION_NAME = "1.0.11";
}
