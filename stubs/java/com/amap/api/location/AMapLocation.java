/*
 * Stand-in for the AMap location SDK's fix (com.amap.api.location.AMapLocation): an Android
 * Location with the address parts Android's Geocoder gives for it, and an error code
 * (0 = fix, 12 = no location permission, 13 = no location provider on).
 */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String address = "";
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private String road = "";

    public AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setAddress(Address geocoded) {
        address = geocoded.getMaxAddressLineIndex() >= 0 ? text(geocoded.getAddressLine(0)) : "";
        province = text(geocoded.getAdminArea());
        city = text(geocoded.getLocality());
        // cityCode takes the geocoder's postal code here, whereas the AMap SDK gives the city's
        // telephone area code.
        cityCode = text(geocoded.getPostalCode());
        district = text(geocoded.getSubLocality());
        road = text(geocoded.getThoroughfare());
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getRoad() {
        return road;
    }
}
