/*
 * Binds an Android service through a ServiceConnection and accepts it only if its AIDL device
 * service reports version 3.0.0. It then hands out typed wrappers for the pinpad, printer,
 * card-reader, terminal-management, parameter-file, utility and serial-port sub-services. The
 * connection callbacks, bind and unbind share the isBind flag and the deviceService reference, and
 * report success or failure to the OnBinderListenner given to bind. Callers call bind, wait for
 * onServiceConnected, then use the getters. Each getter converts the returned IBinder with
 * Stub.asInterface and throws RemoteException when the service or sub-service is missing, but only
 * logs a version mismatch.
 */
package com.landicorp.android.deviceservice.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.landicorp.android.deviceservice.aidl.AidlDeviceService;
import com.landicorp.android.deviceservice.aidl.device.AidlMagCard;
import com.landicorp.android.deviceservice.aidl.device.AidlPBOCTransaction;
import com.landicorp.android.deviceservice.aidl.device.AidlParameterFile;
import com.landicorp.android.deviceservice.aidl.device.AidlPinpad;
import com.landicorp.android.deviceservice.aidl.device.AidlPrinter;
import com.landicorp.android.deviceservice.aidl.device.AidlRFCard;
import com.landicorp.android.deviceservice.aidl.device.AidlSerialPort;
import com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem;
import com.landicorp.android.deviceservice.aidl.device.AidlUtil;
import com.landicorp.android.deviceservice.api.listener.OnBinderListenner;

public class DeviceServiceInterface {
	protected static final String TAG = "DeviceServiceInterface";
	
	/**
	 * Set by bind before bindService is called, so the connection callbacks that read it never run
	 * before it is assigned.
	 */
	private OnBinderListenner listener = null;
	/**
	 * True only after onServiceConnected has passed every check; cleared on disconnect, on error
	 * and by unbind.
	 */
	private boolean isBind = false;
	private AidlDeviceService deviceService = null;
	
	private ServiceConnection deviceServiceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clears state without notifying the listener, so callers learn of a dropped service
			// only through checkBinder or a RemoteException from the getters.
			isBind = false;
			deviceService = null;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// asInterface yields null for a null binder, which the next check turns into onError.
			deviceService = AidlDeviceService.Stub.asInterface(service);
			if(deviceService == null){
				errorHandler();
				return;
			}
			
			try {
				// The version is read a second time for the log only when it mismatches; a
				// RemoteException from either read goes to the catch and also ends in onError.
				if(!"3.0.0".equals(deviceService.getVersion())){
					showError("device service", "3.0.0", deviceService.getVersion());
					errorHandler();
					return;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				errorHandler();
				return;
			}
			
			// isBind is set before the listener runs, so checkBinder already returns true inside
			// onServiceConnected.
			isBind = true;
			listener.onServiceConnected();
		}
		
		// Resets both shared fields so a failed connect leaves checkBinder false, then reports
		// onError.
		private void errorHandler(){
			isBind = false;
			deviceService = null;
			listener.onError();
		}
	};
	
	public void bind(Context context, Intent intent, OnBinderListenner connListener){
		listener = connListener;
		// A false return means the connection will never fire, so the failure is reported right
		// away; otherwise the result arrives later through the connection callbacks.
		if(!context.bindService(intent, deviceServiceConnection, Context.BIND_AUTO_CREATE)){
			connListener.onError();
		}
	}
	
	/**
	 * The platform does not call onServiceDisconnected for an explicit unbind, so the fields are
	 * reset here instead.
	 */
	public void unbind(Context context){
		isBind = false;
		context.unbindService(deviceServiceConnection);
		deviceService = null;
	}
	
	/**
	 * Both conditions are needed: deviceService is assigned before the version check, while isBind
	 * is set only after it passes.
	 */
	public boolean checkBinder(){
		if(isBind && deviceService != null){
			return true;
		}else{
			return false;
		}
	}
    
    /**
     * Unlike the getters there is no null check here, so call it only while checkBinder returns
     * true.
     */
    public int login() throws RemoteException{
    	return deviceService.login();
    }
    
    public void logout()throws RemoteException{
    	deviceService.logout();
    }
    
    /**
	 * 获取密码键盘，在功能开始前调用
	 * 
	 * @return PinpadInterface
	 */
    public PinpadInterface getPinpad(int keyId, String pinpadName)throws RemoteException{
    	// The same guard opens every getter: with no bound service the caller gets a
    	// RemoteException rather than a NullPointerException.
    	if(deviceService == null){
    		throw new RemoteException();
    	}
    	// keyId and pinpadName are passed unchanged to the remote service, which returns the
    	// binder for the requested pinpad.
    	AidlPinpad service = AidlPinpad.Stub.asInterface(deviceService.getPinpad(keyId, pinpadName));
    	if(service == null){
    		Log.e(TAG, "=====================aidl getPinpad is null=======================");
    		throw new RemoteException();
    	}
    	// A mismatch only logs and the wrapper is still returned, unlike a device-service mismatch
    	// in onServiceConnected, which fails the whole bind; each getter below repeats this with
    	// its own expected version.
    	if(!"2.0.0".equals(service.getVersion())){
    		showError("pinpad", "2.0.0", service.getVersion());
    	}
    	return new PinpadInterface(service);
    }
    
    /**
	 * 获取打印机，在功能开始前调用
	 * 
	 * @return PrinterInterface
	 */
    public PrinterInterface getPrinter()throws RemoteException{
    	if(deviceService == null){
    		throw new RemoteException();
    	}
    	AidlPrinter service = AidlPrinter.Stub.asInterface(deviceService.getPrinter());
    	if(service == null){
    		Log.e(TAG, "=====================aidl getPrinter is null=======================");
    		throw new RemoteException();
    	}
    	if(!"1.0.0".equals(service.getVersion())){
    		showError("print", "1.0.0", service.getVersion());
    	}
    	return new PrinterInterface(service);
    }
    
	/**
	 * 获取有关银行卡的接口，在功能开始前调用
	 * 
	 * @return PBOCTransactionInterface
	 */
    public PBOCTransactionInterface getPBOCTransaction() throws RemoteException{
    	if(deviceService == null){
    		throw new RemoteException();
    	}
    	AidlPBOCTransaction service = AidlPBOCTransaction.Stub.asInterface(deviceService.getPBOCTransaction());
    	if(service == null){
    		Log.e(TAG, "=====================aidl getPBOCTransaction is null=======================");
    		throw new RemoteException();
    	}
    	// Expects 2.2.1, the same version that PBOCTransactionInterface.bind requires when it
    	// connects on its own.
    	if(!"2.2.1".equals(service.getVersion())){
    		showError("PBOC Transaction", "2.2.1", service.getVersion());
    	}
    	return new PBOCTransactionInterface(service);
    }
    
    public TMSInterface getTMS() throws RemoteException{
    	if(deviceService == null){
    		throw new RemoteException();
    	}
    	AidlTerminalManagerSystem service = AidlTerminalManagerSystem.Stub.asInterface(deviceService.getTMS());
    	if(service == null){
    		Log.e(TAG, "=====================aidl getTMS is null=======================");
    		throw new RemoteException();
    	}
    	if(!"1.0.0".equals(service.getVersion())){
    		showError("TMS", "1.0.0", service.getVersion());
    	}
    	return new TMSInterface(service);
    }
    
    /**
	 * 获取参数文件读取的接口，在功能开始前调用
	 * 
	 * @return ParameterFileInterface
	 */
    public ParameterFileInterface getParameterFile(String tmk0x, String random) throws RemoteException{
    	if(deviceService == null){
    		throw new RemoteException();
    	}
    	// tmk0x and random are forwarded unchanged to the remote getParameterFile call.
    	AidlParameterFile service = AidlParameterFile.Stub.asInterface(deviceService.getParameterFile(tmk0x, random));
    	if(service == null){
    		Log.e(TAG, "=====================aidl getParameterFile is null=======================");
    		throw new RemoteException();
    	}
    	if(!"1.0.0".equals(service.getVersion())){
    		showError("ParameterFile", "1.0.0", service.getVersion());
    	}
    	return new ParameterFileInterface(service);
    }
    
    public UtilInterface getUtil()throws RemoteException{
    	if(deviceService == null){
    		throw new RemoteException();
    	}
    	AidlUtil service = AidlUtil.Stub.asInterface(deviceService.getUtil());
    	if(service == null){
    		Log.e(TAG, "=====================aidl getUtil is null=======================");
    		throw new RemoteException();
    	}
    	if(!"1.0.0".equals(service.getVersion())){
    		showError("util", "1.0.0", service.getVersion());
    	}
    	return new UtilInterface(service);
    }
    
    public SerialPortInterface getSerialPort(String port) throws RemoteException{
    	if(deviceService == null){
    		throw new RemoteException();
    	}
    	AidlSerialPort service = AidlSerialPort.Stub.asInterface(deviceService.getSerialPort(port));
    	if(service == null){
    		Log.e(TAG, "=====================aidl getSerialPort is null=======================");
    		throw new RemoteException();
    	}
    	if(!"1.0.0".equals(service.getVersion())){
    		showError("serial port", "1.0.0", service.getVersion());
    	}
    	return new SerialPortInterface(service);
    }
    
    public MagCardInterface getMagCard() throws RemoteException{
    	if(deviceService == null){
    		throw new RemoteException();
    	}
    	AidlMagCard service = AidlMagCard.Stub.asInterface(deviceService.getMagCard());
    	if(service == null){
    		Log.e(TAG, "=====================aidl getMagCard is null=======================");
    		throw new RemoteException();
    	}
    	if(!"1.0.0".equals(service.getVersion())){
    		showError("mag card", "1.0.0", service.getVersion());
    	}
    	return new MagCardInterface(service);
    }
    
    public RFCardInterface getRFCard() throws RemoteException{
    	if(deviceService == null){
    		throw new RemoteException();
    	}
    	AidlRFCard service = AidlRFCard.Stub.asInterface(deviceService.getRFCard());
    	if(service == null){
    		Log.e(TAG, "=====================aidl getRFCard is null=======================");
    		throw new RemoteException();
    	}
    	if(!"1.0.0".equals(service.getVersion())){
    		showError("rf card", "1.0.0", service.getVersion());
    	}
    	return new RFCardInterface(service);
    }
    
    /**
     * name labels the sub-service, now receives the version this class expects and dest the
     * version the service reported, as every caller passes them.
     */
    private void showError(String name, String now, String dest){
		Log.e(TAG, "=====================aidl ["+ name +"] version is not matching=======================");
		Log.e(TAG, "=====================aidl ["+ name +"] verison now is ["+ now +"]=======================");
		Log.e(TAG, "=====================aidl ["+ name +"] service version ["+ dest +"]=======================");
	}
}
