/*
 * Implements the PBOC transaction binder service. searchCard turns a PBOC option into the set of
 * card readers to poll, a processing code and a transaction type, then starts the magnetic, IC and
 * RF handlers, or starts the EMV kernel directly for qPBOC online pay. Every hardware and kernel
 * event comes back through the one cardPBOCListener, which stops the other readers where needed
 * and forwards the event to the AidlPBOCEMVResponse saved by the latest searchCard. Later steps
 * such as application choice, PIN, online result and ending go to the EMVHandler held by
 * DeviceServiceFactory, so DeviceServiceFactory.product must have run first. Error codes are
 * turned into Chinese text by the static lookup methods at the end.
 */
package com.landicorp.android.deviceservice.implement;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.landicorp.android.deviceservice.aidl.InputPBOCOnlineData;
import com.landicorp.android.deviceservice.aidl.OutputCardInfoData;
import com.landicorp.android.deviceservice.aidl.OutputECBalance;
import com.landicorp.android.deviceservice.aidl.OutputMagCardInfo;
import com.landicorp.android.deviceservice.aidl.OutputOfflineRecord;
import com.landicorp.android.deviceservice.aidl.OutputPBOCAAData;
import com.landicorp.android.deviceservice.aidl.OutputPBOCErrorResult;
import com.landicorp.android.deviceservice.aidl.OutputPBOCResult;
import com.landicorp.android.deviceservice.aidl.OutputQPBOCResult;
import com.landicorp.android.deviceservice.aidl.OutputRFCardPassInfo;
import com.landicorp.android.deviceservice.aidl.device.AidlPBOCTransaction;
import com.landicorp.android.deviceservice.aidl.listener.AidlPBOCEMVResponse;
import com.landicorp.android.deviceservice.device.EMVHandler;
import com.landicorp.android.deviceservice.device.ICCardHandler;
import com.landicorp.android.deviceservice.device.MagCardHandler;
import com.landicorp.android.deviceservice.device.RFCardHandler;
import com.landicorp.android.deviceservice.device.listener.OnPBOCTransactionListener;
import com.landicorp.android.deviceservice.para.inputcode.AIDOperatorPara;
import com.landicorp.android.deviceservice.para.inputcode.PBOCOption;
import com.landicorp.android.deviceservice.para.inputcode.RIDOperatorPara;
import com.landicorp.android.deviceservice.para.outputcode.CardType;
import com.landicorp.android.deviceservice.para.outputcode.PBOCTransactionResult;
import com.landicorp.android.eptapi.utils.Log;

import java.util.ArrayList;

public class CommonPBOCTransaction extends AidlPBOCTransaction.Stub {
	private static final String TAG = "CommondPBOCImplement";
	/**
	 * Replaced on every searchCard call and read by every listener callback and by
	 * inputOnlineProcessResult. It stays null until the first searchCard, so searchCard must come
	 * before any event or online result is reported.
	 */
	private AidlPBOCEMVResponse response = null;
	/**
	 * The three reader handlers are created once per service instance and reused by every search.
	 * stopSearch, removeRFAction and the listener callbacks all stop them.
	 */
	private MagCardHandler magCardHandler = new MagCardHandler();
	private ICCardHandler icCardHandler = new ICCardHandler();
	private RFCardHandler rfCardHandler = new RFCardHandler();
	
	/**
	 * The context is not kept here, because the EMVHandler gets its context in
	 * DeviceServiceFactory.product.
	 */
	public CommonPBOCTransaction(Context context){
	}

	@Override
	public void searchCard(int pbocOption, Intent pbocInitDataIntent,AidlPBOCEMVResponse response) throws RemoteException {
		Log.d(TAG, "====================================searchCard====================================");
		InnerPBOCInitData data = null;
		// A null init intent is replaced by an empty one, so the setters below always have an
		// intent to write into.
		if (pbocInitDataIntent == null) {
			data = new InnerPBOCInitData(new Intent());
		} else {
			data = new InnerPBOCInitData(pbocInitDataIntent);
		}
		this.response = response;
		// Every case of the second switch overwrites this value except GET_TRACK2 and the three
		// pre-auth complete/cancel/notification options, which keep 12.
		int transactionType = 12;
		boolean searchMagCard = false;
		boolean searchICCard = false;
		boolean searchRFCard = false;
		// which card readers to search for the given PBOC option
		switch (pbocOption) {
			case PBOCOption.MSC_PAY:
				searchMagCard = true;
				break;
			case PBOCOption.ONLINE_PAY:
			case PBOCOption.ONLINE_INQUIRY:
			case PBOCOption.ONLINE_CANCEL:
			case PBOCOption.GET_TRACK2:
			case PBOCOption.PRE_AUTH:
			case PBOCOption.PRE_AUTH_COMPLETE_REQUEST:
			case PBOCOption.PRE_AUTH_CANCEL:
			case PBOCOption.PRE_AUTH_COMPLETE_NOTIFIATION:
			case PBOCOption.PRE_AUTH_COMPLETE_CANCEL:
				// There is no break here. The online and pre-auth options enable the magnetic
				// reader and then fall through to also enable IC and RF, so they search all three
				// readers. Load, offline inquiry, offline info and circle credit search only IC
				// and RF.
				searchMagCard = true;
			case PBOCOption.ONLINE_CREDIT_FOR_LOAD:
			case PBOCOption.OFFLINE_INQUIRY:
			case PBOCOption.READ_IC_CARD_OFFLINE_INFO:
			case PBOCOption.ONLINE_CREDIT_FOR_CIRCLE:
			  	searchICCard = true;
			  	searchRFCard = true;
				break;
			default:
				 // An unsupported option leaves all three flags false, so no reader is started
				 // below. The second switch then sets the transaction type to -1 and sets no
				 // processing code.
				 Log.w("LandiDriver", "------------------unsupport pboc option-----------------!");
		}
		// These two extras are removed from the caller's intent before the processing code and
		// transaction type for this option are written into the same data.
		data.getIntent().removeExtra("9C");
		data.getIntent().removeExtra("transType");
		// processing code and transaction type for the given PBOC option
		switch (pbocOption) {
			case PBOCOption.ONLINE_CREDIT_FOR_CIRCLE:
				data.setProcCode("61");
				transactionType = 3;
				break;
			case PBOCOption.MSC_PAY:
				data.setProcCode("00");
				transactionType = -1;
				break;
			case PBOCOption.ONLINE_PAY:
				data.setProcCode("00");
				transactionType = 7;
				break;
			case PBOCOption.ONLINE_INQUIRY:
				data.setProcCode("31");
				transactionType = 9;
				break;
			case PBOCOption.ONLINE_CREDIT_FOR_LOAD:
				data.setProcCode("60");
				transactionType = 3;
				break;
			case PBOCOption.OFFLINE_INQUIRY:
				data.setProcCode("31");
				transactionType = 1;
				break;
			case PBOCOption.ONLINE_CANCEL:
			case PBOCOption.PRE_AUTH_COMPLETE_CANCEL:
				data.setProcCode("20");
				transactionType = 11;
				break;
			case PBOCOption.GET_TRACK2:
			case PBOCOption.PRE_AUTH_COMPLETE_REQUEST:
			case PBOCOption.PRE_AUTH_CANCEL:
			case PBOCOption.PRE_AUTH_COMPLETE_NOTIFIATION:
				data.setProcCode("00");
				break;
			case PBOCOption.PRE_AUTH:
				data.setProcCode("03");
				transactionType = 10;
				break;
			default:
				transactionType = -1;
		}
		
		data.setTransactionType(transactionType);
		data.setPBOCOption(pbocOption);
		
		// Each reader starts only if the option asks for it and the init data enables that reader.
		// Several readers can poll at once, and the first card event stops the others through the
		// listener.
		if (searchMagCard && data.isMagCardUsed()) {
			magCardHandler.searchCard(cardPBOCListener);
		}
		if (searchICCard && data.isICCardUsed()) {
			icCardHandler.searchCard(data, cardPBOCListener);
		}
		if (searchRFCard && data.isRFCardUsed()) {
			
			// Type 7 is only set for ONLINE_PAY. With qPBOC support, the RF search is skipped: the
			// client gets onStartPBOC, the card type is set to 1 and the kernel starts at once on
			// the data's intent.
			if (data.isQPBOCSupport()
					&& transactionType == 7) {
				this.response.onStartPBOC();
				data.setCardType(1);
				DeviceServiceFactory.getEMVHandler().start(data.getIntent(), cardPBOCListener);
			} else {
				rfCardHandler.searchCard(data, cardPBOCListener);
			}
		}
	}

	
	/**
	 * 选择具体应用
	 */
	@Override
	public void selectApplication(int index) throws RemoteException {
		// The index refers to the list sent to the client in onSelectApplication.
		EMVHandler emvHandler = DeviceServiceFactory.getEMVHandler();
		emvHandler.selectApplication(index);
	}
	
	@Override
	public void inputOnlineProcessResult(Intent onlineResultIntent)
			throws RemoteException {
		InputPBOCOnlineData inputData = new InputPBOCOnlineData(onlineResultIntent);
		EMVHandler sdk = DeviceServiceFactory.getEMVHandler();
		// If the kernel rejects the online data, the transaction is ended first and the client
		// receives error 775 through onError instead of a transaction result.
		if(!sdk.finishOnline(inputData)){
			endTransaction();
			OutputPBOCErrorResult outputError = new OutputPBOCErrorResult();
			outputError.setState("PBOC");
			outputError.setErrorCode(775);
			outputError.setErrorDescription(getPBOCErrorDescription(775));
			response.onError(outputError.getIntent());
			return;
		}
		OutputPBOCResult resultData = new OutputPBOCResult(inputData.getIntent());
		// A result of 0 maps to APPROVED and 1 to DECLINED. Any other value maps to TERMINATED,
		// and the transaction is ended only after the client has been told.
		switch (resultData.getResult()) {
		case 0:
			response.onTransactionResult(
					PBOCTransactionResult.APPROVED, resultData.getIntent());
			break;
		case 1:
			response.onTransactionResult(
					PBOCTransactionResult.DECLINED, resultData.getIntent());
			break;
		default:
			response.onTransactionResult(
					PBOCTransactionResult.TERMINATED, resultData.getIntent());
			break;
		}
		endTransaction();
	}
	
	@Override
	public boolean endTransaction() throws RemoteException {
		// This is called by both online-result methods and returns the kernel's confirmTransaction
		// result to the binder caller.
		EMVHandler emvHandler = DeviceServiceFactory.getEMVHandler();
		return emvHandler.confirmTransaction();
	}

	/**
	 * 更新AID参数。添加、删除、及清空
	 */
	@Override
	public boolean updateAID(int operationType, String aidString)
			throws RemoteException {
		EMVHandler emvHandler = DeviceServiceFactory.getEMVHandler();
		// An unknown operation type returns false without touching the kernel. REMOVE_ALL passes
		// null to the same remove call that REMOVE uses.
		switch (operationType) {
		case AIDOperatorPara.ADD:
			// A NullPointerException thrown while adding is turned into a false return instead of
			// reaching the binder caller.
			try {
				emvHandler.addAidParameter(aidString);
			} catch (NullPointerException e) {
				e.printStackTrace();
				return false;
			}
			break;
		case AIDOperatorPara.REMOVE:
			emvHandler.removeAidParameter(aidString);
			break;
		case AIDOperatorPara.REMOVE_ALL:
			emvHandler.removeAidParameter(null);
			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	public boolean updateRID(int operationType, String ridString)
			throws RemoteException {
		EMVHandler emvHandler = DeviceServiceFactory.getEMVHandler();
		// This follows updateAID: ADD catches NullPointerException and returns false. The two
		// remove cases differ only in the index and string passed to the kernel, and an unknown
		// type returns false.
		switch (operationType) {
		case RIDOperatorPara.ADD:
			try{
				emvHandler.addPublicKeyParameter(ridString);
			}catch(NullPointerException e){
				e.printStackTrace();
				return false;
			}
			break;
		case RIDOperatorPara.REMOVE:
			emvHandler.removePublickKeyParameter(-2147483648, ridString);
			break;
		case RIDOperatorPara.REMOVE_ALL:
			emvHandler.removePublickKeyParameter(-1, null);
			break;
		default:
			return false;
		}
		return true;
	}


	@Override
	public void cancelPinpad() throws RemoteException {
		DeviceServiceFactory.getEMVHandler().cancelPin();
	}

	@Override
	public void comfirmPinpad(byte[] pinBlock) throws RemoteException {
		DeviceServiceFactory.getEMVHandler().confirmPin(pinBlock);
	}

	@Override
	public void inputCertCheckResult(int checkResult) throws RemoteException {
		DeviceServiceFactory.getEMVHandler().inputCertCheckResult(checkResult);
	}

	@Override
	public boolean abortPBOC() throws RemoteException {
		return DeviceServiceFactory.getEMVHandler().cancelProcessByUser();
	}

	@Override
	public void confirmCardInfo() throws RemoteException {
		DeviceServiceFactory.getEMVHandler().confirmCardInfo();
	}
	
	@Override
	public void stopSearch() throws RemoteException {
    	// This stops only the readers. A kernel flow that has already started is not aborted here;
    	// abortPBOC does that.
    	magCardHandler.stopSearch();
    	icCardHandler.stopSearch();
    	rfCardHandler.stopSearch();
	}

	@Override
	public void setAmount(int amount) throws RemoteException {
		DeviceServiceFactory.getEMVHandler().setAmount(amount);
	}

	/**
	 * One listener instance is shared by all readers and by the kernel. Each callback catches a
	 * RemoteException from the client and only prints it, so the exception never reaches the
	 * handler that raised the event.
	 */
	private OnPBOCTransactionListener cardPBOCListener = new OnPBOCTransactionListener() {
		@Override
		public void stopSearch(boolean stopMagcard, boolean stopICcard,boolean stopRFcard) {
			if(stopMagcard){
				magCardHandler.stopSearch();
			}
			if(stopICcard){
				icCardHandler.stopSearch();
			}
			if(stopRFcard){
				rfCardHandler.stopSearch();
			}
		}
		
		// These hold the last posted RF action and its handler so that removeRFAction can cancel
		// it.
		Runnable rfAction = null;
		Handler handler = null;
		@Override
		public void setRFAction(Runnable rfAction) {
			this.rfAction = rfAction;
			Log.d(TAG,"=====================setRFAction============================");
			// The action runs on the main looper after 500 ms. Each call replaces both fields, so
			// removeRFAction can cancel only the most recently posted action.
			handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(this.rfAction, 500);
		}
		
		@Override
		public void removeRFAction() {
			Log.d(TAG,"=====================removeRFAction============================");
			magCardHandler.stopSearch();
			icCardHandler.stopSearch();
			rfCardHandler.stopSearch();
			if(rfAction != null && handler != null){
				handler.removeCallbacks(rfAction);
			}
		}
		
		@Override
		public void onCardSwipe(OutputMagCardInfo outputmagCardInfo) {
			// The magnetic and RF readers are stopped before the swipe is reported. The IC reader
			// is not stopped here.
			magCardHandler.stopSearch();
			rfCardHandler.stopSearch();
			try {
				response.onFindingCard(CardType.MAG_CARD, outputmagCardInfo.getIntent());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCardIn() {
			magCardHandler.stopSearch();
			rfCardHandler.stopSearch();
			try {
				// Insertion is reported as an IC card with no data, after the magnetic and RF
				// readers are stopped.
				response.onFindingCard(CardType.IC_CARD,null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onRequestAmount() {
			try {
				response.onRequestAmount();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onSelectApplication(
				ArrayList<String> appNameList, boolean isFirstTimeSelect) {
			try {
				response.onSelectApplication(appNameList);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onConfirmCardInfo(
				OutputCardInfoData cardInfoData) {
			try {
				response.onConfirmCardInfo(cardInfoData.getIntent());
			} catch (RemoteException e) {
				e.printStackTrace();
				
			}
		}

		@Override
		public void onConfirmCertInfo(String certType, String certInfo) {
			try {
				response.onConfirmCertInfo(certType,certInfo);
			} catch (RemoteException e) {
				e.printStackTrace();
				
			}
		}

		@Override
		public void onRequestInputPIN(boolean isOnlinePin, int leftTimes) {
			try {
				response.onRequestInputPIN(isOnlinePin, leftTimes);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onAAApproval(OutputPBOCResult transactionResult) {
			try {
				response.onTransactionResult(PBOCTransactionResult.APPROVED,transactionResult.getIntent());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onAARequestOnline(OutputPBOCAAData aaPBOCOnlineData) {
			try {
				response.onAARequestOnlineProcess(aaPBOCOnlineData.getIntent());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCardPass(int cardType) {
			try {
				// The RF card type is carried in a fresh intent, because no other data comes with
				// the pass event.
				OutputRFCardPassInfo info = new OutputRFCardPassInfo(new Intent());
				info.setRFCardType(cardType);
				response.onFindingCard(CardType.RF_CARD, info.getIntent());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(String errorState, int errorCode) {
			try {
				OutputPBOCErrorResult outputError = new OutputPBOCErrorResult();
				outputError.setState(errorState);
				outputError.setErrorCode(errorCode);
				// The text is looked up from both the state and the code, through
				// getTransactionErrorDescription.
				outputError.setErrorDescription(getTransactionErrorDescription(errorState, errorCode));
				response.onError(outputError.getIntent());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		// This does nothing: the ATR and protocol are not forwarded to the client.
		@Override
		public void onICCardPowerUp(byte[] atr, int protocol) {
			
		}

		@Override
		public void startPBOC(Intent initDataIntent) {
			Log.d(TAG, "===================startPBOC====================");
			try {
				// The client is told first. Then every reader is stopped and any running kernel
				// flow is aborted, so the new flow starts alone. This listener is passed on so
				// that kernel events return here.
				response.onStartPBOC();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			magCardHandler.stopSearch();
			icCardHandler.stopSearch();
			rfCardHandler.stopSearch();
			DeviceServiceFactory.getEMVHandler().abort();
			// READ_IC_CARD_OFFLINE_INFO only reads the card's payment information. Every other
			// option runs a full kernel transaction.
			if(new InnerPBOCInitData(initDataIntent).getPBOCOption() != PBOCOption.READ_IC_CARD_OFFLINE_INFO){
				DeviceServiceFactory.getEMVHandler().start(initDataIntent,
						this);
			}else{
				DeviceServiceFactory.getEMVHandler().readICPaymentInfo(initDataIntent, this);
			}
		}

		@Override
		public void onSimpleTransactionFinish() {
			// The RF card is halted before FINISH is reported with no data. onCancel does the same
			// before reporting CANCEL.
			rfCardHandler.halt();
			try {
				response.onTransactionResult(PBOCTransactionResult.FINISH, null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onAARefuse(OutputPBOCResult transactionResult) {
			try {
				response.onTransactionResult(PBOCTransactionResult.DECLINED,transactionResult.getIntent());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCancel() {
			rfCardHandler.halt();
			try {
				response.onTransactionResult(PBOCTransactionResult.CANCEL,null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onQPBOCTransactionFinish(int transactionResultCode,
				OutputQPBOCResult qPBOCResult) {
			// All readers are stopped, and the kernel's own result code is passed through
			// unchanged. onAAApproval and onAARefuse, by contrast, send fixed codes.
			magCardHandler.stopSearch();
			icCardHandler.stopSearch();
			rfCardHandler.stopSearch();
			try {
				response.onTransactionResult(transactionResultCode,qPBOCResult.getIntent());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onComfirmECBalance(OutputECBalance ecBalance) {
			try {
				response.onReadECBalance(ecBalance.getIntent());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onReadOfflineRecord(
				OutputOfflineRecord outputOfflineRecord) {
			try {
				response.onReadCardOfflineRecord(
						outputOfflineRecord.getIntent());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * The state string chooses which handler's table decodes the code. A null or unknown state
	 * falls to the last branch, so null gives "其他错误[null]" and logs an error.
	 */
	public static String getTransactionErrorDescription(String errorState,int errorCode) {
		if ("power_up_iccard".equals(errorState)) {
			return ICCardHandler.getPowerupICCardErrorDescription(errorCode);
		}else if("search_ic_card".equals(errorState)){
			return ICCardHandler.getSearchICCardErrorDescription(errorCode);
		}else if ("search_mag_card".equals(errorState)) {
			return MagCardHandler.getSearchMagCardErrorDescription(errorCode);
		}else if ("PBOC".equals(errorState)) {
			return getPBOCErrorDescription(errorCode);
		}else if("activate_rf_card".equals(errorState)){
			return RFCardHandler.getActivateRFCardErrorDescription(errorCode);
		}else if("search_rf_card".equals(errorState)){
			return RFCardHandler.getSearchRFCardErrorDescription(errorCode);
		} else {
			Log.e(TAG, "there is a serial error in transaction!!");
			return "其他错误[" + errorState + "]";
		}
	}

	/**
	 * Codes 769 to 775 and 65281 to 65298 have their own text. Any other code, including 0, gives
	 * the generic "其他错误".
	 */
	public static String getPBOCErrorDescription(int pbocErrorCode) {
		switch (pbocErrorCode) {
		case 769:
			return "pboc流程正在被占用";
		case 770:
			return "pboc流程没有要求pin输入";
		case 771:
			return "pboc流程没有要求选择app";
		case 772:
			return "pboc流程没有要求确认卡片信息";
		case 773:
			return "pboc流程没有被终止";
		case 774:
			return "在QPBOC流程中";
		case 775:
			return "PBOC流程还没有开始";
		case 65281:
			return "emv错误";
		case 65282:
			return "其它错误";
		case 65283:
			return "脱机数据认证失败";
		case 65284:
			return "应用被锁";
		case 65285:
			return "非电子现金卡(该交易被设置为仅支持电子现金)";
		case 65286:
			return "该交易不支持纯电子现金卡\n"
					+ "请使用其他界面";
		case 65287:
			return "该卡为纯电子现金卡\n"
					+ "交易金额大于等于\n"
					+ "电子现金交易限额";
		case 65288:
			return "交易失败，参数设置错误";
		case 65289:
			return "卡内账号不一致";
		case 65290:
			return "持卡人验证失败";
		case 65291:
			return "该卡为纯电子现金卡，不能交易";
		case 65292:
			return "余额不足";
		case 65293:
			return "交易金额超过非接限额";
		case 65294:
			return "卡BIN检查失败";
		case 65295:
			return "卡被锁";
		case 65296:
			return "多卡冲突";
		case 65297:
			return "确认卡号、应用列表选择时用户取消";
		case 65298:
			return "该交易金额大于\n"
					+ "电子现金交易限额";
		default:
			return "其他错误";
		}
	}

	/**
	 * This is the same online step as inputOnlineProcessResult, but the outcome is returned and
	 * written into outputIntent instead of being sent through response.
	 */
	@Override
	public int inputOnlineProcessResultSyn(Intent onlineResultIntent,
			Intent outputIntent) throws RemoteException {
		InputPBOCOnlineData inputData = new InputPBOCOnlineData(onlineResultIntent);
		EMVHandler sdk = DeviceServiceFactory.getEMVHandler();
		// On failure, error 775 and its text are written into outputIntent and ERROR is returned.
		// The state field is not set on this path.
		if(!sdk.finishOnline(inputData)){
			endTransaction();
			OutputPBOCErrorResult outputError = new OutputPBOCErrorResult(outputIntent);
			outputError.setErrorCode(775);
			outputError.setErrorDescription(getPBOCErrorDescription(775));
			return PBOCTransactionResult.ERROR;
		}
		OutputPBOCResult resultData = new OutputPBOCResult(inputData.getIntent());
		// TERMINATED stays for any result other than 0 or 1, the same mapping the asynchronous
		// method uses.
		int transactionResultCode = PBOCTransactionResult.TERMINATED;
		switch (resultData.getResult()) {
		case 0:
			transactionResultCode = PBOCTransactionResult.APPROVED;
			break;
		case 1:
			transactionResultCode = PBOCTransactionResult.DECLINED;
		}
		// All extras of the kernel-filled data intent are copied into the caller's intent before
		// the transaction is ended.
		outputIntent.putExtras(inputData.getIntent());
		endTransaction();
		return transactionResultCode;
	}

	@Override
	public void setMerchantId(String merchantId) throws RemoteException {
		DeviceServiceFactory.getEMVHandler().setMerchantId(merchantId);
	}

	@Override
	public void setMerchantName(String merchantName) throws RemoteException {
		DeviceServiceFactory.getEMVHandler().setMerchantName(merchantName);
	}

	@Override
	public void setTerminalId(String terminalId) throws RemoteException {
		DeviceServiceFactory.getEMVHandler().setTerminalId(terminalId);
	}

	@Override
	public String getAppTLVList(String[] tags) throws RemoteException {
		return DeviceServiceFactory.getEMVHandler().getAppTLVList(tags);
	}
	
	@Override
	public String getVersion() throws RemoteException {
		return "2.2.1";
	}
}
