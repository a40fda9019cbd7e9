/*
 * Connects a FragmentRentalAgreenmentPhoto's view fields to views in a source layout, sends clicks
 * on five of those views to the fragment's handler methods, and undoes both on unbind. The
 * constructor looks up each required view by id, casts it to the field's type and stores it on the
 * target. For clickable views it also keeps the raw View in a field of its own so the listener can
 * be detached later. Clicks go through DebouncingOnClickListener, which calls doClick while
 * dropping clicks that arrive too quickly one after another. unbind works once per instance; a
 * second call throws IllegalStateException.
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
 * 拍摄协议照片View绑定
 */
public class FragmentRentalAgreenmentPhoto_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the fragment's fields; set to null by unbind, which marks the
     * bindings as already cleared.
     */
    private FragmentRentalAgreenmentPhoto target;

    /**
     * Each of these five fields holds a view that was given a click listener, so unbind can detach
     * the listener from that same view object after the target's own fields are nulled.
     */
    private View view7f0800ec;
    private View view7f080107;
    private View view7f08028a;
    private View view7f08026e;
    private View view7f08025b;

    public FragmentRentalAgreenmentPhoto_ViewBinding(final FragmentRentalAgreenmentPhoto target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if source has no view with this id or its type does not
        // match; the quoted text names the field in that error message.
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        target.tv_error_tip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'tv_error_tip'", TextView.class);
        target.ll_error_tip = Utils.findRequiredViewAsType(source, R.id.ll_error_tip, "field 'll_error_tip'", LinearLayout.class);
        target.tv_first_photo_label = Utils.findRequiredViewAsType(source, R.id.tv_first_photo_label, "field 'tv_first_photo_label'", TextView.class);
        // Finding and casting are separate steps because this one view both fills a field and gets
        // a listener, and the error text names both the field and the method.
        view7f0800ec = Utils.findRequiredView(source, R.id.iv_first_photo, "field 'iv_first_photo' and method 'onFirstPhotoClick'");
        target.iv_first_photo = Utils.castView(view7f0800ec, R.id.iv_first_photo, "field 'iv_first_photo'", ImageView.class);
        view7f0800ec.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFirstPhotoClick();
            }
        });
        target.ll_second_photo_layout = Utils.findRequiredViewAsType(source, R.id.ll_second_photo_layout, "field 'll_second_photo_layout'", LinearLayout.class);
        target.tv_second_photo_label = Utils.findRequiredViewAsType(source, R.id.tv_second_photo_label, "field 'tv_second_photo_label'", TextView.class);
        view7f080107 = Utils.findRequiredView(source, R.id.iv_second_photo, "field 'iv_second_photo' and method 'onSecondPhotoClick'");
        target.iv_second_photo = Utils.castView(view7f080107, R.id.iv_second_photo, "field 'iv_second_photo'", ImageView.class);
        view7f080107.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSecondPhotoClick();
            }
        });
        target.ll_third_photo_layout = Utils.findRequiredViewAsType(source, R.id.ll_third_photo_layout, "field 'll_third_photo_layout'", LinearLayout.class);
        target.tv_third_photo_label = Utils.findRequiredViewAsType(source, R.id.tv_third_photo_label, "field 'tv_third_photo_label'", TextView.class);
        // The third photo is bound for display only; unlike the first two photos it gets no click
        // handler.
        target.iv_third_photo = Utils.findRequiredViewAsType(source, R.id.iv_third_photo, "field 'iv_third_photo'", ImageView.class);
        view7f08028a = Utils.findRequiredView(source, R.id.tv_skip, "field 'tv_skip' and method 'onTvSkipClick'");
        target.tv_skip = Utils.castView(view7f08028a, R.id.tv_skip, "field 'tv_skip'", TextView.class);
        view7f08028a.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvSkipClick();
            }
        });
        view7f08026e = Utils.findRequiredView(source, R.id.tv_pre, "field 'tv_pre' and method 'onTvPreClick'");
        target.tv_pre = Utils.castView(view7f08026e, R.id.tv_pre, "field 'tv_pre'", TextView.class);
        view7f08026e.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvPreClick();
            }
        });
        // The "next" button is wired to onSubmitPhoto, so pressing it submits the photos rather
        // than calling a handler named for navigation.
        view7f08025b = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onSubmitPhoto'");
        target.tv_next = Utils.castView(view7f08025b, R.id.tv_next, "field 'tv_next'", TextView.class);
        view7f08025b.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitPhoto();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentRentalAgreenmentPhoto target = this.target;
        // Guards against a second unbind, which would otherwise fail on the already nulled view
        // fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields means the fragment no longer holds any of the bound views.
        target.tv_tip = null;
        target.tv_error_tip = null;
        target.ll_error_tip = null;
        target.tv_first_photo_label = null;
        target.iv_first_photo = null;
        target.ll_second_photo_layout = null;
        target.tv_second_photo_label = null;
        target.iv_second_photo = null;
        target.ll_third_photo_layout = null;
        target.tv_third_photo_label = null;
        target.iv_third_photo = null;
        target.tv_skip = null;
        target.tv_pre = null;
        target.tv_next = null;

        // Removing each listener drops the anonymous class, which holds a reference to target, so
        // the views no longer keep the fragment reachable.
        view7f0800ec.setOnClickListener(null);
        view7f0800ec = null;
        view7f080107.setOnClickListener(null);
        view7f080107 = null;
        view7f08028a.setOnClickListener(null);
        view7f08028a = null;
        view7f08026e.setOnClickListener(null);
        view7f08026e = null;
        view7f08025b.setOnClickListener(null);
        view7f08025b = null;
    }
}
