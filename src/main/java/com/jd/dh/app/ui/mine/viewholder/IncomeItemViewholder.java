/*
 * Inflates the item_myincome row and keeps its date, real, sum and tax text views and its top
 * dotted line as public fields. MyIncomeInterFragment can then set them directly without looking
 * each view up again on every bind.
 */
package com.jd.dh.app.ui.mine.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;
import com.jd.rm.R;

public class IncomeItemViewholder extends BaseViewHolder {

    public TextView date;
    public TextView real;
    public TextView sum;
    public TextView sax;
    public View topDotLine;

    public IncomeItemViewholder(ViewGroup parent){
        // Inflated with the parent's context and attachToRoot false, because the RecyclerView
        // attaches the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myincome,parent,false));
        date = (TextView) getView(R.id.item_myincome_date);
        real = (TextView) getView(R.id.item_myincome_real);
        sum = (TextView) getView(R.id.item_myincome_sum);
        sax = (TextView) getView(R.id.item_myincome_sax);
        topDotLine = getView(R.id.item_myincome_dot_top);
    }
}
