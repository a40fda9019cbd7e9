/*
 * Binder contract of the device service, generated with the aidl tool from:
 *
 *   package com.landicorp.android.deviceservice.aidl.device;
 *
 *   import com.landicorp.android.deviceservice.aidl.listener.AidlOnPinInputListener;
 *
 *   interface AidlPinpad {
 *       boolean open();
 *       boolean close();
 *       boolean isOpen();
 *       boolean format();
 *       int getLastError();
 *       boolean loadMainKey(int mainKeyId, in byte[] key);
 *       boolean loadWorkKey(int keySystem, int keyType, int workKeyId, in byte[] workKey, in byte[] kcv);
 *       void setPinLengthLimit(in byte[] limit);
 *       void setOnPinInputListener(AidlOnPinInputListener listener);
 *       boolean sendKey(int key);
 *       void inputOnlinePin(in byte[] panBlock, int keyId);
 *       void inputOfflinePin();
 *       byte[] calcMAC(int keyId, in byte[] data);
 *       byte[] encryptMagTrack(int keyId, in byte[] data);
 *       String getVersion();
 *   }
 */
package com.landicorp.android.deviceservice.aidl.device;
/**
 * Declares a Binder interface of fifteen calls and the three nested classes that carry those calls
 * between processes. A client gets an instance from Stub.asInterface. A binder that lives in the
 * same process comes back as its own Stub and is called directly. A remote binder is wrapped in
 * Proxy, which writes the interface token and the arguments into a Parcel, sends them under a
 * numbered transaction code and reads the result back. On the service side, Stub.onTransact checks
 * the token, reads the arguments in the same order, calls the concrete subclass and writes the
 * result. Default answers with false, 0, null or nothing, and it can be registered once through
 * setDefaultImpl as the proxy's fallback.
 */
public interface AidlPinpad extends android.os.IInterface
{
  /** Default implementation for AidlPinpad. */
  public static class Default implements com.landicorp.android.deviceservice.aidl.device.AidlPinpad
  {
    /**
     * Every Default method ignores its arguments and returns a neutral value without throwing, so
     * a fallback call yields false, 0, null or nothing rather than an error.
     */
    @Override public boolean open() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean close() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean isOpen() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean format() throws android.os.RemoteException
    {
      return false;
    }
    /**
     * The fallback returns 0 unconditionally, so a caller cannot tell it apart from a real error
     * code of 0 sent by the service.
     */
    @Override public int getLastError() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public boolean loadMainKey(int mainKeyId, byte[] key) throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean loadWorkKey(int keySystem, int keyType, int workKeyId, byte[] workKey, byte[] kcv) throws android.os.RemoteException
    {
      return false;
    }
    @Override public void setPinLengthLimit(byte[] limit) throws android.os.RemoteException
    {
    }
    @Override public void setOnPinInputListener(com.landicorp.android.deviceservice.aidl.listener.AidlOnPinInputListener listener) throws android.os.RemoteException
    {
    }
    @Override public boolean sendKey(int key) throws android.os.RemoteException
    {
      return false;
    }
    @Override public void inputOnlinePin(byte[] panBlock, int keyId) throws android.os.RemoteException
    {
    }
    @Override public void inputOfflinePin() throws android.os.RemoteException
    {
    }
    /**
     * The fallback returns null, not an empty array, so callers that take the result's length must
     * check for null first.
     */
    @Override public byte[] calcMAC(int keyId, byte[] data) throws android.os.RemoteException
    {
      return null;
    }
    @Override public byte[] encryptMagTrack(int keyId, byte[] data) throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getVersion() throws android.os.RemoteException
    {
      return null;
    }
    /**
     * Default has no Binder behind it, so asBinder yields null; Proxy reaches it in-process
     * through getDefaultImpl, where no binder is needed.
     */
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.landicorp.android.deviceservice.aidl.device.AidlPinpad
  {
    /**
     * This token is written first into every request by Proxy and checked by enforceInterface in
     * onTransact. It is also the key that attachInterface registers, which is how asInterface
     * finds a local Stub, so both ends must use the identical string.
     */
    private static final java.lang.String DESCRIPTOR = "com.landicorp.android.deviceservice.aidl.device.AidlPinpad";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under DESCRIPTOR so that queryLocalInterface on this binder returns
      // it; asInterface relies on that to skip the proxy when client and service share a process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.landicorp.android.deviceservice.aidl.device.AidlPinpad interface,
     * generating a proxy if needed.
     */
    public static com.landicorp.android.deviceservice.aidl.device.AidlPinpad asInterface(android.os.IBinder obj)
    {
      // A null binder yields a null interface rather than a proxy wrapped around nothing.
      if ((obj==null)) {
        return null;
      }
      // queryLocalInterface returns an object only for a binder in this process that attached one
      // under DESCRIPTOR; for a binder of another process it returns null.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // The instanceof check ensures that an object attached under the same descriptor but of
      // another type is not cast; such a binder falls through to a proxy.
      if (((iin!=null)&&(iin instanceof com.landicorp.android.deviceservice.aidl.device.AidlPinpad))) {
        // In-process calls then run directly on the implementation without any parceling, so it
        // receives the caller's own array and listener objects.
        return ((com.landicorp.android.deviceservice.aidl.device.AidlPinpad)iin);
      }
      // Each asInterface call on a remote binder creates a new Proxy; proxies hold no state
      // besides the binder, so several may coexist.
      return new com.landicorp.android.deviceservice.aidl.device.AidlPinpad.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      // The Stub is itself the Binder, so handing it out passes this very object, and remote
      // callers reach it through onTransact.
      return this;
    }
    /**
     * Runs in the service process for each incoming transaction: code selects the method, data
     * holds the token and the arguments in the order Proxy wrote them, and reply receives an
     * exception header followed by any result. Returning true tells the caller's transact that the
     * code was handled.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // This case reads nothing from data, so no token check precedes it; it replies with
        // DESCRIPTOR alone.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_open:
        {
          // enforceInterface throws if the request's leading token is not DESCRIPTOR, so a parcel
          // built for another interface is never read as this one's arguments; afterwards the read
          // position is at the first argument.
          data.enforceInterface(descriptor);
          boolean _result = this.open();
          // The no-exception header must precede the result, because Proxy calls readException
          // before it reads anything else.
          reply.writeNoException();
          // Booleans travel as an int: true is written as 1 and false as 0, and Proxy turns any
          // nonzero value back into true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_close:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.close();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_isOpen:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isOpen();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_format:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.format();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getLastError:
        {
          data.enforceInterface(descriptor);
          int _result = this.getLastError();
          reply.writeNoException();
          // The int result is written unchanged and read back by Proxy.getLastError with readInt.
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_loadMainKey:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // Arguments are read in exactly the order Proxy wrote them, int then array; reading the
          // array first would take mainKeyId as the array length.
          _arg0 = data.readInt();
          byte[] _arg1;
          // createByteArray builds a new array of the length the proxy wrote; a null sent by the
          // caller comes back as null, so the implementation can receive a null key.
          _arg1 = data.createByteArray();
          boolean _result = this.loadMainKey(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_loadWorkKey:
        {
          data.enforceInterface(descriptor);
          // Three ints are read, then two arrays, mirroring Proxy.loadWorkKey: a call
          // loadWorkKey(1, 2, 3, wk, kcv) arrives as _arg0=1, _arg1=2, _arg2=3, then copies of wk
          // and kcv.
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          byte[] _arg3;
          _arg3 = data.createByteArray();
          byte[] _arg4;
          _arg4 = data.createByteArray();
          boolean _result = this.loadWorkKey(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_setPinLengthLimit:
        {
          data.enforceInterface(descriptor);
          byte[] _arg0;
          _arg0 = data.createByteArray();
          // Void calls still write the no-exception header, which is the entire reply; the
          // caller's readException needs it.
          this.setPinLengthLimit(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setOnPinInputListener:
        {
          data.enforceInterface(descriptor);
          com.landicorp.android.deviceservice.aidl.listener.AidlOnPinInputListener _arg0;
          // The caller sent its listener as a binder, and the listener type's asInterface turns it
          // back into an object that the implementation can call.
          _arg0 = com.landicorp.android.deviceservice.aidl.listener.AidlOnPinInputListener.Stub.asInterface(data.readStrongBinder());
          this.setOnPinInputListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendKey:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // The key value is passed through unchanged as an int; its meaning is left to the
          // implementation.
          _arg0 = data.readInt();
          boolean _result = this.sendKey(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_inputOnlinePin:
        {
          data.enforceInterface(descriptor);
          byte[] _arg0;
          // Here the array comes before the int, the reverse of loadMainKey and calcMAC, matching
          // the write order in Proxy.inputOnlinePin.
          _arg0 = data.createByteArray();
          int _arg1;
          _arg1 = data.readInt();
          this.inputOnlinePin(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_inputOfflinePin:
        {
          data.enforceInterface(descriptor);
          // No arguments follow the token, so nothing is read after enforceInterface.
          this.inputOfflinePin();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_calcMAC:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          byte[] _arg1;
          _arg1 = data.createByteArray();
          byte[] _result = this.calcMAC(_arg0, _arg1);
          reply.writeNoException();
          // A null result is written as a null array, and Proxy's createByteArray returns it as
          // null.
          reply.writeByteArray(_result);
          return true;
        }
        case TRANSACTION_encryptMagTrack:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          byte[] _arg1;
          _arg1 = data.createByteArray();
          byte[] _result = this.encryptMagTrack(_arg0, _arg1);
          reply.writeNoException();
          // The encrypted bytes go back in the same length-prefixed form as calcMAC's result.
          reply.writeByteArray(_result);
          return true;
        }
        case TRANSACTION_getVersion:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getVersion();
          reply.writeNoException();
          // writeString also carries null, which Proxy's readString returns as null.
          reply.writeString(_result);
          return true;
        }
        default:
        {
          // Other codes go to Binder.onTransact, which handles the framework's own codes and
          // returns false for unknown ones; the proxy receives that false as the status of
          // transact.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * This is the client-side object around the remote binder, and each method follows one
     * pattern. It obtains two parcels, writes the token and the arguments, and transacts
     * synchronously. If the transaction was not handled it falls back to the default
     * implementation; otherwise it rethrows any remote exception and reads the result. Both
     * parcels are recycled in every case.
     */
    private static class Proxy implements com.landicorp.android.deviceservice.aidl.device.AidlPinpad
    {
      /**
       * This is the binder received from the service, and every call goes through its transact.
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
       * Returns the local constant without a round trip, so it does not confirm what the remote
       * side implements.
       */
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public boolean open() throws android.os.RemoteException
      {
        // Parcels come from a shared pool; the finally block returns both even when transact or
        // readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          // The token must be written first, because the stub's enforceInterface reads it before
          // any argument.
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 make the call synchronous: this thread blocks until the service has written
          // the reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_open, _data, _reply, 0);
          // A false status means the service did not handle the code; if a default implementation
          // is set, it answers locally and the reply is left unread, and otherwise the reply is
          // parsed anyway.
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().open();
          }
          // readException rethrows an exception that the service side recorded in the reply header
          // in place of a result.
          _reply.readException();
          // The service writes 1 or 0, so 1 gives true and 0 gives false.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        // The result is a plain local copy read before the finally block, so it survives the
        // recycling of the reply parcel.
        return _result;
      }
      @Override public boolean close() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_close, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().close();
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isOpen() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isOpen, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isOpen();
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean format() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_format, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().format();
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getLastError() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getLastError, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getLastError();
          }
          _reply.readException();
          // The int is returned exactly as the service wrote it, with no boolean conversion.
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean loadMainKey(int mainKeyId, byte[] key) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The int is written before the array, the order in which the stub reads them.
          _data.writeInt(mainKeyId);
          _data.writeByteArray(key);
          boolean _status = mRemote.transact(Stub.TRANSACTION_loadMainKey, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().loadMainKey(mainKeyId, key);
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean loadWorkKey(int keySystem, int keyType, int workKeyId, byte[] workKey, byte[] kcv) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The write order of three ints and then the workKey and kcv arrays must match the
          // stub's five reads one for one.
          _data.writeInt(keySystem);
          _data.writeInt(keyType);
          _data.writeInt(workKeyId);
          _data.writeByteArray(workKey);
          _data.writeByteArray(kcv);
          boolean _status = mRemote.transact(Stub.TRANSACTION_loadWorkKey, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().loadWorkKey(keySystem, keyType, workKeyId, workKey, kcv);
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void setPinLengthLimit(byte[] limit) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The array is written with its length, so the stub can rebuild it; a null array is also
          // encoded.
          _data.writeByteArray(limit);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setPinLengthLimit, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setPinLengthLimit(limit);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setOnPinInputListener(com.landicorp.android.deviceservice.aidl.listener.AidlOnPinInputListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null listener is sent as a null binder; otherwise the listener's own binder is sent,
          // so that the service can call back into this process.
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setOnPinInputListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setOnPinInputListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean sendKey(int key) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The key code is sent as a single int.
          _data.writeInt(key);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendKey, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().sendKey(key);
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void inputOnlinePin(byte[] panBlock, int keyId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // panBlock is written before keyId, the reverse of calcMAC's order, and the stub reads
          // them in the same order.
          _data.writeByteArray(panBlock);
          _data.writeInt(keyId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_inputOnlinePin, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().inputOnlinePin(panBlock, keyId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void inputOfflinePin() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The request holds only the token, since inputOfflinePin takes no arguments.
          boolean _status = mRemote.transact(Stub.TRANSACTION_inputOfflinePin, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().inputOfflinePin();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public byte[] calcMAC(int keyId, byte[] data) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        byte[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(keyId);
          _data.writeByteArray(data);
          boolean _status = mRemote.transact(Stub.TRANSACTION_calcMAC, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().calcMAC(keyId, data);
          }
          _reply.readException();
          // createByteArray returns a new array, or null if the service wrote a null result.
          _result = _reply.createByteArray();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public byte[] encryptMagTrack(int keyId, byte[] data) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        byte[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(keyId);
          _data.writeByteArray(data);
          boolean _status = mRemote.transact(Stub.TRANSACTION_encryptMagTrack, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().encryptMagTrack(keyId, data);
          }
          _reply.readException();
          // This is read the same way as calcMAC's result, so it may also be null.
          _result = _reply.createByteArray();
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
          // readString returns null if the service returned null.
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * This static fallback is shared by all proxies of this interface in the process; it stays
       * null until Stub.setDefaultImpl succeeds, and in that state a failed transact is not
       * redirected.
       */
      public static com.landicorp.android.deviceservice.aidl.device.AidlPinpad sDefaultImpl;
    }
    /**
     * Each code is FIRST_CALL_TRANSACTION plus the method's position. FIRST_CALL_TRANSACTION is 1,
     * so open is 1 and getVersion is 15. Proxy and Stub must agree on every number, so adding a
     * method anywhere but the end shifts every later code.
     */
    static final int TRANSACTION_open = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_close = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_isOpen = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_format = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getLastError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_loadMainKey = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_loadWorkKey = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_setPinLengthLimit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_setOnPinInputListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_sendKey = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_inputOnlinePin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_inputOfflinePin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_calcMAC = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_encryptMagTrack = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_getVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    /**
     * Accepts the first non-null implementation and returns true; a later call or a null argument
     * leaves the stored one in place and returns false. For example, setDefaultImpl(a) returns
     * true, and a following setDefaultImpl(b) returns false with a still stored.
     */
    public static boolean setDefaultImpl(com.landicorp.android.deviceservice.aidl.device.AidlPinpad impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    /**
     * Returns null until setDefaultImpl has succeeded, and each Proxy method checks for that
     * before delegating.
     */
    public static com.landicorp.android.deviceservice.aidl.device.AidlPinpad getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * Through Proxy, any of these methods can throw RemoteException, for example when the service's
   * process has died.
   */
  public boolean open() throws android.os.RemoteException;
  public boolean close() throws android.os.RemoteException;
  public boolean isOpen() throws android.os.RemoteException;
  public boolean format() throws android.os.RemoteException;
  public int getLastError() throws android.os.RemoteException;
  public boolean loadMainKey(int mainKeyId, byte[] key) throws android.os.RemoteException;
  public boolean loadWorkKey(int keySystem, int keyType, int workKeyId, byte[] workKey, byte[] kcv) throws android.os.RemoteException;
  public void setPinLengthLimit(byte[] limit) throws android.os.RemoteException;
  public void setOnPinInputListener(com.landicorp.android.deviceservice.aidl.listener.AidlOnPinInputListener listener) throws android.os.RemoteException;
  public boolean sendKey(int key) throws android.os.RemoteException;
  public void inputOnlinePin(byte[] panBlock, int keyId) throws android.os.RemoteException;
  public void inputOfflinePin() throws android.os.RemoteException;
  /**
   * Callers should expect null both from the fallback and from a service that returned null.
   */
  public byte[] calcMAC(int keyId, byte[] data) throws android.os.RemoteException;
  public byte[] encryptMagTrack(int keyId, byte[] data) throws android.os.RemoteException;
  public java.lang.String getVersion() throws android.os.RemoteException;
}
