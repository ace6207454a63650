package com.jd.dh.app.api;

/**
 * Inner envelope of the older services: code "0000" (or "0" for the prescription calls) or the
 * success flag mark success.
 */
public class BaseResponse<T> {
  public String code;

  public String msg;

  public T data;

  public boolean success;
}
