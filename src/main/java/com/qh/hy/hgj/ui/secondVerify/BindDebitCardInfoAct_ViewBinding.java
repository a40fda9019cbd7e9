/*
 * Connects the debit-card screen's layout to BindDebitCardInfoAct. The constructor looks up each
 * required view by id and assigns it to the matching field of the activity. For four views it also
 * installs a DebouncingOnClickListener that calls the activity's handler method. Those four views
 * are kept here so that unbind can clear the activity's fields and detach the listeners. unbind
 * may be called once; a second call throws IllegalStateException.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

/**
 * 结算卡信息页View绑定
 */
public class BindDebitCardInfoAct_ViewBinding implements Unbinder {
    private BindDebitCardInfoAct target;

    private View viewNext;
    private View viewSendSms;
    private View viewBankList;
    private View viewBankAddress;

    public BindDebitCardInfoAct_ViewBinding(BindDebitCardInfoAct target) {
        // Uses the window's decor view as the root to search, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public BindDebitCardInfoAct_ViewBinding(final BindDebitCardInfoAct target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description if the id is missing from the layout,
        // and castView fails the same way when the view is not a Button.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onNextButtonClick'");
        target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
        viewNext = view;
        // The debouncing listener drops taps that arrive before the previous tap's reset has been
        // posted back to the main thread, so a double tap runs onNextButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextButtonClick();
            }
        });
        target.et_card_number = Utils.findRequiredViewAsType(source, R.id.et_card_number, "field 'et_card_number'", EditText.class);
        target.et_identity_number = Utils.findRequiredViewAsType(source, R.id.et_identity_number, "field 'et_identity_number'", EditText.class);
        target.tv_card_owner = Utils.findRequiredViewAsType(source, R.id.tv_card_owner, "field 'tv_card_owner'", TextView.class);
        target.ll_identity = Utils.findRequiredViewAsType(source, R.id.ll_identity, "field 'll_identity'", LinearLayout.class);
        // Bound as a plain View, with no type check.
        target.ll_identity_divider = Utils.findRequiredView(source, R.id.ll_identity_divider, "field 'll_identity_divider'");
        target.et_confirmNum = Utils.findRequiredViewAsType(source, R.id.et_confirmNum, "field 'et_confirmNum'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_sendsms, "field 'btn_sendsms' and method 'onSendMessageClick'");
        target.btn_sendsms = Utils.castView(view, R.id.btn_sendsms, "field 'btn_sendsms'", Button.class);
        viewSendSms = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendMessageClick();
            }
        });
        target.tv_phone_num = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tv_phone_num'", TextView.class);
        // The bank-address text view is itself the click target, while the bank list is opened
        // from the iv_bank_list image.
        view = Utils.findRequiredView(source, R.id.tv_open_bank_address, "field 'tv_open_bank_address' and method 'onChooseBankAddressClick'");
        target.tv_open_bank_address = Utils.castView(view, R.id.tv_open_bank_address, "field 'tv_open_bank_address'", TextView.class);
        viewBankAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChooseBankAddressClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_bank_list, "field 'iv_bank_list' and method 'onCheckOpenBankClick'");
        target.iv_bank_list = Utils.castView(view, R.id.iv_bank_list, "field 'iv_bank_list'", ImageView.class);
        viewBankList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckOpenBankClick();
            }
        });
    }

    @Override
    public void unbind() {
        BindDebitCardInfoAct target = this.target;
        // Clearing target first makes any later call fail here instead of touching the activity
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_next = null;
        target.et_card_number = null;
        target.et_identity_number = null;
        target.tv_card_owner = null;
        target.ll_identity = null;
        target.ll_identity_divider = null;
        target.et_confirmNum = null;
        target.btn_sendsms = null;
        target.tv_phone_num = null;
        target.tv_open_bank_address = null;
        target.iv_bank_list = null;

        // The anonymous listeners hold the activity, so removing them drops the views' references
        // to it.
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewSendSms.setOnClickListener(null);
        viewSendSms = null;
        viewBankAddress.setOnClickListener(null);
        viewBankAddress = null;
        viewBankList.setOnClickListener(null);
        viewBankList = null;
    }
}
