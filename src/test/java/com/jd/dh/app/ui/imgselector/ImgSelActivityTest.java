/*
 * Robolectric tests of the image selector and its compressor, run against a gallery that the tests
 * build themselves. setUp writes three small JPEGs into DCIM and lists their paths in
 * MediaStoreProvider, which is registered under the MediaStore authority so the selector's queries
 * land on it. setUp also replaces RxJava's IO scheduler with an immediate one so background work
 * runs inline; tearDown undoes this. Each test sets the static Constant.config before building
 * ImgSelActivity, then drives taps and results by hand and reads back what the activity returns.
 */
package com.jd.dh.app.ui.imgselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.jd.dh.app.ui.imgselector.bean.TImage;
import com.jd.dh.app.ui.imgselector.common.Constant;
import com.jd.dh.app.ui.imgselector.compress.CompressConfig;
import com.jd.dh.app.ui.imgselector.compress.CompressImage;
import com.jd.dh.app.ui.imgselector.compress.CompressImageImpl;
import com.jd.dh.app.ui.imgselector.widget.ImgPreviewActivity;
import com.jd.rm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Job 36: pictures are picked from the gallery as MediaStore lists them, cropped and previewed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImgSelActivityTest {

    /** The device's gallery: the files MediaStore lists, newest first. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Shared between setUp and the provider instance Robolectric creates, so it is static.
         * setUp clears it each time, so paths never pile up across tests. Its order is the order
         * of the cursor rows.
         */
        static final List<String> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and sort order are ignored, so rows come back in list order.
            // MatrixCursor.addRow needs one value per projected column, so this only works for
            // queries that ask for a single column.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : pictures) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The gallery is read-only here: insert, delete and update change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Fresco's native libraries are not loaded on the JVM; pictures are only bound to views
        SoLoader.setInTestMode();
        // SoLoader's test mode must be set before Fresco.initialize, which would otherwise try to
        // load native code.
        Fresco.initialize(app);
        // Work subscribed on Schedulers.io runs synchronously on the calling thread, so the
        // assertions that follow a tap or a compress see finished results. The hook is
        // process-wide, which is why tearDown resets it.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // Grants the gallery and camera permissions up front, so any runtime check the selector
        // makes finds them held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        File dcim = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
        // The result of mkdirs is ignored: it is false when DCIM already exists from an earlier
        // test.
        dcim.mkdirs();
        MediaStoreProvider.pictures.clear();
        for (int i = 0; i < 3; i++) {
            // Three 40x30 pictures, p0 to p2, listed in that order; p0 heads the cursor.
            MediaStoreProvider.pictures.add(writeJpeg(new File(dcim, "p" + i + ".jpg"), 40, 30).getPath());
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Constant.imageList is static and would otherwise carry picks from one test into the
        // next.
        Constant.imageList.clear();
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so later tests in the process are not run inline.
        RxJavaHooks.reset();
    }

    @Test
    public void multiplePicksAreCappedPreviewedAndReturned() {
        // The activity reads the static config when it is built, so it is set first. A cap of two
        // with the camera tile on gives four grid items.
        Constant.config = new ImgSelConfig.Builder(app, new ImageLoaderImp())
                .multiSelect(true).maxNum(2).needCamera(true).rememberSelected(false).build();
        Activity activity = Robolectric.buildActivity(ImgSelActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.img_sel_grid);
        // the camera tile, then the three pictures
        assertEquals(4, grid.getAdapter().getItemCount());

        // Adapter positions 1 to 3 are pictures p0 to p2, because position 0 is the camera tile.
        // The third pick goes over the cap of 2, which raises the toast, and the count stays at 2.
        click(grid, 1);
        click(grid, 2);
        click(grid, 3);
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        TextView confirm = activity.findViewById(R.id.img_sel_confirm);
        assertEquals("完成(2/2)", confirm.getText().toString());

        activity.findViewById(R.id.img_sel_preview).performClick();
        // getNextStartedActivity removes the intent from the queue, so it can be read only once.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImgPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview is built from the selector's own intent, so it sees exactly the two picks:
        // two pages, with the indicator on the first.
        Activity previewActivity = Robolectric.buildActivity(ImgPreviewActivity.class, preview).setup().get();
        ViewPager pager = previewActivity.findViewById(R.id.img_preview_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("1/2", ((TextView) previewActivity.findViewById(R.id.img_preview_indicator)).getText().toString());

        confirm.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Only p0 and p1 are returned, in the order they were picked; the rejected p2 is absent.
        assertEquals(MediaStoreProvider.pictures.subList(0, 2),
                shadow.getResultIntent().getStringArrayListExtra(ImgSelActivity.INTENT_RESULT));
    }

    @Test
    public void singlePickReturnsTheCroppedPicture() throws IOException {
        // With no camera tile, position 0 is p0. With single select and crop on, the tap goes
        // straight to cropping instead of toggling a pick.
        Constant.config = new ImgSelConfig.Builder(app, new ImageLoaderImp())
                .multiSelect(false).maxNum(1).needCamera(false).needCrop(true).rememberSelected(false).build();
        Activity activity = Robolectric.buildActivity(ImgSelActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.img_sel_grid);

        click(grid, 0);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request carries a content URI; fileOf maps it back to the gallery file to show
        // it is p0.
        assertEquals(MediaStoreProvider.pictures.get(0), fileOf(crop.getData()).getPath());
        // the crop screen writes its square into the output the selector gave it
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the crop app: a 30x30 square is written where the selector asked, before the
        // result arrives.
        writeJpeg(fileOf(output), 30, 30);
        // The result has no data intent, so the selector has to read the output location it chose
        // itself.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        List<String> result = shadow.getResultIntent().getStringArrayListExtra(ImgSelActivity.INTENT_RESULT);
        assertEquals(1, result.size());
        assertEquals(fileOf(output).getPath(), result.get(0));
        // A width of 30 instead of 40 shows the returned file is the crop, not the original.
        assertEquals(30, BitmapFactory.decodeFile(result.get(0)).getWidth());
    }

    @Test
    public void compressKeepsSmallPicturesAndShrinksLargeOnes() throws IOException {
        File small = writeJpeg(new File(app.getCacheDir(), "small.jpg"), 40, 30);
        File large = new File(app.getCacheDir(), "large.jpg");
        // Random opaque pixels (alpha forced to 0xFF by the OR) barely compress, so at JPEG
        // quality 100 the 1000x800 file is well over the limit. Seed 1 makes it the same on every
        // run.
        Bitmap noisy = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int y = 0; y < 800; y++) {
            for (int x = 0; x < 1000; x++) {
                noisy.setPixel(x, y, random.nextInt() | 0xFF000000);
            }
        }
        FileOutputStream out = new FileOutputStream(large);
        noisy.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        // maxSize is 60 * 1024 = 61440 bytes. 600 is the pixel bound the test later checks:
        // 1000x800 scaled by 0.6 gives 600x480, keeping the 5:4 shape.
        CompressConfig config = new CompressConfig(60 * 1024, 600);
        ArrayList<TImage> images = new ArrayList<>(Arrays.asList(
                TImage.of(Uri.fromFile(small), TImage.FromType.OTHER), TImage.of(Uri.fromFile(large), TImage.FromType.OTHER)));
        final List<String> outcomes = new ArrayList<>();
        CompressImage.CompressListener listener = new CompressImage.CompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<TImage> done) {
                outcomes.add("success");
            }

            @Override
            public void onCompressFailed(ArrayList<TImage> done, String error) {
                outcomes.add("failed");
            }
        };

        // The assertions right after rely on the listener having been called before compress()
        // returns.
        CompressImageImpl.of(app, config, images, listener).compress();
        assertEquals(Arrays.asList("success"), outcomes);
        // The small picture's compress path is its own path, so it was left as it was.
        assertEquals(small.getPath(), images.get(0).getCompressPath());
        File compressed = new File(images.get(1).getCompressPath());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(compressed.getPath(), bounds);
        assertEquals(600, bounds.outWidth);
        assertEquals(480, bounds.outHeight);
        // The shrunk file must fit within the 61440-byte limit.
        assertTrue(compressed.length() <= config.maxSize);

        File notPicture = new File(app.getCacheDir(), "note.txt");
        // An empty file with no image data, which cannot be decoded as a picture.
        new FileOutputStream(notPicture).close();
        CompressImageImpl.of(app, config, new ArrayList<>(Arrays.asList(TImage.of(Uri.fromFile(notPicture), TImage.FromType.OTHER))),
                listener).compress();
        // The same listener is reused, so the second run appends "failed" after the first run's
        // "success".
        assertEquals(Arrays.asList("success", "failed"), outcomes);
    }

    private static void click(RecyclerView grid, int position) {
        // Lets pending layout run first: findViewHolderForAdapterPosition returns null for a
        // position that is not yet bound, and the next call would then throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The file behind one of the app's FileProvider URIs. */
    private File fileOf(Uri uri) {
        String path = uri.getPath();
        // The first path segment picks the root and is then dropped. For example,
        // "/cache/crop/a.jpg" becomes cacheDir/crop/a.jpg; any other first segment, such as
        // "/ext/DCIM/p0.jpg", maps to external storage plus DCIM/p0.jpg.
        File root = path.startsWith("/cache/") ? app.getCacheDir() : Environment.getExternalStorageDirectory();
        return new File(root, path.substring(path.indexOf('/', 1) + 1));
    }

    /**
     * Writes a solid-colour JPEG of the given size at quality 90 and returns the same file, so a
     * caller can take its path directly.
     */
    static File writeJpeg(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 60));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }
}
