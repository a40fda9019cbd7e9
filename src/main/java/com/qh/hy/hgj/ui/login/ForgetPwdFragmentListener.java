/*
 * Callbacks that let the reset fragments move the activity forward or back.
 */
package com.qh.hy.hgj.ui.login;

public interface ForgetPwdFragmentListener {
    void onGoToNext(String nextFragType, Object data);

    void onGoToPre(String nextFragType, Object data);
}
