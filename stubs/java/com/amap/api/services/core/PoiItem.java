/*
 * Stand-in for the AMap search SDK's place (com.amap.api.services.core.PoiItem), made by the
 * stand-in PoiSearch from an Android Geocoder address.
 */
package com.amap.api.services.core;

import android.location.Address;

public class PoiItem {
    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final Address address;

    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, Address address) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.address = address;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getProvinceName() {
        return text(address.getAdminArea());
    }

    public String getCityName() {
        return text(address.getLocality());
    }

    public String getAdName() {
        return text(address.getSubLocality());
    }

    public String getSnippet() {
        return address.getMaxAddressLineIndex() >= 0 ? text(address.getAddressLine(0)) : "";
    }

    /**
     * Gives the Geocoder address's postal code, or an empty string when it has none, where AMap
     * gives its own code for the place's city.
     */
    public String getCityCode() {
        return text(address.getPostalCode());
    }
}
