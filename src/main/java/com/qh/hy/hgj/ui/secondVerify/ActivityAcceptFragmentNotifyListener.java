package com.qh.hy.hgj.ui.secondVerify;

/**
 * the Listener for Fragment
 */

public interface ActivityAcceptFragmentNotifyListener{
    /**
     * Notify Activity to change the Fragment
     */
    void onGoToNext();

    /**
     * Notify Activity to change the Fragment
     */
    void onGoToPre();

    /**
     * Notify Activity to change Fragment and resume Help button
     */
    void onResumeHelp();
}
