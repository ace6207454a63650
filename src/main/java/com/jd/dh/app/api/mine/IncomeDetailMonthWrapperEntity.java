package com.jd.dh.app.api.mine;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

/**
 * The month header of the income detail list.
 */
public class IncomeDetailMonthWrapperEntity implements MultiItemEntity {
    public String monthNumber;

    @Override
    public int getItemType() {
        return 0; // MyIncomeDetailAdapter.TYPE_LEVEL_0
    }
}
