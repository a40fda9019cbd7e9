/*
 * Orders province and city names with a Collator for Locale.CHINA, through one shared instance
 * that getInstance builds lazily under a lock.
 */
package com.qh.hy.hgj.ui.regist.util;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 按拼音顺序比较省份、城市名。
 */
public class CityPinyinComparator implements Comparator<String> {

    private static CityPinyinComparator instance;

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    public static synchronized CityPinyinComparator getInstance() {
        if (instance == null) {
            instance = new CityPinyinComparator();
        }
        return instance;
    }

    @Override
    public int compare(String lhs, String rhs) {
        // A null is compared as the empty string, so two nulls are equal.
        return collator.compare(lhs == null ? "" : lhs, rhs == null ? "" : rhs);
    }
}
