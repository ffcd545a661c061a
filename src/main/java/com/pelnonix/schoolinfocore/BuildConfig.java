package com.pelnonix.schoolinfocore;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.example.SampleSchool";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "example_SampleSchool";
  public static final int VERSION_CODE = 666400;
  public static final String VERSION_NAME = "6.16.13";
}
