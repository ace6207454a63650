package com.jd.rm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jd.rm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product";
  public static final int VERSION_CODE = 1013;
  public static final String VERSION_NAME = "1.0.2";
  // Fields from the product flavor: product
  public static final String DevelopType = "PRODUCT";
  public static final String BUILD_TIME = "202106181214";
  public static final String GIT_SHA = "391ca283";
  public static final String tenantType = "JD1111";
  public static final String H5_Website = "https://www.site-a.example";
  public static final String H5_M = "https://m.site-a.example";
  public static final String H5_BaseUrl = "https://app.site-b.example";
  public static final String UrlScheme = "jddoctor";
  public static final String IM_BaseUrl = "https://im.site-c.example/request.do";
  public static final String HEALTH_JD_API = "https://api.site-a.example";
  public static final String PEOPLE_DOCTOR_API = "https://api.site-d.example";
  public static final String DH_API_BaseUrl = "https://app-gw.site-b.example";
  public static final String APP_DIRECTORY_NAME = "JDDoctor";
  public static final String UserAgentSuffix = "rmDoctor/.0.2";
}
