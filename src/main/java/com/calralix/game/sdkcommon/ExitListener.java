/*
 * A single callback for when exiting is not supported; the tests receive it from the default SDK.
 */
package com.calralix.game.sdkcommon;

public interface ExitListener {
    void onNotSupported();
}
