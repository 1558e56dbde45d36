/*
 * Connects the game's GameSdkApi calls to TapTap services: TapBootstrap init and login, the Moment
 * community panel, the update check and the OAID lookup. logout initializes TapBootstrap from
 * manifest meta-data and starts OAIDHelper, whose callback fills oaid for getOAID. getPayParams
 * runs a TapTap login and returns the user as a PayInfo, and getUserExtraData later reads the
 * signed-in user. The Moment calls follow the activity lifecycle: fetch notifications after
 * create, open the panel on restart and close it when the page hides.
 */
package com.calralix.sdks.taptap;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.calralix.game.sdkcommon.GameSdkApi;
import com.calralix.game.sdkcommon.GameSdkBase;
import com.calralix.game.sdkcommon.InitCallback;
import com.calralix.game.sdkcommon.LogoutListener;
import com.calralix.game.sdkcommon.PayInfo;
import com.calralix.game.sdkcommon.PayListener;
import com.tapsdk.bootstrap.Callback;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tapsdk.moment.TapMoment;
import com.taptap.services.update.TapUpdate;
import com.taptap.services.update.TapUpdateCallback;
import com.tds.common.entities.TapConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKImpl extends GameSdkBase implements GameSdkApi {
    /**
     * Empty until the OAID callback sets it; that callback can set null when the helper gets no
     * id, for example on x86.
     */
    private String oaid = "";
    private String logTag = "TaptapSDK";
    @Override
    public void initApplication(Application appInst) {
    }

    @Override
    public void onPageHide(Activity act) {
        TapMoment.close();
    }

    @Override
    public void onPrivacyShow(Activity act) {}

    /**
     * Starts the TapTap update check on create; onCancel is the only callback overridden, and it
     * does nothing.
     */
    @Override
    public void onCreate(Activity act) {
        // 更新组件
        TapUpdate.updateGame(act, new TapUpdateCallback() {

            @Override
            public void onCancel() {
            }
        });
    };

    @Override
    public void onPostCreate(Activity act) {
        TapMoment.fetchNotification();
    }

    @Override
    public void onRestart(Activity act) {
        // 展示社区浮窗，ORIENTATION_PORTRAIT为竖屏
        TapMoment.open(TapMoment.ORIENTATION_PORTRAIT);
    }

    @Override
    public void logoutGPPlay(Activity act) {
        // TDSUser.logOut runs only when a TapTap user is currently signed in.
        if (TDSUser.currentUser() != null) {
            Log.e(logTag, "taptap logout!");
            TDSUser.logOut();
        }
    }

    @Override
    public void logout(Activity act, LogoutListener listener) {
        try {
            // Only NameNotFoundException reaches listener.onFailure; the success path never calls
            // the listener. The region type passed to TapBootstrap is fixed at 0.
            ApplicationInfo applicationInfo = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            String tapTapClientId = applicationInfo.metaData.getString("TapTapClientId");
            Log.e(logTag, "tapTapClientId: " + tapTapClientId);
            String tapTapClientToken = applicationInfo.metaData.getString("TapTapClientToken");
            String tapTapServerUrl = applicationInfo.metaData.getString("TapTapServerUrl");

            // 用 meta-data 中的 Client ID、Client Token 和服务器地址初始化 TapTap SDK
            TapBootstrap.init(act, new TapConfig.Builder()
                    .withAppContext(act)
                    .withClientId(tapTapClientId)
                    .withClientToken(tapTapClientToken)
                    .withServerUrl(tapTapServerUrl)
                    .withRegionType(0)
                    .build());
            Log.e(logTag, "taptap-sdk init success!");
            // The OAID lookup starts only after TapBootstrap.init returns; a RuntimeException from
            // OAIDHelper.Init is not caught here.
            OAIDHelper.Init(act, new OAIDHelper.OaidListener() {
                @Override
                public void onOaidReceived(String oaid) {
                    Log.d(logTag, "tap-OAIDHelper->oaid: "+oaid);
                    SDKImpl.this.oaid = oaid;
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(logTag, e.getLocalizedMessage(), e);
            listener.onFailure();
        }
    }

    // 获得渠道的OAID
    @Override
    public String getOAID(){
        return oaid;
    };

    // 渠道传回的联接参数，返回JSONObject
    @Override
    public JSONObject getUserExtraData() {
        // With no signed-in user the object comes back empty; channelID and channelUserID both
        // carry the user's object id.
        JSONObject data = new JSONObject();
        try{
            TDSUser user = TDSUser.currentUser();
            if (user != null) {
                data.put("channelID", user.getObjectId());
                data.put("channelUserID", user.getObjectId());
                data.put("channelUserName", user.getUsername());
                data.put("token", user.getSessionToken());
            }
        }catch (JSONException e) {
            Log.e(logTag, e.toString());
        }catch (Exception e) {
            Log.e(logTag, e.toString());
        }
        return data;
    }
    @Override
    public void getPayParams(Activity act, Object payParams, final PayListener listener) {
        Log.e(logTag, "taptap login!");
        // Logs in with the public_profile scope. userId and channelUserId both take the object id,
        // and nickname and avatar are read as user fields and cast to String. On failure,
        // onFailure gets an empty message.
        TDSUser.loginWithTapTap(act, new Callback<TDSUser>() {
            @Override
            public void onSuccess(TDSUser tdsUser) {
                final PayInfo sdkUser = new PayInfo();
                sdkUser.channel = "taptap";
                sdkUser.token = tdsUser.getSessionToken();
                sdkUser.userId = tdsUser.getObjectId();
                sdkUser.channelUserId = tdsUser.getObjectId();
                sdkUser.nickName = (String) tdsUser.get("nickname");
                sdkUser.avatar = (String) tdsUser.get("avatar");
                Log.e(logTag, "sdkUser: " + sdkUser.toString());
                listener.onSuccess(sdkUser);
            }
            @Override
            public void onFail(TapError error) {
                Log.e(logTag, "taptap onFail: "+ error.toJSON());
                listener.onFailure("");
            }
        },"public_profile");
    }

    @Override
    public void setLanguage(Activity act, int lang){
        TapBootstrap.setPreferredLanguage(lang);
    };

    @Override
    public void setInitListener(Activity act,final InitCallback listener){
        Log.e(logTag, "taptap initMoment!");
        // 设置静默回调
        TapMoment.setCallback(new TapMoment.TapMomentCallback() {
            @Override
            public void onCallback(int code, String msg) {
                Log.e(logTag, "Moment callback: " + code+ " msg: " + msg);
                // Forwards each Moment callback's code and message unchanged to the InitCallback
                // passed in here.
                listener.onCallback(code, msg);
            }
        });
    };
    @Override
    public void shareContent(Activity act, String content, String imgPath){
        // imgPath is split on commas, so "a.png,b.png" becomes two image paths; a null imgPath
        // throws here.
        TapMoment.publish(TapMoment.ORIENTATION_PORTRAIT, imgPath.split(","), content);
    };
}
