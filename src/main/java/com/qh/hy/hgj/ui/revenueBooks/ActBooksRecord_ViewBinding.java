/*
 * Connects an ActBooksRecord screen to its layout: construction looks up seventeen views by id and
 * stores each in the matching field of the target, and unbind clears them all again. Each lookup
 * is both required and typed, so a missing id or a view of another class makes construction throw
 * instead of leaving a null field. The binder keeps the target only until unbind, which may run
 * once.
 */
package com.qh.hy.hgj.ui.revenueBooks;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

/**
 * 交易记录编辑
 */
public class ActBooksRecord_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; its null state marks the bindings as already
     * cleared.
     */
    private ActBooksRecord target;

    public ActBooksRecord_ViewBinding(ActBooksRecord target) {
        // With only the activity given, the lookups search its window's decor view, which holds
        // the whole content hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public ActBooksRecord_ViewBinding(ActBooksRecord target, View source) {
        this.target = target;

        // The quoted text names the field and appears in the exception if this view is absent or
        // has the wrong type.
        target.mTransModeRg = Utils.findRequiredViewAsType(source, R.id.rg_trans_mode, "field 'mTransModeRg'", RadioGroup.class);
        target.mTransInRb = Utils.findRequiredViewAsType(source, R.id.rb_trans_in, "field 'mTransInRb'", RadioButton.class);
        target.mTransOutRb = Utils.findRequiredViewAsType(source, R.id.rb_trans_out, "field 'mTransOutRb'", RadioButton.class);
        target.mTakePhotoIv = Utils.findRequiredViewAsType(source, R.id.iv_take_photo, "field 'mTakePhotoIv'", ImageView.class);
        target.mTransAmtEt = Utils.findRequiredViewAsType(source, R.id.et_trans_amt, "field 'mTransAmtEt'", EditText.class);
        target.mCategoryLl = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'mCategoryLl'", LinearLayout.class);
        target.mCategoryTv = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mCategoryTv'", TextView.class);
        target.mDateLl = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'mDateLl'", LinearLayout.class);
        target.mDateTv = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDateTv'", TextView.class);
        target.mOrderIdEt = Utils.findRequiredViewAsType(source, R.id.et_order_id, "field 'mOrderIdEt'", EditText.class);
        target.mRemarkEt = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'mRemarkEt'", EditText.class);
        target.mSaveBtn = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mSaveBtn'", Button.class);
        target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mDeleteBtn'", Button.class);
        target.mShowPicRl = Utils.findRequiredViewAsType(source, R.id.rl_show_pic, "field 'mShowPicRl'", RelativeLayout.class);
        target.mShowPicIv = Utils.findRequiredViewAsType(source, R.id.iv_show_pic, "field 'mShowPicIv'", ImageView.class);
        target.mCancleBtn = Utils.findRequiredViewAsType(source, R.id.btn_cancle, "field 'mCancleBtn'", Button.class);
        target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mConfirmBtn'", Button.class);
    }

    @Override
    public void unbind() {
        ActBooksRecord target = this.target;
        // A second call to unbind throws IllegalStateException because the target was already
        // nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field means the activity no longer holds these views after teardown; any
        // later use of them in the activity would hit a NullPointerException.
        target.mTransModeRg = null;
        target.mTransInRb = null;
        target.mTransOutRb = null;
        target.mTakePhotoIv = null;
        target.mTransAmtEt = null;
        target.mCategoryLl = null;
        target.mCategoryTv = null;
        target.mDateLl = null;
        target.mDateTv = null;
        target.mOrderIdEt = null;
        target.mRemarkEt = null;
        target.mSaveBtn = null;
        target.mDeleteBtn = null;
        target.mShowPicRl = null;
        target.mShowPicIv = null;
        target.mCancleBtn = null;
        target.mConfirmBtn = null;
    }
}
