/*
 * Binder contract of the device service, generated with the aidl tool from:
 *
 *   package com.landicorp.android.deviceservice.aidl.device;
 *
 *   import android.content.Intent;
 *   import com.landicorp.android.deviceservice.aidl.listener.AidlPBOCEMVResponse;
 *
 *   interface AidlPBOCTransaction {
 *       void searchCard(int pbocOption, in Intent initData, AidlPBOCEMVResponse response);
 *       void stopSearch();
 *       void selectApplication(int index);
 *       void confirmCardInfo();
 *       void comfirmPinpad(in byte[] pinBlock);
 *       void cancelPinpad();
 *       void inputCertCheckResult(int checkResult);
 *       boolean abortPBOC();
 *       void inputOnlineProcessResult(in Intent onlineResult);
 *       int inputOnlineProcessResultSyn(in Intent onlineResult, out Intent output);
 *       boolean endTransaction();
 *       boolean updateAID(int operationType, String aidString);
 *       boolean updateRID(int operationType, String ridString);
 *       void setAmount(int amount);
 *       String getAppTLVList(in String[] tags);
 *       void setMerchantId(String merchantId);
 *       void setMerchantName(String merchantName);
 *       void setTerminalId(String terminalId);
 *       String getVersion();
 *   }
 */
package com.landicorp.android.deviceservice.aidl.device;
/**
 * Service and clients share this type for a card transaction session: Stub unpacks each call on
 * the service side and Proxy packs it on the client side. Only searchCard passes a callback
 * binder. Intent arguments travel as optional parcelables preceded by a presence marker.
 * inputOnlineProcessResultSyn is the one call with an out parameter, which the service fills and
 * the proxy copies back into the caller's Intent. The remaining nineteen-method surface passes
 * ints, strings, a string array or a byte array and returns void, a boolean, an int or a string.
 */
public interface AidlPBOCTransaction extends android.os.IInterface
{
  /** Default implementation for AidlPBOCTransaction. */
  public static class Default implements com.landicorp.android.deviceservice.aidl.device.AidlPBOCTransaction
  {
    /**
     * Every Default method is a no-op that answers false, 0 or null where a value is required, so
     * a proxy that falls back to it gets exactly those answers.
     */
    @Override public void searchCard(int pbocOption, android.content.Intent initData, com.landicorp.android.deviceservice.aidl.listener.AidlPBOCEMVResponse response) throws android.os.RemoteException
    {
    }
    @Override public void stopSearch() throws android.os.RemoteException
    {
    }
    @Override public void selectApplication(int index) throws android.os.RemoteException
    {
    }
    @Override public void confirmCardInfo() throws android.os.RemoteException
    {
    }
    @Override public void comfirmPinpad(byte[] pinBlock) throws android.os.RemoteException
    {
    }
    @Override public void cancelPinpad() throws android.os.RemoteException
    {
    }
    @Override public void inputCertCheckResult(int checkResult) throws android.os.RemoteException
    {
    }
    @Override public boolean abortPBOC() throws android.os.RemoteException
    {
      return false;
    }
    @Override public void inputOnlineProcessResult(android.content.Intent onlineResult) throws android.os.RemoteException
    {
    }
    /**
     * This returns 0 without touching output, so a caller that reaches it through the proxy
     * fallback gets its own Intent back unchanged.
     */
    @Override public int inputOnlineProcessResultSyn(android.content.Intent onlineResult, android.content.Intent output) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public boolean endTransaction() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean updateAID(int operationType, java.lang.String aidString) throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean updateRID(int operationType, java.lang.String ridString) throws android.os.RemoteException
    {
      return false;
    }
    @Override public void setAmount(int amount) throws android.os.RemoteException
    {
    }
    @Override public java.lang.String getAppTLVList(java.lang.String[] tags) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void setMerchantId(java.lang.String merchantId) throws android.os.RemoteException
    {
    }
    @Override public void setMerchantName(java.lang.String merchantName) throws android.os.RemoteException
    {
    }
    @Override public void setTerminalId(java.lang.String terminalId) throws android.os.RemoteException
    {
    }
    @Override public java.lang.String getVersion() throws android.os.RemoteException
    {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      // A Default has no binder behind it, so writing one where a binder is expected sends null.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.landicorp.android.deviceservice.aidl.device.AidlPBOCTransaction
  {
    /**
     * Interface token written first by every Proxy call and checked by every Stub case. It is also
     * the key queryLocalInterface uses, so both ends must carry the identical string.
     */
    private static final java.lang.String DESCRIPTOR = "com.landicorp.android.deviceservice.aidl.device.AidlPBOCTransaction";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering under DESCRIPTOR lets queryLocalInterface return this Stub, so asInterface
      // skips the Proxy when client and service share a process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.landicorp.android.deviceservice.aidl.device.AidlPBOCTransaction interface,
     * generating a proxy if needed.
     */
    public static com.landicorp.android.deviceservice.aidl.device.AidlPBOCTransaction asInterface(android.os.IBinder obj)
    {
      // A null binder yields a null interface rather than a Proxy around a null mRemote.
      if ((obj==null)) {
        return null;
      }
      // This is non-null only for a local binder registered under this descriptor. The instanceof
      // test still guards the cast against another type using the same string.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.landicorp.android.deviceservice.aidl.device.AidlPBOCTransaction))) {
        return ((com.landicorp.android.deviceservice.aidl.device.AidlPBOCTransaction)iin);
      }
      // Any non-local binder is wrapped, so each call is marshalled. A fresh Proxy is built on
      // every call here.
      return new com.landicorp.android.deviceservice.aidl.device.AidlPBOCTransaction.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Each case reads arguments in exactly the order and types its Proxy method wrote them, calls
     * the implementation, and then writes the status header followed by any result. For Intent
     * arguments, a presence int comes before the Intent's own contents.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // This answers a descriptor query without enforceInterface, since no method is being
          // invoked.
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_searchCard:
        {
          // enforceInterface consumes the token first; skipping it would make readInt read the
          // token's bytes and shift every argument.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          android.content.Intent _arg1;
          // The proxy writes 1 followed by the Intent, or 0 alone for null. Reading the marker
          // first keeps the parcel aligned, and a null initData reaches searchCard as null.
          if ((0!=data.readInt())) {
            _arg1 = android.content.Intent.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          com.landicorp.android.deviceservice.aidl.listener.AidlPBOCEMVResponse _arg2;
          // The callback binder is wrapped by the response interface's own asInterface, so calls
          // the service makes on it go back to the client across the binder.
          _arg2 = com.landicorp.android.deviceservice.aidl.listener.AidlPBOCEMVResponse.Stub.asInterface(data.readStrongBinder());
          this.searchCard(_arg0, _arg1, _arg2);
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
        case TRANSACTION_selectApplication:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.selectApplication(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_confirmCardInfo:
        {
          data.enforceInterface(descriptor);
          this.confirmCardInfo();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_comfirmPinpad:
        {
          data.enforceInterface(descriptor);
          byte[] _arg0;
          // The pin block arrives as a fresh array, or as null if the caller passed null. Changes
          // to it are not sent back, since the reply carries only the status header.
          _arg0 = data.createByteArray();
          this.comfirmPinpad(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_cancelPinpad:
        {
          data.enforceInterface(descriptor);
          this.cancelPinpad();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_inputCertCheckResult:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.inputCertCheckResult(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_abortPBOC:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.abortPBOC();
          reply.writeNoException();
          // The boolean travels as 1 or 0, and the proxy reads any nonzero value as true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_inputOnlineProcessResult:
        {
          data.enforceInterface(descriptor);
          android.content.Intent _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.content.Intent.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          // The Intent is unpacked the same way as in the Syn form, but nothing except the status
          // header is written back.
          this.inputOnlineProcessResult(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_inputOnlineProcessResultSyn:
        {
          data.enforceInterface(descriptor);
          android.content.Intent _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.content.Intent.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          android.content.Intent _arg1;
          // This is an out parameter: the service always starts from a new empty Intent, because
          // the proxy does not send the caller's output at all.
          _arg1 = new android.content.Intent();
          int _result = this.inputOnlineProcessResultSyn(_arg0, _arg1);
          reply.writeNoException();
          // Reply layout is the status header, the int result, a presence marker, and then the
          // Intent's contents. The proxy reads them back in that order.
          reply.writeInt(_result);
          // _arg1 is assigned only above, so this test is true on this path and the marker written
          // is 1.
          if ((_arg1!=null)) {
            reply.writeInt(1);
            // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is being written
            // as a result rather than as an argument.
            _arg1.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_endTransaction:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.endTransaction();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_updateAID:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          // readString returns null when the proxy wrote null, so updateAID can receive a null
          // aidString.
          _arg1 = data.readString();
          boolean _result = this.updateAID(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_updateRID:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          // updateRID has the same shape as updateAID: an int, a possibly null string, and a
          // boolean result sent as 1 or 0.
          boolean _result = this.updateRID(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_setAmount:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          // The amount is passed as a raw int; no conversion or range check happens in transit.
          this.setAmount(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getAppTLVList:
        {
          data.enforceInterface(descriptor);
          java.lang.String[] _arg0;
          // createStringArray rebuilds the tags array in its original order, or returns null if
          // the proxy wrote null.
          _arg0 = data.createStringArray();
          java.lang.String _result = this.getAppTLVList(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_setMerchantId:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          // setMerchantId, setMerchantName and setTerminalId each carry a single string and return
          // only the status header.
          this.setMerchantId(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setMerchantName:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.setMerchantName(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setTerminalId:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.setTerminalId(_arg0);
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
          // Codes this switch does not list go to Binder.onTransact, which handles the framework's
          // own codes and returns false for the rest.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client-side marshaller. Each method obtains a request parcel and a reply parcel, writes the
     * token and then the arguments, and makes a blocking transact. It falls back to the installed
     * default only when transact returned false; otherwise it runs readException and then reads
     * any result. Both parcels are recycled in finally on every path.
     */
    private static class Proxy implements com.landicorp.android.deviceservice.aidl.device.AidlPBOCTransaction
    {
      /**
       * Set once by the constructor; every call on this proxy goes through this binder.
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
      /**
       * This is not part of the interface; it reports the token each request starts with.
       */
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void searchCard(int pbocOption, android.content.Intent initData, com.landicorp.android.deviceservice.aidl.listener.AidlPBOCEMVResponse response) throws android.os.RemoteException
      {
        // Pooled parcels must be returned exactly once, which the finally block does on every
        // exit, including the fallback return and thrown exceptions.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(pbocOption);
          // Presence marker: 1 followed by the Intent's contents, or 0 alone when initData is
          // null, matching the check in the searchCard case.
          if ((initData!=null)) {
            _data.writeInt(1);
            // Flags 0 marks this as an argument write, as opposed to the return-value flag the
            // Stub uses for output.
            initData.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // Only the callback's binder crosses the process boundary; a null response goes as a
          // null binder.
          _data.writeStrongBinder((((response!=null))?(response.asBinder()):(null)));
          // Flags 0 makes this a two-way call: the thread blocks until the service's searchCard
          // returns.
          boolean _status = mRemote.transact(Stub.TRANSACTION_searchCard, _data, _reply, 0);
          // The fallback runs only when transact reports false and a default is installed. With no
          // default installed, the method goes on to readException regardless.
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().searchCard(pbocOption, initData, response);
            return;
          }
          // This rethrows an exception the service recorded; on success it consumes the header
          // from writeNoException.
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
      @Override public void selectApplication(int index) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(index);
          boolean _status = mRemote.transact(Stub.TRANSACTION_selectApplication, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().selectApplication(index);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void confirmCardInfo() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_confirmCardInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().confirmCardInfo();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void comfirmPinpad(byte[] pinBlock) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The pin block's contents are copied into the parcel, so the caller's array is not
          // modified by the call.
          _data.writeByteArray(pinBlock);
          boolean _status = mRemote.transact(Stub.TRANSACTION_comfirmPinpad, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().comfirmPinpad(pinBlock);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void cancelPinpad() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_cancelPinpad, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().cancelPinpad();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void inputCertCheckResult(int checkResult) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(checkResult);
          boolean _status = mRemote.transact(Stub.TRANSACTION_inputCertCheckResult, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().inputCertCheckResult(checkResult);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean abortPBOC() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_abortPBOC, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // The fallback's own answer is returned; with the Default class installed, that is
            // false.
            return getDefaultImpl().abortPBOC();
          }
          _reply.readException();
          // readInt follows readException so the status header is consumed first; 1 becomes true
          // and 0 becomes false.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void inputOnlineProcessResult(android.content.Intent onlineResult) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null onlineResult is sent as the single int 0, which the service turns back into
          // null.
          if ((onlineResult!=null)) {
            _data.writeInt(1);
            onlineResult.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_inputOnlineProcessResult, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().inputOnlineProcessResult(onlineResult);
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
       * The caller's output Intent is not sent; only the reply fills it. output must be non-null,
       * because the service always writes marker 1 and readFromParcel is then called on output
       * directly.
       */
      @Override public int inputOnlineProcessResultSyn(android.content.Intent onlineResult, android.content.Intent output) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((onlineResult!=null)) {
            _data.writeInt(1);
            onlineResult.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_inputOnlineProcessResultSyn, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // The fallback receives output as is, so whatever the default writes into it is what
            // the caller sees.
            return getDefaultImpl().inputOnlineProcessResultSyn(onlineResult, output);
          }
          _reply.readException();
          // The int result is read before the presence marker, mirroring the order in which the
          // service wrote them.
          _result = _reply.readInt();
          if ((0!=_reply.readInt())) {
            // readFromParcel fills the caller's Intent from the reply's remaining bytes.
            output.readFromParcel(_reply);
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        // _result is assigned only inside try; if a step there throws, the exception leaves after
        // recycling and no unset value is returned.
        return _result;
      }
      @Override public boolean endTransaction() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_endTransaction, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().endTransaction();
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean updateAID(int operationType, java.lang.String aidString) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // operationType goes before aidString, the order the updateAID case reads them;
          // reversing the writes would misalign the parcel.
          _data.writeInt(operationType);
          _data.writeString(aidString);
          boolean _status = mRemote.transact(Stub.TRANSACTION_updateAID, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().updateAID(operationType, aidString);
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean updateRID(int operationType, java.lang.String ridString) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The same int-then-string order as updateAID, matched by the updateRID case.
          _data.writeInt(operationType);
          _data.writeString(ridString);
          boolean _status = mRemote.transact(Stub.TRANSACTION_updateRID, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().updateRID(operationType, ridString);
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void setAmount(int amount) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The amount is written as a plain int with no conversion.
          _data.writeInt(amount);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setAmount, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setAmount(amount);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public java.lang.String getAppTLVList(java.lang.String[] tags) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The tags array is copied element by element, keeping its order; a null array is
          // written as a null marker.
          _data.writeStringArray(tags);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAppTLVList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getAppTLVList(tags);
          }
          _reply.readException();
          // The string is read only after readException, so the status header is never taken as
          // string data.
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void setMerchantId(java.lang.String merchantId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null merchantId is written as a null string and arrives at the service as null.
          _data.writeString(merchantId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setMerchantId, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setMerchantId(merchantId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setMerchantName(java.lang.String merchantName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(merchantName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setMerchantName, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setMerchantName(merchantName);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setTerminalId(java.lang.String terminalId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(terminalId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setTerminalId, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setTerminalId(terminalId);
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
          // readException comes first so the status header is consumed before the version string.
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      /**
       * One static slot per interface, shared by every Proxy in the process; setDefaultImpl writes
       * it and getDefaultImpl reads it.
       */
      public static com.landicorp.android.deviceservice.aidl.device.AidlPBOCTransaction sDefaultImpl;
    }
    /**
     * FIRST_CALL_TRANSACTION is 1, so these codes run from searchCard at 1 to getVersion at 19.
     * Client and service must agree on every number, and inserting a method in the middle
     * renumbers each later code.
     */
    static final int TRANSACTION_searchCard = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_stopSearch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_selectApplication = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_confirmCardInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_comfirmPinpad = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_cancelPinpad = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_inputCertCheckResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_abortPBOC = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_inputOnlineProcessResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_inputOnlineProcessResultSyn = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_endTransaction = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_updateAID = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_updateRID = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_setAmount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_getAppTLVList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_setMerchantId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_setMerchantName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_setTerminalId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_getVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    /**
     * Only the first non-null implementation is accepted. setDefaultImpl(a) returns true; a later
     * setDefaultImpl(b) or setDefaultImpl(null) returns false, and a stays installed.
     */
    public static boolean setDefaultImpl(com.landicorp.android.deviceservice.aidl.device.AidlPBOCTransaction impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    /**
     * This returns null until setDefaultImpl succeeds, and every proxy method checks it before
     * falling back.
     */
    public static com.landicorp.android.deviceservice.aidl.device.AidlPBOCTransaction getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * Every interface method declares RemoteException because a Proxy call can fail in the binder
   * transport as well as in the service.
   */
  public void searchCard(int pbocOption, android.content.Intent initData, com.landicorp.android.deviceservice.aidl.listener.AidlPBOCEMVResponse response) throws android.os.RemoteException;
  public void stopSearch() throws android.os.RemoteException;
  public void selectApplication(int index) throws android.os.RemoteException;
  public void confirmCardInfo() throws android.os.RemoteException;
  public void comfirmPinpad(byte[] pinBlock) throws android.os.RemoteException;
  public void cancelPinpad() throws android.os.RemoteException;
  public void inputCertCheckResult(int checkResult) throws android.os.RemoteException;
  public boolean abortPBOC() throws android.os.RemoteException;
  public void inputOnlineProcessResult(android.content.Intent onlineResult) throws android.os.RemoteException;
  public int inputOnlineProcessResultSyn(android.content.Intent onlineResult, android.content.Intent output) throws android.os.RemoteException;
  public boolean endTransaction() throws android.os.RemoteException;
  public boolean updateAID(int operationType, java.lang.String aidString) throws android.os.RemoteException;
  public boolean updateRID(int operationType, java.lang.String ridString) throws android.os.RemoteException;
  public void setAmount(int amount) throws android.os.RemoteException;
  public java.lang.String getAppTLVList(java.lang.String[] tags) throws android.os.RemoteException;
  public void setMerchantId(java.lang.String merchantId) throws android.os.RemoteException;
  public void setMerchantName(java.lang.String merchantName) throws android.os.RemoteException;
  public void setTerminalId(java.lang.String terminalId) throws android.os.RemoteException;
  public java.lang.String getVersion() throws android.os.RemoteException;
}
