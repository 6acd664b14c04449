/*
 * Exposes one argument-free command, destroy, across a Binder boundary. asInterface hands back
 * either the local Stub or a Proxy. The Proxy sends a transaction that holds only the interface
 * token. The Stub's onTransact checks that token and calls the subclass's destroy. The call is
 * synchronous, so the Proxy returns only after destroy has finished on the other side, or rethrows
 * the exception it reported.
 */
package com.branoro.web;

/**
 * Binder contract for the course downloads.
 */
public interface ICourse extends android.os.IInterface {
    void destroy() throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.branoro.web.ICourse {
        private static final java.lang.String DESCRIPTOR = "com.branoro.web.ICourse";
        static final int TRANSACTION_destroy = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder registered under DESCRIPTOR in this process is
         * returned as is. Any other binder is wrapped in a Proxy.
         */
        public static com.branoro.web.ICourse asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.branoro.web.ICourse))) {
                return ((com.branoro.web.ICourse) iin);
            }
            return new com.branoro.web.ICourse.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_destroy: {
                    // The interface token is all this transaction carries, so this check is the
                    // only read.
                    data.enforceInterface(DESCRIPTOR);
                    this.destroy();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.branoro.web.ICourse {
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
            public void destroy() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The reply carries no value, only the exception header that readException
                    // checks next.
                    remote.transact(Stub.TRANSACTION_destroy, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling happens in finally so a failed transact still returns both parcels
                    // to the pool.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
