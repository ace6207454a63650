/*
 * Dagger module that wires the app's HTTP stack: one controller-scoped OkHttpClient, with a custom
 * TLS trust manager and a gateway interceptor chain, feeds a separate Retrofit instance for each
 * API service interface, and each service is then wrapped in its matching repository. Every
 * service uses DoctorHelperApi.BASE_URL, RxJava call adapters and Gson conversion. PeopleService
 * alone skips the shared client and gets its own from buildPeopleOkHttpClient, which keeps the
 * base-URL and logging interceptors but not the gateway interceptor. Both clients get the system
 * trust manager from platformTrustManager and layer their own server check on top of it.
 */
package com.jd.dh.app.internal.di.modules;

import com.jd.andcomm.app.Ext;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CertifyService;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.CommonService;
import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.DocService;
import com.jd.dh.app.api.DoctorHelperApi;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.api.InquireService;
import com.jd.dh.app.api.MessageRepository;
import com.jd.dh.app.api.MessageService;
import com.jd.dh.app.api.OpenRpRepository;
import com.jd.dh.app.api.OpenRpService;
import com.jd.dh.app.api.PeopleRepository;
import com.jd.dh.app.api.PeopleService;
import com.jd.dh.app.api.RxRepository;
import com.jd.dh.app.api.RxService;
import com.jd.dh.app.internal.di.ControllerScope;
import com.jd.dh.app.net.HttpConstant;
import com.jd.dh.app.net.request.handler.JDDoctorAPIRequestDefaultHandler;
import com.jd.dh.app.net.request.handler.JDDoctorAPIRequestHandler;
import com.jd.dh.app.net.request.handler.JDDoctorPostFormParamHandler;
import com.jd.dh.app.net.request.handler.LogIntercept;
import com.jd.m.andcorelib.network.JDGatewayAPIInterceptor;
import com.jd.m.andcorelib.network.param.handler.JDGetParamhandler;
import com.jd.m.andcorelib.network.param.handler.JDPostJSONParamHandler;

import dagger.Module;
import dagger.Provides;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class ControllerModule {

    /**
     * One hour expressed in seconds: 60 * 60 = 3600.
     */
    private static final int CACHE_MAX_AGE = 60 * 60;

    @ControllerScope
    @Provides
    OkHttpClient provideOkHttpClient() {
        // If anything in the try block throws, the exception is logged and these two values stay
        // null when they reach sslSocketFactory below.
        SSLSocketFactory sslSocketFactory = null;
        X509TrustManager trustManager = null;
        try {
            // The platform default X509 trust manager, captured by the anonymous manager below so
            // that standard chain validation runs before the extra algorithm check.
            final X509TrustManager systemTrustManager = platformTrustManager();
            // Trust manager that validates the chain and additionally requires a SHA256withRSA leaf certificate
            final TrustManager[] trustAllCerts = new TrustManager[]{
                    new X509TrustManager() {
                        // Client certificates are not examined; this returns without throwing for
                        // any input.
                        @Override
                        public void checkClientTrusted(java.security.cert.X509Certificate[] chain,
                                                       String authType) throws CertificateException {
                        }

                        // Accepts a server chain only if three checks pass in this order: the
                        // arguments are non-empty, the system trust manager accepts the chain, and
                        // the leaf certificate's signature algorithm is exactly SHA256withRSA. For
                        // example, a trusted leaf signed with SHA384withRSA or SHA256withECDSA
                        // still fails with CertificateException.
                        @Override
                        public void checkServerTrusted(java.security.cert.X509Certificate[] chain,
                                                       String authType) throws CertificateException {

                            // Rejects a null or empty chain or authType before chain[0] is read,
                            // so the index below cannot go out of bounds.
                            if (chain == null || chain.length == 0 || authType == null || authType.length() == 0) {
                                throw new IllegalArgumentException("null or zero-length parameter");
                            }
                            // chain[0] is the server's own leaf certificate; only its algorithm is
                            // tested, not the algorithms of intermediates or the root.
                            X509Certificate cert = chain[0];
                            if (null == cert)
                                throw new IllegalArgumentException("null or zero-length parameter");
                            // Throws CertificateException when the platform store does not trust
                            // the chain, so the algorithm test below is reached only for chains
                            // that passed system validation.
                            systemTrustManager.checkServerTrusted(chain, authType);
                            // getSigAlgName gives a JCA-style name such as SHA256withRSA, and
                            // equals compares it case-sensitively against that exact spelling.
                            String alg = cert.getSigAlgName();
                            if (!"SHA256withRSA".equals(alg))
                                throw new CertificateException("null or zero-length parameter");
                        }

                        @Override
                        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    }
            };
            // OkHttp needs the trust manager next to the socket factory; passing the same instance
            // that initialises the SSLContext keeps the two consistent.
            trustManager = (X509TrustManager) trustAllCerts[0];
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered during the handshake, and a
            // new SecureRandom supplies the handshake randomness.
            sslContext.init(null, trustAllCerts, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure, such as an unknown protocol name or the IllegalStateException from
            // platformTrustManager, is only logged, and building the client continues.
            Ext.getLogger().e(e);
        }
        // The gateway interceptor gets a default handler plus three JDDoctorAPIRequestHandler
        // instances, and each of the three wraps a different parameter handler.
        JDGatewayAPIInterceptor gatewayAPIInterceptor = new JDGatewayAPIInterceptor(null);
        gatewayAPIInterceptor.setDefaultApiRequestHandler(new JDDoctorAPIRequestDefaultHandler());
        gatewayAPIInterceptor.addGatewayRequestHandler(new JDDoctorAPIRequestHandler(new JDGetParamhandler()));
        gatewayAPIInterceptor.addGatewayRequestHandler(new JDDoctorAPIRequestHandler(new JDDoctorPostFormParamHandler()));
        gatewayAPIInterceptor.addGatewayRequestHandler(new JDDoctorAPIRequestHandler(new JDPostJSONParamHandler()));
        // Timeouts come from HttpConstant and are read as seconds. OkHttp runs application
        // interceptors in the order they are added, so each request passes through the gateway
        // interceptor first, then LogIntercept, then BaseUrlInterceptor just before the network
        // call.
        return new OkHttpClient.Builder()
                .connectTimeout(HttpConstant.DEFAULT_HTTP_CONN_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(HttpConstant.DEFAULT_HTTP_READ_TIMEOUT, TimeUnit.SECONDS)
                .sslSocketFactory(sslSocketFactory, trustManager)
                .addInterceptor(gatewayAPIInterceptor)
                .addInterceptor(new LogIntercept())
                .addInterceptor(new com.jd.dh.app.net.BaseUrlInterceptor())
                .build();
    }

    /**
     * Each service provider builds its own Retrofit on the shared client. Retrofit then creates an
     * implementation of the interface whose calls are adapted to RxJava types, with JSON bodies
     * converted by Gson.
     */
    @ControllerScope
    @Provides
    RxService provideRxService(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(DoctorHelperApi.BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(RxService.class);
    }

    /**
     * Dagger supplies the RxService from provideRxService, so the repository and its service live
     * in the same controller scope.
     */
    @ControllerScope
    @Provides
    RxRepository provideRxRepository(RxService rxService) {
        return new RxRepository(rxService);
    }

    /**
     * Same Retrofit setup as provideRxService; only the interface given to create differs.
     */
    @ControllerScope
    @Provides
    OpenRpService provideOpenRpService(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(DoctorHelperApi.BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(OpenRpService.class);
    }

    @ControllerScope
    @Provides
    OpenRpRepository provideOpenRpRepository(OpenRpService openRpService) {
        return new OpenRpRepository(openRpService);
    }

    /**
     * Same Retrofit setup as provideRxService, here producing CertifyService.
     */
    @ControllerScope
    @Provides
    CertifyService provideCertifyService(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(DoctorHelperApi.BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(CertifyService.class);
    }

    @ControllerScope
    @Provides
    CertifyRepository provideCertifyRepository(CertifyService certifyService) {
        return new CertifyRepository(certifyService);
    }

    /**
     * Same Retrofit setup as provideRxService, here producing DocService.
     */
    @ControllerScope
    @Provides
    DocService provideDocService(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(DoctorHelperApi.BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(DocService.class);
    }

    @ControllerScope
    @Provides
    DocRepository provideDocRepository(DocService docService) {
        return new DocRepository(docService);
    }

    /**
     * Same Retrofit setup as provideRxService, here producing CommonService.
     */
    @ControllerScope
    @Provides
    CommonService provideCommonService(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(DoctorHelperApi.BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(CommonService.class);
    }

    @ControllerScope
    @Provides
    CommonRepository provideCommonRepository(CommonService commonService) {
        return new CommonRepository(commonService);
    }

    /**
     * Same Retrofit setup as provideRxService, here producing InquireService.
     */
    @ControllerScope
    @Provides
    InquireService provideInquireService(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(DoctorHelperApi.BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(InquireService.class);
    }

    @ControllerScope
    @Provides
    InquireRepository provideInquireRepository(InquireService inquireService) {
        return new InquireRepository(inquireService);
    }

    /**
     * Same Retrofit setup as provideRxService, here producing MessageService.
     */
    @ControllerScope
    @Provides
    MessageService provideMessageService(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(DoctorHelperApi.BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(MessageService.class);
    }

    @ControllerScope
    @Provides
    MessageRepository provideMessageRepository(MessageService messageService) {
        return new MessageRepository(messageService);
    }

    @ControllerScope
    @Provides
    PeopleService providePeopleService() {
        OkHttpClient okHttpClient = buildPeopleOkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(DoctorHelperApi.BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(PeopleService.class);
    }

    @ControllerScope
    @Provides
    PeopleRepository providePeopleRepository(PeopleService peopleService) {
        return new PeopleRepository(peopleService);
    }

    /**
     * Uses the same TLS setup pattern as provideOkHttpClient, but the server check is only the
     * system trust manager's, with no argument or algorithm test. The client has fixed 30-second
     * timeouts and no gateway interceptor, and it adds BaseUrlInterceptor before LogIntercept, the
     * reverse of the shared client's order.
     */
    private OkHttpClient buildPeopleOkHttpClient() {
        SSLSocketFactory sslSocketFactory = null;
        X509TrustManager trustManager = null;
        try {
            final X509TrustManager systemTrustManager = platformTrustManager();
            // Trust manager that validates server chains against the system trust store
            final TrustManager[] trustAllCerts = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(java.security.cert.X509Certificate[] chain,
                                                       String authType) throws CertificateException {
                        }

                        @Override
                        public void checkServerTrusted(java.security.cert.X509Certificate[] chain,
                                                       String authType) throws CertificateException {
                            // Delegates entirely, so any chain the platform store trusts is
                            // accepted whatever its signature algorithm.
                            systemTrustManager.checkServerTrusted(chain, authType);
                        }

                        @Override
                        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    }
            };
            trustManager = (X509TrustManager) trustAllCerts[0];
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            // As in the shared client, a failure is only logged, and the null values then reach
            // the builder.
            Ext.getLogger().e(e);
        }
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new com.jd.dh.app.net.BaseUrlInterceptor())
                .addInterceptor(new LogIntercept())
                .sslSocketFactory(sslSocketFactory, trustManager)
                .build();
    }

    // Default platform trust manager backed by the system trust store
    private static X509TrustManager platformTrustManager() throws GeneralSecurityException {
        // Initialising the factory with a null KeyStore makes it load the platform's default CA
        // certificates.
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        // Returns the first X509TrustManager the factory offers and ignores any others.
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        // Reached only when the factory offers no X509 manager; both callers catch this in their
        // broad catch blocks and only log it.
        throw new IllegalStateException("No X509TrustManager available");
    }


}
