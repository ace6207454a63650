/*
 * Default HTTP connect and read timeouts, both 30, held in mutable static fields.
 */
package com.jd.dh.app.net;

public class HttpConstant {

  public static int DEFAULT_HTTP_CONN_TIMEOUT = 30;
  public static int DEFAULT_HTTP_READ_TIMEOUT = 30;
}
