/* Stand-in for the TapTap SDK (not served by any registry): result listener for sign-in. */
package com.tapsdk.bootstrap;

import com.tapsdk.bootstrap.exceptions.TapError;

public interface Callback<T> {
    void onSuccess(T t);

    void onFail(TapError error);
}
