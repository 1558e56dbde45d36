/*
 * Checks when SDKProxy asks for permissions and what each answer triggers. requestPermissions asks
 * for the channel SDK's six permissions unless the last request, stored in the permission
 * preferences file, is less than a day old. Either a grant or a denial then starts the channel
 * SDK. preloadAdvertise asks for the ad SDK's permissions and only loads after the answer, or at
 * once when they are held. Each request shows a toast with the asking SDK's name.
 */
package com.calralix.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calralix.game.permission.PermissionHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

/** requestPermissions starts the channel SDK after asking; preloadAdvertise asks for the ad SDK. */
public class PermissionRequestTest extends SdkTestBase {
    /**
     * The channel SDK's six permissions; they are compared as a set, so the order they are asked
     * in does not matter.
     */
    private static final String[] CALRALIX_PERMISSIONS = {
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE",
            "android.permission.INTERNET", "android.permission.READ_PHONE_STATE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private void lastRequestHoursAgo(int hours) {
        // Saves lastGrantTime in yyyy-MM-dd HH:mm:ss format, shifted back by the given hours; for
        // example, 20 hours is 72,000,000 ms. The L keeps the product a long.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - hours * 3600000L));
        PermissionHelper.getInstance().savePreferences(activity, "permission", Collections.singletonMap("lastGrantTime", time));
    }

    @Test
    public void firstRunAsksForTheCalralixPermissionsThenStartsOnGrant() {
        proxy.initSdk(activity, answers);
        proxy.requestPermissions(activity);
        assertEquals(new HashSet<>(Arrays.asList(CALRALIX_PERMISSIONS)), new HashSet<>(Arrays.asList(lastAsked())));
        // The toast text comes from the asking SDK's name resource.
        assertEquals("Calralix SDK", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), answers.events);
        // The request time is saved as soon as the request is made, before any answer.
        assertNotNull(PermissionHelper.getInstance().getPreference(activity, "permission", "lastGrantTime"));

        answerPermissions(GRANTED);
        assertEquals(Collections.singletonList("started"), answers.events);
    }

    @Test
    public void aDenialStillStartsTheChannelSdk() {
        proxy.initSdk(activity, answers);
        proxy.requestPermissions(activity);
        // A denial still produces started, so the channel SDK's start does not depend on the
        // grant.
        answerPermissions(DENIED);
        assertEquals(Collections.singletonList("started"), answers.events);
    }

    @Test
    public void withinADayOfTheLastRequestItDoesNotAskAgain() {
        // 20 hours is under a day: there is no request, and the start is answered at once.
        lastRequestHoursAgo(20);
        proxy.initSdk(activity, answers);
        proxy.requestPermissions(activity);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(Collections.singletonList("started"), answers.events);
    }

    @Test
    public void afterADayItAsksAgain() {
        // 28 hours is over a day: the request is made again and the start waits for its answer.
        lastRequestHoursAgo(28);
        proxy.initSdk(activity, answers);
        proxy.requestPermissions(activity);
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(Collections.emptyList(), answers.events);
    }

    @Test
    public void preloadAdvertiseAsksForTheAdPermissionsFirst() throws Exception {
        proxy.initSdk(activity, answers);
        proxy.preloadAdvertise(activity, adArgs(), answers);
        idle();
        // The ad SDK asks for eight permissions; requestPermissions was never called here.
        assertEquals(8, lastAsked().length);
        assertEquals("TapTap 广告", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), answers.events);

        answerPermissions(GRANTED);
        // The ad only loads after the grant is answered.
        assertEquals(Collections.singletonList("load: true"), answers.events);
    }

    @Test
    public void preloadAdvertiseWithPermissionsHeldPreloadsAtOnce() throws Exception {
        // With all eight held, PermissionHelper answers onGranted without asking, so no request is
        // recorded.
        shadowOf(app).grantPermissions(ALL_PERMISSIONS);
        proxy.initSdk(activity, answers);
        proxy.preloadAdvertise(activity, adArgs(), answers);
        idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(answers.events.contains("load: true"));
    }
}
