/*
 * Lists the quick-reply phrases of one group, using the same edit-mode, selection and footer-row
 * scheme as the group adapter. Selection lives on each phrase object and in the isSelected map
 * keyed by content id. Checkbox clicks report the select-all state and the selected count through
 * ManageQuickReplyInterface. Titles collapse to one line in edit mode. A title click is always
 * reported to the listener. Touching the drag handle starts a drag, and onItemMove exchanges the
 * two positions with a single swap.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.dh.app.api.inquiry.QuickReplyGroupDTO;
import com.jd.dh.app.widgets.recyclerview.listener.ItemDragListener;
import com.jd.dh.app.widgets.recyclerview.listener.ItemTouchMoveListener;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QuickReplyResponseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchMoveListener {
    private List<QuickReplyGroupDTO.QuickReplyContentDTO> quickReplyContentList;
    private boolean editMode;
    private OnItemClickListener listener;
    private ManageQuickReplyInterface replyInterface;
    /**
     * Keyed by String.valueOf(commonContentId). Values are the same objects held in the list, and
     * unchecked entries remain in the map with a false flag.
     */
    private Map<String, QuickReplyGroupDTO.QuickReplyContentDTO> isSelected;
    private ItemDragListener itemDragListener;
    private static final int VIEW_TYPE_NORMAL = 1;
	private static final int VIEW_TYPE_FOOTER = 2;
	private final static int FOOTER_SIZE = 1;

    public interface OnItemClickListener {
        void onItemClick(QuickReplyGroupDTO.QuickReplyContentDTO data, View view, int position);
    }

    /**
     * dragListener may be null; the handle's touch listener checks for it.
     */
    public QuickReplyResponseAdapter(ItemDragListener dragListener, ManageQuickReplyInterface replyInterface) {
		super();
		isSelected = new HashMap<>();
        this.replyInterface = replyInterface;
        this.itemDragListener = dragListener;
        quickReplyContentList = new ArrayList<>();
    }

    /**
     * Clears the selection before copying, so ids from a previous group are not counted.
     */
    public void setData(List<QuickReplyGroupDTO.QuickReplyContentDTO> quickReplyContentList) {
		isSelected.clear();
        this.quickReplyContentList.clear();
        this.quickReplyContentList.addAll(quickReplyContentList);
        notifyDataSetChanged();
    }

    public void setEdit(boolean isEdit) {
        this.editMode = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_FOOTER){
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.quick_reply_recycler_footer, parent, false);
			viewHolder = new FooterViewHolder(view);
		} else {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_quick_reply_view, parent, false);
			viewHolder = new ViewHolder(view);
		}
		return viewHolder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
	
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ViewHolder){
        	final ViewHolder viewHolder = (ViewHolder) holder;
			// The extra last position is the footer, so position indexes a real phrase here.
			final QuickReplyGroupDTO.QuickReplyContentDTO itemData = quickReplyContentList.get(position);
			/**
			 * item data
			 */
			viewHolder.tvReplyTitle.setText(TextUtils.isEmpty(itemData.getCommonContent()) ? "--" : itemData.getCommonContent());

			/*checkbox start*/
			QuickReplyGroupDTO.QuickReplyContentDTO quickReplyGroupDTO = isSelected.get(String.valueOf(itemData.getCommonContentId()));
			// Resets the check mark first, because a recycled holder may still show a previous
			// row's state.
			viewHolder.cbGroupCheck.setChecked(false);
			if (quickReplyGroupDTO != null) {
				Boolean isCheck = quickReplyGroupDTO.isSelected();
				viewHolder.cbGroupCheck.setChecked(isCheck == null ? false : isCheck);
			}
			viewHolder.llSelected.setVisibility(editMode ? View.VISIBLE : View.GONE);
			viewHolder.viewLine_20.setVisibility(editMode ? View.GONE : View.VISIBLE);
			viewHolder.viewLine_40.setVisibility(editMode ? View.VISIBLE : View.GONE);

			/*shift position*/
			viewHolder.llMovePosition.setVisibility(editMode ? View.VISIBLE : View.GONE);

			// Forwards taps to the checkbox, which toggles before its listener reads isChecked.
			viewHolder.llSelected.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewHolder.cbGroupCheck.performClick();
				}
			});

			viewHolder.cbGroupCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v instanceof CheckBox){
						CheckBox checkBox = (CheckBox) v;
						clickCheckBox(checkBox, itemData);
					}
				}
			});
			// Edit mode shows one line cut at the end. Browse mode shows up to 10 lines with the
			// ellipsis at the start.
			if (editMode) {
				viewHolder.tvReplyTitle.setEllipsize(TextUtils.TruncateAt.END);
				viewHolder.tvReplyTitle.setMaxLines(1);
			} else {
				viewHolder.tvReplyTitle.setEllipsize(TextUtils.TruncateAt.START);
				viewHolder.tvReplyTitle.setMaxLines(10);
			}


			viewHolder.tvReplyTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reported in both modes, unlike in the group adapter.
					if (listener != null) {
						listener.onItemClick(itemData, holder.itemView, viewHolder.getAdapterPosition());
					}
				}
			});
			viewHolder.llMovePosition.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the touch unconsumed.
					if (itemDragListener != null) {
						itemDragListener.onStartDrags(holder);
					}
					return false;
				}
			});
		} else {
			FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
			// The footer hint is shown only in edit mode.
			footerViewHolder.tvFooter.setText("点击常用语可进行修改");
			footerViewHolder.tvFooter.setVisibility(editMode ? View.VISIBLE : View.GONE);
		}
    }

    @Override
    public int getItemCount() {
        // The list size plus one footer row, so 0 phrases gives 1 row.
        return quickReplyContentList == null ? 0 : quickReplyContentList.size() + FOOTER_SIZE;
    }

    @Override
	public int getItemViewType(int position) {
		if (quickReplyContentList != null && position >= quickReplyContentList.size()){
			return VIEW_TYPE_FOOTER;
		}
		return VIEW_TYPE_NORMAL;
	}

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Replaces the field with a synchronized view backed by the same elements, so
        // getQuickReplyContentList returns that view from then on.
        quickReplyContentList = Collections.synchronizedList(quickReplyContentList);
        // Exchanges the two items directly: moving 0→2 in [A,B,C] gives [C,B,A]. Only for adjacent
        // positions does this match shifting the items in between.
        Collections.swap(quickReplyContentList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }


	public interface ManageQuickReplyInterface {
		/**
		 * 处理空页面数据的情况
		 *
		 * @param size
		 */
		void manageQuickReplyDataNullHandle(int size);

		/**
		 * 判断是否全选
		 *
		 * @param status
		 */
		void isCheckAll(boolean status);

		/**
		 * 获取已选择的各个状态数
		 *
		 * @param size
		 */
		void getSelectedNum(int size);
	}

    /**
     * Same item layout as the group list. tvReplyNum is not looked up here.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvReplyTitle;
        public LinearLayout llSelected;
        public CheckBox cbGroupCheck;
        public LinearLayout llMovePosition;
		private View viewLine_20;
		private View viewLine_40;

        public ViewHolder(View itemView) {
            super(itemView);
            tvReplyTitle = itemView.findViewById(R.id.tv_reply_title);
            llSelected = itemView.findViewById(R.id.ll_selected);
            cbGroupCheck = itemView.findViewById(R.id.iv_group_check);
            llMovePosition = itemView.findViewById(R.id.ll_move);
			viewLine_20 = itemView.findViewById(R.id.view_line_20);
			viewLine_40 = itemView.findViewById(R.id.view_line_40);
        }
    }

	public static class FooterViewHolder extends RecyclerView.ViewHolder{
		public TextView tvFooter;

		public FooterViewHolder(View itemView) {
			super(itemView);
			tvFooter = itemView.findViewById(R.id.tv_footer_title);
		}
	}

	/**
	 * Stores the new state on the item and in the map, then reports select-all and the count
	 * before rebinding.
	 */
	private void clickCheckBox(CheckBox itemCheckbox, QuickReplyGroupDTO.QuickReplyContentDTO itemData) {
		boolean isChecked = itemCheckbox.isChecked();
		itemData.setSelected(isChecked);
		if (!TextUtils.isEmpty(String.valueOf(itemData.getCommonContentId()))) {
			isSelected.put(String.valueOf(itemData.getCommonContentId()), itemData);
		}

		if (!isChecked) {
			replyInterface.isCheckAll(false);
		}

		/**
		 * 全部选中时更新全选状态
		 */
		if (compareIsCheckAll()) {
			replyInterface.isCheckAll(compareIsCheckAll());
		}

		replyInterface.getSelectedNum(getSelectedList().size());
		notifyDataSetChanged();
	}

	/**
	 * True only when at least one phrase is checked and every phrase is checked.
	 */
	private boolean compareIsCheckAll() {
		return getSelectedList().size() > 0 && getSelectedList().size() == quickReplyContentList.size();
	}

	/**
	 * Returns the backing list, not a copy, after any drag swaps.
	 */
	public List<QuickReplyGroupDTO.QuickReplyContentDTO> getQuickReplyContentList() {
		if (quickReplyContentList == null) {
			quickReplyContentList = new ArrayList<>();
		}
		return quickReplyContentList;
	}

	/**
	 * Gathers the content ids whose flag is true, with null counting as false. Order follows the
	 * HashMap.
	 */
	public List<String> getSelectedList() {
		List<String> list = new ArrayList<>();
		Iterator<Map.Entry<String, QuickReplyGroupDTO.QuickReplyContentDTO>> iterator = isSelected.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, QuickReplyGroupDTO.QuickReplyContentDTO> entry = iterator.next();
			String commonId = entry.getKey();
			QuickReplyGroupDTO.QuickReplyContentDTO quickReplyGroupDTO = entry.getValue();
			if (quickReplyGroupDTO.isSelected() != null && quickReplyGroupDTO.isSelected()) {
				list.add(commonId);
			}
		}
		return list;
	}

	/**
	 * Sets every phrase's flag and puts each one in the map, so a later getSelectedList sees all
	 * or none. The host must update its own count, because no replyInterface call is made.
	 */
	public void setQuickReplyCheckStatus(boolean status) {
		if (status) {
			for (QuickReplyGroupDTO.QuickReplyContentDTO quickReplyGroupDTO : quickReplyContentList) {
				quickReplyGroupDTO.setSelected(true);
				isSelected.put(String.valueOf(quickReplyGroupDTO.getCommonContentId()), quickReplyGroupDTO);
			}
		} else {
			for (QuickReplyGroupDTO.QuickReplyContentDTO quickReplyGroupDTO : quickReplyContentList) {
				quickReplyGroupDTO.setSelected(false);
				isSelected.put(String.valueOf(quickReplyGroupDTO.getCommonContentId()), quickReplyGroupDTO);
			}
		}
		notifyDataSetChanged();
	}

}
