/*
 * Defines a Binder interface with one argument-less method, with its Stub for the receiving side
 * and Proxy for the calling side. A holder of the binder calls asInterface: in the Stub's own
 * process it gets the Stub back and doAfter is a plain method call, while across processes it gets
 * a Proxy that sends TRANSACTION_doAfter, which the Stub's onTransact checks and turns into its
 * own doAfter.
 */
package com.branoro.web.cb;

/**
 * Callback run once the module list has been refreshed.
 */
public interface IAfterGetWidgets extends android.os.IInterface {
    void doAfter() throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.branoro.web.cb.IAfterGetWidgets {
        private static final java.lang.String DESCRIPTOR = "com.branoro.web.cb.IAfterGetWidgets";
        /**
         * Proxy and Stub must agree on this code; a second method would take
         * FIRST_CALL_TRANSACTION + 1.
         */
        static final int TRANSACTION_doAfter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.branoro.web.cb.IAfterGetWidgets asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the Binder lives in this process, so no Proxy or Parcel is
            // needed.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.branoro.web.cb.IAfterGetWidgets))) {
                return ((com.branoro.web.cb.IAfterGetWidgets) iin);
            }
            return new com.branoro.web.cb.IAfterGetWidgets.Stub.Proxy(obj);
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
                case TRANSACTION_doAfter: {
                    // Throws SecurityException if the caller's token differs from DESCRIPTOR, so a
                    // mismatched interface never reaches doAfter.
                    data.enforceInterface(DESCRIPTOR);
                    this.doAfter();
                    // Marks success; the Proxy's readException would rethrow anything written in
                    // its place.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.branoro.web.cb.IAfterGetWidgets {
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
            public void doAfter() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous: the caller blocks until the remote
                    // doAfter returns.
                    remote.transact(Stub.TRANSACTION_doAfter, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both Parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
