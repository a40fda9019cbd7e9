/*
 * Callback contract for a PBOC card transaction. It covers card-detection events, requests for a
 * PIN, amount, application choice or confirmations, AA online and result outcomes, and the
 * finishing of a transaction. It also holds control methods for an RF action and for stopping the
 * card search.
 */
package com.landicorp.android.deviceservice.device.listener;

import android.content.Intent;

import com.landicorp.android.deviceservice.aidl.OutputCardInfoData;
import com.landicorp.android.deviceservice.aidl.OutputECBalance;
import com.landicorp.android.deviceservice.aidl.OutputMagCardInfo;
import com.landicorp.android.deviceservice.aidl.OutputOfflineRecord;
import com.landicorp.android.deviceservice.aidl.OutputPBOCAAData;
import com.landicorp.android.deviceservice.aidl.OutputPBOCResult;
import com.landicorp.android.deviceservice.aidl.OutputQPBOCResult;

import java.util.ArrayList;

public interface OnPBOCTransactionListener {
	
	void setRFAction(Runnable action);
	void removeRFAction();
	/**
	 * Takes one flag per interface, magnetic, contact IC and contactless RF, so each search can be
	 * stopped on its own.
	 */
	void stopSearch(boolean stopMagCard, boolean stopICCard, boolean stopRFCard);
	
	/**
	 * The error is reported as a string state together with a numeric code.
	 */
	void onError(String errorState, int errorCode);
	
	
	// req
	void onRequestInputPIN(boolean isOnlinePin, int retryCount);
	void onRequestAmount();
	/**
	 * Hands out AA data for online processing. onAARefuse and onAAApproval below each carry an
	 * OutputPBOCResult.
	 */
	void onAARequestOnline(OutputPBOCAAData input);
	void onComfirmECBalance(OutputECBalance ecInfo);
	
	
	void onCancel();
	void onAARefuse(OutputPBOCResult result);
	void onAAApproval(OutputPBOCResult result);

	// transaction end
	void onSimpleTransactionFinish();
	/**
	 * The transaction result arrives as an int code next to the qPBOC output data.
	 */
	void onQPBOCTransactionFinish(int transactionResult, OutputQPBOCResult qPBOCInputData);
	
	/**
	 * isFirstTimeSelect comes with the candidate AID list.
	 */
	void onSelectApplication(ArrayList<String> appNameList, boolean isFirstTimeSelect);
	void onConfirmCertInfo(String certType, String certInfo);
	void onReadOfflineRecord(OutputOfflineRecord output);
	void onConfirmCardInfo(OutputCardInfoData cardInfoData);
	
	/**
	 * startPBOC takes its input as an Intent. The card events report ATR and protocol on IC
	 * power-up, magnetic data on swipe, and an int card type on pass.
	 */
	void startPBOC(Intent input);
	void onICCardPowerUp(byte[] atr, int protocol);
	void onCardSwipe(OutputMagCardInfo info);
	void onCardIn();
	void onCardPass(int cardType);
}
