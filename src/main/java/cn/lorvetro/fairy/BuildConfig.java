package cn.lorvetro.fairy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.lorvetro.fairy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_xiaomi";
  public static final int VERSION_CODE = 20010;
  public static final String VERSION_NAME = "1.0";
}
