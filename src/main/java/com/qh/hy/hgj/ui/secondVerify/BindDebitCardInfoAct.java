/*
 * Collects debit card details to bind a new card or change an existing one: the card number, the
 * ID number (modify mode only), the bank's city, the registered phone and an SMS code. init loads
 * saved values from spUtils and UserHelper and chooses the mode. onResume re-reads the chosen city
 * text, so a choice made in SelectProviceCityActivity shows on return. onSendMessageClick requests
 * an SMS code and starts a countdown; the reply arrives in onEventMainThread. onNextButtonClick
 * runs isInputError, which saves the accepted values to spUtils, then opens
 * SubmitDebitCardPhotoAct and finishes. The card number format is checked by affirmAccount when
 * the field loses focus.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.App;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.event.MessageEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.login.bean.LoginBean;
import com.qh.hy.hgj.ui.regist.SelectProviceCityActivity;
import com.qh.hy.hgj.widget.EditTextUpperCaseWatcher;
import com.qh.hy.lib.bean.City;
import com.qh.hy.lib.customview.CustomerAlertView;
import com.qh.hy.lib.utils.AccountNumberUtils;
import com.qh.hy.lib.utils.BankCardWatcher;
import com.qh.hy.lib.utils.CityUtils;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.InputViewUtils;
import com.qh.hy.lib.utils.LogUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.utils.TipDialogUtils;
import com.qh.hy.lib.widget.LoadingView;

import java.io.FileNotFoundException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预览要提交的信息只更新储蓄卡信息的页面
 */
public class BindDebitCardInfoAct extends BaseActivity{

    /**
     * The countdown runs 60,000 ms in 1,000 ms ticks, so the SMS button counts down whole seconds
     * from about 60.
     */
    private static final int COUNT_TIME= 1000 * 60;
    private static final int COUNT_INTERVAL =1000;
    @BindView(R.id.btn_next) Button btn_next;
    @BindView(R.id.et_card_number) EditText et_card_number;
    @BindView(R.id.et_identity_number) EditText et_identity_number;
    @BindView(R.id.tv_card_owner) TextView tv_card_owner;
    @BindView(R.id.ll_identity) LinearLayout ll_identity;
    @BindView(R.id.ll_identity_divider) View ll_identity_divider;
    @BindView(R.id.et_confirmNum) EditText et_confirmNum;
    @BindView(R.id.btn_sendsms) Button btn_sendsms;
    @BindView(R.id.tv_phone_num) TextView tv_phone_num;
    @BindView(R.id.tv_open_bank_address) TextView tv_open_bank_address;
    @BindView(R.id.iv_bank_list) ImageView iv_bank_list;
    private LoginBean loginBean;
    /**
     * Decided once in init. It controls whether the ID row is visible, which SMSTYPE is sent, and
     * whether isInputError checks the ID number.
     */
    private boolean isModifyDebitCard = false;
    /**
     * Filled from spUtils by isInputError each time it runs.
     */
    private String currCityId,currProviceId;

    /**
     * The running countdown, or null when none is running; changeSMSBtnState and onDestroy cancel
     * it and clear it.
     */
    private MyCounter counter;
    /**
     * True while the card-number confirm dialog is open, so losing focus again does not run
     * affirmAccount and stack a second dialog.
     */
    private boolean isShowingAccountDialog;

    @Override
    protected int getLayout(){
        return R.layout.activity_bind_debit_card;
    }

    @Override
    protected HeaderConfig getHeaderConfig(){
        HeaderConfig config = new HeaderConfig();
        config.title = getString(R.string.bind_debit_card_title);
        config.back = true;
        config.eventBus = true;
        config.statusBar = true;
        config.lightStatusBar = false;
        config.statusBarColor = getResources().getColor(R.color.blue);
        return config;
    }

    @Override
    protected void init(){
        super.init();
        loginBean=UserHelper.getUser();

        String phoneNum = UserHelper.getUserPhone(); //注册手机
        if (TextUtils.isEmpty(phoneNum)){
            DialogUtils.showCustomTip(BindDebitCardInfoAct.this,getString(R.string.submit_debit_card_no_phone));
        }else{
            tv_phone_num.setText(phoneNum);
        }

        // Either flag puts the screen in modify mode, which shows the ID row and changes the
        // title.
        if (UserHelper.getIsDebitCardUpdated() || spUtils.get("isDebitCardSubmitted", false)){//已添加过借记卡
            isModifyDebitCard = true;
            updateHeaderTitle(getString(R.string.modify_debit_card_title));
            ll_identity.setVisibility(View.VISIBLE);
            ll_identity_divider.setVisibility(View.VISIBLE);
        }else{
            isModifyDebitCard = false;
            updateHeaderTitle(getString(R.string.bind_debit_card_title));
            ll_identity.setVisibility(View.GONE);
            ll_identity_divider.setVisibility(View.GONE);
        }
        et_identity_number.addTextChangedListener(new EditTextUpperCaseWatcher(et_identity_number));
        // The saved number is restored with the cursor placed at the end. BankCardWatcher is
        // attached afterwards, so it only sees edits made after this point.
        et_card_number.setText(spUtils.get("debitCardId",""));
        et_card_number.setSelection(spUtils.get("debitCardId","").length());
        et_identity_number.setText(spUtils.get("identityNumber",""));
        et_identity_number.setSelection(spUtils.get("identityNumber","").length());
        tv_card_owner.setText(UserHelper.getSTAFFNAME());
        et_card_number.addTextChangedListener(new BankCardWatcher(et_card_number));
        et_card_number.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus){
                // Format checking happens here on focus loss, not in isInputError.
                if (!hasFocus){
                    if (!isShowingAccountDialog) {
                        affirmAccount();
                    }
                }
            }
        });
    }


    @Override
    protected void onResume(){
        super.onResume();
        // Underscores in the stored province/city text are removed for display, e.g. "A_B" shows
        // as "AB". An empty string is shown when nothing has been chosen.
        tv_open_bank_address.setText(spUtils.get("debitCard_proviceAndCity","").replaceAll("_",""));
    }

    @OnClick(R.id.btn_sendsms)
    public void onSendMessageClick(){
        if (DoubleClickedUtils.isDoubleClicked()){
            return;
        }
        String phoneNum = tv_phone_num.getText().toString();
        // validateEt returns "OK" when the phone passes; any other result is the message text to
        // show.
        String validate_result = StringUtil.validateEt(BindDebitCardInfoAct.this, tv_phone_num, 1);
        if (!"OK".equals(validate_result)){
            TipDialogUtils.showCustomTip(BindDebitCardInfoAct.this, validate_result);
            return;
        }

        RequestParam params = RequestParam.build();
        params.put("USRMP", phoneNum);
        // UPDATECC in modify mode, ADDCC when binding a first card.
        if (isModifyDebitCard){
            params.put("SMSTYPE", "UPDATECC");
        }else{
            params.put("SMSTYPE", "ADDCC");
        }
        params.put("CUSTID", UserHelper.getCustId());
        // The countdown starts and the button is disabled before the request goes out; a failed
        // reply undoes both through changeSMSBtnState.
        counter = new MyCounter(COUNT_TIME, COUNT_INTERVAL);
        counter.start();
        btn_sendsms.setEnabled(false);
        MessageEvent event = new MessageEvent();
        event.setTag("/ctp/register/getAuthCode.do");

        NetUtils.startBaseurlRequest(params, "/ctp/register/getAuthCode.do", event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event){
        LoadingView.dismiss();
        NetResult net = NetUtils.showError(BindDebitCardInfoAct.this, event);
        // There are three outcomes. On success the toast shows and the countdown keeps running. An
        // error RESPCODE shows the server message and resets the button, but only if the activity
        // is not finishing. Unparseable or empty replies toast a failure and reset the button.
        if (null != net && !TextUtils.isEmpty(net.getContent())){
            try{
                JSONObject job = new JSONObject(net.getContent());
                if ("000".equals(job.optString("RESPCODE"))){
                    ToastUtil.show(getString(R.string.sms_send_successfully));

                }else{
                    if (!isFinishing()){
                        StringUtil.getCtpErrMsg(BindDebitCardInfoAct.this, net.getContent());
                        changeSMSBtnState();
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
                ToastUtil.show(getString(R.string.sms_send_failure));
                changeSMSBtnState();
            }
        }else{
            ToastUtil.show(getString(R.string.sms_send_failure));
            changeSMSBtnState();
        }
    }


    @OnClick(R.id.btn_next)
    public void onNextButtonClick(){
        if (DoubleClickedUtils.isDoubleClicked()){
            return;
        }

        if (isInputError()){
            return;
        }
        // Spaces inserted for display are stripped before saving, e.g. "6222 0000 1111" becomes
        // "622200001111". finish() then closes this screen, so the back handler that clears the
        // number does not run.
        spUtils.put("debitCardId", et_card_number.getText().toString().replace(" ", "")); //储存借记卡号码，去掉空格
        Intent intent = new Intent(BindDebitCardInfoAct.this, SubmitDebitCardPhotoAct.class);
        startActivity(intent);
        finish();
    }

    /**
     * 查看开户银行行别号和名称
     */
    @OnClick(R.id.iv_bank_list)
    public void onCheckOpenBankClick(){
        if (DoubleClickedUtils.isDoubleClicked()){
            return;
        }
        ActWebView.actionStart(this,"","https://bank-notices.example/msoft/static/notices/BankList.htm");
    }

    /**
     * 选择开户行地址
     */
    @OnClick(R.id.tv_open_bank_address)
    public void onChooseBankAddressClick(){
        if (DoubleClickedUtils.isDoubleClicked()){
            return;
        }
        // The static prefix matches the debitCard_ keys that onResume and isInputError read back.
        SelectProviceCityActivity.CITY_TYPE = "debitCard_";
        Intent intent = new Intent(BindDebitCardInfoAct.this, SelectProviceCityActivity.class);
        startActivity(intent);
    }

    /**
     * 判断提交的信息是否符合要求
     */
    public boolean isInputError(){
        // The ID number is checked only in modify mode. Trimmed input under 18 characters is
        // rejected; otherwise it is saved upper-cased, even if a later check below fails.
        if (isModifyDebitCard){
            //判断身份证号是否正确
            String identity = et_identity_number.getText().toString().trim();
            if (TextUtils.isEmpty(identity) || identity.length() < 18){
                InputViewUtils.setErrorNotice(et_identity_number, getString(R.string.identity_number_error));
                return true;
            }else{
                spUtils.put("identityNumber", identity.toUpperCase()); //身份证号码，保证x是大写的
            }
        }

        // The address text and both stored ids must all be present; a visible address with a
        // missing id still fails.
        String settleBankName = tv_open_bank_address.getText().toString().trim();
        currCityId = spUtils.get("debitCard_cityId","");
        currProviceId = spUtils.get("debitCard_proviceId","");
        if (TextUtils.isEmpty(settleBankName) || TextUtils.isEmpty(currCityId) || TextUtils.isEmpty(currProviceId)){
            ToastUtil.show(getString(R.string.choose_account_city));
            return true;
        }
        //确认开户行省市
        City city = getAreaDesc(currProviceId, currCityId);
        if (city == null){ //市不在省里
            ToastUtil.show(getString(R.string.choose_account_city_not_belong_to_provice));
            return true;
        }

        // Only emptiness is checked here; the card number format was already checked by
        // affirmAccount on focus loss.
        String accountNum = et_card_number.getText().toString().trim();
        LogUtils.i("accountNum length="+accountNum.length());
        if (TextUtils.isEmpty(accountNum)){ //卡号不能为空
            InputViewUtils.setErrorNotice(et_card_number, getString(R.string.debit_card_number_is_not_null));
            return true;
        }

        //判断手机号是否为空
        String phoneNum = tv_phone_num.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)){
            InputViewUtils.setErrorNotice(et_confirmNum, getString(R.string.submit_debit_card_no_phone));
            return true;
        }
        //判断短信验证码是否为空
        String authCode = et_confirmNum.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)){
            InputViewUtils.setErrorNotice(et_confirmNum, getString(R.string.identifying_code_is_not_null));
            return true;
        }
        //所有条件都符合
        spUtils.put("debitCardName", tv_card_owner.getText().toString().trim());
        spUtils.put("debitCardPhone", phoneNum);
        spUtils.put("authcode", authCode);
        return false;
    }
    /**
     * Ticks update the button label; when it finishes, changeSMSBtnState restores the label and
     * enables the button.
     */
    private class MyCounter extends CountDownTimer{
        public MyCounter(long millisInFuture, long countDownInterval){
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish(){
            changeSMSBtnState();
        }

        @Override
        public void onTick(long millisUntilFinished){
            // Integer division truncates, e.g. 45,300 ms left shows "45 秒".
            btn_sendsms.setText(millisUntilFinished / 1000 + " 秒");
        }
    }

    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg){
            super.dispatchMessage(msg);
        }
    };

    /**
     * Works whether or not a countdown exists: it cancels and clears any running one, then
     * restores the button's label and enables it.
     */
    private void changeSMSBtnState(){
        if (counter != null){
            counter.cancel();
            counter = null;
        }
        btn_sendsms.setText(getString(R.string.regist_message_code_btn_hint));
        btn_sendsms.setEnabled(true);
    }

    /**
     * 判断开户行地址是否正确
     */
    public City getAreaDesc(String proviceId, String areaId) {
        City city = null;
        try {
            // Loads the City row keyed by the area id. A FileNotFoundException shows a toast and
            // yields null; other exceptions propagate.
            city = CityUtils.getCitySession(App.getInstance()).getCityDao().load(areaId);
        } catch (FileNotFoundException e) {
            ToastUtil.show("城市信息数据库未找到！");
            e.printStackTrace();
        }
        return city;
    }

    private void affirmAccount(){
        String accountNum = et_card_number.getText().toString().trim();
        if (TextUtils.isEmpty(accountNum)){
            return;
        }
        // Result 0 rejects and clears the number, 2 asks for confirmation in a dialog, and any
        // other value is accepted without comment.
        int isBankNum = AccountNumberUtils.judgeAccountNumFromText(accountNum);
        if (isBankNum == 0){
            InputViewUtils.setErrorNotice(et_card_number, getString(R.string.is_not_account_number));
            TipDialogUtils.showCustomTip(BindDebitCardInfoAct.this,"请确认您输入的卡号("+accountNum+")是否正确!");
            et_card_number.setText("");
        }else if (isBankNum == 2){
            showDonwloadAccountAffrimDialog();
        }
    }

    private void showDonwloadAccountAffrimDialog(){
        // Set before the dialog appears and cleared by either button, so the focus listener skips
        // affirmAccount meanwhile.
        isShowingAccountDialog = true;
        String dialogMsg = App.getInstance().getString(R.string.twice_account_number_equal);
        CustomerAlertView.Builder builder = new CustomerAlertView.Builder(BindDebitCardInfoAct.this);
        builder.setTitle(R.string.alert);
        builder.setMessage(dialogMsg);
        builder.setPositiveButton(R.string.qh_dialog_ok, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                isShowingAccountDialog = false;
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.qh_dialog_cancel, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){//重新输入银行卡号
                isShowingAccountDialog = false;
                // The cancel button treats the number as wrong: it marks the error and clears the
                // field so the user re-enters it.
                InputViewUtils.setErrorNotice(et_card_number, getString(R.string.is_not_account_number));
                et_card_number.setText("");
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // The card number draft is reset whenever this screen is left with back.
        spUtils.put("debitCardId", ""); //重置借记卡id
    }

    @Override
    protected void onPause(){
        super.onPause();
        if (this.isFinishing()){

        }
    }

    @Override
    protected void onDestroy(){
        // Cancelling here keeps onTick from updating btn_sendsms after the activity is destroyed.
        if (counter != null){
            counter.cancel();
            counter = null;
        }
        super.onDestroy();
    }

}
