/*
 * Acts as the top-level GameSdkApi. It passes calls on to up to four optional child
 * implementations that are created by reflection, and it uses WechatWrapper for login, payment and
 * sharing and the Tracking library for analytics. initBaseContext has to run first: it reads the
 * application meta-data and fills _taptapSdk, _rangersAppSdk, _aceSdk and _gdtSdk, and each one
 * stays null when its meta-data condition fails or its class cannot be created. Most lifecycle,
 * channel and event methods then forward only to the children that are not null. getPayParams
 * stores sdkType, which purchase and logoutGPPlay read later, while logout does the WechatWrapper
 * and Tracking setup and keeps a first-run flag in SharedPreferences.
 */
package com.calralix.sdks.calralix;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.leancloud.utils.StringUtil;

import com.calralix.game.sdkcommon.PayInfo;
import com.calralix.game.sdkcommon.GameSdkApi;
import com.calralix.game.sdkcommon.InitListener;
import com.calralix.game.sdkcommon.SdkEvents;
import com.calralix.game.sdkcommon.GameSdkBase;
import com.calralix.game.sdkcommon.LogoutListener;
import com.calralix.game.sdkcommon.PayListener;
import com.calralix.game.sdkcommon.InitCallback;
import com.calralix.game.sdkcommon.PurchaseListener;
import com.calralix.game.sdkcommon.PayResult;
import com.calralix.game.sdkcommon.ShareListener;
import com.calralix.sdks.wechat.WechatWrapper;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKImpl extends GameSdkBase implements GameSdkApi {
  private String TAG = "CalralixSdk";

  private String channel = null;
  private InitListener initListener = null;

  /**
   * Set by getPayParams from the caller's JSON. purchase skips payment only for "quick", and
   * logoutGPPlay forwards only for "taptap". It stays empty until getPayParams runs, so a purchase
   * made before then still starts a WeChat payment.
   */
  private String sdkType = "";  // 使用sdk类型: wechat/taptap

  /**
   * Each child is created by reflection in initChildSdks and is null when it is not configured or
   * its creation failed, so every method that forwards to a child checks it for null first.
   */
  private GameSdkApi _taptapSdk = null;
  private GameSdkApi _rangersAppSdk = null;
  private GameSdkApi _aceSdk = null;
  private GameSdkApi _gdtSdk = null;

  /**
   * Reads the meta-data once and decides on each child separately, so one failed child leaves the
   * others as they are. If the package lookup throws NameNotFoundException, no child has been
   * created yet and all four stay null.
   */
  private void initChildSdks(Context baseContext) {
    try {
      String channelId = "";
      String subChannelId = "";

      ApplicationInfo appInfo =
        baseContext.getPackageManager().getApplicationInfo(baseContext.getPackageName(), PackageManager.GET_META_DATA);

      channelId = appInfo.metaData.getString("channel");
      subChannelId = appInfo.metaData.getString("subChannel");

      Log.e(TAG, "subChannel: " + subChannelId);

      String className = null;
      // The taptap child is created only for subChannel "taptap" or "advert". Any other value, or
      // a missing key, leaves className null.
      if (subChannelId != null && (subChannelId.equals("taptap") || subChannelId.equals("advert"))) {
        className = "com.calralix.sdks.taptap.SDKImpl";
      }
      if (className != null) {
        try {
          // newInstance needs an accessible no-argument constructor. Any reflective failure is
          // caught and logged, and the field is set back to null.
          _taptapSdk = (GameSdkApi)Class.forName(className).newInstance();
          Log.e(TAG, "_taptapSDKImpl init success!");
        } catch (Exception err) {
          Log.e(TAG, err.getLocalizedMessage());
          _taptapSdk = null;
        }
      }

      boolean needRangerAppSDK = false;
      // Bundle.getInt returns 0 when the key is absent or not an int, so the string becomes "0"
      // and the child is skipped. For example, a meta-data value of 12345 gives "12345" and
      // enables the rangersapp child.
      String rangersAppId = "" + appInfo.metaData.getInt("rangersAppLogId");
      Log.e(TAG, "rangersAppLogId: " + rangersAppId);
      if (rangersAppId != null && !rangersAppId.isEmpty() && !rangersAppId.equals("0")) {
        needRangerAppSDK = true;
      }

      if (needRangerAppSDK) {
        try {
          _rangersAppSdk = (GameSdkApi)Class.forName("com.calralix.sdks.rangersapp.SDKImpl").newInstance();
          Log.e(TAG, "_rangersAppImpl init success!");

        } catch (Exception err) {
          Log.e(TAG, "_rangersAppImpl init failed!");
          Log.e(TAG, err.getLocalizedMessage());
          _rangersAppSdk = null;
        }
      }
      // Reset so the taptap class name from above does not carry over into the ace decision.
      className = null;
      // The ace child needs both keys to match one of two exact pairs: channel td_calralix with
      // subChannel taptap, or channel debug with subChannel calralix. Every other combination
      // leaves it null.
      if (channelId != null && subChannelId != null &&
          ((channelId.equals("td_calralix") && subChannelId.equals("taptap")) ||
           (channelId.equals("debug") && subChannelId.equals("calralix")))) {
        className = "com.calralix.sdks.acesdk.SDKImpl";
      }
      if (className != null) {
        try {
          _aceSdk = (GameSdkApi)Class.forName(className).newInstance();
          Log.e(TAG, "_aceSDKImpl init success!");
        } catch (Exception err) {
          Log.e(TAG, err.getLocalizedMessage());
          _aceSdk = null;
        }
      }
      String gdtAppId = "";
      String gdtSecret = "";
      // GDT_APPID is read as an int and GDT_SECRET as a string, and the gdt child is loaded only
      // when both are non-empty. A present app id of 0 still gives the non-empty string "0".
      if (appInfo.metaData.containsKey("GDT_APPID")) {
        gdtAppId = "" + appInfo.metaData.getInt("GDT_APPID");
      }
      if (appInfo.metaData.containsKey("GDT_SECRET")) {
        gdtSecret = appInfo.metaData.getString("GDT_SECRET");
      }
      if (!gdtAppId.isEmpty() && !gdtSecret.isEmpty()) {
        try {
          _gdtSdk = (GameSdkApi)Class.forName("com.calralix.sdks.gdtaction.SDKImpl").newInstance();
          Log.e(TAG, "_gdtSDKImpl init success!");
        } catch (Exception err) {
          Log.e(TAG, err.getLocalizedMessage());
          _gdtSdk = null;
        }
      }
    } catch(PackageManager.NameNotFoundException err) {
      Log.e(TAG, err.getLocalizedMessage(), err);
    }
  }

  @Override
  @Nullable
  public String[] getRequiredPermissions() {
    if (_rangersAppSdk != null) {
      return new String[]{Manifest.permission.ACCESS_NETWORK_STATE,
                          Manifest.permission.ACCESS_WIFI_STATE,
                          Manifest.permission.INTERNET};
    }
    else {
      return new String[]{Manifest.permission.ACCESS_NETWORK_STATE,
                          Manifest.permission.ACCESS_WIFI_STATE,
                          Manifest.permission.INTERNET,
                          Manifest.permission.READ_PHONE_STATE,
                          Manifest.permission.READ_EXTERNAL_STORAGE,
                          Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
  }

  @Override
  public void init(InitListener listener) {
    if(this.channel!=null){
      listener.onInitialized(this.channel);
    }else {
      this.initListener = listener;
    }
  }

  @Override
  public void login(Activity activity, LogoutListener listener) {
    try {
      String isFirstInit = readPref(activity, "sdkinit", "isFirstInit");
      if (!StringUtil.isEmpty(isFirstInit)) {
        if (_taptapSdk != null) {
          _taptapSdk.logout(activity, listener);
        }
        Log.e(TAG, "taptap init again!");
      }
    }
    catch (Exception err) {
      Log.e(TAG, err.getLocalizedMessage(), err);
    }
  }

  @Override
  public void purchase(
    final Activity activity,
    int productType,
    int productInfo,
    final String productId,  //商品id
    JSONObject payParams,
    final PurchaseListener payListener
  ){
    // Only "quick" skips payment. Any other value, including the initial empty string, goes to the
    // WeChat payment flow.
    if (!sdkType.equals("quick")) {
      startWechatPay(activity, productType, productInfo, productId, payParams, payListener);
    }
  }

  @Override
  public void playAd(
    final Activity activity,
    int code,
    int param
  ) {
  }

  @Override
  public void logout(Activity activity, final LogoutListener listener) {
    try {
      PackageManager pm = activity.getPackageManager();
      ApplicationInfo metaInfo = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

      String wxAppId = metaInfo.metaData.getString("WXAPPID");
      WechatWrapper.getInstance().setAppId(wxAppId);
      WechatWrapper.getInstance().createApi(activity);

      // 初始化数据统计SDK
      String reyunAppKey = metaInfo.metaData.getString("REN_YUN_APPKEY");
      // Tracking starts only when REN_YUN_APPKEY is present and non-empty, with the channel id
      // fixed to "_default_".
      if (reyunAppKey != null && !reyunAppKey.isEmpty()) {
        Log.e(TAG, "Tracking init!");
        Tracking.setDebugMode(false);
        InitParameters trackingConfig = new InitParameters();

        trackingConfig.appKey = reyunAppKey;
        trackingConfig.channelId = "_default_";
        trackingConfig.c = null;

        // cert文件位于 assets 目录
        trackingConfig.assetFileName = "com.calralix.game.td.cert.pem";

        trackingConfig.oaidLibraryString = "msaoaidsec";
        Tracking.initWithKeyAndChannelId(activity.getApplication(), trackingConfig);
      }

     // 判断是否第一次初始化SDK
      String isFirstInit = readPref(activity, "sdkinit", "isFirstInit");
      // A first run is detected by the missing isFirstInit preference. After the taptap child's
      // logout is called, the flag is committed as "1", so later calls take the branch in login
      // instead.
      if (StringUtil.isEmpty(isFirstInit)) {
        if (_taptapSdk != null) {
          _taptapSdk.logout(activity, listener);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("isFirstInit", "1");
        savePrefs(activity, "sdkinit", map);
        Log.e(TAG, "taptap first init!");
      }
      // The order is fixed here: the rangersapp pre-login hook, then the ace child's context, then
      // the gdt user-centre notice, and success is reported only after all three.
      onBeforeLogin(activity);

      initAceSdk(activity);
      this.onUserCenterShow(activity);
      listener.onSuccess();
    } catch (PackageManager.NameNotFoundException err) {
      Log.e(TAG, err.getLocalizedMessage(), err);
      listener.onFailure();
    }
  }

  @Override
  public void onLogoutDone() {}

  @Override
  public void setInitListener(Activity activity, InitCallback listener) {
    if (_taptapSdk != null) {
      _taptapSdk.setInitListener(activity, listener);
    }
  }

  @Override
  public void initBaseContext(Context base) {
    Log.d(TAG, "calralix sdk init ....");
    initChildSdks(base);
  }

  @Override
  public void initApplication(Application app) {
  }

  @Override
  public void onPostCreate(Activity activity) {
    if (_taptapSdk != null) {
      _taptapSdk.onPostCreate(activity);
    }
  }

  @Override
  public void onCreate(Activity activity) {
    if (_taptapSdk != null) {
      _taptapSdk.onCreate(activity);
    }
  }

  @Override
  public void onPause(Activity activity) {
    Log.d(TAG, "onPause");
    if (_taptapSdk != null) {
      _taptapSdk.onPause(activity);
    }
    if (_aceSdk != null) {
      _aceSdk.onPause(activity);
    }
    if (_gdtSdk != null) {
      _gdtSdk.onPause(activity);
    }
  }

  @Override
  public void onResume(Activity activity) {
    Log.d(TAG, "onResume");
    if (_taptapSdk != null) {
      _taptapSdk.onResume(activity);
    }
    if (_aceSdk != null) {
      _aceSdk.onResume(activity);
    }
    if (_gdtSdk != null) {
      _gdtSdk.onResume(activity);
    }
  }

  @Override
  public void onRestart(Activity activity) {
   if (_taptapSdk != null) {
     _taptapSdk.onRestart(activity);
   }
  }

  @Override
  public void logoutGPPlay(Activity activity) {
    // Always calls the base implementation, then forwards only when sdkType is "taptap"; any other
    // type, including "quick", adds nothing.
    super.logoutGPPlay(activity);
    if (sdkType.equals("taptap")) {
      if (_taptapSdk != null) {
        _taptapSdk.logoutGPPlay(activity);
      }
    }
    else if (sdkType.equals("quick")) {
    }
  }

  @Override
  public JSONObject getUserExtraData() {
    // Uses the taptap child's data when that child exists, and falls back to the base class
    // otherwise.
    if (_taptapSdk != null) {
      return _taptapSdk.getUserExtraData();
    }
    return super.getUserExtraData();
  }

  @Override
  public void onUserCenterShow(Activity activity) {
    if (_gdtSdk != null) {
      _gdtSdk.onUserCenterShow(activity);
    }
  }

  @Override
  public void onPageHide(Activity activity) {
    if (_taptapSdk != null) {
      _taptapSdk.onPageHide(activity);
    }
  }

  @Override
  public void onDestroy(Activity activity) {
    // Drops the stored init listener and calls Tracking.exitSdk without checking whether logout
    // started Tracking.
    initListener = null;
    Tracking.exitSdk();
  }

  @Override
  public void onBeforeLogin(Activity activity) {
    if (_rangersAppSdk != null) {
      _rangersAppSdk.onBeforeLogin(activity);
    }
  }

  @Override
  public void sendLandingShow(){
    if (_gdtSdk != null) {
      _gdtSdk.sendLandingShow();
    }
  }

  @Override
  public void onSdkReady(Activity activity) {
  }

  @Override
  public void onPrivacyShow(Activity activity){
    if (_taptapSdk != null) {
      _taptapSdk.onPrivacyShow(activity);
    }
  }

  @Override
  public void setLanguage(Activity activity, int language) {
    if (_taptapSdk != null) {
      _taptapSdk.setLanguage(activity, language);
    }
  }

  @Override
  public void shareMedia(Activity activity, int scene, String title, String desc, String pathAsset, String userName, String path, String gameId, final ShareListener listener) {
    // The share listener is set before the share call, the same order that shareImage and
    // shareData use.
    WechatWrapper.getInstance().setShareListener(listener);
    WechatWrapper.getInstance().shareMiniProgram(scene, title, desc, pathAsset, userName, path, gameId);
  }

  @Override
  public void shareImage(Activity activity, int scene, String desc, String path, ShareListener listener) {
    WechatWrapper.getInstance().setShareListener(listener);
    WechatWrapper.getInstance().shareImage(scene, desc, path);
  }

  @Override
  public void shareData(Activity activity, int scene, String title, String desc, String url, ShareListener listener) {
    WechatWrapper.getInstance().setShareListener(listener);
    WechatWrapper.getInstance().shareWebpage(scene, title, desc, url);
  }

  @Override
  public void shareContent(Activity activity, String content, String picDir) {
    if (_taptapSdk != null) {
      _taptapSdk.shareContent(activity, content, picDir);
    }
  }

  @Override
  public void openMiniProgram(Activity activity,
                              String userName,
                              String path,
                              ShareListener listener)
  {
    // The listener argument is not passed on, and WechatWrapper.openMiniProgram takes the path
    // first and the user name second, the reverse of this method's parameter order.
    WechatWrapper.getInstance().openMiniProgram(path, userName);
  }

  @Override
  public void setChannelReady(String channel, boolean isSuccess) {
    if (_gdtSdk != null) {
      _gdtSdk.setChannelReady(channel, isSuccess);
    }
  }

  @Override
  public void setChannelEnabled(String channel, boolean isSuccess) {
    if (_gdtSdk != null) {
      _gdtSdk.setChannelEnabled(channel, isSuccess);
    }
  }

  @Override
  public void setChannelAvailable(String channel, boolean isSuccess) {
    // Channel notices are split between children: available and active go to the rangersapp child,
    // while ready, enabled, installed, visible and supported go to the gdt child.
    if (_rangersAppSdk != null) {
      Log.d(TAG, "registerRangersAppLog: " + channel);
      _rangersAppSdk.setChannelAvailable(channel, isSuccess);
    }
  }

  @Override
  public void setChannelInstalled(String channel, boolean isSuccess) {
    if (_gdtSdk != null) {
      _gdtSdk.setChannelInstalled(channel, isSuccess);
    }
  }

  @Override
  public void setChannelActive(String channel, boolean isSuccess) {
    if (_rangersAppSdk != null) {
      Log.d(TAG, "loginRangersAppLog: " + channel);
      _rangersAppSdk.setChannelActive(channel, isSuccess);
    }
  }

  @Override
  public void setChannelVisible(String channel, boolean isSuccess) {
    if (_gdtSdk != null) {
      _gdtSdk.setChannelVisible(channel, isSuccess);
    }
  }

  @Override
  public void setChannelSupported(String channel, boolean isSuccess) {
    if (_gdtSdk != null) {
      _gdtSdk.setChannelSupported(channel, isSuccess);
    }
  }

  @Override
  public void setRole(String role) {
    if (_gdtSdk != null) {
      _gdtSdk.setRole(role);
    }
  }

  @Override
  public void setUserId(String userId) {
    if (_gdtSdk != null) {
      _gdtSdk.setUserId(userId);
    }
  }

  @Override
  public void setAccountId(String userId) {
    // Account ids go only to the rangersapp child, while setUserId sends user ids to the gdt
    // child.
    if (_rangersAppSdk != null) {
      Log.d(TAG, "setCurrentUserIDRangersAppLog： " + userId);
      _rangersAppSdk.setAccountId(userId);
    }
  }

  @Override
  public void setUserInfo(Activity activity, String userId, String userName, int level, int serverId, String serverName) {
    super.setUserInfo(activity, userId, userName, level, serverId, serverName);
  }

  @Override
  public void createRoleInfo(Activity activity, String roleId, String roleName, int roleLevel, int serverId, String serverName) {
    // The base class records the role first. The ace child is then given a JSON through
    // getPayParams, and a JSON error is only logged.
    super.createRoleInfo(activity, roleId, roleName, roleLevel, serverId, serverName);
    if (_aceSdk != null) {
      try
      {
        JSONObject json = new JSONObject();
        // The ace child receives the value 99 and the roleId argument as openId, as they
        // stand, with no listener.
        json.put("accountType", 99);
        json.put("openId", roleId);

        _aceSdk.getPayParams(activity, json, null);
      } catch (JSONException err) {
        Log.e(TAG, err.getLocalizedMessage(), err);
      }
    }
  }

  @Override
  public void updateRoleInfo(Activity activity, String roleId, String roleName, int roleLevel, int serverId, String serverName) {
    super.updateRoleInfo(activity, roleId, roleName, roleLevel, serverId, serverName);
  }

  @Override
  public void updateLevel(int userLevel) {
    if (_gdtSdk != null) {
      _gdtSdk.updateLevel(userLevel);
    }
  }

  @Override
  public void getPayParams(
    final Activity activity,
    Object obj,
    final PayListener listener
  ) {
    // Works as the login entry: the sdkType field in the caller's JSON picks the route, and the
    // result reaches listener as a PayInfo.
    Log.e(TAG, "calralix login");

    // The login type defaults to "weixin" and becomes "calralix" when the channel contains "chess"
    // or "lfs". For example, "lfs_cn" gives "calralix". If the package lookup fails or the channel is
    // missing, the default is kept.
    String name = "weixin";

    try
    {
      ApplicationInfo appInfo =
        activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
      String channelId = appInfo.metaData.getString("channel");
      if (channelId != null && (channelId.indexOf("chess") >= 0 || channelId.indexOf("lfs") >= 0)) {
        name = "calralix";
      }
    } catch (PackageManager.NameNotFoundException err) {
      Log.e(TAG, err.getLocalizedMessage(), err);
    }

    String tsType = "wechat";

    try {
      // obj is cast to JSONObject. When sdkType is missing, "wechat" is kept; for example, an
      // empty object logs the exception and still starts a WeChat login.
      JSONObject jsonData = (JSONObject)obj;
      tsType = jsonData.getString("sdkType");
    } catch(JSONException err) {
      err.printStackTrace();
    }
    Log.e(TAG, "sdkType: " + tsType);

    // Stored before any login finishes. Later purchase and logoutGPPlay branch on this value.
    sdkType = tsType;
    if (sdkType.equals("wechat")) {
      final String loginType = name;
      WechatWrapper.getInstance().setLoginListener(
        new PayListener() {
          @Override
          public void onSuccess(PayInfo userInfo) {
            // The login type chosen above is written onto the returned PayInfo before it is passed
            // to the caller.
            userInfo.loginType = loginType;

            listener.onSuccess(userInfo);
          }

          @Override
          public void onFailure(String err) {
            listener.onFailure(err);
          }
        }
      );
      WechatWrapper.getInstance().login();
    }
    else if (sdkType.equals("taptap")) {
      // This path needs the taptap child, which exists only when subChannel is "taptap" or
      // "advert"; without it the call does nothing.
      if (_taptapSdk != null) {
        _taptapSdk.getPayParams(activity, obj, listener);
      }
    }
    else if (sdkType.equals("quick")) {
    }
  }

  /**
   * Called by logout after onBeforeLogin, and does nothing when there is no ace child.
   */
  public void initAceSdk(Activity activity) {
    if (_aceSdk != null) {
      _aceSdk.setAppContext(activity);
    }
  }

  @Override
  public String getOAID() {
    // Returns an empty string when there is no taptap child; getDeviceId below does the same with
    // the gdt child.
    if (_taptapSdk != null) {
      return _taptapSdk.getOAID();
    }

    return "";
  }

  @Override
  public String getDeviceId(Context context) {
    if (_gdtSdk != null) {
      return _gdtSdk.getDeviceId(context);
    }
    return "";
  }

  public static void savePrefs(Context context, String key, Map<String, String> map) {
    // key names the preferences file, not an entry. Every map pair is written as a string, and
    // commit writes synchronously, so the first-run flag is stored before logout moves on.
    SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();//获取编辑器
    for (Map.Entry<String, String> tmp : map.entrySet()) {
      editor.putString(tmp.getKey(), tmp.getValue());
    }
    editor.commit();
  }

  public static String readPref(Context context, String key, String name) {
    // Returns null when the file has no entry with that name.
    SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
    return sp.getString(name, null);
  }

  /**
   * 启动微信 进入支付流程
   */
  public void startWechatPay(
    final Activity activity,
    int productType,
    int productInfo,
    final String productId,  //商品id
    JSONObject payParams,
    final PurchaseListener payListener
    )
  {
    try {
      // channelOrderId is itself JSON text and must hold partnerid, prepayid, package, noncestr,
      // timestamp and sign, and payParams must also contain orderId. Any missing key or malformed
      // text ends in the single failure message before the pay listener is set or WechatWrapper is
      // called.
      String channelOrderId = payParams.getString("channelOrderId");
      JSONObject jsOrderData = new JSONObject(channelOrderId);

      String partnerId = jsOrderData.getString("partnerid");
      String prepayid = jsOrderData.getString("prepayid");
      String pkg = jsOrderData.getString("package");
      String noncestr = jsOrderData.getString("noncestr");
      String timestamp = jsOrderData.getString("timestamp");
      String sign = jsOrderData.getString("sign");
      payParams.getString("orderId");
      WechatWrapper.getInstance().setPayListener(
      new PurchaseListener() {
        @Override
        public void onSuccess(PayResult result) {
          // The caller gets a new PayResult that carries only productId; nothing is copied from
          // the result WeChat reports.
          PayResult callbackResult = new PayResult();
          callbackResult.productId = productId;
          payListener.onSuccess(callbackResult);
        }

        @Override
        public void onFailure(String err) {
          payListener.onFailure(err);
        }
      }
      );

      WechatWrapper.getInstance().pay(partnerId, prepayid, pkg, noncestr, timestamp, sign);
    } catch (JSONException err) {
      Log.e(TAG, err.getLocalizedMessage(), err);
      payListener.onFailure("订单格式错误");
    }
  }

  @Override
  public void notifyEvent(Activity activity, int eventType, JSONObject args) {
    // Maps the register, login and payment events to Tracking calls. Each one reads its fields
    // from args and only logs a JSONException, and any other event type is ignored.
    if (eventType == SdkEvents.EVENT_REGISTER) {
      try {
        String accountId = args.getString("accountId");
        Tracking.setRegisterWithAccountID(accountId);
      } catch (JSONException err) {
        Log.e(TAG, err.toString(), err);
      }
    }
    else if (eventType == SdkEvents.EVENT_LOGIN) {
      try {
        String accountId = args.getString("accountId");
        Tracking.setLoginSuccessBusiness(accountId);
      } catch (JSONException err) {
        Log.e(TAG, err.toString(), err);
      }
    }
    else if (eventType == SdkEvents.EVENT_PAYMENT) {
      try {
        String orderId = args.getString("orderId");
        String currencyType = args.getString("currency");

        double amount = args.getDouble("amount");

        // The payment type is fixed as weixinpay and the amount is narrowed to float; for example,
        // 6.0 read from args becomes 6.0f.
        Tracking.setPayment(orderId, "weixinpay", currencyType, (float)amount);
      } catch (JSONException err) {
        Log.e(TAG, err.toString(), err);
      }
    }
  }

  @Override
  public void recordPurchase(String pName,
                           String pDesc,
                           String itemID,
                           int count,
                           String orderId,
                           String productId,
                           int picon,
                           boolean result)
  {
    if (_gdtSdk != null) {
      _gdtSdk.recordPurchase(pName,
                             pDesc,
                             itemID,
                             count,
                             orderId,
                             productId,
                             picon,
                             result);
    }
  }

  @Override
  public void reportPayment(String pName, String pDesc, String itemID, int count, String date, String pid, int picon, boolean result) {
    // Payment reports go to the rangersapp child, while recordPurchase and trackPurchase go to the
    // gdt child.
    if (_rangersAppSdk != null) {
      Log.d(TAG, "purchaseRangersAppLog: " + pName);
      _rangersAppSdk.reportPayment(pName, pDesc, itemID, count, date, pid, picon, result);
    }
  }

  @Override
  public void trackItemEvent(String id, String type, String name, int number, String desc, boolean success) {
    if (_gdtSdk != null) {
      _gdtSdk.trackItemEvent(id, type, name, number, desc, success);
    }
  }

  @Override
  public void trackPurchase(String product_id, String product_name, String category_desc, int quantity, boolean isVirtual, String virtual_currency_amount_desc, String currency_desc, boolean success) {
    if (_gdtSdk != null) {
      _gdtSdk.trackPurchase(product_id, product_name, category_desc, quantity, isVirtual, virtual_currency_amount_desc, currency_desc, success);
    }
  }

  @Override
  public void logEvent(String name, String content1, String content2) {
    if (_gdtSdk != null) {
      _gdtSdk.logEvent(name, content1, content2);
    }
  }

  @Override
  public void sendAction(String actionName, JSONObject customArgs) {
    if (_gdtSdk != null) {
      _gdtSdk.sendAction(actionName, customArgs);
    }
  }

  @Override
  public void sendCustomEvent(String eventName, JSONObject customArgs) {
  }

  @Override
  public void trackItem(String productId, String productName, String descId, int quantity, boolean isVirtual) {
    if (_gdtSdk != null) {
      _gdtSdk.trackItem(productId, productName, descId, quantity, isVirtual);
    }
  }

  @Override
  public void setSoundVolume(float value) {
    if (_gdtSdk != null) {
      _gdtSdk.setSoundVolume(value);
    }
  }

  @Override
  public int getSdkVersionCode() {
    return R.string.calralix_sdk_name;
  }
}
