/* Stand-in for the TapTap ads SDK (not served by any registry): result listener for uploads. */
package com.tapsdk.tapad;

import com.tapsdk.tapad.exceptions.AdException;

public interface Callback {
    void onSuccess();

    void onError(AdException e);
}
