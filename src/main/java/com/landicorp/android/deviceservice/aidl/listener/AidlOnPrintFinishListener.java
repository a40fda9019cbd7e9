/*
 * Binder contract of the device service, generated with the aidl tool from:
 *
 *   package com.landicorp.android.deviceservice.aidl.listener;
 *
 *   interface AidlOnPrintFinishListener {
 *       void onFinish(int code);
 *   }
 */
package com.landicorp.android.deviceservice.aidl.listener;
/**
 * Contract with a single callback carrying an int result; a Binder becomes this interface through
 * Stub.asInterface, and each call is one synchronous transaction decoded by the receiving Stub.
 */
public interface AidlOnPrintFinishListener extends android.os.IInterface
{
  /** Default implementation for AidlOnPrintFinishListener. */
  public static class Default implements com.landicorp.android.deviceservice.aidl.listener.AidlOnPrintFinishListener
  {
    @Override public void onFinish(int code) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.landicorp.android.deviceservice.aidl.listener.AidlOnPrintFinishListener
  {
    /**
     * Written first into every request by Proxy and checked by onTransact, so both sides must
     * carry the identical string.
     */
    private static final java.lang.String DESCRIPTOR = "com.landicorp.android.deviceservice.aidl.listener.AidlOnPrintFinishListener";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Lets queryLocalInterface return this object to callers in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.landicorp.android.deviceservice.aidl.listener.AidlOnPrintFinishListener interface,
     * generating a proxy if needed.
     */
    public static com.landicorp.android.deviceservice.aidl.listener.AidlOnPrintFinishListener asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Returns this object itself when it was created in this process, so calls skip parceling;
      // otherwise the Binder is wrapped in a Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.landicorp.android.deviceservice.aidl.listener.AidlOnPrintFinishListener))) {
        return ((com.landicorp.android.deviceservice.aidl.listener.AidlOnPrintFinishListener)iin);
      }
      return new com.landicorp.android.deviceservice.aidl.listener.AidlOnPrintFinishListener.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Reads the single int argument written by Proxy.onFinish, calls the implementation and marks
     * the reply as free of exceptions.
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
        case TRANSACTION_onFinish:
        {
          // Refuses, with SecurityException, a request whose token is not this DESCRIPTOR.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.onFinish(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes make Binder's handler return false, which the calling Proxy sees as
          // _status.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.landicorp.android.deviceservice.aidl.listener.AidlOnPrintFinishListener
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
      @Override public void onFinish(int code) throws android.os.RemoteException
      {
        // The pooled Parcels are recycled in finally, on every path out of the method.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(code);
          // Flags 0: the caller blocks until the receiver has processed onFinish.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onFinish, _data, _reply, 0);
          // A false result means the receiver did not handle the code; the registered default
          // implementation, if any, then takes the call locally.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onFinish(code);
            return;
          }
          // Rethrows an exception recorded by the receiving side, or returns when writeNoException
          // was written.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * Common to all Proxy objects of this interface in the process and set at most once.
       */
      public static com.landicorp.android.deviceservice.aidl.listener.AidlOnPrintFinishListener sDefaultImpl;
    }
    /**
     * FIRST_CALL_TRANSACTION is 1, so onFinish travels as code 1; the code must match on both
     * sides.
     */
    static final int TRANSACTION_onFinish = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    /**
     * Stores only the first non-null implementation and reports that with true; afterwards every
     * call returns false and changes nothing.
     */
    public static boolean setDefaultImpl(com.landicorp.android.deviceservice.aidl.listener.AidlOnPrintFinishListener impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.landicorp.android.deviceservice.aidl.listener.AidlOnPrintFinishListener getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onFinish(int code) throws android.os.RemoteException;
}
