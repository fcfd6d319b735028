package com.ixdevel.atm.baidu;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
