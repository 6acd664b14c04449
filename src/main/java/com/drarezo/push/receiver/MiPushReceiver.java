package com.drarezo.push.receiver;

import android.content.Context;

import com.drarezo.push.event.JsonPayload;
import com.drarezo.push.event.RegisterResult;
import com.drarezo.push.internal.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns Xiaomi push's callbacks into events: the registration outcome for MiPushManager, and
 * pushed messages (JSON) for the page, kept sticky for a screen that opens later.
 */
public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Result code 0 is success; any other code names the failure.
        EventBus.getDefault().post(new RegisterResult(message.getResultCode() == 0));
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        try {
            EventBus.getDefault().postSticky(new JsonPayload(new JSONObject(message.getContent())));
        } catch (JSONException e) {
            Logger.error("MiPush message is not JSON: " + e.getMessage());
        }
    }
}
