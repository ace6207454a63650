package com.jd.dh.app.module;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.ui.patient.activity.PatientManageOtherPageActivity;

/**
 * Lets a React Native page take or pick a picture and upload it: the hosting activity opens
 * UploadPictureProxyActivity (type 1 camera, 2 gallery) and the uploaded picture's URL goes back
 * to the page's callback.
 */
public class JDPhotoModule extends ReactContextBaseJavaModule {

    /**
     * Receives the URL of the uploaded picture.
     */
    public interface PictureCallback {
        void onSuccess(String url);
    }

    public JDPhotoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "JDPhotoModule";
    }

    /**
     * Only the main screen and the patient pages host an upload; elsewhere nothing happens.
     */
    @ReactMethod
    public void uploadPicture(int type, final Callback callback) {
        PictureCallback pictureCallback = new PictureCallback() {
            @Override
            public void onSuccess(String url) {
                callback.invoke(url);
            }
        };
        Activity activity = getCurrentActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).uploadPicture(type, pictureCallback);
        } else if (activity instanceof PatientManageOtherPageActivity) {
            ((PatientManageOtherPageActivity) activity).uploadPicture(type, pictureCallback);
        }
    }
}
