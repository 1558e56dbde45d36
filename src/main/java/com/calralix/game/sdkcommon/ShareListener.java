/*
 * One callback with a success flag and the result JSON from the share call.
 */
package com.calralix.game.sdkcommon;

import org.json.JSONObject;

/**
 * 分享结果回调
 */
public interface ShareListener {
    void onResult(boolean success, JSONObject result);
}
