/*
 * Looks up six required TextViews in the activity's view tree and stores each in the activity
 * field of the same name. unbind nulls them again. Each lookup fails with the given field
 * description if the id is missing or the view is not a TextView.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class SubmitCeritificatesPhotoNomalAct_ViewBinding implements Unbinder {
    private SubmitCeritificatesPhotoNomalAct target;

    /**
     * Searches from the window's decor view, so the layout holding these ids must already be
     * inflated into the activity's window.
     */
    public SubmitCeritificatesPhotoNomalAct_ViewBinding(SubmitCeritificatesPhotoNomalAct target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Takes any root view, so the same lookups can run against a view other than the window.
     */
    public SubmitCeritificatesPhotoNomalAct_ViewBinding(SubmitCeritificatesPhotoNomalAct target, View source) {
        this.target = target;

        target.tv_business_verify_status = Utils.findRequiredViewAsType(source, R.id.tv_business_verify_status, "field 'tv_business_verify_status'", TextView.class);
        target.tv_business_title = Utils.findRequiredViewAsType(source, R.id.tv_business_title, "field 'tv_business_title'", TextView.class);
        target.tv_rental_verify_status = Utils.findRequiredViewAsType(source, R.id.tv_rental_verify_status, "field 'tv_rental_verify_status'", TextView.class);
        target.tv_rental_title = Utils.findRequiredViewAsType(source, R.id.tv_rental_title, "field 'tv_rental_title'", TextView.class);

        target.tv_shopdoor_verify_status = Utils.findRequiredViewAsType(source, R.id.tv_shopdoor_verify_status, "field 'tv_shopdoor_verify_status'", TextView.class);
        target.tv_shopdoor_title = Utils.findRequiredViewAsType(source, R.id.tv_shopdoor_title, "field 'tv_shopdoor_title'", TextView.class);

    }

    @Override
    public void unbind() {
        SubmitCeritificatesPhotoNomalAct target = this.target;
        // A second unbind call fails here, because the first one nulls the target before clearing
        // the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_business_verify_status = null;
        target.tv_business_title = null;
        target.tv_rental_verify_status = null;
        target.tv_rental_title = null;
        target.tv_shopdoor_verify_status = null;
        target.tv_shopdoor_title = null;
    }
}
