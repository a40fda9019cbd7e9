/*
 * Binder contract of the device service, generated with the aidl tool from:
 *
 *   package com.landicorp.android.deviceservice.aidl.device;
 *
 *   import com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener;
 *   import com.landicorp.android.deviceservice.aidl.listener.AidlReadMifare1CardListener;
 *
 *   interface AidlMifare1Card {
 *       void authBlock(int block, int keyType, in byte[] key, AidlMifare1CardListener listener);
 *       void authSector(int sector, int keyType, in byte[] key, AidlMifare1CardListener listener);
 *       void readBlock(int block, AidlReadMifare1CardListener listener);
 *       void writeBlock(int block, in byte[] data, AidlMifare1CardListener listener);
 *       void restoreRAM(int block, AidlMifare1CardListener listener);
 *       void transferRAM(int block, AidlMifare1CardListener listener);
 *       void increase(int block, int value, AidlMifare1CardListener listener);
 *       void decrease(int block, int value, AidlMifare1CardListener listener);
 *       void halt();
 *       boolean exists();
 *       String getDriverName();
 *       String getVersion();
 *   }
 */
package com.landicorp.android.deviceservice.aidl.device;
/**
 * Both ends of the card-access binder channel use this type: a service subclasses Stub and
 * implements the twelve methods, and a client gets an instance from Stub.asInterface and calls the
 * same methods. Proxy turns each call into a transaction, and Stub.onTransact unpacks it. The
 * eight card operations return void, and their reply carries only a status header, so the listener
 * passed with each one is the only way a result other than an exception can come back.
 */
public interface AidlMifare1Card extends android.os.IInterface
{
  /** Default implementation for AidlMifare1Card. */
  public static class Default implements com.landicorp.android.deviceservice.aidl.device.AidlMifare1Card
  {
    /**
     * Every method of Default is a no-op. The three value-returning ones answer false, null and
     * null, so a proxy that falls back to an installed Default reports exists as false and both
     * names as null.
     */
    @Override public void authBlock(int block, int keyType, byte[] key, com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener listener) throws android.os.RemoteException
    {
    }
    @Override public void authSector(int sector, int keyType, byte[] key, com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener listener) throws android.os.RemoteException
    {
    }
    @Override public void readBlock(int block, com.landicorp.android.deviceservice.aidl.listener.AidlReadMifare1CardListener listener) throws android.os.RemoteException
    {
    }
    @Override public void writeBlock(int block, byte[] data, com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener listener) throws android.os.RemoteException
    {
    }
    @Override public void restoreRAM(int block, com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener listener) throws android.os.RemoteException
    {
    }
    @Override public void transferRAM(int block, com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener listener) throws android.os.RemoteException
    {
    }
    @Override public void increase(int block, int value, com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener listener) throws android.os.RemoteException
    {
    }
    @Override public void decrease(int block, int value, com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener listener) throws android.os.RemoteException
    {
    }
    @Override public void halt() throws android.os.RemoteException
    {
    }
    @Override public boolean exists() throws android.os.RemoteException
    {
      return false;
    }
    @Override public java.lang.String getDriverName() throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getVersion() throws android.os.RemoteException
    {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      // A Default has no binder behind it, so writing one where a binder is expected sends null.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.landicorp.android.deviceservice.aidl.device.AidlMifare1Card
  {
    /**
     * Interface token. Each Proxy call writes it first, and each Stub case checks it with
     * enforceInterface before reading arguments. It is also the key that queryLocalInterface looks
     * up, so client and service must carry the identical string or calls are rejected.
     */
    private static final java.lang.String DESCRIPTOR = "com.landicorp.android.deviceservice.aidl.device.AidlMifare1Card";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR makes queryLocalInterface on this binder return
      // the Stub itself. That lets asInterface hand back the implementation directly, with no
      // marshalling, when client and service share a process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.landicorp.android.deviceservice.aidl.device.AidlMifare1Card interface,
     * generating a proxy if needed.
     */
    public static com.landicorp.android.deviceservice.aidl.device.AidlMifare1Card asInterface(android.os.IBinder obj)
    {
      // A null binder yields a null interface instead of a Proxy wrapped around a null mRemote.
      if ((obj==null)) {
        return null;
      }
      // queryLocalInterface returns non-null only for a local binder registered under this
      // descriptor. The instanceof test still guards the cast in case some other type was
      // registered under the same string.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.landicorp.android.deviceservice.aidl.device.AidlMifare1Card))) {
        return ((com.landicorp.android.deviceservice.aidl.device.AidlMifare1Card)iin);
      }
      // Any binder that is not a local implementation gets wrapped, so every call on the result is
      // marshalled. A new Proxy is created on each asInterface call; nothing is cached here.
      return new com.landicorp.android.deviceservice.aidl.device.AidlMifare1Card.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      // The Stub is its own binder, so handing it out exposes these methods to other processes.
      return this;
    }
    /**
     * Each case must read arguments in exactly the order and types that the matching Proxy method
     * wrote them, then call the implementation, then write writeNoException followed by any
     * result. The proxy reads the reply back in that same sequence.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // This answers a descriptor query without enforceInterface, because the caller is asking
        // which interface the binder speaks rather than invoking a method.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_authBlock:
        {
          // enforceInterface consumes and checks the token the proxy wrote first. Without it, the
          // following readInt would read the token's bytes and every argument after it would
          // shift.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          byte[] _arg2;
          // createByteArray gives a fresh array, or null when the proxy wrote a null key, so the
          // implementation has to handle a null key. Changes made to this array never reach the
          // caller, because nothing about it is written to the reply.
          _arg2 = data.createByteArray();
          com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener _arg3;
          // The listener arrives as a binder and is wrapped by the listener interface's own
          // asInterface. When client and service are in different processes, callbacks made on it
          // travel back across the binder to the client.
          _arg3 = com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener.Stub.asInterface(data.readStrongBinder());
          this.authBlock(_arg0, _arg1, _arg2, _arg3);
          // The status header is written only after the implementation returns, and it is the
          // first thing the proxy's readException consumes.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_authSector:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          byte[] _arg2;
          _arg2 = data.createByteArray();
          com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener _arg3;
          _arg3 = com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener.Stub.asInterface(data.readStrongBinder());
          this.authSector(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_readBlock:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          com.landicorp.android.deviceservice.aidl.listener.AidlReadMifare1CardListener _arg1;
          _arg1 = com.landicorp.android.deviceservice.aidl.listener.AidlReadMifare1CardListener.Stub.asInterface(data.readStrongBinder());
          // readBlock takes the read-listener type instead of the plain listener. The reply holds
          // only the status header, so the block's bytes cannot come back through this
          // transaction.
          this.readBlock(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_writeBlock:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          byte[] _arg1;
          // The block data arrives as a fresh array, or as null if the caller passed null.
          _arg1 = data.createByteArray();
          com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener _arg2;
          _arg2 = com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener.Stub.asInterface(data.readStrongBinder());
          this.writeBlock(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_restoreRAM:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener _arg1;
          _arg1 = com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener.Stub.asInterface(data.readStrongBinder());
          this.restoreRAM(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_transferRAM:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener _arg1;
          _arg1 = com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener.Stub.asInterface(data.readStrongBinder());
          this.transferRAM(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_increase:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener _arg2;
          _arg2 = com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener.Stub.asInterface(data.readStrongBinder());
          // Block and value are both plain ints, read in that order. No range or sign check
          // happens here, so any limit on value is up to the implementation.
          this.increase(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_decrease:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener _arg2;
          _arg2 = com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener.Stub.asInterface(data.readStrongBinder());
          this.decrease(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_halt:
        {
          data.enforceInterface(descriptor);
          // halt has no arguments or result, yet the reply still carries a status header, so the
          // calling proxy waits until the service's halt returns.
          this.halt();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_exists:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.exists();
          reply.writeNoException();
          // The boolean travels as an int, 1 for true and 0 for false. The proxy turns any nonzero
          // value back into true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getDriverName:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getDriverName();
          reply.writeNoException();
          // A null driver name is written as a null string and reaches the client as null.
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getVersion:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getVersion();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        default:
        {
          // Codes this switch does not list go to Binder.onTransact, which handles the framework's
          // own codes and returns false for the rest.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client-side marshaller. Each method obtains a request parcel and a reply parcel and writes
     * the token, then the arguments. It then makes a blocking transact and falls back to the
     * installed default only if transact returned false. Otherwise it runs readException and then
     * reads any result. Both parcels are recycled in finally on every path, including the early
     * fallback return and thrown exceptions.
     */
    private static class Proxy implements com.landicorp.android.deviceservice.aidl.device.AidlMifare1Card
    {
      /**
       * Set once by the constructor; every call on this proxy goes through this binder.
       */
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      /**
       * This is not part of the interface; it reports the same token that each request starts
       * with.
       */
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void authBlock(int block, int keyType, byte[] key, com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener listener) throws android.os.RemoteException
      {
        // Pooled parcels must be returned exactly once. The finally block below does that whether
        // transact, readException or the fallback returns or throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(block);
          _data.writeInt(keyType);
          // The key's contents are copied into the parcel, and null is written as a null-array
          // marker, so the caller's array is left untouched by the call.
          _data.writeByteArray(key);
          // Only the listener's binder crosses the process boundary; a null listener goes as a
          // null binder.
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          // Flags 0 makes this a two-way call: the thread blocks until the service's onTransact
          // finishes and the reply is filled.
          boolean _status = mRemote.transact(Stub.TRANSACTION_authBlock, _data, _reply, 0);
          // The fallback runs only when transact reports false and a default has been installed.
          // With no default installed, the method goes on to readException regardless.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().authBlock(block, keyType, key, listener);
            return;
          }
          // This rethrows an exception the service recorded in the reply. On success it just
          // consumes the header written by writeNoException.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void authSector(int sector, int keyType, byte[] key, com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(sector);
          _data.writeInt(keyType);
          _data.writeByteArray(key);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_authSector, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().authSector(sector, keyType, key, listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void readBlock(int block, com.landicorp.android.deviceservice.aidl.listener.AidlReadMifare1CardListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(block);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          // The request is the token, the block number and the listener, in the same order the
          // readBlock case unpacks them.
          boolean _status = mRemote.transact(Stub.TRANSACTION_readBlock, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().readBlock(block, listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void writeBlock(int block, byte[] data, com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(block);
          // The data array is written after the block number and before the listener, matching the
          // readInt, createByteArray, readStrongBinder order of the writeBlock case.
          _data.writeByteArray(data);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_writeBlock, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().writeBlock(block, data, listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void restoreRAM(int block, com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(block);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          // restoreRAM and transferRAM send the same shape, a block number and a listener, and
          // differ only in the transaction code. Passing the wrong code constant would run the
          // other operation without any error.
          boolean _status = mRemote.transact(Stub.TRANSACTION_restoreRAM, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().restoreRAM(block, listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void transferRAM(int block, com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(block);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_transferRAM, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().transferRAM(block, listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void increase(int block, int value, com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(block);
          // Both arguments are ints, so swapping these two writes would still compile but would
          // quietly swap block and value on the service side. For example, increase(4, 100) would
          // arrive as block 100 with value 4.
          _data.writeInt(value);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_increase, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().increase(block, value, listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void decrease(int block, int value, com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(block);
          _data.writeInt(value);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_decrease, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().decrease(block, value, listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void halt() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // halt sends only the interface token.
          boolean _status = mRemote.transact(Stub.TRANSACTION_halt, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().halt();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean exists() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_exists, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // The fallback's own answer is returned directly; with the Default class installed,
            // that is false.
            return getDefaultImpl().exists();
          }
          _reply.readException();
          // readInt comes after readException so the status header is consumed first. 1 becomes
          // true and 0 becomes false.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        // _result is assigned only inside try. If anything there throws, the exception leaves
        // after the parcels are recycled, so an unset value is never returned.
        return _result;
      }
      @Override public java.lang.String getDriverName() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getDriverName, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getDriverName();
          }
          _reply.readException();
          // Reading the string before readException would misread the status header as string
          // data.
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getVersion() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getVersion, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getVersion();
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * One static slot per interface, shared by every Proxy in the process. setDefaultImpl writes
       * it and getDefaultImpl reads it.
       */
      public static com.landicorp.android.deviceservice.aidl.device.AidlMifare1Card sDefaultImpl;
    }
    /**
     * FIRST_CALL_TRANSACTION is 1, so these codes run from authBlock at 1 to getVersion at 12.
     * Client and service must agree on every number, and inserting a method in the middle
     * renumbers each code after it.
     */
    static final int TRANSACTION_authBlock = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_authSector = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_readBlock = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_writeBlock = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_restoreRAM = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_transferRAM = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_increase = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_decrease = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_halt = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_exists = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_getDriverName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_getVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    /**
     * Only the first non-null implementation is accepted. setDefaultImpl(a) returns true; a later
     * setDefaultImpl(b) or setDefaultImpl(null) returns false, and a stays installed.
     */
    public static boolean setDefaultImpl(com.landicorp.android.deviceservice.aidl.device.AidlMifare1Card impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    /**
     * This returns null until setDefaultImpl succeeds, and every proxy method checks it before
     * falling back.
     */
    public static com.landicorp.android.deviceservice.aidl.device.AidlMifare1Card getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * Every interface method declares RemoteException because a Proxy call can fail in the binder
   * transport as well as in the service.
   */
  public void authBlock(int block, int keyType, byte[] key, com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener listener) throws android.os.RemoteException;
  public void authSector(int sector, int keyType, byte[] key, com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener listener) throws android.os.RemoteException;
  public void readBlock(int block, com.landicorp.android.deviceservice.aidl.listener.AidlReadMifare1CardListener listener) throws android.os.RemoteException;
  public void writeBlock(int block, byte[] data, com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener listener) throws android.os.RemoteException;
  public void restoreRAM(int block, com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener listener) throws android.os.RemoteException;
  public void transferRAM(int block, com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener listener) throws android.os.RemoteException;
  public void increase(int block, int value, com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener listener) throws android.os.RemoteException;
  public void decrease(int block, int value, com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener listener) throws android.os.RemoteException;
  public void halt() throws android.os.RemoteException;
  public boolean exists() throws android.os.RemoteException;
  public java.lang.String getDriverName() throws android.os.RemoteException;
  public java.lang.String getVersion() throws android.os.RemoteException;
}
