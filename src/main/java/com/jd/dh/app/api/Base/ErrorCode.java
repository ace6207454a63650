package com.jd.dh.app.api.Base;

/**
 * Business codes the servers answer with, in BaseGatewayResponse.code or BaseResponse.code.
 * ErrrorCodeHelper turns a code into its constant; SUCCESS is also what an unknown code becomes.
 */
public enum ErrorCode {
    SUCCESS("0000", "成功"),
    PIN_IS_NULL("0001", "登录信息失效，请重新登录"),
    ILLEGAL_ARG_ERROR("0002", "参数错误"),
    ILLEGAL_ARG_ERROR_1("0003", "参数不合法"),
    SMS_CODE_IS_INCORRECT("0004", "短信验证码错误"),
    SMS_CODE_IS_EXPIRE("0005", "短信验证码已过期"),
    QUERY_DOCTOR_ERROR("0010", "查询医生信息失败"),
    UNSUPPORT_OPERATION("0011", "医生未认证，暂不支持该操作"),
    DOC_UPDATE_NOTHING_AUDIT("0012", "信息未修改"),
    DIAG_ORDER_NOT_EXISTS("0013", "诊断信息不存在"),
    LOGIN_INFORMATION_EXPIRED("3", "登录信息过期，请重新登录"),
    SERVICE_ERROR("9999", "服务异常，请稍后重试"),
    NOT_BOUND_WITH_VALID_CELL_PHONE_NUMBER("99998", "您还没有绑定手机号"),
    UNKNOWN_ERROR("99999", "未知错误");

    public final String code;

    public final String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
