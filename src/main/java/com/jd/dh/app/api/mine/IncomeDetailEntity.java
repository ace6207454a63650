package com.jd.dh.app.api.mine;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

import java.math.BigDecimal;

/**
 * One income or deduction: type 1 an inquiry fee, 2 a reward, 3 a deduction.
 */
public class IncomeDetailEntity implements MultiItemEntity {
    public int type;
    public String typeDes;
    public String patientName;
    public BigDecimal money;
    public String earningDate;

    @Override
    public int getItemType() {
        return 1; // MyIncomeDetailAdapter.TYPE_LEVEL_1
    }
}
