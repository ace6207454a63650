package jd.cdyjy.inquire.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the media store about a saved file so that galleries list it.
 */
public class MediaScanner {

    private final Context mContext;

    public MediaScanner(Context context) {
        mContext = context.getApplicationContext();
    }

    public void scanFile(String filePath, String mimeType) {
        MediaScannerConnection.scanFile(mContext, new String[]{filePath}, new String[]{mimeType}, null);
    }
}
