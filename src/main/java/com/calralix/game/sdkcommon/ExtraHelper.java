/*
 * A hook that receives the Application when the app is created.
 */
package com.calralix.game.sdkcommon;

import android.app.Application;

public interface ExtraHelper {
    void onAppCreate(Application application);
}
