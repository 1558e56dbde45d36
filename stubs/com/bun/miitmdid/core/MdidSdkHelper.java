/* Stand-in for the MSA OAID SDK (not served by any registry): checks the app certificate, then hands out ids made once per install. */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.UUID;

import javax.security.auth.x500.X500Principal;

public final class MdidSdkHelper {
    public static final int SDK_VERSION_CODE = 20230516;

    private static final String TAG = "MdidSdkHelper";
    private static final String PREFS_NAME = "com.bun.miitmdid.ids";
    private static final int RESULT_OK = 1008610;
    private static final int RESULT_CERT_NOT_PASSED = 1008616;

    private static volatile boolean certAccepted;

    private MdidSdkHelper() {
    }

    /** Accepts the PEM certificate only when its subject CN is the app's package name. */
    public static boolean InitCert(Context context, String pemText) {
        boolean accepted = false;
        if (pemText != null) {
            try {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                X509Certificate cert = (X509Certificate) factory.generateCertificate(
                        new ByteArrayInputStream(pemText.getBytes(StandardCharsets.US_ASCII)));
                accepted = context.getPackageName().equals(commonName(cert.getSubjectX500Principal()));
            } catch (CertificateException | RuntimeException e) {
                accepted = false;
            }
        }
        certAccepted = accepted;
        return accepted;
    }

    public static void setGlobalTimeout(long ms) {
        // Ids are made locally here, so nothing waits long enough to time out.
    }

    public static int InitSdk(Context context, boolean logOn, boolean getOaid, boolean getVaid,
            boolean getAaid, IIdentifierListener listener) {
        if (!certAccepted) {
            if (logOn) {
                Log.w(TAG, "cert not init or check not pass");
            }
            return RESULT_CERT_NOT_PASSED;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        IdSupplierImpl supplier = new IdSupplierImpl(
                getOaid ? installId(prefs, "oaid") : null,
                getVaid ? installId(prefs, "vaid") : null,
                getAaid ? installId(prefs, "aaid") : null);
        if (logOn) {
            Log.d(TAG, "ids ready: oaid " + supplier.getOAID() + ", vaid " + supplier.getVAID()
                    + ", aaid " + supplier.getAAID());
        }
        listener.onSupport(supplier);
        return RESULT_OK;
    }

    /** Returns the id kept under key, making and saving a random one the first time. */
    private static synchronized String installId(SharedPreferences prefs, String key) {
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    /** The first CN value of an RFC 2253 name, or null when there is none. */
    private static String commonName(X500Principal principal) {
        for (String rdn : principal.getName(X500Principal.RFC2253).split("(?<!\\\\)[,+]")) {
            if (rdn.regionMatches(true, 0, "CN=", 0, 3)) {
                return rdn.substring(3);
            }
        }
        return null;
    }
}
