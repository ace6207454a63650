/*
 * Shows a list of inquiry records, one InquireBean per row, on a RecyclerView through
 * BaseQuickAdapter. The adapter inflates the row layout and hands each bean to
 * InquiryItemViewHolder.updateItemData. That method fills in the times, disease text, case notes,
 * the picture grid, the order id and the inquiry type. A section title view exists in every row,
 * but convert makes it visible only in the first row.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.data.InquiryConstants;
import com.jd.dh.app.ui.imgselector.widget.DividerGridItemDecoration;
import com.jd.dh.app.utils.DateUtil;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jd.cdyjy.inquire.ui.adapter.InquireDetailPictureRecyclerAdapter;

/**
  * 诊断记录列表适配器
 */

public class InquiryRecordSectionAdapter extends
        BaseQuickAdapter<InquireBean, InquiryRecordSectionAdapter.InquiryItemViewHolder> {

    /**
     * Row layout used by the two-argument constructor; the three-argument constructor replaces it
     * with a caller-chosen layout that must hold the same view ids.
     */
    @LayoutRes
    private int listItemLayoutResId = R.layout.chatting_cure_record_list_inquiry_item;

    public InquiryRecordSectionAdapter(RecyclerView recyclerView, @LayoutRes int inquiryItemLayout,
                                       List<InquireBean> data) {
        super(recyclerView, data);
        listItemLayoutResId = inquiryItemLayout;
    }

    public InquiryRecordSectionAdapter(RecyclerView recyclerView,List<InquireBean> data) {
        super(recyclerView, data);
    }

    /**
     * Rows are recycled, so the header visibility is set on every bind. Position 0 shows the
     * section title and every other row hides it, so the list has one title at the top.
     */
    @Override
    protected void convert(InquiryItemViewHolder helper, InquireBean item, int position,
                           boolean isScrolling) {
        helper.updateItemData(item);
        helper.headerView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row view itself.
     */
    @Override
    protected InquiryItemViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(listItemLayoutResId, parent, false);
        return new InquiryItemViewHolder(view);
    }

    static final class InquiryItemViewHolder extends BaseViewHolder {

        @BindView(R.id.inquiry_list_section_title)
        View headerView;
        @BindView(R.id.timeLimit)
        TextView timeLimitView;
        @BindView(R.id.illnessDescriptionLable)
        TextView diagnosisLabelView;
        @BindView(R.id.illnessDescription)
        TextView diagnosisView;
        @BindView(R.id.inquiryCaseView)
        View inquiryCaseView;
        @BindView(R.id.inquiryCaseDescription)
        TextView inquiryCaseDescView;
        @BindView(R.id.pic_layout)
        View picturesLayout;
        @BindView(R.id.picturesRecycler)
        RecyclerView picturesRecycler;
        @BindView(R.id.appointment_timeLimit)
        TextView appointmentTimeView;
        @BindView(R.id.inquireType)
        TextView inquiryTextView;
        @BindView(R.id.inquireId)
        TextView inquiryId;

        InquiryItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The appointment time is shown only for service type 3 and filled only then. Other types
         * hide it, so a stale text left from a recycled row is never visible.
         */
        void updateItemData(InquireBean item) {
            timeLimitView.setText(DateUtil.setConfirmTip(item.getOrderTime()));
            // service type 3: appointment
            appointmentTimeView.setVisibility(item.getServiceType() == 3
                    ? View.VISIBLE : View.GONE);

            showDiseaseDesc(item);
            initPictureRecycler(item);

            if (item.getServiceType() == 3) {
                appointmentTimeView.setText(Html.fromHtml(getContext().getString(
                        R.string.appointment_time_template
                        ,  DateUtil.setConfirmTip(item.getAppointmentTime()))));
            }

            inquiryId.setText(getContext().getString(R.string.order_id_template,
                    item.getOrderId()));

            String inquiryTypeStr = InquiryConstants.getInquiryTypeString(getContext(), item);
            inquiryTextView.setText(getContext().getString(R.string.inquiry_type_template,
                    inquiryTypeStr));
        }

        /**
         * True only when the bean's rxAuth equals 1; any other value, including 0, gives false.
         */
        protected boolean hasPermissionOfRx(InquireBean item) {
            return item.getRxAuth() == 1;
        }

        /**
         * Business type 1 labels the text as a disease name and shows the treatment message
         * section. Every other type labels it as a description and hides that section.
         */
        private void showDiseaseDesc(InquireBean item) {
            diagnosisView.setText(item.getDiseaseDesc());

            if (item.getBusinessType() == 1) {
                diagnosisLabelView.setText(R.string.app_disease_name);
                inquiryCaseView.setVisibility(View.VISIBLE);
                inquiryCaseDescView.setText(item.getTreatmentMessage());
            } else {
                diagnosisLabelView.setText(R.string.app_disease_describe);
                inquiryCaseView.setVisibility(View.GONE);
            }
        }

        /**
         * Picture URLs come as one comma-separated string. "a.jpg,b.jpg" gives two entries and
         * shows the grid. A string of only commas, such as ",", splits into zero entries, because
         * Java drops trailing empty strings, so the size check hides the grid too.
         */
        private void initPictureRecycler(InquireBean item) {
            String[] urls = TextUtils.isEmpty(item.getDiseasePics()) ?
                    new String[0] : item.getDiseasePics().split(",");
            ArrayList<String> list = new ArrayList<>();
            Collections.addAll(list, urls);
            picturesLayout.setVisibility(TextUtils.isEmpty(item.getDiseasePics())
                    || list.size() <= 0 ? View.GONE : View.VISIBLE);
            if (picturesLayout.getVisibility() == View.VISIBLE) {
                // The four-column grid, its divider and its adapter are set up only the first time
                // this recycled holder shows pictures. Later binds only swap the items, which
                // keeps dividers from piling up on the same RecyclerView.
                if (picturesRecycler.getAdapter() == null) {
                    RecyclerView.LayoutManager layoutManager =
                            new GridLayoutManager(getContext(), 4);
                    InquireDetailPictureRecyclerAdapter adapter =
                            new InquireDetailPictureRecyclerAdapter(getContext());
                    picturesRecycler.addItemDecoration(
                            new DividerGridItemDecoration(getContext()), 0);
                    picturesRecycler.setLayoutManager(layoutManager);
                    picturesRecycler.setHasFixedSize(true);
                    picturesRecycler.setAdapter(adapter);
                    adapter.setItems(list);
                } else {
                    // The cast holds because the only adapter this holder ever sets on
                    // picturesRecycler is an InquireDetailPictureRecyclerAdapter.
                    InquireDetailPictureRecyclerAdapter adapter =
                            (InquireDetailPictureRecyclerAdapter) picturesRecycler.getAdapter();
                    adapter.setItems(list);
                }
            }

        }
    }

}
