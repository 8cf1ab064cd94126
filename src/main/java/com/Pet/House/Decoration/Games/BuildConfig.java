package com.Pet.House.Decoration.Games;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.Princess.Doll.House.Decoration";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "comPrincessDollHouseDecoration";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "6.1.4";
}
