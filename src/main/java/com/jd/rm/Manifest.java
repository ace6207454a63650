/*
 * Exposes this package's custom permission names as string constants under the nested permission
 * class.
 */
package com.jd.rm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.jd.rm.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.jd.rm.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.jd.rm.permission.MIPUSH_RECEIVE";
  }
}
