package com.calralix.sdks.calralix;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calralix.sdks.calralix";
  public static final String BUILD_TYPE = "release";
}
