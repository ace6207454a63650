/*
 * Carries a business error code and message out of response handling. The Throwable message is
 * always the fixed text "BusinessException", so getCode and toString hold the details.
 */
package com.jd.dh.app.api;

/**
 * 业务逻辑异常类
 */

public class BusinessException extends RuntimeException {

  public static final String ERROR_GATEWAY_STATUS = "服务器有点问题~";

  public static final String ERROR_GATEWAY_DATA = "gateway data error";

  public static final String ERROR_RESPONSE = "response error";

  String mBusinessCode;

  String mBusinessMsg;

  public BusinessException(String businessCode, String businessMsg) {
    super("BusinessException");
    mBusinessCode = businessCode;
    mBusinessMsg = businessMsg;

  }

  public BusinessException(String businessMsg) {
    super("BusinessException");
    // Constructors that take no code fill it with "-1".
    mBusinessCode = "-1";
    mBusinessMsg = businessMsg;

  }

  public BusinessException(String businessMsg, Throwable throwable) {
    super("BusinessException", throwable);
    mBusinessCode = "-1";
    mBusinessMsg = businessMsg;
  }

  public String getCode() {
    return mBusinessCode;
  }

  @Override public String toString() {
    return "业务逻辑错误：" + this.mBusinessCode + " " + mBusinessMsg;
  }
}
