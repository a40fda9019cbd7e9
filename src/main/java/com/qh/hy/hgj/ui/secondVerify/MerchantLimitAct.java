/*
 * Shows the merchant's single-transaction and daily limits for three channels. init binds six text
 * views and immediately calls queryMerLimit, which sends the customer id and shows a loading view.
 * The tagged QueryMerLimitEvent handler dismisses it, checks the outer RESPCODE, maps the whole
 * reply onto MerLimit and fills each view through showLimit.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.event.QueryMerLimitEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.secondVerify.bean.MerLimit;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.widget.LoadingView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户限额：展示银行卡、信用卡、POS的单笔和单日消费额度
 */
public class MerchantLimitAct extends BaseActivity {

    /**
     * One pair of views per channel, a one-transaction limit and a one-day limit, for dc, fc and
     * pos in that order.
     */
    private TextView tv_dc_one_limit;
    private TextView tv_dc_day_limit;
    private TextView tv_fc_one_limit;
    private TextView tv_fc_day_limit;
    private TextView tv_pos_one_limit;
    private TextView tv_pos_day_limit;

    @Override
    protected int getLayout() {
        return R.layout.activity_merchant_limit;
    }

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig config = new HeaderConfig();
        config.title = getString(R.string.merchant_limit_title);
        config.back = true;
        config.eventBus = true;
        config.statusBar = true;
        config.lightStatusBar = false;
        config.statusBarColor = getResources().getColor(R.color.blue);
        return config;
    }

    @Override
    protected void init() {
        super.init();
        tv_dc_one_limit = (TextView) findViewById(R.id.tv_dc_one_limit);
        tv_dc_day_limit = (TextView) findViewById(R.id.tv_dc_day_limit);
        tv_fc_one_limit = (TextView) findViewById(R.id.tv_fc_one_limit);
        tv_fc_day_limit = (TextView) findViewById(R.id.tv_fc_day_limit);
        tv_pos_one_limit = (TextView) findViewById(R.id.tv_pos_one_limit);
        tv_pos_day_limit = (TextView) findViewById(R.id.tv_pos_day_limit);
        queryMerLimit();
    }

    private void queryMerLimit() {
        RequestParam param = RequestParam.build();
        param.put("CUSTID", UserHelper.getCustId());
        LoadingView.show(this, this, getString(R.string.please_waiting_sign));
        QueryMerLimitEvent event = new QueryMerLimitEvent();
        event.setTag(NetUtils.URL_MER_LIMIT);
        NetUtils.startRequestWithSession(param, NetUtils.URL_MER_LIMIT, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueryMerLimitEvent event) {
        // Only the event tagged with the limit URL is handled; other events of this type are
        // ignored and leave the loading view up.
        if (!NetUtils.URL_MER_LIMIT.equals(event.getTag())) {
            return;
        }
        LoadingView.dismiss();
        NetResult result = NetUtils.showError(this, event);
        // Null or empty content shows the network error dialog; the loading view has already been
        // dismissed above, so it never stays up.
        if (result == null || TextUtils.isEmpty(result.getContent())) {
            DialogUtils.showCustomTip(this, getString(R.string.net_error));
            return;
        }
        String content = StringUtil.dealResponseResult(result.getContent());
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (!"000".equals(jsonObject.optString("RESPCODE"))) {
                StringUtil.getCtpErrMsg(this, content);
                return;
            }
            // The reply is read twice: org.json checks RESPCODE, then fastjson maps the same
            // content onto MerLimit, whose getters supply the six strings.
            MerLimit merLimit = JSON.parseObject(content, MerLimit.class);
            tv_dc_one_limit.setText(showLimit(merLimit.getDCONELIMIT()));
            tv_dc_day_limit.setText(showLimit(merLimit.getDCDAYLIMIT()));
            tv_fc_one_limit.setText(showLimit(merLimit.getFCONELIMIT()));
            tv_fc_day_limit.setText(showLimit(merLimit.getFCDAYLIMIT()));
            tv_pos_one_limit.setText(showLimit(merLimit.getPOSONELIMIT()));
            tv_pos_day_limit.setText(showLimit(merLimit.getPOSDAYLIMIT()));
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(getString(R.string.data_has_changed));
        }
    }

    /**
     * 额度为空时显示“--”，否则加上单位“元”
     */
    private String showLimit(String limit) {
        // For example "5000" becomes "5000元" and null or "" becomes "--"; the value itself is not
        // reformatted or rounded.
        if (TextUtils.isEmpty(limit)) {
            return "--";
        }
        return limit + "元";
    }
}
