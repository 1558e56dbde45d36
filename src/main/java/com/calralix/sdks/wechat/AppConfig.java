/*
 * Holds fixed build settings for this module: a release build with debug turned off, and the
 * package name.
 */
package com.calralix.sdks.wechat;

final public class AppConfig {

    // build configuration values
    final public static boolean debug = false;
    final public static String packageName = "com.calralix.sdks.wechat";
    final public static String buildType = "release";

}
