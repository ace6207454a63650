/*
 * Item view holder for a prescription list row: the constructor inflates item_prescription for the
 * given parent and fetches each child view once with getView, then keeps them in public fields so
 * the code that binds row data can fill them without repeated lookups.
 */
package com.jd.dh.app.ui.prescription.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.rm.R;

public class PrescriptionItemViewholder extends BaseViewHolder {
    public TextView name;
    public TextView state;
    public TextView inquiryResult;
    public TextView rxDetail;
    public TextView date;
    public View stateBg;
    public Button gotoDetail;

    public PrescriptionItemViewholder(ViewGroup parent) {
        // Passing false gives the row the parent's layout params but does not attach it; the list
        // adds the row itself later.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prescription, parent, false));
         name = getView(R.id.prescription_item_name_sex_age);
         state = getView(R.id.prescription_item_state);
         inquiryResult = getView(R.id.prescription_item_inquiry_result);
         rxDetail = getView(R.id.prescription_item_rx_detail);
         date = getView(R.id.prescription_item_date);
         stateBg = getView(R.id.prescription_item_state_bg);
         gotoDetail = getView(R.id.prescription_item_goto);
    }
}
