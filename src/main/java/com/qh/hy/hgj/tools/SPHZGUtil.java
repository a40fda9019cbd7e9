/*
 * Returns a new SPUtils over the QH_SP file, the same file ManufacturerUtils reads the external
 * manufacturer from.
 */
package com.qh.hy.hgj.tools;

import com.qh.hy.hgj.base.App;
import com.qh.hy.lib.utils.SPUtils;

/**
 * 慧掌柜的 SharedPreferences，文件 "QH_SP"（与 lib 的收银类共用）
 */
public class SPHZGUtil {

    public static SPUtils getHZGSputils() {
        return new SPUtils(App.getInstance(), "QH_SP");
    }
}
