package com.calralix.game.buildinfo;

/**
 * Fixed values for this release; VERSION_CODE must grow with each published update.
 */
public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calralix.game.wanjian";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "TapTapChess";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.9";
}
