package ir.velvelin.mstudent;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ir.velvelin.mstudent";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.0.2";
  public static final int VERSION_CODE = 102;
  public static final boolean IS_PRODUCTION = false;
  public static final long BUILD_DATE = 1729784795298L;
}
