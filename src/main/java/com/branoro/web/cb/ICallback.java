/*
 * Defines a Binder interface of six methods, each carrying one Parcelable event and returning
 * nothing, with its Stub for the receiving side and Proxy for the sending side. WebService keeps
 * these callbacks in a RemoteCallbackList and calls one method per event type it relays.
 * asInterface returns the local Stub when both sides share a process, so events pass as the same
 * objects; otherwise it returns a Proxy. Each Proxy method writes the interface token, a presence
 * flag and the event into a Parcel under a fixed transaction code, and onTransact reads them back
 * in the same order and calls the same method on the Stub subclass.
 */
package com.branoro.web.cb;

/**
 * Callback from the web service to the web screen: carries the service's events, which the
 * screen's side posts on its own EventBus.
 */
public interface ICallback extends android.os.IInterface {
    /**
     * Through the Proxy a null event arrives as null, so implementations of every method here must
     * accept a null argument.
     */
    void refreshWebEvent(com.branoro.events.RefreshWebEvent refreshWebEvent) throws android.os.RemoteException;

    void mapLocationEvent(com.branoro.map.sdk.event.UpdatingMapLocationEvent mapLocationEvent) throws android.os.RemoteException;

    void moduleFailEvent(com.branoro.map.sdk.event.RefreshModuleFailEvent moduleFailEvent) throws android.os.RemoteException;

    void moduleProgressEvent(com.branoro.map.sdk.event.RefreshModuleProgressEvent moduleProgressEvent) throws android.os.RemoteException;

    void moduleChangeEvent(com.branoro.map.sdk.event.RefreshModuleChangeEvent moduleChangeEvent) throws android.os.RemoteException;

    void loginEvent(com.branoro.map.sdk.event.LoginEvent loginEvent) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.branoro.web.cb.ICallback {
        private static final java.lang.String DESCRIPTOR = "com.branoro.web.cb.ICallback";
        /**
         * Codes follow the method order from FIRST_CALL_TRANSACTION; Stub and Proxy must use the
         * same numbering, and reordering the methods on only one side would route events to the
         * wrong handler.
         */
        static final int TRANSACTION_refreshWebEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_mapLocationEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_moduleFailEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_moduleProgressEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_moduleChangeEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_loginEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null rather than a Proxy, so callers must check the result.
         */
        public static com.branoro.web.cb.ICallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Only an object attached under this exact DESCRIPTOR is returned directly; any other
            // binder gets wrapped in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.branoro.web.cb.ICallback))) {
                return ((com.branoro.web.cb.ICallback) iin);
            }
            return new com.branoro.web.cb.ICallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers a descriptor query with DESCRIPTOR and calls no method.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_refreshWebEvent: {
                    // Rejects a Parcel whose token was not written by a Proxy of this interface.
                    data.enforceInterface(DESCRIPTOR);
                    com.branoro.events.RefreshWebEvent _arg0;
                    // Reads the presence flag the Proxy wrote: 1 means event fields follow, 0
                    // means the event was null and nothing follows.
                    if ((0 != data.readInt())) {
                        // CREATOR must read fields in the same order the event's writeToParcel
                        // wrote them, or this and later reads go wrong.
                        _arg0 = com.branoro.events.RefreshWebEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // Runs the Stub subclass's handler on a Binder thread while the sending Proxy
                    // blocks waiting for the reply.
                    this.refreshWebEvent(_arg0);
                    // Written only after the handler returns, so an exception thrown by the
                    // handler never gets here.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_mapLocationEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    com.branoro.map.sdk.event.UpdatingMapLocationEvent _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.branoro.map.sdk.event.UpdatingMapLocationEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.mapLocationEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_moduleFailEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    com.branoro.map.sdk.event.RefreshModuleFailEvent _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.branoro.map.sdk.event.RefreshModuleFailEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.moduleFailEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_moduleProgressEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    com.branoro.map.sdk.event.RefreshModuleProgressEvent _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.branoro.map.sdk.event.RefreshModuleProgressEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.moduleProgressEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_moduleChangeEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    com.branoro.map.sdk.event.RefreshModuleChangeEvent _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.branoro.map.sdk.event.RefreshModuleChangeEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.moduleChangeEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_loginEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    com.branoro.map.sdk.event.LoginEvent _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.branoro.map.sdk.event.LoginEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.loginEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Wraps a remote binder; every method turns one call into one synchronous transaction.
         */
        private static class Proxy implements com.branoro.web.cb.ICallback {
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
            public void refreshWebEvent(com.branoro.events.RefreshWebEvent refreshWebEvent) throws android.os.RemoteException {
                // One Parcel carries the request and the other the reply; both are taken from the
                // pool and freed in the finally block.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // Must come first, since onTransact starts with enforceInterface on this
                    // token.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // For a non-null event the Parcel holds token, 1, then the event's fields; for
                    // null it holds token and 0, which onTransact turns back into null.
                    if ((refreshWebEvent != null)) {
                        _data.writeInt(1);
                        refreshWebEvent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Blocks until the remote handler returns; a dead remote process makes this
                    // throw RemoteException, which WebService logs per callback.
                    remote.transact(Stub.TRANSACTION_refreshWebEvent, _data, _reply, 0);
                    // Rethrows here an exception the Stub side wrote in place of writeNoException.
                    _reply.readException();
                } finally {
                    // Reply is recycled before request, and both even when transact throws, so no
                    // Parcel leaks.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void mapLocationEvent(com.branoro.map.sdk.event.UpdatingMapLocationEvent mapLocationEvent) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same flag-then-fields layout that the location case of onTransact reads
                    // back.
                    if ((mapLocationEvent != null)) {
                        _data.writeInt(1);
                        mapLocationEvent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 1 after FIRST_CALL_TRANSACTION, matching the Stub's location branch.
                    remote.transact(Stub.TRANSACTION_mapLocationEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void moduleFailEvent(com.branoro.map.sdk.event.RefreshModuleFailEvent moduleFailEvent) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same null flag as the other methods; a null failure event reaches the
                    // handler as null.
                    if ((moduleFailEvent != null)) {
                        _data.writeInt(1);
                        moduleFailEvent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 2 after FIRST_CALL_TRANSACTION, matching the Stub's failure branch.
                    remote.transact(Stub.TRANSACTION_moduleFailEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void moduleProgressEvent(com.branoro.map.sdk.event.RefreshModuleProgressEvent moduleProgressEvent) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Progress events take the same layout; one full round trip is made per
                    // progress update.
                    if ((moduleProgressEvent != null)) {
                        _data.writeInt(1);
                        moduleProgressEvent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 3 after FIRST_CALL_TRANSACTION, matching the Stub's progress branch.
                    remote.transact(Stub.TRANSACTION_moduleProgressEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void moduleChangeEvent(com.branoro.map.sdk.event.RefreshModuleChangeEvent moduleChangeEvent) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same null flag and field layout as the other events.
                    if ((moduleChangeEvent != null)) {
                        _data.writeInt(1);
                        moduleChangeEvent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 4 after FIRST_CALL_TRANSACTION, matching the Stub's module change
                    // branch.
                    remote.transact(Stub.TRANSACTION_moduleChangeEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void loginEvent(com.branoro.map.sdk.event.LoginEvent loginEvent) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same null flag and field layout as the other events.
                    if ((loginEvent != null)) {
                        _data.writeInt(1);
                        loginEvent.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 5 after FIRST_CALL_TRANSACTION, the last code this interface defines.
                    remote.transact(Stub.TRANSACTION_loginEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Frees both Parcels whether the login call succeeds or throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
