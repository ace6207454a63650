package com.jd.dh.app.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.ui.UploadPictureProxyActivity;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.ui.patient.activity.PatientManageOtherPageActivity;
import com.jd.dh.app.ui.patient.fragment.PatientManagerFragment;
import com.jd.rm.AppTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 34: the patient file of a chat is a React Native page; its native modules, called as the
 * page's JS calls them, open another patient page, upload a picture from it and come back.
 * React Native itself does not start here (its native libraries do not load on the JVM), so a
 * small context plays the host's part and records the events sent to JS.
 */
@RunWith(RobolectricTestRunner.class)
public class JDApplicationModuleTest {
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void servers() {
        AppTestSupport.start();
    }

    @After
    public void reset() {
        AppTestSupport.reset();
    }

    @Test
    public void thePatientPageOpensAnotherPageUploadsAPictureAndComesBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn()).setup().get();
        AppTestSupport.idle();
        shadowOf(main).clearNextStartedActivities();
        ChattingActivity.gotoChattingActivity(main, 70002, 50002);
        AppTestSupport.idle();
        FragmentActivity chat = Robolectric.buildActivity(ChattingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppTestSupport.idle();
        PatientManagerFragment patientFile = null;
        for (Fragment fragment : chat.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PatientManagerFragment) {
                patientFile = (PatientManagerFragment) fragment;
            }
        }

        ReactApplicationContext host = host();
        host.onHostResume(chat);
        List<NativeModule> modules = patientFile.getReactPackage().createNativeModules(host);
        List<String> names = new ArrayList<>();
        for (NativeModule module : modules) {
            names.add(module.getName());
        }
        assertEquals(Arrays.asList("JDApplicationModule", "JDPhotoModule", "DataStatisticsModule"), names);
        ((JDApplicationModule) modules.get(0)).navigateToPatientManagePageWithFlag("3");
        ShadowActivity.IntentForResult otherPage = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(PatientManageOtherPageActivity.class.getName(), otherPage.intent.getComponent().getClassName());
        assertEquals(3, otherPage.intent.getIntExtra("controller_type", 0));

        PatientManageOtherPageActivity other = Robolectric.buildActivity(PatientManageOtherPageActivity.class, otherPage.intent).setup().get();
        host.onHostResume(other);
        List<NativeModule> otherModules = other.getReactPackage().createNativeModules(host);
        final List<Object> urls = new ArrayList<>();
        ((JDPhotoModule) otherModules.get(1)).uploadPicture(UploadPictureProxyActivity.TYPE_GALLERY, args -> urls.addAll(Arrays.asList(args)));
        ShadowActivity.IntentForResult upload = shadowOf(other).getNextStartedActivityForResult();
        assertEquals(UploadPictureProxyActivity.TYPE_GALLERY, upload.intent.getIntExtra(UploadPictureProxyActivity.KEY_PARAM_TYPE, 0));
        shadowOf(other).receiveResult(upload.intent, UploadPictureProxyActivity.RESULT_CODE,
                new Intent().putExtra(UploadPictureProxyActivity.KEY_RESULT_URL, "https://pictures.example/1.png"));
        assertEquals(Arrays.<Object>asList("https://pictures.example/1.png"), urls);

        ((JDApplicationModule) otherModules.get(0)).emitBackToPatientViewEvent();
        assertTrue(other.isFinishing());
        shadowOf(chat).receiveResult(otherPage.intent, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        assertEquals(Arrays.asList("backToPatinetView"), events);
    }

    /** The React Native host's context; what native code emits to JS is recorded in events. */
    private ReactApplicationContext host() {
        return new ReactApplicationContext(RuntimeEnvironment.getApplication()) {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
                return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
                    events.add((String) args[0]);
                    return null;
                }));
            }
        };
    }
}
