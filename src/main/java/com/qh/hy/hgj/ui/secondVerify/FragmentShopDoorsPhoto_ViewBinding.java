/*
 * Attaches the shop-front photo layout to FragmentShopDoorsPhoto. The constructor finds each
 * required view in source, writes it into the fragment's fields, and routes taps from five views
 * to fragment methods through DebouncingOnClickListener. Those five views are held here so that
 * unbind can detach their listeners after nulling the fragment fields. unbind runs once and throws
 * IllegalStateException if repeated.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

/**
 * 拍摄门头照片View绑定
 */
public class FragmentShopDoorsPhoto_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and the single allowed unbind.
     */
    private FragmentShopDoorsPhoto target;

    private View viewSkip;
    private View viewPre;
    private View viewSubmit;
    private View viewFirstPhoto;
    private View viewSecondPhoto;

    public FragmentShopDoorsPhoto_ViewBinding(final FragmentShopDoorsPhoto target, View source) {
        // source must be the inflated layout that contains every id below, since each lookup is
        // required.
        this.target = target;

        View view;
        // The three photo ImageViews are fields only; taps are taken by the fl_first_photo and
        // fl_second_photo containers bound further down.
        target.iv_first_photo = Utils.findRequiredViewAsType(source, R.id.iv_first_photo, "field 'iv_first_photo'", ImageView.class);
        target.iv_second_photo = Utils.findRequiredViewAsType(source, R.id.iv_second_photo, "field 'iv_second_photo'", ImageView.class);
        target.iv_third_photo = Utils.findRequiredViewAsType(source, R.id.iv_third_photo, "field 'iv_third_photo'", ImageView.class);
        target.tv_first_photo_label = Utils.findRequiredViewAsType(source, R.id.tv_first_photo_label, "field 'tv_first_photo_label'", TextView.class);
        target.tv_second_photo_label = Utils.findRequiredViewAsType(source, R.id.tv_second_photo_label, "field 'tv_second_photo_label'", TextView.class);
        target.tv_third_photo_label = Utils.findRequiredViewAsType(source, R.id.tv_third_photo_label, "field 'tv_third_photo_label'", TextView.class);
        target.ll_second_photo_layout = Utils.findRequiredViewAsType(source, R.id.ll_second_photo_layout, "field 'll_second_photo_layout'", LinearLayout.class);
        target.ll_third_photo_layout = Utils.findRequiredViewAsType(source, R.id.ll_third_photo_layout, "field 'll_third_photo_layout'", LinearLayout.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_pre, "field 'tv_pre' and method 'onTvPreClick'");
        target.tv_pre = Utils.castView(view, R.id.tv_pre, "field 'tv_pre'", TextView.class);
        viewPre = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvPreClick();
            }
        });
        // tv_next is bound as a field with no listener, while tv_pre and tv_skip call onTvPreClick
        // and onTvSkipClick.
        target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tv_skip' and method 'onTvSkipClick'");
        target.tv_skip = Utils.castView(view, R.id.tv_skip, "field 'tv_skip'", TextView.class);
        viewSkip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvSkipClick();
            }
        });
        target.ll_error_tip = Utils.findRequiredViewAsType(source, R.id.ll_error_tip, "field 'll_error_tip'", LinearLayout.class);
        target.tv_error_tip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'tv_error_tip'", TextView.class);
        // tv_submit, fl_first_photo and fl_second_photo are looked up only for their clicks. The
        // fragment holds no field for them, so the stored views are the only way unbind reaches
        // them.
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onSubmitPhoto'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitPhoto();
            }
        });
        // Only the first and second frames get a click handler; the third photo has no tap binding
        // in this class.
        view = Utils.findRequiredView(source, R.id.fl_first_photo, "method 'onFirstPhotoClick'");
        viewFirstPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFirstPhotoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_second_photo, "method 'onSecondPhotoClick'");
        viewSecondPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSecondPhotoClick();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentShopDoorsPhoto target = this.target;
        // A second unbind finds target already null and throws, since the field is cleared right
        // after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is reset, leaving the fragment with null views
        // after unbind.
        target.iv_first_photo = null;
        target.iv_second_photo = null;
        target.iv_third_photo = null;
        target.tv_first_photo_label = null;
        target.tv_second_photo_label = null;
        target.tv_third_photo_label = null;
        target.ll_second_photo_layout = null;
        target.ll_third_photo_layout = null;
        target.tv_tip = null;
        target.tv_pre = null;
        target.tv_next = null;
        target.tv_skip = null;
        target.ll_error_tip = null;
        target.tv_error_tip = null;

        // Detaching the listeners matters because each one captured the fragment; otherwise the
        // views would still reach it.
        viewPre.setOnClickListener(null);
        viewPre = null;
        viewSkip.setOnClickListener(null);
        viewSkip = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewFirstPhoto.setOnClickListener(null);
        viewFirstPhoto = null;
        viewSecondPhoto.setOnClickListener(null);
        viewSecondPhoto = null;
    }
}
