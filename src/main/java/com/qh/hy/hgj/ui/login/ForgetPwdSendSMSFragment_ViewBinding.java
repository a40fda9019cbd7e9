/*
 * Connects ForgetPwdSendSMSFragment's annotated fields and click handler to the inflated layout:
 * the constructor finds the two input fields and the send button, assigns them to the fragment,
 * and routes button clicks through a debouncing listener to sendSms. unbind reverses this, nulling
 * the fragment's view fields and the button's listener, and may run only once.
 */
package com.qh.hy.hgj.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class ForgetPwdSendSMSFragment_ViewBinding implements Unbinder {
    private ForgetPwdSendSMSFragment target;

    /**
     * Keeps the send button so unbind can remove its click listener after the fragment's field has
     * been cleared.
     */
    private View view2131230817;

    public ForgetPwdSendSMSFragment_ViewBinding(final ForgetPwdSendSMSFragment target, View source) {
        this.target = target;

        View view;
        target.et_phone_num = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'et_phone_num'", EditText.class);
        target.et_confirmNum = Utils.findRequiredViewAsType(source, R.id.et_confirmNum, "field 'et_confirmNum'", EditText.class);
        // The description strings name the field and method so a failed lookup reports which
        // binding is missing.
        view = Utils.findRequiredView(source, R.id.btn_sendsms, "field 'btn_sendsms' and method 'sendSms'");
        target.btn_sendsms = Utils.castView(view, R.id.btn_sendsms, "field 'btn_sendsms'", Button.class);
        view2131230817 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendSms(v);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPwdSendSMSFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.et_phone_num = null;
        target.et_confirmNum = null;
        target.btn_sendsms = null;

        view2131230817.setOnClickListener(null);
        view2131230817 = null;
    }
}
