/*
 * Binder contract of the device service, generated with the aidl tool from:
 *
 *   package com.landicorp.android.deviceservice.aidl.device;
 *
 *   import com.landicorp.android.deviceservice.aidl.listener.AidlOnMagCardSearchListener;
 *
 *   interface AidlMagCard {
 *       void searchCard(AidlOnMagCardSearchListener listener);
 *       void stopSearch();
 *       void setLRCCheckEnabled(boolean enabled);
 *       String getVersion();
 *   }
 */
package com.landicorp.android.deviceservice.aidl.device;
/**
 * The interface joins three parts: Default, which does nothing; Stub, the receiving side that a
 * service extends to implement the four calls; and Proxy, the sending side that turns each call
 * into a Parcel transaction on an IBinder. Both sides must agree on DESCRIPTOR and on the
 * transaction codes.
 */
public interface AidlMagCard extends android.os.IInterface
{
  /** Default implementation for AidlMagCard. */
  public static class Default implements com.landicorp.android.deviceservice.aidl.device.AidlMagCard
  {
    /**
     * Ignores the listener and does nothing, so if Default is installed through setDefaultImpl,
     * proxy calls that fall back to it end silently.
     */
    @Override public void searchCard(com.landicorp.android.deviceservice.aidl.listener.AidlOnMagCardSearchListener listener) throws android.os.RemoteException
    {
    }
    @Override public void stopSearch() throws android.os.RemoteException
    {
    }
    @Override public void setLRCCheckEnabled(boolean enabled) throws android.os.RemoteException
    {
    }
    /**
     * Returns null, so a fallback to Default yields a null version.
     */
    @Override public java.lang.String getVersion() throws android.os.RemoteException
    {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      // Returns null because Default is not backed by any binder.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.landicorp.android.deviceservice.aidl.device.AidlMagCard
  {
    /**
     * Every Proxy call writes this as its interface token, and onTransact checks it with
     * enforceInterface; if the two sides differ, the receiving side rejects the call.
     */
    private static final java.lang.String DESCRIPTOR = "com.landicorp.android.deviceservice.aidl.device.AidlMagCard";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under DESCRIPTOR so that queryLocalInterface can hand it back
      // directly to callers in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.landicorp.android.deviceservice.aidl.device.AidlMagCard interface,
     * generating a proxy if needed.
     */
    public static com.landicorp.android.deviceservice.aidl.device.AidlMagCard asInterface(android.os.IBinder obj)
    {
      // A null binder yields null instead of a proxy.
      if ((obj==null)) {
        return null;
      }
      // In the same process the binder is the Stub itself, so it is returned and its methods run
      // without parceling; otherwise a Proxy wraps the remote binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.landicorp.android.deviceservice.aidl.device.AidlMagCard))) {
        return ((com.landicorp.android.deviceservice.aidl.device.AidlMagCard)iin);
      }
      return new com.landicorp.android.deviceservice.aidl.device.AidlMagCard.Stub.Proxy(obj);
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
        // Answers a query for which interface this binder implements by replying with the
        // descriptor only.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_searchCard:
        {
          // Each case first checks the token, then reads the arguments in the order the Proxy
          // wrote them, then calls the implementation, and writes the no-exception marker before
          // any result.
          data.enforceInterface(descriptor);
          com.landicorp.android.deviceservice.aidl.listener.AidlOnMagCardSearchListener _arg0;
          // The listener arrives as a strong binder and is turned back into a listener interface
          // before it is passed on.
          _arg0 = com.landicorp.android.deviceservice.aidl.listener.AidlOnMagCardSearchListener.Stub.asInterface(data.readStrongBinder());
          this.searchCard(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopSearch:
        {
          data.enforceInterface(descriptor);
          this.stopSearch();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setLRCCheckEnabled:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          // The boolean travels as an int, and any non-zero value reads as true; this matches the
          // 1 or 0 that the Proxy writes.
          _arg0 = (0!=data.readInt());
          this.setLRCCheckEnabled(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getVersion:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getVersion();
          reply.writeNoException();
          // The string is written after the no-exception marker, which is the order
          // Proxy.getVersion reads them back in.
          reply.writeString(_result);
          return true;
        }
        default:
        {
          // Codes not listed here go to Binder's own handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.landicorp.android.deviceservice.aidl.device.AidlMagCard
    {
      /**
       * The remote binder that every call transacts on; asBinder hands it back so the proxy can be
       * passed on or wrapped again.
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
      @Override public void searchCard(com.landicorp.android.deviceservice.aidl.listener.AidlOnMagCardSearchListener listener) throws android.os.RemoteException
      {
        // Both parcels come from the pool and are recycled in finally, so they are returned even
        // when transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null listener is sent as a null binder.
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          // If transact returns false, the call was not handled; when a default implementation is
          // installed, it gets the call instead of a reply being read.
          boolean _status = mRemote.transact(Stub.TRANSACTION_searchCard, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().searchCard(listener);
            return;
          }
          // Rethrows on this side any exception the service wrote into the reply.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void stopSearch() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopSearch, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().stopSearch();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setLRCCheckEnabled(boolean enabled) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The flag is sent as 1 or 0.
          _data.writeInt(((enabled)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setLRCCheckEnabled, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setLRCCheckEnabled(enabled);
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
            // The fallback's result is returned directly, and the finally block still recycles
            // both parcels.
            return getDefaultImpl().getVersion();
          }
          _reply.readException();
          // The string is read only after readException returns normally, in the order the Stub
          // writes them.
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Shared by every proxy of this interface in the process; setDefaultImpl sets it at most
       * once.
       */
      public static com.landicorp.android.deviceservice.aidl.device.AidlMagCard sDefaultImpl;
    }
    /**
     * Codes are numbered from FIRST_CALL_TRANSACTION in declaration order, and both sides must use
     * the same numbering, so reordering the methods changes which call a code stands for.
     */
    static final int TRANSACTION_searchCard = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_stopSearch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_setLRCCheckEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    public static boolean setDefaultImpl(com.landicorp.android.deviceservice.aidl.device.AidlMagCard impl) {
      // Only the first non-null implementation is stored; a null argument or any later call
      // returns false and leaves the stored one unchanged.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.landicorp.android.deviceservice.aidl.device.AidlMagCard getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * The four operations of the contract; each can throw RemoteException when the binder call
   * fails.
   */
  public void searchCard(com.landicorp.android.deviceservice.aidl.listener.AidlOnMagCardSearchListener listener) throws android.os.RemoteException;
  public void stopSearch() throws android.os.RemoteException;
  public void setLRCCheckEnabled(boolean enabled) throws android.os.RemoteException;
  public java.lang.String getVersion() throws android.os.RemoteException;
}
