package com.zalnevan.zalnevan;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.ticketbis.zalnevan";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "62.2.2";

  public static final int VERSION_CODE = 6220020;
}
