/*
 * Passes one string result of a point-of-interest search across a Binder connection. The receiving
 * side subclasses Stub and implements onResult, while a holder of the raw IBinder calls
 * Stub.asInterface. That returns the in-process Stub directly, or otherwise a proxy that marshals
 * the string. Calls through the proxy block until the receiver finishes, and any exception the
 * receiver reports is rethrown to the caller.
 */
package com.branoro.web.cb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * POI
 */
public interface IPoiCallback extends IInterface {

    void onResult(String result) throws RemoteException;

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements IPoiCallback{

        private static final String DESCRIPTOR = "com.branoro.web.cb.IPoiCallback";
        static final int TRANSACTION_onResult = (FIRST_CALL_TRANSACTION + 0);

        private static class PoiCallbackProxy implements IPoiCallback {
            private IBinder binder;

            PoiCallbackProxy(IBinder binder) {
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
            public void onResult(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null result is written as a null string and comes back as null from
                    // readString, so receivers must allow null.
                    data.writeString(result);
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
         * Cast an IBinder object into an com.branoro.web.cb.IPoiCallback interface,
         * generating a proxy if needed.
         */
        public static IPoiCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface returns the Stub only when it lives in this process; calls then
            // skip parceling and run directly on the caller's thread.
            if (((iin != null) && (iin instanceof IPoiCallback))) {
                return ((IPoiCallback) iin);
            }
            return new PoiCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    // enforceInterface checks the token written by the proxy before the string is
                    // read, so the proxy's writes and these reads must stay in the same order.
                    data.enforceInterface(DESCRIPTOR);
                    this.onResult(data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
