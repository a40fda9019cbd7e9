/*
 * Thin wrappers over private SharedPreferences taken from the App singleton. The string and int
 * helpers all use the default file.
 */
package com.qh.hy.hgj.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.qh.hy.hgj.base.App;

/**
 * SharedPreferences 工具，默认文件 "hzg_pre"
 */
public class PreUtil {

    private static final String DEFAULT_NAME = "hzg_pre";

    public static SharedPreferences getPre(String name) {
        return App.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return getPre(DEFAULT_NAME).getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read straight afterwards sees the new value.
        getPre(DEFAULT_NAME).edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        getPre(DEFAULT_NAME).edit().putInt(key, value).apply();
    }
}
