/*
 * Unwraps network response envelopes so that repositories extending this class hand callers only
 * the payload. Each transform maps the source observable. Any failed check throws a
 * BusinessException, which the Rx map operator delivers as onError, so subscribers get either the
 * data or that exception. The variants differ in the envelope they accept and in the field that
 * decides success: the outer status, the inner string code, the inner success flag, or the outer
 * code. Each variant then composes TransformUtils.defaultSchedulers, so threading is set here and
 * not by callers.
 */
package com.jd.dh.app.api;

import com.jd.andcomm.ext.rx.TransformUtils;
import com.jd.dh.app.api.Base.ErrorCode;

import rx.Observable;
import rx.functions.Func1;

public class BaseRepository {

  /**
   * Inner code that transform, transformIncome and transformRp accept as success. It is compared
   * with equals, so a null inner code fails.
   */
  private static final String CODE_REQ_SUCCESS = "0000";

  private static final int CODE_REQ_SUCCESS_PEOPLE = 0;

  /**
   * Second success code, accepted only by transformRp.
   */
  private static final String CODE_REQ_SUCCESS_OLD = "0";

  /**
   * Checks three layers in order: the outer status, a non-null inner BaseResponse, then an inner
   * code equal to "0000". The null check must come before the code check, or reading
   * response.data.code would throw NullPointerException instead of BusinessException. A null inner
   * payload is emitted as is. Example: status true and inner code "0001" give
   * BusinessException("0001", inner msg).
   */
  public <T> Observable<T> transform(Observable<BaseGatewayResponse<BaseResponse<T>>> dataBaseGatewayResponseObservable) {
    return dataBaseGatewayResponseObservable.map(new Func1<BaseGatewayResponse<BaseResponse<T>>, T>() {
      @Override public T call(BaseGatewayResponse<BaseResponse<T>> response) {
        if (!response.status) {
          throw new BusinessException(response.code + "", response.msg);
        }
        if (response.data == null) {
          throw new BusinessException(BusinessException.ERROR_GATEWAY_DATA);
        }
        if (!CODE_REQ_SUCCESS.equals(response.data.code)) {
          throw new BusinessException(response.data.code, response.data.msg);
        }
        return response.data.data;
      }
    }).compose(TransformUtils.<T>defaultSchedulers());
  }

  /**
   * Performs exactly the same checks and mapping as transform.
   */
  public <T> Observable<T> transformIncome(Observable<BaseGatewayResponse<BaseResponse<T>>> dataBaseGatewayResponseObservable) {
    return dataBaseGatewayResponseObservable.map(new Func1<BaseGatewayResponse<BaseResponse<T>>, T>() {
      @Override public T call(BaseGatewayResponse<BaseResponse<T>> response) {
        if (!response.status) {
          throw new BusinessException(response.code + "", response.msg);
        }
        if (response.data == null) {
          throw new BusinessException(BusinessException.ERROR_GATEWAY_DATA);
        }
        if (!CODE_REQ_SUCCESS.equals(response.data.code)) {
          throw new BusinessException(response.data.code, response.data.msg);
        }
        return response.data.data;
      }
    }).compose(TransformUtils.<T>defaultSchedulers());
  }

  /**
   * 只返回data
   */
  public <T> Observable<T> transformRp(Observable<BaseGatewayResponse<BaseResponse<T>>> observable) {
    return observable.map(new Func1<BaseGatewayResponse<BaseResponse<T>>, T>() {
      @Override
      public T call(BaseGatewayResponse<BaseResponse<T>> response) {
        if (!response.status) {
          // Unlike transform, this drops the outer code and msg; the exception gets code "-1" and
          // the fixed ERROR_GATEWAY_STATUS text.
          throw new BusinessException(BusinessException.ERROR_GATEWAY_STATUS);
        }
        if (response.data == null) {
          throw new BusinessException(BusinessException.ERROR_GATEWAY_DATA);
        }
        // Succeeds on either "0000" or "0".
        if (!CODE_REQ_SUCCESS.equals(response.data.code) && !CODE_REQ_SUCCESS_OLD.equals(response.data.code)) {
          throw new BusinessException(response.data.code, response.data.msg);
        }
        return response.data.data;
      }
    }).compose(TransformUtils.<T>defaultSchedulers());
  }

  /**
   * 校验success字段，返回data
   */
  <T> Observable<T> transformSuccess(Observable<BaseGatewayResponse<BaseResponse<T>>> observable) {
    return observable.map(new Func1<BaseGatewayResponse<BaseResponse<T>>, T>() {
      @Override
      public T call(BaseGatewayResponse<BaseResponse<T>> response) {
        if (!response.status) {
          throw new BusinessException(response.code + "", response.msg);
        }
        if (response.data == null) {
          throw new BusinessException(BusinessException.ERROR_GATEWAY_DATA);
        }
        // Success is decided by the inner boolean success field, not by the inner code, though
        // code and msg still fill the exception.
        if (!response.data.success) {
          throw new BusinessException(response.data.code, response.data.msg);
        }
        return response.data.data;
      }
    }).compose(TransformUtils.<T>defaultSchedulers());
  }

  /**
   * For single-envelope responses: checks the outer status and a non-null data, then emits data
   * itself.
   */
  public <T> Observable<T> transformGateway(Observable<BaseGatewayResponse<T>> observable) {
    return observable.map(new Func1<BaseGatewayResponse<T>, T>() {
      @Override public T call(BaseGatewayResponse<T> response) {
        if (!response.status) {
          throw new BusinessException(response.code + "", response.msg);
        }
        if (response.data == null) {
          throw new BusinessException(BusinessException.ERROR_GATEWAY_DATA);
        }
        return response.data;
      }
    }).compose(TransformUtils.<T>defaultSchedulers());
  }

  // 健康事业部gateway转化，判断返回code
  public <T> Observable<T> transformHealthGateway(Observable<BaseGatewayResponse<T>> observable) {
    return observable.map(new Func1<BaseGatewayResponse<T>, T>() {
      @Override public T call(BaseGatewayResponse<T> response) {
        // Success is judged by the outer code matching ErrorCode.SUCCESS.code; the status flag is
        // ignored.
        if (!response.code.equals(ErrorCode.SUCCESS.code)) {
          throw new BusinessException(response.code + "", response.msg);
        }
        if (response.data == null) {
          throw new BusinessException(BusinessException.ERROR_GATEWAY_DATA);
        }
        return response.data;
      }
    }).compose(TransformUtils.<T>defaultSchedulers());
  }

  /**
   * Same code check as transformHealthGateway but without the data check, so a null data is
   * emitted as the item.
   */
  public <T> Observable<T> transformHealthGatewayWithoutData(Observable<BaseGatewayResponse<T>> observable) {
    return observable.map(new Func1<BaseGatewayResponse<T>, T>() {
      @Override public T call(BaseGatewayResponse<T> response) {
        if (!response.code.equals(ErrorCode.SUCCESS.code)) {
          throw new BusinessException(response.code + "", response.msg);
        }
        return response.data;
      }
    }).compose(TransformUtils.<T>defaultSchedulers());
  }

  public <T> Observable<T> transformPeopleGatewayWithoutData(Observable<BasePeopleResponse<T>> observable) {
    return observable.map(new Func1<BasePeopleResponse<T>, T>() {
      @Override public T call(BasePeopleResponse<T> response) {
        // The int code is compared with 0 and turned into a string for the exception, e.g. code 5
        // becomes BusinessException("5", msg).
        if (response.code != CODE_REQ_SUCCESS_PEOPLE) {
          throw new BusinessException(response.code + "", response.msg);
        }
        return response.data;
      }
    }).compose(TransformUtils.<T>defaultSchedulers());
  }

}
