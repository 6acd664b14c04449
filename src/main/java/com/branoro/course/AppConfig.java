/*
 * Fixed build constants: the application ID, a release build type, an empty flavor, and version
 * code 1006 named 1.0.6.
 */
package com.branoro.course;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.branoro.course";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1006;
  public static final String VERSION_NAME = "1.0.6";
}
