/* Stand-in for the TapTap SDK (not served by any registry): listener for the game update dialog. */
package com.taptap.services.update;

public interface TapUpdateCallback {
    void onCancel();
}
