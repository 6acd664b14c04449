/*
 * Routes eleven plug-in calls between processes over Binder. Callers turn an IBinder into an
 * IPlugin with Stub.asInterface, which returns the registered object itself in the same process
 * and a Proxy elsewhere. Each Proxy method writes the descriptor token and its arguments into a
 * pooled Parcel, blocks on transact with its TRANSACTION_ code, then reads an exception header
 * and, for the getters, one string. Stub.onTransact does the mirror image: it checks the token,
 * reads the arguments in the order written, calls the abstract method, then writes the header and
 * result. Neither Stub nor Proxy keeps state beyond the binder reference; the values behind the
 * getters belong to whichever class extends Stub.
 */
package com.branoro.web;

/**
 * Binder contract for the state the plug-ins share: open identifier, extras, scan extras, shake.
 */
public interface IPlugin extends android.os.IInterface {
    /**
     * Sends one nullable string and returns nothing, yet the caller still waits until the remote
     * side finishes, because transact is called with flags 0.
     */
    void initScan(java.lang.String intentOnActivity) throws android.os.RemoteException;

    /**
     * Only the callback's binder crosses the process boundary; the receiving side rebuilds it with
     * IShakeCallBack.Stub.asInterface.
     */
    void shakeStart(com.branoro.web.cb.IShakeCallBack iShakeCallBack) throws android.os.RemoteException;

    void shakeStop() throws android.os.RemoteException;

    /**
     * Takes and returns a nullable string; a null argument is written as null and reads back as
     * null.
     */
    java.lang.String getUrlExtras(java.lang.String paramUrl) throws android.os.RemoteException;

    java.lang.String getOpenIdentifier() throws android.os.RemoteException;

    java.lang.String getScanExtras() throws android.os.RemoteException;

    void setScanExtras(java.lang.String scanExtras) throws android.os.RemoteException;

    java.lang.String getExtra() throws android.os.RemoteException;

    void setExtraNull() throws android.os.RemoteException;

    /**
     * The map is written with Parcel.writeMap, so every key and value must be a type Parcel can
     * marshal, or the Proxy call throws before anything is sent.
     */
    java.lang.String getExtra1(java.lang.String keys, java.util.Map map) throws android.os.RemoteException;

    java.lang.String getExtra2(java.lang.String keys) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.branoro.web.IPlugin {
        private static final java.lang.String DESCRIPTOR = "com.branoro.web.IPlugin";
        /**
         * Each code is the method's position above FIRST_CALL_TRANSACTION, from +0 for initScan to
         * +10 for getExtra2. Proxy and onTransact must agree on every one, so reordering or
         * inserting methods breaks peers built against the old numbering.
         */
        static final int TRANSACTION_initScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_shakeStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_shakeStop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getUrlExtras = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getOpenIdentifier = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getScanExtras = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setScanExtras = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getExtra = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_setExtraNull = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getExtra1 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getExtra2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface on it finds it, which
         * is what lets asInterface skip the Proxy inside one process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. In the same process the implementation is called
         * directly, so arguments such as the map in getExtra1 arrive as the caller's own objects
         * rather than as parceled copies.
         */
        public static com.branoro.web.IPlugin asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.branoro.web.IPlugin))) {
                return ((com.branoro.web.IPlugin) iin);
            }
            return new com.branoro.web.IPlugin.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Runs on a Binder thread for calls from other processes. Every case reads data in exactly
         * the order the matching Proxy method wrote it and writes the exception header before any
         * result, because the Proxy reads them in that order.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the descriptor query without a token check; this is how a peer learns
                // which interface the binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_initScan: {
                    // Throws SecurityException when the caller's token names another interface,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    this.initScan(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_shakeStart: {
                    data.enforceInterface(DESCRIPTOR);
                    com.branoro.web.cb.IShakeCallBack _arg0 = com.branoro.web.cb.IShakeCallBack.Stub.asInterface(data.readStrongBinder());
                    this.shakeStart(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_shakeStop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.shakeStop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUrlExtras: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    // writeNoException is reached only if getUrlExtras returns normally. The
                    // result follows the header, and a null result is written and read back as
                    // null.
                    java.lang.String _result = this.getUrlExtras(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getOpenIdentifier: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getOpenIdentifier();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getScanExtras: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getScanExtras();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setScanExtras: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    this.setScanExtras(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getExtra: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getExtra();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setExtraNull: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setExtraNull();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getExtra1: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    // The map is rebuilt as a new HashMap, using the Stub class's loader to
                    // resolve any parcelable values inside it.
                    java.util.Map _arg1 = data.readHashMap(getClass().getClassLoader());
                    java.lang.String _result = this.getExtra1(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getExtra2: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _result = this.getExtra2(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Codes not listed here go to Binder's default handling, which returns false for any
            // code it does not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.branoro.web.IPlugin {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the remote binder, so passing this Proxy into another call sends the
             * original reference rather than a new one.
             */
            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            /**
             * The same descriptor the Stub checks in enforceInterface.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Both parcels come from the shared pool and go back in the finally block, even when
             * transact throws a RemoteException because the peer has died.
             */
            @Override
            public void initScan(java.lang.String intentOnActivity) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(intentOnActivity);
                    remote.transact(Stub.TRANSACTION_initScan, _data, _reply, 0);
                    // Rethrows, in this process, an exception the remote side recorded in the
                    // reply header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void shakeStart(com.branoro.web.cb.IShakeCallBack iShakeCallBack) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder rather than calling asBinder on
                    // null.
                    _data.writeStrongBinder((((iShakeCallBack != null)) ? (iShakeCallBack.asBinder()) : (null)));
                    remote.transact(Stub.TRANSACTION_shakeStart, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Only the token is sent, but the reply still carries the exception header, so
             * readException is still needed.
             */
            @Override
            public void shakeStop() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_shakeStop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public java.lang.String getUrlExtras(java.lang.String paramUrl) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(paramUrl);
                    remote.transact(Stub.TRANSACTION_getUrlExtras, _data, _reply, 0);
                    // The header has to be read before the string, since onTransact writes them in
                    // that order; swapping these two reads would misread the reply.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends no argument; the whole answer is the single string after the exception header.
             */
            @Override
            public java.lang.String getOpenIdentifier() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getOpenIdentifier, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getScanExtras() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getScanExtras, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The value crosses as a nullable string; the call returns only after the remote side
             * has handled it.
             */
            @Override
            public void setScanExtras(java.lang.String scanExtras) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(scanExtras);
                    remote.transact(Stub.TRANSACTION_setScanExtras, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public java.lang.String getExtra() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getExtra, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Carries no arguments and no result; success shows only as an empty exception header.
             */
            @Override
            public void setExtraNull() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_setExtraNull, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The key string goes first and the map second, the same order in which onTransact
             * reads them with readString and then readHashMap.
             */
            @Override
            public java.lang.String getExtra1(java.lang.String keys, java.util.Map map) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(keys);
                    // writeMap writes the map's size followed by each key and value; a value
                    // Parcel cannot marshal throws here, and the finally block still recycles both
                    // parcels.
                    _data.writeMap(map);
                    remote.transact(Stub.TRANSACTION_getExtra1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same shape as getUrlExtras: one string goes out and one string comes back, under its
             * own transaction code.
             */
            @Override
            public java.lang.String getExtra2(java.lang.String keys) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(keys);
                    remote.transact(Stub.TRANSACTION_getExtra2, _data, _reply, 0);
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
