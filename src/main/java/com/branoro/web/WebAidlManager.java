/*
 * Keeps the client side of the connection to WebService in static state. bindService starts the
 * bind, WebServiceConnection then fills binderPool and the connected flag, and WebDeathRecipient
 * clears binderPool if the remote process dies. WebAidlAccessor looks up each remote interface by
 * asking the pool for a binder keyed by the interface's class name, then wraps it with that
 * interface's asInterface. A lookup returns null before the first connection, after the pool's
 * death, or on a RemoteException.
 */
package com.branoro.web;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.branoro.IApplication;
import com.branoro.web.cb.ICallback;
import com.branoro.web.impl.ICallbackImpl;

public class WebAidlManager {

    /**
     * Written only by WebServiceConnection's connect and disconnect callbacks.
     */
    static boolean connected = false;
    public static boolean isConnected() {
        return connected;
    }

    /**
     * Caches nothing: every getter makes a new remote lookup through the current binderPool.
     */
    static public class WebAidlAccessor implements WebAidl {

        private WebAidlAccessor() {
        }

        @Override
        public IModule getIModule() {
            return IModule.Stub.asInterface(queryRemoteBinder(IModule.class));
        }

        @Override
        public IApplication getIApplication() {
            return IApplication.Stub.asInterface(queryRemoteBinder(IApplication.class));
        }

        @Override
        public IAttachment getIAttachment() {
            return IAttachment.Stub.asInterface(queryRemoteBinder(IAttachment.class));
        }

        @Override
        public IMap getIMap() {
            return IMap.Stub.asInterface(queryRemoteBinder(IMap.class));
        }

        @Override
        public ICountly getICountly() {
            return ICountly.Stub.asInterface(queryRemoteBinder(ICountly.class));
        }

        @Override
        public ICourse getICourse() {
            return ICourse.Stub.asInterface(queryRemoteBinder(ICourse.class));
        }

        @Override
        public IPlugin getIPlugin() {
            return IPlugin.Stub.asInterface(queryRemoteBinder(IPlugin.class));
        }

        @Override
        public ISetting getISetting() {
            return ISetting.Stub.asInterface(queryRemoteBinder(ISetting.class));
        }

        @Override
        public IWallet getIWallet() {
            return IWallet.Stub.asInterface(queryRemoteBinder(IWallet.class));
        }

        @Override
        public IPermissions getIPermissions() {
            return IPermissions.Stub.asInterface(queryRemoteBinder(IPermissions.class));
        }

        // Asks the remote binder pool for the binder registered under the interface's class name
        private IBinder queryRemoteBinder(Class c) {
            try {
                // Keying by c.getName() must match the names WebBinderPool compares against, for
                // example IWallet.class.getName().
                return binderPool != null ? binderPool.queryBinder(c.getName()) : null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private interface WebAidl {

        IModule getIModule();

        IApplication getIApplication();

        IAttachment getIAttachment();

        IMap getIMap();

        ICountly getICountly();

        ICourse getICourse();

        IPlugin getIPlugin();

        ISetting getISetting();

        IWallet getIWallet();

        IPermissions getIPermissions();
    }

    /**
     * Shared by the accessor, the connection and the death recipient; null means no usable pool.
     */
    static IBinderPool binderPool;
    /**
     * One instance is registered on connect and the same instance unregistered on disconnect.
     */
    static ICallback callback = new ICallbackImpl();
    static IBinder.DeathRecipient deathRecipient = new WebDeathRecipient();

    public static void bindService(Context context) {
        // BIND_AUTO_CREATE starts WebService if it is not already running.
        context.bindService(new Intent(context, WebService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public static void unbindService(Context context) {
        if ((context != null && connection != null)) {
            context.unbindService(connection);
        }
    }

    /**
     * Binding and unbinding must use this same connection object for unbindService to match the
     * earlier bind.
     */
    private static ServiceConnection connection = new WebServiceConnection();

    public static WebAidlAccessor getInterface() {
        return new WebAidlAccessor();
    }
}
