/*
 * Carries a permission request across processes over Binder. A caller turns an IBinder into an
 * IPermissions with Stub.asInterface, which returns the registered object itself in the same
 * process and a Proxy otherwise. The Proxy writes the descriptor token, the string array and the
 * callback binder into a Parcel and blocks on transact. Stub.onTransact checks the token, reads
 * the values back in that same order and calls request on the implementation. DESCRIPTOR and
 * TRANSACTION_request must match on both ends.
 */
package com.branoro.web;

/**
 * Binder contract for runtime permission requests; the answer comes through the callback.
 */
public interface IPermissions extends android.os.IInterface {
    void request(java.lang.String[] permission, com.branoro.web.cb.IPermissionCallback callback) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.branoro.web.IPermissions {
        private static final java.lang.String DESCRIPTOR = "com.branoro.web.IPermissions";
        /**
         * Transaction code used by both Proxy and onTransact; a peer built with a different value
         * would not reach request.
         */
        static final int TRANSACTION_request = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.branoro.web.IPermissions asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // The Stub constructor registered this object under DESCRIPTOR, so inside one process
            // the object comes back directly and calls skip parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.branoro.web.IPermissions))) {
                return ((com.branoro.web.IPermissions) iin);
            }
            return new com.branoro.web.IPermissions.Stub.Proxy(obj);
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
                case TRANSACTION_request: {
                    // Throws SecurityException when the token written by writeInterfaceToken names
                    // another descriptor, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String[] _arg0 = data.createStringArray();
                    com.branoro.web.cb.IPermissionCallback _arg1 = com.branoro.web.cb.IPermissionCallback.Stub.asInterface(data.readStrongBinder());
                    this.request(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.branoro.web.IPermissions {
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
            public void request(java.lang.String[] permission, com.branoro.web.cb.IPermissionCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(permission);
                    // A null callback is sent as a null binder instead of calling asBinder on
                    // null.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    remote.transact(Stub.TRANSACTION_request, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
