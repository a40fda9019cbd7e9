/*
 * A minimal BaseActivity that supplies the two hooks: a header titled SampleACT with a back button
 * and no EventBus, and the activity_sample layout.
 */
package com.qh.hy.hgj.ui;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;

public class SampleActivity extends BaseActivity {

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.title = "SampleACT";
        headerConfig.back = true;
        headerConfig.eventBus = false;

        return headerConfig;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sample;
    }
}
