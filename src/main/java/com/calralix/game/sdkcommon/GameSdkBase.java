/*
 * Gives default bodies for the GameSdkApi calls so a platform subclass overrides only what it
 * supports. Most methods do nothing or return a neutral value: false, -1, null, an empty string or
 * an empty JSONObject. Some listener-taking calls answer synchronously with a failure or
 * not-supported result, while others leave the listener uncalled. The only state kept is the
 * player data written by the three role-info setters and the two listeners stored by their
 * setters; nothing in this class reads any of it back.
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
 * SDK接口的默认实现，各渠道扩展类继承此类并按需覆盖方法
 */
public class GameSdkBase {
    /**
     * Static and shared by every instance; no code in this class reads or assigns it, nor helper
     * below.
     */
    public static GameSdkApi sdkImpl;
    public static ExtraHelper helper;

    //玩家数据
    protected String userId;
    /**
     * userId through serverName are written together by setUserInfo, updateRoleInfo and
     * createRoleInfo and have no getters here. They hold null and 0 until one of those methods
     * runs.
     */
    protected String userName;
    protected int roleLevel;
    protected int serverId;
    protected String serverName;

    //SDK回调
    protected SwitchListener switchListener;
    /**
     * Both listeners are stored by their setters and not invoked in this class; passing null
     * clears the stored one.
     */
    protected LoginListener loginListener;


    /**
     * Reports failure with null data before returning, and the other share calls below use the
     * same default. A null listener here throws NullPointerException, since it is called
     * unconditionally.
     */
    public void shareLink(final Activity act, String in_shareLocalPhoto, final String description, final ShareListener listener) {
        listener.onResult(false, null);
    }

    //渠道可扩展方法，可根据需要实现
    public void onPauseGame(Activity context) {

    }

    //渠道可扩展方法，可根据需要实现
    public void onUserCenterShow(Activity context) {

    }

    //渠道可扩展方法，可根据需要实现
    public void setChannelActive(String channel_id, boolean isSuccess) {

    }

    //渠道可扩展方法，可根据需要实现
    public void setChannelAvailable(String channel_id, boolean isSuccess) {

    }

    //渠道可扩展方法，可根据需要实现
    public void setChannelEnabled(String channel_id, boolean isSuccess) {

    }

    //渠道可扩展方法，可根据需要实现
    public void setChannelInstalled(String channel_id, boolean isSuccess) {

    }

    //渠道可扩展方法，可根据需要实现
    public void setChannelReady(String channel_id, boolean isSuccess) {

    }

    //渠道可扩展方法，可根据需要实现
    public void setChannelSupported(String channel_id, boolean isSuccess) {

    }

    //渠道可扩展方法，可根据需要实现
    public void setChannelVisible(String channel_id, boolean isSuccess) {

    }

    /**
     * Null rather than an empty array, so callers must null-check.
     */
    @Nullable
    public String[] getRequiredPermissions() {
        return null;
    }



    /**
     * These Application-level hooks are empty, like the Activity lifecycle ones, so calling super
     * from an override has no effect.
     */
    public void initApplication(Application application) {

    }

    public void attachApplication(Application appInstance, Context base) {

    }

    public void onGameLoad(Activity context) {

    }

    public void onSplashFinish(Activity context) {

    }

    public void onSdkReady(Activity context) {

    }

    public void onBeforeLogin(Activity context) {

    }

    public void setAppContext(Context context) {

    }

    public void onInit(Activity context) {

    }

    public void playAd(Activity context,int code, int param) {

    }

    /**
     * Returns an empty string, not null; getChannelId, getLoginToken and getOAID follow the same
     * default.
     */
    public String getDeviceId(Context context) {
        return "";
    }

    public String getChannelId(Activity context) {
        return "";
    }

    public void setAccountId(String account_id){

    }

    public void trackPurchase(String product_id, String product_name, String category_desc, int quantity, boolean isVirtual, String virtual_currency_amount_desc, String currency_desc, boolean success){

    }

    public void trackEvent(Activity context, String eventName, JSONObject properties){

    }

    public void initBaseContext(Context context) {

    }

    public void onLaunch(Activity context) {

    }

    public void shareData(Activity context, int type, String shareData, String description, String url, ShareListener listener) {
        listener.onResult(false, null);
    }

    public void openMiniProgram(Activity context, String username, String path, ShareListener listener) {
        listener.onResult(false, null);
    }

    public void shareMedia(Activity context, int mediaType, String shareData, String imgPath, String videoPath, String link, String title, String description, ShareListener mListener) {
        mListener.onResult(false, null);
    }

    public  void shareImage(Activity act, int imgType, String appId, String imgPath, ShareListener listener){
        listener.onResult(false, null);
    }

    public void setWindowParams(Activity mActivity, WindowManager.LayoutParams attrs) {

    }

    public void setSwitchListener(Activity context, SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public void shareWithParams(Activity context, JSONObject shareParams, ShareListener listener) {
        listener.onResult(false, null);
    }

    /**
     * Leaves roleLevel unchanged; only the role-info setters write it.
     */
    public void updateLevel(int level) {

    }

    /**
     * Failure is reported synchronously, and productIds is never read, so even null passes
     * through.
     */
    public void queryProductDetails(Activity context, String[] productIds, ProductDetailListener productDetailListener){
        productDetailListener.onFailed();
    }

    public void setRole(String id) {

    }

    public void setLoginListener(Activity context, LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * The listener is not called, so a caller waiting on the real-name result gets no callback
     * from this default.
     */
    public void checkRealName(Activity context, String userId, String roleId, RealNameListener realNameListener) {

    }

    public void onExit(Activity act) {

    }

    public void onRestart(Activity act) {

    }

    /**
     * Does not write the userId field; only the three role-info setters do.
     */
    public void setUserId (String userId) {

    }

    public void trackItem(String productId, String productName, String descId, int quantity, boolean isVirtual){

    }

    public void trackItemEvent(String id, String type, String name, int number, String desc, boolean success) {

    }

    public void onLogoutDone(){

    }

    public void onConfigurationChanged(Activity act, Configuration configuration) {

    }

    public void setBoxVisible(Activity context, boolean visible, BoxListener callback) {

    }

    public void sendLandingShow(){

    }

    public void onPrivacyShow(Activity act) {

    }


    public void sendCustomEvent(String key, JSONObject value){
    }


    public void reportPayment(String pName, String pDesc, String itemID, int count, String date, String pid, int picon, boolean result) {

    }

    public void recordPurchase(String pName, String pDesc, String itemID, int count, String orderId, String productId, int picon, boolean result) {

    }

    public void logEvent(String name, String content1, String content2) {

    }

    public void showToolbar(Activity in_act, ToolbarListener toolbarListener) {
    }

    //默认不提供退出处理，交由游戏自行处理
    public void exit(Activity context, ExitListener exitListener) {
        exitListener.onNotSupported();
    }

    public void reportRoleData(Activity context, String category, String dataName, int cash, String doName, String groupID, int dataAmount, int paramCount) {

    }

    public void onAppEnter(final Activity context){

    }

    public void onDialogDismiss(Activity context) {

    }

    public void onBackPressed(Activity context){

    }

    /**
     * The body is empty, so the PayListener is never called; DefaultGameSdk overrides this to
     * answer at once.
     */
    public void getPayParams(Activity act, Object payParams, PayListener payListener) {
    }

    /**
     * Likewise silent: no success or failure reaches the PurchaseListener.
     */
    public void purchase(Activity context, int productIndex, int num, String orderId, JSONObject payParams, PurchaseListener purchaseListener) {
    }

    public void logoutGPPlay(Activity context){
    }



    public void onEnterGame(final Activity act) {

    }

    public JSONObject getUserExtraData() {
        // Returns a new object on each call, so a caller may modify it without affecting later
        // results.
        return new JSONObject();
    }

    public void bindAccount(Activity context, BindListener bindListener) {
        // Fails synchronously with a fixed message and null data.
        bindListener.onResult(false, "不支持绑定功能", null);
    }

    public void getProductList(String productIds, ProductListListener productListener) {
        // Null, not an empty list, reaches onResult.
        productListener.onResult(null);
    }

    public void login(Activity context, LogoutListener listener) {

    }

    public void logout(Activity context, LogoutListener logoutListener) {
        // Success is reported at once and no state is cleared, so userId and the other player
        // fields keep their values.
        logoutListener.onSuccess();
    }

    public void onCreate(Activity context) {

    }

    public void onStart(Activity context) {

    }

    public void onResume(Activity context) {

    }

    public void onLoginResult(Activity context, String loginChannel, boolean isSuccess, String checkToken) {

    }

    public void reportExtraData(Activity context, JSONObject sdkParam) {

    }

    public void submitPaymentInfo(Activity context, String channel, String userId, String tradeNo, int amount, String type, String contentId, String name, String serverId, String serverName, String roleId, String roleName, int roleLevel) {

    }

    public void notifyEvent(Activity context, int type, JSONObject params) {

    }

    public int getSdkVersionCode() {
        return -1;
    }

    public boolean handleBackKey(Activity context, PayCheckListener payCheckListener) {
        // Returns false and leaves the listener untouched.
        return false;
    }

    public void onActivityCreated(Activity context, Bundle savedInstanceState) {

    }
    public void onDestroy(Activity context) {

    }

    /**
     * Unlike setLoginListener, this drops the callback rather than storing it.
     */
    public void setInitListener(Activity context, InitCallback callback) {

    }
    /**
     * The InitListener is never called here.
     */
    public void init(InitListener initListener) {

    }
    public void onPause(Activity context) {

    }

    public void onStop(Activity context) {

    }

    public boolean onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        // Returns false for every request code and result.
        return false;
    }

    public void attachContext(Activity context, Context base) {

    }

    public void onActivityIntent(Activity context, Intent intent) {

    }

    public String getLoginToken(Activity context){
        return "";
    }

    /**
     * Returns an empty string for every key, including null, since the key is never read.
     */
    public String getSDKInfo(String key) {
        return "";
    }

    public void onRestoreState(Bundle savedInstanceState) {

    }

    public void setLanguage(Activity activity, int language) {

    }

    public void shareContent(Activity context,String shareData, String imgPaths){

    }


    public void shareVideo(Activity context, Uri fileUri, ShareListener listener) {
        listener.onResult(false, null);
    }

    public String getOAID() {
        return "";
    }


    public void setSoundVolume(float count) {

    }

    public void sendAction(String type, JSONObject jsonObject) {

    }

    /**
     * Overwrites all five fields, even with null or zero, and keeps no earlier value. For example,
     * setUserInfo(act, "u1", "Ann", 3, 7, "S7") leaves userId "u1", roleLevel 3 and serverId 7.
     */
    public void setUserInfo(final Activity act, String userId, String userName, int level, int serverId, String serverName) {
        this.userId = userId;
        this.userName = userName;
        this.roleLevel = level;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    /**
     * Makes the same assignments as setUserInfo, so a later call of either replaces the other's
     * values.
     */
    public void updateRoleInfo(Activity act, String userId, String userName, int level, int serverId, String serverName) {
        this.userId = userId;
        this.userName = userName;
        this.roleLevel = level;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public void onUserLogin(Activity context, String s) {

    }

    /**
     * The interface names the first two arguments roleId and roleName, yet they land in userId and
     * userName. So createRoleInfo(act, "r9", "Knight", 1, 2, "S2") replaces any userId set by
     * setUserInfo with "r9".
     */
    public void createRoleInfo(Activity act, String userId, String userName, int level, int serverId, String serverName) {
        this.userId = userId;
        this.userName = userName;
        this.roleLevel = level;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public void requestUserAuth(Activity context,UserAuthListener authListener) {

    }

    public void onNewIntent(Activity context, Intent intent) {

    }

    public void onSaveInstanceState(Activity context, Bundle outState) {

    }

    public void onWindowFocusChanged(Activity context, boolean hasFocus) {

    }

    /**
     * Returns false regardless of whether login or logout has run.
     */
    public boolean isLoggedIn(Activity context) {
        return false;
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onPageShow(Activity act){

    }

    public void onPageHide(Activity act){

    }

    /**
     * Empty like the other lifecycle hooks; this class keeps no Activity reference.
     */
    public void onPostCreate(Activity context) {

    }
}
