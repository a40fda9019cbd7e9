package com.qh.hy.hgj.base;

import com.qh.hy.hgj.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 慧掌柜常量
 */
public class HZGConstant {

    /**
     * 收款方式（RECVTYPE）、交易状态（TRANSSTAT）及状态描述（TRANSSTATDESC）对应的图标
     */
    public static final Map<String, Integer> TRANS_STATE_MAP = new HashMap<>();
    /**
     * 交易状态（TRANSSTAT）对应的文字
     */
    public static final Map<String, String> TRANS_STATE_S = new HashMap<>();

    static {
        TRANS_STATE_MAP.put("POS", R.drawable.trans_type_pos);
        TRANS_STATE_MAP.put("WECHAT", R.drawable.trans_type_wechat);
        TRANS_STATE_MAP.put("ALIPAY", R.drawable.trans_type_alipay);

        TRANS_STATE_MAP.put("S", R.drawable.trans_state_success);
        TRANS_STATE_MAP.put("F", R.drawable.trans_state_fail);
        TRANS_STATE_MAP.put("I", R.drawable.trans_state_dealing);
        TRANS_STATE_MAP.put("X", R.drawable.trans_state_reverse);

        TRANS_STATE_MAP.put("成功", R.drawable.trans_state_success);
        TRANS_STATE_MAP.put("失败", R.drawable.trans_state_fail);
        TRANS_STATE_MAP.put("处理中", R.drawable.trans_state_dealing);

        TRANS_STATE_S.put("S", "成功");
        TRANS_STATE_S.put("F", "失败");
        TRANS_STATE_S.put("I", "处理中");
        TRANS_STATE_S.put("X", "冲正");
    }
}
