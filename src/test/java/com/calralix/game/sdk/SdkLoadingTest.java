/*
 * Checks which channel SDK and ad adapter SDKProxy picks from the manifest meta-data, and what its
 * calls then answer. The default meta-data selects the calralix SDKImpl with a TapTap child. An
 * unknown or missing sdkType selects DefaultGameSdk, and a class that cannot load falls back to it
 * but disables the proxy. Other tests cover a missing adsType or meta-data bundle, createOrder
 * before init, TapTap sign-out on exit, and ad calls with no ad adapter.
 */
package com.calralix.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.calralix.game.sdkcommon.GameSdkBase;
import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.moment.TapMoment;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** Which channel SDK and ad SDK SDKProxy loads, and where its calls land. */
public class SdkLoadingTest extends SdkTestBase {

    @Test
    public void calralixWithSubChannelTaptapHasTheTapTapCommunityWindow() {
        proxy.initSdk(activity, answers);
        // GameSdkBase.sdkImpl is static, so it shows the implementation chosen by the most recent
        // initSdk.
        assertSame(com.calralix.sdks.calralix.SDKImpl.class, GameSdkBase.sdkImpl.getClass());
        assertTrue(proxy.isEnabled());

        proxy.loadRank(activity, answers);
        proxy.showBanner(activity);
        proxy.openUserCenter(activity);
        idle();
        // Of the three calls, the only answers recorded are a TapTap Moment open and then a close.
        assertEquals(Arrays.asList("moment: " + TapMoment.CALLBACK_CODE_OPENED,
                "moment: " + TapMoment.CALLBACK_CODE_CLOSED), answers.events);
    }

    @Test
    public void anotherSubChannelHasNoTapTapChild() throws Exception {
        // With subChannel weixin there is no TapTap child, so none of these calls answers, not
        // even the TapTap login.
        meta("subChannel", "weixin");
        proxy.initSdk(activity, answers);
        proxy.loadRank(activity, answers);
        proxy.showBanner(activity);
        proxy.dispatchOnMainThread(activity, new JSONObject("{\"sdkType\":\"taptap\"}"), answers);
        idle();
        assertEquals(Collections.emptyList(), answers.events);
    }

    @Test
    public void noOrUnknownSdkTypeLoadsTheDefaultSdk() throws Exception {
        // An unknown sdkType loads DefaultGameSdk and leaves the proxy enabled.
        meta("sdkType", "Unknown");
        proxy.initSdk(activity, answers);
        assertSame(DefaultGameSdk.class, GameSdkBase.sdkImpl.getClass());
        assertTrue(proxy.isEnabled());

        meta("sdkType", null);
        // A fresh SDKProxy checks the missing-sdkType case separately from the first instance.
        SDKProxy other = new SDKProxy();
        other.initSdk(activity, answers);
        assertSame(DefaultGameSdk.class, GameSdkBase.sdkImpl.getClass());
        assertTrue(other.isEnabled());

        other.showOnMainThread(activity, answers);
        other.dispatchOnMainThread(activity, null, answers);
        idle();
        other.createOrder(activity, 1, 1, "p1", new JSONObject(), answers);
        // Trace: showOnMainThread answers exit not supported, a null dispatch logs in with the
        // default user, and createOrder fails with the default SDK's message.
        assertEquals(Arrays.asList("exit not supported", "logged in",
                "failed: In-app Purchase not available now"), answers.events);
        assertTrue(answers.payInfo.isDefault);
    }

    @Test
    public void missingManifestValuesKeepTheirDefaults() throws Exception {
        meta("adsType", null);
        meta("REN_YUN_APPKEY", null);
        startSdk();
        // With adsType and REN_YUN_APPKEY removed, the adapter defaults to calralix AdvertiseImpl
        // and the start still succeeds.
        assertSame(com.calralix.sdks.calralix.AdvertiseImpl.class, proxy.advertiseSdk.getClass());
        assertEquals(Collections.singletonList("started"), answers.events);

        // Removing the whole meta-data bundle leaves onAppCreate with DefaultGameSdk and no ad
        // adapter.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        SDKProxy bare = new SDKProxy();
        bare.onAppCreate(app);
        assertSame(DefaultGameSdk.class, GameSdkBase.sdkImpl.getClass());
        assertNull(bare.advertiseSdk);
    }

    @Test
    public void aChannelClassThatCannotLoadFallsBackAndIsDisabled() throws Exception {
        // XianFeng names a channel class that cannot be loaded, so the proxy falls back and
        // reports itself disabled.
        meta("sdkType", "XianFeng");
        proxy.initSdk(activity, answers);
        assertSame(DefaultGameSdk.class, GameSdkBase.sdkImpl.getClass());
        assertFalse(proxy.isEnabled());
    }

    @Test
    public void createOrderBeforeInitFails() {
        // Without initSdk, createOrder fails with the not-initialized message.
        proxy.createOrder(activity, 1, 1, "p1", new JSONObject(), answers);
        assertEquals(Collections.singletonList("failed: SDK not initialized"), answers.events);
    }

    @Test
    public void exitAppSignsTheTapTapUserOutOnlyWhenTheLastLoginWasTapTap() throws Exception {
        startSdk();
        TDSUser.setDeviceAccount(new TDSUser("id1", "name1", "nick1", "avatar1"));
        proxy.dispatchOnMainThread(activity, new JSONObject("{\"sdkType\":\"taptap\"}"), answers);
        idle();
        proxy.dispatchOnMainThread(activity, new JSONObject("{\"sdkType\":\"wechat\"}"), answers);
        idle();
        // The last login was WeChat, so exitApp keeps the TapTap user signed in.
        proxy.exitApp(activity);
        assertNotNull(TDSUser.currentUser());

        proxy.dispatchOnMainThread(activity, new JSONObject("{\"sdkType\":\"taptap\"}"), answers);
        idle();
        // Now the last login was TapTap, so exitApp signs the TapTap user out.
        proxy.exitApp(activity);
        assertNull(TDSUser.currentUser());
    }

    @Test
    public void withoutAnAdSdkShowAndLoadAnswerNo() throws Exception {
        // QianGuo with adsType default has no ad adapter: showAd answers ready false 0 and loadAd
        // answers reward false, both at once.
        meta("adsType", "default");
        meta("sdkType", "QianGuo");
        proxy.initSdk(activity, answers);
        proxy.showAd("reward", answers);
        proxy.loadAd("reward", answers);
        assertEquals(Arrays.asList("ready: false 0", "reward: false"), answers.events);
    }
}
