/*
 * Plays WeChat for SDKProxy's login, pay, share and mini-program paths under Robolectric. Before
 * each test, a fake com.tencent.mm package is installed, the SDK is started, and the recorded
 * events and started activities are emptied. sent() pops the next intent the OpenSDK launched, and
 * its extras are rebuilt into OpenSDK request objects. Replies go back through answer(), and
 * results are read from the answers object. A mini-program launch is a content-provider query
 * instead, which WechatProvider captures.
 */
package com.calralix.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.content.pm.Signature;
import android.os.Bundle;

import com.calralix.game.wanjian.wxapi.WXEntryActivity;
import com.calralix.game.wanjian.wxapi.WXPayEntryActivity;
import com.calralix.sdks.wechat.WechatEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * WeChat login, pay and share. The tests play WeChat: installed with its certificate, taking the
 * request the OpenSDK sends, and answering through the wxapi activities.
 */
public class WechatTest extends SdkTestBase {

    @Before
    public void installWechatAndStart() throws Exception {
        // The certificate string is read by reflection from the OpenSDK's private WX_APP_SIGNATURE
        // field, so the fake package passes the same signature check as WeChat.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(app.getPackageManager()).installPackage(wechat);
        startSdk();
        // Clearing events and draining the started-activity queue lets each test see only what it
        // causes itself.
        answers.events.clear();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop the app-register message
        }
    }

    /** The request that reached WeChat. */
    private Bundle sent() {
        // getNextStartedActivity pops intents in launch order; when nothing was started it gives
        // null, and the test fails here.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return intent.getExtras();
    }

    /** WeChat answers through the given wxapi activity, which closes itself. */
    private void answer(Class<? extends WechatEntryActivity> entry, BaseResp resp) {
        // setup() takes the entry activity through create and resume. onResp is then called
        // directly instead of arriving in a WeChat intent, and the activity must have finished
        // itself.
        WechatEntryActivity activity = Robolectric.buildActivity(entry).setup().get();
        activity.onResp(resp);
        assertTrue(activity.isFinishing());
    }

    private void login() throws Exception {
        proxy.dispatchOnMainThread(activity, new JSONObject("{\"sdkType\":\"wechat\"}"), answers);
        idle();
    }

    private SendAuth.Resp authResp(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    @Test
    public void loginSendsAuthAndAnswersTheCodeWithTheChannelsLoginType() throws Exception {
        login();
        // The auth request must ask for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", new SendAuth.Req(sent()).scope);
        answer(WXEntryActivity.class, authResp(BaseResp.ErrCode.ERR_OK, "code1"));
        assertEquals("code1", answers.payInfo.code);
        // The starting set-up answers loginType calralix. A channel meta value of td_weixin gives
        // weixin, and so does setting the channel to null afterwards.
        assertEquals("calralix", answers.payInfo.loginType);

        meta("channel", "td_weixin");
        login();
        answer(WXEntryActivity.class, authResp(BaseResp.ErrCode.ERR_OK, "code2"));
        assertEquals("weixin", answers.payInfo.loginType);

        meta("channel", null);
        login();
        answer(WXEntryActivity.class, authResp(BaseResp.ErrCode.ERR_OK, "code3"));
        assertEquals("weixin", answers.payInfo.loginType);
    }

    @Test
    public void cancelledLoginAndMissingWechatFail() throws Exception {
        login();
        answer(WXEntryActivity.class, authResp(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        shadowOf(app.getPackageManager()).removePackage("com.tencent.mm");
        login();
        // A cancel answer fails first. With the package removed, the second login fails without
        // any WeChat answer, so the two failures arrive in that order.
        assertEquals(java.util.Arrays.asList("failed: 取消登录", "failed: 请安装最新版微信"), answers.events);
    }

    @Test
    public void paySendsTheOrderAndAnswersTheProduct() throws Exception {
        // channelOrderId carries this order as a JSON string, and the listed fields are copied
        // into the PayReq.
        JSONObject order = new JSONObject().put("partnerid", "pa1").put("prepayid", "pr1").put("package", "pkg")
                .put("noncestr", "n1").put("timestamp", "1700000000").put("sign", "s1");
        proxy.createOrder(activity, 1, 1, "product1",
                new JSONObject().put("channelOrderId", order.toString()).put("orderId", "o1"), answers);
        PayReq req = new PayReq();
        req.fromBundle(sent());
        // The package value is always "Sign=WXPay", whatever the order's "pkg" says, and the app
        // id is wx_placeholder_appid rather than anything from the order.
        assertEquals("pa1 pr1 Sign=WXPay n1 1700000000 s1 wx_placeholder_appid", req.partnerId + " " + req.prepayId + " "
                + req.packageValue + " " + req.nonceStr + " " + req.timeStamp + " " + req.sign + " " + req.appId);

        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        answer(WXPayEntryActivity.class, resp);
        // An OK pay reply answers with the productId passed to createOrder, here "product1".
        assertEquals("product1", answers.payResult.productId);
    }

    @Test
    public void aBrokenOrderFailsBeforeWechat() throws Exception {
        proxy.createOrder(activity, 1, 1, "product1",
                new JSONObject().put("channelOrderId", "{\"partnerid\":\"pa1\"}").put("orderId", "o1"), answers);
        // An order holding only partnerid fails with the format-error message, and no intent
        // reaches WeChat.
        assertEquals(Collections.singletonList("failed: 订单格式错误"), answers.events);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private SendMessageToWX.Resp shareResp() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        return resp;
    }

    @Test
    public void webPageShareToTheTimelineCarriesTheThumbnailAndAnswersTheScene() throws Exception {
        proxy.shareWebPage(activity, 1, "title", "desc", "http://localhost/page", answers);
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent());
        // Scene 1 maps to the timeline, and the answer's JSON echoes errCode 0 and scene 1.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.message.thumbData.length > 0);

        answer(WXEntryActivity.class, shareResp());
        assertEquals("{\"errCode\":0,\"scene\":1}", answers.shareResult.toString());
    }

    @Test
    public void miniProgramShareFallsBackToTheBundledThumbnail() throws Exception {
        // The thumbnail path missing.png does not exist, yet the thumbData must still be
        // non-empty. The user name and path are only checked by prefix and suffix, so the SDK may
        // add to them.
        proxy.shareWithMiniProgram(activity, 0, "title", "text", "missing.png", "gh_game", "http://localhost/page", "?foo=bar", answers);
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent());
        WXMiniProgramObject mini = (WXMiniProgramObject) req.message.mediaObject;
        assertTrue(mini.userName.startsWith("gh_game"));
        assertTrue(mini.path.endsWith("?foo=bar"));
        assertTrue(req.message.thumbData.length > 0);

        answer(WXEntryActivity.class, shareResp());
        assertEquals("{\"errCode\":0,\"scene\":0}", answers.shareResult.toString());
    }

    @Test
    public void anImageThatIsNotInTheAssetsIsNotShared() {
        proxy.shareToPlatform(activity, 0, "title", "missing.png", answers);
        // An image missing from the assets answers "shared: false" at once and sets no share
        // result.
        assertEquals(Collections.singletonList("shared: false"), answers.events);
        assertNull(answers.shareResult);
    }

    @Test
    public void openMiniProgramLaunchesTheNamedProgram() {
        // The provider is registered under the authority the OpenSDK queries for a mini-program
        // launch.
        WechatProvider provider = Robolectric.buildContentProvider(WechatProvider.class).create("com.tencent.mm.sdk.comm.provider").get();
        proxy.openMiniProgram(activity, "gh_game", "pages/shop", answers);
        assertEquals("/launchWXMiniprogram", provider.uri.getPath());
        // The OpenSDK passes the program's user name and path as the second and third selection
        // arguments.
        assertEquals("gh_game pages/shop", provider.args[1] + " " + provider.args[2]);
    }

    /** WeChat's side of a mini-program launch: it takes the query the OpenSDK makes. */
    public static class WechatProvider extends ContentProvider {
        /**
         * The uri and selection arguments of the last query, kept for the assertions.
         */
        Uri uri;
        String[] args;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            this.uri = uri;
            this.args = args;
            // No cursor is returned; the test only checks that the query arrived.
            return null;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
