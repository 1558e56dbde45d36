/* Stand-in for the Reyun tracking SDK (not served by any registry): the tracking config. */
package com.reyun.tracking.sdk;

/** "a" is the tracking config the SDK is started with. */
public class a {
    /** App key. */
    public String a;
    /** Channel. */
    public String b;
    /** Extra value, may be null. */
    public String c;
    /** Asset name of the certificate file. */
    public String e;
    /** Name of the OAID library. */
    public String f;
}
