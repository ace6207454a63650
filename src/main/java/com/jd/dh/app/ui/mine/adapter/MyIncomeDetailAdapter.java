/*
 * Feeds a RecyclerView with a flat list that mixes month header rows and single income rows, and
 * picks each row's layout and binder class from the item's own type code. The constructor
 * registers the two type codes with their layouts and holder classes. getViewType then hands each
 * item's getItemType value to the base adapter, which calls convert on the matching holder. Month
 * rows print their month text, and income rows show a title, a signed amount, a colour and a date
 * taken from the entity.
 */
package com.jd.dh.app.ui.mine.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.mine.IncomeDetailEntity;
import com.jd.dh.app.api.mine.IncomeDetailMonthWrapperEntity;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.dh.app.widgets.recyclerview.holder.RecyclerViewHolder;
import com.jd.rm.R;

import java.util.List;

/**
 * 带type的adapter
 */
public class MyIncomeDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Type code for month header rows. Month entities must return this value from getItemType,
     * because getViewType passes that value straight through.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public MyIncomeDetailAdapter(RecyclerView recyclerView, List<MultiItemEntity> data) {
        super(recyclerView, data);
        // Ties each type code to a layout and to the holder class whose convert fills that layout.
        addItemType(TYPE_LEVEL_0, R.layout.item_myincome_detail_level0, Level0Item.class);
        addItemType(TYPE_LEVEL_1, R.layout.item_myincome_detail_level1, Level1Item.class);
    }

    @Override
    protected int getViewType(MultiItemEntity item) {
        return item.getItemType();
    }

    @Override
    protected String getItemKey(MultiItemEntity item) {
        // The key depends only on the type, so every income row shares the key "1_" and every
        // month row shares "0_".
        return String.valueOf(item.getItemType()) + "_";
    }

    /**
     * child类型：单条收入明细
     */
    public static class Level1Item extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, IncomeDetailEntity> {
        TextView title;
        TextView date;
        TextView money;

        public Level1Item(BaseQuickAdapter mAdapter) {
            super(mAdapter);
        }

        @Override
        public void convert(final BaseViewHolder holder, final IncomeDetailEntity entity, int position, boolean isLargeView) {
            title = holder.getView(R.id.title);
            date = holder.getView(R.id.date);
            money = holder.getView(R.id.money);
            // Sign and colour follow the type code: 1 and 2 get a plus sign, 3 gets a minus sign,
            // and only 1 and 3 append the patient name. For example, type 1 with typeDes "X",
            // patientName "Y" and money printing as 12.5 shows the title "X-Y" and the amount
            // "+12.5".
            if (entity.type == 1) {
                title.setText(entity.typeDes + "-" + entity.patientName);
                money.setText("+" + entity.money.toString());
                money.setTextColor(DoctorHelperApplication.instance.getResources().getColor(R.color.app_color_auxiliary_warn));
            } else if (entity.type == 2) {
                title.setText(entity.typeDes);
                money.setText("+" + entity.money.toString());
                money.setTextColor(Color.parseColor("#ED2945"));
            } else if (entity.type == 3) {
                title.setText(entity.typeDes + "-" + entity.patientName);
                money.setText("-" + entity.money.toString());
                money.setTextColor(DoctorHelperApplication.instance.getResources().getColor(R.color.app_color_stress_text));
            }
            // The date is set for every type, including codes outside 1 to 3.
            date.setText(entity.earningDate);
        }
    }

    /**
     * parent类型：月份
     */
    public static class Level0Item extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, IncomeDetailMonthWrapperEntity> {
        TextView month;

        public Level0Item(BaseQuickAdapter mAdapter) {
            super(mAdapter);
        }

        @Override
        public void convert(final BaseViewHolder holder, final IncomeDetailMonthWrapperEntity monthDetailEntity, int position, boolean isLargeView) {
            month = holder.getView(R.id.month);
            month.setText(monthDetailEntity.monthNumber);
        }
    }
}
