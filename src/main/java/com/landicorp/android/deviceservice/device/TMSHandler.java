/*
 * Exposes terminal-management operations over an AIDL binder by delegating each call to one shared
 * TMS instance. Every RequestException from TMS is printed and then rethrown as a bare
 * RemoteException. getUpdateResult bridges the TMS ResultListener to the remote listener and
 * forwards the JSON result as a string. getTermInfo copies fields from a TermInfo into an
 * OutputTerminalInfo that wraps the caller's Intent. The Context given to the constructor is used
 * only by getAppInfo.
 */
package com.landicorp.android.deviceservice.device;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.landicorp.android.deviceservice.aidl.OutputTerminalInfo;
import com.landicorp.android.deviceservice.aidl.device.AidlTerminalManagerSystem;
import com.landicorp.android.deviceservice.aidl.listener.AidlOnTMSUpdateResultListener;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.tms.ResultListener;
import com.landicorp.android.eptapi.tms.TMS;
import com.landicorp.android.eptapi.tms.TermInfo;

import org.json.JSONObject;

/**
 * TMS 的aidl实现类
 */
public class TMSHandler extends AidlTerminalManagerSystem.Stub{

	/**
	 * A single TMS instance serves every binder call made on this handler.
	 */
	private TMS tms = new TMS();
	private Context context = null;
	public TMSHandler(Context context){
		this.context = context;
	}
	/**
	 * Returns a fixed version string and does not query the TMS layer.
	 */
	public String getVersion() throws RemoteException {
		return "1.0.0";
	}

	@Override
	public String getOSVersion() throws RemoteException {
		try {
			return tms.getOSVersion();
		} catch (RequestException e) {
			e.printStackTrace();
			// The exception's message and details are not passed across the binder; only the local
			// stack trace records them.
			throw new RemoteException();
		}
	}

	@Override
	public void getUpdateResult(final AidlOnTMSUpdateResultListener listener)
			throws RemoteException {
		try {
			// Callbacks may arrive after this method has returned. A RemoteException from the
			// remote listener is printed and dropped here, so it does not propagate into TMS.
			tms.getUpdateResult(new ResultListener() {
				
				@Override
				public void onSuccess(JSONObject arg) {
					try {
						// The JSONObject is flattened with toString because AIDL cannot carry a
						// JSONObject directly.
						listener.onSuccess(arg.toString());
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onError(int arg) {
					try {
						listener.onError(arg);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (RequestException e) {
			e.printStackTrace();
			throw new RemoteException();
		}
	}

	
	@Override
	public void reboot() throws RemoteException {
		try {
			tms.reboot();
		} catch (RequestException e) {
			e.printStackTrace();
			throw new RemoteException();
		}
	}

	@Override
	public boolean update() throws RemoteException {
		try {
			return tms.update();
		} catch (RequestException e) {
			e.printStackTrace();
			throw new RemoteException();
		}
	}

	@Override
	public String getDownloadPath() throws RemoteException {
		try {
			return tms.getDownloadPath();
		} catch (RequestException e) {
			e.printStackTrace();
			throw new RemoteException();
		}
	}

	@Override
	public int getDownloadFreeSpace() throws RemoteException {
		try {
			return tms.getDownloadFreeSpace();
		} catch (RequestException e) {
			e.printStackTrace();
			throw new RemoteException();
		}
	}

	@Override
	public byte[] getAppInfo() throws RemoteException {
		try {
			// TMS needs the service's Context to gather the app information it returns as bytes.
			return tms.getAppInfo(context);
		} catch (RequestException e) {
			e.printStackTrace();
			throw new RemoteException();
		}
	}

	@Override
	public void getTermInfo(Intent data) throws RemoteException {
		TermInfo info = new TermInfo();
		try {
			tms.getTermInfo(info);
		} catch (RequestException e) {
			e.printStackTrace();
			throw new RemoteException();
		}
		// The terminal fields are written into the passed Intent through OutputTerminalInfo rather
		// than returned.
		OutputTerminalInfo output = new OutputTerminalInfo(data);
		output.setTerminalType(info.getTerminalType());
		output.setEquipmentManufacturers(info.getEquipmentManufacturers());
		output.setPlatform(info.getPlatform());
		output.setSn(info.getSn());
		
	}

}
