/*
 * Reads Android system properties by reflection on the hidden android.os.SystemProperties class.
 * The class and its get and getInt methods are looked up lazily on first use and cached in static
 * fields. Failures are printed and turned into null or the caller's default.
 */
package com.landicorp.communication;

import java.lang.reflect.Method;

public class SystemPropertiesHelper {

    private static final String TAG = "MySystemProperties";

    private static Class<?> systemPropertiesClass; // 系统属性对象
    private static Method getIntMethod; // 获取系统属性的方法
    private static Method getMethod;

    /**
     * 工具方法，获取系统属性
     */
    public static String get(String key) {
        initReflection();
        String result = null;
        try {
            // The target is a static method, so invoke ignores the receiver argument.
            result = (String) getMethod.invoke(systemPropertiesClass, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getInt(String key,int defValue) {
        initReflection();
        int result = defValue;
        try {
            result = (Integer) getIntMethod.invoke(systemPropertiesClass, key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getSdkVersion() {
        // -1 is returned when the property is absent or cannot be read.
        return getInt("ro.build.version.sdk",-1);
    }


    private static void initReflection() {
        try {
            // The lookups run only while systemPropertiesClass is null, so after a successful
            // first call this method is just a null check.
            if (systemPropertiesClass == null) {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
                getIntMethod = systemPropertiesClass.getDeclaredMethod("getInt", String.class, int.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
