/*
 * Stand-in for the AMap search SDK's place search (com.amap.api.services.poisearch.PoiSearch),
 * a map service that cannot be had here. It looks the keyword up with Android's Geocoder (no
 * results where the device has none), keeps the places within the bound, and answers one page
 * (page numbers from 0) on the main thread with code 1000.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike AMap, which searches off the caller's thread, this runs the Geocoder lookup on the
 * calling thread and blocks it; only the listener call is posted to the main thread.
 */
public class PoiSearch {
    private static final int CODE_SUCCESS = 1000;
    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final ArrayList<PoiItem> page = new ArrayList<>();
        List<PoiItem> found = search();
        int from = query.pageNum * query.pageSize;
        for (int i = from; i < found.size() && i < from + query.pageSize; i++) {
            page.add(found.get(i));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(page), CODE_SUCCESS);
                }
            }
        });
    }

    private List<PoiItem> search() {
        List<PoiItem> items = new ArrayList<>();
        // A missing Geocoder, a page size below one or a failed lookup all give an empty page with
        // code 1000, where AMap reports a failure with an error code.
        if (!Geocoder.isPresent() || query.pageSize <= 0) {
            return items;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocationName(query.keyword, (query.pageNum + 1) * query.pageSize);
            for (Address address : addresses == null ? new ArrayList<Address>() : addresses) {
                if (!address.hasLatitude() || !address.hasLongitude()) {
                    continue;
                }
                if (bound != null) {
                    float[] distance = new float[1];
                    Location.distanceBetween(bound.center.getLatitude(), bound.center.getLongitude(),
                            address.getLatitude(), address.getLongitude(), distance);
                    if (distance[0] > bound.radiusInMeters) {
                        continue;
                    }
                }
                String title = address.getFeatureName() == null ? query.keyword : address.getFeatureName();
                items.add(new PoiItem(address.getLatitude() + "," + address.getLongitude(),
                        new LatLonPoint(address.getLatitude(), address.getLongitude()), title, address));
            }
        } catch (Exception ignored) {
            // no places for this keyword
        }
        return items;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemDetailSearched(PoiItemDetail detail, int code);
    }

    public static class Query {
        final String keyword;
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }
}
