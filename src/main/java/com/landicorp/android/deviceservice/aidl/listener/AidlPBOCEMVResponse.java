/*
 * Binder contract of the device service, generated with the aidl tool from:
 *
 *   package com.landicorp.android.deviceservice.aidl.listener;
 *
 *   import android.content.Intent;
 *
 *   interface AidlPBOCEMVResponse {
 *       void onStartPBOC();
 *       void onFindingCard(int cardType, in Intent data);
 *       void onSelectApplication(in List<String> appList);
 *       void onConfirmCardInfo(in Intent cardInfo);
 *       void onConfirmCertInfo(String certType, String certNo);
 *       void onRequestInputPIN(boolean isOnlinePin, int retryTimes);
 *       void onRequestAmount();
 *       void onAARequestOnlineProcess(in Intent onlineData);
 *       void onTransactionResult(int result, in Intent data);
 *       void onReadECBalance(in Intent ecBalance);
 *       void onReadCardOfflineRecord(in Intent record);
 *       void onError(in Intent error);
 *   }
 */
package com.landicorp.android.deviceservice.aidl.listener;
/**
 * Defines twelve callbacks and the Binder code that carries each one between processes, with a
 * Default whose methods do nothing. A caller holding an IBinder goes through Stub.asInterface,
 * which returns the object itself when it lives in the same process and otherwise wraps the binder
 * in a Proxy. Each Proxy method writes the interface token and its arguments into a Parcel, sends
 * them under a numbered transaction code and waits for the reply. On the receiving side
 * Stub.onTransact checks the token, reads the arguments back in the same order and calls the
 * matching abstract method, so both ends must agree on argument order and code numbers. A single
 * static fallback, set through Stub.setDefaultImpl, is called by a Proxy when the remote side
 * reports that it did not handle a code.
 */
public interface AidlPBOCEMVResponse extends android.os.IInterface
{
  /** Default implementation for AidlPBOCEMVResponse. */
  public static class Default implements com.landicorp.android.deviceservice.aidl.listener.AidlPBOCEMVResponse
  {
    /**
     * Every method in Default has an empty body, so a subclass only overrides the events it needs
     * and inherits no-ops for the rest.
     */
    @Override public void onStartPBOC() throws android.os.RemoteException
    {
    }
    @Override public void onFindingCard(int cardType, android.content.Intent data) throws android.os.RemoteException
    {
    }
    @Override public void onSelectApplication(java.util.List<java.lang.String> appList) throws android.os.RemoteException
    {
    }
    @Override public void onConfirmCardInfo(android.content.Intent cardInfo) throws android.os.RemoteException
    {
    }
    @Override public void onConfirmCertInfo(java.lang.String certType, java.lang.String certNo) throws android.os.RemoteException
    {
    }
    @Override public void onRequestInputPIN(boolean isOnlinePin, int retryTimes) throws android.os.RemoteException
    {
    }
    @Override public void onRequestAmount() throws android.os.RemoteException
    {
    }
    @Override public void onAARequestOnlineProcess(android.content.Intent onlineData) throws android.os.RemoteException
    {
    }
    @Override public void onTransactionResult(int result, android.content.Intent data) throws android.os.RemoteException
    {
    }
    @Override public void onReadECBalance(android.content.Intent ecBalance) throws android.os.RemoteException
    {
    }
    @Override public void onReadCardOfflineRecord(android.content.Intent record) throws android.os.RemoteException
    {
    }
    @Override public void onError(android.content.Intent error) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // A Default has no Binder behind it, so any code that asks it for one through asBinder gets
      // null.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.landicorp.android.deviceservice.aidl.listener.AidlPBOCEMVResponse
  {
    /**
     * This token is written first into every request and checked by enforceInterface on arrival,
     * so both ends must hold the identical string or dispatch fails before any argument is read.
     */
    private static final java.lang.String DESCRIPTOR = "com.landicorp.android.deviceservice.aidl.listener.AidlPBOCEMVResponse";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering this object under DESCRIPTOR is what lets queryLocalInterface find it later,
      // so a same-process caller of asInterface gets the stub directly instead of a Proxy.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.landicorp.android.deviceservice.aidl.listener.AidlPBOCEMVResponse interface,
     * generating a proxy if needed.
     */
    public static com.landicorp.android.deviceservice.aidl.listener.AidlPBOCEMVResponse asInterface(android.os.IBinder obj)
    {
      // A null binder yields null rather than a Proxy, so callers must check the result before
      // using it.
      if ((obj==null)) {
        return null;
      }
      // queryLocalInterface returns non-null only for a binder attached under this same descriptor
      // in this process; calls then run as plain Java calls with no parceling.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.landicorp.android.deviceservice.aidl.listener.AidlPBOCEMVResponse))) {
        return ((com.landicorp.android.deviceservice.aidl.listener.AidlPBOCEMVResponse)iin);
      }
      // Any other binder is taken to be remote, and every call on the returned Proxy becomes a
      // transaction.
      return new com.landicorp.android.deviceservice.aidl.listener.AidlPBOCEMVResponse.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      // The stub is itself the Binder, so this is the object to hand to another process.
      return this;
    }
    /**
     * Returns true when the code was handled here. Each case reads its arguments in exactly the
     * order the matching Proxy method wrote them.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // This case answers a descriptor query without calling enforceInterface, because such a
          // request carries no token.
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onStartPBOC:
        {
          // The token sits at the front of the parcel, so enforceInterface must consume and check
          // it before any argument is read.
          data.enforceInterface(descriptor);
          this.onStartPBOC();
          // This writes the success header that the Proxy consumes with readException before
          // returning to its caller.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onFindingCard:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // The plain int comes first, then a presence flag for the Intent. For example, a Proxy
          // given a null Intent writes cardType and then 0, so _arg1 is set to null here and no
          // Intent body is read.
          _arg0 = data.readInt();
          android.content.Intent _arg1;
          if ((0!=data.readInt())) {
            _arg1 = android.content.Intent.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.onFindingCard(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSelectApplication:
        {
          data.enforceInterface(descriptor);
          java.util.List<java.lang.String> _arg0;
          // createStringArrayList gives back null when the Proxy wrote a null list, so
          // onSelectApplication can receive null as well as an empty list.
          _arg0 = data.createStringArrayList();
          this.onSelectApplication(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onConfirmCardInfo:
        {
          data.enforceInterface(descriptor);
          android.content.Intent _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.content.Intent.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onConfirmCardInfo(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onConfirmCertInfo:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // readString returns null for a null the Proxy wrote, so certType and certNo may arrive
          // as null.
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.onConfirmCertInfo(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onRequestInputPIN:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          // A boolean travels as an int, and any nonzero value reads as true; the Proxy only
          // writes 1 or 0.
          _arg0 = (0!=data.readInt());
          int _arg1;
          _arg1 = data.readInt();
          this.onRequestInputPIN(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onRequestAmount:
        {
          data.enforceInterface(descriptor);
          this.onRequestAmount();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onAARequestOnlineProcess:
        {
          data.enforceInterface(descriptor);
          android.content.Intent _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.content.Intent.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onAARequestOnlineProcess(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onTransactionResult:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // The int result is read before the Intent's presence flag, matching the Proxy's write
          // order.
          _arg0 = data.readInt();
          android.content.Intent _arg1;
          if ((0!=data.readInt())) {
            _arg1 = android.content.Intent.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.onTransactionResult(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onReadECBalance:
        {
          data.enforceInterface(descriptor);
          android.content.Intent _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.content.Intent.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onReadECBalance(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onReadCardOfflineRecord:
        {
          data.enforceInterface(descriptor);
          android.content.Intent _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.content.Intent.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onReadCardOfflineRecord(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onError:
        {
          data.enforceInterface(descriptor);
          android.content.Intent _arg0;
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
          // Codes not listed here go to Binder.onTransact, which returns false for a code it does
          // not know; the Proxy side treats false as a call nobody handled.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.landicorp.android.deviceservice.aidl.listener.AidlPBOCEMVResponse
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
      @Override public void onStartPBOC() throws android.os.RemoteException
      {
        // Both parcels come from the shared pool and are recycled in the finally block, so they go
        // back even when transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flag 0 makes the call synchronous: the caller blocks until the remote method has run
          // and the reply is filled. A false status means the remote side did not handle this
          // code.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onStartPBOC, _data, _reply, 0);
          // The static fallback runs only when the remote did not handle the code and a fallback
          // was set; readException is then skipped. With no fallback, control falls through to
          // readException.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onStartPBOC();
            return;
          }
          // This rethrows an exception the remote side recorded in the reply header and returns
          // normally when the header says success.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onFindingCard(int cardType, android.content.Intent data) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(cardType);
          // A nullable Intent is written as 1 followed by its contents, or as a lone 0 for null;
          // the Stub reads the same flag to decide whether an Intent follows.
          if ((data!=null)) {
            _data.writeInt(1);
            data.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onFindingCard, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onFindingCard(cardType, data);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onSelectApplication(java.util.List<java.lang.String> appList) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // writeStringList accepts null, so a null appList reaches the remote side as null rather
          // than as an empty list.
          _data.writeStringList(appList);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSelectApplication, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSelectApplication(appList);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onConfirmCardInfo(android.content.Intent cardInfo) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((cardInfo!=null)) {
            _data.writeInt(1);
            cardInfo.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onConfirmCardInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onConfirmCardInfo(cardInfo);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onConfirmCertInfo(java.lang.String certType, java.lang.String certNo) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(certType);
          _data.writeString(certNo);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onConfirmCertInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onConfirmCertInfo(certType, certNo);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onRequestInputPIN(boolean isOnlinePin, int retryTimes) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The boolean is sent as 1 or 0 ahead of the retry count. For isOnlinePin true and
          // retryTimes 3, the parcel holds the token, then 1, then 3.
          _data.writeInt(((isOnlinePin)?(1):(0)));
          _data.writeInt(retryTimes);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRequestInputPIN, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onRequestInputPIN(isOnlinePin, retryTimes);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onRequestAmount() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRequestAmount, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onRequestAmount();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onAARequestOnlineProcess(android.content.Intent onlineData) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((onlineData!=null)) {
            _data.writeInt(1);
            onlineData.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onAARequestOnlineProcess, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onAARequestOnlineProcess(onlineData);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onTransactionResult(int result, android.content.Intent data) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The result code is written before the Intent's presence flag, the same order the Stub
          // reads them in.
          _data.writeInt(result);
          if ((data!=null)) {
            _data.writeInt(1);
            data.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onTransactionResult, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onTransactionResult(result, data);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onReadECBalance(android.content.Intent ecBalance) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((ecBalance!=null)) {
            _data.writeInt(1);
            ecBalance.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onReadECBalance, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onReadECBalance(ecBalance);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onReadCardOfflineRecord(android.content.Intent record) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((record!=null)) {
            _data.writeInt(1);
            record.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onReadCardOfflineRecord, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onReadCardOfflineRecord(record);
            return;
          }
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
      /**
       * Static, so one fallback serves every Proxy of this interface. It stays null until
       * Stub.setDefaultImpl succeeds.
       */
      public static com.landicorp.android.deviceservice.aidl.listener.AidlPBOCEMVResponse sDefaultImpl;
    }
    /**
     * Codes count up from FIRST_CALL_TRANSACTION in method order, so onError is
     * FIRST_CALL_TRANSACTION + 11. Inserting or reordering a method shifts every later number, and
     * both ends must use the same numbering.
     */
    static final int TRANSACTION_onStartPBOC = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onFindingCard = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onSelectApplication = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onConfirmCardInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onConfirmCertInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_onRequestInputPIN = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_onRequestAmount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_onAARequestOnlineProcess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_onTransactionResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_onReadECBalance = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_onReadCardOfflineRecord = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    /**
     * The first non-null implementation wins. A null argument, or any call after one has been set,
     * returns false and leaves the stored fallback unchanged.
     */
    public static boolean setDefaultImpl(com.landicorp.android.deviceservice.aidl.listener.AidlPBOCEMVResponse impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    /**
     * Returns null until setDefaultImpl has stored an implementation; the Proxy checks for null
     * before using it.
     */
    public static com.landicorp.android.deviceservice.aidl.listener.AidlPBOCEMVResponse getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * Every method declares RemoteException because, through a Proxy, the call can fail in transport
   * or rethrow an exception reported by the remote side.
   */
  public void onStartPBOC() throws android.os.RemoteException;
  public void onFindingCard(int cardType, android.content.Intent data) throws android.os.RemoteException;
  public void onSelectApplication(java.util.List<java.lang.String> appList) throws android.os.RemoteException;
  public void onConfirmCardInfo(android.content.Intent cardInfo) throws android.os.RemoteException;
  public void onConfirmCertInfo(java.lang.String certType, java.lang.String certNo) throws android.os.RemoteException;
  public void onRequestInputPIN(boolean isOnlinePin, int retryTimes) throws android.os.RemoteException;
  public void onRequestAmount() throws android.os.RemoteException;
  public void onAARequestOnlineProcess(android.content.Intent onlineData) throws android.os.RemoteException;
  public void onTransactionResult(int result, android.content.Intent data) throws android.os.RemoteException;
  public void onReadECBalance(android.content.Intent ecBalance) throws android.os.RemoteException;
  public void onReadCardOfflineRecord(android.content.Intent record) throws android.os.RemoteException;
  public void onError(android.content.Intent error) throws android.os.RemoteException;
}
