package com.zalnevan.loginview;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.zalnevan.loginview";

  public static final String BUILD_TYPE = "release";

  public static final String GOOGLE_API_OAUTH_KEY = "GOOGLE_OAUTH_CLIENT_ID_PLACEHOLDER";
}
