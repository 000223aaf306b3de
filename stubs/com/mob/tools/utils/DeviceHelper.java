/*
 * Stand-in for the device-info library that no registry serves: a small replacement that reads
 * the device through Android's own services, with only the members that the module calls.
 */
package com.mob.tools.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class DeviceHelper {

    private final Context context;

    private DeviceHelper(Context context) {
        this.context = context;
    }

    /** A helper on context; none is kept, so that no old context outlives its use. */
    public static DeviceHelper getInstance(Context context) {
        return new DeviceHelper(context);
    }

    /** The installed applications, each with "pkg" and "name"; system ones only where asked. */
    public ArrayList<HashMap<String, String>> getAL(boolean system, boolean unused) {
        PackageManager pm = context.getPackageManager();
        ArrayList<HashMap<String, String>> apps = new ArrayList<HashMap<String, String>>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo app = info.applicationInfo;
            if (!system && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("pkg", info.packageName);
            item.put("name", String.valueOf(app.loadLabel(pm)));
            apps.add(item);
        }
        return apps;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public int getOSVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    /** The MD5 of the app's first signing certificate in lower-case hex, null where it has none. */
    public String getSignMD5() {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** "none", "wifi", "mobile" or "other", from the active network. */
    public String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return "other";
        }
    }
}
