package com.zalnevan.architecture;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.zalnevan.architecture";
  public static final String BUILD_TYPE = "release";
  public static final String FIREBASE_DYNAMIC_LINK_HOST = "https://app-links.example";
}
