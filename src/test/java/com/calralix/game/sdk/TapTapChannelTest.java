/*
 * Drives SDKProxy through the TapTap channel under Robolectric and checks what reaches the answers
 * object and the log. The login tests seed a device account on TDSUser, dispatch a JSON request
 * with sdkType taptap, then call idle so posted work runs. The OAID tests override the CPU ABI
 * system property before startSdk, because that call decides whether the id is read. The share,
 * update, language and Reyun tests read Robolectric's captured log by tag through logLines.
 */
package com.calralix.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calralix.game.sdkcommon.SdkEvents;
import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.moment.TapMoment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** TapTap login and user data, the OAID and the Reyun events, through SDKProxy. */
public class TapTapChannelTest extends SdkTestBase {

    @Test
    public void taptapLoginAnswersTheAccountAndFillsExtraInfo() throws Exception {
        startSdk();
        // Before any login the extra info is an empty JSON object; the login fills it.
        assertEquals(0, proxy.getExtraInfo(activity).length());
        // The TDSUser arguments map as follows: "obj1" becomes userId and channelUserId, "player"
        // becomes channelUserName, and "nick" becomes nickName.
        TDSUser.setDeviceAccount(new TDSUser("obj1", "player", "nick", "http://localhost/a.png"));
        proxy.dispatchOnMainThread(activity, new JSONObject("{\"sdkType\":\"taptap\"}"), answers);
        idle();

        assertEquals("taptap", answers.payInfo.channel);
        assertEquals("obj1", answers.payInfo.userId);
        assertEquals("obj1", answers.payInfo.channelUserId);
        assertEquals("nick", answers.payInfo.nickName);
        assertFalse(answers.payInfo.token.isEmpty());
        JSONObject extra = proxy.getExtraInfo(activity);
        assertEquals("obj1", extra.getString("channelUserID"));
        assertEquals("player", extra.getString("channelUserName"));
        // The token must be non-empty, and the same value must appear in the extra info.
        assertEquals(answers.payInfo.token, extra.getString("token"));
    }

    @Test
    public void taptapLoginWithoutAnAccountFails() throws Exception {
        startSdk();
        proxy.dispatchOnMainThread(activity, new JSONObject("{\"sdkType\":\"taptap\"}"), answers);
        idle();
        // With no device account, the last recorded event is "failed: " with an empty message.
        assertEquals("failed: ", answers.events.get(answers.events.size() - 1));
    }

    @Test
    public void oaidComesFromTheDeviceServiceOnceTheChannelSdkStarted() {
        ShadowSystemProperties.override("ro.product.cpu.abi", "arm64-v8a");
        // Before the channel SDK starts, the OAID is the empty string, not null.
        assertEquals("", proxy.getOaid());
        startSdk();
        String oaid = proxy.getOaid();
        // 36 is the length of UUID.randomUUID().toString(), the form MdidSdkHelper hands out.
        assertEquals(36, oaid.length());

        // A second proxy reads the same OAID, because MdidSdkHelper keeps each id in
        // SharedPreferences after it is first made.
        SDKProxy again = new SDKProxy();
        again.initSdk(activity, answers);
        again.showPrivacyDialog(activity);
        assertEquals(oaid, again.getOaid());
    }

    @Test
    public void onX86TheOaidIsNotRead() {
        ShadowSystemProperties.override("ro.product.cpu.abi", "x86_64");
        startSdk();
        // On x86_64 the result is null, which is distinct from the empty string returned before
        // start.
        assertNull(proxy.getOaid());
    }

    @Test
    public void noticesPublishingUpdateCheckAndLanguageReachTapTap() throws Exception {
        startSdk();
        proxy.loadRank(activity, answers);
        // Events from loadRank are cleared so that the list below holds only the moment callbacks.
        answers.events.clear();
        String image = File.createTempFile("shot", ".png").getPath();
        // The exit dialog yields the notice code and the share of an existing temp file succeeds.
        // A comma-joined list that names a file which does not exist yields the publish-fail code.
        proxy.showExitDialog(activity);
        proxy.shareContent(activity, "my game", image);
        proxy.shareContent(activity, "my game", image + ",missing.png");
        idle();
        assertEquals(Arrays.asList("moment: " + TapMoment.CALLBACK_CODE_NOTICE, "moment: " + TapMoment.CALLBACK_CODE_PUBLISH_SUCCESS,
                "moment: " + TapMoment.CALLBACK_CODE_PUBLISH_FAIL), answers.events);

        proxy.onCreate(activity);
        proxy.setLanguage(activity, 2);
        // The update check must log exactly one line under TapUpdate.
        assertEquals(Collections.singletonList("no update available"), logLines("TapUpdate"));
        assertTrue(logLines("TapBootstrap").contains("preferred language: 2"));
    }

    private List<String> trackingLines() {
        return logLines("Tracking");
    }

    /**
     * Collects, in order, the message of each log entry ShadowLog captured for the tag.
     */
    private List<String> logLines(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void paymentEventReachesReyunWithTheAmountAndIsDroppedWithoutAKey() throws Exception {
        startSdk();
        proxy.reportEventType(activity, SdkEvents.EVENT_PAYMENT,
                new JSONObject("{\"orderId\":\"o1\",\"currency\":\"CNY\",\"amount\":6.5}"));
        // The line carries pay type weixinpay even though the event JSON holds no pay type.
        assertEquals("payment: order o1, pay type weixinpay, currency CNY, amount 6.5",
                trackingLines().get(trackingLines().size() - 1));

        int before = trackingLines().size();
        proxy.reportEventType(activity, SdkEvents.EVENT_PAYMENT, new JSONObject("{\"orderId\":\"o2\",\"amount\":6.5}"));
        // Without a currency the payment event writes no tracking line.
        assertEquals(before, trackingLines().size());
    }

    @Test
    public void registerAndLoginEventsReachReyun() throws Exception {
        startSdk();
        proxy.reportEventType(activity, SdkEvents.EVENT_REGISTER, new JSONObject("{\"accountId\":\"a1\"}"));
        proxy.reportEventType(activity, SdkEvents.EVENT_LOGIN, new JSONObject("{\"accountId\":\"a1\"}"));
        List<String> lines = trackingLines();
        // subList(size - 2, size - 1) is the second-to-last line, so the register line must come
        // directly before the login line.
        assertEquals(Collections.singletonList("register: account a1"), lines.subList(lines.size() - 2, lines.size() - 1));
        assertEquals("login: account a1", lines.get(lines.size() - 1));
    }
}
