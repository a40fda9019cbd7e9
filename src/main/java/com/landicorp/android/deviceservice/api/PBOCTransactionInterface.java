/*
 * Drives a PBOC card transaction over AIDL in one of two ways. One is wrapping an
 * AidlPBOCTransaction obtained elsewhere through the one-argument constructor. The other is
 * building an empty instance and calling bind, whose connection callback requires the device
 * service at 3.0.0 and its PBOC sub-service at 2.2.1 before reporting success. Every transaction
 * method first calls checkPBOCHandler, so it throws RemoteException whenever no PBOC service is
 * held, and otherwise forwards the call. login and logout need the device service instead, which
 * only the bind path sets.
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
import com.landicorp.android.deviceservice.aidl.InputPBOCInitData;
import com.landicorp.android.deviceservice.aidl.InputPBOCOnlineData;
import com.landicorp.android.deviceservice.aidl.device.AidlPBOCTransaction;
import com.landicorp.android.deviceservice.api.listener.OnBinderListenner;
import com.landicorp.android.deviceservice.api.listener.PBOCTransactionListener;

public class PBOCTransactionInterface {
	/**
	 * Shares the log tag of DeviceServiceInterface, so version messages from both classes appear
	 * under one tag.
	 */
	protected static final String TAG = "DeviceServiceInterface";
	
	private OnBinderListenner listener = null;
	private boolean isBind = false;
	private AidlDeviceService deviceService = null;
	private AidlPBOCTransaction pbocService = null;
	
	private ServiceConnection deviceServiceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Unlike DeviceServiceInterface, a dropped service is reported to the listener as
			// onError after both references are cleared.
			errorHandler();
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			deviceService = AidlDeviceService.Stub.asInterface(service);
			if(deviceService == null){
				errorHandler();
				return;
			}
			
			try {
				if(!"3.0.0".equals(deviceService.getVersion())){
					showError("device service", "3.0.0", deviceService.getVersion());
					errorHandler();
					return;
				}
				
				// The PBOC binder is fetched only after the device version passes; any failure
				// from here on also clears deviceService, so checkBinder stays false.
				pbocService = AidlPBOCTransaction.Stub.asInterface(deviceService.getPBOCTransaction());
				if(pbocService == null){
					errorHandler();
					return;
				}
				// Here a version mismatch fails the bind, whereas
				// DeviceServiceInterface.getPBOCTransaction only logs it.
				if(!"2.2.1".equals(pbocService.getVersion())){
					showError("PBOC transaction", "2.2.1", pbocService.getVersion());
					errorHandler();
					return;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				errorHandler();
				return;
			}

			isBind = true;
			listener.onServiceConnected();
		}
		
		private void errorHandler(){
			isBind = false;
			deviceService = null;
			pbocService = null;
			listener.onError();
		}
		
		private void showError(String name, String now, String dest){
			Log.e(TAG, "=====================aidl ["+ name +"] version is not matching=======================");
			Log.e(TAG, "=====================aidl ["+ name +"] verison now is ["+ now +"]=======================");
			Log.e(TAG, "=====================aidl ["+ name +"] service version ["+ dest +"]=======================");
		}
	};
	
	/**
	 * Meant for use with bind; until onServiceConnected succeeds, every transaction call throws
	 * RemoteException.
	 */
	public PBOCTransactionInterface(){
		
	}
	
	/**
	 * With this constructor isBind stays false and deviceService stays null. checkBinder therefore
	 * returns false and login and logout throw RemoteException, while the transaction methods
	 * still forward to the given service.
	 */
	public PBOCTransactionInterface(AidlPBOCTransaction pbocTransation){
		pbocService = pbocTransation;
	}
	
	/**
	 * 绑定服务，在功能开始前调用，需要在intent中将包名和服务类名封装
	 * 
	 * @param connListener
	 *            回调对象
	 * @return void 通过监听回调OnBinderListenner来确定是否成功
	 */
	public void bind(Context context, Intent intent, OnBinderListenner connListener){
		listener = connListener;
		if(!context.bindService(intent, deviceServiceConnection, Context.BIND_AUTO_CREATE)){
			listener.onError();
		}
	}
	
	/**
	 * 解除绑定服务
	 * 
	 * @param context
	 *            context
	 * @return void
	 */
	public void unbind(Context context){
		isBind = false;
		context.unbindService(deviceServiceConnection);
		// Both references are cleared, so every later call throws RemoteException until bind
		// succeeds again.
		pbocService = null;
		deviceService = null;
	}
	
	/**
	 * 获取绑定服务的情况
	 * 
	 * @return boolean 绑定成功返回true，否则返回false
	 */
	public boolean checkBinder(){
		if(isBind && pbocService != null){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 搜卡
	 * 
	 * @param timeout 超时时间
	 * @param inputData 交易初始化数据
	 * @param listener 交易回调
	 */
	public void searchCard(int timeout, InputPBOCInitData inputData, PBOCTransactionListener listener) throws RemoteException{
		checkPBOCHandler();
		// The init data is converted with getIntent before sending, so inputData must not be null.
		pbocService.searchCard(timeout, inputData.getIntent(), listener);
	}
	
    public void stopSearch() throws RemoteException{
    	checkPBOCHandler();
    	pbocService.stopSearch();
    }
    
    /**
	 * 选择交易应用
	 * 
	 * @return void
	 */
    public void selectApplication(int index) throws RemoteException{
    	checkPBOCHandler();
    	pbocService.selectApplication(index);
    }
    
    public void confirmCardInfo() throws RemoteException{
    	checkPBOCHandler();
    	pbocService.confirmCardInfo();
    }
    
    /**
	 * 确认联机pin输入
	 * 
	 * @return void
	 */
    public void inputOnlinePin() throws RemoteException{
    	checkPBOCHandler();
    	// Online and offline PIN confirmation use the same remote call; passing null here instead
    	// of the pin bytes sent by inputOfflinePin is the only difference between the two.
    	pbocService.comfirmPinpad(null);
    }
    
    /**
	 * 输入脱机pin密码
	 * 
	 * @param pin
	 *            脱机pin数据
	 * @return void
	 */
    public void inputOfflinePin(byte[] pin) throws RemoteException{
    	checkPBOCHandler();
    	pbocService.comfirmPinpad(pin);
    }
    
    public void inputCertChechResult(int result) throws RemoteException{
    	checkPBOCHandler();
    	pbocService.inputCertCheckResult(result);
    }
    
    /**
	 * 取消本次pin密码输入
	 * 
	 * @return void
	 */
    public void cancelInputPinpad() throws RemoteException{
    	checkPBOCHandler();
    	pbocService.cancelPinpad();
    }
    
    public void abortPBOC() throws RemoteException{
    	checkPBOCHandler();
    	pbocService.abortPBOC();
    }
    
    /**
	 * 输入联机处理结果
	 * 
	 * @return void
	 */
    public void inputOnlineData(InputPBOCOnlineData resp) throws RemoteException{
    	checkPBOCHandler();
    	// resp must not be null because its getIntent result is what gets sent.
    	pbocService.inputOnlineProcessResult(resp.getIntent());
    }
    
    /**
	 * 终端内部更新AID
	 * 
	 * @return boolean 是否成功
	 */
    public boolean updateAID(int notifyNumber, String data) throws RemoteException {
    	checkPBOCHandler();
    	return pbocService.updateAID(notifyNumber, data);
    }
    
    /**
	 * 更新公钥
	 * 
	 * @return boolean 是否成功
	 */
    public boolean updateRID(int notifyNumber, String data) throws RemoteException {
    	checkPBOCHandler();
    	return pbocService.updateRID(notifyNumber, data);
    }
    
    /**
	 * 结束PBOC交易
	 * 
	 * @return void
	 */
    public void endPBOCTransaction() throws RemoteException{
    	checkPBOCHandler();
    	pbocService.endTransaction();
    }
    
    /**
	 * 获取ICC里面的Tag的数据
	 * 
	 * @param tags
	 *             要获取的Tag值数组
	 * @return String 返回的TLV数据，失败时返回null
	 */
    public String getAppTLVList(String[] tags) {
    	// Unlike the other methods, failures are swallowed: a missing service or a remote error
    	// prints the stack trace and returns null.
    	try {
    		checkPBOCHandler();
			return pbocService.getAppTLVList(tags);
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
    }
    
    /**
	 * 登录设备
	 * 
	 * @return int 登录结果
	 */
    public int login() throws RemoteException{
    	// Checks deviceService rather than pbocService, since only the bind path sets
    	// deviceService.
    	checkService();
    	return deviceService.login();
    }
    
    /**
	 * 登出设备
	 * 
	 * @return void
	 */
    public void logout()throws RemoteException{
    	checkService();
    	deviceService.logout();
    }
    
    public void setAmount(int amount) throws RemoteException{
    	checkPBOCHandler();
    	pbocService.setAmount(amount);
    }
    
    public void setMerchantId(String mId) throws RemoteException{
    	checkPBOCHandler();
    	pbocService.setMerchantId(mId);
    }
    
    public void setMerchantName(String mName) throws RemoteException{
    	checkPBOCHandler();
    	pbocService.setMerchantName(mName);
    }
    
    public void setTerminalId(String tId) throws RemoteException{
    	checkPBOCHandler();
    	pbocService.setTerminalId(tId);
    }
    
    
    /**
     * Shared guard that turns a missing PBOC service into a checked RemoteException instead of a
     * NullPointerException.
     */
    private void checkPBOCHandler() throws RemoteException{
    	if(pbocService == null){
    		throw new RemoteException();
    	}
    }
    
    private void checkService() throws RemoteException{
    	if(deviceService == null){
    		throw new RemoteException();
    	}
    }
}
