package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Stand-in for the Huawei HMS push client (HMS 2.x). The HMS push service is not rebuilt: a token
 * request is answered with this install's token, made once per process, which goes to the app's
 * PushReceiver as the service's broadcast would.
 */
public class HuaweiPush {

    public static final Api PUSH_API = new Api("HuaweiPush.API");

    public static final PushApi HuaweiPushApi = new PushApi();

    public static class PushApi {

        private String token;

        public PendingResult<TokenResult> getToken(final HuaweiApiClient client) {
            return new PendingResult<TokenResult>() {
                @Override
                public void setResultCallback(final ResultCallback<TokenResult> callback) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            sendToken(client.getContext());
                            callback.onResult(new TokenResult());
                        }
                    });
                }
            };
        }

        private synchronized void sendToken(Context context) {
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
            }
            Intent intent = new Intent(PushReceiver.ACTION_REGISTRATION);
            intent.setPackage(context.getPackageName());
            intent.putExtra(PushReceiver.EXTRA_DEVICE_TOKEN, token.getBytes(Charset.forName("UTF-8")));
            context.sendBroadcast(intent);
        }
    }
}
