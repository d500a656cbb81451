package com.weltevex.xx;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.xxhnyh.hnyh";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1164011;
  public static final String VERSION_NAME = "24040918(846747.849556)";
}
