/*
 * Takes a card payment for a typed amount in stages, driven by EventBus replies on the main
 * thread. Confirm submits a one-item order, and a successful reply starts the card reader. The
 * reader's PosResult opens the signing screen, and a successful return from signing sends the pay
 * request. When the pay reply is unclear or pending, the transaction query is polled in rounds of
 * up to three requests before the user is asked whether to continue. Order id, amount, reader
 * result and the text handed to the signing and slip screens are fields shared across these
 * stages, so each stage relies on the earlier ones having set them.
 */
package com.qh.hy.hgj.ui.receipt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.base.BaseEvent;
import com.qh.hy.hgj.event.OrderPosPayEvent;
import com.qh.hy.hgj.event.OrderSubmitEvent;
import com.qh.hy.hgj.event.QueryPosPayEvent;
import com.qh.hy.hgj.mypossdk.poscash.A8PosCashHzg;
import com.qh.hy.hgj.mypossdk.poscash.LianDiPosCash;
import com.qh.hy.hgj.mypossdk.poscash.bean.JiaoyiRecord;
import com.qh.hy.hgj.mypossdk.poscash.bean.PosResult;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.OnSingleClickListener;
import com.qh.hy.hgj.tools.StringUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.login.bean.LoginBean;
import com.qh.hy.hgj.ui.receipt.bean.OrderGoodItem;
import com.qh.hy.hgj.ui.receipt.bean.RecvRetItem;
import com.qh.hy.hgj.ui.receipt.bean.RecvTypeItem;
import com.qh.hy.hgj.ui.receipt.print.OrderSlipActivity;
import com.qh.hy.hgj.ui.receipt.print.PosSignActivity;
import com.qh.hy.hgj.ui.regist.ActPosKeyDownload;
import com.qh.hy.hgj.ui.setting.ActConnectDevice;
import com.qh.hy.hgj.widget.LoadingDialog;
import com.qh.hy.lib.utils.AppDevUtils;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.TipDialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 界面名称：POS刷卡收款页面 界面功能：输入收款金额，提交订单后发起POS收款、签名并支付
 */
public class PosPayActivity extends BaseActivity {
	@BindView(R.id.et_recv_amt)
	EditText mRecvAmtEt;
	@BindView(R.id.btn_confirm)
	Button mConfirmBtn;
	/**
	 * Raw result string from the reader, sent as the POS tender in orderPay.
	 */
	private String mPosResult;
	private String signInfo;
	/**
	 * Order id reported by the reader, used for transaction queries instead of mOrdId.
	 */
	private String mPosOrderId;
	/**
	 * Number of query replies in the current round; queryOrdState stops after three and resets it
	 * to 0.
	 */
	private int mQueryCount = 0;
	/**
	 * Text handed to the signing and slip screens: first the reader result, later replaced by the
	 * server's RECVEXT or by a record rebuilt from a query.
	 */
	private String mRecvExt;

	/**
	 * Request code for the signing screen, matched in onActivityResult.
	 */
	public static final int SIGN_REQUESTCODE = 258;
	private LoadingDialog loadingDialog;
	private String mCustId;
	private String mOrdId;
	private String mRecvAmt;
	private LoginBean loginBean;
	private A8PosCashHzg a8PosCash;
	private LianDiPosCash lianDiPosCash;

	@Override
	protected HeaderConfig getHeaderConfig() {
		HeaderConfig config = new HeaderConfig();
		config.title = getString(R.string.pos_pay);
		config.back = true;
		config.eventBus = true;
		config.statusBar = true;
		config.lightStatusBar = true;
		return config;
	}

	@Override
	protected void init() {
		mRecvAmtEt.setFocusable(true);
		mRecvAmtEt.setFocusableInTouchMode(true);
		// Opens the soft keyboard on the amount field after 500 ms on the timer's own thread, and
		// the timer cancels itself after its single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) mRecvAmtEt
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mRecvAmtEt, 0);
				timer.cancel();
			}
		}, 500);
		loginBean = UserHelper.getUser();
		setMoneyPoint(mRecvAmtEt);
		// Kept for orderPay; uploadOrderInfo reads the same id from loginBean directly.
		mCustId = loginBean.getCUSTID();
		loadingDialog = new LoadingDialog(this);
		mConfirmBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				String amt = mRecvAmtEt.getText().toString().trim();
				if (TextUtils.isEmpty(amt)) {
					TipDialogUtils.showCustomTip(PosPayActivity.this, getString(R.string.input_recv_money));
					return;
				}
				// Normalizes the amount; a result of "0.00" is rejected like an empty field, so no
				// order is sent for it.
				mRecvAmt = StringUtil.changeMoney(amt);
				if ("0.00".equals(mRecvAmt)) {
					TipDialogUtils.showCustomTip(PosPayActivity.this, getString(R.string.input_recv_money));
					return;
				}
				uploadOrderInfo();
			}
		});
	}

	private void uploadOrderInfo() {
		// A fresh order id is made on every confirm, so a repeated confirm creates a new order
		// rather than reusing the last one.
		mOrdId = StringUtil.getOrderId();
		Map<String, Object> hashMap = new HashMap<>();
		hashMap.put("CUSTID", loginBean.getCUSTID());
		Map<String, Object> forwardRequest = new HashMap<>();
		forwardRequest.put("MERCUSTID",loginBean.getCUSTID());
		forwardRequest.put("ORDID", mOrdId);
		// The cash terminal id is read from preferences under the operator's BUSRID followed by
		// "CASHTERMID", and defaults to an empty string.
		forwardRequest.put("CASHTERMID",  spUtils.get(loginBean.getBUSRID()
				+ "CASHTERMID", ""));
		forwardRequest.put("OPERSEQID", loginBean.getOPERSEQID());
		forwardRequest.put("OPERID", loginBean.getOPERID());
		forwardRequest.put("TRANSTYPE", "1001");
		forwardRequest.put("ONLINETRANS", "Y");
		forwardRequest.put("USRCUSTID", "");
		forwardRequest.put("SIGNBATCHID", loginBean.getSIGNBATCHID());
		forwardRequest.put("ITEMYSAMT", mRecvAmt);
		// Every discount and wipe-off amount is zero, so the order total equals the item amount.
		forwardRequest.put("CUPNKJAMT", "0"); 
		forwardRequest.put("ZHYHKJAMT", "0");
		forwardRequest.put("MEZKKJAMT", "0");
		forwardRequest.put("YJZKKJAMT", "0");
		forwardRequest.put("MESKJAMT", "0");
		forwardRequest.put("ODDWIPEAMT", "0");
		forwardRequest.put("ORDAMT", mRecvAmt);
		List<OrderGoodItem> itemList = new ArrayList<>();
		// A single line item with count 1 under the login's QCITEMID, where every price field is
		// the entered amount.
		OrderGoodItem goodItem = new OrderGoodItem();
		goodItem.setCUPNKJAMT("0");
		goodItem.setITEMID(loginBean.getQCITEMID());
		goodItem.setCURRENTPRICE(mRecvAmt);
		goodItem.setPRESENTFLAG("N");
		goodItem.setUSRPRICE(mRecvAmt);
		goodItem.setYSAMT(mRecvAmt);
		goodItem.setZHYHSEQID("");
		goodItem.setCOSTPRICE(mRecvAmt);
		goodItem.setSALEPRICE(mRecvAmt);
		goodItem.setITEMCNT("1");
		itemList.add(goodItem);
		forwardRequest.put("ITEMLIST", itemList);
		List<Object> list = new ArrayList<>();
		forwardRequest.put("ADDLIST", list);

		// The fields sit under FORWARDREQUEST beside an outer CUSTID; orderPay builds the same
		// shape.
		hashMap.put("FORWARDREQUEST", forwardRequest);
		String json = JSON.toJSONString(hashMap);
		Log.d("LYJ", "OrderSubmitRequest = " + json);
		loadingDialog.show();
		RequestParam payParams = new RequestParam(json);
		NetUtils.requestData(payParams, "/ctp/order/onos",
				new OrderSubmitEvent());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(OrderSubmitEvent event) {
		loadingDialog.dismiss();
		// If the network is down the user is told to check the connection; otherwise a generic
		// network error is shown, and in both cases no reader is started.
		if (event.getStatus().equals(BaseEvent.EVENT_STATUS.EVENT_ERROR)) {
			if (!AppDevUtils.isNetworkConnected(this)) {
				TipDialogUtils.showCustomTip(this, "请检查网络连接");
			} else {
				DialogUtils.showCustomTip(this, getString(R.string.net_error));
			}
			return;
		}
		NetResult serverData = (NetResult) event.getMsg();
		if (serverData == null || TextUtils.isEmpty(serverData.getContent())) {
			DialogUtils.showCustomTip(this, getString(R.string.net_error));
			return;
		}
		Log.d("LYJ", "OrderSubmitResult = " + serverData.getContent());
		String content = serverData.getContent();
		try {
			content.replaceAll("\n", "");
			JSONObject jsonObject = new JSONObject(content);
			// Both the outer RESPCODE and the FORWARDRESPONSE RESPCODE must be "000" before the
			// reader starts; a missing FORWARDRESPONSE throws and is reported as a network error.
			if ("000".equals(jsonObject.optString(
					"RESPCODE"))) {
				JSONObject forwardResponse = jsonObject
						.getJSONObject("FORWARDRESPONSE");
				if ("000".equals(forwardResponse
						.optString("RESPCODE"))) {
					startPosCash();
				} else {
					StringUtil.getCtpErrMsg(PosPayActivity.this, forwardResponse);
				}
			} else {
				StringUtil.getCtpErrMsg(PosPayActivity.this, jsonObject);
			}
		} catch (Exception e) {
			DialogUtils.showCustomTip(PosPayActivity.this,
					getString(R.string.net_error));
			e.printStackTrace();
		}
	}

	private void startPosCash() {
		Intent downKeyIntent = new Intent(this, ActPosKeyDownload.class);
		// A device POS uses the A8 reader; otherwise the external reader also gets an intent for
		// the device connection screen. Both receive the key download intent and this order id.
		if (AppDevUtils.isPos()) {
			a8PosCash  =  new A8PosCashHzg(this, downKeyIntent, mOrdId);
		} else {
		    Intent intent = new Intent(PosPayActivity.this, ActConnectDevice.class);
			lianDiPosCash = new LianDiPosCash(this, downKeyIntent, intent, mOrdId, null);
		}
		if (AppDevUtils.isPos()) {
			a8PosCash.startPosCash(mRecvAmt);
		} else {
			lianDiPosCash.startPosCash(mRecvAmt);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PosResult event) {
		// One reader string feeds both the pay request and the signing screen, and the reader's
		// order id is kept for later status queries.
		mPosResult = event.getJsonAndMacStr();
		mPosOrderId = event.getOrderId();
		mRecvExt = mPosResult;
		goSign();
	}

	private void orderPay() {
		Map<String, Object> hashMap = new HashMap<>();
		hashMap.put("CUSTID", mCustId);
		Map<String, Object> forwardRequest = new HashMap<>();
		forwardRequest.put("MERCUSTID", mCustId);
		forwardRequest.put("ORDID", mOrdId);
		forwardRequest.put("LONGITUDE", "");
		forwardRequest.put("LATITUDE", "");
		forwardRequest.put("APTYPE", "A");
		List<RecvTypeItem> recvTypes = new ArrayList<>();
		// One POS tender for the full amount, carrying the reader result from the PosResult event.
		RecvTypeItem typeItem = new RecvTypeItem("POS", mRecvAmt, "", "N", mPosResult, "", "");
		recvTypes.add(typeItem);
		forwardRequest.put("RECVTYPEITEMS", recvTypes);
		hashMap.put("FORWARDREQUEST", forwardRequest);
		String json = JSON.toJSONString(hashMap);
		Log.d("LYJ", "PosPayRequest == " + mOrdId);
		loadingDialog.show();
		RequestParam payParams = new RequestParam(json);
		NetUtils.requestData(payParams, "/ctp/order/ooap",
				new OrderPosPayEvent());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(OrderPosPayEvent event) {
		loadingDialog.dismiss();
		// A transport failure while online, an empty body or an unparsable reply each starts a
		// fresh query round with the count at 0, since the payment may have gone through.
		if (event.getStatus().equals(BaseEvent.EVENT_STATUS.EVENT_ERROR)) {
			if (!AppDevUtils.isNetworkConnected(this)) {
				TipDialogUtils.showCustomTip(this, "请检查网络连接");
			} else {
				mQueryCount = 0;
				queryOrdState();
			}
			return;
		}
		NetResult serverData = (NetResult) event.getMsg();
		if (serverData == null || TextUtils.isEmpty(serverData.getContent())) {
			mQueryCount = 0;
			queryOrdState();
			return;
		}
		Log.d("LYJ", "PosPayResult == " + serverData.getContent());
		String content = serverData.getContent();
		try {
			JSONObject jsonObject = new JSONObject(content);

			if ("000".equals(jsonObject.optString("RESPCODE"))) {
				final JSONObject forwardResponse = jsonObject
						.getJSONObject("FORWARDRESPONSE");
				String respCode = forwardResponse.optString("RESPCODE");
				// A TRANSSTAT of "S" in any case means paid: the amount is cleared, and on confirm
				// getRecvExt swaps in the server's receipt text before the slip opens.
				if ("S".equalsIgnoreCase(forwardResponse
						.optString("TRANSSTAT"))) {
					mRecvAmtEt.setText("");
					DialogUtils.showSingleAlertDialog(this,
							getString(R.string.recv_succ),
							"确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									getRecvExt(forwardResponse);
									goOrderSlip();
								}
							});
					return;
				}
				List<RecvRetItem> recvRetItems = JSON.parseArray(forwardResponse
						.optString("RECVRETITEMS"), RecvRetItem.class);
				// Any pending item hands control to polling instead of reporting an error.
				if (isContinueQuery(recvRetItems)) {
					return;
				}

				// When the forward code fails, every item not in state S that has a non-empty
				// RECVEXT has that text parsed and shown as a message.
				if (!"000".equals(respCode)) {
	            	if (recvRetItems == null || recvRetItems.size() <= 0) {
						return;
					}
	            	for (RecvRetItem recvRetItem : recvRetItems) {
						if (!recvRetItem.getRECVSTAT().equals("S")) {
							String recvext = recvRetItem.getRECVEXT();
							if (!TextUtils.isEmpty(recvext)) {
								StringUtil.getMtpMsg(PosPayActivity.this, new JSONObject(recvext));
							}
						}
					}
					
            	}
			} else {
				StringUtil.getCtpErrMsg(PosPayActivity.this, jsonObject);
			}
		} catch (Exception e) {
			mQueryCount = 0;
			queryOrdState();
			e.printStackTrace();
		}
	}

	/**
	 * Stops at the first item in state P, sends one query and returns true. It leaves mQueryCount
	 * as it is, so a pending reply continues the current round. Null or empty input returns false.
	 */
	private boolean isContinueQuery(List<RecvRetItem> recvRetItems) {
		if (recvRetItems != null && recvRetItems.size() > 0) {
			for (RecvRetItem item : recvRetItems) {
				if (item.getRECVSTAT().equals("P")) {
					queryOrdState();
					return true;
				}
			}
		}
		return false;
	}

	private void queryOrdState() {
		// The count is 0, 1 or 2 for the three requests in a round; after three replies it is 3,
		// so the next call resets it and asks the user instead.
		if (mQueryCount > 2) {
			mQueryCount =  0;
			showQueryDialog();
			return;
		}
		RequestParam queryparams = new RequestParam();
		queryparams.put("VER", "66");
		// Both dates are today in yyyyMMdd form, one record on one page is requested, and the
		// query is keyed by the reader's order id.
		queryparams.put("BEGINDATE", getStartTime());
		queryparams.put("ENDDATE", getStartTime());
		queryparams.put("PAGENUM", String.valueOf(1));
		queryparams.put("PAGESIZE", String.valueOf(1));
		queryparams.put("ORDID", mPosOrderId);
		loadingDialog.show();
		NetUtils.requestDataWithSession(queryparams, "/mtp/cloud/queryTrans.do",
				new QueryPosPayEvent());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(QueryPosPayEvent event) {
		loadingDialog.dismiss();
		// The count goes up before the reply is checked, so errors and empty bodies use up the
		// round just like real replies.
		mQueryCount++;
		if (event.getStatus().equals(BaseEvent.EVENT_STATUS.EVENT_ERROR)) {
			if (!AppDevUtils.isNetworkConnected(this)) {
				TipDialogUtils.showCustomTip(this, "请检查网络连接");
			} else {
				queryOrdState();
			}
			return;
		}
		NetResult serverData = (NetResult) event.getMsg();
		if (serverData == null || TextUtils.isEmpty(serverData.getContent())) {
			queryOrdState();
			return;
		}

		Log.d("QueryPosPayEvent", serverData.getContent());
		String content = serverData.getContent();
		try {
			JSONObject jsonObject = new JSONObject(content);
			String resp = jsonObject.getString("RESP");
			String respDesc = jsonObject.getString("RESPDESC");
			// A "000" code with any description other than the not-found text counts as success,
			// and the first ORDLOGLIST record is taken. A missing RESP or RESPDESC throws and is
			// retried below.
			if ("000".equals(resp) && !respDesc.equals("未找到对应的记录")) {

				List<JiaoyiRecord> orderList = JSON.parseArray(
						jsonObject.optString("ORDLOGLIST"), JiaoyiRecord.class);
				JiaoyiRecord oderInfo = orderList.get(0);
				mRecvAmtEt.setText("");
				// Overwrites the reader result with the record rebuilt from the query, so the slip
				// shows the queried data.
				mRecvExt = combineOrderInfo(oderInfo);
				DialogUtils.showSingleAlertDialog(this,
						getString(R.string.recv_succ),
						"确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								goOrderSlip();
							}
						});
			} else if ("000".equals(resp)
					&& respDesc.equals("未找到对应的记录")) {
				// Nothing was found: the user is asked to try again, and no further query is sent
				// automatically.
				TipDialogUtils.showCustomTip(this, getString(R.string.query_recode_failure_try_again));
			} else {
				StringUtil.getMtpMsg(PosPayActivity.this, jsonObject);
			}
		} catch (Exception e) {
			// Any parsing or record error is caught and retried here.
			queryOrdState();
			e.printStackTrace();
		}
	}

	/**
	 * Today's date in the device's default time zone, as eight digits for year, month and day.
	 */
	private String getStartTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(Calendar.getInstance().getTime());
	}

	/**
	 * Flattens a queried record into a JSON object of named fields for the slip screen, with VER
	 * "66" and PR "1001" fixed. Keys follow HashMap iteration order, so readers must look them up
	 * by name.
	 */
	private String combineOrderInfo(JiaoyiRecord oderInfo) {
		Map<String, String> hashMap = new HashMap<>();
		hashMap.put("VER", "66");
		hashMap.put("PR", "1001");
		hashMap.put("PAN", oderInfo.getCardid());
		hashMap.put("AMT", oderInfo.getTransamt());
		hashMap.put("PSEQ", oderInfo.getPosseqid());
		hashMap.put("TIME", oderInfo.getSystime());
		hashMap.put("DATE", oderInfo.getTransdate());
		hashMap.put("EXP", oderInfo.getExpdate());
		hashMap.put("REF", oderInfo.getRefnum());
		hashMap.put("BKTERMID", oderInfo.getBanktermid());
		hashMap.put("BKMERID", oderInfo.getBankmerid());
		hashMap.put("ORDID", oderInfo.getOrdid());
		hashMap.put("AUTH", oderInfo.getAuthcode());
		return JSON.toJSONString(hashMap);
	}

	/**
	 * One button restarts polling with a fresh round, because the count was already reset; the
	 * other only closes the dialog.
	 */
	private void showQueryDialog() {
		DialogUtils.showAlertDialog(this, getString(R.string.tip),
				getString(R.string.order_dealing_tip),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						queryOrdState();
						dialog.dismiss();
					}
				}, "继续查询",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * Takes RECVEXT from items in state S whose type is POS in any case. If several match the last
	 * one wins, and with no match or no list mRecvExt keeps its earlier value.
	 */
	private void getRecvExt(JSONObject jsonObject) {
		List<RecvRetItem> recvRetItemList = JSON.parseArray(jsonObject.optString("RECVRETITEMS"), RecvRetItem.class);
		if (recvRetItemList == null || recvRetItemList.size() <= 0) {
			return;
		}
		for (RecvRetItem item : recvRetItemList) {
			if (item.getRECVSTAT().equals("S") && item.getRECVTYPE().equalsIgnoreCase("POS")) {
				mRecvExt = item.getRECVEXT();
			}
		}
	}

	private void setMoneyPoint(final EditText et_money) {
		et_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (s.toString().contains(".")) {
					// Keeps at most two decimals. For "12.345" the length is 6 and the dot is at
					// index 2; 6 - 1 - 2 = 3 > 2, so the text is cut to "12.34" with the cursor at
					// the end.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						et_money.setText(s);
						et_money.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." with the cursor after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_money.setText(s);
					et_money.setSelection(2);
				}

				// A leading zero may only be followed by a dot, so "05" is cut back to "0". Each
				// setText re-enters this watcher with the shortened text, which then passes these
				// checks.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_money.setText(s.subSequence(0, 1));
						et_money.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Signing is skipped when there is no reader text. Otherwise the signature is marked as not
	 * yet uploaded, and the reader's order id is stored in preferences before the signing screen
	 * opens for a result.
	 */
	private void goSign() {
		if (!TextUtils.isEmpty(mRecvExt)) {
			spUtils.put("upload_sign", false);
			spUtils.put("pos_order_id", mPosOrderId);
			Intent intent = new Intent(this, PosSignActivity.class);
			intent.putExtra("POSINFO", mRecvExt);
			startActivityForResult(intent, SIGN_REQUESTCODE);
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.act_pos_pay;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releases the A8 reader's service binding every time the activity stops.
		if (a8PosCash != null) {
			a8PosCash.unbindService();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("LYJ", "resultCode=" + resultCode + " +requestCode="
				+ requestCode);
		// Only result code 0 with data goes on to pay. 0 is Activity.RESULT_CANCELED, and a plain
		// back press returns it without data, so a back press does nothing. Code 1 with data
		// clears the amount.
		if (requestCode == SIGN_REQUESTCODE) {
			if (data != null && resultCode == 0) {
				Log.d("LYJ", "data=" + data.getPackage());
				orderPay();
			} else if (data != null && resultCode == 1) {
				mRecvAmtEt.setText("");
			}
		}
	}

	private void goOrderSlip() {
		Intent intent = new Intent(this, OrderSlipActivity.class);
		intent.putExtra("POSINFO", mRecvExt);
		startActivity(intent);
		// Closes this screen after opening the slip, so back does not return to a finished
		// payment.
		finish();
	}
}
