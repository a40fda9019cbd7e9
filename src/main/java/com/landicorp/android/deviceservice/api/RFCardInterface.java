/*
 * Wraps a remote AidlRFCard for contactless card work: searching for a card with a listener,
 * stopping the search, activating a card, and obtaining a Mifare1 driver. Each method forwards to
 * the one stored service and lets RemoteException propagate.
 */
package com.landicorp.android.deviceservice.api;

import android.os.RemoteException;

import com.landicorp.android.deviceservice.aidl.OutputRFActivateResult;
import com.landicorp.android.deviceservice.aidl.device.AidlMifare1Card;
import com.landicorp.android.deviceservice.aidl.device.AidlRFCard;
import com.landicorp.android.deviceservice.api.listener.OnRFCardSearchListener;

/**
 * 非接触模块卡接口
 * 
 */
public class RFCardInterface {
	/**
	 * Set once by the constructor; every method calls through it.
	 */
	private AidlRFCard rfcardService = null;

	/**
	 * Constructor.
	 * 
	 * @param rfcardService
	 */
	public RFCardInterface(AidlRFCard rfcardService) {
		this.rfcardService = rfcardService;
	}

	/**
	 * 寻卡操作
	 * 
	 * @param rfCardSearchListener 寻卡监听器
	 * @throws RemoteException  
	 */
	public void searchCard(final OnRFCardSearchListener rfCardSearchListener) throws RemoteException {
		// The listener is passed to the service as is.
		rfcardService.searchCard(rfCardSearchListener);
	}
	
	/**
	 * 停止寻卡操作
	 * 
	 * @throws RemoteException  
	 */
	public void stopSearch() throws RemoteException{
	    rfcardService.stopSearch();
	}

	/**
	 * 激活卡片 获取已经操作的卡信息
	 * @throws RemoteException 
	 * 
	 */
	public void activate(String cardOption,
			OutputRFActivateResult rfCardActivateResult) throws RemoteException {
		// The service receives the Intent held by rfCardActivateResult rather than the object
		// itself; a null result object throws NullPointerException before any remote call.
		rfcardService.activate(cardOption, rfCardActivateResult.getIntent());
	}

	/**
	 * 获取mifare1卡操作 设备
	 */
	public Mifare1CardInterface getMifare1CardDriver(String version) throws RemoteException {

	    // The service returns a binder, which Stub.asInterface turns into a proxy; each call
	    // builds a new Mifare1CardInterface around it.
	    AidlMifare1Card mifare1CardService = AidlMifare1Card.Stub.asInterface(rfcardService.getMifare1CardDriver(version));
		return new Mifare1CardInterface(mifare1CardService);
	}
}
