package com.qh.hy.hgj.trans;

/**
 * 交易管理类
 *
 */

public class TransManager {

/**
 * 交易控制监听
 */
    ITransListener mTransListener;

}
