/*
 * A Robolectric shadow that makes every Geocoder report itself present and answer both lookups
 * from one shared static list. Lookups ignore the coordinates or name and give the first
 * maxResults places. place() builds a 广东省 佛山市 address with one address line and the given
 * coordinates for tests to add to that list.
 */
package com.branoro.web.plugin;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's geocoder in these tests: every Geocoder answers from the places a test sets.
 */
@Implements(Geocoder.class)
public class PlacesShadow {
    /**
     * Static, so it is shared by every Geocoder and stays filled across tests until a test changes
     * it.
     */
    static List<Address> places = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // subList gives a view of places, not a copy: with three places and maxResults 1 it holds
        // the first one, and with no places it is empty.
        return places.subList(0, Math.min(maxResults, places.size()));
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        return places.subList(0, Math.min(maxResults, places.size()));
    }

    static Address place(String line, double latitude, double longitude) {
        Address address = new Address(java.util.Locale.CHINA);
        address.setAddressLine(0, line);
        address.setAdminArea("广东省");
        address.setLocality("佛山市");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }
}
