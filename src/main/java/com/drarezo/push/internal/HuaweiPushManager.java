/*
 * Drives Huawei push registration: connect builds and connects a client, the connection callback
 * calls requestToken, and the token comes back as a BelongEvent on the main thread, where it is
 * stored and handed to the TokenCallback given to connect. Connection failures the user can fix
 * arrive as a sticky IntPayload; the host calls resolveError with an activity and then forwards
 * its activity result to onActivityResult, which reconnects on success. The single instance is
 * created eagerly and registers with the default EventBus in its constructor, so its handlers are
 * live from class initialisation on.
 */
package com.drarezo.push.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;

import com.drarezo.push.event.BelongEvent;
import com.drarezo.push.event.BooleanPayload;
import com.drarezo.push.event.IntPayload;
import com.drarezo.push.event.StringPayload;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HuaweiPushManager {

    private static HuaweiPushManager INSTANCE = new HuaweiPushManager();
    /**
     * Request code passed to resolveError; onActivityResult ignores results that carry any other
     * code.
     */
    public static final int REQUEST_RESOLVE_ERROR = 1000;
    public static final String EXTRA_RESULT = "intent.extra.RESULT";

    private HuaweiPushManager() {
        EventBus.getDefault().register(this);
    }

    public static HuaweiPushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Package-visible so HuaweiConnectionCallback can reconnect the same client; each connect call
     * replaces it.
     */
    HuaweiApiClient client;

    private TokenCallback tokenCallback;

    /**
     * Each call builds a new client and replaces the stored callback, so only the callback from
     * the latest call receives the token.
     */
    public void connect(Context context, TokenCallback tokenCallback) {

        this.tokenCallback = tokenCallback;

        /**
         * 创建华为移动服务client实例用以使用华为push服务
         * 需要实现两个回调来监听client的连接状态
         */
        client = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiPush.PUSH_API) //添加Push Kit接口
                .addConnectionCallbacks(new HuaweiConnectionCallback(this))            //设置连接状态的回调
                .addOnConnectionFailedListener(new HuaweiConnectionFailedListener(this))      //设置连接失败的回调
                .build();                       //创建client

        client.connect();
    }

    public void resolveError(Activity activity, IntPayload error) {
        HuaweiApiAvailability.getInstance().resolveError(activity, error.getValue(), REQUEST_RESOLVE_ERROR);
        // Removing the sticky event keeps it from being delivered again to subscribers that
        // register later.
        EventBus.getDefault().removeStickyEvent(error);
    }

    //处理resolve error接口的回调
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            if (resultCode == Activity.RESULT_OK) {
                //获取错误码
                int errorCode = data.getIntExtra(EXTRA_RESULT, 0);
                //判断错误码
                if (errorCode == ConnectionResult.SUCCESS) {
                    Logger.debug("错误成功解决");
                    // 重新连接HuaweiApiClient
                    reconnect();
                } else if (errorCode == ConnectionResult.CANCELED) {
                    Logger.debug("解决错误过程被用户取消");
                } else if (errorCode == ConnectionResult.INTERNAL_ERROR) {
                    Logger.debug("发生内部错误，重试可以解决");
                } else {
                    Logger.debug("未知返回码");
                }
            } else {
                Logger.debug("调用解决方案发生错误");
            }
        }
    }

    private void reconnect() {
        // Skipping a client that is connecting or already connected avoids a second connect on it;
        // before any connect call nothing happens.
        if (client != null && !client.isConnecting() && !client.isConnected()) {
            client.connect();
        }
    }

    // 连接成功后获取push token
    final void requestToken() {
        HuaweiPush.HuaweiPushApi.getToken(client).setResultCallback(new PushTokenResultCallback(this));
    }

    public void disconnect() {
        if (client != null && client.isConnected()) {
            client.disconnect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BelongEvent event) {
        Logger.debug("HuaweiTokenEvent: " + event.getInfo() + " " + event.getToken());
        // Without a callback from connect the event is only logged, and the token is not stored
        // either, so getToken keeps its previous value.
        if (tokenCallback != null) {
            // The token must be stored before the callback runs. HuaweiTokenBinder leads to bind,
            // which reads getToken() on EMUI.
            tokenCallback.onToken(token = event.getToken());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringPayload event) {
        Logger.debug("HuaweiPushMsgEvent: " + event.getText());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BooleanPayload event) {
        Logger.debug("HuaweiPushStateEvent: " + event.getFlag());
    }

    private String token;

    public String getToken() {
        return token;
    }

    public interface TokenCallback {
        void onToken(String token);
    }
}
