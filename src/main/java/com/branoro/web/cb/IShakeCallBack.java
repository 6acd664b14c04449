/*
 * Signals across a Binder connection that a shake has finished, with no data beyond the call
 * itself. The listener subclasses Stub and implements OnFinish. Whoever holds its IBinder calls
 * Stub.asInterface to get either that Stub, when it is in the same process, or a proxy that sends
 * an empty transaction. The proxy waits for the listener to return and rethrows any exception the
 * listener reported.
 */
package com.branoro.web.cb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IShakeCallBack extends IInterface {

    void OnFinish () throws RemoteException;

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements IShakeCallBack {

        private static final String DESCRIPTOR = "com.branoro.web.cb.IShakeCallBack";
        static final int TRANSACTION_OnFinish = (FIRST_CALL_TRANSACTION + 0);

        private static class ShakeCallBackProxy implements IShakeCallBack {
            private IBinder binder;

            ShakeCallBackProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void OnFinish() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The parcel holds only the interface token; flags 0 keeps the call
                    // synchronous so the reply is filled in before readException reads it.
                    this.binder.transact(TRANSACTION_OnFinish, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

        }

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.branoro.web.cb.IShakeCallBack interface,
         * generating a proxy if needed.
         */
        public static IShakeCallBack asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IShakeCallBack))) {
                return ((IShakeCallBack) iin);
            }
            return new ShakeCallBackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query with the same string the proxy
                    // writes as its token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_OnFinish: {
                    data.enforceInterface(DESCRIPTOR);
                    this.OnFinish();
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Other codes go to Binder.onTransact, which handles the framework's own codes
                    // and returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
