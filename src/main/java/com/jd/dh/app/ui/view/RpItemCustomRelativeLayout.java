/*
 * Displays one prescription drug line or an empty placeholder. updateView writes an RpEntity's
 * name, specification, usage summary and quantity, shows a warning when isComplete fails, and
 * switches to the content state. isEmpty decides which of the two areas is visible and also gates
 * the listener setters, so callers must set the state before attaching listeners.
 */
package com.jd.dh.app.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.dh.app.api.prescription.RpEntity;
import com.jd.rm.R;

public class RpItemCustomRelativeLayout extends RelativeLayout {
    @BindView(R.id.rp_item_name)
    TextView name;
    @BindView(R.id.rp_item_type)
    TextView type;
    @BindView(R.id.rp_item_tips)
    TextView tips;
    @BindView(R.id.rp_item_num)
    TextView num;
    @BindView(R.id.rp_label_warn)
    TextView warn;
    @BindView(R.id.rp_item_edit_btn)
    ImageView editBtn;
    @BindView(R.id.rp_item_del_btn)
    ImageView delBtn;
    @BindView(R.id.rp_item_content)
    View content;
    @BindView(R.id.rp_item_empty)
    View empty;


    private RpEntity rpEntity;

    private static final String INTERVAL_SYMBOL = ", ";

    /**
     * Starts true, so until updateView or setIsEmpty(false) runs, only the empty-area listener can
     * be attached.
     */
    boolean isEmpty = true;;

    public RpItemCustomRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public RpItemCustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RpItemCustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_item_rp, this);
        ButterKnife.bind(this);
    }


    public void updateView(RpEntity rpEntity) {
        // The object passed in is kept as the same reference, and getRpEntity returns it.
        this.rpEntity = rpEntity;

//        rp_name
        name.setText(rpEntity.drugName);
//        rp_type
        type.setText("规格：" + (TextUtils.isEmpty(rpEntity.specification) ? "" : rpEntity.specification));
//        rp_tips

        String tipsStr = (TextUtils.isEmpty(rpEntity.usageMethod) ? "" : rpEntity.usageMethod) +
                (TextUtils.isEmpty(rpEntity.drugUsage) ? "" : (INTERVAL_SYMBOL + rpEntity.drugUsage + "服用")) +
                (TextUtils.isEmpty(rpEntity.frequency) ? "" : (INTERVAL_SYMBOL + rpEntity.frequency)) +
                (TextUtils.isEmpty(rpEntity.perDosage) || TextUtils.isEmpty(rpEntity.useUnit) ? "" : (INTERVAL_SYMBOL + "一次" + rpEntity.perDosage + rpEntity.useUnit)) +
                (rpEntity.days <= 0 ? "" : (INTERVAL_SYMBOL + "用药" + rpEntity.days + "天"));
        // Every segment after usageMethod begins with the separator, so when usageMethod is empty
        // the string starts with one. For example, drugUsage X, frequency Y and days 3 give ",
        // X服用, Y, 用药3天", which is trimmed here to "X服用, Y, 用药3天". The dose segment needs both
        // perDosage and useUnit, and days of zero or less are left out.
        if (tipsStr.startsWith(INTERVAL_SYMBOL)) {
            tipsStr = tipsStr.substring(INTERVAL_SYMBOL.length());
        }
        tips.setText(tipsStr);

//        rp_num
        num.setText((rpEntity.drugAmount > 0 && !TextUtils.isEmpty(rpEntity.drugUnit)) ? "数量：" + rpEntity.drugAmount + rpEntity.drugUnit : "");

//        rp_warn
        if (isComplete(rpEntity)) {
            warn.setVisibility(GONE);
        } else {
            warn.setVisibility(VISIBLE);
        }
        // Switching to the content state last means the gated setters accept content, edit and
        // delete listeners from this point on.
        setIsEmpty(false);


    }

    public RpEntity getRpEntity() {
        return rpEntity;
    }

    /**
     * Null-safe. Requires a positive drugAmount and non-empty usageMethod, frequency and
     * perDosage. Specification, drugUsage, units and days are not checked, so an entity can pass
     * even though its quantity line is blank.
     */
    public static boolean isComplete(RpEntity rpEntity) {
        return rpEntity != null && rpEntity.drugAmount > 0 && !TextUtils.isEmpty(rpEntity.usageMethod) && !TextUtils.isEmpty(rpEntity.frequency) && !TextUtils.isEmpty(rpEntity.perDosage);
    }

    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
        if (isEmpty) {
            content.setVisibility(GONE);
            empty.setVisibility(VISIBLE);
        } else {
            content.setVisibility(VISIBLE);
            empty.setVisibility(GONE);
        }
    }

    public void setDelBtnEnable(boolean enable) {
        delBtn.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setEditBtnEnable(boolean enable) {
        editBtn.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Ignored unless the view is currently empty. The listener is not stored, so a call made
     * before setIsEmpty(true) is not applied later.
     */
    public void setEmptyClickListener(OnClickListener onClickListener) {
        if (isEmpty) {
            empty.setOnClickListener(onClickListener);
        }
    }

    public void setContentClickListener(OnClickListener onClickListener) {
        if (!isEmpty) {
            content.setOnClickListener(onClickListener);
        }
    }

    public void setDeleteItemListener(OnClickListener onClickListener) {
        if (!isEmpty) {
            delBtn.setOnClickListener(onClickListener);
        }

    }

    public void setEditItemListener(OnClickListener onClickListener) {
        if (!isEmpty) {
            editBtn.setOnClickListener(onClickListener);
        }
    }

    /**
     * Clears the listeners on the empty area and on both buttons when the view leaves the window;
     * the content listener stays attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        empty.setOnClickListener(null);
        delBtn.setOnClickListener(null);
        editBtn.setOnClickListener(null);
    }

}
