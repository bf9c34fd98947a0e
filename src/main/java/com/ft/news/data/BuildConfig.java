package com.ft.news.data;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.ft.news.data";

  public static final String BUILD_TYPE = "release";

  public static final boolean FORCE_DEFAULT_URL = false;

  public static final String DEFAULT_URL = "app.ft.com";

  public static final String CUSTOM_URL = "";
}
