/*
 * A single callback carrying a success flag, a message and result data.
 */
package com.calralix.game.sdkcommon;

import org.json.JSONObject;

public interface BindListener {
    void onResult(boolean success, String msg, JSONObject data);
}
