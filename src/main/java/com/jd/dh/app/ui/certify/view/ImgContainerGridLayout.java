/*
 * Shows a grid of image thumbnails, optionally followed by one empty slot that asks the listener
 * to open a picker. The paths list and the leading children are kept in step, so the child at
 * index i shows paths.get(i) and any later child is the empty slot. preUploadImgContainer rebuilds
 * the grid from a list. checkAddEmptyView records a newly picked path, and tapping a thumbnail's
 * mark deletes that path and its child. Taps compare a child's current index with the path count
 * to choose between preview and picker.
 */
package com.jd.dh.app.ui.certify.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.jd.dh.app.ui.imgselector.ImageLoaderImp;
import com.jd.dh.app.utils.ScreenUtil;
import com.jd.dh.app.widgets.ImageViewWithMark;
import com.jd.rm.R;

import java.util.ArrayList;

public class ImgContainerGridLayout extends GridLayout {
    /**
     * Caps how many thumbnails are shown and decides when the empty slot is dropped.
     */
    public static int MAX_IMGS = 5;

    private static int UPLOAD_IMG_WIDTH = 72;
    private static int UPLOAD_IMG_HEIGHT = 72;
    ImageLoaderImp imageLoader = new ImageLoaderImp();
    private ArrayList<String> paths;
    private int currentPosition;

    public ImgContainerGridLayout(Context context) {
        this(context, null);
    }

    public ImgContainerGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ImgContainerGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The size comes from the screen width. For example, a 1080 px screen with 3 columns gives
        // 1080 / 3 - 15 = 345 px. Because both fields are static, the last constructed instance
        // sets the size used by every grid.
        UPLOAD_IMG_WIDTH = UPLOAD_IMG_HEIGHT = ScreenUtil.getScreenWidth(getContext()) / getColumnCount() - 15;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 预先上传
     */
    public void preUploadImgContainer(ArrayList<String> pathList) {
        // The caller's list is kept by reference, so later adds and deletes change that same list.
        paths = pathList;

        removeAllViews();

        int num = paths == null ? 0 : paths.size();

        // With 7 paths only the first 5 get thumbnails. With 3 paths there are 3 thumbnails, and
        // the check below adds an empty slot.
        for (int i = 0; i < Math.min(num, MAX_IMGS); i++) {
            final ImageViewWithMark img = preSingleImg(true);

            img.setLayoutParams(new LinearLayout.LayoutParams(UPLOAD_IMG_WIDTH, UPLOAD_IMG_WIDTH));

            imageLoader.displayResizeImageFromNet(getContext(), paths.get(i), img.getImg(), UPLOAD_IMG_WIDTH, UPLOAD_IMG_HEIGHT);

            img.setMarkVisibale(true);

            addView(img);
        }

        // Uses the uncapped count, so a list at or above MAX_IMGS gets no empty slot.
        if (num < MAX_IMGS) {
            addView(preSingleImg(false));
        }
    }

    /**
     * Expects the caller to have already filled the slot passed to toPicker. A new empty slot is
     * added only while room remains: with 3 paths, 3 < 4 adds one, but with 4 paths the fifth
     * image fills the grid.
     */
    public void checkAddEmptyView(String path) {
        int pathSize = paths == null ? 0 : paths.size();

        if (pathSize < MAX_IMGS - 1) {
            addView(preSingleImg(false));
        }

        if (paths == null) {
            paths = new ArrayList<>();
        }

        paths.add(path);
    }

    private ImageViewWithMark preSingleImg(final boolean isMarkVisiable) {
        final ImageViewWithMark imageViewWithMark = new ImageViewWithMark(getContext());
        imageViewWithMark.setLayoutParams(new LinearLayout.LayoutParams(UPLOAD_IMG_WIDTH, UPLOAD_IMG_WIDTH));

        imageViewWithMark.setImgBackground(R.drawable.img_sel_bg_shape);

        imageViewWithMark.setMarkVisibale(isMarkVisiable);

        imageViewWithMark.setOnImgClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is read at tap time because deletions shift the children. An index at
                // or beyond the path count can only be the empty slot.
                currentPosition = indexOfChild(imageViewWithMark);
                if (currentPosition > (paths == null ? 0 : paths.size()) - 1) {
                    if (mPreviewOrPickerListener != null) {
                        mPreviewOrPickerListener.toPicker(imageViewWithMark);
                    }
                } else {
                    if (mPreviewOrPickerListener != null) {
                        mPreviewOrPickerListener.toPreview(paths, currentPosition);

                    }
                }
            }
        });

        imageViewWithMark.setOnMarkClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the live index for the same reason: earlier deletions move this child.
                deleteSinImg(indexOfChild(imageViewWithMark));
            }
        });

        return imageViewWithMark;
    }

    private void deleteSinImg(int position) {
        // Guards against positions past the list, such as the empty slot, so no path is removed
        // for them.
        if (position < paths.size()) {
            paths.remove(position);
        }

        if (mPreviewOrPickerListener != null) {
            mPreviewOrPickerListener.onDel(paths.size());
        }

        // The count is taken before removeViewAt below. Two children means the grid is about to
        // drop to one.
        if (getChildCount() == 2) {
            if (mPreviewOrPickerListener != null) {
                mPreviewOrPickerListener.onDelToEmpty();
            }
        }

        removeViewAt(position);

        // A full grid of 5 has no empty slot. After one delete, the 4 remaining paths bring the
        // empty slot back.
        if (paths.size() == MAX_IMGS - 1) {
            addView(preSingleImg(false));
        }
    }

    private PreviewOrPickerListener mPreviewOrPickerListener;

    public void setmPreviewOrPickerListener(PreviewOrPickerListener mPreviewOrPickerListener) {
        this.mPreviewOrPickerListener = mPreviewOrPickerListener;
    }

    /**
     * toPreview receives the live paths list, and onDel receives how many paths remain after the
     * delete.
     */
    public interface PreviewOrPickerListener {
        void toPicker(ImageViewWithMark imageViewWithMark);

        void toPreview(ArrayList<String> imgPaths, int position);

        void onDel(int left);

        void onDelToEmpty();
    }

}
