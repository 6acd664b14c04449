/*
 * Declares the binder pool contract. queryBinder returns a binder for a type name, and
 * register/unregister pass an ICallback across. The Stub unpacks each call on the service side,
 * and the Proxy packs the same arguments on the client side. Both sides must agree on the
 * descriptor and the three transaction codes.
 */
package com.branoro.web;

/**
 * Binder pool of the web service: one binder hands out every web interface by its class name,
 * and takes the callback that carries the service's events to the web screen.
 */
public interface IBinderPool extends android.os.IInterface {
    /**
     * It may return null; the Stub writes whatever it gets with writeStrongBinder.
     */
    android.os.IBinder queryBinder(java.lang.String type) throws android.os.RemoteException;

    /**
     * The Stub receives the callback as a binder and rebuilds it with ICallback.Stub.asInterface
     * before calling the implementation.
     */
    void registerCallback(com.branoro.web.cb.ICallback callback) throws android.os.RemoteException;

    void unregisterCallback(com.branoro.web.cb.ICallback callback) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.branoro.web.IBinderPool {
        /**
         * Both sides write and check this token, so it must match in caller and service.
         */
        private static final java.lang.String DESCRIPTOR = "com.branoro.web.IBinderPool";
        /**
         * Codes are fixed by declaration order from FIRST_CALL_TRANSACTION. Renumbering or
         * reordering on one side only would send calls to the wrong method.
         */
        static final int TRANSACTION_queryBinder = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * attachInterface lets queryLocalInterface find this object, so callers in the same
         * process skip the Parcel round trip.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a binder of this process gives the Stub itself, and any other
         * binder gives a Proxy.
         */
        public static com.branoro.web.IBinderPool asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.branoro.web.IBinderPool))) {
                return ((com.branoro.web.IBinderPool) iin);
            }
            return new com.branoro.web.IBinderPool.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Runs on a binder thread for calls from other processes. Each case reads its arguments in
         * the same order the Proxy wrote them.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_queryBinder: {
                    // enforceInterface checks the token the Proxy wrote first and throws on a
                    // mismatch.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    android.os.IBinder _result = this.queryBinder(_arg0);
                    // The no-exception marker must come before the result, because the Proxy reads
                    // it first with readException.
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // In the caller's own process asInterface hands back the caller's object;
                    // across processes it wraps the received binder.
                    com.branoro.web.cb.ICallback _arg0 = com.branoro.web.cb.ICallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    com.branoro.web.cb.ICallback _arg0 = com.branoro.web.cb.ICallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes this contract does not define are left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.branoro.web.IBinderPool {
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
            public android.os.IBinder queryBinder(java.lang.String type) throws android.os.RemoteException {
                // Parcels come from a shared pool and are recycled in finally, even when transact
                // or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    // Flag 0 makes the call synchronous: it waits for the Stub's reply. If the
                    // remote process has died, it throws a RemoteException.
                    remote.transact(Stub.TRANSACTION_queryBinder, _data, _reply, 0);
                    // This rethrows an exception the Stub side wrote into the reply; it is read
                    // before the result.
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerCallback(com.branoro.web.cb.ICallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback travels as a null binder.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    remote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(com.branoro.web.cb.ICallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    remote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
