/*
 * Declares every call the game makes into a platform SDK: login and logout, payment and product
 * queries, role and user data, analytics tracking, sharing, and forwarding of Application and
 * Activity lifecycle events. Most calls take the current Activity and report outcomes through
 * listener objects instead of return values. GameSdkBase has public methods with matching
 * signatures and default bodies. DefaultGameSdk extends it while implementing this interface, so a
 * concrete SDK overrides only the calls it supports.
 */
package com.calralix.game.sdkcommon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * sdk接口定义类
 */
public interface GameSdkApi {
    /**
     * 登录接口，无返回值
     */
    void login(Activity act, LogoutListener listener);

    /**
     * 购买接口，无返回值
     */
    void purchase(Activity act, int productIndex, int num, String orderId, JSONObject payParams, PurchaseListener listener);

    /**
     * 注销账号接口，无返回值
     */
    void logout(Activity act, LogoutListener listener);

    /**
     * GameSdkBase returns false here and leaves the listener uncalled.
     */
    boolean handleBackKey(Activity act, PayCheckListener listener);

    /**
     * 创建角色
     */
    void createRoleInfo(Activity act, String roleId, String roleName, final int roleLevel, final int serverId, String serverName);

    /**
     * GameSdkBase answers an empty string for any key rather than null.
     */
    String getSDKInfo(String key);

	void notifyEvent(Activity context, int type, JSONObject params);

	/**
	 * The default reports onFailed synchronously, so callers must handle failure even where no
	 * store exists.
	 */
	void queryProductDetails(Activity context, String[] productIds, ProductDetailListener productDetailListener);

	/**
	 * GameSdkBase keeps the listener in a field and replaces any earlier one; setLoginListener
	 * works the same way.
	 */
	void setSwitchListener(Activity context, SwitchListener switchListener);

	void setLoginListener(Activity context, LoginListener loginListener);

    /**
     * 实名认证，传入玩家的userid、roleid
     */
	void checkRealName(Activity context, String userId, String roleId, RealNameListener realNameListener);

    void reportExtraData(Activity context, JSONObject sdkParam);

    /**
     * GameSdkBase stores none of these arguments.
     */
    void submitPaymentInfo(Activity context, String channel, String userId, String tradeNo, int amount, String type, String contentId, String name, String serverId, String serverName, String roleId, String roleName, int roleLevel);

    void onPauseGame(Activity context);

    void onUserCenterShow(Activity context);

    /**
     * All seven channel flag setters, from here through setChannelVisible, are empty in
     * GameSdkBase.
     */
    void setChannelActive(String channel, boolean success);

    void setChannelAvailable(String channel, boolean isSuccess);

    void setChannelEnabled(String channel, boolean isSuccess);

    void setChannelInstalled(String channel, boolean success);

    void setChannelReady(String channel, boolean isSuccess);

    void setChannelSupported(String channel, boolean isSuccess);

    void setChannelVisible(String channel, boolean isSuccess);

    void setAccountId(String account_id);

    String getDeviceId(Context context);

    void trackPurchase(String product_id, String product_name, String category_desc, int quantity, boolean isVirtual, String virtual_currency_amount_desc, String currency_desc, boolean success);

    void trackEvent(Activity context, String eventName, JSONObject properties);

    void onSplashFinish(Activity context);

    /**
     * The default passes null to onResult, not an empty list.
     */
    void getProductList(String pids, ProductListListener productListener);

    String getChannelId(Activity context);

    void onSdkReady(Activity context);

    void initApplication(Application application);

    void attachApplication(Application application, Context base);

    void onBeforeLogin(Activity context);

    /**
     * In GameSdkBase, this method, updateRoleInfo and createRoleInfo all overwrite the same five
     * fields, so whichever runs last decides the stored player data.
     */
    void setUserInfo(Activity context, String userId, String userName, final int roleLevel, final int serverId, String serverName);

    void updateRoleInfo(Activity context, String userId, String userName, final int roleLevel, final int serverId, String serverName);

    void initBaseContext(Context context);

    void attachContext(Activity activity, Context base);

    void onActivityIntent(Activity context, Intent intent);

    void shareContent(Activity context, String shareData, String imgPaths);

    /**
     * GameSdkBase returns false for every request code.
     */
    boolean onActivityResult(Activity context, int requestCode, int resultCode, Intent data);

    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onPostCreate(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onSaveInstanceState(Activity context, Bundle outState);

    void onRestoreState(Bundle savedInstanceState);

    void onWindowFocusChanged(Activity context, boolean hasFocus);

    void onCreate(Activity context);

    /**
     * GameSdkBase answers false here, and getLoginToken answers an empty string.
     */
    boolean isLoggedIn(Activity context);

    String getLoginToken(Activity context);

    void onPageHide(Activity context);

    void onPageShow(Activity context);

    void onDialogDismiss(Activity context);

    void onGameLoad(Activity context);

    /**
     * Each share call from here through shareWithParams, setWindowParams aside, defaults in
     * GameSdkBase to onResult(false, null) delivered synchronously; shareContent above does
     * nothing instead.
     */
    void shareLink(Activity context, String in_shareLocalPhoto, String description, ShareListener listener);

    void shareMedia(Activity context, int mediaType, String shareData, String imgPath, String videoPath, String link, String title, String description, ShareListener mListener);

    void openMiniProgram(Activity context, String username, String path, ShareListener listener);

    void shareData(Activity context, int type, String shareData, String imgUrl, String linkUrl, ShareListener listener);

    void shareImage(Activity act, int imgType,String appId,String imgPaths,ShareListener listener);

    void setWindowParams(Activity mActivity, WindowManager.LayoutParams attrs);

    void shareVideo(Activity context, Uri fileUri, ShareListener listener);

    void shareWithParams(Activity context, JSONObject shareParams, ShareListener listener);

    /**
     * The default answers onResult(false, message, null) at once.
     */
    void bindAccount(Activity context, BindListener bindListener);

    /**
     * In GameSdkBase this does not touch the stored roleLevel; only the three role-info setters
     * write it.
     */
    void updateLevel(int level);

    void setRole (String role);

    void setUserId (String userId);

    void logEvent(String name, String content1, String content2);
    /**
     * trackItem, like trackPurchase and trackItemEvent, is a no-op in GameSdkBase.
     */
    void trackItem(String productId, String productName, String descId, int quantity, boolean isVirtual);

    void trackItemEvent(String id, String type, String name, int number, String desc, boolean success);

    void sendCustomEvent(String key, JSONObject value);

    void playAd(Activity context,int code, int param);

    /**
     * GameSdkBase leaves the listener uncalled; DefaultGameSdk answers at once with a PayInfo
     * flagged isDefault.
     */
    void getPayParams(Activity act, Object param, PayListener payListener);
    void logoutGPPlay(Activity context);

    void reportPayment(String pName, String pDesc, String itemID, int count, String date, String pid, int picon, boolean result);

    void recordPurchase(String pName, String pDesc, String itemID, int count, String orderId, String productId, int picon, boolean result);

    void showToolbar(Activity in_act, ToolbarListener toolbarListener);

    /**
     * The default calls onNotSupported synchronously.
     */
    void exit(Activity context, ExitListener exitListener);

    /**
     * GameSdkBase does not call the listener here, and setInitListener does not store its
     * callback.
     */
    void init(InitListener initListener);
    void reportRoleData(Activity context,String category,String dataName, int cash, String doName, String groupID, int dataAmount, int paramCount);

    /**
     * The default returns a fresh empty JSONObject on each call.
     */
    JSONObject getUserExtraData();

    void setLanguage(Activity activity,int lang);

    /**
     * GameSdkBase returns -1; getOAID and getDeviceId return empty strings.
     */
    int getSdkVersionCode();

    String getOAID();

    void setSoundVolume(float count);

    /**
     * onExit is empty in both GameSdkBase and DefaultGameSdk.
     */
    void onExit(Activity act);

    void onInit(Activity act);

    void onPrivacyShow(Activity act);

    void onLogoutDone();

    void onRestart(Activity act);

    void setInitListener(Activity context, InitCallback callback);

    void sendAction(String type, JSONObject jsonObject);

    void onEnterGame(final Activity act);

    void onUserLogin(Activity context, String s);

    void onLoginResult(Activity context, String channel, boolean isSuccess, String userId);

    void setBoxVisible(Activity context, boolean visible, BoxListener callback);

    void onBackPressed(Activity context);

    void onAppEnter(Activity act);

    void onConfigurationChanged(Activity act, Configuration configuration);

    void setAppContext(Context applicationContext);

    void sendLandingShow();

    /**
     * May be null, which is what GameSdkBase returns, so callers must check before iterating.
     */
    @Nullable
    String[] getRequiredPermissions();

    void onLaunch(Activity context);

    /**
     * The default body is empty, so the listener is not called.
     */
    void requestUserAuth(Activity activity,UserAuthListener userAuthListener);


}
