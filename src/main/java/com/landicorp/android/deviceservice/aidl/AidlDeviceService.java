/*
 * Binder contract of the device service, generated with the aidl tool from:
 *
 *   package com.landicorp.android.deviceservice.aidl;
 *
 *   interface AidlDeviceService {
 *       String getVersion();
 *       int login();
 *       void logout();
 *       IBinder getPinpad(int kapId, String deviceName);
 *       IBinder getPrinter();
 *       IBinder getPBOCTransaction();
 *       IBinder getPBOCTransaction2();
 *       IBinder getTMS();
 *       IBinder getParameterFile(String fileDirectory, String fileName);
 *       IBinder getUtil();
 *       IBinder getSerialPort(String deviceName);
 *       IBinder getScan();
 *       IBinder getMagCard();
 *       IBinder getRFCard();
 *   }
 */
package com.landicorp.android.deviceservice.aidl;
public interface AidlDeviceService extends android.os.IInterface
{
  /** Default implementation for AidlDeviceService. */
  public static class Default implements com.landicorp.android.deviceservice.aidl.AidlDeviceService
  {
    @Override public java.lang.String getVersion() throws android.os.RemoteException
    {
      return null;
    }
    @Override public int login() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public void logout() throws android.os.RemoteException
    {
    }
    @Override public android.os.IBinder getPinpad(int kapId, java.lang.String deviceName) throws android.os.RemoteException
    {
      return null;
    }
    @Override public android.os.IBinder getPrinter() throws android.os.RemoteException
    {
      return null;
    }
    @Override public android.os.IBinder getPBOCTransaction() throws android.os.RemoteException
    {
      return null;
    }
    @Override public android.os.IBinder getPBOCTransaction2() throws android.os.RemoteException
    {
      return null;
    }
    @Override public android.os.IBinder getTMS() throws android.os.RemoteException
    {
      return null;
    }
    @Override public android.os.IBinder getParameterFile(java.lang.String fileDirectory, java.lang.String fileName) throws android.os.RemoteException
    {
      return null;
    }
    @Override public android.os.IBinder getUtil() throws android.os.RemoteException
    {
      return null;
    }
    @Override public android.os.IBinder getSerialPort(java.lang.String deviceName) throws android.os.RemoteException
    {
      return null;
    }
    @Override public android.os.IBinder getScan() throws android.os.RemoteException
    {
      return null;
    }
    @Override public android.os.IBinder getMagCard() throws android.os.RemoteException
    {
      return null;
    }
    @Override public android.os.IBinder getRFCard() throws android.os.RemoteException
    {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.landicorp.android.deviceservice.aidl.AidlDeviceService
  {
    private static final java.lang.String DESCRIPTOR = "com.landicorp.android.deviceservice.aidl.AidlDeviceService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.landicorp.android.deviceservice.aidl.AidlDeviceService interface,
     * generating a proxy if needed.
     */
    public static com.landicorp.android.deviceservice.aidl.AidlDeviceService asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.landicorp.android.deviceservice.aidl.AidlDeviceService))) {
        return ((com.landicorp.android.deviceservice.aidl.AidlDeviceService)iin);
      }
      return new com.landicorp.android.deviceservice.aidl.AidlDeviceService.Stub.Proxy(obj);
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
        case TRANSACTION_getVersion:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getVersion();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_login:
        {
          data.enforceInterface(descriptor);
          int _result = this.login();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_logout:
        {
          data.enforceInterface(descriptor);
          this.logout();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getPinpad:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          android.os.IBinder _result = this.getPinpad(_arg0, _arg1);
          reply.writeNoException();
          reply.writeStrongBinder(_result);
          return true;
        }
        case TRANSACTION_getPrinter:
        {
          data.enforceInterface(descriptor);
          android.os.IBinder _result = this.getPrinter();
          reply.writeNoException();
          reply.writeStrongBinder(_result);
          return true;
        }
        case TRANSACTION_getPBOCTransaction:
        {
          data.enforceInterface(descriptor);
          android.os.IBinder _result = this.getPBOCTransaction();
          reply.writeNoException();
          reply.writeStrongBinder(_result);
          return true;
        }
        case TRANSACTION_getPBOCTransaction2:
        {
          data.enforceInterface(descriptor);
          android.os.IBinder _result = this.getPBOCTransaction2();
          reply.writeNoException();
          reply.writeStrongBinder(_result);
          return true;
        }
        case TRANSACTION_getTMS:
        {
          data.enforceInterface(descriptor);
          android.os.IBinder _result = this.getTMS();
          reply.writeNoException();
          reply.writeStrongBinder(_result);
          return true;
        }
        case TRANSACTION_getParameterFile:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          android.os.IBinder _result = this.getParameterFile(_arg0, _arg1);
          reply.writeNoException();
          reply.writeStrongBinder(_result);
          return true;
        }
        case TRANSACTION_getUtil:
        {
          data.enforceInterface(descriptor);
          android.os.IBinder _result = this.getUtil();
          reply.writeNoException();
          reply.writeStrongBinder(_result);
          return true;
        }
        case TRANSACTION_getSerialPort:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          android.os.IBinder _result = this.getSerialPort(_arg0);
          reply.writeNoException();
          reply.writeStrongBinder(_result);
          return true;
        }
        case TRANSACTION_getScan:
        {
          data.enforceInterface(descriptor);
          android.os.IBinder _result = this.getScan();
          reply.writeNoException();
          reply.writeStrongBinder(_result);
          return true;
        }
        case TRANSACTION_getMagCard:
        {
          data.enforceInterface(descriptor);
          android.os.IBinder _result = this.getMagCard();
          reply.writeNoException();
          reply.writeStrongBinder(_result);
          return true;
        }
        case TRANSACTION_getRFCard:
        {
          data.enforceInterface(descriptor);
          android.os.IBinder _result = this.getRFCard();
          reply.writeNoException();
          reply.writeStrongBinder(_result);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.landicorp.android.deviceservice.aidl.AidlDeviceService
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
      @Override public int login() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_login, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().login();
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void logout() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_logout, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().logout();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public android.os.IBinder getPinpad(int kapId, java.lang.String deviceName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.IBinder _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(kapId);
          _data.writeString(deviceName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPinpad, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getPinpad(kapId, deviceName);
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
      @Override public android.os.IBinder getPrinter() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.IBinder _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPrinter, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getPrinter();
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
      @Override public android.os.IBinder getPBOCTransaction() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.IBinder _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPBOCTransaction, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getPBOCTransaction();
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
      @Override public android.os.IBinder getPBOCTransaction2() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.IBinder _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPBOCTransaction2, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getPBOCTransaction2();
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
      @Override public android.os.IBinder getTMS() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.IBinder _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getTMS, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getTMS();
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
      @Override public android.os.IBinder getParameterFile(java.lang.String fileDirectory, java.lang.String fileName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.IBinder _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(fileDirectory);
          _data.writeString(fileName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getParameterFile, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getParameterFile(fileDirectory, fileName);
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
      @Override public android.os.IBinder getUtil() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.IBinder _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getUtil, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getUtil();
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
      @Override public android.os.IBinder getSerialPort(java.lang.String deviceName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.IBinder _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(deviceName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getSerialPort, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getSerialPort(deviceName);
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
      @Override public android.os.IBinder getScan() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.IBinder _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getScan, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getScan();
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
      @Override public android.os.IBinder getMagCard() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.IBinder _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getMagCard, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getMagCard();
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
      @Override public android.os.IBinder getRFCard() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.os.IBinder _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getRFCard, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getRFCard();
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
      public static com.landicorp.android.deviceservice.aidl.AidlDeviceService sDefaultImpl;
    }
    static final int TRANSACTION_getVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_login = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_logout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getPinpad = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getPrinter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_getPBOCTransaction = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_getPBOCTransaction2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_getTMS = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_getParameterFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_getUtil = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_getSerialPort = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_getScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_getMagCard = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_getRFCard = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    public static boolean setDefaultImpl(com.landicorp.android.deviceservice.aidl.AidlDeviceService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.landicorp.android.deviceservice.aidl.AidlDeviceService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public java.lang.String getVersion() throws android.os.RemoteException;
  public int login() throws android.os.RemoteException;
  public void logout() throws android.os.RemoteException;
  public android.os.IBinder getPinpad(int kapId, java.lang.String deviceName) throws android.os.RemoteException;
  public android.os.IBinder getPrinter() throws android.os.RemoteException;
  public android.os.IBinder getPBOCTransaction() throws android.os.RemoteException;
  public android.os.IBinder getPBOCTransaction2() throws android.os.RemoteException;
  public android.os.IBinder getTMS() throws android.os.RemoteException;
  public android.os.IBinder getParameterFile(java.lang.String fileDirectory, java.lang.String fileName) throws android.os.RemoteException;
  public android.os.IBinder getUtil() throws android.os.RemoteException;
  public android.os.IBinder getSerialPort(java.lang.String deviceName) throws android.os.RemoteException;
  public android.os.IBinder getScan() throws android.os.RemoteException;
  public android.os.IBinder getMagCard() throws android.os.RemoteException;
  public android.os.IBinder getRFCard() throws android.os.RemoteException;
}
