package com.qh.hy.lib.mpossdk.liandiA8;

/**
 * Operations on the PBOC service, which bindPBOC connects and unbindPBOC releases.
 */
public interface PBOCHandler {
    //绑定PBOC服务
    void bindPBOC();
    //解绑PBOC服务
    void unbindPBOC();
    //CPU卡交易
    void checkICCard();
    //刷卡交易
    void checkMagCard();
    //IC/刷卡/非接触卡交易
    void checkAllCard();
    //非接触卡交易
    void checkRFCard();
}
