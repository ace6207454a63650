/*
 * Holds one picture's size, display name, full path and thumbnail path as strings, set and read
 * through plain accessors that do no checks.
 */
package jd.cdyjy.inquire.util.album;

/**
 * One picture of the media store, as AlbumUtil reads it.
 */
public class Image {
    /**
     * The size is kept as text, not as a number, so it must be parsed before any numeric
     * comparison.
     */
    private String mSize;
    private String mDisplayName;
    private String mImagePath;
    private String mThumbnailPath;

    public String getSize() {
        return mSize;
    }

    public void setSize(String size) {
        mSize = size;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public String getThumbnailPath() {
        return mThumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        mThumbnailPath = thumbnailPath;
    }
}
