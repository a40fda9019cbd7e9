/*
 * Binder contract of the device service, generated with the aidl tool from:
 *
 *   package com.landicorp.android.deviceservice.aidl.device;
 *
 *   import android.content.Intent;
 *   import com.landicorp.android.deviceservice.aidl.listener.AidlOnRFCardSearchListener;
 *
 *   interface AidlRFCard {
 *       void searchCard(AidlOnRFCardSearchListener listener);
 *       void stopSearch();
 *       int activate(String driverName, inout Intent cardInfo);
 *       IBinder getMifare1CardDriver(String driverName);
 *       String getVersion();
 *   }
 */
package com.landicorp.android.deviceservice.aidl.device;
/**
 * Defines the card search-and-activate contract that clients call across a Binder boundary, along
 * with both sides that carry each call. A client wraps the service's IBinder with Stub.asInterface
 * and gets a Proxy. The Proxy writes each call into a Parcel tagged with a transaction code, and
 * the service's Stub subclass reads it back in onTransact and calls its own implementation.
 * searchCard hands over a listener binder that the service can call later, and activate sends an
 * Intent that the service may fill and that is copied back into the caller's object. A
 * process-wide fallback, set once through setDefaultImpl, is used by Proxy only when transact
 * reports a code as unhandled.
 */
public interface AidlRFCard extends android.os.IInterface
{
  /** Default implementation for AidlRFCard. */
  public static class Default implements com.landicorp.android.deviceservice.aidl.device.AidlRFCard
  {
    /**
     * Default's methods do nothing and return 0 or null, so an instance is only useful as a
     * harmless fallback registered with setDefaultImpl.
     */
    @Override public void searchCard(com.landicorp.android.deviceservice.aidl.listener.AidlOnRFCardSearchListener listener) throws android.os.RemoteException
    {
    }
    @Override public void stopSearch() throws android.os.RemoteException
    {
    }
    @Override public int activate(java.lang.String driverName, android.content.Intent cardInfo) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public android.os.IBinder getMifare1CardDriver(java.lang.String driverName) throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getVersion() throws android.os.RemoteException
    {
      return null;
    }
    /**
     * Returns null because a Default instance is not backed by any Binder object.
     */
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.landicorp.android.deviceservice.aidl.device.AidlRFCard
  {
    /**
     * Interface token written at the head of every request and checked by enforceInterface; it is
     * also the key attachInterface registers under, so it must match the client's copy exactly.
     */
    private static final java.lang.String DESCRIPTOR = "com.landicorp.android.deviceservice.aidl.device.AidlRFCard";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR lets queryLocalInterface hand it straight back to
      // callers in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.landicorp.android.deviceservice.aidl.device.AidlRFCard interface,
     * generating a proxy if needed.
     */
    public static com.landicorp.android.deviceservice.aidl.device.AidlRFCard asInterface(android.os.IBinder obj)
    {
      // A null binder, such as one from a service that is not yet connected, yields null rather
      // than a Proxy.
      if ((obj==null)) {
        return null;
      }
      // Within the same process the binder is this Stub itself, so the real object is returned and
      // calls skip parceling; a binder from another process gives null here and ends in a Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.landicorp.android.deviceservice.aidl.device.AidlRFCard))) {
        return ((com.landicorp.android.deviceservice.aidl.device.AidlRFCard)iin);
      }
      return new com.landicorp.android.deviceservice.aidl.device.AidlRFCard.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      // Runs on a Binder thread in the service process; each case reads arguments in exactly the
      // order the matching Proxy method wrote them.
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // Framework query for the interface name, answered before and without any interface-token
        // check.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_searchCard:
        {
          // Throws SecurityException if the request's token is not DESCRIPTOR, so a caller of a
          // different interface cannot reach searchCard.
          data.enforceInterface(descriptor);
          com.landicorp.android.deviceservice.aidl.listener.AidlOnRFCardSearchListener _arg0;
          // The callback arrives as a raw binder; asInterface turns it into an object the service
          // can call back into the client through, or null if the client passed null.
          _arg0 = com.landicorp.android.deviceservice.aidl.listener.AidlOnRFCardSearchListener.Stub.asInterface(data.readStrongBinder());
          this.searchCard(_arg0);
          // Marks the reply as exception-free; the Proxy's readException consumes this header
          // before any result is read.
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
        case TRANSACTION_activate:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          android.content.Intent _arg1;
          // An int marker of 1 means an Intent follows and 0 means the caller passed null,
          // mirroring what the Proxy wrote.
          if ((0!=data.readInt())) {
            _arg1 = android.content.Intent.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          int _result = this.activate(_arg0, _arg1);
          reply.writeNoException();
          // The result goes first and the possibly changed Intent second, because the Proxy reads
          // them in that order; a return of 0 with an Intent present is written as int 0, int 1,
          // then the Intent's bytes.
          reply.writeInt(_result);
          if ((_arg1!=null)) {
            reply.writeInt(1);
            // Writing the Intent back is what lets the service's changes reach the caller's own
            // Intent object.
            _arg1.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getMifare1CardDriver:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          android.os.IBinder _result = this.getMifare1CardDriver(_arg0);
          reply.writeNoException();
          // The driver binder is passed on as is; the client chooses which interface to wrap it
          // in.
          reply.writeStrongBinder(_result);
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
          // Unknown codes go to Binder, which handles framework codes and otherwise returns false,
          // which is what lets a Proxy fall back to its default implementation.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client-side object that holds the remote binder and turns each interface call into one
     * blocking transact.
     */
    private static class Proxy implements com.landicorp.android.deviceservice.aidl.device.AidlRFCard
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
      @Override public void searchCard(com.landicorp.android.deviceservice.aidl.listener.AidlOnRFCardSearchListener listener) throws android.os.RemoteException
      {
        // Both parcels come from a pool and must be recycled, which the finally block does even
        // when transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The listener's binder is sent so the service can invoke it later; a null listener is
          // written as a null binder.
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          // Flags 0 makes the call synchronous: the caller's thread waits until the service's
          // onTransact returns.
          boolean _status = mRemote.transact(Stub.TRANSACTION_searchCard, _data, _reply, 0);
          // transact returns false when the remote side did not handle the code; only then, and
          // only if a default is registered, does the call go to that local implementation
          // instead.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().searchCard(listener);
            return;
          }
          // Rethrows, in the caller's thread, an exception the service wrote into the reply, such
          // as the SecurityException from a token mismatch.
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
      @Override public int activate(java.lang.String driverName, android.content.Intent cardInfo) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(driverName);
          // Same null marker that onTransact expects: 1 followed by the Intent, or 0 on its own.
          if ((cardInfo!=null)) {
            _data.writeInt(1);
            cardInfo.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_activate, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().activate(driverName, cardInfo);
          }
          _reply.readException();
          _result = _reply.readInt();
          // A nonzero marker means the service sent the Intent back, and its contents overwrite
          // cardInfo in place so the caller sees the data the service filled in.
          if ((0!=_reply.readInt())) {
            cardInfo.readFromParcel(_reply);
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        // _result is returned only after the finally block has released both parcels.
        return _result;
      }
      @Override public android.os.IBinder getMifare1CardDriver(java.lang.String driverName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.IBinder _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(driverName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getMifare1CardDriver, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getMifare1CardDriver(driverName);
          }
          _reply.readException();
          _result = _reply.readStrongBinder();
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
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * Shared by every Proxy of this interface in the process and written only through
       * setDefaultImpl.
       */
      public static com.landicorp.android.deviceservice.aidl.device.AidlRFCard sDefaultImpl;
    }
    /**
     * Codes count up from FIRST_CALL_TRANSACTION, which is 1, in declaration order, so searchCard
     * is 1 and getVersion is 5; client and service must agree on this order.
     */
    static final int TRANSACTION_searchCard = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_stopSearch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_activate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getMifare1CardDriver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    public static boolean setDefaultImpl(com.landicorp.android.deviceservice.aidl.device.AidlRFCard impl) {
      // Only the first non-null implementation is accepted; later calls return false and leave it
      // unchanged.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.landicorp.android.deviceservice.aidl.device.AidlRFCard getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void searchCard(com.landicorp.android.deviceservice.aidl.listener.AidlOnRFCardSearchListener listener) throws android.os.RemoteException;
  public void stopSearch() throws android.os.RemoteException;
  public int activate(java.lang.String driverName, android.content.Intent cardInfo) throws android.os.RemoteException;
  public android.os.IBinder getMifare1CardDriver(java.lang.String driverName) throws android.os.RemoteException;
  public java.lang.String getVersion() throws android.os.RemoteException;
}
