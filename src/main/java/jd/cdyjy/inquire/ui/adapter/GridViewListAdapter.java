/*
 * Backs a list whose items are mixed: a String is drawn as a month header, and any other item is
 * taken as a list of TbChatMessages drawn as one GridLayout of square thumbnails, four columns
 * wide. Callers fill it in order with add and clear it with removeAll. Each thumbnail loads the
 * local thumbnail file when it exists, else the message URL with an error image. A tap passes the
 * message id to the listener.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.rm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.util.ImageLoader;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

/**
 * The month grid of a session's pictures. Items come in pairs: a month ("10") as a header row,
 * then that month's picture messages as one row of thumbnails, four to a line. A tap on a
 * thumbnail reports the message id.
 */
public class GridViewListAdapter extends BaseAdapter {

    public interface ImagePreViewListener {
        void onGridViewItemClick(String msgid);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GRID = 1;
    private static final int COLUMNS = 4;

    private final Context mContext;
    private final ImagePreViewListener mListener;
    /**
     * Holds only Strings and Lists. getView casts every non-String item to List and each element
     * to TbChatMessages, so any other type throws ClassCastException.
     */
    private final List<Object> mItems = new ArrayList<>();

    public GridViewListAdapter(Context context, ImagePreViewListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void removeAll() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Each call refreshes the list, so adding n items refreshes it n times.
     */
    public void add(Object item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two view types let the list recycle header rows only as headers and grid rows only as grids.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position) instanceof String ? TYPE_HEADER : TYPE_GRID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = mItems.get(position);
        if (item instanceof String) {
            // A recycled view is reused only if it is already a TextView. Otherwise a new header
            // is made.
            TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
            header.setTextColor(mContext.getResources().getColor(R.color.ddtl_preview_text));
            header.setText(mContext.getString(R.string.ddtl_image_preview_month, (String) item));
            return header;
        }
        GridLayout grid = convertView instanceof GridLayout ? (GridLayout) convertView : new GridLayout(mContext);
        // A recycled grid still holds the previous month's thumbnails, so it is emptied before
        // being refilled.
        grid.removeAllViews();
        grid.setColumnCount(COLUMNS);
        // Each cell side is the list width divided by 4; for example, a 1080 px wide list gives
        // 270 px cells. Before layout the width is 0, so the screen width is used instead.
        int size = parent.getWidth() > 0 ? parent.getWidth() / COLUMNS : mContext.getResources().getDisplayMetrics().widthPixels / COLUMNS;
        for (Object obj : (List<?>) item) {
            final TbChatMessages msg = (TbChatMessages) obj;
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            grid.addView(imageView, new ViewGroup.LayoutParams(size, size));
            // The local thumbnail is used only when its path is non-empty and the file exists.
            if (!TextUtils.isEmpty(msg.thumbnailPath) && new File(msg.thumbnailPath).exists()) {
                ImageLoader.getInstance().displayImage(imageView, new File(msg.thumbnailPath));
            } else {
                ImageLoader.getInstance().displayImage(imageView, CoreCommonUtils.formatImgUrl(msg.url), R.drawable.ddtl_image_error);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, taps do nothing.
                    if (mListener != null) {
                        mListener.onGridViewItemClick(msg.msgid);
                    }
                }
            });
        }
        return grid;
    }
}
