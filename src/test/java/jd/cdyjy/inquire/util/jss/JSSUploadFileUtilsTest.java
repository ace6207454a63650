/*
 * Uploads a file through JSSUploadFileUtils to a BackendServer and downloads it back through the
 * link that comes back. setUp starts the server and points BaseUrlInterceptor at it through a
 * system property, and tearDown clears that property before stopping the server. The test builds
 * the storage keys an IM auth result carries, passes them to JSSConfigUtils, runs the upload task
 * and polls the main looper until a listener callback stores its outcome.
 */
package jd.cdyjy.inquire.util.jss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jd.dh.app.net.BaseUrlInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;
import jd.cdyjy.inquire.downloadutils.download.DownLoadHelper;
import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.tcp.protocol.down.auth_result;
import okhttp3.Request;

/**
 * Job 39: a chat file goes through JSSUploadFileUtils and the storage client to the stand-in
 * storage with the keys the IM login hands out, and the link it gets back serves the file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JSSUploadFileUtilsTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        // BaseUrlInterceptor reads this property, so requests go to this server.
        System.setProperty(BaseUrlInterceptor.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty(BaseUrlInterceptor.BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void aChatFileIsStoredAndItsLinkServesItBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Builds App around the Robolectric application before any upload code runs.
        new App(app);
        auth_result.Body keys = new auth_result.Body();
        keys.jssAccessKey = "access-key";
        keys.jssSecretKey = "secret-key";
        keys.jssBucket = "files.example";
        keys.jssHost = "https://files.example";
        JSSConfigUtils.initJSSConfig(app, keys);
        byte[] bytes = "%PDF-1.4 检查报告".getBytes(StandardCharsets.UTF_8);
        File file = new File(app.getCacheDir(), "report.pdf");
        Files.write(file.toPath(), bytes);
        // Wraps the file's path; after a successful upload, this same entity holds jssOutLink.
        JSSObjectEntity entity = new JSSObjectEntity(file.getPath(), 2);
        // One-slot array so that the anonymous listener can store its outcome: the exception on
        // failure, the id on cancel and the msg on success.
        final Object[] outcome = new Object[1];

        new JSSUploadFileUtils("msg-1", new JSSUploadFileUtils.OnUploadListener() {
            @Override
            public void onStart(Object msg) {
            }

            @Override
            public void onProgress(String id, int value, Object msg) {
            }

            @Override
            public void onFail(String id, Exception e, Object msg) {
                outcome[0] = e;
            }

            @Override
            public void onCancel(String id, Object msg) {
                outcome[0] = id;
            }

            @Override
            public void onSuccess(Object msg) {
                outcome[0] = msg;
            }
        }).execute(entity);
        // Polls up to 200 times 25 ms, about 5 s, idling the main looper each round so that
        // callbacks posted there run.
        for (int i = 0; i < 200 && outcome[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Success passes the entity itself as msg, so a failure, a cancel or no callback at all
        // fails assertSame.
        assertSame(entity, outcome[0]);
        // Fetches jssOutLink with DownLoadHelper's OkHttp client, and the bytes must equal those
        // written to the file.
        byte[] served = new DownLoadHelper().getClient()
                .newCall(new Request.Builder().url(entity.jssOutLink).build()).execute().body().bytes();
        assertArrayEquals(bytes, served);
    }
}
