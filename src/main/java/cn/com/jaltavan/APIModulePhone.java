/*
 * Answers calls with device facts and audio controls. Each jsmethod_ method reads a system service
 * or a DeviceHelper value, wraps it in a JSONObject and passes it to the context's success
 * callback, while JSON failures go through resultJsonError to the error callback. The location
 * call first asks for the two location permissions through checkPermissions and then reads cached
 * fixes, GPS before network. The device field is shared state that each DeviceHelper-backed method
 * overwrites with a fresh getInstance result before using it. The volume setters report failures
 * inside a success payload instead of the error callback.
 */
package cn.com.jaltavan;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

import com.mob.tools.utils.DeviceHelper;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIModulePhone extends UZModule {
    private static final String TAG = "APIModulePhone";

    /**
     * Holds whichever DeviceHelper instance the most recent DeviceHelper-backed call fetched; each
     * method that reads it assigns it first.
     */
    private DeviceHelper device;

    public APIModulePhone(UZWebView webView) {
        super(webView);
    }

    /**
     * 手机的gps状态
     */
    public void jsmethod_gpsstate(UZModuleContext moduleContext) {

        LocationManager locationManager = (LocationManager) context().getSystemService(
                Context.LOCATION_SERVICE);
        // True when either provider is enabled, so a phone with GPS switched off but network
        // location on still reports gpsstate as true.
        boolean result = locationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);

        JSONObject ret = new JSONObject();
        try {
            ret.put("gpsstate", result);
            moduleContext.success(ret, true);

        } catch (JSONException e) {
            this.resultJsonError("error", e.getMessage(), moduleContext);
            Log.e(TAG, "jsmethod_gps_state callback json exception: " + e);

        }

    }

    /**
     * 手机的gps
     */
    public void jsmethod_gpslocation(UZModuleContext moduleContext) {
        // Permission requests are asynchronous, so the reads below run at once. On a call made
        // without a grant, getLastKnownLocation can throw a SecurityException, which the catch
        // below swallows, leaving location null and producing the "location is null" error.
        checkPermissions();
        Location location = null;
        try {
            // Missing context or location service ends the call with neither success nor error
            // invoked, unlike the null-location case below.
            if (context() == null) {
                return;
            }

            LocationManager locationManager = (LocationManager) context()
                    .getSystemService(context().LOCATION_SERVICE);
            if (locationManager == null) {
                Log.e(TAG, " locationManager is null ");
                return;
            }

            // Prefers the last GPS fix and falls back to the network provider both when GPS is
            // disabled and when GPS has no cached fix; these are cached positions, so no new fix
            // is requested and the value may be old.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = getLocationByNetwork();
                }
            } else {
                location = getLocationByNetwork();
            }

        } catch (Exception e) {
            Log.e(TAG, "jsmethod_gpslocation exception: " + e);
        }
        // Null here covers every failure above: no enabled provider, no cached fix on the
        // providers tried, or a caught exception.
        if (location == null) {
            this.resultJsonError("error", "location is null", moduleContext);
            return;
        }
        // Coordinates are sent as strings, so a fix at 39.9, 116.4 arrives as
        // {"latitude":"39.9","longitude":"116.4"}.
        String latitude = String.valueOf(location.getLatitude());
        String longitude = String.valueOf(location.getLongitude());
        JSONObject ret = new JSONObject();
        try {
            ret.put("latitude", latitude);
            ret.put("longitude", longitude);
            moduleContext.success(ret, true);

        } catch (JSONException e) {
            this.resultJsonError("error", e.getMessage(), moduleContext);
            Log.e(TAG, "jsmethod_gpslocation callback json exception: " + e);
        }

    }
    /**
     * 从基站位置得到定位信息
     */
    private Location getLocationByNetwork() {
        LocationManager locationManager = (LocationManager) context()
                .getSystemService(context().LOCATION_SERVICE);
        Location location = null;
        try {
            // The network provider is read only when it is enabled; an exception here leaves the
            // caller with no location.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return location;
    }

    /**
     * 手机电量状态
     */

    public void jsmethod_battery(UZModuleContext moduleContext) {
        BatteryManager batteryManager = (BatteryManager) context()
                .getSystemService(Context.BATTERY_SERVICE);

        // Stays 0 below Lollipop, so 0 means either an empty battery or an older system; from
        // Lollipop on, the property is the remaining charge as a percentage, such as 57.
        int batteryLevel = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("battery", batteryLevel);
            moduleContext.success(ret, true);
        } catch (JSONException e) {
            this.resultJsonError("error", e.getMessage(), moduleContext);
            Log.e(TAG, "jsmethod_battery callback json exception: " + e);
        }


    }

    /**
     * 获取所有已安装应用的名称列表
     */
    public void jsmethod_getallapp(final UZModuleContext moduleContext) {
        // get DeviceHelper
        device = DeviceHelper.getInstance(context());
        // Only entries carrying a "name" key contribute, kept in list order; entries without one
        // are skipped rather than sent as null.
        ArrayList<HashMap<String, String>> appList = device.getAL(false, false);

        ArrayList<String> namelist = new ArrayList<String>();
        for (int i = 0; i < appList.size(); i++) {
            HashMap<String, String> appItem = appList.get(i);
            if (appItem.containsKey("name")) {
                namelist.add(appItem.get("name"));
            }
        }

        JSONObject ret = new JSONObject();
        try {
            ret.put("namelist", new JSONArray(namelist));
            moduleContext.success(ret, true);
        } catch (JSONException e) {
            this.resultJsonError("error", e.getMessage(), moduleContext);
            Log.e(TAG, "jsmethod_getallapp callback json exception: " + e);
        }
    }


    /**
     * 获取packageName
     */

    public void jsmethod_getPackageName(final UZModuleContext moduleContext) {
        device = DeviceHelper.getInstance(context());
        String packageName = device.getPackageName();

        JSONObject ret = new JSONObject();
        try {
            ret.put("packageName", packageName);
            moduleContext.success(ret, true);
        } catch (JSONException e) {
            this.resultJsonError("error", e.getMessage(), moduleContext);
            Log.e(TAG, "jsmethod_getpkgname callback json exception: " + e);
        }
    }

    /**
     * 获取手机系统版本
     */

    public void jsmethod_getOSVersion(final UZModuleContext moduleContext) {
        device = DeviceHelper.getInstance(context());
        // With no DeviceHelper instance the call ends without invoking either callback.
        if (device == null) {
            return;
        }
        int osversion = device.getOSVersionInt();

        JSONObject ret = new JSONObject();
        try {
            ret.put("osversion", osversion);
            moduleContext.success(ret, true);
        } catch (JSONException e) {
            this.resultJsonError("error", e.getMessage(), moduleContext);
            Log.e(TAG, "jsmethod_getversion callback json exception: " + e);
        }
    }
    /**
     * 获取手机签名
     */

    public void jsmethod_getSignMd5(final UZModuleContext moduleContext) {
        device = DeviceHelper.getInstance(context());
        if (device == null) {
            return;
        }
        String md5 = device.getSignMD5();

        JSONObject ret = new JSONObject();
        try {
            ret.put("md5", md5);
            moduleContext.success(ret, true);
        } catch (JSONException e) {
            this.resultJsonError("error", e.getMessage(), moduleContext);
            Log.e(TAG, "jsmethod_getSignMd5 callback json exception: " + e);
        }

    }

    /**
     * 获取网络状态信息
     */

    public void jsmethod_getNetWorkType(final UZModuleContext moduleContext) {
        device = DeviceHelper.getInstance(context());
        if (device == null) {
            return;
        }

        JSONObject ret = new JSONObject();
        try {
            String networktype = device.getNetworkType();
            Log.e("QQQ", " networktype===> " + networktype);
            ret.put("networktype", networktype);
            moduleContext.success(ret, true);
        } catch (JSONException e) {
            this.resultJsonError("error", e.getMessage(), moduleContext);
            Log.e(TAG, "jsmethod_getWifiMac callback json exception: " + e);
        }
    }

    /**
     * 获取通话音量
     */

    public void jsmethod_getCallVolume(final UZModuleContext moduleContext) {

        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);

        // Reports the raw stream index, not a percentage; the top of its range is
        // getStreamMaxVolume for the voice-call stream, which differs between devices.
        int callvolume = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

        JSONObject ret = new JSONObject();
        try {
            ret.put("callvolume", callvolume);
            moduleContext.success(ret, true);
        } catch (JSONException e) {
            this.resultJsonError("error", e.getMessage(), moduleContext);
            Log.e(TAG, "jsmethod_getcallvolume callback json exception: " + e);
        }

    }

    /**
     * 设置通话音量
     */

    public void jsmethod_setVoiceCall(final UZModuleContext moduleContext) throws JSONException {

        JSONObject ret = new JSONObject();

        // Any Throwable from the service or the volume change is caught and reported as result
        // "error: ..." through success, so callers must inspect result rather than wait for the
        // error callback; flag 0 changes the level without showing the system volume panel.
        try {
            AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
            //获取传入参数值
            int voiceCallVolume = moduleContext.optInt("VoiceCallVolume");
            audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, voiceCallVolume, 0);
            ret.put("result", "successed");
            Log.e("QQQ", " 设置通话音量成功 ");
        } catch (Throwable e) {

            ret.put("result", "error: " + e);
            Log.e("QQQ", " 设置通话音量失败： " + e);

        }
        // Reached on both paths, so success runs once per call whether or not the change worked.
        moduleContext.success(ret, true);

    }

    /**
     * 获取铃声音量
     */

    public void jsmethod_getRingVolume(final UZModuleContext moduleContext) {

        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);

        // Same raw-index convention as the call volume, read from the ring stream.
        int ringvolume = audio.getStreamVolume(AudioManager.STREAM_RING);

        JSONObject ret = new JSONObject();
        try {
            ret.put("ringvolume", ringvolume);
            moduleContext.success(ret, true);
        } catch (JSONException e) {
            this.resultJsonError("error", e.getMessage(), moduleContext);
            Log.e(TAG, "jsmethod_getcallvolume callback json exception: " + e);
        }

    }


    /**
     * 设置媒体音量
     */

    public void jsmethod_SetMediaVolume(final UZModuleContext moduleContext) throws JSONException {

        JSONObject ret = new JSONObject();

        try {
            AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
            //获取传入参数值
            int mediaVolume = moduleContext.optInt("SetMediaVolume");
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, mediaVolume, 0);
            ret.put("result", "successed");
            Log.e("QQQ", " 设置媒体音量成功 ");
        } catch (Throwable e) {

            ret.put("result", "error: " + e);
            Log.e("QQQ", " 设置媒体音量失败： " + e);

        }
        moduleContext.success(ret, true);

    }

    /**
     * 设置扬声器 or 听筒
     */

    public void jsmethod_earpieceSpeaker(final UZModuleContext moduleContext)
            throws JSONException {


        JSONObject ret = new JSONObject();
        // No try block surrounds these audio calls, so an exception from them leaves the method
        // without any callback.
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);

        // True selects the loudspeaker in normal mode; false routes sound to the earpiece in
        // communication mode.
        boolean earpieceSpeaker = moduleContext.optBoolean("speaker_state");
        if (earpieceSpeaker) {
            audio.setSpeakerphoneOn(true);
            audio.setMode(AudioManager.MODE_NORMAL);
            ret.put("result", "扬声器模式");
        } else {
            // Before switching to the earpiece, the voice-call stream is raised to its maximum,
            // for example index 7 on a device whose maximum is 7, overwriting any level set
            // earlier through jsmethod_setVoiceCall.
            audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                    0);

            audio.setMode(AudioManager.MODE_IN_COMMUNICATION);

            //设为听筒模式
            audio.setSpeakerphoneOn(false);

            ret.put("result", "听筒模式");
        }
        moduleContext.success(ret, true);


    }


    private void resultJsonError(String code, String message, UZModuleContext moduleContext) {
        // Builds {code: message}, such as {"error": "..."}; with a null message org.json drops the
        // key and the object stays {}. The same object is passed as both arguments of error, and a
        // null context skips the callback.
        JSONObject ret = new JSONObject();
        try {
            ret.put(code, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null) {
            moduleContext.error(ret, ret, true);
        }
    }


    private void checkPermissions() {
        // Acts only on Marshmallow and later, where runtime permissions exist. It collects
        // whichever of the two location permissions are not granted and requests just those with
        // request code 1; any failure is printed and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                List<String> lacks = new ArrayList<String>();
                for (String permission : permissionsPositioning) {
                    if (context().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        lacks.add(permission);
                    }
                }
                if(lacks.size()>0){
                    String[] permissions = lacks.toArray(new String[lacks.size()]);
                    if (permissions != null) {
                        activity().requestPermissions(permissions, 1);
                    }

                }


            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * Positioning
     */
    public static String[] permissionsPositioning = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };




}
