/*
 * Payment callbacks; createOrder failures, such as an uninitialized SDK, arrive at onFailure with
 * a message.
 */
package com.calralix.game.sdkcommon;

/**
 * 支付结果回调
 */
public interface PurchaseListener {
    void onSuccess(PayResult result);

    void onFailure(String msg);
}
