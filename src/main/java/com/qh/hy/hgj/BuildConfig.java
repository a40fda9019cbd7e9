package com.qh.hy.hgj;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mastershop.hgj";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "HuiGuanJia";
  public static final int VERSION_CODE = 201;
  public static final String VERSION_NAME = "2.0.1";
}
