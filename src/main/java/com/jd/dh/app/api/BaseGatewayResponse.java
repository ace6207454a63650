package com.jd.dh.app.api;

/**
 * Outer gateway envelope. status is the gateway's own verdict, code and msg its reason; data holds
 * the payload, which for the older services is a second envelope (BaseResponse).
 */
public class BaseGatewayResponse<T> {
  public boolean status;

  public String code;

  public String msg;

  public T data;
}
