/*
 * Sorts a file path into image, audio or unknown by its lower-cased extension, and maps that
 * extension to a MIME type through the platform's MimeTypeMap.
 */
package jd.cdyjy.inquire.util;

import android.webkit.MimeTypeMap;

/**
 * The kind of a file, told by its extension.
 */
public class FileType {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_AUDIO = 2;

    public static int getTypeInt(String path) {
        // getExpandedName gives "" for a null path or one without a dot, which falls to
        // TYPE_UNKNOWN; lower-casing lets "PHOTO.JPG" count as an image.
        String ext = FileUtils.getExpandedName(path).toLowerCase();
        switch (ext) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return TYPE_IMAGE;
            case "amr":
            case "spx":
            case "mp3":
            case "wav":
            case "aac":
                return TYPE_AUDIO;
            default:
                return TYPE_UNKNOWN;
        }
    }

    public static boolean isImage(int type) {
        return type == TYPE_IMAGE;
    }

    public static String getMimeType(String path) {
        String ext = FileUtils.getExpandedName(path).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime != null ? mime : "*/*";
    }
}
