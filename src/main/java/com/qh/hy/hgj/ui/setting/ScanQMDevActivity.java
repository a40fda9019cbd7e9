/*
 * Reuses ScanActivity unchanged except for the header title, which is set on the config the parent
 * builds.
 */
package com.qh.hy.hgj.ui.setting;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.ui.receipt.ScanActivity;

/**
 * 扫描签购器机身上的条码/二维码，把扫到的序列号以 "result" 返回（扫码同 ScanActivity）
 */
public class ScanQMDevActivity extends ScanActivity {

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig config = super.getHeaderConfig();
        config.title = getString(R.string.scan_qm_dev_title);
        return config;
    }
}
