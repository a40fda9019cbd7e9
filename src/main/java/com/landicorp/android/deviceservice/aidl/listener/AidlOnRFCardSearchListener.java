/*
 * Binder contract of the device service, generated with the aidl tool from:
 *
 *   package com.landicorp.android.deviceservice.aidl.listener;
 *
 *   interface AidlOnRFCardSearchListener {
 *       void onCardPass(int cardType);
 *       void onFail(int error);
 *   }
 */
package com.landicorp.android.deviceservice.aidl.listener;
/**
 * Contract with two callbacks, onCardPass and onFail, each carrying one int; Stub.asInterface
 * turns a Binder into this interface and each call becomes one synchronous transaction that the
 * receiving Stub decodes.
 */
public interface AidlOnRFCardSearchListener extends android.os.IInterface
{
  /** Default implementation for AidlOnRFCardSearchListener. */
  public static class Default implements com.landicorp.android.deviceservice.aidl.listener.AidlOnRFCardSearchListener
  {
    @Override public void onCardPass(int cardType) throws android.os.RemoteException
    {
    }
    @Override public void onFail(int error) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.landicorp.android.deviceservice.aidl.listener.AidlOnRFCardSearchListener
  {
    /**
     * Interface token checked by enforceInterface; it keeps this onFail apart from the onFail of
     * other interfaces, which can share the same code number.
     */
    private static final java.lang.String DESCRIPTOR = "com.landicorp.android.deviceservice.aidl.listener.AidlOnRFCardSearchListener";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Makes queryLocalInterface hand this object back to callers in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.landicorp.android.deviceservice.aidl.listener.AidlOnRFCardSearchListener interface,
     * generating a proxy if needed.
     */
    public static com.landicorp.android.deviceservice.aidl.listener.AidlOnRFCardSearchListener asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Non-null only for a Stub created in this process, which is then returned directly so calls
      // need no Parcel; otherwise a Proxy wraps the Binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.landicorp.android.deviceservice.aidl.listener.AidlOnRFCardSearchListener))) {
        return ((com.landicorp.android.deviceservice.aidl.listener.AidlOnRFCardSearchListener)iin);
      }
      return new com.landicorp.android.deviceservice.aidl.listener.AidlOnRFCardSearchListener.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Selects the callback by code, reads its one int argument in the order Proxy wrote it, runs
     * the implementation and writes a no-exception marker for the caller's readException.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // Reply to the framework's interface-name query; no token is checked for it.
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onCardPass:
        {
          // SecurityException if the request was not written for this DESCRIPTOR.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.onCardPass(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onFail:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.onFail(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Binder's handler returns false for a code it does not know, and that false reaches the
          // caller as _status.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client side: marshals each call into a Parcel and sends it to mRemote.
     */
    private static class Proxy implements com.landicorp.android.deviceservice.aidl.listener.AidlOnRFCardSearchListener
    {
      /**
       * The Binder given to asInterface; asBinder returns it.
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
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onCardPass(int cardType) throws android.os.RemoteException
      {
        // Pooled Parcels; the finally block returns both to the pool whichever way the method
        // ends.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(cardType);
          // Flags 0 make the caller wait until the receiver has run onCardPass.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCardPass, _data, _reply, 0);
          // transact returns false only when the receiver did not handle the code; the call then
          // goes to the registered default implementation, if one exists.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCardPass(cardType);
            return;
          }
          // Rethrows an exception written by the receiving side; returns normally after
          // writeNoException.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onFail(int error) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(error);
          // Same sequence as onCardPass, but with its own code, so the receiver runs onFail
          // instead.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onFail, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onFail(error);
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
       * One slot shared by all Proxy objects of this interface in the process.
       */
      public static com.landicorp.android.deviceservice.aidl.listener.AidlOnRFCardSearchListener sDefaultImpl;
    }
    /**
     * Numbered from FIRST_CALL_TRANSACTION, which is 1: onCardPass is 1 and onFail is 2. Both
     * processes must agree on these values.
     */
    static final int TRANSACTION_onCardPass = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onFail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    /**
     * Keeps only the first non-null implementation, returning true for it; later or null arguments
     * return false and change nothing.
     */
    public static boolean setDefaultImpl(com.landicorp.android.deviceservice.aidl.listener.AidlOnRFCardSearchListener impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.landicorp.android.deviceservice.aidl.listener.AidlOnRFCardSearchListener getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onCardPass(int cardType) throws android.os.RemoteException;
  public void onFail(int error) throws android.os.RemoteException;
}
