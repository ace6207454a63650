/*
 * Builds the phone's photo album list from the MediaStore. Thumbnail rows are read first into a
 * map from image id to thumbnail path. Image rows are then grouped into buckets keyed by bucket
 * id, and each image takes its thumbnail path from that map. Both maps are kept between calls, and
 * getImageBucketList rebuilds them only on the first call or when asked to refresh. Each call
 * returns a new list: first an aggregate bucket of every image, sorted newest file first, then the
 * cached buckets in HashMap order.
 */
package jd.cdyjy.inquire.util.album;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jd.cdyjy.inquire.util.FileUtils;
import jd.cdyjy.jimcore.App;

/**
 * 手机相册图片列表管理
 */
public class AlbumUtil
{
    public final static int COUNT = 80;

    /**
     * Set once a build has run. While it is true, calls with refresh false reuse the cached maps,
     * and their count argument has no effect.
     */
    private boolean mHasBuildImagesBucketList;

    /**
     * One comparator is shared by every sort call; it has no fields, so sharing it is harmless.
     */
    private DateComparator mDateComparator = new DateComparator();

    private ContentResolver mContentResolver;

    /**
     * thumbnail list <Original photo ID,thumbnail data>
     */
    private HashMap<String, String> mThumbnailsList;

    /**
     * image list <folder,folder content>
     */
    private HashMap<String, ImageBucket> mBucketList;

    public AlbumUtil()
    {
        mContentResolver = App.getAppContext().getContentResolver();
        mThumbnailsList = new HashMap<String, String>();
        mBucketList = new HashMap<String, ImageBucket>();
    }

    /**
     * Returns the aggregate bucket first, then every cached bucket. The aggregate list holds the
     * same Image objects as the per-bucket lists, so a change to an Image through one list shows
     * through the other. count goes to the build: a positive value limits the rows read, and zero
     * or less reads every row.
     */
    public List<ImageBucket> getImageBucketList(boolean refresh, int count)
    {
        // Equivalent to refresh || !mHasBuildImagesBucketList: rebuild when forced or when nothing
        // has been built yet.
        if (refresh || (!refresh && !mHasBuildImagesBucketList))
        {
            buildImageBucketList(count);
        }

        List<ImageBucket> tmpList = new ArrayList<ImageBucket>();
        Iterator<Map.Entry<String, ImageBucket>> itr = mBucketList.entrySet().iterator();

        // first entry is a bucket that collects the images of all buckets
        ImageBucket imageBucketAll = new ImageBucket();
        imageBucketAll.setBucketName("所有图片");
        tmpList.add(imageBucketAll);
        while (itr.hasNext())
        {
            ImageBucket imageBucket = itr.next().getValue();
            tmpList.add(imageBucket);
            imageBucketAll.addImageList(imageBucket.getImageList());
        }

        // Only the aggregate list is sorted here; each bucket keeps the cursor's DATE_MODIFIED
        // descending order.
        sort(imageBucketAll.getImageList());

        return tmpList;
    }

    private void buildImageBucketList(int count)
    {
        // Thumbnails must be read before photos, because the photo readers look up each image's
        // thumbnail in mThumbnailsList while they fill the buckets. A positive count picks the
        // limited readers; zero or a negative count reads every row.
        if (count > 0)
        {
            // get thumbnail list
            getThumbnailLimit(count);

            // get raw list, and add the thumbnail to the list
            getPhotoLimit(count);
        }
        else
        {
            // get thumbnail list
            getThumbnail();

            // get raw list, and add the thumbnail to the list
            getPhoto();
        }

        mHasBuildImagesBucketList = true;
    }

    /**
     * get thumbnail list
     */
    private void getThumbnail()
    {
        // Cleared first so that entries from an earlier build do not survive a refresh.
        mThumbnailsList.clear();

        String[] projection =
        { Thumbnails.IMAGE_ID, Thumbnails.DATA };
        Cursor cursor = mContentResolver.query(Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);

        try
        {
        if (cursor != null && cursor.moveToFirst())
        {
            int IMAGE_ID = cursor.getColumnIndex(Thumbnails.IMAGE_ID);
            int DATA = cursor.getColumnIndex(Thumbnails.DATA);

            do
            {
                String image_Id = cursor.getString(IMAGE_ID);
                String data = cursor.getString(DATA);

                // Avoid the broken pictures
                if (new File(data).exists())
                {
                    // Only thumbnails whose file exists are kept, so an image without one later
                    // gets a null thumbnail path. When an image id repeats, the last row's path
                    // wins.
                    mThumbnailsList.put(image_Id, data);
                }

            } while (cursor.moveToNext());
        }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

    }

    /**
     * get thumbnail list, reading at most about count rows
     */
    private void getThumbnailLimit(int count)
    {
        mThumbnailsList.clear();

        String[] projection =
        { Thumbnails.IMAGE_ID, Thumbnails.DATA };
        Cursor cursor = mContentResolver.query(Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);

        if (cursor != null && cursor.moveToFirst())
        {
            int IMAGE_ID = cursor.getColumnIndex(Thumbnails.IMAGE_ID);
            int DATA = cursor.getColumnIndex(Thumbnails.DATA);
            // i counts every row read, kept or not, and the loop stops once i exceeds count. With
            // count 80 it reads up to 81 rows. moveToNext runs before the count test.
            int i = 0;
            do
            {
                String image_Id = cursor.getString(IMAGE_ID);
                String data = cursor.getString(DATA);

                // Avoid the broken pictures
                if (new File(data).exists())
                {
                    mThumbnailsList.put(image_Id, data);
                }
                i++;
            } while (cursor.moveToNext() && i <= count);
        }

        if (cursor != null)
        {
            cursor.close();
        }

    }

    /**
     * Get the photo album list. The photo path list, the link between the photo thumbnails and the original photos.
     */
    private void getPhoto()
    {
        // Cleared so that a rebuild starts with no buckets; the images read now go into new
        // ImageBucket objects.
        mBucketList.clear();

        String _id = Media._ID;
        String bucketId = Media.BUCKET_ID;
        String photoPath = Media.DATA;
        String photoName = Media.DISPLAY_NAME;
        String bucketName = Media.BUCKET_DISPLAY_NAME;
        String photoSize = Media.SIZE;
        String[] projection =
        { _id, bucketId, photoPath, photoName, bucketName, photoSize };
        // Newest first, so each bucket's list comes out in descending modification order as rows
        // are appended.
        String sortOrder = Media.DATE_MODIFIED + " desc";

        Cursor cursor = mContentResolver.query(Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);

        try
        {
        if (cursor != null && cursor.moveToFirst())
        {
            int _ID = cursor.getColumnIndex(_id);
            int BUCKET_ID = cursor.getColumnIndex(bucketId);
            int PHOTO_PATH = cursor.getColumnIndex(photoPath);
            int PHOTO_NAME = cursor.getColumnIndex(photoName);
            int BUCKET_DISPLAY_NAME = cursor.getColumnIndex(bucketName);
            int SIZE = cursor.getColumnIndex(photoSize);

            do
            {
                String id = cursor.getString(_ID);
                String buckeId = cursor.getString(BUCKET_ID);

                String size = cursor.getString(SIZE);
                // get raw data
                String path = cursor.getString(PHOTO_PATH);

                // Skip thumbnail files and missing files
                if (FileUtils.isDirThumbnail(path)
                        || TextUtils.isEmpty(path)
                        || !new File(path).exists())
                {
                    // continue in a do-while jumps to the loop condition, so the cursor still
                    // moves past the skipped row.
                    continue;
                }
                String name = cursor.getString(PHOTO_NAME);
                String dir = cursor.getString(BUCKET_DISPLAY_NAME);

                // get each single photo album, link photos with its bucketiD
                ImageBucket imageBucket = mBucketList.get(buckeId);
                // The first kept image of a bucket creates the bucket and names it from that row's
                // bucket display name; later rows with the same bucket id only append to it.
                if (imageBucket == null)
                {
                    imageBucket = new ImageBucket();
                    imageBucket.setBucketName(dir);
                    mBucketList.put(buckeId, imageBucket);
                }

                Image image = new Image();
                image.setSize(size);
                image.setDisplayName(name);
                image.setImagePath(path);
                // Linked by the image _ID. The path is null when no existing thumbnail was read
                // for this id.
                image.setThumbnailPath(mThumbnailsList.get(id)); // thumbnail

                imageBucket.addImage(image);

            } while (cursor.moveToNext());
        }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * Get the photo album list, reading at most about count rows. The photo path list, the link between the photo
     * thumbnails and the original photos.
     */
    private void getPhotoLimit(int count)
    {
        mBucketList.clear();

        String _id = Media._ID;
        String bucketId = Media.BUCKET_ID;
        String photoPath = Media.DATA;
        String photoName = Media.DISPLAY_NAME;
        String bucketName = Media.BUCKET_DISPLAY_NAME;
        String photoSize = Media.SIZE;
        String[] projection =
        { _id, bucketId, photoPath, photoName, bucketName, photoSize };
        String sortOrder = Media.DATE_MODIFIED + " desc";

        Cursor cursor = mContentResolver.query(Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);

        if (cursor != null && cursor.getCount() > 0)
        {
            int _ID = cursor.getColumnIndex(_id);
            int BUCKET_ID = cursor.getColumnIndex(bucketId);
            int PHOTO_PATH = cursor.getColumnIndex(photoPath);
            int PHOTO_NAME = cursor.getColumnIndex(photoName);
            int BUCKET_DISPLAY_NAME = cursor.getColumnIndex(bucketName);
            int SIZE = cursor.getColumnIndex(photoSize);

            if (cursor.moveToFirst())
            {
               
                // i is raised at the top of the loop, so skipped rows also count toward the limit,
                // and a limit of count can yield fewer than count images. With count 80, at most
                // 81 rows are read.
                int i = 0;
                do
                {
                    i++;
                    String id = cursor.getString(_ID);
                    String buckeId = cursor.getString(BUCKET_ID);
                    String size = cursor.getString(SIZE);
                    // get raw data
                    String path = cursor.getString(PHOTO_PATH);

                    // Skip thumbnail files and missing files
                    if (FileUtils.isDirThumbnail(path)
                            || TextUtils.isEmpty(path)
                            || !new File(path).exists())
                    {
                        continue;
                    }
                    String name = cursor.getString(PHOTO_NAME);
                    String dir = cursor.getString(BUCKET_DISPLAY_NAME);

                    // get each single photo album, link photos with its bucketiD
                    ImageBucket imageBucket = mBucketList.get(buckeId);
                    if (imageBucket == null)
                    {
                        imageBucket = new ImageBucket();
                        imageBucket.setBucketName(dir);
                        mBucketList.put(buckeId, imageBucket);

                    }

                    Image image = new Image();
                    image.setSize(size);
                    image.setDisplayName(name);
                    image.setImagePath(path);
                    image.setThumbnailPath(mThumbnailsList.get(id)); // thumbnail

                    imageBucket.addImage(image);

                } while (cursor.moveToNext() && i <= count);
            }
        }
        if (cursor != null)
        {
            cursor.close();
        }

    }

    /**
     * Sorts the given list in place, newest file first; lists with zero or one element are left as
     * they are.
     */
    public void sort(List<Image> datas)
    {
        if (datas.size() > 1)
        {
            Collections.sort(datas, mDateComparator);
        }
    }

    private class DateComparator implements Comparator<Object>
    {
        @Override
        public int compare(Object object1, Object object2)
        {
            Image lhs = (Image) object1;
            Image rhs = (Image) object2;

            long leftModfily = FileUtils.getFileModifyTime(lhs.getImagePath());
            long rightModfily = FileUtils.getFileModifyTime(rhs.getImagePath());

            // Larger values from FileUtils.getFileModifyTime sort first. For example, times 200
            // and 100 give -1, so the first image goes ahead of the second; equal times give 0.
            return (leftModfily - rightModfily) > 0 ? -1 : (leftModfily - rightModfily) == 0 ? 0 : 1;
        }
    }

}
