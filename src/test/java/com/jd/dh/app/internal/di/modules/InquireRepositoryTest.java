/*
 * Builds InquireRepository the way ControllerModule's provider methods wire it, from OkHttp client
 * to service to repository, and runs it against a local BackendServer. setUp starts that server,
 * points requests at it through a system property and sets the login cookie string. It also makes
 * the io and main-thread schedulers immediate, so each call completes on the test thread and both
 * toBlocking and a plain subscriber see the result at once. tearDown undoes each of these settings
 * and stops the server.
 */
package com.jd.dh.app.internal.di.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jd.dh.app.api.Base.ErrorCode;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.DoctorHelperApi;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.api.inquiry.QuickReplyGroupDTO;
import com.jd.dh.app.net.BaseUrlInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.BackendServer;
import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The inquiry repository as ControllerModule builds it, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InquireRepositoryTest {

    private BackendServer server;
    private InquireRepository repository;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        System.setProperty(BaseUrlInterceptor.BASE_URL_PROPERTY, server.baseUrl());
        DoctorHelperApi.cookiesKey = "pin=doctor_li;wskey=a2-of-doctor-li";
        // Immediate schedulers replace io here and the main thread below, so work the repository
        // puts on either one runs synchronously on the test thread.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // RxAndroidPlugins takes only one schedulers hook, so it is reset before registering;
        // AndroidSchedulers.reset then drops the main-thread scheduler it had already resolved.
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        AndroidSchedulers.reset();
        ControllerModule module = new ControllerModule();
        repository = module.provideInquireRepository(module.provideInquireService(module.provideOkHttpClient()));
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
        // Clearing the property keeps later tests in the same process from sending requests to
        // this server once it has stopped.
        System.clearProperty(BaseUrlInterceptor.BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void anInsertedQuickReplyGroupIsListedAfterwards() {
        // The insert must emit true, and the new group must come last in the list fetched
        // afterwards.
        assertTrue(repository.quickReplyInsertGroup("复诊提醒").toBlocking().single());

        List<QuickReplyGroupDTO> groups = repository.quickReplyGroupList().toBlocking().single();
        assertEquals("复诊提醒", groups.get(groups.size() - 1).getGroupName());
    }

    @Test
    public void endingAnUnknownInquiryIsHandledAsDiagOrderNotExists() {
        // A one-element array lets the anonymous subscriber hand the error code out; with
        // immediate schedulers it is set before the assertion runs.
        final String[] handled = new String[1];
        repository.completeFinishDiag(99999L, 21, "已给出诊疗建议").subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean done) {
            }

            @Override
            public void onErrorCompleted() {
            }

            @Override
            public boolean onErrorHandler(String errorCode, String msg) {
                handled[0] = errorCode;
                return true;
            }
        });
        // Inquiry 99999 is unknown to the backend, so the handler must have been given
        // DIAG_ORDER_NOT_EXISTS's code.
        assertEquals(ErrorCode.DIAG_ORDER_NOT_EXISTS.code, handled[0]);
    }
}
