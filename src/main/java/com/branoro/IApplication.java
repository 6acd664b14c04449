/*
 * Declares a Binder contract for login state, current user, app identity, update and language
 * queries, with a nested Stub and Proxy that carry it across processes. A caller turns an IBinder
 * into this interface with Stub.asInterface. That call gives the service object itself when caller
 * and service share a process, and a Proxy otherwise. Each Proxy method writes the descriptor
 * token and its arguments into a Parcel, sends the method's transaction code, and reads back an
 * exception status and then the result. Stub.onTransact reads the same items in the same order and
 * calls the implementation, so both sides work only while their codes and parcel layouts match
 * exactly.
 */
package com.branoro;

/**
 * Binder contract for the application's account, version and language values.
 */
public interface IApplication extends android.os.IInterface {
    /**
     * Takes no arguments and returns no result; the reply carries only the exception status that
     * the Proxy checks.
     */
    void doWebFinish() throws android.os.RemoteException;

    /**
     * A null result crosses the Parcel as null, because writeString and readString both carry
     * null.
     */
    java.lang.String getAccessToken() throws android.os.RemoteException;

    /**
     * params may be null: it travels behind a 1 or 0 presence flag, and the service receives null
     * when the caller passes null.
     */
    java.lang.String getOrgUserExtras(com.branoro.map.sdk.model.MapUserInfo params) throws android.os.RemoteException;

    /**
     * Carried as an int, 1 for true and 0 for false; the Proxy treats any non-zero value as true.
     */
    boolean isMapLogin() throws android.os.RemoteException;

    /**
     * A null user is sent as a lone 0 flag and reaches the caller as null.
     */
    com.branoro.map.sdk.model.MapUserInfo getMapCurrentUser() throws android.os.RemoteException;

    java.lang.String getMapUid() throws android.os.RemoteException;

    java.lang.String getUserPassword() throws android.os.RemoteException;

    java.lang.String getAppName() throws android.os.RemoteException;

    java.lang.String getAppVersion() throws android.os.RemoteException;

    /**
     * Returned as a plain int with no presence flag, so it cannot be null on either side.
     */
    int getAppBuild() throws android.os.RemoteException;

    /**
     * pkgName is written as a String and may be null; it is the only String argument in the
     * interface.
     */
    java.lang.String getDownloadUrl(java.lang.String pkgName) throws android.os.RemoteException;

    void postUpdateAppEvent() throws android.os.RemoteException;

    void logout() throws android.os.RemoteException;

    java.lang.String getLanguage() throws android.os.RemoteException;

    java.lang.String getAppkey() throws android.os.RemoteException;

    java.lang.String getLastUid() throws android.os.RemoteException;

    /**
     * Service side: an implementation extends Stub and supplies the interface methods, and the
     * Binder framework calls onTransact for each incoming call.
     */
    public static abstract class Stub extends android.os.Binder implements com.branoro.IApplication {
        /**
         * The Proxy writes this token first into every request, and enforceInterface checks it.
         * The constructor also registers the local object under this key, so both sides must use
         * exactly this string.
         */
        private static final java.lang.String DESCRIPTOR = "com.branoro.IApplication";
        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position, 0 to 15. Client and
         * service must agree on every number, so inserting a method in the middle shifts the codes
         * of all the methods after it.
         */
        static final int TRANSACTION_doWebFinish = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getAccessToken = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getOrgUserExtras = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_isMapLogin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getMapCurrentUser = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getMapUid = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getUserPassword = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getAppName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getAppVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getAppBuild = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getDownloadUrl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_postUpdateAppEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_logout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_getLanguage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_getAppkey = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_getLastUid = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);

        /**
         * attachInterface links this object to DESCRIPTOR, so queryLocalInterface in asInterface
         * finds it when caller and service share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Three outcomes: a null binder gives null; a binder whose local interface is an
         * IApplication gives that object, so calls become plain Java calls without parcels; any
         * other binder is wrapped in a new Proxy.
         */
        public static com.branoro.IApplication asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps a local object of another type, registered under the same
            // descriptor, from being cast.
            if (((iin != null) && (iin instanceof com.branoro.IApplication))) {
                return ((com.branoro.IApplication) iin);
            }
            return new com.branoro.IApplication.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // The Stub is itself the Binder, so it returns itself; the Proxy returns the remote
            // binder instead.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's descriptor query by writing DESCRIPTOR, with no token
                // check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_doWebFinish: {
                    // enforceInterface reads the token the Proxy wrote and throws
                    // SecurityException when it is not DESCRIPTOR, so a call meant for another
                    // interface never reaches the method.
                    data.enforceInterface(DESCRIPTOR);
                    // When the caller is in another process, the implementation runs on the Binder
                    // thread that delivered the transaction, not on the main thread.
                    this.doWebFinish();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAccessToken: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getAccessToken();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getOrgUserExtras: {
                    data.enforceInterface(DESCRIPTOR);
                    com.branoro.map.sdk.model.MapUserInfo _arg0;
                    // Reads the presence flag the Proxy wrote. Non-zero means a MapUserInfo
                    // follows and is rebuilt through its CREATOR; zero means the argument was null
                    // and nothing follows.
                    if ((0 != data.readInt())) {
                        _arg0 = com.branoro.map.sdk.model.MapUserInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    java.lang.String _result = this.getOrgUserExtras(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isMapLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isMapLogin();
                    reply.writeNoException();
                    // Booleans travel as ints: true as 1, false as 0.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getMapCurrentUser: {
                    data.enforceInterface(DESCRIPTOR);
                    com.branoro.map.sdk.model.MapUserInfo _result = this.getMapCurrentUser();
                    reply.writeNoException();
                    // Uses the same presence flag as the arguments do: 1 followed by the object,
                    // or only 0 for null.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is
                        // being returned from a call.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getMapUid: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getMapUid();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUserPassword: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getUserPassword();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getAppName: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getAppName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getAppVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getAppVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getAppBuild: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getAppBuild();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getDownloadUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    // The argument is read before the call; readString gives null when the Proxy
                    // wrote null.
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _result = this.getDownloadUrl(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_postUpdateAppEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    this.postUpdateAppEvent();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_logout: {
                    data.enforceInterface(DESCRIPTOR);
                    this.logout();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLanguage: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getLanguage();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getAppkey: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getAppkey();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getLastUid: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getLastUid();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Codes not matched above go to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side for a binder in another process; each method is a blocking round trip
         * through remote.transact.
         */
        private static class Proxy implements com.branoro.IApplication {
            /**
             * The service's binder as given to asInterface; every call goes through it.
             */
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            /**
             * Not part of IApplication; gives the descriptor this proxy writes into each request.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void doWebFinish() throws android.os.RemoteException {
                // Parcels come from a pool. Both are returned by recycle in the finally block,
                // even when transact or readException throws, and must not be touched after that.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call: transact waits until the service has
                    // written its reply.
                    remote.transact(Stub.TRANSACTION_doWebFinish, _data, _reply, 0);
                    // readException rethrows an exception the service reported in the reply
                    // status. With none, it returns and leaves the reply positioned at the first
                    // result item.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public java.lang.String getAccessToken() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                // Assigned inside the try so that both parcels are recycled before the value is
                // returned.
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getAccessToken, _data, _reply, 0);
                    _reply.readException();
                    // Reads the one String the Stub wrote after the status.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getOrgUserExtras(com.branoro.map.sdk.model.MapUserInfo params) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Mirrors the Stub's read: write 1 and the object's fields, or 0 alone for
                    // null. writeToParcel gets flag 0 because this is an argument, not a return
                    // value.
                    if ((params != null)) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_getOrgUserExtras, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isMapLogin() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isMapLogin, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int counts as true; the Stub writes 1 or 0.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public com.branoro.map.sdk.model.MapUserInfo getMapCurrentUser() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.branoro.map.sdk.model.MapUserInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getMapCurrentUser, _data, _reply, 0);
                    _reply.readException();
                    // A 0 after the status means the service returned null, so no object is read.
                    if ((0 != _reply.readInt())) {
                        _result = com.branoro.map.sdk.model.MapUserInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getMapUid() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getMapUid, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getUserPassword() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getUserPassword, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getAppName() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getAppName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getAppVersion() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getAppVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getAppBuild() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getAppBuild, _data, _reply, 0);
                    _reply.readException();
                    // The int is read as is; if readException throws, this read is skipped and the
                    // method throws instead.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getDownloadUrl(java.lang.String pkgName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The argument goes right after the token, matching the Stub, which reads the
                    // token and then this String.
                    _data.writeString(pkgName);
                    remote.transact(Stub.TRANSACTION_getDownloadUrl, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void postUpdateAppEvent() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_postUpdateAppEvent, _data, _reply, 0);
                    // Even with no result, readException is what surfaces a failure the service
                    // reported.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void logout() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_logout, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public java.lang.String getLanguage() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getLanguage, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getAppkey() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getAppkey, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same round trip as the other String getters: token, code TRANSACTION_getLastUid,
             * status, then one String.
             */
            @Override
            public java.lang.String getLastUid() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getLastUid, _data, _reply, 0);
                    _reply.readException();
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
