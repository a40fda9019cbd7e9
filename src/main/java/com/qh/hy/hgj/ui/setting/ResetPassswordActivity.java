/*
 * Lets a logged-in user change their login password. A tap on the confirm button passes the
 * double-click guard and runs resetPwd. resetPwd checks the three fields with checkInputRight,
 * builds a request from the stored user and sends it with a ResetPasswordEvent. The reply comes
 * back through EventBus to onEventMainThread. Only when both the outer and the nested RESPCODE
 * equal "000" does resetPwdSucc show a dialog and restart at the login screen. checkInputRight
 * sets the shared fields oldPwd and newPwd and resetPwd reads them, so the check must run first.
 */
package com.qh.hy.hgj.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.event.ResetPasswordEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.StringUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.login.LoginActivity;
import com.qh.hy.hgj.ui.login.bean.LoginBean;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.InputViewUtils;
import com.qh.hy.lib.utils.TipDialogUtils;
import com.qh.hy.lib.widget.LoadingView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 功能：重置登录密码<br>
 */
public class ResetPassswordActivity extends BaseActivity {
    private EditText et_old_pwd, et_new_pwd, et_confirm_pwd;
    private Button btn_confirm;
    /**
     * Set to the trimmed field text by checkInputRight and read by resetPwd, so they hold current
     * input only after a check has run.
     */
    private String oldPwd, newPwd;
    /**
     * Logged-in user, read once in init; every id in the request comes from it.
     */
    private LoginBean lb;

    @Override
    protected int getLayout() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig c = new HeaderConfig();
        c.title = getString(R.string.login_pwd_reset_title);
        c.back = true;
        // eventBus is true here, where the class has a @Subscribe method, and false in
        // TraddingActivity, which has none.
        c.eventBus = true;
        c.statusBar = true;
        c.lightStatusBar = true;
        return c;
    }

    @Override
    public void init() {
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        lb = UserHelper.getUser();
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a quick second tap, so a double tap does not send the request twice.
                if (DoubleClickedUtils.isDoubleClicked()) return;
                resetPwd();
            }
        });
    }

    /**
     * 方法作用：重置密码
     */
    private void resetPwd() {
        // On invalid input checkInputRight has already shown the error, so this just returns; a
        // passing check also fills oldPwd and newPwd for the lines below.
        if (!checkInputRight()) return;
        RequestParam param = RequestParam.build();
        Map<String, String> forwardMap = new HashMap<>();
        //管理人信息
        forwardMap.put("ADMINCUSTID", lb.getCUSTID());
        // Both the manager fields and the operator fields below come from lb, so the request names
        // the same user in both roles.
        forwardMap.put("ADMINOPERSEQID", lb.getOPERSEQID());
        forwardMap.put("ADMINLOGINID", lb.getOPERID());
        //操作人信息
        forwardMap.put("CUSTID", lb.getCUSTID());
        forwardMap.put("OPERLOGINID", lb.getOPERID());
        forwardMap.put("PWDTYPE", "L");
        //旧密码
        forwardMap.put("ORGPWD", StringUtil.getPassWord(oldPwd, 0));
        //新密码
        forwardMap.put("NEWPWD", StringUtil.getPassWord(newPwd, 0));
        //服务请求
        param.put("CUSTID", lb.getCUSTID());
        // The inner map goes as a JSON object under FORWARDREQUEST, with CUSTID repeated at the
        // outer level; the reply nests its own result the same way under FORWARDRESPONSE.
        param.put("FORWARDREQUEST", new JSONObject(forwardMap));
        NetUtils.startRequestWithSession(param, "/ctp/mer/updatePwd", new ResetPasswordEvent());
        // The loading view opens after the request starts and closes at the top of
        // onEventMainThread.
        LoadingView.show(this, this, getString(R.string.please_waiting_sign));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetPasswordEvent event) {
        LoadingView.dismiss();
        // A message that is not a NetResult counts as null and takes the else branch without any
        // message.
        NetResult result = event.getMsg() instanceof NetResult ? (NetResult) event.getMsg() : null;
        if (result != null && !TextUtils.isEmpty(result.getContent())) {
            String response = StringUtil.dealResponseResult(result.getContent());
            try {
                JSONObject json = new JSONObject(response);
                // Outer "000" with inner "000" means success; outer "000" with any other inner
                // code shows the error from the inner object; any other outer code shows the error
                // from the outer object.
                if ("000".equals(json.optString("RESPCODE"))) {
                    // If FORWARDRESPONSE is absent, getJSONObject throws JSONException; the catch
                    // below only prints it, so nothing is shown to the user.
                    JSONObject forwardRespose = json.getJSONObject("FORWARDRESPONSE");
                    if ("000".equals(forwardRespose.optString("RESPCODE"))) {
                        resetPwdSucc();
                    } else {
                        StringUtil.getCtpErrMsg(this, forwardRespose);
                    }
                } else {
                    StringUtil.getCtpErrMsg(this, json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LoadingView.dismiss();
        }
    }

    /**
     * 方法作用:重置密码成功后弹框,跳转到登录页面
     */
    private void resetPwdSucc() {
        DialogUtils.showSingleAlertDialog(this, R.string.login_pwd_reset_succ, getString(R.string.qh_dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The stored password is the old one: the user logs in again by hand.
                UserHelper.setAUTOLOGIN(false);
                Intent intent = new Intent(ResetPassswordActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK drops every activity in the task, so Back on
                // the login screen cannot return to the logged-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 方法作用：检查输入合法性
     *
     * @return 是否正确
     */
    private boolean checkInputRight() {
        // Values are trimmed, so spaces around the input are ignored for both the checks and the
        // request.
        oldPwd = et_old_pwd.getText().toString().trim();
        newPwd = et_new_pwd.getText().toString().trim();
        String confirmPwd = et_confirm_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            InputViewUtils.setErrorNotice(et_old_pwd, getString(R.string.password_is_not_null));
            return false;
        } else if (TextUtils.isEmpty(newPwd)) {
            InputViewUtils.setErrorNotice(et_new_pwd, getString(R.string.password_is_not_null));
            return false;
        } else if (TextUtils.isEmpty(confirmPwd)) {
            InputViewUtils.setErrorNotice(et_confirm_pwd, getString(R.string.password_is_not_null));
            return false;
        } else if (newPwd.length() < 6) {
            TipDialogUtils.showCustomTip(this, R.string.password_more_than_six);
            return false;
        } else if (!newPwd.equals(confirmPwd)) {
            TipDialogUtils.showCustomTip(this, R.string.twice_password_is_different);
            return false;
        } else if (oldPwd.equals(newPwd)) {
            TipDialogUtils.showCustomTip(this, R.string.new_password_is_same_as_old);
            return false;
        }
        return true;
    }
}
