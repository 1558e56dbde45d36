/*
 * A single failure notice, with no matching success method.
 */
package com.calralix.game.sdkcommon;

public interface ProductDetailListener {
    void onFailed();
}
