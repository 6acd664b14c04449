/*
 * Moves module and widget operations across a Binder boundary. These include a login with two
 * strings, a ModuleInfo lookup by identifier, widget fetches that pass an IAfterGetWidgets
 * callback binder, four operations on a given ModuleInfo, and two path lookups by identifier.
 * Callers obtain an IModule through asInterface. Each Proxy method packs its call into a Parcel,
 * and transact blocks until the Stub's onTransact has unpacked it, called the implementation and
 * written the reply. A ModuleInfo travels as an int marker (1 for present, 0 for null) followed by
 * its fields, in both directions, and booleans travel as ints. Both sides must agree on
 * DESCRIPTOR, the codes and the order of every read and write.
 */
package com.branoro.web;

/**
 * Binder contract for the module calls of the web screen: lookup, widget refresh, download
 * or update, and the paths of an installed module.
 */
public interface IModule extends android.os.IInterface {
    /**
     * Account and password are written as two strings in this order and read back in the same
     * order.
     */
    void pwdLogin(java.lang.String account, java.lang.String password) throws android.os.RemoteException;

    /**
     * A null result is allowed, and the reply marks it with a 0 where the ModuleInfo fields would
     * otherwise follow.
     */
    com.branoro.map.sdk.model.ModuleInfo queryForIdentifier(java.lang.String identifier) throws android.os.RemoteException;

    /**
     * isChange crosses as an int, 1 or 0. getWidgetsWithoutToken uses the same layout under its
     * own code.
     */
    void getWidgets(com.branoro.web.cb.IAfterGetWidgets iAfterGetWidgets, boolean isChange) throws android.os.RemoteException;

    void getWidgetsWithoutToken(com.branoro.web.cb.IAfterGetWidgets iAfterGetWidgets, boolean isChange) throws android.os.RemoteException;

    /**
     * The answer crosses as an int, and the Proxy treats any nonzero value as true.
     */
    boolean isExits(com.branoro.map.sdk.model.ModuleInfo moduleInfo) throws android.os.RemoteException;

    void update(com.branoro.map.sdk.model.ModuleInfo moduleInfo) throws android.os.RemoteException;

    void increaseCount(com.branoro.map.sdk.model.ModuleInfo moduleInfo) throws android.os.RemoteException;

    void refreshModule(com.branoro.map.sdk.model.ModuleInfo moduleInfo) throws android.os.RemoteException;

    /**
     * Both path lookups take an identifier string and return a string that may be null, which
     * Parcel carries as null.
     */
    java.lang.String getSDFile(java.lang.String identifier) throws android.os.RemoteException;

    java.lang.String getModulePath(java.lang.String identifier) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.branoro.web.IModule {
        private static final java.lang.String DESCRIPTOR = "com.branoro.web.IModule";
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION, so pwdLogin is 1 and
         * getModulePath is 10. Adding a method anywhere but the end renumbers every later one, and
         * a peer built with the older order would then dispatch calls wrongly.
         */
        static final int TRANSACTION_pwdLogin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_queryForIdentifier = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getWidgets = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getWidgetsWithoutToken = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_isExits = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_update = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_increaseCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_refreshModule = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getSDFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getModulePath = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local Stub registered under DESCRIPTOR is returned directly,
         * so its calls skip parceling. Any other binder gets a Proxy.
         */
        public static com.branoro.web.IModule asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.branoro.web.IModule))) {
                return ((com.branoro.web.IModule) iin);
            }
            return new com.branoro.web.IModule.Stub.Proxy(obj);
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
                case TRANSACTION_pwdLogin: {
                    // Rejects a token other than DESCRIPTOR with a SecurityException before either
                    // string is read.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    this.pwdLogin(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryForIdentifier: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    com.branoro.map.sdk.model.ModuleInfo _result = this.queryForIdentifier(_arg0);
                    reply.writeNoException();
                    // The presence marker goes first. A found module gives 1 followed by its
                    // fields, and a null result gives only 0, which the Proxy turns back into
                    // null.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value, unlike
                        // the flag 0 the Proxy uses for arguments.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getWidgets: {
                    data.enforceInterface(DESCRIPTOR);
                    com.branoro.web.cb.IAfterGetWidgets _arg0 = com.branoro.web.cb.IAfterGetWidgets.Stub.asInterface(data.readStrongBinder());
                    // Any nonzero int reads as true, so the Proxy's 1 becomes true and its 0
                    // becomes false.
                    boolean _arg1 = (0 != data.readInt());
                    this.getWidgets(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getWidgetsWithoutToken: {
                    data.enforceInterface(DESCRIPTOR);
                    com.branoro.web.cb.IAfterGetWidgets _arg0 = com.branoro.web.cb.IAfterGetWidgets.Stub.asInterface(data.readStrongBinder());
                    boolean _arg1 = (0 != data.readInt());
                    this.getWidgetsWithoutToken(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isExits: {
                    data.enforceInterface(DESCRIPTOR);
                    com.branoro.map.sdk.model.ModuleInfo _arg0;
                    // The marker decides whether ModuleInfo fields follow. When it is 0, nothing
                    // more is read and the implementation receives null.
                    if ((0 != data.readInt())) {
                        _arg0 = com.branoro.map.sdk.model.ModuleInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    boolean _result = this.isExits(_arg0);
                    reply.writeNoException();
                    // writeNoException must come before the result, because the Proxy reads the
                    // exception header first and the int after it.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_update: {
                    data.enforceInterface(DESCRIPTOR);
                    // Uses the same marker-then-fields layout as the isExits case. update,
                    // increaseCount and refreshModule differ only in their code and the method
                    // they call.
                    com.branoro.map.sdk.model.ModuleInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.branoro.map.sdk.model.ModuleInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.update(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_increaseCount: {
                    data.enforceInterface(DESCRIPTOR);
                    com.branoro.map.sdk.model.ModuleInfo _arg0;
                    // As in update, a 0 marker hands null to increaseCount rather than reading any
                    // fields.
                    if ((0 != data.readInt())) {
                        _arg0 = com.branoro.map.sdk.model.ModuleInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.increaseCount(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_refreshModule: {
                    data.enforceInterface(DESCRIPTOR);
                    com.branoro.map.sdk.model.ModuleInfo _arg0;
                    // As in update, a 0 marker hands null to refreshModule rather than reading any
                    // fields.
                    if ((0 != data.readInt())) {
                        _arg0 = com.branoro.map.sdk.model.ModuleInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.refreshModule(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSDFile: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _result = this.getSDFile(_arg0);
                    reply.writeNoException();
                    // A null path is written as a null string and reaches the Proxy as null.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getModulePath: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _result = this.getModulePath(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Any other code, including one this Stub does not know, goes to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.branoro.web.IModule {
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
            public void pwdLogin(java.lang.String account, java.lang.String password) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(account);
                    _data.writeString(password);
                    // Synchronous, like every call here. The reply holds only the exception
                    // header.
                    remote.transact(Stub.TRANSACTION_pwdLogin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public com.branoro.map.sdk.model.ModuleInfo queryForIdentifier(java.lang.String identifier) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.branoro.map.sdk.model.ModuleInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(identifier);
                    remote.transact(Stub.TRANSACTION_queryForIdentifier, _data, _reply, 0);
                    _reply.readException();
                    // Reads the marker written by onTransact. 0 yields null, and any other value
                    // makes CREATOR rebuild the ModuleInfo from the rest of the reply.
                    if ((0 != _reply.readInt())) {
                        _result = com.branoro.map.sdk.model.ModuleInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // The finally runs only after the ModuleInfo has been built, so the reply is
                    // not recycled while still being read.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void getWidgets(com.branoro.web.cb.IAfterGetWidgets iAfterGetWidgets, boolean isChange) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((iAfterGetWidgets != null)) ? (iAfterGetWidgets.asBinder()) : (null)));
                    // Example: isChange true is written as 1, and onTransact reads it as 0 != 1,
                    // which is true.
                    _data.writeInt(((isChange) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_getWidgets, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getWidgetsWithoutToken(com.branoro.web.cb.IAfterGetWidgets iAfterGetWidgets, boolean isChange) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as getWidgets. Only the transaction code differs, which routes
                    // the same arguments to a different implementation method.
                    _data.writeStrongBinder((((iAfterGetWidgets != null)) ? (iAfterGetWidgets.asBinder()) : (null)));
                    _data.writeInt(((isChange) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_getWidgetsWithoutToken, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isExits(com.branoro.map.sdk.model.ModuleInfo moduleInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes marker 1 then the fields with flags 0, or only marker 0 for null,
                    // matching the read in onTransact's isExits case.
                    if ((moduleInfo != null)) {
                        _data.writeInt(1);
                        moduleInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_isExits, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int in the reply counts as true, so 1 gives true and 0 gives
                    // false.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // Returned after the finally block, by which point both parcels are already back
                // in the pool.
                return _result;
            }

            @Override
            public void update(com.branoro.map.sdk.model.ModuleInfo moduleInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same presence marker as isExits. A null moduleInfo is sent as 0 with no
                    // fields.
                    if ((moduleInfo != null)) {
                        _data.writeInt(1);
                        moduleInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_update, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void increaseCount(com.branoro.map.sdk.model.ModuleInfo moduleInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same presence marker as isExits. A null moduleInfo is sent as 0 with no
                    // fields.
                    if ((moduleInfo != null)) {
                        _data.writeInt(1);
                        moduleInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_increaseCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void refreshModule(com.branoro.map.sdk.model.ModuleInfo moduleInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same presence marker as isExits. A null moduleInfo is sent as 0 with no
                    // fields.
                    if ((moduleInfo != null)) {
                        _data.writeInt(1);
                        moduleInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_refreshModule, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public java.lang.String getSDFile(java.lang.String identifier) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(identifier);
                    remote.transact(Stub.TRANSACTION_getSDFile, _data, _reply, 0);
                    _reply.readException();
                    // readString gives null when the Stub wrote a null result, so callers must
                    // allow for null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getModulePath(java.lang.String identifier) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(identifier);
                    remote.transact(Stub.TRANSACTION_getModulePath, _data, _reply, 0);
                    _reply.readException();
                    // Same layout as getSDFile under getModulePath's own code. A null result
                    // likewise arrives as null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
