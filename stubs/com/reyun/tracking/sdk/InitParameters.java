/* Stand-in for the Reyun tracking SDK (not served by any registry): the tracking config. */
package com.reyun.tracking.sdk;

/** The parameters the SDK is started with. */
public class InitParameters {
    public String appKey;
    public String channelId;
    /** Set to null by the caller; its use is not shown here. */
    public String c;
    /** Asset name of the certificate file. */
    public String assetFileName;
    /** Name of the OAID library. */
    public String oaidLibraryString;
}
