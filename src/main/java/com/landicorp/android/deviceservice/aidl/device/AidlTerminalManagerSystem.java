/*
 * Defines a Binder IPC contract with nine calls, along with the Stub and Proxy that carry them
 * between processes. The calls return strings, an int, a boolean and a byte array, fill a
 * caller-supplied Intent, or pass a listener object. Stub.asInterface returns the service object
 * directly within its own process and wraps a remote binder in a Proxy otherwise. Proxy methods
 * write an interface token and any arguments into a Parcel, transact with a fixed code, and decode
 * the reply. Stub.onTransact reads the same layout, calls the concrete implementation, and writes
 * back a no-exception header and the result. Codes and field order on both sides must stay in
 * step.
 */
package com.landicorp.android.deviceservice.aidl.device;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.landicorp.android.deviceservice.aidl.listener.AidlOnTMSUpdateResultListener;

public interface AidlTerminalManagerSystem extends IInterface {
    String getOSVersion() throws RemoteException;

    /**
     * This is an output parameter. The caller's Intent is filled from the reply, and nothing in it
     * is sent to the service.
     */
    void getTermInfo(Intent info) throws RemoteException;

    /**
     * The listener crosses the process boundary as a binder reference rather than as data.
     */
    void getUpdateResult(AidlOnTMSUpdateResultListener listener) throws RemoteException;

    void reboot() throws RemoteException;

    boolean update() throws RemoteException;

    String getDownloadPath() throws RemoteException;

    int getDownloadFreeSpace() throws RemoteException;

    byte[] getAppInfo() throws RemoteException;

    String getVersion() throws RemoteException;

    /**
     * A concrete service subclasses Stub and implements the nine methods. Incoming calls arrive at
     * onTransact.
     */
    abstract class Stub extends Binder implements AidlTerminalManagerSystem {
        /**
         * These codes match the literal numbers in onTransact and Proxy, which are what go on the
         * wire. Renumbering has to change all three places together.
         */
        private static final String DESCRIPTOR = "com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem";
        static final int TRANSACTION_getAppInfo = 8;
        static final int TRANSACTION_getDownloadFreeSpace = 7;
        static final int TRANSACTION_getDownloadPath = 6;
        static final int TRANSACTION_getOSVersion = 1;
        static final int TRANSACTION_getTermInfo = 2;
        static final int TRANSACTION_getUpdateResult = 3;
        static final int TRANSACTION_getVersion = 9;
        static final int TRANSACTION_reboot = 4;
        static final int TRANSACTION_update = 5;

        /**
         * Attaching under the descriptor lets queryLocalInterface find this object in its own
         * process.
         */
        public Stub() {
            this.attachInterface(this, "com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem");
        }

        /**
         * A null binder gives null. A binder from this process that implements the interface is
         * returned as is, with no marshaling. Any other binder is wrapped in a new Proxy.
         */
        public static AidlTerminalManagerSystem asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem");
                return (AidlTerminalManagerSystem) ((iin != null && iin instanceof AidlTerminalManagerSystem) ? (AidlTerminalManagerSystem) iin : new Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case verifies the token, reads arguments in Proxy order, calls the implementation,
         * then writes writeNoException followed by any result. Proxy reads the header first via
         * readException. Unknown codes go to Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem");
                    String osVersion = this.getOSVersion();
                    reply.writeNoException();
                    reply.writeString(osVersion);
                    return true;
                case 2:
                    data.enforceInterface("com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem");
                    // A fresh empty Intent is handed to the implementation to fill, since the
                    // client sent nothing for it.
                    Intent termInfo = new Intent();
                    this.getTermInfo(termInfo);
                    reply.writeNoException();
                    // The marker 1 tells the proxy a non-null Intent follows. Proxy.getTermInfo
                    // reads the Intent only when this int is non-zero.
                    reply.writeInt(1);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the Intent as a
                    // return value.
                    termInfo.writeToParcel(reply, 1);
                    return true;
                case 3:
                    data.enforceInterface("com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem");
                    // asInterface yields a Proxy for a listener in another process, the listener
                    // object itself within the same process, or null if the client sent a null
                    // binder.
                    AidlOnTMSUpdateResultListener listener = AidlOnTMSUpdateResultListener.Stub.asInterface(data.readStrongBinder());
                    this.getUpdateResult(listener);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem");
                    // There is no return value, so the reply holds only the no-exception header.
                    // Proxy.reboot still blocks until that header arrives.
                    this.reboot();
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem");
                    boolean updateRel = this.update();
                    reply.writeNoException();
                    // The boolean goes back as int 1 or 0.
                    reply.writeInt(updateRel ? 1 : 0);
                    return true;
                case 6:
                    data.enforceInterface("com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem");
                    String downloadPath = this.getDownloadPath();
                    reply.writeNoException();
                    reply.writeString(downloadPath);
                    return true;
                case 7:
                    data.enforceInterface("com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem");
                    int getDownloadFreeSpaceRel = this.getDownloadFreeSpace();
                    reply.writeNoException();
                    reply.writeInt(getDownloadFreeSpaceRel);
                    return true;
                case 8:
                    data.enforceInterface("com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem");
                    byte[] getAppInfoRel = this.getAppInfo();
                    reply.writeNoException();
                    // A null array is written as length -1, which the proxy's createByteArray
                    // turns back into null.
                    reply.writeByteArray(getAppInfoRel);
                    return true;
                case 9:
                    data.enforceInterface("com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem");
                    String version = this.getVersion();
                    reply.writeNoException();
                    reply.writeString(version);
                    return true;
                // This is the value of IBinder.INTERFACE_TRANSACTION. It replies with the
                // descriptor and skips the token check.
                case 1598968902:
                    reply.writeString("com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: each method becomes a blocking transact on mRemote.
         */
        private static class Proxy implements AidlTerminalManagerSystem {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem";
            }

            /**
             * The shared Proxy sequence is to obtain parcels, write the token, and transact with
             * flags 0 to wait for the reply. readException then rethrows whatever the service
             * reported before the result is read. Both parcels are recycled in finally on every
             * path.
             */
            public String getOSVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String result;
                try {
                    _data.writeInterfaceToken("com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem");
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            public void getTermInfo(Intent intent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem");
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // The Intent is filled in place only when the service marked one as present. A
                    // zero marker leaves the caller's Intent as it was.
                    if (0 != _reply.readInt()) {
                        intent.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void getUpdateResult(AidlOnTMSUpdateResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem");
                    // A null listener is sent as a null binder, which onTransact case 3 turns back
                    // into a null listener.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void reboot() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem");
                    // Flags 0 makes this wait until the service's reboot method returns or throws.
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public boolean update() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean result;
                try {
                    _data.writeInterfaceToken("com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem");
                    this.mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int from the reply counts as true.
                    result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            public String getDownloadPath() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String result;
                try {
                    _data.writeInterfaceToken("com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem");
                    this.mRemote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            public int getDownloadFreeSpace() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken("com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem");
                    this.mRemote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            public byte[] getAppInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                byte[] result;
                try {
                    _data.writeInterfaceToken("com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem");
                    this.mRemote.transact(8, _data, _reply, 0);
                    _reply.readException();
                    // createByteArray allocates a new array of the length the service sent, or
                    // returns null when that length is -1.
                    result = _reply.createByteArray();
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
                    _data.writeInterfaceToken("com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem");
                    this.mRemote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    // The version string is read exactly where onTransact case 9 wrote it, after
                    // the no-exception header.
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
