/*
 * Binds each RecyclerView position to one line of up to four grid items. Each line is a list built
 * by PagedGridView. onBindViewHolder always fills slot one. Slots two to four either show their
 * item or a placeholder view, depending on how long the line is. A tap on a slot calls that item's
 * listener.
 */
package com.jd.dh.app.widgets.paged_grid;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.rm.R;

import java.util.List;

/**
 * 工作台单行分页适配器
 */

public class PagedGridLineAdapter extends RecyclerView.Adapter<PagedGridLineAdapter.MyVH> {

    /**
     * Each inner list is one line of one to four items. The adapter keeps the caller's list
     * itself.
     */
    private List<List<PagedGridItem>> data;

    PagedGridLineAdapter(List<List<PagedGridItem>> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // There is one adapter position per line, not per item.
        return data.size();
    }

    @NonNull
    @Override
    public MyVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paged_grid_line, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyVH holder, int position) {
        List<PagedGridItem> itemLine = data.get(position);
        // Every line must hold at least one item, because get(0) on an empty line throws.
        final PagedGridItem item1 = itemLine.get(0);
        // The listener is set again on each bind, so a recycled holder never fires an item from
        // the line it showed before.
        holder.item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item1.listener.onGridItemClick();
            }
        });
        ((ImageView) holder.item1.findViewById(R.id.item_icon1)).setImageResource(item1.iconRes);
        ((TextView) holder.item1.findViewById(R.id.item_title1)).setText(item1.title);
        holder.item1.findViewById(R.id.item_badge1)
                .setVisibility(item1.shouldShowBadge ? View.VISIBLE : View.GONE);


        // Both visibilities are set in each branch because holders are recycled. A holder last
        // bound to a full line would otherwise keep its old items. For example, a line of three
        // shows slots 1 to 3 and placeholder4.
        if (itemLine.size() >= 2) {
            holder.item2.setVisibility(View.VISIBLE);
            holder.placeholder2.setVisibility(View.GONE);
            final PagedGridItem item2 = itemLine.get(1);
            holder.item2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item2.listener.onGridItemClick();
                }
            });
            ((ImageView) holder.item2.findViewById(R.id.item_icon2)).setImageResource(item2.iconRes);
            ((TextView) holder.item2.findViewById(R.id.item_title2)).setText(item2.title);
            holder.item2.findViewById(R.id.item_badge2)
                    .setVisibility(item2.shouldShowBadge ? View.VISIBLE : View.GONE);
        } else {
            holder.item2.setVisibility(View.GONE);
            holder.placeholder2.setVisibility(View.VISIBLE);
        }


        // Slot three works the same way, keyed on a line length of at least three.
        if (itemLine.size() >= 3) {
            holder.item3.setVisibility(View.VISIBLE);
            holder.placeholder3.setVisibility(View.GONE);
            final PagedGridItem item3 = itemLine.get(2);
            holder.item3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item3.listener.onGridItemClick();
                }
            });
            ((ImageView) holder.item3.findViewById(R.id.item_icon3)).setImageResource(item3.iconRes);
            ((TextView) holder.item3.findViewById(R.id.item_title3)).setText(item3.title);
            holder.item3.findViewById(R.id.item_badge3)
                    .setVisibility(item3.shouldShowBadge ? View.VISIBLE : View.GONE);
        } else {
            holder.item3.setVisibility(View.GONE);
            holder.placeholder3.setVisibility(View.VISIBLE);
        }


        // Slot four appears only on full lines. With nine items, the last line holds one item, so
        // slots 2 to 4 all show placeholders.
        if (itemLine.size() >= 4) {
            holder.item4.setVisibility(View.VISIBLE);
            holder.placeholder4.setVisibility(View.GONE);
            final PagedGridItem item4 = itemLine.get(3);
            holder.item4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item4.listener.onGridItemClick();
                }
            });
            ((ImageView) holder.item4.findViewById(R.id.item_icon4)).setImageResource(item4.iconRes);
            ((TextView) holder.item4.findViewById(R.id.item_title4)).setText(item4.title);
            holder.item4.findViewById(R.id.item_badge4)
                    .setVisibility(item4.shouldShowBadge ? View.VISIBLE : View.GONE);
        } else {
            holder.item4.setVisibility(View.GONE);
            holder.placeholder4.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Finds the four slot layouts and placeholders 2 to 4 once per holder. Slot one has no
     * placeholder because it is always filled. The icon, title and badge inside each slot are
     * still looked up on every bind.
     */
    class MyVH extends RecyclerView.ViewHolder {
        RelativeLayout item1;
        RelativeLayout item2;
        RelativeLayout item3;
        RelativeLayout item4;
        View placeholder2;
        View placeholder3;
        View placeholder4;

        MyVH(@NonNull View itemView) {
            super(itemView);
            item1 = itemView.findViewById(R.id.choiceBtn1);
            item2 = itemView.findViewById(R.id.choiceBtn2);
            item3 = itemView.findViewById(R.id.choiceBtn3);
            item4 = itemView.findViewById(R.id.choiceBtn4);
            placeholder2 = itemView.findViewById(R.id.placeHolder2);
            placeholder3 = itemView.findViewById(R.id.placeHolder3);
            placeholder4 = itemView.findViewById(R.id.placeHolder4);
        }
    }

}
