/*
 * Wires LoginActivity to its layout. The constructor looks up each view by id, stores it in the
 * activity's fields and attaches click and checked-change listeners that call the activity's
 * handler methods; unbind undoes all of this. The four views that get listeners are also kept here
 * so that unbind can detach them. Binding needs the activity's views to exist already, since
 * lookups start from its decor view, and unbind works only once.
 */
package com.qh.hy.hgj.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View viewBtnLogin;
    private View viewRegist;
    private View viewForget;
    private View viewShowPwd;

    /**
     * With no explicit root, views are looked up from the activity window's decor view.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequired call throws if no view with that id exists or it has the wrong type; the
     * description string names the field in that error.
     */
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
        target.edt_password = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edt_password'", EditText.class);
        target.mTvPwdLabel = Utils.findRequiredViewAsType(source, R.id.tv_pwd_label, "field 'mTvPwdLabel'", TextView.class);
        target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
        View btnLogin = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClickLogin'");
        target.mBtnLogin = Utils.castView(btnLogin, R.id.btn_login, "field 'mBtnLogin'", Button.class);
        viewBtnLogin = btnLogin;
        // The debounced listener forwards to onClickLogin, which also has its own double-click
        // guard.
        btnLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLogin();
            }
        });
        View tvRegist = Utils.findRequiredView(source, R.id.tv_regist, "field 'mTvRegist' and method 'onClickRegist'");
        target.mTvRegist = Utils.castView(tvRegist, R.id.tv_regist, "field 'mTvRegist'", TextView.class);
        viewRegist = tvRegist;
        tvRegist.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRegist();
            }
        });
        View tvForget = Utils.findRequiredView(source, R.id.tv_forget, "field 'mTvForget' and method 'onClickForget'");
        target.mTvForget = Utils.castView(tvForget, R.id.tv_forget, "field 'mTvForget'", TextView.class);
        viewForget = tvForget;
        tvForget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickForget();
            }
        });

        View cb_showpwd = Utils.findRequiredView(source, R.id.cb_showpwd, "field 'cb_showpwd' and method 'onSetPwdShow'");
        target.cb_showpwd = Utils.castView(cb_showpwd, R.id.cb_showpwd, "field 'cb_showpwd'", CheckBox.class);
        viewShowPwd = cb_showpwd;
        ((CompoundButton) cb_showpwd).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onSetPwdShow(isChecked);
            }
        });
    }

    @Override
    public void unbind() {
        // target is nulled on the first call, so a second call throws instead of clearing twice.
        LoginActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edt_phone = null;
        target.edt_password = null;
        target.mTvPwdLabel = null;
        target.mTvError = null;
        target.mBtnLogin = null;
        target.mTvRegist = null;
        target.mTvForget = null;
        target.cb_showpwd = null;

        // Listeners are removed so that the views no longer call into the released activity.
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
        viewRegist.setOnClickListener(null);
        viewRegist = null;
        viewForget.setOnClickListener(null);
        viewForget = null;
        ((CompoundButton) viewShowPwd).setOnCheckedChangeListener(null);
        viewShowPwd = null;
    }
}
