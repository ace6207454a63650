package com.jd.dh.app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.jd.dh.app.api.CommonService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;

/**
 * Toolbar screen that can turn a view into a picture, to save or to share it.
 */
public abstract class BaseSharableActivity extends BaseWhiteToolbarActivity {

    @Inject
    CommonService dhCommonService;

    private ShareDialogInterface shareDialogInterface;

    /**
     * Told when a share dialog of the page closes.
     */
    public interface ShareDialogInterface {
        void onDismissShareDialog();
    }

    public void setShareDialogInterface(ShareDialogInterface shareDialogInterface) {
        this.shareDialogInterface = shareDialogInterface;
    }

    /**
     * Draws the view, at its laid-out size, on a white background.
     */
    public Bitmap createBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Draws the view and saves the picture as imgPath.
     */
    public Bitmap createBitmapFromView(View view, String imgPath) {
        Bitmap bitmap = createBitmapFromView(view);
        createFileFromBitmap(bitmap, imgPath);
        return bitmap;
    }

    /**
     * Writes the bitmap to imgPath (JPEG for a .jpg or .jpeg name, PNG otherwise), making its
     * folder first. A failed write throws IllegalStateException.
     */
    public void createFileFromBitmap(Bitmap bitmap, String imgPath) {
        String lower = imgPath.toLowerCase();
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        File file = new File(imgPath);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(format, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + imgPath, e);
        }
    }
}
