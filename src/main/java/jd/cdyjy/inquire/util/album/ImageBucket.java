/*
 * Holds one album: a display name and a growing list of Image objects, appended one at a time or
 * in bulk.
 */
package jd.cdyjy.inquire.util.album;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片所在相簿
 */
public class ImageBucket {
    /** bucket name */
    private String mBucketName;

    private ArrayList<Image> mImageList;

    public ImageBucket() {
        mImageList = new ArrayList<Image>();
    }

    public void setBucketName(String bucketName) {
        mBucketName = bucketName;
    }

    public String getBucketName() {
        return mBucketName;
    }

    public void addImage(Image image) {
        mImageList.add(image);
    }

    public void addImageList(List imageList) {
        mImageList.addAll(imageList);
    }

    public int getCount() {
        return mImageList.size();
    }

    /**
     * Returns the live list, not a copy, so addImageList and sort calls on it change this bucket.
     */
    public List<Image> getImageList() {
        return mImageList;
    }

}
