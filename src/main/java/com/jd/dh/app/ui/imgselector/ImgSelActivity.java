/*
 * Reads its settings from the static Constant.config, which must be set before start, and keeps
 * the multiple-pick selection in the static Constant.imageList, shared with later starts. onCreate
 * wires the buttons and the grid, then loads the gallery once read permission is granted, plus
 * camera permission when a camera tile is shown. loadImages fills the images list off the main
 * thread and refreshes the adapter. Taps go through onImageClick, which toggles the selection or
 * hands a single pick to pick; camera and crop screens report back in onActivityResult, and every
 * exit with a result goes through returnResult.
 */
package com.jd.dh.app.ui.imgselector;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.dh.app.ui.BaseAppCompatActivity;
import com.jd.dh.app.ui.imgselector.common.Constant;
import com.jd.dh.app.ui.imgselector.widget.DividerGridItemDecoration;
import com.jd.dh.app.ui.imgselector.widget.ImgPreviewActivity;
import com.jd.dh.app.widgets.JdDraweeView;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.rm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Picks pictures from the device's gallery (MediaStore), or takes one with the camera, as
 * Constant.config says. A single pick returns at once, through the crop screen when needCrop; a
 * multiple pick returns on "完成", and "预览" shows the picks full screen. The result carries the
 * picked files' paths under "result".
 */
public class ImgSelActivity extends BaseAppCompatActivity {

    /**
     * Key of the string list of paths in the result intent; callers read the picks back under this
     * name.
     */
    public static final String INTENT_RESULT = "result";
    /**
     * Distinct request codes let onActivityResult tell the camera's answer from the crop screen's.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_CROP = 3;
    /**
     * getUriForFile needs a FileProvider registered under this authority, or it throws.
     */
    private static final String AUTHORITY = "com.jd.rm.provider";
    /**
     * Bundle keys for the camera and crop output paths, which must outlive recreation while the
     * other app's screen is open.
     */
    private static final String STATE_CAMERA_FILE = "camera_file";
    private static final String STATE_CROP_FILE = "crop_file";
    /**
     * From API 33 picture reading needs READ_MEDIA_IMAGES instead of the storage permission, so
     * the name is chosen once from the running SDK.
     */
    private static final String READ_IMAGES = Build.VERSION.SDK_INT >= 33
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

    private ImgSelConfig config;
    /**
     * Paths shown in the grid; the adapter is built on this list, which is only ever changed in
     * place.
     */
    private final List<String> images = new ArrayList<>();
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    private TextView confirmView;
    private TextView previewView;
    /**
     * Output targets of the last camera and crop launches, null until one starts.
     */
    private File cameraFile;
    private File cropFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_sel);
        // Restores the output paths so that a result arriving after the activity was recreated
        // still finds its file.
        if (savedInstanceState != null) {
            String camera = savedInstanceState.getString(STATE_CAMERA_FILE);
            cameraFile = camera != null ? new File(camera) : null;
            String crop = savedInstanceState.getString(STATE_CROP_FILE);
            cropFile = crop != null ? new File(crop) : null;
        }
        config = Constant.config;
        // With rememberSelected off, a previous run's picks are dropped; otherwise they start
        // checked in the grid.
        if (!config.rememberSelected) {
            Constant.imageList.clear();
        }
        findViewById(R.id.img_sel_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmView = (TextView) findViewById(R.id.img_sel_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection returns nothing, so the button just does nothing.
                if (!Constant.imageList.isEmpty()) {
                    // A copy is returned, so later changes to the shared list don't reach the
                    // result.
                    returnResult(new ArrayList<>(Constant.imageList));
                }
            }
        });
        previewView = (TextView) findViewById(R.id.img_sel_preview);
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> uris = new ArrayList<>();
                for (String path : Constant.imageList) {
                    uris.add(Uri.fromFile(new File(path)).toString());
                }
                if (!uris.isEmpty()) {
                    ImgPreviewActivity.toImgPreview(ImgSelActivity.this, uris, 0);
                }
            }
        });
        initGrid();
        // Must follow initGrid, because it refreshes the adapter, which is null before then.
        updateSelectedCount();

        // Camera permission is asked up front only when the camera tile is shown.
        String[] permissions = config.needCamera
                ? new String[]{READ_IMAGES, Manifest.permission.CAMERA} : new String[]{READ_IMAGES};
        // Loads at once when everything needed is already granted; otherwise the load waits for
        // onRequestPermissionsResult.
        if (granted(READ_IMAGES) && (!config.needCamera || granted(Manifest.permission.CAMERA))) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        }
    }

    private void initGrid() {
        RecyclerView grid = (RecyclerView) findViewById(R.id.img_sel_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.addItemDecoration(new DividerGridItemDecoration(this));
        // Cell size in pixels, used as the decode size of each thumbnail so that full photos
        // aren't decoded for a small cell.
        final int size = getResources().getDimensionPixelSize(R.dimen.img_sel_cell_size);
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(grid, R.layout.item_img_sel, images) {
            @Override
            protected void convert(BaseViewHolder helper, final String path, int position, boolean isScrolling) {
                JdDraweeView image = helper.getView(R.id.img_sel_image);
                config.loader.displayResizeImageFromNet(ImgSelActivity.this, path, image, size, size);
                CheckBox check = helper.getView(R.id.img_sel_check);
                check.setVisibility(config.multiSelect ? View.VISIBLE : View.GONE);
                // The checked state is recomputed on every bind from the shared selection, which
                // is why selection changes refresh the whole adapter.
                check.setChecked(Constant.imageList.contains(path));
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onImageClick(path);
                    }
                });
            }
        };
        // The camera tile is added as a header view, ahead of the pictures.
        if (config.needCamera) {
            View camera = LayoutInflater.from(this).inflate(R.layout.item_img_sel_camera, grid, false);
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCamera();
                }
            });
            adapter.addHeaderView(camera);
        }
        grid.setAdapter(adapter);
    }

    private boolean granted(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only read permission decides here: a refused camera permission still lets the gallery
        // load, and openCamera checks it again on tap.
        if (granted(READ_IMAGES)) {
            loadImages();
        } else {
            // Without read permission there is nothing to show, so the screen closes without a
            // result.
            Toast.makeText(this, R.string.img_sel_no_permission, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * The gallery's pictures, newest first, read off the main thread.
     */
    private void loadImages() {
        // The query runs on the io scheduler and the list is swapped in on the main thread, where
        // the adapter may be touched.
        managerSubscription(Observable.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                List<String> paths = new ArrayList<>();
                // Only the DATA column, the file path, is read, newest first by DATE_ADDED.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(0);
                            // Rows with no path, or whose file is gone, are skipped, so each grid
                            // path named an existing file at load time.
                            if (path != null && new File(path).exists()) {
                                paths.add(path);
                            }
                        }
                    } finally {
                        // Closed in finally, so a failing row read doesn't leave the cursor open.
                        cursor.close();
                    }
                }
                return paths;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> paths) {
                // Clearing first makes any later load replace the list rather than append to it.
                images.clear();
                images.addAll(paths);
                adapter.notifyDataSetChanged();
            }
        }));
    }

    private void onImageClick(String path) {
        // In single mode a tap picks at once. In multiple mode it toggles the path, removing it
        // first if it is present, so the limit applies only to additions.
        if (!config.multiSelect) {
            pick(path);
        } else if (Constant.imageList.remove(path)) {
            updateSelectedCount();
        } else if (Constant.imageList.size() >= config.maxNum) {
            Toast.makeText(this, getString(R.string.img_sel_max_num, config.maxNum), Toast.LENGTH_SHORT).show();
        } else {
            Constant.imageList.add(path);
            updateSelectedCount();
        }
    }

    private void updateSelectedCount() {
        // Confirm and preview show only in multiple mode; the confirm text gets the count and the
        // limit, e.g. 3 and 9.
        confirmView.setVisibility(config.multiSelect ? View.VISIBLE : View.GONE);
        previewView.setVisibility(config.multiSelect ? View.VISIBLE : View.GONE);
        confirmView.setText(getString(R.string.img_sel_confirm, Constant.imageList.size(), config.maxNum));
        // Refreshes every cell so that the check boxes follow the shared selection.
        adapter.notifyDataSetChanged();
    }

    /**
     * A single pick: cropped first when the config asks for it.
     */
    private void pick(String path) {
        // Without crop, the tapped path is the whole result.
        if (!config.needCrop) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            returnResult(result);
            return;
        }
        // The timestamped name keeps one crop from overwriting another in the shared folder.
        cropFile = new File(config.filePath, "crop_" + System.currentTimeMillis() + ".jpg");
        // The extras ask for a 1:1 crop scaled to 500 by 500 pixels, written to cropFile rather
        // than returned inside the intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(FileProvider.getUriForFile(this, AUTHORITY, new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, AUTHORITY, cropFile));
        // FileProvider content URIs plus these grants let the crop app read the source and write
        // the output.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            // No crop screen on this device: the picture is returned as picked.
            cropFile = null;
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            returnResult(result);
        }
    }

    private void openCamera() {
        // Checked again here because camera permission may have been refused at the start while
        // the gallery still loaded.
        if (!granted(Manifest.permission.CAMERA)) {
            Toast.makeText(this, R.string.img_sel_no_permission, Toast.LENGTH_SHORT).show();
            return;
        }
        // The camera app writes the photo to this file, and the path is kept so that
        // onActivityResult can find it.
        cameraFile = new File(config.filePath, "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, AUTHORITY, cameraFile));
        // The write grant lets the camera app save through the FileProvider URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only set paths are saved; a missing key restores as null in onCreate.
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getPath());
        }
        if (cropFile != null) {
            outState.putString(STATE_CROP_FILE, cropFile.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed screen leaves the selection and the grid as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The file must exist, because a camera may report success without writing the photo.
        if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.exists()) {
            String path = cameraFile.getPath();
            if (config.multiSelect) {
                // In multiple mode the new photo goes to the top of the grid and is selected as if
                // tapped, subject to maxNum. In single mode it goes through pick, so it can still
                // be cropped.
                images.add(0, path);
                onImageClick(path);
            } else {
                pick(path);
            }
        } else if (requestCode == REQUEST_CROP && cropFile != null && cropFile.exists()) {
            ArrayList<String> result = new ArrayList<>();
            result.add(cropFile.getPath());
            returnResult(result);
        }
    }

    private void returnResult(ArrayList<String> paths) {
        // Finishing right after setResult delivers the list to the caller.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, paths));
        finish();
    }
}
