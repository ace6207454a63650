/*
 * Shows the quick-reply groups as RecyclerView rows and marks the row at selectIndex as selected.
 * A tap moves the selection to the tapped row, redraws every row and passes the tapped group to
 * the listener. setDataList replaces the list and the selection together. The adapter keeps the
 * caller's list as given.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.dh.app.api.inquiry.QuickReplyGroupDTO;
import com.jd.rm.R;

import java.util.List;

/**
 * The quick-reply groups of the chat panel, in one row; the selected group is marked, and a tap
 * selects a group and reports it.
 */
public class ChattingInputFunctionQuickReplyGroupAdapter extends RecyclerView.Adapter<ChattingInputFunctionQuickReplyGroupAdapter.GroupViewHolder> {

    public interface OnQuickReplyGroupClickListener {
        void onQuickReplyGroupClick(ChattingInputFunctionQuickReplyGroupAdapter adapter, QuickReplyGroupDTO clickedGroup);
    }

    private List<QuickReplyGroupDTO> dataList;
    /**
     * Starts at 0, so the first group is marked until setDataList or a tap changes it. An index
     * outside the list marks no row.
     */
    private int selectIndex;
    private OnQuickReplyGroupClickListener listener;

    public ChattingInputFunctionQuickReplyGroupAdapter(List<QuickReplyGroupDTO> dataList) {
        this.dataList = dataList;
    }

    public void setOnQuickReplyGroupClickListener(OnQuickReplyGroupClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list and the index are set before the redraw, so every row is bound against the new
     * selection.
     */
    public void setDataList(List<QuickReplyGroupDTO> dataList, int selectIndex) {
        this.dataList = dataList;
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ddtl_item_quick_reply_group, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GroupViewHolder holder, int position) {
        QuickReplyGroupDTO group = dataList.get(position);
        // A null or empty group name shows as "--".
        holder.name.setText(TextUtils.isEmpty(group.getGroupName()) ? "--" : group.getGroupName());
        // This is set on every bind because holders are reused. Without it, a recycled row could
        // keep the mark of the group it showed before.
        holder.name.setSelected(position == selectIndex);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows may have moved since binding.
                // NO_POSITION means the row has no place in the current data, so the tap is
                // dropped.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                selectIndex = position;
                // Redraws all rows so the previously selected row loses its mark.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onQuickReplyGroupClick(ChattingInputFunctionQuickReplyGroupAdapter.this, dataList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        GroupViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_quick_reply_group_name);
        }
    }
}
