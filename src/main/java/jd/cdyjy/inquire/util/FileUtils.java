package jd.cdyjy.inquire.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the IM screens: all of them live under external storage + "/" + DIR_BASE, one folder
 * per kind (audio, files, camera photos, thumbnails, saved images).
 */
public class FileUtils {

    public static final String DIR_BASE = "inquire";

    private static final String DIR_AUDIO = "audio";
    private static final String DIR_FILE = "file";
    private static final String DIR_CAMERA = "camera";
    private static final String DIR_THUMBNAIL = "thumbnail";
    private static final String DIR_IMAGE = "image";

    private static File getBaseDir() {
        return new File(Environment.getExternalStorageDirectory(), DIR_BASE);
    }

    private static File getDir(String name) {
        File dir = new File(getBaseDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getAudioCacheDir() {
        return getDir(DIR_AUDIO);
    }

    public static File getFileCacheDir() {
        return getDir(DIR_FILE);
    }

    public static String getCameraDir() {
        return getDir(DIR_CAMERA).getAbsolutePath();
    }

    public static String getImageSaveDir() {
        return getDir(DIR_IMAGE).getAbsolutePath();
    }

    /**
     * The thumbnail folder, ending with a separator so that a file name can be appended.
     */
    public static String getDirThumbnail() {
        return getDir(DIR_THUMBNAIL).getAbsolutePath() + File.separator;
    }

    public static boolean isDirThumbnail(String path) {
        return !TextUtils.isEmpty(path) && path.startsWith(getDirThumbnail());
    }

    /**
     * A path for a new file of the given name in the base folder, which is created when missing.
     */
    public static String getFilePathForBaseDir(String fileName) {
        File base = getBaseDir();
        if (!base.exists()) {
            base.mkdirs();
        }
        return new File(base, fileName).getAbsolutePath();
    }

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Creates the file (and its folders) when it does not exist yet; null when that fails.
     */
    public static File makeFileExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                return null;
            }
        }
        return file;
    }

    /**
     * The last segment of a path, e.g. "a/b/c.jpg" gives "c.jpg".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The extension without its dot, e.g. "a/b.spx" gives "spx"; "" when there is none.
     */
    public static String getExpandedName(String path) {
        String name = getFileName(path);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The extension of a URL's path with its dot, e.g. "http://h/a.png?x=1" gives ".png"; null when
     * there is none.
     */
    public static String getExpandedNameByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot);
    }

    public static long getFileModifyTime(String path) {
        return TextUtils.isEmpty(path) ? 0 : new File(path).lastModified();
    }

    public static boolean copyFile(String srcPath, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(makeFileExist(destPath));
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
