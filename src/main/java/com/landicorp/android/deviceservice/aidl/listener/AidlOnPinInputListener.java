/*
 * Binder contract of the device service, generated with the aidl tool from:
 *
 *   package com.landicorp.android.deviceservice.aidl.listener;
 *
 *   interface AidlOnPinInputListener {
 *       void onInput(int len, int key);
 *       void onConfirm(in byte[] pinBlock, boolean isNonePin);
 *       void onCancel();
 *       void onError(int errorCode);
 *   }
 */
package com.landicorp.android.deviceservice.aidl.listener;
/**
 * Contract for four PIN-entry callbacks: a holder of a Binder turns it into this interface through
 * Stub.asInterface, and each method call then travels as one synchronous transaction that the
 * receiving Stub decodes in onTransact and hands to its own implementation of the same method.
 */
public interface AidlOnPinInputListener extends android.os.IInterface
{
  /** Default implementation for AidlOnPinInputListener. */
  public static class Default implements com.landicorp.android.deviceservice.aidl.listener.AidlOnPinInputListener
  {
    @Override public void onInput(int len, int key) throws android.os.RemoteException
    {
    }
    @Override public void onConfirm(byte[] pinBlock, boolean isNonePin) throws android.os.RemoteException
    {
    }
    @Override public void onCancel() throws android.os.RemoteException
    {
    }
    @Override public void onError(int errorCode) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.landicorp.android.deviceservice.aidl.listener.AidlOnPinInputListener
  {
    /**
     * Interface token: each Proxy method writes it first into the request and onTransact checks it
     * with enforceInterface, so sender and receiver must use the exact same string.
     */
    private static final java.lang.String DESCRIPTOR = "com.landicorp.android.deviceservice.aidl.listener.AidlOnPinInputListener";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
      // hand back this very object to callers in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.landicorp.android.deviceservice.aidl.listener.AidlOnPinInputListener interface,
     * generating a proxy if needed.
     */
    public static com.landicorp.android.deviceservice.aidl.listener.AidlOnPinInputListener asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Non-null only when obj is a Stub that lives in this process; then it is returned as is and
      // calls become plain Java calls with no parceling. In every other case a Proxy wraps the
      // Binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.landicorp.android.deviceservice.aidl.listener.AidlOnPinInputListener))) {
        return ((com.landicorp.android.deviceservice.aidl.listener.AidlOnPinInputListener)iin);
      }
      return new com.landicorp.android.deviceservice.aidl.listener.AidlOnPinInputListener.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Decodes one incoming call by its code: each case reads arguments in the same order the
     * matching Proxy method wrote them, invokes the implementation, then writes a no-exception
     * marker that lets the caller's readException return normally.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // INTERFACE_TRANSACTION is the framework's query for the interface name; it is answered
          // without checking a token.
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onInput:
        {
          // enforceInterface throws SecurityException when the request does not begin with this
          // DESCRIPTOR, so a call meant for another interface with the same code number is
          // refused.
          data.enforceInterface(descriptor);
          int _arg0;
          // Example: Proxy.onInput(4, 7) writes the token, then 4, then 7; here _arg0 reads 4 as
          // len and _arg1 reads 7 as key. Changing the order on only one side would swap the two
          // values without any error.
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          this.onInput(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onConfirm:
        {
          data.enforceInterface(descriptor);
          byte[] _arg0;
          _arg0 = data.createByteArray();
          boolean _arg1;
          // Booleans travel as ints; Proxy writes 1 for true and 0 for false, and any non-zero
          // value reads back as true.
          _arg1 = (0!=data.readInt());
          this.onConfirm(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCancel:
        {
          data.enforceInterface(descriptor);
          this.onCancel();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onError:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.onError(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Binder's own handler returns false for codes it does not know, and the calling Proxy
          // receives that false as its _status.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client side, used when the target lives in another process: each method packs its arguments
     * into a Parcel, sends it through mRemote.transact and then checks the reply.
     */
    private static class Proxy implements com.landicorp.android.deviceservice.aidl.listener.AidlOnPinInputListener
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
      @Override public void onInput(int len, int key) throws android.os.RemoteException
      {
        // Both Parcels come from a shared pool and go back in the finally block, which also runs
        // after the early return below and when transact throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(len);
          _data.writeInt(key);
          // Flags 0 make the call synchronous: this thread waits until the receiver's onTransact
          // has finished; a RemoteException here means the transaction itself failed.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onInput, _data, _reply, 0);
          // transact returns false when the receiver did not handle the code, for instance a peer
          // that lacks this method; only then, and only if a default implementation was
          // registered, is the call answered locally instead.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onInput(len, key);
            return;
          }
          // Rethrows an exception that the receiving side recorded in the reply; after
          // writeNoException it returns without effect.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onConfirm(byte[] pinBlock, boolean isNonePin) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(pinBlock);
          // Sends true as 1 and false as 0, matching the non-zero test in onTransact.
          _data.writeInt(((isNonePin)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_onConfirm, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onConfirm(pinBlock, isNonePin);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onCancel() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCancel, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCancel();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onError(int errorCode) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(errorCode);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onError(errorCode);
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
       * Shared by every Proxy of this interface in the process; filled at most once through
       * Stub.setDefaultImpl.
       */
      public static com.landicorp.android.deviceservice.aidl.listener.AidlOnPinInputListener sDefaultImpl;
    }
    /**
     * Codes count up from FIRST_CALL_TRANSACTION, which is 1, in declaration order: onInput is 1,
     * onConfirm 2, onCancel 3, onError 4. Both processes must use the same numbering, so inserting
     * or reordering methods changes codes that a peer already relies on.
     */
    static final int TRANSACTION_onInput = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onConfirm = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onCancel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    /**
     * Only the first non-null implementation is stored, and that call returns true; any later
     * call, or a null argument, leaves the stored one as it is and returns false.
     */
    public static boolean setDefaultImpl(com.landicorp.android.deviceservice.aidl.listener.AidlOnPinInputListener impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.landicorp.android.deviceservice.aidl.listener.AidlOnPinInputListener getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onInput(int len, int key) throws android.os.RemoteException;
  public void onConfirm(byte[] pinBlock, boolean isNonePin) throws android.os.RemoteException;
  public void onCancel() throws android.os.RemoteException;
  public void onError(int errorCode) throws android.os.RemoteException;
}
