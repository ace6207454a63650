package com.jd.dh.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jd.rm.AppTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import jd.cdyjy.inquire.ui.ActivityPictureGallery;
import jd.cdyjy.inquire.util.ImageSelectUtils;

/**
 * Job 35: a page asks for a picture from the gallery; the picked picture is uploaded to the
 * server and its URL is handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadPictureProxyActivityTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.start();
    }

    @After
    public void reset() {
        AppTestSupport.reset();
    }

    @Test
    public void aPickedPictureIsUploadedAndItsUrlHandedBack() throws Exception {
        AppTestSupport.signIn();
        Intent request = new Intent(RuntimeEnvironment.getApplication(), UploadPictureProxyActivity.class)
                .putExtra(UploadPictureProxyActivity.KEY_PARAM_TYPE, UploadPictureProxyActivity.TYPE_GALLERY);
        Activity proxy = Robolectric.buildActivity(UploadPictureProxyActivity.class, request).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(proxy).getNextStartedActivityForResult();
        assertEquals(ActivityPictureGallery.class.getName(), gallery.intent.getComponent().getClassName());

        File picture = new File(proxy.getCacheDir(), "pick.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(picture.toPath(), bytes);
        ArrayList<ImageSelectUtils.ImageInfo> picked = new ArrayList<>();
        picked.add(new ImageSelectUtils.ImageInfo(null, picture.getPath(), null, null, null, 1, 0));
        shadowOf(proxy).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(ImageSelectUtils.EXTRA_IMAGES, picked));
        AppTestSupport.idle();

        assertTrue(proxy.isFinishing());
        assertEquals(UploadPictureProxyActivity.RESULT_CODE, shadowOf(proxy).getResultCode());
        String url = shadowOf(proxy).getResultIntent().getStringExtra(UploadPictureProxyActivity.KEY_RESULT_URL);
        String base = AppTestSupport.backend().baseUrl();
        assertTrue(url, url.startsWith(base) && url.endsWith(".png"));
        assertArrayEquals(bytes, AppTestSupport.backend().state().file(url.substring(base.length())));
    }
}
