/*
 * Binds the photo image and the submit layout of SubmitDebitCardPhotoAct. Their clicks go through
 * debouncing listeners to the activity's photo and submit handlers. unbind clears both fields and
 * detaches the listeners.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class SubmitDebitCardPhotoAct_ViewBinding implements Unbinder {
    private SubmitDebitCardPhotoAct target;

    private View ivBankCardFrontClickView;
    private View llSubmitBankCardFrontClickView;

    /**
     * Searches from the decor view, so the activity's layout must already be set.
     */
    public SubmitDebitCardPhotoAct_ViewBinding(SubmitDebitCardPhotoAct target) {
        this(target, target.getWindow().getDecorView());
    }

    public SubmitDebitCardPhotoAct_ViewBinding(final SubmitDebitCardPhotoAct target, View source) {
        this.target = target;

        View view;
        // Required lookup: a missing id fails with a message naming both the field and the click
        // method bound to it.
        view = Utils.findRequiredView(source, R.id.iv_bank_card_front, "field 'iv_bank_card_front' and method 'onPhotographBankCardFrontClick'");
        target.iv_bank_card_front = Utils.castView(view, R.id.iv_bank_card_front, "field 'iv_bank_card_front'", ImageView.class);
        // Kept so unbind can remove the listener after the target's field has been nulled.
        ivBankCardFrontClickView = view;
        // The debouncing listener drops further clicks in quick succession, on top of the
        // activity's own double-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPhotographBankCardFrontClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_submit_bank_card_front, "field 'll_submit_bank_card_front' and method 'onSubmitIdCardPhotoFrontClick'");
        target.ll_submit_bank_card_front = Utils.castView(view, R.id.ll_submit_bank_card_front, "field 'll_submit_bank_card_front'", LinearLayout.class);
        llSubmitBankCardFrontClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSubmitIdCardPhotoFrontClick();
            }
        });
    }

    @Override
    public void unbind() {
        SubmitDebitCardPhotoAct target = this.target;
        // Fails on a second unbind, because target is nulled first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_bank_card_front = null;
        target.ll_submit_bank_card_front = null;
        // Removing the anonymous listeners stops the views from keeping the captured activity
        // reachable.
        ivBankCardFrontClickView.setOnClickListener(null);
        ivBankCardFrontClickView = null;
        llSubmitBankCardFrontClickView.setOnClickListener(null);
        llSubmitBankCardFrontClickView = null;
    }
}
