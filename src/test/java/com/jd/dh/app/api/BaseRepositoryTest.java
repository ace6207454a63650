/*
 * Checks how BaseRepository's transform methods and two repositories unwrap the outer gateway
 * envelope and the inner response, and which BusinessException code and message each failure
 * carries. Each test builds envelopes with the gateway and inner helpers and feeds them in through
 * a proxy service or Observable.just. The outcome is read through result or assertError. Both go
 * through run, which subscribes a TestSubscriber and pumps the Robolectric main looper until the
 * stream errors or completes, so repository code that delivers on the main thread still reaches
 * the subscriber. The last test checks ErrrorCodeHelper's lookup from raw code to ErrorCode.
 */
package com.jd.dh.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jd.dh.app.api.Base.ErrorCode;
import com.jd.dh.app.api.Base.ErrrorCodeHelper;
import com.jd.dh.app.api.certify.DocCerInfoEntity;
import com.jd.dh.app.api.home.BannerListEntity;
import com.jd.dh.app.api.home.HomeDoctorAuditInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * How the repositories unwrap the envelopes their services answer with, and the errors they raise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRepositoryTest {

    @Test
    public void transformChecksStatusThenInnerCode() {
        // The assertSame below proves the repository hands back this very object, taken out of
        // both envelopes.
        DocCerInfoEntity info = new DocCerInfoEntity();
        assertSame(info, result(new CertifyRepository(service(CertifyService.class, gateway(true, "0", inner("0000", info))))
                .getCertifyInfo("pin")));

        // A false gateway status fails with the gateway's own code and message even though the
        // inner response reports success, so the status is judged before the inner code.
        assertError("0011", "not certified", new CertifyRepository(service(CertifyService.class,
                gateway(false, "0011", "not certified", inner("0000", info)))).getCertifyInfo("pin"));
        // A successful gateway with null data must fail with code "-1" and the ERROR_GATEWAY_DATA
        // message instead of emitting null.
        assertError("-1", BusinessException.ERROR_GATEWAY_DATA, new CertifyRepository(service(CertifyService.class,
                gateway(true, "0", null))).getCertifyInfo("pin"));
        // With the gateway fine, an inner code other than "0000" surfaces the inner code and the
        // inner message.
        assertError("0013", "inner", new CertifyRepository(service(CertifyService.class,
                gateway(true, "0", inner("0013", "inner", info)))).getCertifyInfo("pin"));
    }

    @Test
    public void healthGatewayChecksOnlyTheOuterCode() {
        // status is not read, and the data may be missing
        assertNull(result(new CertifyRepository(service(CertifyService.class,
                gateway(false, ErrorCode.SUCCESS.code, null))).getHomeDoctorAuditInfo()));
        // Here status is true and data is present, yet the outer code "3" alone makes it fail with
        // the gateway's code and message.
        assertError("3", "expired", new CertifyRepository(service(CertifyService.class,
                gateway(true, "3", "expired", new HomeDoctorAuditInfo()))).getHomeDoctorAuditInfo());

        // transformHealthGateway also refuses missing data
        assertError("-1", BusinessException.ERROR_GATEWAY_DATA,
                new BaseRepository().transformHealthGateway(Observable.just(gateway(true, ErrorCode.SUCCESS.code, null))));
    }

    @Test
    public void prescriptionTransformAcceptsBothSuccessCodes() {
        BaseRepository repository = new BaseRepository();
        // Inner codes "0" and "0000" both count as success for prescriptions, and each emits the
        // inner data.
        assertEquals("a", result(repository.transformRp(Observable.just(gateway(true, "0", inner("0", "a"))))));
        assertEquals("b", result(repository.transformRp(Observable.just(gateway(true, "0", inner("0000", "b"))))));
        // a failed gateway status reports the fixed message, not the gateway's
        assertError("-1", BusinessException.ERROR_GATEWAY_STATUS,
                repository.transformRp(Observable.just(gateway(false, "500", "boom", inner("0000", "c")))));
    }

    @Test
    public void successFlagDecidesForTheLookups() {
        BaseRepository repository = new BaseRepository();
        // By its code "9999" this would be a failure, but success set to true makes
        // transformSuccess emit the data; the next line shows the reverse, where code "0000"
        // without the flag fails with that code and its message.
        BaseResponse<String> flagged = inner("9999", "d");
        flagged.success = true;
        assertEquals("d", result(repository.transformSuccess(Observable.just(gateway(true, "0", flagged)))));
        assertError("0000", "no", repository.transformSuccess(Observable.just(gateway(true, "0", inner("0000", "no", "e")))));
    }

    @Test
    public void gatewayTransformRefusesMissingData() {
        // transformGateway treats null data like the other gateway transforms: code "-1" and
        // ERROR_GATEWAY_DATA.
        assertError("-1", BusinessException.ERROR_GATEWAY_DATA,
                new BaseRepository().transformGateway(Observable.just(gateway(true, "0", null))));
    }

    @Test
    public void peopleGatewaySucceedsOnlyOnCodeZero() {
        // The code is left unset here, and the banner list must come back as the same object.
        BasePeopleResponse<BannerListEntity> ok = new BasePeopleResponse<>();
        ok.data = new BannerListEntity();
        assertSame(ok.data, result(new PeopleRepository(service(PeopleService.class, ok)).getBannerList()));

        BasePeopleResponse<BannerListEntity> failed = new BasePeopleResponse<>();
        failed.code = 7;
        failed.msg = "down";
        // The numeric code 7 reaches the exception as the string "7".
        assertError("7", "down", new PeopleRepository(service(PeopleService.class, failed)).getBannerList());
    }

    @Test
    public void errorCodesMapToTheirConstantAndUnknownCodesCountAsSuccess() {
        // HomeFragment handles "99998" both as this constant and as the raw code
        assertEquals(ErrorCode.NOT_BOUND_WITH_VALID_CELL_PHONE_NUMBER, ErrrorCodeHelper.convertCodeEnum("99998"));
        // A code with no matching constant and a null code both map to SUCCESS, so an unrecognised
        // code is not treated as an error.
        assertEquals(ErrorCode.SUCCESS, ErrrorCodeHelper.convertCodeEnum("no such code"));
        assertEquals(ErrorCode.SUCCESS, ErrrorCodeHelper.convertCodeEnum(null));
    }

    private static <T> BaseGatewayResponse<T> gateway(boolean status, String code, T data) {
        return gateway(status, code, null, data);
    }

    /**
     * Fills the outer envelope that the repositories check first; data holds either an inner
     * BaseResponse or the payload itself, depending on which transform is under test.
     */
    private static <T> BaseGatewayResponse<T> gateway(boolean status, String code, String msg, T data) {
        BaseGatewayResponse<T> response = new BaseGatewayResponse<>();
        response.status = status;
        response.code = code;
        response.msg = msg;
        response.data = data;
        return response;
    }

    private static <T> BaseResponse<T> inner(String code, T data) {
        return inner(code, null, data);
    }

    private static <T> BaseResponse<T> inner(String code, String msg, T data) {
        BaseResponse<T> response = new BaseResponse<>();
        response.code = code;
        response.msg = msg;
        response.data = data;
        return response;
    }

    /**
     * A Retrofit service whose every call answers with envelope, as the server would.
     */
    private static <S> S service(Class<S> type, final Object envelope) {
        // Every call, whatever its method or arguments, returns a fresh Observable.just of the
        // same envelope, so the repository gets the server's answer without any network.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                return Observable.just(envelope);
            }
        }));
    }

    /**
     * Runs the repository's observable through its io and main-thread schedulers.
     */
    private static <T> TestSubscriber<T> run(Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        // Polls at most 500 times, idling the main looper and sleeping 5 ms each time, so a stream
        // that never ends stops after roughly 2.5 seconds and leaves no events, which the caller's
        // assertions then reject.
        for (int i = 0; i < 500 && subscriber.getOnErrorEvents().isEmpty() && subscriber.getCompletions() == 0; i++) {
            // Idling runs the tasks posted to the main looper, which is where main-thread delivery
            // lands under Robolectric.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        return subscriber;
    }

    private static <T> T result(Observable<T> observable) {
        TestSubscriber<T> subscriber = run(observable);
        subscriber.assertNoErrors();
        subscriber.assertCompleted();
        List<T> values = subscriber.getOnNextEvents();
        // Exactly one value is expected, matching the single envelope each service call emits.
        assertEquals(1, values.size());
        return values.get(0);
    }

    private static void assertError(String code, String msg, Observable<?> observable) {
        List<Throwable> errors = run(observable).getOnErrorEvents();
        assertEquals(1, errors.size());
        // Any other throwable fails here before its business fields are read.
        assertTrue(errors.get(0) instanceof BusinessException);
        BusinessException e = (BusinessException) errors.get(0);
        assertEquals(code, e.mBusinessCode);
        assertEquals(msg, e.mBusinessMsg);
    }
}
