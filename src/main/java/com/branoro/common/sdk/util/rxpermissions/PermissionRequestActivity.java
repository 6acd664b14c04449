/*
 * Lets a context that is not an Activity ask for permissions. start stores the caller's emitter
 * under a fresh request number, then opens this screen with that number and the permissions.
 * onCreate asks through RxPermissions. On the answer it takes the emitter out of the shared map,
 * passes on the result, completes it and finishes.
 */
package com.branoro.common.sdk.util.rxpermissions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * A see-through screen that asks for the permissions RxPermissionsUtils was given with a context
 * that cannot ask itself, hands the answer to the waiting emitter and closes.
 */
public class PermissionRequestActivity extends FragmentActivity {
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_REQUEST = "request";
    /**
     * Emitters waiting for an answer, keyed by request number. start and take both synchronize on
     * the class, so the counter and the map change together.
     */
    private static final Map<Integer, ObservableEmitter<Boolean>> pending = new HashMap<>();
    private static int nextRequest = 1;

    static synchronized void start(Context context, String[] permissions, ObservableEmitter<Boolean> emitter) {
        int request = nextRequest++;
        pending.put(request, emitter);
        Intent intent = new Intent(context, PermissionRequestActivity.class)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .putExtra(EXTRA_REQUEST, request)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static synchronized ObservableEmitter<Boolean> take(int request) {
        // Removing the entry means each emitter is answered only once. A second answer for the
        // same number finds null and only finishes.
        return pending.remove(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // start hands out numbers from 1 upward, so a missing extra gives 0 and finds no emitter.
        final int request = getIntent().getIntExtra(EXTRA_REQUEST, 0);
        new RxPermissions(this).request(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        ObservableEmitter<Boolean> emitter = take(request);
                        if (emitter != null) {
                            emitter.onNext(granted);
                            emitter.onComplete();
                        }
                        finish();
                    }
                });
    }
}
