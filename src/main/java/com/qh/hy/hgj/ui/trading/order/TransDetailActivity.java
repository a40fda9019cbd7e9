/*
 * Shows the details of one received payment, passed in the launching intent under the key "Order".
 * getLayout reads that parcel into the order field, and init then fills the seven bound views from
 * it. It maps the receive type to an icon and the state code to a label through HZGConstant
 * tables. The merchant name comes from the logged-in user rather than from the order.
 */
package com.qh.hy.hgj.ui.trading.order;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.base.HZGConstant;
import com.qh.hy.hgj.tools.TimeFormatUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.trading.data.OrderInfo;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class TransDetailActivity extends BaseActivity {

    public Map<String, String> TRANS_STATE_MAP = new HashMap<>();
    @BindView(R.id.iv_transType)
    ImageView mIvTransType;
    @BindView(R.id.tv_transMoney)
    TextView mTvTransMoney;
    @BindView(R.id.tv_poundage_num)
    TextView mTvPoundageNum;
    @BindView(R.id.tv_transstate)
    TextView mTvTransstate;
    @BindView(R.id.tv_shName)
    TextView mTvShName;
    @BindView(R.id.tv_transTime)
    TextView mTvTransTime;
    @BindView(R.id.tv_order)
    TextView mTvOrder;
    OrderInfo order;

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.title = "收款详情";
        headerConfig.back = true;
        headerConfig.eventBus = false;
        headerConfig.statusBar = true;
        return headerConfig;
    }

    @Override
    protected int getLayout() {
        // init only shows data if this has already run; with no "Order" extra the field stays null
        // and every view keeps its layout text.
        order = (OrderInfo) getIntent().getParcelableExtra("Order");
        return R.layout.activity_trans_detail;
    }

    @Override
    protected void init() {
        super.init();

        if (order != null) {
            String recveType = order.getRECVTYPE();
            Integer transTypeRes = HZGConstant.TRANS_STATE_MAP.get(recveType);
            mIvTransType.setImageResource(transTypeRes);
            mTvTransMoney.setText(order.getORDAMT());

            mTvPoundageNum.setText(order.getORDFEE());

            String transstat = order.getTRANSSTAT();
            mTvTransstate.setText(HZGConstant.TRANS_STATE_S.get(transstat));

            mTvShName.setText(UserHelper.getUser().getSHORTNAME());

            // The date and time strings are joined and parsed as one yyyyMMddHHmmss value, then
            // rewritten with dashes and colons. If parsing fails, the raw parts are shown
            // separated by a space.
            try {
                mTvTransTime.setText(TimeFormatUtil.changeDate(
                        "yyyy-MM-dd HH:mm:ss",
                        order.getTRANSDATE() + order.getSYSTIME(),
                        "yyyyMMddHHmmss"
                ));
            } catch (ParseException e) {
                e.printStackTrace();
                mTvTransTime.setText(order.getTRANSDATE() + " " + order.getSYSTIME());
            }
            mTvOrder.setText(order.getORDID());
        }
    }
}
