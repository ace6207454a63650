/*
 * Lists quick inquiries with a footer row after the last entry. setDataList swaps the list and
 * refreshes the whole RecyclerView. getItemCount adds one slot for the footer, and getItemViewType
 * marks the last slot as that footer. Normal rows bind a QuickInquiryBean, which shows patient
 * details, an emergency flag and diagnosis labels. A click on a normal row passes its position and
 * bean to the registered OnQuickInquiryClickListener.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.dh.app.Bean.DiagLabelEntity;
import com.jd.dh.app.Bean.QuickInquiryBean;
import com.jd.dh.app.data.InquiryConstants;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.rm.R;

import java.util.List;

public class QuickInquiryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_NORMAL = 1;
    private static final int ITEM_TYPE_TIPS = 2;

    /**
     * Stays null until setDataList runs; while it is null or empty, the list shows no rows at all,
     * not even the footer.
     */
    private List<QuickInquiryBean> mDataList;

    private OnQuickInquiryClickListener mOnInquiryClickListener;

    /**
     * Any view type other than ITEM_TYPE_NORMAL gets the footer layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == ITEM_TYPE_NORMAL) {
            viewHolder = new QuickInquiryItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_quick_inquiry_recycler, parent, false));
        } else {
            viewHolder = new NotMoreDataItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_quick_inquiry_recycler_footer, parent, false));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are skipped, so the footer position (equal to the list size) is never
        // used to index mDataList.
        if (holder instanceof QuickInquiryItemViewHolder) {
            QuickInquiryBean inquiryBean = mDataList.get(position);

            ((QuickInquiryItemViewHolder) holder).setQuickInquiryEntity(inquiryBean);
        }
    }

    /**
     * With three beans the count is 4, and position 3 is the footer. With a null or empty list the
     * count is 0.
     */
    @Override
    public int getItemCount() {
        // 添加页脚提示
        return mDataList != null && mDataList.size() > 0 ? mDataList.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer; with three beans, positions 0 to 2 are normal rows
        // and position 3 is the tips row.
        return position == getItemCount() - 1 ? ITEM_TYPE_TIPS : ITEM_TYPE_NORMAL;
    }

    /**
     * The caller's list is kept by reference, not copied, and the whole adapter is refreshed
     * instead of only the changed rows.
     */
    public void setDataList(List<QuickInquiryBean> dataList) {
        mDataList = dataList;

        notifyDataSetChanged();
    }

    public void setOnInquiryClickListener(OnQuickInquiryClickListener l) {
        mOnInquiryClickListener = l;
    }

    public class QuickInquiryItemViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_emergency)
        ImageView mEmergency;

        @BindView(R.id.tv_age)
        TextView mAgeView;

        @BindView(R.id.tv_name)
        TextView mNameView;

        @BindView(R.id.tv_desc)
        TextView mDescView;

        @BindView(R.id.tv_gender)
        TextView mGenderView;

        @BindView(R.id.iv_unread_flag)
        ImageView mUnreadFlagView;

        @BindView(R.id.tv_order_time)
        TextView mOrderTimeView;

        @BindView(R.id.ll_label_list)
        LinearLayout labelListView;

        public QuickInquiryItemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is -1 when the holder is not laid out. The size check
                    // drops clicks whose position no longer falls inside the current list.
                    int clickPosition = getLayoutPosition();

                    if (clickPosition != -1
                            && mOnInquiryClickListener != null
                            && clickPosition < mDataList.size()) {
                        mOnInquiryClickListener.onQuickInquiryClick(QuickInquiryListAdapter.this, clickPosition, mDataList.get(clickPosition));
                    }
                }
            });
        }

        /**
         * The emergency icon is hidden first because holders are recycled; it comes back only if
         * some special label has style 1, and the loop stops at the first such label.
         */
        void setQuickInquiryEntity(QuickInquiryBean entity) {
            mEmergency.setVisibility(View.GONE);
            if (entity.specialLabels != null) {
                for (DiagLabelEntity tagList : entity.specialLabels) {
                    if (tagList.style == 1) {
                        mEmergency.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }

            mNameView.setText(entity != null ?
                    entity.patientName : itemView.getContext().getString(R.string.app_num_placeholder));

            mGenderView.setText(entity != null ?
                    (entity.patientSex == 1 ? itemView.getContext().getString(R.string.ddtl_male) :
                            itemView.getContext().getString(R.string.ddtl_female)) :
                    itemView.getContext().getString(R.string.app_num_placeholder));

            mAgeView.setText(entity != null ? entity.patientAgeString :
                    itemView.getContext().getString(R.string.app_num_placeholder));

            mUnreadFlagView.setVisibility(entity != null && entity.readed ? View.GONE : View.VISIBLE);

            mOrderTimeView.setText(entity != null ? entity.orderTime :
                    itemView.getContext().getString(R.string.app_time_placeholder));

            SpannableString descString = new SpannableString(itemView.getContext().getString(R.string.illness_desc_format,
                    entity != null && !TextUtils.isEmpty(entity.diseaseDesc) ? entity.diseaseDesc :
                            itemView.getContext().getString(R.string.app_num_placeholder)));

            // The first five characters of the formatted description are painted gray, so the
            // illness_desc_format text must be at least five characters long, or setSpan throws
            // IndexOutOfBoundsException.
            descString.setSpan(new ForegroundColorSpan(Color.parseColor("#999BAA")),
                    0,
                    5,
                    SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

            mDescView.setText(descString);

            // Label views are fixed children of the layout and are reused, not created. With four
            // children and two labels, children 0 and 1 are shown and filled while 2 and 3 are
            // hidden. Labels beyond the child count are not shown.
            int labelViewCount = labelListView.getChildCount();
            int labelEntityCount = entity.diagLabels == null ? 0 : entity.diagLabels.size();

            for (int i = 0; i < labelViewCount; i++) {
                if (i < labelEntityCount) {
                    View view = labelListView.getChildAt(i);
                    view.setVisibility(View.VISIBLE);
                    // A child that is not a TextView is made visible but gets no label content.
                    if (view instanceof TextView) {
                        InquiryConstants.setInquiryLabeContent((TextView) view, entity.diagLabels.get(i), 2.0F);
                    }
                } else {
                    labelListView.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Footer row; it binds no data and has no click handling.
     */
    public class NotMoreDataItemViewHolder extends BaseViewHolder {
        public NotMoreDataItemViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Receives the adapter, the clicked position and its bean; it is called only for normal rows
     * whose position lies inside the list.
     */
    public interface OnQuickInquiryClickListener {

        void onQuickInquiryClick(RecyclerView.Adapter adapter, int position, QuickInquiryBean inquiryBean);

    }

}
