/*
 * Clears WebAidlManager.binderPool and unlinks itself when the pool's process dies, so later
 * lookups return null.
 */
package com.branoro.web;

import android.os.IBinder;

final class WebDeathRecipient implements IBinder.DeathRecipient {

    @Override
    public void binderDied() {
        WebAidlManager.binderPool.asBinder().unlinkToDeath(WebAidlManager.deathRecipient, 0);
        WebAidlManager.binderPool = null;
    }
}
