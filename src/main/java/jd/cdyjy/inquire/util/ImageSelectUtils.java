/*
 * Launches the picture-gallery and image-select screens for a result, packing options into Intent
 * extras. Overloads with no Activity or Fragment argument use the Context given to the constructor
 * and cast it to Activity, so they need an Activity context. The Fragment overloads send the
 * result to that fragment instead. requestCode serves both as the startActivityForResult code and,
 * for the gallery, as an extra. ImageInfo is a Parcelable holder for one image's url, paths,
 * message id, time, sel and type, so it can travel inside Intents.
 */
package jd.cdyjy.inquire.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import jd.cdyjy.inquire.ui.ActivityImageSelect;
import jd.cdyjy.inquire.ui.ActivityPictureGallery;
import jd.cdyjy.jimcore.core.utils.LogUtils;

/**
 * 调用gallery公用方法
 */
public class ImageSelectUtils {
    /**
     * Used by the overloads that take no caller argument; they cast it to Activity each time they
     * start a screen.
     */
    private Context mContext;
    /**
     * Public, static and not final, so any code can reassign this key.
     */
    public static String EXTRA_IMAGES = "images";

    public ImageSelectUtils(Context context) {
        mContext = context;
    }


    /**
     * Fields go to and come from a Parcel in one fixed order, which matches the order of the
     * constructor parameters.
     */
    public static class ImageInfo implements Parcelable {
        private String url;
        private String localPath;
        private String msgId;
        private String datetime;
        private String thumbnailPath;
        private int sel;
        private int imageType;

        public ImageInfo(String url, String localPath, String msgId, String datetime, String thumbnailPath, int sel, int imageType) {
            this.sel = sel;
            this.url = url;
            this.localPath = localPath;
            this.msgId = msgId;
            this.datetime = datetime;
            this.thumbnailPath = thumbnailPath;
            this.imageType = imageType;
        }

        public int getSel() {
            return sel;
        }

        public void setSel(int sel) {
            this.sel = sel;
        }


        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }


        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public void setThumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
        }

        public int getImageType() {
            return imageType;
        }

        public void setImageType(int imageType) {
            this.imageType = imageType;
        }

        @Override
        public int describeContents() {
            // Zero, because the parcel holds only strings and ints and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(localPath);
            dest.writeString(msgId);
            dest.writeString(datetime);
            dest.writeString(thumbnailPath);
            dest.writeInt(sel);
            dest.writeInt(imageType);
        }

        public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {

            @Override
            public ImageInfo createFromParcel(Parcel source) {
                // Java evaluates arguments left to right, so the five readString and two readInt
                // calls consume the parcel in write order and land in the matching constructor
                // parameters.
                return new ImageInfo(source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readInt(), source.readInt());
            }

            @Override
            public ImageInfo[] newArray(int size) {
                // Required by Parcelable.Creator for typed arrays; the entries start as null.
                return new ImageInfo[size];
            }
        };

    }

    /**
     * Throws ClassCastException if mContext is not an Activity; the result goes to that Activity's
     * onActivityResult.
     */
    public void showGalleryActivity(boolean selectMore, int requestCode) {
        Intent intent = new Intent(mContext, ActivityPictureGallery.class);
        intent.putExtra("selectMore", selectMore);
        intent.putExtra("requestCode", requestCode);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the Intent from fragment.getContext() and starts it through the fragment, so the
     * fragment receives the result.
     */
    public void showGalleryActivity(Fragment fragment, boolean selectMore, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ActivityPictureGallery.class);
        intent.putExtra("selectMore", selectMore);
        intent.putExtra("requestCode", requestCode);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The only overload that passes maxCount; the others send no such extra.
     */
    public void showGalleryActivity(Activity context, boolean selectMore, int requestCode, int maxCount) {
        Intent intent = new Intent(context, ActivityPictureGallery.class);
        intent.putExtra("selectMore", selectMore);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("maxCount", maxCount);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Adds the changeHead flag next to selectMore.
     */
    public void showGalleryActivity(boolean selectMore, boolean changeHead, int requestCode) {
        Intent intent = new Intent(mContext, ActivityPictureGallery.class);
        intent.putExtra("selectMore", selectMore);
        intent.putExtra("changeHead", changeHead);
        intent.putExtra("requestCode", requestCode);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    /**
     * Passes the path list under ActivityImageSelect.IMAGE_SELECT_PATHS. Any exception is logged
     * and the screen is not opened.
     */
    public void showActivityImageSelect(Fragment fragment, ArrayList<String> imagePathList, int requestCode) {
        try {
            Intent intent = new Intent(fragment.getContext(), ActivityImageSelect.class);
            intent.putExtra(ActivityImageSelect.IMAGE_SELECT_PATHS, imagePathList);
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    public void showActivityImageSelect(Activity activity, ArrayList<String> imagePathList, int requestCode) {
        try {
            Intent intent = new Intent(activity, ActivityImageSelect.class);
            intent.putExtra(ActivityImageSelect.IMAGE_SELECT_PATHS, imagePathList);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * If mContext is not an Activity, the cast fails inside the try, so the error is logged rather
     * than thrown.
     */
    public void showActivityImageSelect(ArrayList<String> imagePathList, int requestCode) {
        try {
            Intent intent = new Intent(mContext, ActivityImageSelect.class);
            intent.putExtra(ActivityImageSelect.IMAGE_SELECT_PATHS, imagePathList);
            ((Activity) mContext).startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    /**
     * Same as the overload above, plus the IMAGE_CHANGE_HEAD flag.
     */
    public void showActivityImageSelect(ArrayList<String> imagePathList, boolean changeHead, int requestCode) {
        try {
            Intent intent = new Intent(mContext, ActivityImageSelect.class);
            intent.putExtra(ActivityImageSelect.IMAGE_SELECT_PATHS, imagePathList);
            intent.putExtra(ActivityImageSelect.IMAGE_CHANGE_HEAD, changeHead);
            ((Activity) mContext).startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

}
