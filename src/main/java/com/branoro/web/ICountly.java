/*
 * Carries H5 analytics events across a Binder boundary. A caller gets an ICountly from
 * asInterface, and each call then takes one of two paths. On a local Stub it runs directly.
 * Otherwise Proxy writes the arguments into a Parcel, sends it with transact, and the Stub's
 * onTransact reads them back and calls the subclass's h5Action or h5ExtraAction. Both sides share
 * DESCRIPTOR and the transaction codes, and must write and read the arguments in the same order.
 * Neither call returns a value, so the caller learns of failure only through a RemoteException or
 * an exception rethrown from the reply.
 */
package com.branoro.web;

/**
 * Binder contract for the analytics events of H5 modules.
 */
public interface ICountly extends android.os.IInterface {
    /**
     * All six strings cross in this parameter order, and a null string is written and read back as
     * null by Parcel.
     */
    void h5Action(java.lang.String actionType, java.lang.String page, java.lang.String button, java.lang.String identifier, java.lang.String widgetName, java.lang.String widgetVersion) throws android.os.RemoteException;

    /**
     * The single string is passed through as given, and nothing in this contract parses it.
     */
    void h5ExtraAction(java.lang.String json) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.branoro.web.ICountly {
        private static final java.lang.String DESCRIPTOR = "com.branoro.web.ICountly";
        /**
         * Codes are FIRST_CALL_TRANSACTION plus the method's position, so h5Action is 1 and
         * h5ExtraAction is 2. Renumbering on only one side would dispatch calls to the wrong
         * method.
         */
        static final int TRANSACTION_h5Action = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_h5ExtraAction = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it, and
            // asInterface can then skip the Proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.branoro.web.ICountly asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.branoro.web.ICountly))) {
                return ((com.branoro.web.ICountly) iin);
            }
            return new com.branoro.web.ICountly.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers a descriptor query from the platform without checking any interface
                // token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_h5Action: {
                    // Throws a SecurityException if the sender's token is not DESCRIPTOR, before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    java.lang.String _arg2 = data.readString();
                    java.lang.String _arg3 = data.readString();
                    java.lang.String _arg4 = data.readString();
                    java.lang.String _arg5 = data.readString();
                    this.h5Action(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    // The empty exception header tells Proxy's readException that the call
                    // succeeded. If h5Action throws, this line is never reached.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_h5ExtraAction: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    this.h5ExtraAction(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code, including an unknown one, goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.branoro.web.ICountly {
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
            public void h5Action(java.lang.String actionType, java.lang.String page, java.lang.String button, java.lang.String identifier, java.lang.String widgetName, java.lang.String widgetVersion) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(actionType);
                    _data.writeString(page);
                    _data.writeString(button);
                    _data.writeString(identifier);
                    _data.writeString(widgetName);
                    _data.writeString(widgetVersion);
                    // Flag 0 makes the call synchronous, so this thread blocks until the Stub side
                    // has returned.
                    remote.transact(Stub.TRANSACTION_h5Action, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels came from Parcel's pool and go back to it even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void h5ExtraAction(java.lang.String json) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(json);
                    remote.transact(Stub.TRANSACTION_h5ExtraAction, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
