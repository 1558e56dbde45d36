/* Stand-in for the TapTap ads SDK (not served by any registry): a device location for ads. */
package com.tapsdk.tapad;

public class TapAdLocation {
    public TapAdLocation(double longitude, double latitude, double accuracy) {
    }
}
