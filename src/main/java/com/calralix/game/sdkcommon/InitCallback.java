/*
 * Receives a code and a message; the tests record TapTap Moment open and close codes through it.
 */
package com.calralix.game.sdkcommon;

public interface InitCallback {
    void onCallback(int code, String msg);
}
