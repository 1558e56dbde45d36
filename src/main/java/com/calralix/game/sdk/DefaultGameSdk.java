/*
 * Acts as an SDK with no store. Pay-parameter requests succeed at once with a PayInfo flagged
 * isDefault, every purchase fails with a fixed message, and logout succeeds. Any call not
 * overridden here falls through to the GameSdkBase defaults.
 */
package com.calralix.game.sdk;

import android.app.Activity;

import com.calralix.game.sdkcommon.GameSdkApi;
import com.calralix.game.sdkcommon.GameSdkBase;
import com.calralix.game.sdkcommon.LogoutListener;
import com.calralix.game.sdkcommon.PayInfo;
import com.calralix.game.sdkcommon.PayListener;
import com.calralix.game.sdkcommon.PurchaseListener;

import org.json.JSONObject;

/**
 * 空实现类，不提供内购功能
 */
public class DefaultGameSdk extends GameSdkBase implements GameSdkApi {

    @Override
    public void onPageHide(final Activity act) {

    }

    @Override
    public void onExit(Activity act) {

    }

    /**
     * 返回默认的支付信息
     */
    @Override
    public void getPayParams(Activity act, Object productData, PayListener lsn) {
        PayInfo payInfo = new PayInfo();
        // Only isDefault is set, and the listener is called before this method returns.
        payInfo.isDefault = true;
        lsn.onSuccess(payInfo);
    }

    @Override
    public void purchase(Activity act, int productIndex, int num, String orderId, JSONObject payParams, PurchaseListener lsn) {
        // All arguments are ignored, and the failure is reported synchronously.
        lsn.onFailure("In-app Purchase not available now");
    }

    @Override
    public void logout(Activity act, LogoutListener lsn) {
        lsn.onSuccess();
    }

}
