/*
 * Receives the product list as one JSON array.
 */
package com.calralix.game.sdkcommon;

import org.json.JSONArray;

public interface ProductListListener {
    void onResult(JSONArray products);
}
