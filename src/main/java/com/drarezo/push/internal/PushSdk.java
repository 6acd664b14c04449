/*
 * Static entry point: init creates the shared PushBuilder, whose send calls push, and unbind sends
 * the unbind request. push starts Huawei registration on EMUI and MiPush registration otherwise;
 * each path ends in a callback that calls PushBindManager.bind with the same token. Logger also
 * reads the shared builder through isEnabled, and the binder callbacks read it directly.
 */
package com.drarezo.push.internal;

import android.content.Context;
import android.text.TextUtils;

public class PushSdk {

    /**
     * Replaced by every init call; until the first one it is null, and push and unbind then do
     * nothing.
     */
    static PushBuilder builder;

    protected PushSdk() {
    }

    public static PushBuilder init(Context context) {
        builder = new PushBuilder(context);
        return builder;
    }

    public static PushBuilder getBuilder() {
        return builder;
    }

    protected static void push(String token) {
        // Skipped once bound, so calling send again after a successful bind starts no new
        // registration.
        if (builder != null && !PushBindManager.getInstance().isBound()) {
            switch (builder.getRom()) {
                case EMUI:
                    try {
                        final HuaweiTokenBinder tokenBinder = new HuaweiTokenBinder(token);
                        HuaweiPushManager.getInstance().connect(builder.getContext(), tokenBinder);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                    break;
                case MIUI:
                default:
                    // Without both MiPush credentials nothing is registered and no bind request
                    // follows.
                    if (!TextUtils.isEmpty(builder.getMiAppid()) && !TextUtils.isEmpty(builder.getMiAppkey())) {
                        MiPushManager.register(builder.getContext(), builder.getMiAppid(), builder.getMiAppkey());
                        MiPushManager.getInstance().setRegisterParams(token, new MiRegisterBinder(token));
                    }
                    break;
            }
        }
    }

    public static boolean isEnabled() {
        return builder != null && builder.isEnabled();
    }

    public static void unbind(String token) {
        try {
            if (builder != null) {
                switch (builder.getRom()) {
                    case EMUI:
                        HuaweiPushManager.getInstance().disconnect();
                        PushBindManager.getInstance().bind(builder, token, false);
                        break;
                    case MIUI:
                        MiPushManager.getInstance().setAlias(token);
                        PushBindManager.getInstance().bind(builder, token, false);
                        break;
                    default:
                        PushBindManager.getInstance().bind(builder, token, false);
                        break;
                }
            }
        } catch (Exception e) {
            Logger.error(String.valueOf(e.getLocalizedMessage()));
        } finally {
            // Runs even when the switch throws, so the flag is false as soon as unbind returns,
            // before the unbind request completes.
            PushBindManager.getInstance().setBound(false);
        }
    }
}
