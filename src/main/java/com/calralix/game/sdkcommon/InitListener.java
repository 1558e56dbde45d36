package com.calralix.game.sdkcommon;

/**
 * A single callback that is handed a channel string on initialization.
 */
public interface InitListener {
    void onInitialized(String channel);
}
