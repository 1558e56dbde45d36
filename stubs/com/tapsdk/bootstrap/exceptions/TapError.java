/* Stand-in for the TapTap SDK (not served by any registry): an error with a code and a message. */
package com.tapsdk.bootstrap.exceptions;

import org.json.JSONException;
import org.json.JSONObject;

public class TapError {
    private final int code;
    private final String message;

    public TapError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);
        } catch (JSONException e) {
            // Keys are fixed and non-null, so put cannot fail here.
        }
        return json;
    }
}
