/*
 * Shows a fixed list of inquiry filters and keeps exactly one of them highlighted. The list is
 * built once in the constructor and starts with the first entry selected. A tap reaches onClick
 * through the position tag set in onBindViewHolder. onClick reports the chosen filter to the
 * registered listener, then moves the highlight and redraws all rows.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.dh.app.api.Bean.InquireFitter;
import com.jd.dh.app.ui.imgselector.utils.LogUtils;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter列表适配器
 */

public class InquireListAdapter extends RecyclerView.Adapter<InquireListAdapter.InquireListViewHolder>
        implements View.OnClickListener{
    /**
     * Only filled by initListData; callers can't replace it, so positions always match the order
     * built there.
     */
    private List<InquireFitter> list = new ArrayList<InquireFitter>();
    private Context mContext;
    /**
     * While this is null, taps do nothing, and the highlight does not move either.
     */
    private ItemClickListener mItemClickListener;
    /**
     * Static, so the value is shared by every instance of this adapter.
     */
    private static int selectItem = 0;

    public InquireListAdapter(Context context) {
        mContext = context;
        initListData();
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, InquireFitter inquireFitter);
    }

    /**
     * The numeric code beside each label is the filter value handed to the listener; position 0 is
     * the "all" entry with code 0, and it is selected by default.
     */
    private void initListData() {
        list.clear();
        //all inquire
        list.add(new InquireFitter(mContext.getString(R.string.app_all_inquire), 0));
        //image inquire
        list.add(new InquireFitter(mContext.getString(R.string.app_graphic_inquire), 10000));
        //phone inquire
        list.add(new InquireFitter(mContext.getString(R.string.app_phone_inquire), 30000));
        //drugBuy inquire
        list.add(new InquireFitter(mContext.getString(R.string.business_type_prescriptions_for_drug_purchase), 10004));
        //quick inquire
        list.add(new InquireFitter(mContext.getString(R.string.business_type_post_quick), 10003));
        //post-diagnosis inquire
        list.add(new InquireFitter(mContext.getString(R.string.business_type_post_diagnosis), 10001));
        //cloud dtp inquire
        list.add(new InquireFitter(mContext.getString(R.string.business_type_post_cloud_dtp), 10005));

        initItemSelectedState(0);
    }

    public void setSelectItem(int selectItem){
        this.selectItem = selectItem;
    }

    @Override
    public InquireListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ddtl_item_inquire_list, parent, false);
        return new InquireListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InquireListViewHolder holder, int position) {
        //点击事件
        holder.mInquire.setOnClickListener(this);
        // The position saved here is read back in onClick to find the tapped filter.
        holder.mInquire.setTag(position);
        //数据填充
        fillItem(holder, list.get(position));
    }

    /**
     * 填充itemView
     *
     * 根据选中状态设置字体颜色和背景
     *
     * @param viewHolder
     * @param inquireFitter
     */
    private void fillItem(InquireListViewHolder viewHolder, InquireFitter inquireFitter) {
        viewHolder.inquire_name.setText(inquireFitter.getName());
        if (inquireFitter.isSelected()) {
            viewHolder.inquire_name.setTextColor(mContext.getResources().getColor(R.color.blueColor));
            viewHolder.inquire_name.setBackground(mContext.getResources().getDrawable(R.drawable.ddtl_selector_inquire_fitter_selected));
        } else {
            viewHolder.inquire_name.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.inquire_name.setBackground(mContext.getResources().getDrawable(R.drawable.ddtl_selector_inquire_fitter_no_selected));
        }
    }

    @Override
    public int getItemCount() {
        LogUtils.d("InquireListAdapter","getItemCount: "+list.size());
        return list.size();
    }

    @Override
    public void onClick(View view) {
        // Tags are boxed Integers from onBindViewHolder.
        int position = (Integer) view.getTag();
        LogUtils.d("InquireListAdapter","onClick: "+position);
        if (mItemClickListener != null){

            // The listener runs before the highlight moves, so at this point the old row is still
            // marked selected.
            mItemClickListener.onItemClick(view,position,list.get(position));
            initItemSelectedState(position);

        }
    }

    /**
     * 清除所有选中状态并选中指定位置
     */
    private void initItemSelectedState(int position){

        if (list != null && list.size() > position){
            for(InquireFitter inquireFitter:list){
                inquireFitter.setSelected(false);
            }
        }
        list.get(position).setSelected(true);
        notifyDataSetChanged();

    }

    static class InquireListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.inquire_name)
        public TextView inquire_name;
        @BindView(R.id.inquire_item)
        public View mInquire;

        public InquireListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
