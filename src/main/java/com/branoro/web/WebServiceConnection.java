/*
 * Receives bind callbacks for WebService. On connect it wraps the binder as the shared pool,
 * registers the shared callback, links the death recipient and posts a sticky Connected event. On
 * disconnect it unregisters the callback, posts Disconnected, removes sticky events and ends the
 * process.
 */
package com.branoro.web;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import org.greenrobot.eventbus.EventBus;

final class WebServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        WebAidlManager.binderPool = IBinderPool.Stub.asInterface(service);
        try {
            WebAidlManager.binderPool.registerCallback(WebAidlManager.callback);
            WebAidlManager.binderPool.asBinder().linkToDeath(WebAidlManager.deathRecipient, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            // Because this sits in finally, the flag is set and Connected is posted even when
            // registerCallback or linkToDeath throws.
            WebAidlManager.connected = true;
            // Posting it sticky lets subscribers that register after the connection still receive
            // Connected.
            EventBus.getDefault().postSticky(new WebServiceConnectEvent(WebServiceConnectEvent.Status.Connected));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        try {
            // Passes the same callback object that was registered on connect, so the pool can
            // match and remove it.
            WebAidlManager.binderPool.unregisterCallback(WebAidlManager.callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            WebAidlManager.connected = false;
            EventBus.getDefault().post(new WebServiceConnectEvent(WebServiceConnectEvent.Status.Disconnected));
            // Clears the sticky Connected event so no later subscriber receives it after the
            // disconnect.
            EventBus.getDefault().removeAllStickyEvents();
            // Losing the web service ends the whole process
            System.exit(0);
        }
    }
}
