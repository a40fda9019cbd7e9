/*
 * Attaches the business-licence photo layout to FragmentBusinessLicencePhoto. The constructor
 * searches the given source view for each required id, stores the found views in the fragment's
 * fields, and hooks six views to fragment methods through DebouncingOnClickListener. Those six
 * views are kept in this object because the fragment keeps no field for the submit view, and
 * unbind needs all of them to remove the listeners after clearing the fragment fields. A missing
 * id or a view of the wrong type fails the binding at construction. unbind can run once and throws
 * IllegalStateException afterwards.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

/**
 * 拍摄营业执照照片View绑定
 */
public class FragmentBusinessLicencePhoto_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null here means the bindings were already
     * released.
     */
    private FragmentBusinessLicencePhoto target;

    private View viewFirstPhoto;
    private View viewSecondPhoto;
    private View viewThirdPhoto;
    private View viewSubmit;
    private View viewSkip;
    private View viewPre;

    /**
     * Unlike the activity binding, there is no single-argument form, so the caller has to pass the
     * fragment's inflated root as source.
     */
    public FragmentBusinessLicencePhoto_ViewBinding(final FragmentBusinessLicencePhoto target, View source) {
        this.target = target;

        View view;
        target.sv_businesss = Utils.findRequiredViewAsType(source, R.id.sv_businesss, "field 'sv_businesss'", ScrollView.class);
        // Each photo ImageView is both a field and a click target; a tap runs the matching
        // photo-click method on the fragment.
        view = Utils.findRequiredView(source, R.id.iv_first_photo, "field 'iv_first_photo' and method 'onFirstPhotoClick'");
        target.iv_first_photo = Utils.castView(view, R.id.iv_first_photo, "field 'iv_first_photo'", ImageView.class);
        viewFirstPhoto = view;
        // A rapid second tap is dropped by the debouncing listener until its reset has been posted
        // back to the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFirstPhotoClick();
            }
        });
        // Field names and layout ids differ here: et_YYZZ_id and tv_YYZZ_id come from the
        // first-photo ids, and the JGDM and SWDJZ pairs below come from the second-photo and
        // third-photo ids.
        target.et_YYZZ_id = Utils.findRequiredViewAsType(source, R.id.et_first_photo_id, "field 'et_YYZZ_id'", EditText.class);
        target.tv_YYZZ_id = Utils.findRequiredViewAsType(source, R.id.tv_first_photo_id, "field 'tv_YYZZ_id'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_second_photo, "field 'iv_second_photo' and method 'onSecondPhotoClick'");
        target.iv_second_photo = Utils.castView(view, R.id.iv_second_photo, "field 'iv_second_photo'", ImageView.class);
        viewSecondPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSecondPhotoClick();
            }
        });
        target.et_JGDM_id = Utils.findRequiredViewAsType(source, R.id.et_second_photo_id, "field 'et_JGDM_id'", EditText.class);
        target.tv_JGDM_id = Utils.findRequiredViewAsType(source, R.id.tv_second_photo_id, "field 'tv_JGDM_id'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_third_photo, "field 'iv_third_photo' and method 'onThirdPhotoClick'");
        target.iv_third_photo = Utils.castView(view, R.id.iv_third_photo, "field 'iv_third_photo'", ImageView.class);
        viewThirdPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onThirdPhotoClick();
            }
        });
        target.et_SWDJZ_id = Utils.findRequiredViewAsType(source, R.id.et_third_photo_id, "field 'et_SWDJZ_id'", EditText.class);
        target.tv_SWDJZ_id = Utils.findRequiredViewAsType(source, R.id.tv_third_photo_id, "field 'tv_SWDJZ_id'", TextView.class);
        // The error tip row, the tip and the error text are bound as fields only, with no click
        // handling.
        target.ll_error_tip = Utils.findRequiredViewAsType(source, R.id.ll_error_tip, "field 'll_error_tip'", LinearLayout.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        target.tv_error_tip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'tv_error_tip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_pre, "field 'tv_pre' and method 'onTvPreClick'");
        target.tv_pre = Utils.castView(view, R.id.tv_pre, "field 'tv_pre'", TextView.class);
        viewPre = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvPreClick();
            }
        });
        // tv_next is a field only; unlike tv_pre and tv_skip, it gets no click listener here.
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
        // These labels, info rows, photo rows and dividers are plain lookups with no listeners, so
        // unbind only nulls them.
        target.tv_first_info_label = Utils.findRequiredViewAsType(source, R.id.tv_first_info_label, "field 'tv_first_info_label'", TextView.class);
        target.tv_first_photo_label = Utils.findRequiredViewAsType(source, R.id.tv_first_photo_label, "field 'tv_first_photo_label'", TextView.class);
        target.ll_first_info_layout = Utils.findRequiredViewAsType(source, R.id.ll_first_info_layout, "field 'll_first_info_layout'", LinearLayout.class);
        target.ll_second_info_layout = Utils.findRequiredViewAsType(source, R.id.ll_second_info_layout, "field 'll_second_info_layout'", LinearLayout.class);
        target.ll_third_info_layout = Utils.findRequiredViewAsType(source, R.id.ll_third_info_layout, "field 'll_third_info_layout'", LinearLayout.class);
        target.ll_second_photo_layout = Utils.findRequiredViewAsType(source, R.id.ll_second_photo_layout, "field 'll_second_photo_layout'", LinearLayout.class);
        target.ll_third_photo_layout = Utils.findRequiredViewAsType(source, R.id.ll_third_photo_layout, "field 'll_third_photo_layout'", LinearLayout.class);
        // The dividers use findRequiredView without a type, so any kind of View is accepted.
        target.second_info_divider = Utils.findRequiredView(source, R.id.second_info_divider, "field 'second_info_divider'");
        target.third_info_divider = Utils.findRequiredView(source, R.id.third_info_divider, "field 'third_info_divider'");
        // The submit button is found only for its click and gets no fragment field, so viewSubmit
        // is the one reference unbind can use to detach it.
        view = Utils.findRequiredView(source, R.id.tv_submit_photo, "method 'onSubmitPhoto'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitPhoto();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentBusinessLicencePhoto target = this.target;
        // Taking target into a local and nulling the field before the clearing makes a repeated
        // unbind fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every fragment field the constructor assigned is nulled, so any use of them after unbind
        // meets null.
        target.sv_businesss = null;
        target.iv_first_photo = null;
        target.et_YYZZ_id = null;
        target.tv_YYZZ_id = null;
        target.iv_second_photo = null;
        target.et_JGDM_id = null;
        target.tv_JGDM_id = null;
        target.iv_third_photo = null;
        target.et_SWDJZ_id = null;
        target.tv_SWDJZ_id = null;
        target.ll_error_tip = null;
        target.tv_tip = null;
        target.tv_error_tip = null;
        target.tv_pre = null;
        target.tv_next = null;
        target.tv_skip = null;
        target.tv_first_info_label = null;
        target.tv_first_photo_label = null;
        target.ll_first_info_layout = null;
        target.ll_second_info_layout = null;
        target.ll_third_info_layout = null;
        target.ll_second_photo_layout = null;
        target.ll_third_photo_layout = null;
        target.second_info_divider = null;
        target.third_info_divider = null;

        // The anonymous listeners hold the fragment as their final target, so setting them to null
        // stops the views from keeping the fragment reachable.
        viewFirstPhoto.setOnClickListener(null);
        viewFirstPhoto = null;
        viewSecondPhoto.setOnClickListener(null);
        viewSecondPhoto = null;
        viewThirdPhoto.setOnClickListener(null);
        viewThirdPhoto = null;
        viewPre.setOnClickListener(null);
        viewPre = null;
        viewSkip.setOnClickListener(null);
        viewSkip = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
