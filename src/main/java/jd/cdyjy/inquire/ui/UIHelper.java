package jd.cdyjy.inquire.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

/**
 * Opens the IM screens' picture screens and the camera.
 */
public class UIHelper {

    /**
     * Request code of the camera; its result is the photo written to the given Uri.
     */
    public static final int REQUEST_CODE_CAMERA = 1014;

    public static void showGifPreView(Context context, TbChatMessages msg) {
        Intent intent = new Intent(context, ActivityGifImagePreview.class);
        intent.putExtra("message", msg);
        context.startActivity(intent);
    }

    /**
     * The session's picture messages, opened on msg; the session is gid when there is one, else
     * uid.
     */
    public static void showActivityImagePreview(Context context, TbChatMessages msg, String uid, String gid) {
        Intent intent = new Intent(context, ActivityImagePreview.class);
        intent.putExtra("image", msg);
        intent.putExtra("uid", uid);
        intent.putExtra("gid", gid);
        context.startActivity(intent);
    }

    public static void invokeCameraWithFileUri(Fragment fragment, Uri uri) {
        fragment.startActivityForResult(createCameraIntent(uri), REQUEST_CODE_CAMERA);
    }

    public static void invokeCameraWithFileUri(Activity activity, Uri uri) {
        activity.startActivityForResult(createCameraIntent(uri), REQUEST_CODE_CAMERA);
    }

    private static Intent createCameraIntent(Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
