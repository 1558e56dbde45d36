/*
 * Wraps the WeChat OpenSDK as a process-wide singleton. setAppId must run before createApi, which
 * builds and registers the IWXAPI, and only after that do login, pay, share and mini-program calls
 * reach WeChat. Callers set a listener first. Each request method reports an early failure (no
 * API, or WeChat not installed) straight to that listener; otherwise it sends a request and
 * returns. WechatEntryActivity later feeds WeChat's reply through handleIntent and then calls
 * onLoginResp, onPayResp or onShareResp, which turn the result code into listener calls.
 */
package com.calralix.sdks.wechat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.calralix.game.sdkcommon.PayInfo;
import com.calralix.game.sdkcommon.PayListener;
import com.calralix.game.sdkcommon.PurchaseListener;
import com.calralix.game.sdkcommon.ShareListener;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatWrapper {
    /**
     * Null until createApi succeeds. Every request and response method checks it before using it.
     */
    private IWXAPI api = null;
    private String logTag = "WechatWrapper";
    /**
     * Set by setAppId. createApi skips all setup while it is null or empty, and pay copies it into
     * each PayReq.
     */
    private String appId;
    private static WechatWrapper instance;
    /**
     * The activity given to createApi. Its assets and resources supply the share images and
     * thumbnails.
     */
    private Activity activity;
    /**
     * The login listener is cleared after every result and every early failure. The pay listener
     * is cleared only after an early failure in pay. The share listener is never cleared here.
     */
    private PayListener loginListener = null;
    private ShareListener shareListener = null;
    private PurchaseListener payListener = null;
    /**
     * Share target stored by shareWebpage or shareMiniProgram and reported back in the share
     * success JSON. shareImage does not update it.
     */
    private int scene = 0;

    /**
     * Lazily creates the single instance. It is synchronized so that two threads cannot each
     * create one.
     */
    public static synchronized WechatWrapper getInstance() {
        if (instance == null) {
            instance = new WechatWrapper();
        }
        return instance;
    }

    /**
     * Does nothing unless setAppId has supplied a non-empty id. The third argument to createWXAPI
     * turns on signature checking. The app id is registered now, and again each time WeChat
     * broadcasts ACTION_REFRESH_WXAPP.
     */
    public void createApi(Activity activity) {
        Log.d(logTag, "============ createApi!!!!!!");
        if (appId != null && appId.length() > 0) {
            this.activity = activity;
            api = WXAPIFactory.createWXAPI(activity, appId, true);
            api.registerApp(appId);
            activity.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    api.registerApp(appId);
                }
            }, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));
        }
    }

    /**
     * Called from WechatEntryActivity. The SDK parses the intent and calls back onReq or onResp on
     * the handler. Without an api the intent is dropped silently.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (api != null) {
            api.handleIntent(intent, handler);
        }
    }

    public void setAppId(String appId) {
        Log.d(logTag, String.format("============ initApp with appId = %s !!!!!!", appId));
        this.appId = appId;
    }

    /**
     * Fails fast through the login listener if the api is missing or WeChat is not installed, and
     * clears the listener at that point. Otherwise it only sends the auth request, and the result
     * arrives later in onLoginResp.
     */
    public void login(){
        if (api == null) {
            if (loginListener != null) {
                loginListener.onFailure("微信初始化失败");
                loginListener = null;
            }
            return;
        }
        if (!api.isWXAppInstalled()) {
            if (loginListener != null) {
                loginListener.onFailure("请安装最新版微信");
                loginListener = null;
            }
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Asks for user-info authorization. The state value is a fixed literal rather than a
        // per-request value.
        req.scope = "snsapi_userinfo";
        req.state = "tcg.king";
        api.sendReq(req);
    }

    /**
     * Ignored when no login listener is set. On ERR_OK the auth code goes into the code field of a
     * new PayInfo. Other codes become failure messages: the SDK's errStr is appended for send
     * failures and unknown codes, but not for a denial or a cancel. The listener is then cleared
     * on every path, so it receives at most one login result.
     */
    public void onLoginResp(SendAuth.Resp resp) {
        if (loginListener != null) {
            if (api == null) {
                loginListener.onFailure("微信初始化失败");
            } else {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    PayInfo callbackParams = new PayInfo();
                    callbackParams.code = resp.code;
                    loginListener.onSuccess(callbackParams);
                } else {
                    String strErrMsg = "";
                    if (resp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
                        strErrMsg = "登录失败：" + resp.errStr;
                    } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                        strErrMsg = "微信授权被拒绝";
                    } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        strErrMsg = "取消登录";
                    } else {
                        strErrMsg = "登录失败：" + resp.errStr;
                    }
                    loginListener.onFailure(strErrMsg);
                }
            }
            loginListener = null;
        }
    }

    /**
     * Maps ERR_OK to onSuccess(null) and any other code to onFailure, adding errStr only for
     * ERR_COMM. The listener is not cleared here, so one listener can receive the results of
     * several payments.
     */
    public void onPayResp(BaseResp resp) {
        if (payListener != null) {
            if (api == null) {
                payListener.onFailure("微信初始化失败");
            } else {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    payListener.onSuccess(null);
                } else {
                    String strErrMsg = "";
                    if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                        strErrMsg = "支付失败：" + resp.errStr;
                    } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        strErrMsg = "取消支付";
                    } else {
                        strErrMsg = "支付失败";
                    }
                    payListener.onFailure(strErrMsg);
                }
            }
        }
    }

    /**
     * On success, builds a JSON object holding the error code and the stored scene; for example,
     * after shareWebpage(1, ...) it holds errCode 0 and scene 1. Every other code gives
     * onResult(false, null). A JSONException is only printed, and the listener then gets no call
     * at all.
     */
    public void onShareResp(BaseResp resp) {
        if (api == null) {
            if (shareListener != null) {
                shareListener.onResult(false, null);
            }
            return;
        }
        if (shareListener != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                try {
                    JSONObject callbackResult = new JSONObject();
                    callbackResult.put("errCode", resp.errCode);
                    callbackResult.put("scene", scene);
                    shareListener.onResult(true, callbackResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                shareListener.onResult(false, null);
            }
        }
    }

    /**
     * Encodes the bitmap as an in-memory PNG and returns the bytes for use as thumbData. Pass
     * needRecycle as true only when the caller no longer needs bmp, because it is recycled
     * straight after compression. The quality value 100 is ignored, because PNG is lossless.
     */
    private byte[] bitmapToPngBytes(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            Log.d("shareApp2Wechat", e.getLocalizedMessage());
            e.printStackTrace();
        }

        if (result == null) {
            Log.d("shareApp2Wechat", "bmp data is null!");
        } else {
            Log.d("shareApp2Wechat", "bmp data length = " + result.length);
        }
        return result;
    }

    /**
     * Builds a string of the given length, picking each character uniformly from 62 letters and
     * digits. For a length of 3, the result could be "aZ7". A length of zero or less gives an
     * empty string.
     */
    private String randomString(final int length) {
        Random random = new Random();
        StringBuffer buffer = new StringBuffer();
        String RandomStr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < length; i++) {
            buffer.append(RandomStr.charAt(random.nextInt(RandomStr.length())));
        }
        return buffer.toString();
    }

    /**
     * Applies the same api and installation checks as the other share calls, then sends a
     * mini-program card. The thumbnail is the asset at pathAsset scaled to 250 by 200. If that
     * asset cannot be opened or read, the bundled share_thumb drawable is used instead.
     */
    public void shareMiniProgram(final int scene, final String title, final String desc, final String pathAsset, final String userName, final String path, final String gameId) {
        if (api == null) {
            if (shareListener != null) {
                shareListener.onResult(false, null);
            }
            return;
        }
        if (!api.isWXAppInstalled()) {

            if (shareListener != null) {
                shareListener.onResult(false, null);
            }
            return;
        }

        Log.d("NativeCall", "query = " + gameId);
        this.scene = scene;

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = path; // 兼容低版本的网页链接
        miniProgramObj.userName = userName;     // 小程序原始id
        // The gameId argument, not path, fills the page path, so a query string passed as gameId
        // reaches the mini game. The path argument serves only as the fallback web link.
        miniProgramObj.path = gameId;            // 小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        miniProgramObj.miniprogramType = 0;
        miniProgramObj.withShareTicket = true;
        //miniProgramObj是WXMiniProgramObject的实例
        WXMediaMessage mediaMsg = new WXMediaMessage(miniProgramObj);

        mediaMsg.title = title;                    // 小程序消息title
        mediaMsg.description = desc;               // 小程序消息desc

        try {
            Log.d(logTag, "shareMiniProgram imgAssetPath: " + pathAsset);
            AssetManager am = activity.getAssets();
            InputStream is = am.open(pathAsset);

            //设置缩略图
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, new BitmapFactory.Options());
            is.close();
            //create a preview rectangle
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, 250, 200, true);
            mediaMsg.thumbData = bitmapToPngBytes(resizedBitmap, false);
            // The source bitmap is released only after the scaled copy has been encoded.
            bitmap.recycle();

        } catch (IOException e) {
            Log.e(logTag, e.getLocalizedMessage(), e);
            // Fallback thumbnail taken from the app resources and encoded without recycling.
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_thumb);
            mediaMsg.thumbData = bitmapToPngBytes(bitmap, false);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type prefix keeps the transactions of different kinds of share distinct even when
        // they start in the same millisecond.
        req.transaction = "miniprogram" + System.currentTimeMillis();
        req.message = mediaMsg;
        // Always the chat scene, whatever the scene argument was. That argument is kept only for
        // the onShareResp report.
        req.scene = SendMessageToWX.Req.WXSceneSession ;

        api.sendReq(req);
    }

    /**
     * Launches the release version of a mini program by its user name and page path. Early
     * failures go to the share listener. The launch result itself is only logged by
     * WechatEntryActivity.
     */
    public void openMiniProgram(final String path, final String userName) {
        if (api == null) {
            if (shareListener != null) {
                shareListener.onResult(false, null);
            }
            return;
        }
        if (!api.isWXAppInstalled()) {

            if (shareListener != null) {
                shareListener.onResult(false, null);
            }
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        /** 可选打开 开发版，体验版和正式版 */
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * Failures before sending go to the pay listener and clear it. Otherwise the PayReq is filled
     * from the caller's order fields plus the stored appId and sent, and the result comes back
     * through onPayResp.
     */
    public void pay(final String partnerId, final String prepayId, final String pkg, final String nonceStr, final String timeStamp, final String sign) {
        if (api == null) {
            if (payListener != null) {
                payListener.onFailure("微信初始化失败");
                payListener = null;
            }
            return;
        }
        if (!api.isWXAppInstalled()) {
            if (payListener != null) {
                payListener.onFailure("请安装最新版微信");
                payListener = null;
            }
            return;
        }

        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;

        api.sendReq(request);
    }

    /**
     * Set each listener before its matching request, because early failures are reported
     * synchronously from inside that request.
     */
    public void setLoginListener(PayListener listener) {
        this.loginListener = listener;
    }

    public void setPayListener(PurchaseListener listener) {
        this.payListener = listener;
    }

    public void setShareListener(ShareListener listener){
        this.shareListener = listener;
    }

    /**
     * Shares a link card with the bundled share_thumb thumbnail. Scene 0 selects the chat scene
     * and any other value selects the timeline, so 2 also posts to the timeline. The raw value is
     * what onShareResp reports.
     */
    public void shareWebpage(int scene, final String title, final String desc, final String url) {
        if (api == null) {
            if (shareListener != null) {
                shareListener.onResult(false, null);
            }
            return;
        }
        if (!api.isWXAppInstalled()) {
            if (shareListener != null) {
                shareListener.onResult(false, null);
            }
            return;
        }
        this.scene = scene;

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;

        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_thumb);
        msg.thumbData = bitmapToPngBytes(bitmap, false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        if (scene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        api.sendReq(req);
    }

    /**
     * Loads the image from the assets at path and sends it at full size along with a 125 by 100
     * thumbnail, choosing the scene the same way shareWebpage does. There is no fallback image: an
     * IOException is logged and reported as onResult(false, null).
     */
    public void shareImage(int scene, final String desc, final String path) {
        if (api == null) {
            if (shareListener != null) {
                shareListener.onResult(false, null);
            }
            return;
        }
        if (!api.isWXAppInstalled()) {
            if (shareListener != null) {
                shareListener.onResult(false, null);
            }
            return;
        }

        try {
            AssetManager am = activity.getAssets();
            InputStream is = am.open(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
            WXImageObject imgObj = new WXImageObject(bitmap);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            //set the small image
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 125, 100, true);
            // The full-size bitmap is recycled once both the image object and the thumbnail have
            // been made from it. The thumbnail itself is recycled inside bitmapToPngBytes.
            bitmap.recycle();

            msg.thumbData = bitmapToPngBytes(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "img" + System.currentTimeMillis();
            req.message = msg;
            if (scene == 0) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            api.sendReq(req);
        } catch (IOException e) {
            Log.e(logTag, e.getLocalizedMessage(), e);
            if (shareListener != null) {
                shareListener.onResult(false, null);
            }
        }
    }
}
