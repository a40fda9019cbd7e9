package com.landicorp.android.deviceservice.pboc;

import com.landicorp.android.deviceservice.aidl.OutputECBalance;
import com.landicorp.android.eptapi.card.RFCpuCardDriver;
import com.landicorp.android.eptapi.emv.data.CandidateAppInfo;
import com.landicorp.android.eptapi.utils.PausableHandler;

import java.util.List;

/**
 * 
 * 执行一次PBOC(EMV)交易。<br>
 * 它是一个可以在后台或前台执行的类。
 * 
 */
public interface PBOCTransaction {

	/**
	 * EMV results sit above 0xFF00 so they do not overlap EMV_SUCCESS (0) or the online (0xFD00)
	 * and QPBOC (0xFB00) ranges. For example, EMV_FALLBACK is 0xFF01.
	 */
	int EMV_RESULT_OFFSET = 0xFF00;

	int EMV_SUCCESS = 0;

	/**
	 * EMV交易中降级
	 */
	int EMV_FALLBACK = EMV_RESULT_OFFSET + 1;
	/**
	 * EMV交易中数据认证失败
	 */
	int EMV_DATA_AUTH_FAIL = EMV_RESULT_OFFSET + 3;
	/**
	 * EMV交易中应用被锁定
	 */
	int EMV_APP_BLOCKED = EMV_RESULT_OFFSET + 4;
	/**
	 * EMV交易中未返回IC信息
	 */
	int EMV_NOT_ECCARD = EMV_RESULT_OFFSET + 5;
	/**
	 * EMV交易不支持电子现金功能
	 */
	int EMV_UNSUPPORT_ECCARD = EMV_RESULT_OFFSET + 6;
	/**
	 * Offsets in this list are not declared in numeric order. Check the whole list before adding a
	 * code so two constants do not share a value.
	 */
	int EMV_AMOUNT_EXCEED_ON_PURELYEC = EMV_RESULT_OFFSET + 7;
	/**
	 * EMV交易中持卡人验证失败
	 */
	int EMV_CARD_HOLDER_VALIDATE_ERROR = EMV_RESULT_OFFSET + 10;
	int EMV_PURELYEC_REJECT = EMV_RESULT_OFFSET + 11;
	/**
	 * EMV交易中输入的金额已经超出了电子现金的上限
	 */
	int EMV_BALANCE_INSUFFICIENT = EMV_RESULT_OFFSET + 12;

	/**
	 * EMV交易中银行卡号和二磁道不匹配错误
	 */
	int EMV_PAN_NOT_MATCH_TRACK2 = EMV_RESULT_OFFSET + 9;

	/**
	 * EMV交易中匹配电子现金余额超出错误
	 */
	int EMV_BALANCE_EXCEED = EMV_RESULT_OFFSET + 19;

	/**
	 * EMV交易中CARD BIN检验失败
	 */
	int EMV_CARD_BIN_CHECK_FAIL = EMV_RESULT_OFFSET + 14;
	/**
	 * EMV交易中卡片被锁定。<br>
	 * 说明卡片在出错、密码重试次数用完等情况下，已发生锁定，暂时无法继续使用。<br>
	 */
	int EMV_CARD_BLOCKED = EMV_RESULT_OFFSET + 15;

	/**
	 * EMV交易中发生多卡错误<br>
	 * 说明在一次交易过程中读到多张卡，需要重新操作
	 */
	int EMV_MULTI_CARD_ERROR = EMV_RESULT_OFFSET + 16;
	/**
	 * EMV交易中超出非接电子现金限制<br>
	 * 说明在一笔交易如果超出非接电子现金限制，需要改成普通非接交易或者重新操作
	 */
	int EMV_AMOUNT_EXCEED_ON_ECLIMIT_CHECK = EMV_RESULT_OFFSET + 18;
	/**
	 * Shares the 0xFF00 range with the EC limit code above. That code is +18, and this one is +13.
	 */
	int EMV_AMOUNT_EXCEED_ON_RFLIMIT_CHECK = EMV_RESULT_OFFSET + 13;

	/**
	 * 0xFF02, the general EMV failure code.
	 */
	int EMV_ERROR = EMV_RESULT_OFFSET + 2;

	int EMV_SET_PARAM_ERROR = EMV_RESULT_OFFSET + 8;

	/**
	 * These plain values 0 to 2 overlap EMV_SUCCESS and ONLINE_RESULT_TC/AAC, so their meaning
	 * depends on which call returned them.
	 */
	int AARESULT_TC = 0;
	int AARESULT_AAC = 1;
	int AARESULT_ARQC = 2;

	int ONLINE_RESULT_TC = 0;
	int ONLINE_RESULT_AAC = 1;

	/**
	 * Online processing results sit above 0xFD00. For example, ONLINE_RESULT_NO_SCRIPT is 0xFD04.
	 */
	int ONLINE_RESULT_OFFSET = 0xFD00;

	/**
	 * 服务器验证返回成功，但脚本为空。已执行本地的发卡行验证，但发卡行验证失败，或者是应用闭塞。
	 */
	int ONLINE_RESULT_NO_SCRIPT = ONLINE_RESULT_OFFSET + 4;
	/**
	 * 服务器验证返回成功，但脚本为空。未执行或执行本地的发卡行验证，发卡行验证成功，或者是非应用闭塞。
	 */
	int ONLINE_RESULT_OFFLINE_TC = ONLINE_RESULT_OFFSET + 3;
	/**
	 * 发卡行验证失败，不执行发卡行脚本操作
	 */
	int ONLINE_RESULT_SCRIPT_NOT_EXECUTE = ONLINE_RESULT_OFFSET + 1;
	/**
	 * 发卡行验证失败，执行发卡行脚本操作，执行发卡行脚本操作失败
	 */
	int ONLINE_RESULT_SCRIPT_EXECUTE_FAIL = ONLINE_RESULT_OFFSET + 2;
	/**
	 * 发送脚本回应返回时，超过POS机再次发送给后台最大值（达到6次）
	 */
	int ONLINE_RESULT_TOO_MANY_SCRIPT = ONLINE_RESULT_OFFSET + 5;

	/**
	 * qPBOC results sit above 0xFB00. For example, QPBOC_CONT is 0xFB05.
	 */
	int QPBOC_OFFSET = 0xFB00;

	int QPBOC_ARQC = QPBOC_OFFSET + 1;

	int QPBOC_AAC = QPBOC_OFFSET + 2;

	int QPBOC_ERROR = QPBOC_OFFSET + 3;

	int QPBOC_TC = QPBOC_OFFSET + 4;

	int QPBOC_CONT = QPBOC_OFFSET + 5;

	int QPBOC_NO_APP = QPBOC_OFFSET + 6;

	int QPBOC_NOT_CPU_CARD = QPBOC_OFFSET + 7;

	/**
	 * These match ECRecordReader.CARD_INSERT and CARD_RF, which ECRecordReader.start() tests
	 * against. Both sets must keep the values 0 and 1.
	 */
	int CARD_INSERT = 0;

	int CARD_RF = 1;

	/**
	 * Categories start at 1 and are the values returned by getTransCategory().
	 */
	int CATEGORY_PURCHASE = 1;

	int CATEGORY_EC_LOAD = 2;

	int CATEGORY_QUERY = 3;

	int CATEGORY_VOID = 4;

	int CATEGORY_AUTH = 5;

	public interface PinConfirmHandler {
		/**
		 * 记录输入的密码
		 * 
		 * @param pin
		 */
		void confirm(byte[] pin);

		/**
		 * 取消输入密码
		 */
		void cancel();
	}

	/**
	 * 选择交易的界面。
	 * <p>
	 * 此界面在调用 {@link PBOCTransactionHandler#onSelectApplication(List, ApplicationSelectionHandler)}
	 * 时，将其呈现给用户。<br>
	 * 请将其设置为模态对话框。
	 * </p>
	 * 
	 */
	public interface ApplicationSelectionHandler {

		/**
		 * 重载此方法以提供应用选择时的交互界面.<br>
		 * 
		 * @param index
		 *            用户选择应用的索引，第一个应用为index=1
		 */
		void select(int index);
	}

	/**
	 * finish() carries no amount. It only tells the transaction that input is done.
	 */
	public interface AmountInputHandler {

		/**
		 * 重载此方法以提供金额输入时的交互界面.<br>
		 */
		void finish();
	}

	/**
	 * 实现对EMV交易的各种回调
	 */
	public interface PBOCTransactionHandler {

		/**
		 * 
		 * 当需要用户选择时。<br>
		 * <i>如果一张联合冠名卡可同时使用多个应用，则由此回调选择。</i>
		 * 
		 * @param candidateAppInfos
		 *            候选应用列表
		 * @param select
		 *            返回选择
		 */
		void onSelectApplication(List<CandidateAppInfo> candidateAppInfos, ApplicationSelectionHandler select);

		/**
		 * 当需要用户确认时。<br>
		 * <i>如果卡内包含复数的证件信息，则由此回调选择。</i>
		 * <p>
		 * 将证件信息返回并在用户选择后，完成确认操作。
		 * </p>
		 * 
		 * @param certType
		 *            证件类型
		 * @param certNo
		 *            证件号
		 * @param confirmResult
		 *            确认结果
		 */
		void confirmCertInfo(String certType, String certNo, CertInfoConfirmHandler confirmResult);

		/**
		 * 当需要确认卡信息时。<br>
		 * 
		 * @param cardNo
		 *            卡号
		 * @param exiDate
		 *            有效期
		 * @param cardHolder
		 *            持卡人
		 * @param confirm
		 *            确认
		 */
		void confirmCardInfo(String cardNo, String exiDate, String cardHolder, CardInfoConfirmHandler confirm);

		/**
		 * 当行为分析返回结果时。<br>
		 * 
		 * @param result
		 * @param definition
		 */
		void onActionAnalysisResult(int result, String definition);

		/**
		 * 显示联机密码输入界面.
		 */
		void cardHolderValidateOnlinePin(PinConfirmHandler pinInput);

		/**
		 * 显示脱机密码输入界面<br>
		 */
		void cardHolderValidateOfflinePin(int timeLeft, PinConfirmHandler pinInput);

		/**
		 * 当有电子现金发生需要读取余额时。<br>
		 * 
		 * @param balance
		 */
		void onReadECBalance(OutputECBalance balance);

		/**
		 * 当需要客户输入金额时。<br>
		 * 
		 */
		void requireAmount(AmountInputHandler confirm);

		/**
		 * 当需要显示消息对话框时。发生消息回调时，需要对用户展示。<br>
		 * 实现程序中的页面需要设置为模态对话框类
		 * 
		 * @param handler
		 */
		void showDialog(String message, String title, String[] button, int defaultIndex, int timeout,
						DialogInterface handler);

		/**
		 * 交易结束时。<br>
		 * 
		 * @param PBOCState
		 * @param errDesc
		 */
		void onPBOCTransactionFinish(int PBOCState, String errDesc);

	}

	/**
	 * 对话框按钮，当有此事发生时，将通过 {@link PBOCTransactionHandler}
	 * 回调给外部程序调用方。<br>
	 * 在 {@link PBOCTransactionHandler#showDialog(String, String, String[], int, int, DialogInterface)} 中显示。
	 */
	public interface DialogInterface {

		/**
		 * 用户对消息对话框作出反应。
		 * 
		 * @param button
		 *            被点击的是哪个按钮
		 */
		void clickButton(int button);
	}

	/**
	 * 证件选择
	 */
	public interface CertInfoConfirmHandler {
		/**
		 * 证件一致
		 */
		public void confirm();

		/**
		 * 证件不一致
		 */
		public void notmatch();

		/**
		 * 取消证件选择
		 */
		public void cancel();
	}

	/**
	 * 实现对读卡数据的确认
	 */
	public interface CardInfoConfirmHandler {
		/**
		 * Offers confirmation only, with no cancel path.
		 */
		public void confirm();
	}

	/**
	 * 设置交易重要的附加信息
	 * 
	 * @param terminalId
	 */
	public void setTerminalId(String terminalId);

	/**
	 * 设置交易重要的附加信息
	 * 
	 * @param merchantId
	 */
	public void setMerchantId(String merchantId);

	/**
	 * 设置交易重要的附加信息
	 * 
	 * @param merchnatName
	 *            商户名称
	 */
	public void setMerchantName(String merchnatName);

	/**
	 * 设置交易重要的附加信息,金额
	 * 
	 * @param amount
	 *            金额
	 */
	public void setTransAmount(int amount);

	/**
	 * 设置ProcCode信息,由小端序传入.
	 * 
	 * @param procCode
	 */
	public void setProcCode(String procCode);

	/**
	 * 设置是否跳过脚本错误检查
	 * 
	 * @param isCheck
	 */
	public void setSkipSriptErrorCheck(boolean isCheck);

	/**
	 * 获取交易数据
	 * 
	 * @param key
	 *            数据标签
	 */
	public String getTransData(String key);

	/**
	 * 是否有脚本执行结果
	 */
	public boolean hasScriptResult();

	/**
	 * 返回后台脚本数据
	 * 
	 * @return 后台脚本数据
	 */
	public String getUploadScriptTLV();

	/**
	 * 返回交易回滚数据
	 * 
	 * @return 回滚数据
	 */
	public String getReversalTLV();

	/**
	 * 获取ARQC数据
	 */
	public String getARQCTLV();

	/**
	 * 获取交易结果数据
	 */
	public String getResultTLV();

	/**
	 * 获取交易的动作类型
	 * 
	 * @return
	 */
	public int getTransCategory();

	/**
	 * 获取当前选择的应用信息
	 */
	public CandidateAppInfo getCandidateAppInfo();

	/**
	 * 获取当前交易的刷卡方式
	 * 
	 * @return 参考 {@link #CARD_INSERT} {@link #CARD_RF}
	 */
	public int getCardType();

	/**
	 * 获取卡组织
	 */
	public String getCardOrg();

	/**
	 * 设置是否使用QPBOC交易
	 * 
	 * @param isSimple
	 */
	public void setUseQPBOC(boolean isSimple);

	/**
	 * 是否使用QPBOC交易
	 */
	public boolean isUseQPBOC();

	/**
	 * 设置是否支持EC<br>
	 * 
	 * @param isSupport
	 *            True:支持，False：不支持
	 */
	public void setSupportEC(boolean isSupport);

	/**
	 * 设置交易只支持EC交易
	 */
	public void setOnlySupportEC();

	/**
	 * 设置是否PBOC交易优先
	 * 
	 * @param isSupport
	 */
	public void setSupportPBOCFirst(boolean isSupport);

	/**
	 * 是否为电子现金交易
	 */
	public boolean isECTransaction();

	/**
	 * 交易是否已经开始过
	 */
	public boolean isStartBefore();

	public boolean isSimpleProcess();

	public boolean isScriptError();

	/**
	 * 取消此次交易
	 */
	public boolean abort();

	/**
	 * 执行电子现金消费类交易.
	 */
	public void startQPBOCSale();

	/**
	 * 执行简化的电子现金消费类交易,交易在后台线程中执行
	 */

	public void startQPBOCSaleInBackground();

	/**
	 * 执行简化的电子现金消费类交易,交易在后台线程中执行
	 */
	public void startQPBOCSaleInBackground(int amount);

	/**
	 * 执行电子现金消费类交易,使用简化的交易流程
	 */
	public void startQPBOCSimple();

	/**
	 * 执行电子现金余额查询类交易
	 */
	public void startQPBOCQuery();

	/**
	 * 完成EMV传输,获取交易信息.
	 */
	public void start(int cardType);

	/**
	 * Callbacks listed in PBOCTransactionHandler go to this handler.
	 */
	public void setTransactionHandler(PBOCTransactionHandler transactionHandler);

	public PausableHandler getUIHandler();

	/**
	 * result is a StringBuilder, so the callee can append output into the caller's buffer.
	 */
	public int onlineDataProcess(byte isOnline, byte acResult, String script, StringBuilder result);

	public RFCpuCardDriver getCardDriver();

	public String getAppTLVList(String[] atomTags);
}
