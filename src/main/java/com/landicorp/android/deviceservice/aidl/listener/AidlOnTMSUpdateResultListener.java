/*
 * Binder contract of the device service, generated with the aidl tool from:
 *
 *   package com.landicorp.android.deviceservice.aidl.listener;
 *
 *   interface AidlOnTMSUpdateResultListener {
 *       void onSuccess(String json);
 *       void onError(int error);
 *   }
 */
package com.landicorp.android.deviceservice.aidl.listener;
/**
 * Contract for a result callback carrying a String named json and an error callback carrying an
 * int; Stub.asInterface turns a Binder into this interface and each call is one synchronous
 * transaction decoded by the receiving Stub.
 */
public interface AidlOnTMSUpdateResultListener extends android.os.IInterface
{
  /** Default implementation for AidlOnTMSUpdateResultListener. */
  public static class Default implements com.landicorp.android.deviceservice.aidl.listener.AidlOnTMSUpdateResultListener
  {
    @Override public void onSuccess(java.lang.String json) throws android.os.RemoteException
    {
    }
    @Override public void onError(int error) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.landicorp.android.deviceservice.aidl.listener.AidlOnTMSUpdateResultListener
  {
    /**
     * Interface token that Proxy writes first and onTransact checks; both processes need the same
     * string.
     */
    private static final java.lang.String DESCRIPTOR = "com.landicorp.android.deviceservice.aidl.listener.AidlOnTMSUpdateResultListener";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Lets queryLocalInterface in asInterface find this object when the caller is in the same
      // process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.landicorp.android.deviceservice.aidl.listener.AidlOnTMSUpdateResultListener interface,
     * generating a proxy if needed.
     */
    public static com.landicorp.android.deviceservice.aidl.listener.AidlOnTMSUpdateResultListener asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Returns a Stub from this process directly, so its calls skip parceling; any other Binder
      // is wrapped in a Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.landicorp.android.deviceservice.aidl.listener.AidlOnTMSUpdateResultListener))) {
        return ((com.landicorp.android.deviceservice.aidl.listener.AidlOnTMSUpdateResultListener)iin);
      }
      return new com.landicorp.android.deviceservice.aidl.listener.AidlOnTMSUpdateResultListener.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Decodes the call by code, reads the single argument in the order Proxy wrote it, invokes the
     * implementation and writes a no-exception marker.
     */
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
        case TRANSACTION_onSuccess:
        {
          // enforceInterface throws SecurityException unless the request starts with this
          // DESCRIPTOR.
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // The string is passed on exactly as received; nothing here parses it as json.
          _arg0 = data.readString();
          this.onSuccess(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onError:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          // onError here has code 2, while onError of the PIN listener has code 4; codes are
          // matched only within one DESCRIPTOR.
          this.onError(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Binder's own handling returns false for codes it does not know, and the caller sees
          // that as _status.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client side, used when the receiver is in another process: each method writes the token and
     * its argument and calls transact.
     */
    private static class Proxy implements com.landicorp.android.deviceservice.aidl.listener.AidlOnTMSUpdateResultListener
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
      @Override public void onSuccess(java.lang.String json) throws android.os.RemoteException
      {
        // Parcels come from a pool and are recycled in finally on every exit path.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(json);
          // Flags 0 make the caller wait until the receiver's onSuccess has finished.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
          // transact returns false when the receiver did not handle the code; only then, and only
          // if one was registered, does the default implementation get the call.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSuccess(json);
            return;
          }
          // Rethrows an exception that the receiver recorded in the reply, or returns after
          // writeNoException.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onError(int error) throws android.os.RemoteException
      {
        // Same steps as onSuccess, with an int argument and the onError code.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(error);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onError(error);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * Single slot shared by all Proxy objects of this interface in the process.
       */
      public static com.landicorp.android.deviceservice.aidl.listener.AidlOnTMSUpdateResultListener sDefaultImpl;
    }
    /**
     * FIRST_CALL_TRANSACTION is 1, so onSuccess is 1 and onError is 2; both sides must use the
     * same numbering.
     */
    static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    /**
     * Stores only the first non-null implementation and returns true for it; later calls, and
     * null, return false and leave it unchanged.
     */
    public static boolean setDefaultImpl(com.landicorp.android.deviceservice.aidl.listener.AidlOnTMSUpdateResultListener impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.landicorp.android.deviceservice.aidl.listener.AidlOnTMSUpdateResultListener getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onSuccess(java.lang.String json) throws android.os.RemoteException;
  public void onError(int error) throws android.os.RemoteException;
}
