/*
 * Binder plumbing for a one-shot location callback. Stub.asInterface hands back the local object
 * when the binder lives in the same process, and otherwise wraps the remote binder in Proxy. Proxy
 * packs each call into a Parcel behind the interface token, sends it with a blocking transact and
 * rethrows any exception the other side wrote into the reply. Stub.onTransact checks the token,
 * unpacks the fields and calls the implementation. The parcel carries no field names, so Proxy's
 * write order and onTransact's read order must stay identical.
 */
package com.branoro.web.cb;

/**
 * Callback with the result of a one-time location.
 */
public interface IMapOnceCallback extends android.os.IInterface {
    void onResult(double longitude, double latitude, java.lang.String formattedAddress, java.lang.String province, java.lang.String city, java.lang.String cityCode, java.lang.String district, java.lang.String street) throws android.os.RemoteException;

    void onFail() throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.branoro.web.cb.IMapOnceCallback {
        private static final java.lang.String DESCRIPTOR = "com.branoro.web.cb.IMapOnceCallback";
        /**
         * Both ends map onResult to FIRST_CALL_TRANSACTION + 0 and onFail to + 1, so caller and
         * receiver must agree on these codes.
         */
        static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onFail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
            // it when caller and callback share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.branoro.web.cb.IMapOnceCallback asInterface(android.os.IBinder obj) {
            // A null binder gives null rather than a Proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local hit is returned as is, so in-process calls skip parceling altogether.
            if (((iin != null) && (iin instanceof com.branoro.web.cb.IMapOnceCallback))) {
                return ((com.branoro.web.cb.IMapOnceCallback) iin);
            }
            return new com.branoro.web.cb.IMapOnceCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers a descriptor query with the interface name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    // Reads the token written by writeInterfaceToken and throws SecurityException
                    // if it names another interface.
                    data.enforceInterface(DESCRIPTOR);
                    // Longitude is read first, then latitude, then the six strings, mirroring the
                    // writes in Proxy.onResult.
                    double _arg0 = data.readDouble();
                    double _arg1 = data.readDouble();
                    java.lang.String _arg2 = data.readString();
                    java.lang.String _arg3 = data.readString();
                    java.lang.String _arg4 = data.readString();
                    java.lang.String _arg5 = data.readString();
                    java.lang.String _arg6 = data.readString();
                    java.lang.String _arg7 = data.readString();
                    this.onResult(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    // Marks the reply as successful, so Proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFail: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onFail();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than these three go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.branoro.web.cb.IMapOnceCallback {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onResult(double longitude, double latitude, java.lang.String formattedAddress, java.lang.String province, java.lang.String city, java.lang.String cityCode, java.lang.String district, java.lang.String street) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeDouble(longitude);
                    _data.writeDouble(latitude);
                    _data.writeString(formattedAddress);
                    _data.writeString(province);
                    _data.writeString(city);
                    _data.writeString(cityCode);
                    _data.writeString(district);
                    _data.writeString(street);
                    // Flags 0 make this a two-way call: the caller blocks until the remote
                    // onResult returns.
                    remote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
                    // Rethrows on this side any exception the remote wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFail() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_onFail, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
