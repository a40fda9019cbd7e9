/*
 * Forwards Mifare 1 card operations to an AidlMifare1Card supplied at construction: block and
 * sector authentication, value increase and decrease, block read and write, RAM restore and
 * transfer, and halt. Every operation except halt passes a listener through to the service, and
 * results come back through that listener rather than a return value. No argument is checked on
 * this side.
 */
package com.landicorp.android.deviceservice.api;

import android.os.RemoteException;

import com.landicorp.android.deviceservice.aidl.device.AidlMifare1Card;
import com.landicorp.android.deviceservice.api.listener.OnMifare1CardListener;
import com.landicorp.android.deviceservice.api.listener.OnReadMifare1CardListener;

public class Mifare1CardInterface {
	private AidlMifare1Card mifare1CardService = null;
	public Mifare1CardInterface(AidlMifare1Card mifare1Card)
	{
		// Rejecting null here lets every method below call the service without its own null check.
		if (mifare1Card == null)
        {
            throw new NullPointerException("不是M1卡的驱动");
        }

        this.mifare1CardService = mifare1Card;
	}

	/**
	 * blockNo, keyType and key go to the service unchanged, with no range or length check, so
	 * invalid values surface only through the remote call or its listener.
	 */
	public void authBlock(int blockNo, int keyType, byte[] key,
			OnMifare1CardListener listener) throws RemoteException{
		mifare1CardService.authBlock(blockNo, keyType, key,
				listener);		
	}
	
	public void authSector(int sectorNo, int keyType, byte[] key,
			OnMifare1CardListener listener) throws RemoteException{
		mifare1CardService.authSector(sectorNo, keyType, key,
				listener);
	}
	
	public void increase(int blockNo, int delta,
			OnMifare1CardListener listener) throws RemoteException{
		mifare1CardService.increase(blockNo, delta, listener);
	}
	
	public void decrease(int blockNo, int delta,
			OnMifare1CardListener listener) throws RemoteException{
		mifare1CardService.decrease(blockNo, delta, listener);
	}
	
	public void readBlock(int blockNo,
			OnReadMifare1CardListener listener) throws RemoteException{
		mifare1CardService.readBlock(blockNo, listener);
	}
	
	public void writeBlock(int blockNo, byte[] data,
			OnMifare1CardListener listener) throws RemoteException{
		mifare1CardService.writeBlock(blockNo, data, listener);
	}
	
	public void restoreRAM(int no,
			OnMifare1CardListener listener) throws RemoteException{
		mifare1CardService.restoreRAM(no, listener);
	}
	
	public void transferRAM(int no,
			OnMifare1CardListener listener) throws RemoteException{
		mifare1CardService.transferRAM(no, listener);
	}
	
	public void halt() throws RemoteException{
		mifare1CardService.halt();
	}	
}
