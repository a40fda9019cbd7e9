/*
 * Defines a Binder IPC contract for a service with two calls, plus the Stub and Proxy that marshal
 * them. One call sends a date string and gets a boolean back, and the other returns a version
 * string. asInterface gives the local object inside the service's process and a Proxy elsewhere.
 * The Proxy writes the interface token and any string argument. onTransact reads them back in the
 * same order, then writes a no-exception header and the result.
 */
package com.landicorp.android.deviceservice.aidl.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AidlUtil extends IInterface {
    /**
     * The string is passed through unchanged, and the boolean comes back as int 1 or 0.
     */
    boolean setCurrentDateTime(String date) throws RemoteException;

    String getVersion() throws RemoteException;

    /**
     * These codes match the literals used in onTransact and Proxy, which are the numbers actually
     * sent.
     */
    abstract class Stub extends Binder implements AidlUtil {
        private static final String DESCRIPTOR = "com.landicorp.android.deviceservice.aidl.device.AidlUtil";
        static final int TRANSACTION_getVersion = 2;
        static final int TRANSACTION_setCurrentDateTime = 1;

        public Stub() {
            this.attachInterface(this, "com.landicorp.android.deviceservice.aidl.device.AidlUtil");
        }

        /**
         * Returns null for a null binder and the local object when in-process. Otherwise it
         * returns a Proxy around the binder.
         */
        public static AidlUtil asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.landicorp.android.deviceservice.aidl.device.AidlUtil");
                return (AidlUtil) ((iin != null && iin instanceof AidlUtil) ? (AidlUtil) iin : new Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.landicorp.android.deviceservice.aidl.device.AidlUtil");
                    // A null string written by the proxy arrives as null here, because Parcel
                    // marks null strings distinctly from empty ones.
                    String _arg0 = data.readString();
                    boolean _result = this.setCurrentDateTime(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface("com.landicorp.android.deviceservice.aidl.device.AidlUtil");
                    String getVersionRel = this.getVersion();
                    reply.writeNoException();
                    reply.writeString(getVersionRel);
                    return true;
                // This is IBinder.INTERFACE_TRANSACTION, answered with the descriptor and no token
                // check.
                case 1598968902:
                    reply.writeString("com.landicorp.android.deviceservice.aidl.device.AidlUtil");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AidlUtil {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.landicorp.android.deviceservice.aidl.device.AidlUtil";
            }

            /**
             * This is a blocking call. readException rethrows any exception the service wrote
             * before the result is read, and both parcels are recycled whether or not it throws.
             */
            public boolean setCurrentDateTime(String date) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean result;
                try {
                    _data.writeInterfaceToken("com.landicorp.android.deviceservice.aidl.device.AidlUtil");
                    _data.writeString(date);
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int counts as true, matching the 1 or 0 the stub writes.
                    result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            public String getVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String result;
                try {
                    _data.writeInterfaceToken("com.landicorp.android.deviceservice.aidl.device.AidlUtil");
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }
        }
    }
}
