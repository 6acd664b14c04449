/*
 * Defines a Binder interface for reading and setting the wallet pay channel, reading a pay e-card
 * URL and posting pay events, together with the AIDL-style plumbing that carries those calls
 * between processes. A caller gets an IWallet from asInterface, and each Proxy method writes a
 * request Parcel headed by the interface descriptor and sends it with a transaction code. On the
 * service side, onTransact reads the request, dispatches to the implementing method and writes the
 * reply. Nullable PayChannelType values travel behind an int flag: 1 means an object follows and 0
 * means null.
 */
package com.branoro.web;

import android.os.Parcel;
import android.os.RemoteException;

import com.branoro.type.PayChannelType;

public interface IWallet extends android.os.IInterface {
    void setPayChannel(PayChannelType payChannelType) throws RemoteException;

    PayChannelType getPayChannel() throws RemoteException;

    String getPayEcardUrl() throws RemoteException;

    void postPayEvent(String message) throws RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.branoro.web.IWallet {
        /**
         * Written as the token on every request and checked by enforceInterface, so the proxy and
         * the stub must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.branoro.web.IWallet";
        /**
         * Each transaction code is an offset from FIRST_CALL_TRANSACTION, and the proxy and stub
         * must agree on the numbering for calls to reach the right method.
         */
        static final int TRANSACTION_setPayChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getPayChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getPayEcardUrl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_postPayEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface return it
            // directly when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.branoro.web.IWallet asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder lives in this process, so calls can go straight
            // to the object without parcelling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.branoro.web.IWallet))) {
                return ((com.branoro.web.IWallet) iin);
            }
            // Any other binder belongs to another process and is wrapped in a Proxy that marshals
            // every call.
            return new com.branoro.web.IWallet.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query without calling any wallet method.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setPayChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    com.branoro.type.PayChannelType _arg0;
                    // Reads the presence flag the proxy wrote; 0 delivers null to setPayChannel.
                    if ((0 != data.readInt())) {
                        _arg0 = com.branoro.type.PayChannelType.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.setPayChannel(_arg0);
                    reply.writeNoException();
                    // The argument is written back after the call so the proxy can copy any
                    // changes made by the implementation into the caller's object.
                    if ((_arg0 != null)) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getPayChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    com.branoro.type.PayChannelType _result = this.getPayChannel();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getPayEcardUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getPayEcardUrl();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_postPayEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.postPayEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.branoro.web.IWallet {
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
            public void setPayChannel(com.branoro.type.PayChannelType payChannelType) throws android.os.RemoteException {
                // Both parcels come from the shared pool and are recycled in the finally block
                // even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((payChannelType != null)) {
                        _data.writeInt(1);
                        payChannelType.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_setPayChannel, _data, _reply, 0);
                    // Rethrows an exception the service side reported in the reply, before any
                    // result is read.
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        // The flag is 1 only when the service received a non-null argument, which
                        // happens only when payChannelType was non-null here, so this never runs
                        // on null.
                        payChannelType.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public PayChannelType getPayChannel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PayChannelType _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getPayChannel, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = PayChannelType.CREATOR.createFromParcel(_reply);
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
            public String getPayEcardUrl() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getPayEcardUrl, _data, _reply, 0);
                    _reply.readException();
                    // The service may have written null, so the result can be null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void postPayEvent(String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null message is sent as-is, and the stub reads it back as null.
                    _data.writeString(message);
                    remote.transact(Stub.TRANSACTION_postPayEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
