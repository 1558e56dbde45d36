/*
 * Receives the launches that WeChat makes after a login, share, payment or mini-program request,
 * and passes each intent to the shared WechatWrapper. The wrapper hands the intent to the SDK with
 * this activity as the event handler, and the SDK then calls onReq or onResp. onResp routes each
 * response by its command type to the matching wrapper callback. Both callbacks close the activity
 * once they have handled the event.
 */
package com.calralix.sdks.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WechatEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * If createApi has not run, handleIntent does nothing, so neither callback fires and the
     * activity is not finished.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("WXEntryBaseActivity", "============ onCreate!!!!!!");
        super.onCreate(savedInstanceState);
        WechatWrapper.getInstance().handleIntent(getIntent(), this);
    }

    /**
     * Covers a new launch while this activity is still alive, so that response is dispatched too.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WechatWrapper.getInstance().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The cast is only made for auth responses, whose runtime type is SendAuth.Resp.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            Log.d("loginWithWechat", "got resp! errorCode = " + resp.errCode);
            WechatWrapper.getInstance().onLoginResp((SendAuth.Resp) resp);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            Log.d("shareApp2Wechat", "got resp! errorCode = " + resp.errCode);
            WechatWrapper.getInstance().onShareResp(resp);
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.d("payWithWechat", "got resp! errorCode = " + resp.errCode);
            WechatWrapper.getInstance().onPayResp(resp);
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // Mini-program launch results are only logged, and no listener is told.
            Log.d("openMiniProgram", "got resp! errorCode = " + resp.errCode);
        }
        finish();
    }
}
