/*
 * Response envelope with an int success code, unwrapped by transformPeopleGatewayWithoutData.
 */
package com.jd.dh.app.api;

public class BasePeopleResponse<T> {
  public int code;

  public String msg;

  public T data;
}
