/*
 * Lists the statements of a quick-reply group followed by one footer row for adding a statement.
 * getItemCount gives the data size plus one, or zero when the data is null or empty, so a lone
 * footer never shows. getItemViewType places the footer at index size. Both row kinds share one
 * layout and holder and differ only in their text and in which listener method a click calls.
 * Clicks read the holder's position when the tap happens.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.dh.app.api.inquiry.QuickReplyGroupDTO;
import com.jd.rm.R;

import java.util.List;

/**
 * The statements of the selected quick-reply group, followed by an "add" row when there are any.
 */
public class ChattingInputFunctionQuickReplyCommonStatementAdapter extends RecyclerView.Adapter<ChattingInputFunctionQuickReplyCommonStatementAdapter.StatementViewHolder> {

    public interface OnQuickReplyStatementClickListener {
        void onQuickReplyStatementClick(QuickReplyGroupDTO.QuickReplyContentDTO quickReplyContentDTO);

        void onQuickReplyStatementFooterClick();
    }

    private static final int TYPE_STATEMENT = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * The caller's list itself, not a copy, and it may be null until setDataList; getItemCount
     * then reports 0, so the other methods are not called.
     */
    private List<QuickReplyGroupDTO.QuickReplyContentDTO> dataList;
    private OnQuickReplyStatementClickListener listener;

    public void setOnQuickReplyStatementClickListener(OnQuickReplyStatementClickListener listener) {
        this.listener = listener;
    }

    public void setDataList(List<QuickReplyGroupDTO.QuickReplyContentDTO> dataList) {
        this.dataList = dataList;
        // A whole-list refresh, since the new list may differ in every row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 statements, positions 0 to 2 are statements and position 3 is the footer.
        return position < dataList.size() ? TYPE_STATEMENT : TYPE_FOOTER;
    }

    @Override
    public StatementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both types, so viewType is ignored here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ddtl_item_quick_reply_statement, parent, false);
        return new StatementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StatementViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            holder.content.setText(R.string.ddtl_quick_reply_add_statement);
        } else {
            holder.content.setText(dataList.get(position).getCommonContent());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the position bound earlier can be out
                // of date; NO_POSITION means the row is being removed, and the click is then
                // ignored.
                int position = holder.getAdapterPosition();
                if (listener == null || position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (getItemViewType(position) == TYPE_FOOTER) {
                    listener.onQuickReplyStatementFooterClick();
                } else {
                    listener.onQuickReplyStatementClick(dataList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, 3 statements give 4 rows, and an empty or null list gives 0.
        return dataList == null || dataList.isEmpty() ? 0 : dataList.size() + 1;
    }

    static class StatementViewHolder extends RecyclerView.ViewHolder {
        final TextView content;

        StatementViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.tv_quick_reply_statement);
        }
    }
}
