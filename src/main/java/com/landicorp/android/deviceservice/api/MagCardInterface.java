/*
 * Wraps an AidlMagCard obtained from DeviceServiceInterface.getMagCard and forwards card search,
 * search cancellation and the LRC check switch to it unchanged; search results arrive through the
 * listener, not a return value.
 */
package com.landicorp.android.deviceservice.api;

import android.os.RemoteException;

import com.landicorp.android.deviceservice.aidl.device.AidlMagCard;
import com.landicorp.android.deviceservice.api.listener.OnMagCardSearchListener;

public class MagCardInterface {
	private AidlMagCard magCardService = null;
	public MagCardInterface(AidlMagCard card){
		magCardService = card;
	}
	
	public void searchCard(OnMagCardSearchListener listener) throws RemoteException{
		magCardService.searchCard(listener);
	}
	
	public void stopSearch() throws RemoteException{
		magCardService.stopSearch();
	}
	
	public void setLRCCheckEnabled(boolean on)throws RemoteException{
		magCardService.setLRCCheckEnabled(on);
	}
}
