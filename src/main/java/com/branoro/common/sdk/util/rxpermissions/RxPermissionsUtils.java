package com.branoro.common.sdk.util.rxpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Asks for runtime permissions from any context and emits true when all are granted. An Activity
 * asks itself; any other context (the application's, an activity's base context) asks through
 * PermissionRequestActivity, started for the purpose. Permissions already held are not asked for.
 */
public class RxPermissionsUtils {
    private static RxPermissionsUtils instance;
    private final Context context;

    private RxPermissionsUtils(Context context) {
        this.context = context;
    }

    public static synchronized RxPermissionsUtils getInstance(Context context) {
        if (instance == null) {
            instance = new RxPermissionsUtils(context.getApplicationContext());
        }
        return instance;
    }

    public Observable<Boolean> request(String... permissions) {
        return request(context, permissions);
    }

    public static Observable<Boolean> request(final Context context, final String... permissions) {
        if (context instanceof Activity) {
            return new RxPermissions((Activity) context).request(permissions);
        }
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        PermissionRequestActivity.start(context, permissions, emitter);
                        return;
                    }
                }
                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }
}
