package com.branoro.map.sdk.rest.result;

import android.content.Context;

import com.branoro.common.sdk.log.MLog;
import com.branoro.map.sdk.MapSDK;
import com.drarezo.http.rx.McObserver;

/**
 * The SDK's observer of module server answers, on the SDK's context; failures are logged.
 */
public abstract class MapObserver<T> extends McObserver<T> {

    public MapObserver() {
        super(MapSDK.getContext());
    }

    @Override
    public void report(Context context, Throwable e) {
        MLog.e(e);
    }
}
