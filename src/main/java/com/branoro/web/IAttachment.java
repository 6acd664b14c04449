/*
 * Defines an AIDL-style binder interface with no methods of its own. The Stub answers only the
 * descriptor query, and its Proxy only wraps the remote binder.
 */
package com.branoro.web;

/**
 * Binder contract for attachments. No call is made through it yet.
 */
public interface IAttachment extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements com.branoro.web.IAttachment {
        /**
         * Must be equal in every process: the Stub registers it, and asInterface looks it up with
         * it.
         */
        private static final java.lang.String DESCRIPTOR = "com.branoro.web.IAttachment";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process this returns the local Stub itself; from another process it wraps
         * the binder in a Proxy. A null binder gives null.
         */
        public static com.branoro.web.IAttachment asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.branoro.web.IAttachment))) {
                return ((com.branoro.web.IAttachment) iin);
            }
            return new com.branoro.web.IAttachment.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // The binder framework asks with this code for the interface name; it is answered
                // with the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Any other code goes to Binder's default handling, since this interface defines no
            // calls.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.branoro.web.IAttachment {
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
        }
    }
}
