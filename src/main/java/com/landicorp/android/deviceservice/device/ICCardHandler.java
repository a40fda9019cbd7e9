/*
 * Wraps an inserted-card reader and its "CPU" driver to search for a contact card and to power it
 * up and down, turning reader callbacks and RequestExceptions into listener calls. The two fields
 * are shared state: the PBOC variant of searchCard replaces both with the reader named in
 * InnerPBOCInitData, so later powerUp, powerDown, getDeviceName and stopSearch calls act on that
 * reader. In the PBOC path, card insertion triggers an immediate power-up, and the resulting ATR
 * and protocol are written into the transaction intent before startPBOC is called. Static helpers
 * map numeric error codes to fixed description text.
 */
package com.landicorp.android.deviceservice.device;

import android.text.TextUtils;
import android.util.Log;

import com.landicorp.android.deviceservice.device.listener.OnPBOCTransactionListener;
import com.landicorp.android.deviceservice.implement.InnerPBOCInitData;
import com.landicorp.android.deviceservice.para.outputcode.ICCardErrorCode;
import com.landicorp.android.eptapi.card.InsertCpuCardDriver;
import com.landicorp.android.eptapi.device.InsertCardReader;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.android.eptapi.utils.IntegerBuffer;

public class ICCardHandler {
	private static final String TAG = "ICCardHandler";
	/**
	 * Default reader and its driver fetched under the key "CPU"; the PBOC searchCard reassigns
	 * both and never restores them.
	 */
	private InsertCardReader mReader = InsertCardReader.getInstance();
	private InsertCpuCardDriver mCpuDriver = (InsertCpuCardDriver)
			mReader.getDriver("CPU");

	/**
	 * Plain search: insertion goes to onCardIn and failures to onError, with a crash reported as
	 * ERROR_SERVICE_CRASH; the card is not powered up here.
	 */
	public void searchCard(final OnSearchListener listener) {
		try {
			mReader.searchCard(new InsertCardReader.OnSearchListener() {
                @Override
                public void onCrash() {
                    listener.onError(ICCardErrorCode.ERROR_SERVICE_CRASH);
                }

                @Override
                public void onFail(int error) {
                    listener.onError(error);
                }

                @Override
                public void onCardInsert() {
                    listener.onCardIn();
                }
            });
		} catch (RequestException e) {
			e.printStackTrace();
			// A RequestException means the search request itself was refused, so the error is
			// reported at once instead of through a reader callback.
			listener.onError(ICCardErrorCode.ERROR_CAN_NOT_REQUEST_SERVICE);
		}
	}

	public void searchCard(final InnerPBOCInitData intent, final OnPBOCTransactionListener response) {
		// A null or empty device name (TextUtils.isEmpty) falls back to the default reader
		// instance.
		if(!TextUtils.isEmpty(intent.getICDevice())) {
			Log.d(TAG, "========use ic reader [" + intent.getICDevice() + "]========");
			mReader = InsertCardReader.getOtherInstance(intent.getICDevice());
		}
		else {
			mReader = InsertCardReader.getInstance();
		}
		// The driver must be fetched again after the reader changes, otherwise powerup would run
		// on the previous reader's driver.
		mCpuDriver = (InsertCpuCardDriver) mReader.getDriver("CPU");
		try {
			mReader.searchCard(new InsertCardReader.OnSearchListener() {
				@Override
				public void onCrash() {
					response.onError("search_ic_card",ICCardErrorCode.ERROR_SERVICE_CRASH);
				}

				@Override
				public void onFail(int error) {
					response.onError("search_ic_card",error);
				}

				@Override
				public void onCardInsert() {
					// onCardIn is reported before power-up, so the listener sees the insertion
					// even when power-up then fails.
					response.onCardIn();
					BytesBuffer atr = new BytesBuffer();
					IntegerBuffer protocol = new IntegerBuffer();
					int ret;
					try {
						ret = mCpuDriver.powerup(atr, protocol);
					} catch (RequestException e) {
						e.printStackTrace();
						ret = ICCardErrorCode.ERROR_CAN_NOT_REQUEST_SERVICE;
					}
					// Any non-zero result, including the substituted request-service code, ends
					// the flow with a power_up_iccard error, and startPBOC is never reached.
					if(ret != 0) {
						response.onError("power_up_iccard",ret);
						return;
					}
					response.onICCardPowerUp(atr.getData(), protocol.getData());
					// The ATR is stored both as a hex string and by its byte length, alongside the
					// protocol; card type 0 is set on the init data before its intent goes to
					// startPBOC.
					intent.getIntent().putExtra("atr", BytesUtil.bytes2HexString(atr.getData()));
					intent.getIntent().putExtra("atrLength", atr.getData().length);
					intent.getIntent().putExtra("protocol", protocol.getData());
					intent.setCardType(0);
					response.startPBOC(intent.getIntent());
				}
			});
		} catch (RequestException e) {
			e.printStackTrace();
			response.onError("search_ic_card",ICCardErrorCode.ERROR_CAN_NOT_REQUEST_SERVICE);
		}
	}

	/**
	 * Returns the driver's powerup result, or -1 for a null buffer or a RequestException, so -1
	 * does not tell those cases apart.
	 */
	public int powerUp(BytesBuffer atr, IntegerBuffer protocol) {
		if(atr == null)
			return -1;
		if(protocol == null)
			return -1;
		try {
			return mCpuDriver.powerup(atr, protocol);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Returns false both when the driver reports failure and when the request throws.
	 */
	public boolean powerDown() {
		try {
			return mCpuDriver.powerdown();
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return false;
	}

	public String getDeviceName() {
		return mCpuDriver.getDeviceName();
	}

	public void stopSearch() {
		try {
			mReader.stopSearch();
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps six specific codes to fixed text; every other code falls to the generic description.
	 */
	public static String getPowerupICCardErrorDescription(int errorCode) {
		switch (errorCode) {
			case 138:
				return "与外置读卡器通信错误";

			case 162:
				return "上电时读卡片回送ATR错误";

			case 178:
				return "社保模式上电时卡片回送ATR错";

			case 251:
				return "缺卡(SAM卡无此返回)";

			case 227:
				return "硬件错误";

			case 194:
				return "卡类型错误";

			default:
				return "其他错误";
		}
	}

	/**
	 * Only code 138 has specific text here; all other codes get the generic text.
	 */
	public static String getSearchICCardErrorDescription(int errorCode) {
		switch (errorCode) {
			case 138:
				return "与外置读卡器通信错误";

			default:
				return "其他错误";
		}
	}
	public interface OnSearchListener {
		/**
		 * 打开设备错误
		 */
		void onError(int error);

		/**
		 * 卡片已插入
		 */
		void onCardIn();
	}
}
