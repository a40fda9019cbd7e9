/*
 * Defines a Binder IPC contract for a serial port service, along with the code that carries each
 * of its eight calls between processes. A client gets an implementation through Stub.asInterface.
 * That returns the service object itself when it lives in the same process, and otherwise wraps
 * the binder in a Proxy. Each Proxy method writes an interface token and its arguments into a
 * Parcel, sends them under a fixed transaction code, and decodes the reply. Stub.onTransact on the
 * service side reads the same fields in the same order, calls the concrete method, and writes a
 * no-exception header followed by the result. Both sides must agree on every code and on the field
 * order, because the parcel carries no field names.
 */
package com.landicorp.android.deviceservice.aidl.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AidlSerialPort extends IInterface {
    int open() throws RemoteException;

    int close() throws RemoteException;

    /**
     * The three values travel as plain ints in the order baudrate, dataBits, stopBits.
     */
    int init(int baudrate, int dataBits, int stopBits) throws RemoteException;

    int clearInputBuffer() throws RemoteException;

    /**
     * The caller supplies the buffer, but only its length travels to the service. The bytes the
     * service fills in are copied back into this same array when the call returns.
     */
    int read(byte[] data, int timeOut) throws RemoteException;

    int write(byte[] data, int timeOut) throws RemoteException;

    /**
     * The flag travels as int 1 or 0.
     */
    boolean isBufferEmpty(boolean isEMVPowertDown) throws RemoteException;

    String getVersion() throws RemoteException;

    /**
     * A concrete service subclasses Stub and implements the eight methods. The Binder framework
     * delivers each incoming call to onTransact.
     */
    abstract class Stub extends Binder implements AidlSerialPort {
        private static final String DESCRIPTOR = "com.landicorp.android.deviceservice.aidl.device.AidlSerialPort";
        /**
         * These codes match the literal numbers used in onTransact and in Proxy, and those
         * literals are what actually go on the wire. Any renumbering has to change all three
         * places together.
         */
        static final int TRANSACTION_clearInputBuffer = 4;
        static final int TRANSACTION_close = 2;
        static final int TRANSACTION_getVersion = 8;
        static final int TRANSACTION_init = 3;
        static final int TRANSACTION_isBufferEmpty = 7;
        static final int TRANSACTION_open = 1;
        static final int TRANSACTION_read = 5;
        static final int TRANSACTION_write = 6;

        /**
         * Registers this object under the descriptor so that queryLocalInterface in the same
         * process finds it, which lets asInterface skip marshaling.
         */
        public Stub() {
            this.attachInterface(this, "com.landicorp.android.deviceservice.aidl.device.AidlSerialPort");
        }

        /**
         * Returns null for a null binder. Returns the local object when the binder belongs to this
         * process and implements the interface, and a new Proxy otherwise, so a caller in another
         * process always gets a Proxy.
         */
        public static AidlSerialPort asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.landicorp.android.deviceservice.aidl.device.AidlSerialPort");
                return (AidlSerialPort) ((iin != null && iin instanceof AidlSerialPort) ? (AidlSerialPort) iin : new Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token, reads arguments in the order the Proxy wrote them, and calls
         * the implementation. It writes writeNoException before the result because every Proxy
         * method calls readException before reading anything else. Returning true marks the code
         * as handled, and unknown codes fall through to Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // enforceInterface rejects a parcel whose leading token is not this
                    // descriptor, so a call meant for another interface that uses the same code
                    // does not run here.
                    data.enforceInterface("com.landicorp.android.deviceservice.aidl.device.AidlSerialPort");
                    int openRel = this.open();
                    reply.writeNoException();
                    reply.writeInt(openRel);
                    return true;
                case 2:
                    data.enforceInterface("com.landicorp.android.deviceservice.aidl.device.AidlSerialPort");
                    int closeRel = this.close();
                    reply.writeNoException();
                    reply.writeInt(closeRel);
                    return true;
                case 3:
                    data.enforceInterface("com.landicorp.android.deviceservice.aidl.device.AidlSerialPort");
                    // The read order must mirror Proxy.init. All three values are ints, so a
                    // swapped order would pass silently with wrong values.
                    int baudrate = data.readInt();
                    int dataBits = data.readInt();
                    int stopBits = data.readInt();
                    int initRel = this.init(baudrate, dataBits, stopBits);
                    reply.writeNoException();
                    reply.writeInt(initRel);
                    return true;
                case 4:
                    data.enforceInterface("com.landicorp.android.deviceservice.aidl.device.AidlSerialPort");
                    int clearInputBufferRel = this.clearInputBuffer();
                    reply.writeNoException();
                    reply.writeInt(clearInputBufferRel);
                    return true;
                case 5:
                    data.enforceInterface("com.landicorp.android.deviceservice.aidl.device.AidlSerialPort");
                    // Only the caller's buffer length arrives, and -1 means the caller passed
                    // null. For a 64-byte caller buffer the service allocates new byte[64] and the
                    // implementation fills it. The reply then carries the result int followed by
                    // those 64 bytes.
                    int readLength = data.readInt();
                    byte[] readBuffer = readLength < 0 ? null : new byte[readLength];
                    int readTimeOut = data.readInt();
                    int readRel = this.read(readBuffer, readTimeOut);
                    reply.writeNoException();
                    reply.writeInt(readRel);
                    // The array goes after the result because Proxy.read reads the int first and
                    // the bytes second.
                    reply.writeByteArray(readBuffer);
                    return true;
                case 6:
                    data.enforceInterface("com.landicorp.android.deviceservice.aidl.device.AidlSerialPort");
                    // createByteArray returns null when the proxy wrote a null array, which is
                    // sent as length -1.
                    byte[] writeBuffer = data.createByteArray();
                    int writeTimeOut = data.readInt();
                    int writeRel = this.write(writeBuffer, writeTimeOut);
                    reply.writeNoException();
                    reply.writeInt(writeRel);
                    return true;
                case 7:
                    data.enforceInterface("com.landicorp.android.deviceservice.aidl.device.AidlSerialPort");
                    // Any non-zero int counts as true. The proxy only ever sends 1 or 0.
                    boolean isEMVPowerDown = 0 != data.readInt();
                    boolean isBufferEmptyRel = this.isBufferEmpty(isEMVPowerDown);
                    reply.writeNoException();
                    reply.writeInt(isBufferEmptyRel ? 1 : 0);
                    return true;
                case 8:
                    data.enforceInterface("com.landicorp.android.deviceservice.aidl.device.AidlSerialPort");
                    String _result = this.getVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                // This is the value of IBinder.INTERFACE_TRANSACTION. It answers a descriptor
                // query with the interface name and needs no token check.
                case 1598968902:
                    reply.writeString("com.landicorp.android.deviceservice.aidl.device.AidlSerialPort");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation that turns each call into a blocking transact on the remote
         * binder held in mRemote.
         */
        private static class Proxy implements AidlSerialPort {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.landicorp.android.deviceservice.aidl.device.AidlSerialPort";
            }

            /**
             * Every Proxy method follows the same sequence. It obtains two parcels and writes the
             * token, then transacts with flags 0 so the thread waits for the reply. It then
             * rethrows any exception the service reported, reads the result, and recycles both
             * parcels in finally even if transact or readException throws.
             */
            public int open() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken("com.landicorp.android.deviceservice.aidl.device.AidlSerialPort");
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    // The finally block still runs after this return, so both parcels are recycled
                    // before the value reaches the caller.
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int close() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken("com.landicorp.android.deviceservice.aidl.device.AidlSerialPort");
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            public int init(int baudrate, int dataBits, int stopBits) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken("com.landicorp.android.deviceservice.aidl.device.AidlSerialPort");
                    // These are written in exactly the order onTransact case 3 reads them.
                    _data.writeInt(baudrate);
                    _data.writeInt(dataBits);
                    _data.writeInt(stopBits);
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            public int clearInputBuffer() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken("com.landicorp.android.deviceservice.aidl.device.AidlSerialPort");
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            public int read(byte[] data, int timeOut) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken("com.landicorp.android.deviceservice.aidl.device.AidlSerialPort");
                    // Only the length is sent, not the contents. A null buffer is sent as -1,
                    // which the service turns into a null array.
                    if (data == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(data.length);
                    }

                    _data.writeInt(timeOut);
                    this.mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                    // readByteArray copies the returned bytes into the caller's own array, so data
                    // comes back through the argument. Parcel throws if the returned length
                    // differs from data.length.
                    _reply.readByteArray(data);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            public int write(byte[] data, int timeOut) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken("com.landicorp.android.deviceservice.aidl.device.AidlSerialPort");
                    // The array is written with a length prefix and its contents. Nothing is
                    // copied back into it after the call.
                    _data.writeByteArray(data);
                    _data.writeInt(timeOut);
                    this.mRemote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            public boolean isBufferEmpty(boolean isEMVPowertDown) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean result;
                try {
                    _data.writeInterfaceToken("com.landicorp.android.deviceservice.aidl.device.AidlSerialPort");
                    // The boolean is encoded as int 1 or 0, matching the non-zero test in
                    // onTransact case 7.
                    _data.writeInt(isEMVPowertDown ? 1 : 0);
                    this.mRemote.transact(7, _data, _reply, 0);
                    _reply.readException();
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
                    _data.writeInterfaceToken("com.landicorp.android.deviceservice.aidl.device.AidlSerialPort");
                    this.mRemote.transact(8, _data, _reply, 0);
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
