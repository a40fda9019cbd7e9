/*
 * Binder contract of the device service, generated with the aidl tool from:
 *
 *   package com.landicorp.android.deviceservice.aidl.device;
 *
 *   interface AidlParameterFile {
 *       boolean exists();
 *       boolean isFirstRun();
 *       String getString(String key, String defaultValue);
 *       boolean getBoolean(String key, boolean defaultValue);
 *       String getVersion();
 *   }
 */
package com.landicorp.android.deviceservice.aidl.device;
/**
 * Declares a Binder IPC contract with five read-only queries: two flags, a string lookup and a
 * boolean lookup that each take a key and a default, and a version string. On the service side,
 * Stub unpacks each incoming transaction by its code, calls the matching abstract method and
 * writes the result back. On the client side, Proxy packs the arguments into a Parcel, sends them
 * to the remote binder and reads the reply. asInterface chooses between the local object and a
 * Proxy. Default returns fixed values, and once registered through setDefaultImpl it answers calls
 * the remote side did not handle.
 */
public interface AidlParameterFile extends android.os.IInterface
{
  /** Default implementation for AidlParameterFile. */
  public static class Default implements com.landicorp.android.deviceservice.aidl.device.AidlParameterFile
  {
    @Override public boolean exists() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean isFirstRun() throws android.os.RemoteException
    {
      return false;
    }
    /**
     * Returns null instead of echoing defaultValue, so a caller that falls back to this object
     * gets null rather than its own default.
     */
    @Override public java.lang.String getString(java.lang.String key, java.lang.String defaultValue) throws android.os.RemoteException
    {
      return null;
    }
    /**
     * Returns false even when defaultValue is true; the default argument is ignored.
     */
    @Override public boolean getBoolean(java.lang.String key, boolean defaultValue) throws android.os.RemoteException
    {
      return false;
    }
    @Override public java.lang.String getVersion() throws android.os.RemoteException
    {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      // No Binder stands behind this object, so it can only serve as an in-process fallback, not
      // be sent to another process.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.landicorp.android.deviceservice.aidl.device.AidlParameterFile
  {
    /**
     * Both processes must use this same token: Proxy writes it at the start of every request, and
     * onTransact checks it before reading any argument.
     */
    private static final java.lang.String DESCRIPTOR = "com.landicorp.android.deviceservice.aidl.device.AidlParameterFile";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR lets queryLocalInterface in the same process
      // return it directly.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.landicorp.android.deviceservice.aidl.device.AidlParameterFile interface,
     * generating a proxy if needed.
     */
    public static com.landicorp.android.deviceservice.aidl.device.AidlParameterFile asInterface(android.os.IBinder obj)
    {
      // A null binder, for example from a service that is not yet connected, yields null rather
      // than a Proxy.
      if ((obj==null)) {
        return null;
      }
      // In the same process this returns the object itself, so calls run as plain method calls
      // with no parceling; otherwise the remote binder is wrapped in a Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.landicorp.android.deviceservice.aidl.device.AidlParameterFile))) {
        return ((com.landicorp.android.deviceservice.aidl.device.AidlParameterFile)iin);
      }
      return new com.landicorp.android.deviceservice.aidl.device.AidlParameterFile.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // This answers the standard descriptor query and needs no interface-token check.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_exists:
        {
          // enforceInterface reads the token Proxy wrote and rejects the call if it differs from
          // DESCRIPTOR, so a mismatched client never reaches exists().
          data.enforceInterface(descriptor);
          boolean _result = this.exists();
          // writeNoException must come before the result, because Proxy calls readException first
          // and then reads the value.
          reply.writeNoException();
          // Booleans travel as 1 or 0; the reading side treats any nonzero value as true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_isFirstRun:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isFirstRun();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getString:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // Arguments are read in the order Proxy wrote them, key then defaultValue. Both are
          // strings, so swapping the order on one side would silently swap their values.
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _result = this.getString(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getBoolean:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _arg1;
          // defaultValue arrives as an int, for example 1 for true, and is turned back into a
          // boolean here.
          _arg1 = (0!=data.readInt());
          boolean _result = this.getBoolean(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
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
          // Codes not listed here go to Binder, which handles its own standard codes and reports
          // any others as unhandled.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Each call obtains one request Parcel and one reply Parcel and recycles both in finally, so
     * they are released even when transact or readException throws.
     */
    private static class Proxy implements com.landicorp.android.deviceservice.aidl.device.AidlParameterFile
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public boolean exists() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 makes this a blocking call that returns once the reply is filled. A false
          // result means the remote side did not handle the code, and if a default implementation
          // is registered the call goes to it instead.
          boolean _status = mRemote.transact(Stub.TRANSACTION_exists, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().exists();
          }
          // If the service wrote an exception in place of the no-exception header, this rethrows
          // it in the caller, and no result is read.
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isFirstRun() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isFirstRun, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isFirstRun();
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
      @Override public java.lang.String getString(java.lang.String key, java.lang.String defaultValue) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The write order must match the reads in onTransact: key first, then defaultValue.
          _data.writeString(key);
          _data.writeString(defaultValue);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getString, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getString(key, defaultValue);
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
      @Override public boolean getBoolean(java.lang.String key, boolean defaultValue) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(key);
          // The boolean is encoded as an int, for example true becomes 1, matching the nonzero
          // test on the service side.
          _data.writeInt(((defaultValue)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_getBoolean, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getBoolean(key, defaultValue);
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
          // The string read here is whatever the service passed to writeString, and it may be
          // null.
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * This field is static, so one fallback is shared by every Proxy in the process; it is only
       * set through setDefaultImpl.
       */
      public static com.landicorp.android.deviceservice.aidl.device.AidlParameterFile sDefaultImpl;
    }
    /**
     * The codes run in declaration order from FIRST_CALL_TRANSACTION, 0 through 4. Client and
     * service must use the same numbering, or a call would run a different method.
     */
    static final int TRANSACTION_exists = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_isFirstRun = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getString = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getBoolean = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    /**
     * Only the first non-null registration takes effect. For example, a second call, or a call
     * with null, leaves the stored fallback unchanged and returns false.
     */
    public static boolean setDefaultImpl(com.landicorp.android.deviceservice.aidl.device.AidlParameterFile impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    /**
     * Returns null until setDefaultImpl has succeeded, and Proxy only falls back when this is
     * non-null.
     */
    public static com.landicorp.android.deviceservice.aidl.device.AidlParameterFile getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public boolean exists() throws android.os.RemoteException;
  public boolean isFirstRun() throws android.os.RemoteException;
  /**
   * Both key and defaultValue are sent to the service, and the returned value is whatever the
   * implementation chooses, including null.
   */
  public java.lang.String getString(java.lang.String key, java.lang.String defaultValue) throws android.os.RemoteException;
  public boolean getBoolean(java.lang.String key, boolean defaultValue) throws android.os.RemoteException;
  public java.lang.String getVersion() throws android.os.RemoteException;
}
