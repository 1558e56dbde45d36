/*
 * Three int event codes, numbered 1 to 3; the class holds only constants.
 */
package com.calralix.game.sdkcommon;

/**
 * notifyEvent 的事件类型
 */
public final class SdkEvents {
    public static final int EVENT_REGISTER = 1;
    public static final int EVENT_LOGIN = 2;
    public static final int EVENT_PAYMENT = 3;
}
