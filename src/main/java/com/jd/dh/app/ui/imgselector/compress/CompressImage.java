/*
 * compress runs the job; its CompressListener gets the pictures back with success or an error
 * message.
 */
package com.jd.dh.app.ui.imgselector.compress;

import com.jd.dh.app.ui.imgselector.bean.TImage;

import java.util.ArrayList;

public interface CompressImage {

    void compress();

    interface CompressListener {
        void onCompressSuccess(ArrayList<TImage> images);

        void onCompressFailed(ArrayList<TImage> images, String error);
    }
}
