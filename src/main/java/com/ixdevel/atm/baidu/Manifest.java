/*
 * Declares the package-specific push permission name as a string constant.
 */
package com.ixdevel.atm.baidu;

public final class Manifest {
  public static final class permission {
    public static final String baidu="baidu.push.permission.WRITE_PUSHINFOPROVIDER."+"com.ixdevel.atm.baidu";
  }
}
