/*
 * Passes the Boolean result of a runtime permission request to a WebView geolocation callback for
 * the saved origin.
 */
package com.branoro.activity;

import android.webkit.GeolocationPermissions;

import io.reactivex.functions.Consumer;

class GeolocationPermissionConsumer implements Consumer<Boolean> {

    final ModuleWebActivity.ProgressChromeClient wrapper;
    final GeolocationPermissions.Callback callback;
    final String origin;

    GeolocationPermissionConsumer(ModuleWebActivity.ProgressChromeClient wrapper, GeolocationPermissions.Callback callback, String origin) {
        this.wrapper = wrapper;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {
        invokeCallback(aBoolean);
    }

    public void invokeCallback(Boolean granted) throws Exception {
        // The third argument true makes WebView retain the decision for this origin beyond the
        // current page, whether it is a grant or a denial.
        callback.invoke(origin, granted, true);
    }
}
