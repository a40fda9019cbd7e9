/*
 * Defines a binder contract for a remote communication service with eleven calls: adapter
 * enabling, auto-connect, timeouts, address checks, local name, discoverability, and start/stop.
 * The abstract stub runs on the service side. Its onTransact unpacks each incoming Parcel, calls
 * the concrete implementation and writes the reply. asInterface gives callers either the
 * same-process object or a proxy that packs each call into a Parcel and sends it through the
 * binder. Proxy and stub must agree on the descriptor, the transaction codes, and the order in
 * which arguments and results are written.
 */
package com.landicorp.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because a caller may reach the implementation through the
 * proxy in another process.
 */
public interface AndComLibAidl extends IInterface {

	void init() throws RemoteException;
	void setEnabled(boolean enabled) throws RemoteException;
	boolean enableAdapter(boolean wait) throws RemoteException;
	boolean setAutoConnect(boolean enabled) throws RemoteException;
	void setTimeouts(int connectTimeout, int receiveTimeout) throws RemoteException;
	boolean checkAddress(String address) throws RemoteException;
	void setLocalName(String localName) throws RemoteException;
	boolean verifyDevice(String address) throws RemoteException;
	void setDiscoverable(boolean discoverable) throws RemoteException;
	void stop() throws RemoteException;
	void start() throws RemoteException;
	
	
	/**
	 * A concrete service subclasses this and supplies the eleven methods. The binder framework
	 * delivers each incoming call to onTransact.
	 */
	abstract public class AndComLibAidlStub extends Binder implements AndComLibAidl {
		/**
		 * The proxy writes this token first in every request, and enforceInterface checks it on
		 * arrival. It is also the key for queryLocalInterface, so both sides must use exactly the
		 * same string.
		 */
		private static final String DESCRIPTOR = "com.landicorp.aidl.AndComLibAidl";
		
		public AndComLibAidlStub() {
			// Registering this object under the descriptor lets queryLocalInterface in the same
			// process return it, so asInterface can skip the proxy.
			this.attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * A null binder yields null. A binder from this process is returned as the real object,
		 * and any other binder is wrapped in a proxy.
		 */
		public static AndComLibAidl asInterface(IBinder obj)
		{
			if (obj == null) return null;
			IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof AndComLibAidl)
			{
				return (AndComLibAidl)iin;
			}
			
			return new AndComLibAidlProxy(obj);
		}
		
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		/**
		 * Each code is an offset from FIRST_CALL_TRANSACTION; for example, start is
		 * FIRST_CALL_TRANSACTION + 10. Changing the order on one side only would send calls to the
		 * wrong method.
		 */
		static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_setEnabled = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_enableAdapter = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_setAutoConnect = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_setTimeouts = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_checkAddress = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_setLocalName = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_verifyDevice = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_setDiscoverable = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 10;
		
		/**
		 * Each case reads arguments in the same order the proxy wrote them, calls the
		 * implementation, then writes the no-exception header and, for boolean methods, the
		 * result.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch(code){
				// A descriptor query carries no interface token, so this case answers without
				// calling enforceInterface.
				case INTERFACE_TRANSACTION: 
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_init:{
					// This throws SecurityException when the request's leading token differs from
					// DESCRIPTOR, so a mismatched client never reaches init.
					data.enforceInterface(DESCRIPTOR);
					init();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setEnabled:{
					data.enforceInterface(DESCRIPTOR);
					// Booleans travel as ints, and any nonzero value counts as true.
					boolean _arg0_enabled = (data.readInt() != 0); 
					setEnabled(_arg0_enabled);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_enableAdapter:{
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0_state = (data.readInt() != 0); 
					boolean _ret = enableAdapter(_arg0_state);
					reply.writeNoException();
					// The header has to come before the result, because the proxy calls
					// readException before readInt.
					reply.writeInt(_ret?1:0);
					return true;
				}
				case TRANSACTION_setAutoConnect:{
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0_autoConnect = (data.readInt() != 0); 
					boolean _ret = setAutoConnect(_arg0_autoConnect);
					reply.writeNoException();
					reply.writeInt(_ret ? 1 : 0);
					return true;
				}
				case TRANSACTION_setTimeouts:{
					data.enforceInterface(DESCRIPTOR);
					// The connect timeout is read first and the receive timeout second, matching
					// the proxy's write order.
					int _arg0_connectTimeout = data.readInt(); 
					int _arg1_receiveTimeout = data.readInt();
					setTimeouts(_arg0_connectTimeout, _arg1_receiveTimeout);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_checkAddress:{
					data.enforceInterface(DESCRIPTOR);
					// The string may be null if the caller passed null, and it is handed to the
					// implementation unchanged.
					String _arg0_address = data.readString();
					boolean _ret = checkAddress(_arg0_address);
					reply.writeNoException();
					reply.writeInt(_ret ? 1 : 0);
					return true;
				}
				case TRANSACTION_setLocalName:{
					data.enforceInterface(DESCRIPTOR);
					String _arg0_localName = data.readString(); 
					setLocalName(_arg0_localName);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_verifyDevice:{
					data.enforceInterface(DESCRIPTOR);
					String _arg0_mac = data.readString(); 
					boolean _ret = verifyDevice(_arg0_mac);
					reply.writeNoException();
					reply.writeInt(_ret?1:0);
					return true;
				}
				case TRANSACTION_setDiscoverable:{
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0_discoverable = (data.readInt() != 0); 
					setDiscoverable(_arg0_discoverable);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_stop:{
					data.enforceInterface(DESCRIPTOR);
					stop();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_start:{
					data.enforceInterface(DESCRIPTOR);
					start();
					reply.writeNoException();
					return true;
				}
			}
			// Codes not listed above fall back to Binder's own handling.
			return super.onTransact(code, data, reply, flags);
		}
		
		/**
		 * Runs in the calling process. Each method takes two pooled Parcels, writes the token and
		 * arguments, and makes a blocking transact with flags 0. It then rethrows any exception
		 * recorded in the reply and reads the result.
		 */
		private static class AndComLibAidlProxy implements AndComLibAidl{
			
			private IBinder remote;
			
			AndComLibAidlProxy(IBinder remote){
				this.remote = remote;
			}
			
			@Override
			public IBinder asBinder() {
				return remote;
			}
			
			public String getInterfaceDescriptor(){
				return DESCRIPTOR;
			}
			
			@Override
			public void init() throws RemoteException {
				// The finally block recycles both Parcels even when transact or readException
				// throws, which returns them to the pool.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_init, _data, _reply, 0);
					// This rethrows an exception that the service side reported in the reply
					// header.
					_reply.readException();
				}finally{
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public void setEnabled(boolean enable) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(enable ? 1 : 0);
					remote.transact(TRANSACTION_setEnabled, _data, _reply, 0);
					_reply.readException();
				}finally{
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public boolean enableAdapter(boolean wait) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _retVal;
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(wait ? 1 : 0);
					remote.transact(TRANSACTION_enableAdapter, _data, _reply, 0);
					_reply.readException();
					// The result follows the header: 1 becomes true and 0 becomes false.
					_retVal = _reply.readInt() != 0;
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				return _retVal;
			}
			
			@Override
			public boolean setAutoConnect(boolean autoConnect) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _retVal;
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(autoConnect ? 1 : 0);
					remote.transact(TRANSACTION_setAutoConnect, _data, _reply, 0);
					_reply.readException();
					_retVal = _reply.readInt() != 0;
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				return _retVal;
			}
			
			@Override
			public void setTimeouts(int connectTimeout, int receiveTimeout) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					// This write order has to match the stub's reads for setTimeouts.
					_data.writeInt(connectTimeout);
					_data.writeInt(receiveTimeout);
					remote.transact(TRANSACTION_setTimeouts, _data, _reply, 0);
					_reply.readException();
				}finally{
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public boolean checkAddress(String address) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _retVal ;
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null address is written as a null string, and the stub reads it back as
					// null.
					_data.writeString(address);
					remote.transact(TRANSACTION_checkAddress, _data, _reply, 0);
					_reply.readException();
					_retVal = _reply.readInt() != 0;
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				return _retVal;
			}
			
			@Override
			public void setLocalName(String localName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(localName);
					remote.transact(TRANSACTION_setLocalName, _data, _reply, 0);
					_reply.readException();
				}finally{
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public boolean verifyDevice(String address) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _retVal;
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(address);
					remote.transact(TRANSACTION_verifyDevice, _data, _reply, 0);
					_reply.readException();
					_retVal = _reply.readInt() != 0;
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				return _retVal;
			}
			@Override
			public void setDiscoverable(boolean discoverable) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(discoverable ? 1 : 0);
					remote.transact(TRANSACTION_setDiscoverable, _data, _reply, 0);
					_reply.readException();
				}finally{
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public void stop() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only the interface token is sent, because stop takes no arguments.
					remote.transact(TRANSACTION_stop, _data, _reply, 0);
					_reply.readException();
				}finally{
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override
			public void start() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_start, _data, _reply, 0);
					_reply.readException();
				}finally{
					_reply.recycle();
					_data.recycle();
				}
			}

			
		}
		
		
	}
}
