package com.branoro.web;

import android.os.IBinder;

final class WebDeathRecipient implements IBinder.DeathRecipient {

    @Override
    public void binderDied() {
        // Unlinks before dropping the reference. Afterwards accessor getters return null.
        WebAidlManger.binderPool.asBinder().unlinkToDeath(WebAidlManger.deathRecipient, 0);
        WebAidlManger.binderPool = null;
    }
}
