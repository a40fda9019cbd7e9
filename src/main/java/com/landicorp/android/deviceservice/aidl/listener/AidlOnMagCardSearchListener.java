/*
 * Binder contract of the device service, generated with the aidl tool from:
 *
 *   package com.landicorp.android.deviceservice.aidl.listener;
 *
 *   import android.content.Intent;
 *
 *   interface AidlOnMagCardSearchListener {
 *       void onCardStriped(in Intent data);
 *       void onError(in Intent error);
 *   }
 */
package com.landicorp.android.deviceservice.aidl.listener;
/**
 * Defines a callback with two events, each carrying an Intent, that a receiver exposes as a binder
 * and a caller invokes across processes. The receiver subclasses Stub and implements onCardStriped
 * and onError. The caller wraps the binder with Stub.asInterface and gets a Proxy, or the receiver
 * itself when both are in the same process. Each Intent is sent by value behind an int null marker
 * and is never sent back, so changes the receiver makes to it do not reach the caller.
 */
public interface AidlOnMagCardSearchListener extends android.os.IInterface
{
  /** Default implementation for AidlOnMagCardSearchListener. */
  public static class Default implements com.landicorp.android.deviceservice.aidl.listener.AidlOnMagCardSearchListener
  {
    @Override public void onCardStriped(android.content.Intent data) throws android.os.RemoteException
    {
    }
    @Override public void onError(android.content.Intent error) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.landicorp.android.deviceservice.aidl.listener.AidlOnMagCardSearchListener
  {
    /**
     * Token written by every Proxy call and checked by every handler; it also keys the
     * same-process lookup.
     */
    private static final java.lang.String DESCRIPTOR = "com.landicorp.android.deviceservice.aidl.listener.AidlOnMagCardSearchListener";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.landicorp.android.deviceservice.aidl.listener.AidlOnMagCardSearchListener interface,
     * generating a proxy if needed.
     */
    public static com.landicorp.android.deviceservice.aidl.listener.AidlOnMagCardSearchListener asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // In the same process this returns the receiver itself, so the Intent is passed by
      // reference, not copied.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.landicorp.android.deviceservice.aidl.listener.AidlOnMagCardSearchListener))) {
        return ((com.landicorp.android.deviceservice.aidl.listener.AidlOnMagCardSearchListener)iin);
      }
      return new com.landicorp.android.deviceservice.aidl.listener.AidlOnMagCardSearchListener.Stub.Proxy(obj);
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
        case TRANSACTION_onCardStriped:
        {
          // Throws SecurityException if the request's token is not DESCRIPTOR.
          data.enforceInterface(descriptor);
          android.content.Intent _arg0;
          // A marker of 1 means an Intent follows and 0 means the caller passed null, matching the
          // Proxy's write.
          if ((0!=data.readInt())) {
            _arg0 = android.content.Intent.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          // _arg0 is a fresh Intent built from the parcel, so the handler can keep or change it
          // without affecting the caller's object.
          this.onCardStriped(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onError:
        {
          data.enforceInterface(descriptor);
          android.content.Intent _arg0;
          // Same marker scheme as onCardStriped, so an error sent as null arrives as null.
          if ((0!=data.readInt())) {
            _arg0 = android.content.Intent.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onError(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes go to Binder; a false return lets the Proxy use its default
          // implementation.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client-side object that holds the receiver's binder and makes each callback one blocking
     * transact.
     */
    private static class Proxy implements com.landicorp.android.deviceservice.aidl.listener.AidlOnMagCardSearchListener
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
      @Override public void onCardStriped(android.content.Intent data) throws android.os.RemoteException
      {
        // Both parcels are pooled and are recycled in the finally block even when the call throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The int marker lets a null Intent cross: 1 followed by the Intent, or 0 on its own.
          if ((data!=null)) {
            _data.writeInt(1);
            // Written with flag 0 because this Intent only travels to the receiver and is never
            // written back.
            data.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // Synchronous: the caller waits until the receiver's onCardStriped has returned.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCardStriped, _data, _reply, 0);
          // The default runs only when transact reports the code as unhandled and a default has
          // been registered.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCardStriped(data);
            return;
          }
          // Rethrows any exception the receiver wrote into the reply.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onError(android.content.Intent error) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((error!=null)) {
            _data.writeInt(1);
            error.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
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
      public static com.landicorp.android.deviceservice.aidl.listener.AidlOnMagCardSearchListener sDefaultImpl;
    }
    /**
     * Codes start at FIRST_CALL_TRANSACTION, which is 1, so onCardStriped is 1 and onError is 2.
     */
    static final int TRANSACTION_onCardStriped = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    public static boolean setDefaultImpl(com.landicorp.android.deviceservice.aidl.listener.AidlOnMagCardSearchListener impl) {
      // Accepts only the first non-null implementation; a second registration returns false.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.landicorp.android.deviceservice.aidl.listener.AidlOnMagCardSearchListener getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onCardStriped(android.content.Intent data) throws android.os.RemoteException;
  public void onError(android.content.Intent error) throws android.os.RemoteException;
}
