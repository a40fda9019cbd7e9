/*
 * Binder contract of the device service, generated with the aidl tool from:
 *
 *   package com.landicorp.android.deviceservice.aidl.device;
 *
 *   import com.landicorp.android.deviceservice.aidl.listener.AidlOnPrintFinishListener;
 *
 *   interface AidlPrinter {
 *       void open(AidlOnPrintFinishListener listener);
 *       void close();
 *       void feedLine(int lines);
 *       void println(String text);
 *       boolean isReady();
 *       String getVersion();
 *   }
 */
package com.landicorp.android.deviceservice.aidl.device;
/**
 * Declares a Binder interface of six calls and the three nested classes that move those calls
 * between processes. Stub.asInterface returns the local Stub for a binder in the same process and
 * otherwise wraps the binder in Proxy. Proxy writes the interface token and arguments into a
 * Parcel, sends them under a numbered code and reads the reply. On the service side,
 * Stub.onTransact verifies the token, reads the arguments in the same order and calls the concrete
 * subclass. Default answers with false, null or nothing, and setDefaultImpl can register it once
 * as the proxy's fallback when a transaction is not handled.
 */
public interface AidlPrinter extends android.os.IInterface
{
  /** Default implementation for AidlPrinter. */
  public static class Default implements com.landicorp.android.deviceservice.aidl.device.AidlPrinter
  {
    /**
     * Every Default method ignores its arguments; the listener passed to open is never called.
     */
    @Override public void open(com.landicorp.android.deviceservice.aidl.listener.AidlOnPrintFinishListener listener) throws android.os.RemoteException
    {
    }
    @Override public void close() throws android.os.RemoteException
    {
    }
    @Override public void feedLine(int lines) throws android.os.RemoteException
    {
    }
    @Override public void println(java.lang.String text) throws android.os.RemoteException
    {
    }
    @Override public boolean isReady() throws android.os.RemoteException
    {
      // The fallback reports not ready, with no check of any device behind it.
      return false;
    }
    @Override public java.lang.String getVersion() throws android.os.RemoteException
    {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      // Default has no binder, so asBinder yields null; Proxy only calls it in-process.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.landicorp.android.deviceservice.aidl.device.AidlPrinter
  {
    /**
     * This token leads every request and is the key under which the constructor attaches the Stub;
     * both ends must use the identical string.
     */
    private static final java.lang.String DESCRIPTOR = "com.landicorp.android.deviceservice.aidl.device.AidlPrinter";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Attaching under DESCRIPTOR lets queryLocalInterface return this object, so in-process
      // clients skip parceling.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.landicorp.android.deviceservice.aidl.device.AidlPrinter interface,
     * generating a proxy if needed.
     */
    public static com.landicorp.android.deviceservice.aidl.device.AidlPrinter asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // queryLocalInterface returns an object only for a binder of this process, and the
      // instanceof check keeps another type attached under the same name from being cast.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.landicorp.android.deviceservice.aidl.device.AidlPrinter))) {
        return ((com.landicorp.android.deviceservice.aidl.device.AidlPrinter)iin);
      }
      // A remote binder gets a new Proxy on each asInterface call.
      return new com.landicorp.android.deviceservice.aidl.device.AidlPrinter.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      // The switch maps each code to one method; arguments are read in the order Proxy wrote them,
      // and the reply starts with the no-exception header that Proxy's readException consumes.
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
          // enforceInterface throws if the leading token is not DESCRIPTOR, so no argument of a
          // foreign parcel is read.
          data.enforceInterface(descriptor);
          com.landicorp.android.deviceservice.aidl.listener.AidlOnPrintFinishListener _arg0;
          // The listener arrives as a binder and is turned back into the listener type, so the
          // implementation can call it across processes.
          _arg0 = com.landicorp.android.deviceservice.aidl.listener.AidlOnPrintFinishListener.Stub.asInterface(data.readStrongBinder());
          this.open(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_close:
        {
          data.enforceInterface(descriptor);
          this.close();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_feedLine:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // The line count is passed as a plain int with no range check here.
          _arg0 = data.readInt();
          this.feedLine(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_println:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // readString returns null if the caller sent null, so println's implementation can
          // receive a null text.
          _arg0 = data.readString();
          this.println(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isReady:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isReady();
          reply.writeNoException();
          // true is written as 1 and false as 0, and Proxy.isReady maps any nonzero value to true.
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
          // Unknown codes go to Binder.onTransact, which returns false for them; Proxy sees that
          // false as transact's status.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client-side object around the remote binder. Each method writes the token and arguments,
     * transacts synchronously with flags 0, and delegates to the default implementation when
     * transact returns false. Otherwise it rethrows a remote exception, reads any result, and
     * recycles both parcels in finally.
     */
    private static class Proxy implements com.landicorp.android.deviceservice.aidl.device.AidlPrinter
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
      @Override public void open(com.landicorp.android.deviceservice.aidl.listener.AidlOnPrintFinishListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null listener is sent as a null binder; otherwise its binder is sent so the service
          // can call back into this process.
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          // Flags 0 block this thread until the service replies, even though open returns nothing.
          boolean _status = mRemote.transact(Stub.TRANSACTION_open, _data, _reply, 0);
          // The default implementation answers only when the service reports the code as
          // unhandled; then the reply is left unread.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().open(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void close() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_close, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().close();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void feedLine(int lines) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The int is the only argument and matches the stub's single readInt.
          _data.writeInt(lines);
          boolean _status = mRemote.transact(Stub.TRANSACTION_feedLine, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().feedLine(lines);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void println(java.lang.String text) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // writeString carries null as well, and the stub's readString returns it as null.
          _data.writeString(text);
          boolean _status = mRemote.transact(Stub.TRANSACTION_println, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().println(text);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean isReady() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isReady, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isReady();
          }
          _reply.readException();
          // The service writes 1 or 0, so 1 gives true and 0 gives false.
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
          // The string is read before finally recycles the reply, so the returned value outlives
          // the parcel.
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * This static fallback is shared by all Printer proxies in the process and stays null until
       * Stub.setDefaultImpl succeeds.
       */
      public static com.landicorp.android.deviceservice.aidl.device.AidlPrinter sDefaultImpl;
    }
    /**
     * Each code is FIRST_CALL_TRANSACTION, which is 1, plus the method's position, so open is 1
     * and getVersion is 6; Proxy and Stub must share this numbering.
     */
    static final int TRANSACTION_open = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_close = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_feedLine = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_println = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_isReady = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_getVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    /**
     * Stores only the first non-null implementation and returns true; later or null arguments
     * return false and change nothing.
     */
    public static boolean setDefaultImpl(com.landicorp.android.deviceservice.aidl.device.AidlPrinter impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.landicorp.android.deviceservice.aidl.device.AidlPrinter getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * Through Proxy, each method can throw RemoteException, for example when the service's process
   * has died.
   */
  public void open(com.landicorp.android.deviceservice.aidl.listener.AidlOnPrintFinishListener listener) throws android.os.RemoteException;
  public void close() throws android.os.RemoteException;
  public void feedLine(int lines) throws android.os.RemoteException;
  public void println(java.lang.String text) throws android.os.RemoteException;
  public boolean isReady() throws android.os.RemoteException;
  public java.lang.String getVersion() throws android.os.RemoteException;
}
