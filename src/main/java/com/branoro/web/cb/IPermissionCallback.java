/*
 * Carries a single yes-or-no permission result across a Binder connection. The receiving side
 * extends Stub and implements onResult. Stub.asInterface turns an IBinder into a callable object:
 * it returns the Stub itself when it lives in the same process, and otherwise a proxy that packs
 * the flag into a Parcel. The proxy and Stub.onTransact must agree on the descriptor and on the
 * transaction code, because the token written first is checked before the flag is read.
 */
package com.branoro.web.cb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 权限通过回调
 */
public interface IPermissionCallback extends IInterface {

    void onResult(boolean granted) throws RemoteException;

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements IPermissionCallback {

        /**
         * Written as the interface token by the proxy and checked by enforceInterface in
         * onTransact, so a different string on either side makes the call fail.
         */
        private static final String DESCRIPTOR = "com.branoro.web.cb.IPermissionCallback";
        static final int TRANSACTION_onResult = (FIRST_CALL_TRANSACTION + 0);

        private static class PermissionCallbackProxy implements IPermissionCallback {
            private IBinder binder;

            PermissionCallbackProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override public IBinder asBinder() {
                return this.binder;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onResult(boolean granted) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The flag travels as an int: true becomes 1 and false becomes 0, and the
                    // receiver treats any non-zero value as true.
                    data.writeInt(granted ? 1 : 0);
                    // Flags 0 makes the call synchronous, so the caller blocks until the
                    // receiver's onResult returns; readException then rethrows any exception the
                    // receiver wrote into the reply.
                    this.binder.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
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
         * Cast an IBinder object into an com.branoro.web.cb.IPermissionCallback interface,
         * generating a proxy if needed.
         */
        public static IPermissionCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPermissionCallback))) {
                return ((IPermissionCallback) iin);
            }
            return new PermissionCallbackProxy(obj);
        }

        @Override public IBinder asBinder() {
            return this;
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onResult(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
