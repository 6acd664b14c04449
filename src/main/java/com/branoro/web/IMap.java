/*
 * Lets a caller ask once for the location, start or stop location updates, and run a paged POI
 * search, all across a Binder boundary. location and poiSearch send a callback binder with the
 * request. The Stub turns it back into a callback object with that callback's own asInterface,
 * which gives the implementation a way to call the caller later. startUpdatingLocation carries
 * only a long, and stopUpdatingLocation carries nothing. Each Proxy call is synchronous and
 * recycles its two parcels in a finally block. The Stub and Proxy must agree on DESCRIPTOR, the
 * four codes and the order of every read and write.
 */
package com.branoro.web;

/**
 * Binder contract for location and POI search.
 */
public interface IMap extends android.os.IInterface {
    void location(com.branoro.web.cb.IMapOnceCallback iMapOnceCallback) throws android.os.RemoteException;

    /**
     * The long is passed through unchanged, and this interface does not fix its unit.
     */
    void startUpdatingLocation(long time) throws android.os.RemoteException;

    void stopUpdatingLocation() throws android.os.RemoteException;

    /**
     * Parameters are written in exactly this order (string, two ints, two doubles, string, binder)
     * and read back the same way. Inserting one in the middle on only one side would shift every
     * later read.
     */
    void poiSearch(java.lang.String keyword, int pageNumber, int pageSize, double latitude, double longitude, java.lang.String city, com.branoro.web.cb.IPoiCallback iPoiCallback) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.branoro.web.IMap {
        private static final java.lang.String DESCRIPTOR = "com.branoro.web.IMap";
        static final int TRANSACTION_location = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_startUpdatingLocation = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_stopUpdatingLocation = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        /**
         * poiSearch is FIRST_CALL_TRANSACTION + 3, that is code 4, matching its place as the
         * fourth method.
         */
        static final int TRANSACTION_poiSearch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.branoro.web.IMap asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.branoro.web.IMap))) {
                return ((com.branoro.web.IMap) iin);
            }
            return new com.branoro.web.IMap.Stub.Proxy(obj);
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
                case TRANSACTION_location: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a binder. asInterface turns it into a proxy back to
                    // the caller, returns the caller's own object when both share a process, or
                    // gives null if the caller sent null.
                    com.branoro.web.cb.IMapOnceCallback _arg0 = com.branoro.web.cb.IMapOnceCallback.Stub.asInterface(data.readStrongBinder());
                    this.location(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startUpdatingLocation: {
                    data.enforceInterface(DESCRIPTOR);
                    // readLong mirrors the Proxy's writeLong. Reading any other width here would
                    // misalign the parcel for any later field.
                    long _arg0 = data.readLong();
                    this.startUpdatingLocation(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopUpdatingLocation: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopUpdatingLocation();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_poiSearch: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    // Latitude is read before longitude because the Proxy writes them in that
                    // order. Swapping either side alone would silently exchange the coordinates.
                    double _arg3 = data.readDouble();
                    double _arg4 = data.readDouble();
                    java.lang.String _arg5 = data.readString();
                    // The callback binder is read last because the Proxy writes it last.
                    com.branoro.web.cb.IPoiCallback _arg6 = com.branoro.web.cb.IPoiCallback.Stub.asInterface(data.readStrongBinder());
                    this.poiSearch(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.branoro.web.IMap {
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
            public void location(com.branoro.web.cb.IMapOnceCallback iMapOnceCallback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder instead of failing here, and the
                    // receiving side then gets null.
                    _data.writeStrongBinder((((iMapOnceCallback != null)) ? (iMapOnceCallback.asBinder()) : (null)));
                    // Blocks until the implementation's location method returns. The reply holds
                    // no position, only the exception header.
                    remote.transact(Stub.TRANSACTION_location, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startUpdatingLocation(long time) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(time);
                    // The reply for this call carries no value, so readException is the only check
                    // of success.
                    remote.transact(Stub.TRANSACTION_startUpdatingLocation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopUpdatingLocation() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the interface token is sent, matching the Stub case that reads nothing
                    // after enforceInterface.
                    remote.transact(Stub.TRANSACTION_stopUpdatingLocation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void poiSearch(java.lang.String keyword, int pageNumber, int pageSize, double latitude, double longitude, java.lang.String city, com.branoro.web.cb.IPoiCallback iPoiCallback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(keyword);
                    _data.writeInt(pageNumber);
                    _data.writeInt(pageSize);
                    _data.writeDouble(latitude);
                    _data.writeDouble(longitude);
                    _data.writeString(city);
                    // As in location, a null iPoiCallback becomes a null binder.
                    _data.writeStrongBinder((((iPoiCallback != null)) ? (iPoiCallback.asBinder()) : (null)));
                    // The reply carries no search result, only the exception header read next.
                    remote.transact(Stub.TRANSACTION_poiSearch, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels are returned to the pool even if transact throws partway.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
