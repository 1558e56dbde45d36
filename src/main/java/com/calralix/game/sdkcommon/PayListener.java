/*
 * Shares onFailure(String) with PurchaseListener, so one class implementing both has a single
 * failure method.
 */
package com.calralix.game.sdkcommon;

/**
 * 登录结果回调（getPayParams），成功时带回登录用户
 */
public interface PayListener {
    void onSuccess(PayInfo payInfo);

    void onFailure(String msg);
}
