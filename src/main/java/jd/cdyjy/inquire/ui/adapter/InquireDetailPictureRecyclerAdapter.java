/*
 * Shows a list of picture URLs as image cells and opens a full picture viewer when a cell is
 * tapped. The list comes in through setItems, and each bound view is tagged with its position.
 * onClick reads that tag and hands the viewer both the position and the whole list. A private save
 * path can also copy a local image file into the image save folder on a worker thread, register it
 * with the media scanner, and report the result back on the UI thread as a toast or as a message
 * in the preview screen.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.dh.app.utils.ToastUtils;
import com.jd.rm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import jd.cdyjy.inquire.ui.ActivityImagePreview;
import jd.cdyjy.inquire.ui.ActivityInquirePicturesView;
import jd.cdyjy.inquire.ui.ListDialog;
import jd.cdyjy.inquire.util.BitmapUtils;
import jd.cdyjy.inquire.util.DensityUtil;
import jd.cdyjy.inquire.util.FileType;
import jd.cdyjy.inquire.util.FileUtils;
import jd.cdyjy.inquire.util.ImageLoader;
import jd.cdyjy.inquire.util.MediaScanner;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

public class InquireDetailPictureRecyclerAdapter extends RecyclerView.Adapter<InquireDetailPictureRecyclerAdapter.Holder> implements View.OnClickListener {

    /**
     * Held by reference, not copied, so changes made by the caller show up on the next bind; it is
     * null until setItems is called.
     */
    private ArrayList<String> mItems;
    private Context mContext;
    private int mCellSize;

    /**
     * The context is also used to start the viewer activity and, in the save path, cast to
     * Activity, so it should be an Activity.
     */
    public InquireDetailPictureRecyclerAdapter(Context context) {
        mContext = context;
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Splits the screen width into four columns with five 10dp gaps (both edges and three
        // between). For example, width 1080px at density 3 gives gaps of 30px, so (1080 - 150) / 4
        // = 232px per cell.
        mCellSize = (width - DensityUtil.dip2px(mContext, 10) * (4 + 1)) / 4;
    }


    public void setItems(ArrayList<String> items) {
        mItems = items;
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ddtl_layout_inquire_detail_picture, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The stored string is normalized into a loadable image URL before it is displayed; the
        // raw item is still what gets passed to the viewer.
        final String item = CoreCommonUtils.formatImgUrl(mItems.get(position));

        ImageLoader.getInstance().displayImage(holder.picture, item, R.drawable.pictures);
        holder.picture.setOnClickListener(this);
        // The tag is the only link from a clicked view back to its row, so it must be reset on
        // every bind; recycled views would otherwise keep an old position.
        holder.picture.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public void onClick(View v) {
        // Cast back from the Integer boxed by setTag in onBindViewHolder.
        int position = (int) v.getTag();
        Intent intent = new Intent(mContext, ActivityInquirePicturesView.class);
        intent.putExtra("position", position);
        // Sends the whole list, not just the tapped URL, so the viewer can page through all
        // pictures starting at the given position.
        intent.putExtra("pictures", mItems);
        mContext.startActivity(intent);
    }

    /**
     * 显示保存图片的弹窗
     *
     * @param url
     * @param path
     */
    private void showListDialog(final String url, final String path) {
        Resources resources = mContext.getResources();
        String[] stringArray = resources.getStringArray(R.array.ddtl_list_dialog_picetur);
        // The dialog takes a fixed share of the screen height: a height of 1920px gives 711px.
        int height = (int) (BitmapUtils.mScreenHeight / 2.7);
        ListDialog listDialog = new ListDialog(mContext, ViewGroup.LayoutParams.MATCH_PARENT, height, new ListDialog.ListItemClick() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    // Only the first entry of the string array has an action; any other choice
                    // just closes through the default branch.
                    case 0:     //保存
                        //保存图片
                        if (path != null) {
                            SaveToLocal(url, path, new SaveBitmapListener() {
                                @Override
                                public void onFinish(final boolean success) {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The preview screen shows its own request dialog
                                            // during the save, so it must be dismissed here before
                                            // the result message appears.
                                            if (mContext instanceof ActivityImagePreview) {
                                                ((ActivityImagePreview) mContext).dismissRequestDialog();
                                                if (success) {
                                                    ((ActivityImagePreview) mContext).showMyMsg(true, "保存成功");
                                                } else {
                                                    ((ActivityImagePreview) mContext).showMyMsg(false, "图片保存失败，请重新尝试");
                                                }
                                            } else {
                                                if (success) {
                                                    ToastUtils.showShort(mContext, "保存成功！");
                                                } else {
                                                    ToastUtils.showShort(mContext, "图片保存失败，请重新尝试");
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        ArrayList<Object> datas = new ArrayList<>();
        Collections.addAll(datas, stringArray);
        listDialog.setTitleText("图片");
        listDialog.setListData(datas);
        listDialog.setCancleVisibility(true);
        listDialog.show();
    }

    /**
     * 保存图片到指定的文件夹下面
     *
     * @param path
     */
    private void SaveToLocal(final String url, final String path, final SaveBitmapListener listener) {
        // Paired with dismissRequestDialog in the listener, which runs only when the context is
        // the same preview screen.
        if (mContext instanceof ActivityImagePreview) {
            ((ActivityImagePreview) mContext).showRequestDialog();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                String srcPath = path;
                // A null source still reports failure, so any progress dialog opened above is
                // closed.
                if (srcPath == null) {
                    if (listener != null) {
                        listener.onFinish(result);
                    }
                    return;
                }

                String imageExtension = FileUtils.getExpandedNameByUrl(url);
                String destFile;
                // Falls back to a .jpg extension when none can be taken from the URL; the file
                // name itself comes from the local source path.
                if (imageExtension == null)
                    destFile = FileUtils.getImageSaveDir() + "/" + FileUtils.getFileName(srcPath) + ".jpg";
                else
                    destFile = FileUtils.getImageSaveDir() + "/" + FileUtils.getFileName(srcPath) + imageExtension;

                File destFileInstance = new File(destFile);
                // Any existing file at the destination is removed so the copy replaces it.
                if (destFileInstance.exists()) {
                    destFileInstance.delete();
                }

                result = FileUtils.copyFile(srcPath, destFile);
                if (result) {
                    // Only a successful copy is handed to the media scanner, so the image shows up
                    // in the device gallery.
                    MediaScanner mediaScanner = new MediaScanner(mContext);
                    String mimeType = FileType.getMimeType(destFile);
                    mediaScanner.scanFile(destFile, mimeType);
                }

                if (listener != null) {
                    listener.onFinish(result);
                }
            }
        }).start();
    }

    private interface SaveBitmapListener {
        void onFinish(boolean result);
    }

    class Holder extends RecyclerView.ViewHolder {

        ImageView picture;

        public Holder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.picture);
        }
    }
}
