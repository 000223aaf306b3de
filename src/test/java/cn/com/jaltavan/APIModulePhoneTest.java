/*
 * Drives APIModulePhone under Robolectric as the script engine would. Each test builds a
 * UZModuleContext from a JSON string, invokes the matching jsmethod_ method by reflection, and
 * compares the JSON reply or error with a literal. Before a call, tests set the shadowed services
 * (location, battery, package manager, connectivity, audio) to a known state. Some tests read that
 * state back afterwards to check what the module wrote. setUp runs before every test, so each gets
 * a fresh activity, module and service handles.
 */
package cn.com.jaltavan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class APIModulePhoneTest {

    private Activity activity;
    private APIModulePhone module;
    private LocationManager locations;
    private AudioManager audio;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the module is built on a
        // running activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new APIModulePhone(new UZWebView(activity));
        // These handles are used to set location state before a call and to read audio state back
        // after one.
        locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Calls jsmethod_name as the engine does and returns the call's context. */
    private UZModuleContext call(String name, String params) throws Exception {
        // optInt and optBoolean on this context read this object, so a key missing from params
        // reads as 0 or false.
        UZModuleContext context = new UZModuleContext(new JSONObject(params));
        // The name is looked up at run time with its exact case. A missing method fails the test
        // with NoSuchMethodException, and anything the method throws arrives wrapped in
        // InvocationTargetException.
        APIModulePhone.class.getMethod("jsmethod_" + name, UZModuleContext.class)
                .invoke(module, context);
        return context;
    }

    private String reply(String name, String params) throws Exception {
        // ret() is null where no reply came, and toString would then throw. Tests that expect an
        // error use call and read err() instead.
        return call(name, params).ret().toString();
    }

    /**
     * Only latitude and longitude are set, because those are all that the expected replies carry.
     */
    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void gpsstateIsTrueWithEitherProviderAndFalseWithBothOff() throws Exception {
        // GPS off and network on still expects true, so either enabled provider is enough.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertEquals("{\"gpsstate\":true}", reply("gpsstate", "{}"));
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals("{\"gpsstate\":false}", reply("gpsstate", "{}"));
    }

    @Test
    public void gpslocationPrefersGpsAndFallsBackToNetwork() throws Exception {
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Both providers are enabled with different fixes, and the reply must carry the GPS one,
        // with its coordinates as strings.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix("gps", 39.9, 116.4));
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
                fix("network", 31.2, 121.5));
        assertEquals("{\"latitude\":\"39.9\",\"longitude\":\"116.4\"}", reply("gpslocation", "{}"));

        // The GPS fix is still stored, yet with GPS disabled the expected reply switches to the
        // network fix.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals("{\"latitude\":\"31.2\",\"longitude\":\"121.5\"}", reply("gpslocation", "{}"));
    }

    @Test
    public void gpslocationWithoutFixRepliesError() throws Exception {
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Both providers are on but no last-known location is set, so the reply must come through
        // err().
        UZModuleContext context = call("gpslocation", "{}");
        assertEquals("{\"error\":\"location is null\"}", context.err().toString());
    }

    @Test
    public void gpslocationAsksOnlyForLocationPermissionsNotGranted() throws Exception {
        // Coarse location is granted and fine is not, so only the missing permission may be
        // requested, with request code 1.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        call("gpslocation", "{}");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                request.requestedPermissions);
        assertEquals(1, request.requestCode);
    }

    @Test
    public void battery() throws Exception {
        BatteryManager battery = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        // A capacity of 42 is set on the shadow, and the reply must carry it as a JSON number, not
        // a string.
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 42);
        assertEquals("{\"battery\":42}", reply("battery", "{}"));
    }

    @Test
    public void getallappListsNamesOfNonSystemAppsAsArray() throws Exception {
        // Labels go in as nonLocalizedLabel, which loadLabel returns as is. The comma in the
        // second label checks that each name stays one array element.
        install("com.example.notes", "Notes", 0);
        install("com.example.maps", "Maps, Offline", 0);
        // FLAG_SYSTEM marks this package, which must not appear in the list.
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        String names = call("getallapp", "{}").ret().getJSONArray("namelist").toString();
        assertTrue(names.contains("\"Notes\""));
        assertTrue(names.contains("\"Maps, Offline\""));
        assertFalse(names.contains("System"));
    }

    private void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void getPackageName() throws Exception {
        assertEquals("{\"packageName\":\"com.evmelia.phone2008\"}", reply("getPackageName", "{}"));
    }

    @Test
    public void getOSVersion() throws Exception {
        // The expected number is an API level, so it follows the SDK that Robolectric runs the
        // test on.
        assertEquals("{\"osversion\":35}", reply("getOSVersion", "{}"));
    }

    @Test
    public void getSignMd5() throws Exception {
        // The package gets one signature built from the hex text "0102". The reply must be its MD5
        // as 32 lower-case hex digits.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.evmelia.phone2008")
                .signatures = new Signature[]{new Signature("0102")};
        assertEquals("{\"md5\":\"0cb988d042a7f28dd5fe2b55b3f5ac7a\"}", reply("getSignMd5", "{}"));
    }

    @Test
    public void getNetWorkType() throws Exception {
        ConnectivityManager connectivity =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected Wi-Fi network must be reported as "wifi".
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        assertEquals("{\"networktype\":\"wifi\"}", reply("getNetWorkType", "{}"));
    }

    @Test
    public void setVoiceCallThenGetCallVolume() throws Exception {
        // The parameter key is VoiceCallVolume. The call-stream volume is checked twice: straight
        // from AudioManager, then through getCallVolume.
        assertEquals("{\"result\":\"successed\"}", reply("setVoiceCall", "{\"VoiceCallVolume\":3}"));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        assertEquals("{\"callvolume\":3}", reply("getCallVolume", "{}"));
    }

    @Test
    public void setMediaVolumeSetsMusicStreamNotRing() throws Exception {
        // Ring volume is noted first, so the test can check that SetMediaVolume moved only the
        // music stream. The method name and its parameter key both begin with a capital S.
        int ring = audio.getStreamVolume(AudioManager.STREAM_RING);
        assertEquals("{\"result\":\"successed\"}", reply("SetMediaVolume", "{\"SetMediaVolume\":5}"));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("{\"ringvolume\":" + ring + "}", reply("getRingVolume", "{}"));
    }

    @Test
    public void earpieceSpeakerSwitchesBetweenSpeakerAndEarpiece() throws Exception {
        // With speaker_state true, the speaker must be on and the mode NORMAL.
        assertEquals("{\"result\":\"扬声器模式\"}", reply("earpieceSpeaker", "{\"speaker_state\":true}"));
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());

        // Empty params read speaker_state as false, which selects earpiece mode: speaker off, mode
        // IN_COMMUNICATION, and call volume raised to its maximum.
        assertEquals("{\"result\":\"听筒模式\"}", reply("earpieceSpeaker", "{}"));
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
    }
}
