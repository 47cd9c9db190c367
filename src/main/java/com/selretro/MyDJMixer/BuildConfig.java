package com.selretro.MyDJMixer;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selretro.MyDJMixer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "my_dj_mixer";
  public static final int VERSION_CODE = 60;
  public static final String VERSION_NAME = "8.0";
}
