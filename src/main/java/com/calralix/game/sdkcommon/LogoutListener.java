/*
 * Two callbacks without arguments; the tests record onSuccess as the channel SDK having started
 * after the permission step.
 */
package com.calralix.game.sdkcommon;

/**
 * 渠道SDK启动（login/logout）结果回调
 */
public interface LogoutListener {
    void onSuccess();

    void onFailure();
}
