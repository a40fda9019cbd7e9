/*
 * Binder contract of the device service, generated with the aidl tool from:
 *
 *   package com.landicorp.android.deviceservice.aidl.device;
 *
 *   import com.landicorp.android.deviceservice.aidl.listener.AidlOnScanListener;
 *
 *   interface AidlScan {
 *       void scan(AidlOnScanListener listener, int timeout);
 *       void stopScan();
 *       String getVersion();
 *   }
 */
package com.landicorp.android.deviceservice.aidl.device;
/**
 * Defines a timed scanning contract across a Binder boundary: a client starts a scan with a
 * listener and a timeout, can stop it, and can ask for a version string. Stub.asInterface gives a
 * client either the service object itself, when it lives in the same process, or a Proxy that
 * writes each call into a Parcel under a transaction code. The service subclasses Stub, whose
 * onTransact reads the arguments back in the same order and calls the implementation. Scan results
 * are not returned by scan itself; they travel later through the listener's binder.
 */
public interface AidlScan extends android.os.IInterface
{
  /** Default implementation for AidlScan. */
  public static class Default implements com.landicorp.android.deviceservice.aidl.device.AidlScan
  {
    /**
     * Ignores the listener and timeout; Default's methods only give empty results for use as a
     * registered fallback.
     */
    @Override public void scan(com.landicorp.android.deviceservice.aidl.listener.AidlOnScanListener listener, int timeout) throws android.os.RemoteException
    {
    }
    @Override public void stopScan() throws android.os.RemoteException
    {
    }
    @Override public java.lang.String getVersion() throws android.os.RemoteException
    {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.landicorp.android.deviceservice.aidl.device.AidlScan
  {
    /**
     * Token checked on every incoming call and used as the key for same-process lookup; clients
     * built against a different value are rejected.
     */
    private static final java.lang.String DESCRIPTOR = "com.landicorp.android.deviceservice.aidl.device.AidlScan";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.landicorp.android.deviceservice.aidl.device.AidlScan interface,
     * generating a proxy if needed.
     */
    public static com.landicorp.android.deviceservice.aidl.device.AidlScan asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Returns the service object itself when it lives in this process, so no parceling happens;
      // otherwise a Proxy wraps the binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.landicorp.android.deviceservice.aidl.device.AidlScan))) {
        return ((com.landicorp.android.deviceservice.aidl.device.AidlScan)iin);
      }
      return new com.landicorp.android.deviceservice.aidl.device.AidlScan.Stub.Proxy(obj);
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
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_scan:
        {
          // Rejects a request whose token is not DESCRIPTOR with SecurityException before any
          // argument is read.
          data.enforceInterface(descriptor);
          com.landicorp.android.deviceservice.aidl.listener.AidlOnScanListener _arg0;
          // The listener binder is read first and the timeout second, matching the Proxy's write
          // order; swapping them would misread the parcel.
          _arg0 = com.landicorp.android.deviceservice.aidl.listener.AidlOnScanListener.Stub.asInterface(data.readStrongBinder());
          int _arg1;
          // The timeout is passed on unchecked, so any unit or range is up to the implementation.
          _arg1 = data.readInt();
          this.scan(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopScan:
        {
          data.enforceInterface(descriptor);
          this.stopScan();
          reply.writeNoException();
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
          // Unknown codes go to Binder, whose false return lets a Proxy use its default
          // implementation.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client-side object that holds the remote binder and turns each call into one blocking
     * transact.
     */
    private static class Proxy implements com.landicorp.android.deviceservice.aidl.device.AidlScan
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
      @Override public void scan(com.landicorp.android.deviceservice.aidl.listener.AidlOnScanListener listener, int timeout) throws android.os.RemoteException
      {
        // Both parcels are pooled and are recycled in the finally block even if the call throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          // Written after the listener binder so that onTransact reads it second.
          _data.writeInt(timeout);
          // The caller waits until the service's scan method returns; the scan outcome comes
          // through the listener, not through this reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_scan, _data, _reply, 0);
          // Runs the registered default only when transact reports the code as unhandled.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().scan(listener, timeout);
            return;
          }
          // Rethrows any exception the service wrote into the reply.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void stopScan() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopScan, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().stopScan();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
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
      public static com.landicorp.android.deviceservice.aidl.device.AidlScan sDefaultImpl;
    }
    /**
     * Codes start at FIRST_CALL_TRANSACTION, which is 1, so scan is 1, stopScan 2 and getVersion
     * 3.
     */
    static final int TRANSACTION_scan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_stopScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    public static boolean setDefaultImpl(com.landicorp.android.deviceservice.aidl.device.AidlScan impl) {
      // Keeps only the first non-null implementation; any later call returns false.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.landicorp.android.deviceservice.aidl.device.AidlScan getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void scan(com.landicorp.android.deviceservice.aidl.listener.AidlOnScanListener listener, int timeout) throws android.os.RemoteException;
  public void stopScan() throws android.os.RemoteException;
  public java.lang.String getVersion() throws android.os.RemoteException;
}
