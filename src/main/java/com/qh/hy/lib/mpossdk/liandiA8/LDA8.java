/*
 * Gives the inherited HzgLDA8 device behaviour a name at the lib layer; the constructor only
 * passes the handler and context up.
 */
package com.qh.hy.lib.mpossdk.liandiA8;

import android.content.Context;
import android.os.Handler;

import com.qh.hy.hgj.mypossdk.liandiA8.HzgLDA8;

/**
 * 联迪A8一体机：lib 层（SDKManager、签购单打印）使用的名称，设备服务、密码键盘与PBOC交易同 HzgLDA8。
 */
public class LDA8 extends HzgLDA8 {

    public LDA8(Handler mHandler, Context mCtx) {
        super(mHandler, mCtx);
    }
}
