/* Stand-in for the TapTap ads SDK (not served by any registry): an ad request error. */
package com.tapsdk.tapad.exceptions;

public class AdException extends Exception {
    public AdException(String message) {
        super(message);
    }
}
