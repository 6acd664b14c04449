/*
 * Stand-in for the SwiftPass pay SDK's WeChat payment (com.switfpass.pay.activity.PayPlugin), a
 * billing service that is not rebuilt here: every payment answers unpaid, as when the user
 * cancels in WeChat. The answer reaches the app the way its WeChat result does, as a
 * WXPayEvent on the main thread.
 */
package com.switfpass.pay.activity;

import android.app.Activity;

import com.branoro.events.WXPayEvent;
import com.switfpass.pay.bean.RequestMsg;

import org.greenrobot.eventbus.EventBus;

public class PayPlugin {

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new WXPayEvent(false));
            }
        });
    }
}
