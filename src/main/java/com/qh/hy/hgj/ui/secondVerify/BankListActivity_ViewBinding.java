/*
 * Binds BankListActivity's lv_bank field to the R.id.lv_bank ListView found under a source view,
 * which defaults to the activity window's decor view, and clears the field on unbind.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qh.hy.hgj.R;

public class BankListActivity_ViewBinding implements Unbinder{
    private BankListActivity target;

    public BankListActivity_ViewBinding(BankListActivity target){
        this(target,target.getWindow().getDecorView());
    }

    public BankListActivity_ViewBinding(BankListActivity target,View source){
        this.target = target;
        target.lv_bank = Utils.findRequiredViewAsType(source,R.id.lv_bank,"field \'lv_bank\'",ListView.class);
    }

    @Override
    public void unbind(){
        BankListActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.lv_bank = null;
    }
}
