/*
 * Each callback posts one event on the default EventBus and returns at once, leaving the handling
 * to subscribers. The events carry the token with its belong id, each message as text, and
 * connection state changes.
 */
package com.drarezo.push.receiver;

import android.content.Context;
import android.os.Bundle;

import com.drarezo.push.event.BelongEvent;
import com.drarezo.push.event.BooleanPayload;
import com.drarezo.push.event.StringPayload;
import com.huawei.hms.support.api.push.PushReceiver;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.Charset;

/**
 * Turns Huawei push's callbacks into events for HuaweiPushManager.
 */
public class HuaweiPushReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // If extras lacks belongId, getString gives null, and the event carries a null info.
        EventBus.getDefault().post(new BelongEvent(extras.getString("belongId"), token));
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // The message bytes are decoded as UTF-8.
        EventBus.getDefault().post(new StringPayload(new String(msg, Charset.forName("UTF-8"))));
        return false;
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        EventBus.getDefault().post(new BooleanPayload(pushState));
    }
}
