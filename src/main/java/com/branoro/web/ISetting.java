/*
 * Carries sixteen setting calls between processes over Binder: eight getters and eight setters,
 * all of booleans except getLockPattern and setLockPattern, which carry strings. Stub.asInterface
 * gives callers the registered object in the same process and a Proxy elsewhere. Each Proxy method
 * writes the descriptor token and at most one argument into a pooled Parcel, blocks on transact,
 * then reads an exception header and at most one result. Stub.onTransact checks the token, decodes
 * the argument, calls the abstract method and writes the header, then the result. Booleans travel
 * as ints, 1 for true and 0 for false, and any nonzero value is read as true.
 */
package com.branoro.web;

/**
 * Binder contract for the user's settings: lock pattern and message notification.
 */
public interface ISetting extends android.os.IInterface {
    /**
     * Setters and getters are independent round trips; nothing in this interface keeps a value
     * between them, so what a getter returns is decided by the class extending Stub.
     */
    void setLockPatternSet(boolean set) throws android.os.RemoteException;

    boolean isLockPatternSet() throws android.os.RemoteException;

    void setLockPatternEnable(boolean enable) throws android.os.RemoteException;

    boolean isLockPatternEnable() throws android.os.RemoteException;

    /**
     * Returns a nullable string; the reply holds the exception header, then the string.
     */
    java.lang.String getLockPattern() throws android.os.RemoteException;

    /**
     * The only setter that takes a string; it crosses as a nullable string rather than as an int.
     */
    void setLockPattern(java.lang.String lockPattern) throws android.os.RemoteException;

    void setSkipLockPattern(boolean skip) throws android.os.RemoteException;

    boolean isSkipLockPattern() throws android.os.RemoteException;

    boolean isNotifyMessageEnable() throws android.os.RemoteException;

    void setMessageNotify(boolean enable) throws android.os.RemoteException;

    boolean isMessageVoiceEnable() throws android.os.RemoteException;

    void setMessageVoice(boolean enable) throws android.os.RemoteException;

    boolean isMessageVibrateEnable() throws android.os.RemoteException;

    void setMessageVibrate(boolean enable) throws android.os.RemoteException;

    boolean isVerifyPwdPattern5Times() throws android.os.RemoteException;

    void setVerifyPwdPattern(boolean enable) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.branoro.web.ISetting {
        private static final java.lang.String DESCRIPTOR = "com.branoro.web.ISetting";
        /**
         * Codes run from FIRST_CALL_TRANSACTION + 0 to + 15 in declaration order. Both ends must
         * use the same table, so a peer built with a reordered list would run the wrong method,
         * for example a setter where a getter was meant.
         */
        static final int TRANSACTION_setLockPatternSet = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_isLockPatternSet = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setLockPatternEnable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_isLockPatternEnable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getLockPattern = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setLockPattern = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setSkipLockPattern = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_isSkipLockPattern = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_isNotifyMessageEnable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_setMessageNotify = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_isMessageVoiceEnable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_setMessageVoice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_isMessageVibrateEnable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_setMessageVibrate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_isVerifyPwdPattern5Times = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_setVerifyPwdPattern = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);

        /**
         * Registering under DESCRIPTOR lets asInterface return this object directly to callers in
         * the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the registered object for a same-process binder, and
         * otherwise a new Proxy on each call.
         */
        public static com.branoro.web.ISetting asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Null here means the binder belongs to another process or was registered under
            // another descriptor, so calls must go through a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.branoro.web.ISetting))) {
                return ((com.branoro.web.ISetting) iin);
            }
            return new com.branoro.web.ISetting.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Each case mirrors one Proxy method: token check, argument read, call, exception header,
         * then result. Calls from other processes arrive on Binder threads, so the abstract
         * methods can run concurrently with each other.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers a descriptor query with no token check, so any peer can learn which
                // interface this binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setLockPatternSet: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int decodes as true. For example, an incoming 1 gives true and
                    // an incoming 0 gives false.
                    boolean _arg0 = (0 != data.readInt());
                    this.setLockPatternSet(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isLockPatternSet: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isLockPatternSet();
                    reply.writeNoException();
                    // Encodes the result as 1 or 0, which the Proxy turns back into a boolean with
                    // 0 != readInt().
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_setLockPatternEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0 != data.readInt());
                    this.setLockPatternEnable(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isLockPatternEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isLockPatternEnable();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getLockPattern: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null pattern is written as a null string and reads back as null in the
                    // Proxy.
                    java.lang.String _result = this.getLockPattern();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setLockPattern: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString follows the token directly because the Proxy's setLockPattern
                    // writes nothing else.
                    java.lang.String _arg0 = data.readString();
                    this.setLockPattern(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSkipLockPattern: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0 != data.readInt());
                    this.setSkipLockPattern(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isSkipLockPattern: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isSkipLockPattern();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isNotifyMessageEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isNotifyMessageEnable();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_setMessageNotify: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0 != data.readInt());
                    this.setMessageNotify(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isMessageVoiceEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isMessageVoiceEnable();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_setMessageVoice: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0 != data.readInt());
                    this.setMessageVoice(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isMessageVibrateEnable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isMessageVibrateEnable();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_setMessageVibrate: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0 != data.readInt());
                    this.setMessageVibrate(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isVerifyPwdPattern5Times: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isVerifyPwdPattern5Times();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_setVerifyPwdPattern: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0 != data.readInt());
                    this.setVerifyPwdPattern(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes outside this table go to Binder's default handling, which returns false for
            // any code it does not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Holds only the remote binder. Each method obtains two parcels, sends one request and
         * recycles both in finally, so no per-call state is kept in fields.
         */
        private static class Proxy implements com.branoro.web.ISetting {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the remote binder, so handing this Proxy to another call passes the original
             * reference on.
             */
            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Example: set = true writes 1 after the token; the Stub reads 1, and 0 != 1 gives
             * true for setLockPatternSet.
             */
            @Override
            public void setLockPatternSet(boolean set) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((set) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_setLockPatternSet, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * readException comes first; if the remote side recorded an exception, it is rethrown
             * here and no int is read.
             */
            @Override
            public boolean isLockPatternSet() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isLockPatternSet, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as true, so a peer that writes 2 is still read as
                    // true rather than failing.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same wire format as setLockPatternSet under its own code; sending the wrong
             * TRANSACTION_ constant here would change a different flag on the remote side without
             * any error.
             */
            @Override
            public void setLockPatternEnable(boolean enable) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((enable) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_setLockPatternEnable, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isLockPatternEnable() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isLockPatternEnable, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns the string as the remote side wrote it, null included. If readException
             * throws, _result is never assigned and the finally block still recycles both parcels.
             */
            @Override
            public java.lang.String getLockPattern() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getLockPattern, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * writeString accepts null, so a null pattern is sent as null rather than throwing
             * here.
             */
            @Override
            public void setLockPattern(java.lang.String lockPattern) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(lockPattern);
                    remote.transact(Stub.TRANSACTION_setLockPattern, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The boolean goes as int 1 or 0 after the token; flags 0 on transact makes this call
             * wait until setSkipLockPattern has returned on the remote side.
             */
            @Override
            public void setSkipLockPattern(boolean skip) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((skip) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_setSkipLockPattern, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Blocks for the reply like every Proxy method, so calling it on the main thread waits
             * on the remote process.
             */
            @Override
            public boolean isSkipLockPattern() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isSkipLockPattern, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * If the remote process has died, transact throws DeadObjectException, a
             * RemoteException, and this getter returns no value.
             */
            @Override
            public boolean isNotifyMessageEnable() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isNotifyMessageEnable, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Example: enable = false writes 0, and the Stub's 0 != 0 turns it back into false for
             * setMessageNotify.
             */
            @Override
            public void setMessageNotify(boolean enable) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((enable) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_setMessageNotify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The reply holds the exception header followed by one int; reading them in the other
             * order would take the header's value as the flag.
             */
            @Override
            public boolean isMessageVoiceEnable() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isMessageVoiceEnable, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes exactly one int after the token, the single value onTransact reads for this
             * code before calling setMessageVoice.
             */
            @Override
            public void setMessageVoice(boolean enable) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((enable) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_setMessageVoice, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Decodes the same way as every boolean getter here: 1 gives true, 0 gives false.
             */
            @Override
            public boolean isMessageVibrateEnable() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isMessageVibrateEnable, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same encoding as setMessageVoice but with code + 13, so the two calls reach
             * different methods on the remote side.
             */
            @Override
            public void setMessageVibrate(boolean enable) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((enable) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_setMessageVibrate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns only a boolean; the int in the reply is turned into true or false by the
             * nonzero test.
             */
            @Override
            public boolean isVerifyPwdPattern5Times() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isVerifyPwdPattern5Times, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Last entry in the code table, at + 15; a method appended to the interface later
             * would need + 16 on both ends.
             */
            @Override
            public void setVerifyPwdPattern(boolean enable) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((enable) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_setVerifyPwdPattern, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
