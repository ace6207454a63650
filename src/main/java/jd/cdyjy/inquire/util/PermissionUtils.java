/*
 * Static helpers that check and request Android runtime permissions. The requestPermissionsWith*
 * methods request several permissions at once through RxPermissions and report through
 * RequestPermissionsCallback. In the request-code flow, check*Permission methods either call
 * PermissionCheckResult.hasPermission at once or ask through ActivityCompat, and the activity's
 * result callback can then pass its arguments to processPermissionResult. The request-code
 * constants and the two lookup methods tie each code to one permission, so codes used in requests
 * must come from this table for processPermissionResult to match them. Recording access is probed
 * by actually recording rather than by a permission check.
 */
package jd.cdyjy.inquire.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Pair;

import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.dialog.JDAlertDialog;
import com.jd.rm.R;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class PermissionUtils {

    /**
     * Request codes passed to ActivityCompat.requestPermissions or startActivityForResult, each
     * value distinct. The activity and fragment variants of camera and storage map to one
     * permission in getPermissionByRequestCode, while SYS_ALERT_WINDOW has no entry there.
     */
    public static final int PERMISSION_REQUESTCODE_CALL_PHONE = 0x41;
    public static final int PERMISSION_REQUESTCODE_CAMERA = 0x42;
    public static final int PERMISSION_REQUESTCODE_READ_EXTERNAL_STORAGE = 0x43;
    public static final int PERMISSION_REQUESTCODE_WRITE_EXTERNAL_STORAGE = 0x44;
    public static final int PERMISSION_REQUESTCODE_RECEIVE_SMS = 0x45;
    public static final int PERMISSION_REQUESTCODE_RECORD_AUDIO = 0x46;
    public static final int PERMISSION_REQUESTCODE_CONTACT_READ = 0x4a;
    public static final int PERMISSION_REQUESTCODE_FRAGMENT_CAMERA = 0x47;
    public static final int PERMISSION_REQUESTCODE_PHONE_STATE = 0x4b;
    public static final int PERMISSION_REQUESTCODE_SYS_ALERT_WINDOW = 0x4c;
    public static final int PERMISSION_REQUESTCODE_READ_EXTERNAL_STORAGE_FRAGMENT = 0x48;
    public static final int PERMISSION_REQUESTCODE_WRITE_EXTERNAL_STORAGE_FRAGMENT = 0x49;

    /**
     * Outcomes of processPermissionResult. OK means granted, FAILED means denied while a rationale
     * may still be shown, and NO_REQUEST means denied with the system reporting no rationale.
     */
    public static final int PERMISSION_RESULT_OK = 1;
    public static final int PERMISSION_RESULT_FAILED = 2;
    public static final int PERMISSION_RESULT_NO_REQUEST = 3;

    /**
     * Requests all permissions through RxPermissions, which emits one Permission per name, and
     * acts once the stream completes. If every permission was granted the callback is told so.
     * Otherwise a non-cancelable dialog lists the still-denied permissions, and its confirm button
     * either asks again or opens the app's system settings page, depending on whether any denial
     * came without a rationale.
     */
    public static void requestPermissionsWithAlert(final Activity activity,
                                                   final RequestPermissionsCallback callback,
                                                   final String... permissions) {
        // Shared by the per-permission subscriber and the completion action. Both flags start true
        // and may only be cleared, so one denial is enough to fail the whole batch.
        final PermissionResult result = new PermissionResult(true, true);
        new RxPermissions(activity)
                .requestEach(permissions)
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        if (result.granted) {
                            callback.onAllPermissionsGranted();
                        } else {
                            // Stays true only if every denied permission can still show a
                            // rationale; a single permission denied with no rationale leads to the
                            // settings dialog instead.
                            if (result.shouldShowRequestPermissionRationale) {
                                new JDAlertDialog.Builder(activity)
                                        .setCancelable(false)
                                        .setMessage("人民医生APP缺少" + getDeniedPermissionsListString(activity,
                                                permissions) + "权限将不能正常运行，是否重新授权？")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Re-runs the whole request with the same arguments
                                                // and a fresh PermissionResult, so the dialog can
                                                // repeat until all permissions are granted or the
                                                // user cancels.
                                                requestPermissionsWithAlert(activity,
                                                        callback,
                                                        permissions);
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                callback.onSomePermissionDenied();
                                            }
                                        })
                                        .create()
                                        .show();
                            } else {
                                new JDAlertDialog.Builder(activity)
                                        .setCancelable(false)
                                        .setMessage("人民医生APP缺少" + getDeniedPermissionsListString(activity,
                                                permissions) + "权限将不能正常运行，是否前往系统设置页面进行授权？")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Opens the app details settings page and finishes
                                                // this activity; neither callback method is called
                                                // on this path.
                                                Intent intent = new Intent();
                                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                                activity.startActivity(intent);
                                                activity.finish();
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                callback.onSomePermissionDenied();
                                            }
                                        })
                                        .create()
                                        .show();
                            }
                        }
                    }
                })
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        // A denied permission clears granted, and a denial without a rationale
                        // also clears the rationale flag. Granted permissions change nothing: for
                        // example, one granted and one denied without rationale ends with both
                        // flags false.
                        if (!permission.granted) {
                            if (permission.shouldShowRequestPermissionRationale) {
                                result.granted = false;
                            } else {
                                result.granted = false;
                                result.shouldShowRequestPermissionRationale = false;
                            }
                        }
                    }
                });
    }

    /**
     * Same batch request and flag logic as requestPermissionsWithAlert, but with no dialogs:
     * exactly one callback method runs when the stream completes.
     */
    public static void requestPermissionsWithoutAlert(final Activity activity,
                                                      final RequestPermissionsCallback callback,
                                                      final String... permissions) {
        final PermissionResult result = new PermissionResult(true, true);
        new RxPermissions(activity)
                .requestEach(permissions)
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        if (result.granted) {
                            callback.onAllPermissionsGranted();
                        } else {
                            callback.onSomePermissionDenied();
                        }
                    }
                })
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (!permission.granted) {
                            if (permission.shouldShowRequestPermissionRationale) {
                                result.granted = false;
                            } else {
                                result.granted = false;
                                result.shouldShowRequestPermissionRationale = false;
                            }
                        }
                    }
                });
    }

    /**
     * Lists the permissions still not granted at the time the dialog is built, using
     * List.toString, so two missing entries read as "[name1, name2]".
     */
    private static String getDeniedPermissionsListString(Context context, String... permissions) {
        List<String> nameList = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                nameList.add(getPermissionName(permission));
            }
        }
        return nameList.toString();
    }

    /**
     * Only READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE have display names, and any other
     * permission gets the generic unknown label. A null argument throws NullPointerException from
     * the string switch.
     */
    private static String getPermissionName(String permission) {
        switch (permission) {
            case "android.permission.READ_PHONE_STATE":
                return "获取手机信息";
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return "读写手机内存";
        }
        return "未知权限";
    }

    /**
     * Mutable flags written by the RxPermissions subscriber and read in the completion action of
     * the same request.
     */
    private static class PermissionResult {
        boolean granted;
        boolean shouldShowRequestPermissionRationale;

        PermissionResult(boolean granted, boolean shouldShowRequestPermissionRationale) {
            this.granted = granted;
            this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
        }
    }

    /**
     * Receives the outcome of the batch requests; which method fires, if any, is decided in
     * doOnCompleted.
     */
    public interface RequestPermissionsCallback {
        void onAllPermissionsGranted();
        void onSomePermissionDenied();
    }

    /**
     * REQUEST_INSTALL_PACKAGES is treated as granted without asking the system; every other
     * permission goes through ContextCompat.checkSelfPermission.
     */
    public static boolean checkPermission(Context context, String permission) {
        if(Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)){
            return true;
        }
        if (ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Returns the denied permissions in argument order. It returns null, never an empty list, both
     * when none are denied and when no permissions are given.
     */
    public static ArrayList<String> checkPermissions(Context context, String... permissions) {
        ArrayList<String> deniedList = null;
        if (permissions != null && permissions.length > 0) {
            deniedList = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permission);
                }
            }
            if (deniedList.isEmpty())
                deniedList = null;
        }

        return deniedList;
    }

    /**
     * Returns true without requesting when the system says a rationale should be shown, leaving
     * the caller to explain or ask again. Otherwise it requests at once and returns false, and the
     * grant result arrives later in the activity's permission-result callback.
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode){
        boolean result = false;
        String[] permissions = new String[]{permission};

        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            result = true;
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }

        return result;
    }

    /**
     * Requests unconditionally, with no rationale check; it runs after requestPermission returned
     * true or after the user confirms a dialog.
     */
    public static void requestPermissionOnly(Activity activity, String permission, int requestCode){
        String[] permissions = new String[]{permission};
        ActivityCompat.requestPermissions(activity,permissions,requestCode);
    }

    /**
     * Returns shouldShowRequestPermissionRationale as is. True means an earlier denial still
     * allows a rationale, while false covers both the never-asked and the do-not-ask-again states.
     */
    public static boolean checkHasNoRemind(Activity activity, String permission){
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Maps a permission-result callback to a PERMISSION_RESULT_* value. For example, request code
     * 0x47 maps to CAMERA. With permissions {CAMERA} and grantResults {PERMISSION_GRANTED} it
     * returns OK (1). A denial gives FAILED (2) if a rationale may be shown and NO_REQUEST (3) if
     * not.
     */
    public static int processPermissionResult(Activity activity, int requestCode,
                                        String[] permissions, int[] grantResults){
        int result =  PERMISSION_RESULT_FAILED;

        String permission = getPermissionByRequestCode(requestCode);

        // Only the first permission and the first grant result are examined, and the permission
        // must match the one mapped from requestCode; a mismatch counts as failure.
        if(permissions != null && permissions.length > 0 && permissions[0].equals(permission)){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                result = PERMISSION_RESULT_OK;
            }
        }

        // A failure without a rationale becomes NO_REQUEST; a grant is never changed here.
        if(PERMISSION_RESULT_FAILED == result && !checkHasNoRemind(activity,permission)){
            result = PERMISSION_RESULT_NO_REQUEST;
        }

        return result;
    }

    /**
     * Reverses getRequestCodeByPermission over the request-code table. Fragment variants map to
     * the same permission, and any unknown code, SYS_ALERT_WINDOW included, returns null.
     */
    public static String getPermissionByRequestCode(int requestCode){
        String result = null;
        switch (requestCode){
            case PERMISSION_REQUESTCODE_CALL_PHONE:
                result = Manifest.permission.CALL_PHONE;
                break;
            case PERMISSION_REQUESTCODE_CAMERA:
            case PERMISSION_REQUESTCODE_FRAGMENT_CAMERA:
                result = Manifest.permission.CAMERA;
                break;
            case PERMISSION_REQUESTCODE_READ_EXTERNAL_STORAGE:
            case PERMISSION_REQUESTCODE_READ_EXTERNAL_STORAGE_FRAGMENT:
                result = Manifest.permission.READ_EXTERNAL_STORAGE;
                break;
            case PERMISSION_REQUESTCODE_WRITE_EXTERNAL_STORAGE:
            case PERMISSION_REQUESTCODE_WRITE_EXTERNAL_STORAGE_FRAGMENT:
                result = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            case PERMISSION_REQUESTCODE_RECEIVE_SMS:
                result = Manifest.permission.RECEIVE_SMS;
                break;
            case PERMISSION_REQUESTCODE_RECORD_AUDIO:
                result = Manifest.permission.RECORD_AUDIO;
                break;
            case PERMISSION_REQUESTCODE_CONTACT_READ:
                result = Manifest.permission.READ_CONTACTS;
                break;
            case PERMISSION_REQUESTCODE_PHONE_STATE:
                result = Manifest.permission.READ_PHONE_STATE;
                break;
        }
        return result;
    }

    /**
     * Returns 0 for permissions outside the table. For CAMERA, READ_EXTERNAL_STORAGE and
     * WRITE_EXTERNAL_STORAGE it returns the activity code rather than the fragment one, e.g.
     * CAMERA gives 0x42. A null permission throws NullPointerException from the string switch.
     */
    public static int getRequestCodeByPermission(String permission){
        int result = 0;
        switch (permission){
            case Manifest.permission.CALL_PHONE:
                result = PERMISSION_REQUESTCODE_CALL_PHONE;
                break;
            case Manifest.permission.CAMERA:
                result = PERMISSION_REQUESTCODE_CAMERA;
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                result = PERMISSION_REQUESTCODE_READ_EXTERNAL_STORAGE;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                result = PERMISSION_REQUESTCODE_WRITE_EXTERNAL_STORAGE;
                break;
            case Manifest.permission.RECORD_AUDIO:
                result = PERMISSION_REQUESTCODE_RECORD_AUDIO;
                break;
            case Manifest.permission.RECEIVE_SMS:
                result = PERMISSION_REQUESTCODE_RECEIVE_SMS;
                break;
            case Manifest.permission.READ_CONTACTS:
                result = PERMISSION_REQUESTCODE_CONTACT_READ;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                result = PERMISSION_REQUESTCODE_PHONE_STATE;
                break;
        }
        return result;
    }

    /**
     * Calls the listener only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise a request
     * is always made: requestPermission asks directly when there is no rationale, and when it
     * returns true, requestPermissionOnly asks instead. The answer then comes back in the
     * activity's result callback with code 0x49.
     */
    public static void checkSDCardPermission(Activity context, PermissionCheckResult lisener){
        if(checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            if(lisener != null){
                lisener.hasPermission();
            }
        }else{
            if(requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQUESTCODE_WRITE_EXTERNAL_STORAGE_FRAGMENT)){
                requestPermissionOnly(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQUESTCODE_WRITE_EXTERNAL_STORAGE_FRAGMENT);

            }
        }
    }

    /**
     * Checks recording access by opening an 8 kHz mono 16-bit AudioRecord, starting it and reading
     * once. The read buffer is BUF_SIZE = 8000 * 20 / 1000 * 2 * 2 = 640 bytes, while the recorder
     * itself uses the device's minimum buffer size.
     */
    private static boolean hasRecordPermission() {
        final int SAMPLE_RATE = 8000; // Hertz
        final int SAMPLE_INTERVAL = 20; // Milliseconds
        final int SAMPLE_SIZE = 2; // Bytes
        final int BUF_SIZE = SAMPLE_RATE * SAMPLE_INTERVAL / 1000 * SAMPLE_SIZE * 2; // Bytes

        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        byte[] buffer = new byte[BUF_SIZE];
        android.media.AudioRecord audioRecord = null;

        try {
            audioRecord = new android.media.AudioRecord(MediaRecorder.AudioSource.DEFAULT, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
        } catch (Exception e) {
            // A constructor or start failure means there is no usable recorder, so whatever was
            // created is released and false is returned.
            if(audioRecord != null){
                audioRecord.release();
            }
            return  false;
        }

        // 未进入录音状态，视为没有录音权限
        if (audioRecord.getRecordingState() != android.media.AudioRecord.RECORDSTATE_RECORDING) {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
            }
            return false;
        } else {
            // Record some frames to make sure permission is really granted
            int frameSize = audioRecord.read(buffer, 0, buffer.length);
            // A zero or negative read, which includes AudioRecord's error codes, counts as no
            // permission. Each path after a successful start stops and releases the recorder.
            if (frameSize <= 0) {
                if (audioRecord != null) {
                    audioRecord.stop();
                    audioRecord.release();
                }
                return false;
            } else {
                if (audioRecord != null) {
                    audioRecord.stop();
                    audioRecord.release();
                }
                return true;
            }
        }
    }

    /**
     * Checks recording by test capture rather than by the permission state. When the test fails, a
     * dialog appears: its confirm button either asks again (when a rationale is allowed) or opens
     * system settings, and its cancel button calls permissionCancel.
     */
    public static boolean checkRecordAudioPermission(final Activity activity, final PermissionCheckResult listener){
        boolean result = false;
        if(hasRecordPermission()){
            if(listener != null){
                result = true;
                listener.hasPermission();
            }
        }else{
            result = false;
            if(requestPermission(activity, Manifest.permission.RECORD_AUDIO, PERMISSION_REQUESTCODE_RECORD_AUDIO)){
                DialogUtil.showDialogWithOkCancel(activity,activity.getString(R.string.ddtl_permission_audio_failer),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissionOnly(activity,Manifest.permission.RECORD_AUDIO,
                                        PERMISSION_REQUESTCODE_RECORD_AUDIO);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(listener != null){
                                    listener.permissionCancel();
                                }
                            }
                        });
            }else{
                DialogUtil.showDialogWithOkCancel(activity,activity.getString(R.string.ddtl_permission_audio_failer),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goSystemSetting(activity);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(listener != null){
                                    listener.permissionCancel();
                                }
                            }
                        });
            }
        }
        return result;
    }

    /**
     * Same flow as checkSDCardPermission for CAMERA but with the fragment code 0x47, so the result
     * callback sees 0x47 rather than 0x42.
     */
    public static void checkCameraPermission(Activity activity, PermissionCheckResult listener){
        if(checkPermission(activity, Manifest.permission.CAMERA)){
            if(listener != null){
                listener.hasPermission();
            }
        }else{
            if(requestPermission(activity, Manifest.permission.CAMERA, PERMISSION_REQUESTCODE_FRAGMENT_CAMERA)){
                requestPermissionOnly(activity, Manifest.permission.CAMERA, PERMISSION_REQUESTCODE_FRAGMENT_CAMERA);

            }
        }
    }

    /**
     * Same flow for READ_PHONE_STATE with code 0x4b.
     */
    public static void checkPhoneStatePermission(Activity activity, PermissionCheckResult listener){
        if(checkPermission(activity, Manifest.permission.READ_PHONE_STATE)){
            if(listener != null){
                listener.hasPermission();
            }
        }else{
            if(requestPermission(activity, Manifest.permission.READ_PHONE_STATE, PERMISSION_REQUESTCODE_PHONE_STATE)){
                requestPermissionOnly(activity, Manifest.permission.READ_PHONE_STATE, PERMISSION_REQUESTCODE_PHONE_STATE);

            }
        }
    }

    /**
     * Same flow for READ_EXTERNAL_STORAGE with the activity code 0x43.
     */
    public static void checkStorageReadPermission(Activity activity, PermissionCheckResult listener){
        if(checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)){
            if(listener != null){
                listener.hasPermission();
            }
        }else{
            if(requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE,
                    PERMISSION_REQUESTCODE_READ_EXTERNAL_STORAGE)){
                requestPermissionOnly(activity, Manifest.permission.READ_EXTERNAL_STORAGE,
                        PERMISSION_REQUESTCODE_READ_EXTERNAL_STORAGE);

            }
        }
    }

    /**
     * Same flow for CALL_PHONE with code 0x41.
     */
    public static void checkPhoneCallPermission(Activity activity, PermissionCheckResult listener){
        if(checkPermission(activity, Manifest.permission.CALL_PHONE)){
            if(listener != null){
                listener.hasPermission();
            }
        }else{
            if(requestPermission(activity, Manifest.permission.CALL_PHONE, PERMISSION_REQUESTCODE_CALL_PHONE)){
                requestPermissionOnly(activity, Manifest.permission.CALL_PHONE, PERMISSION_REQUESTCODE_CALL_PHONE);

            }
        }
    }

    /**
     * Same flow for READ_CONTACTS with code 0x4a.
     */
    public static void checkPhoneContactPermission(Activity activity, PermissionCheckResult listener){
        if(checkPermission(activity, Manifest.permission.READ_CONTACTS)){
            if(listener != null){
                listener.hasPermission();
            }
        }else{
            if(requestPermission(activity, Manifest.permission.READ_CONTACTS, PERMISSION_REQUESTCODE_CONTACT_READ)){
                requestPermissionOnly(activity, Manifest.permission.READ_CONTACTS, PERMISSION_REQUESTCODE_CONTACT_READ);

            }
        }
    }

    /**
     * From Android 6 drawing over other apps is granted in the system's settings screen, which
     * this opens for PERMISSION_REQUESTCODE_SYS_ALERT_WINDOW; no runtime request can grant it.
     */
    public static void checkAlertWindowPermission(Activity activity, PermissionCheckResult listener){
        // Below Android 6 the state comes from a normal permission check on SYSTEM_ALERT_WINDOW.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.canDrawOverlays(activity)
                : checkPermission(activity, Manifest.permission.SYSTEM_ALERT_WINDOW)){
            if(listener != null){
                listener.hasPermission();
            }
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // The outcome returns through onActivityResult with code 0x4c, not through the
            // permission-result callback, and processPermissionResult has no mapping for it.
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())), PERMISSION_REQUESTCODE_SYS_ALERT_WINDOW);
        }else{
            if(requestPermission(activity, Manifest.permission.SYSTEM_ALERT_WINDOW, PERMISSION_REQUESTCODE_SYS_ALERT_WINDOW)){

            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context. Any exception, such as
     * no activity handling the intent, is swallowed and nothing is shown.
     */
    private static void goSystemSetting(Context activity){
        // 进入系统自带的设置页面
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Runs okRunnable only when every listed permission is granted. A null runnable is allowed,
     * and a denial shows only the toast.
     */
    public static void checkPermissionsAndDo(Context context, Runnable okRunnable, Pair<String, String>... permissions){
        if(checkPermissionsAndToast(context, permissions) && okRunnable != null){
            okRunnable.run();
        }
    }

    /**
     * Each Pair holds a permission name and the label shown to the user. Checking stops at the
     * first missing permission, so only one toast appears. Null or empty input counts as granted.
     */
    public static boolean checkPermissionsAndToast(Context context, Pair<String, String>... permissions){
        boolean ret = true;

        if(permissions == null || permissions.length == 0){
            return ret;
        }

        for(Pair<String, String> p : permissions){
            if(!checkPermission(context, p.first)){
                String showText = "请打开 " + p.second +" 权限";
                ToastUtils.show(context, showText);
                ret = false;
                break;
            }
        }

        return ret;
    }

    /**
     * hasPermission fires only when the permission is already granted at check time;
     * permissionCancel is called only from the record-audio dialogs.
     */
    public interface PermissionCheckResult{
        void hasPermission();
        void permissionCancel();
    }

}
