package com.jd.dh.app.api.mine;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

import java.util.List;

/**
 * A month of the income detail list: its header and the month's income rows.
 */
public class IncomeDetailMonthWrapperEntity implements MultiItemEntity {
    public String monthNumber;
    public List<IncomeDetailEntity> details;

    @Override
    public int getItemType() {
        return 0; // MyIncomeDetailAdapter.TYPE_LEVEL_0
    }
}
