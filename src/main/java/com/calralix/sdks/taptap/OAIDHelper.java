/*
 * Obtains the device OAID through the MdidSdkHelper library and passes it to an OaidListener. Init
 * creates a helper, sets isArchSupport from the CPU ABI, requires a matching library version code
 * on supported ABIs, then calls getDeviceIds. getDeviceIds loads a certificate from assets, starts
 * the library with this object as its IIdentifierListener and handles the return code. Failure
 * codes call onSupport directly with an empty supplier, while the sync and async success codes
 * leave the call to the library. onSupport reads the ids only on supported ABIs and passes the
 * OAID, which may be null, to the listener.
 */
package com.calralix.sdks.taptap;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class OAIDHelper implements IIdentifierListener {
    public static final String TAG = "OAIDHelper";
    public static final int HELPER_VERSION_CODE = 20230516;

    public interface OaidListener {
        void onOaidReceived(String oaid);
    }
    /**
     * Kept per instance, and Init creates a new helper on each call, so every Init reads and
     * checks the certificate again.
     */
    private boolean isCertInit = false;
    private boolean isArchSupport = false;
    private OaidListener oaidListener;
    /**
     *  是否获取 OAID
     */
    private static final boolean GET_OAID = true;
    /**
     *  是否获取 VAID
     */
    private static final boolean GET_VAID = true;
    /**
     *  是否获取 AAID
     */
    private static final boolean GET_AAID = true;
    /**
     * 是否输出手机厂商联调 sdk 的日志信息
     */
    public boolean isSDKLogOn = true;

    /**
     * Throws RuntimeException when the ABI is supported and MdidSdkHelper.SDK_VERSION_CODE differs
     * from HELPER_VERSION_CODE; on x86 the check is skipped and getDeviceIds still runs.
     */
    public static void Init(Context context, OaidListener listener) {
        OAIDHelper helper = new OAIDHelper();
        helper.loadLibrary("msaoaidsec");
        if (helper.isArchSupport) {
            if (MdidSdkHelper.SDK_VERSION_CODE != HELPER_VERSION_CODE) {
                Log.w(TAG, "SDK version not match.");
                throw new RuntimeException("SDK version not match.");
            }
        }
        helper.oaidListener = listener;
        helper.getDeviceIds(context);
    }

    /**
     * 读取证书文件的字符串值
     */
    public static String loadPemFromAssetFile(Context context, String pemFile) {
        // Appends '\n' after each line read, so a two-line file comes back with two newline-ended
        // lines. Any IOException, including a missing asset, returns an empty string, and that
        // string is still passed to InitCert.
        InputStream in = null;
        try {
            in = context.getAssets().open(pemFile);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            String readLine = null;
            while ((readLine = reader.readLine()) != null) {
                builder.append(readLine).append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "loadPemFromAssetFile close failed");
                }
            }
        }
    }

    /**
     * Static and set from System.nanoTime, so despite their names the values are nanoseconds, and
     * every OAIDHelper instance shares and overwrites them; getTimeConsume returns their
     * difference in nanoseconds.
     */
    public static long startTimeMillis;
    public static long endTimeMillis;
    // 需要先验证证书
    public String ASSET_FILE_NAME_CERT = "com.calralix.game.wanjian.cert.pem";

    public void getDeviceIds(Context cxt) {
        getDeviceIds(cxt, GET_OAID, GET_VAID, GET_AAID);
        // Overwrites the end time that getDeviceIds set in its finally block, so the recorded end
        // also covers the handling of the return code.
        endTimeMillis = System.nanoTime();
    }

    public long getTimeConsume() {
        return endTimeMillis - startTimeMillis;
    }

    public OAIDHelper() {
    }

    /**
     * Unlike Init, this constructor only logs a version mismatch and does not fetch ids; the
     * caller has to call getDeviceIds.
     */
    public OAIDHelper(String libName, OaidListener oaidListener) {
        loadLibrary(libName);
        if (isArchSupport && MdidSdkHelper.SDK_VERSION_CODE != HELPER_VERSION_CODE) {
            Log.w(TAG, "SDK version not match.");
        }
        this.oaidListener = oaidListener;
    }

    public boolean isArchSupport() {
        return isArchSupport;
    }

    /**
     * Sets isArchSupport from the ro.product.cpu.abi system property, read through reflection. An
     * ABI containing x86 gives false and any other ABI gives true. If the reflective call throws,
     * the field keeps its false default. The returned text is only a label.
     */
    public String loadLibrary(String libName) {
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            String abi = (String) get.invoke(clazz, "ro.product.cpu.abi", "");
            if (abi.contains("x86")) {
                isArchSupport = false;
            } else {
                isArchSupport = true;
            }
            Log.e(TAG, "loadLibrary isArchSupport: " + isArchSupport);
        } catch (Throwable throwable) {
        }

        if (!isArchSupport) {
            return "Arch: x86\n";
        }

        return "Arch: Not x86";
    }

    @Override
    public void onSupport(IdSupplier _supplier) {
        // A null supplier returns without calling the listener, so no OAID is delivered for that
        // attempt.
        if (_supplier == null) {
            Log.w(TAG, "onSupport: supplier is null");
            return ;
        }
        String oaid = null, vaid = null, aaid = null;
        boolean isSupport = false,
                isLimited = false;
         // On x86 ABIs the supplier is not queried, so all ids stay null and the listener receives
         // null.
         if (isArchSupport) {
             isSupport = _supplier.isSupported();
             isLimited = _supplier.isLimited();
             oaid = _supplier.getOAID();
             vaid = _supplier.getVAID();
             aaid = _supplier.getAAID();
         }

        StringBuilder idBuilder = new StringBuilder();
        idBuilder.append("onSupport: ids: \n")
                .append("support: ").append(isSupport ? "true" : "false").append("\n")
                .append("limit: ").append(isLimited ? "true" : "false").append("\n")
                .append("Is arch Support: ").append(!isArchSupport ? "false" : "true").append("\n")
                .append("OAID: ").append(oaid).append("\n")
                .append("VAID: ").append(vaid).append("\n")
                .append("AAID: ").append(aaid).append("\n")
        ;
        String ids = idBuilder.toString();
        Log.d(TAG, ids);
        if (oaidListener != null) {
            oaidListener.onOaidReceived(oaid);
        }
        endTimeMillis = System.nanoTime();
    }


    /**
     * 获取设备标识符
     *
     * @param isGetOAID 是否获取OAID
     * @param isGetVAID 是否获取VAID
     * @param isGetAAID 是否获取AAID
     */
    public void getDeviceIds(Context cxt, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID) {
        // Certificate setup runs once per instance. InitCert's result sets isCertInit, and a
        // failure is only logged; InitSdk is still called afterwards.
        if (!isCertInit) {
            try {
                ApplicationInfo applicationInfo = cxt.getPackageManager().getApplicationInfo(cxt.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo.metaData != null && applicationInfo.metaData.containsKey("CertFile")) {
                    ASSET_FILE_NAME_CERT = applicationInfo.metaData.getString("CertFile");
                }
                startTimeMillis = System.nanoTime();
                // 证书校验是否通过
                isCertInit = MdidSdkHelper.InitCert(cxt, loadPemFromAssetFile(cxt, ASSET_FILE_NAME_CERT));
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
            } catch (Error e) {
                e.printStackTrace();
            }
            if (!isCertInit) {
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
        }
        try {
            // Sets a five-second (1000 * 5 ms) global timeout for the library; an Error from this
            // call is printed and then ignored.
            MdidSdkHelper.setGlobalTimeout(1000 * 5);
        } catch (Error e) {
            e.printStackTrace();
        }
        int errCode = 0;
        try {
            // If an Error is thrown, it counts as an sdk call error, and the listener gets an empty
            // supplier.
            errCode = MdidSdkHelper.InitSdk(cxt, isSDKLogOn, isGetOAID, isGetVAID, isGetAAID, this);
        } catch (Error e) {
            e.printStackTrace();
            errCode = 1008615;
        } finally {
            endTimeMillis = System.nanoTime();
            Log.d(TAG, "Time Consume:" + (endTimeMillis - startTimeMillis));
        }

        // On a failure code, a new IdSupplierImpl goes to onSupport so the listener is still
        // called, with whatever OAID that object returns.
        IdSupplierImpl supplier = new IdSupplierImpl();
        if (errCode == 1008616) {
            Log.w(TAG, "cert not init or check not pass");
            onSupport(supplier);
        } else if (errCode == 1008612) {
            Log.w(TAG, "device not supported");
            onSupport(supplier);
        } else if (errCode == 1008613) {
            Log.w(TAG, "failed to load config file");
            onSupport(supplier);
        } else if (errCode == 1008611) {
            Log.w(TAG, "manufacturer not supported");
            onSupport(supplier);
        } else if (errCode == 1008614) {
            // Async case: the library is expected to call onSupport on this object later, so the
            // listener is not called from here.
            Log.i(TAG, "result delay (async)");
        } else if (errCode == 1008615) {
            Log.w(TAG, "sdk call error");
            onSupport(supplier);
        } else if (errCode == 1008610){
            // Sync success also leaves the listener to the library's own onSupport call.
            Log.i(TAG, "result ok (sync)");
        }else {
            // Unknown codes are only logged, and the listener is not called from here.
            Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
        }
    }
}
