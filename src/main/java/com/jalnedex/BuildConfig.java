package com.jalnedex;

/**
 * 自动生成的配置文件
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalnedex.cc_mychickensoup";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "taptap";
  public static final int VERSION_CODE = 146;
  public static final String VERSION_NAME = "3.8.8";
}
