/*
 * Tests the map plug-in's location and POI actions against Robolectric's LocationManager shadow
 * and PlacesShadow, which returns whatever list a test puts in its static places field. A location
 * request stays unanswered until fix pushes a simulated GPS location and idles the main looper.
 * The tests check the resolved address, the error when no place is found, a page of POI results,
 * and that one fix answers every pending request and then leaves no location listener. They also
 * check that one stop call removes all update registrations.
 */
package com.branoro.web.plugin;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.branoro.bean.MapBean;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesShadow.class)
public class MideaMapPluginTest {
    private PluginHost host;
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        // a new process: MapBean's singleton holds the Application of an earlier test
        Field instance = MapBean.class.getDeclaredField("instance");
        // The field is private and static, so setAccessible is needed before it can be cleared.
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and the enabled GPS provider are set before the host is built, so the
        // plug-in sees them from its first call.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        host = ModuleScreen.host("MideaMapPlugin");
    }

    @Test
    public void locationAnswersTheDevicesFixWithItsAddress() throws Exception {
        // The one place sits at the coordinates the fix will report, so it is the address expected
        // back.
        PlacesShadow.places = Collections.singletonList(PlacesShadow.place("季华五路18号", 23.02, 113.12));
        String id = host.exec("location", "[]");
        fix(23.02, 113.12);

        JSONObject location = new JSONObject(host.result(id).getMessage());
        assertEquals("季华五路18号", location.getString("address"));
        assertEquals("佛山市", location.getString("city"));
        assertEquals(113.12, location.getDouble("longitude"), 1e-9);
    }

    @Test
    public void fixWithoutAddressAndNothingCachedIsAnError() {
        // With no place found and nothing cached from an earlier lookup, the fix alone cannot
        // produce an answer.
        PlacesShadow.places = Collections.emptyList();
        String id = host.exec("location", "[]");
        fix(23.02, 113.12);

        assertEquals(PluginResult.Status.ERROR.ordinal(), host.result(id).getStatus());
        assertEquals("获取位置信息失败", host.result(id).getStrMessage());
    }

    @Test
    public void getPoisAnswersThePageAskedFor() throws Exception {
        PlacesShadow.places = Arrays.asList(PlacesShadow.place("一号店", 23.021, 113.121),
                PlacesShadow.place("二号店", 23.022, 113.122), PlacesShadow.place("三号店", 23.023, 113.123));
        // Arguments are a keyword, 0 and 2, latitude, longitude and a city. With three places
        // available, the reply must hold two entries, and entry 1 is the second place with a
        // prefix added to its address.
        String id = host.exec("getPois", "[\"店\",0,2,23.02,113.12,\"佛山\"]");
        // No fix is needed for getPois. Idling runs the search work posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        JSONArray pois = new JSONArray(host.result(id).getStrMessage());
        assertEquals(2, pois.length());
        assertEquals("广东省佛山市二号店", pois.getJSONObject(1).getString("address"));
    }

    @Test
    public void overlappingRequestsAreEachAnsweredOnTheirOwnCallbackAndStopLocating() throws Exception {
        PlacesShadow.places = Collections.singletonList(PlacesShadow.place("季华五路18号", 23.02, 113.12));
        String first = host.exec("location", "[]");
        String second = host.exec("location", "[]");
        String pois = host.exec("getPois", "[\"店\",0,2,23.02,113.12,\"佛山\"]");
        // A single fix must answer all three pending requests, each on its own callback id.
        fix(23.02, 113.12);

        assertEquals("季华五路18号", new JSONObject(host.result(first).getMessage()).getString("address"));
        assertEquals("季华五路18号", new JSONObject(host.result(second).getMessage()).getString("address"));
        assertEquals(1, new JSONArray(host.result(pois).getStrMessage()).length());
        // Once nothing is pending, the plug-in must have removed its location listener.
        assertEquals(0, shadowOf(locationManager).getLocationUpdateListeners().size());
    }

    @Test
    public void stopUpdatingLocationStopsEveryStartedUpdate() {
        // Two starts followed by one stop. The stop must remove both registrations, not only the
        // last one.
        host.exec("startUpdatingLocation", "[1000]");
        host.exec("startUpdatingLocation", "[1000]");
        host.exec("stopUpdatingLocation", "[]");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, shadowOf(locationManager).getLocationUpdateListeners().size());
    }

    /**
     * Idles first so the listeners that exec asked for are registered before the location arrives.
     * Then it idles again so the plug-in handles the location and replies before the caller
     * asserts.
     */
    private void fix(double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idle();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
